/*
 * Shows the privacy policy in a WebView, loading an address held in a string resource. The root
 * layout is themed through MyUtils, and a done button closes the screen.
 */
package com.ta.squltra;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ta.gkultra.R;

public class PPActivity extends AppCompatActivity {

    WebView webView;
    Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pp);
        MyUtils utils = MyUtils.getInstance();
        LinearLayout topLevelLinearLayout = findViewById(R.id.topLevelLinearLayout);
        utils.applyThemeToView(topLevelLinearLayout);

        doneButton = findViewById(R.id.doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = findViewById(R.id.wv_pp);
        // The URL comes from resources, so changing the policy address needs no code change.
        webView.loadUrl(getString(R.string.PrivacyPolicy));
    }
}
