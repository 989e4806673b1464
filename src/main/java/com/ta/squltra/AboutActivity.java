/*
 * Shows the about screen. onCreate applies the shared MyUtils theme to the top layout, fills the
 * version label with a resource string plus MyUtils debug info, and wires two buttons: OK closes
 * the screen, and the other opens PPActivity with a category extra and then closes. The remaining
 * public methods take a View, which is the signature Android uses for onClick handlers named in
 * layout XML. They open PPActivity or hand off to MyUtils helpers.
 */
package com.ta.squltra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ta.gkultra.R;

public class AboutActivity extends AppCompatActivity  {

    TextView  versionText;
    Context context;

    public void fbClicked(View view) {
        MyUtils.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Kept in a field because inside the anonymous listeners below `this` is the listener, not
        // the Activity, so the Intent needs this reference.
        context = this;
        MyUtils utils = MyUtils.getInstance();

        RelativeLayout relativeLayout = findViewById(R.id.topLevelRelativeLayout);
        utils.applyThemeToLayout(relativeLayout);

        Button btn;
        btn = findViewById(R.id.okButton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn = findViewById(R.id.viewPPButton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PPActivity.class);
                // A fixed string sent under the same "extraCategory" key that InfoScreenActivity
                // reads and forwards.
                String category = "20/20";
                intent.putExtra("extraCategory", category);
                startActivity(intent);
                // Finishing after the start drops this screen from the back stack, so Back from
                // PPActivity skips it.
                finish();
            }
        });

        versionText =  findViewById(R.id.text_view_version_info);
        String info = getString(R.string.versionInfo) + " " + utils.getDebugInfo();
        versionText.setText(info);
    }

    /**
     * Unlike the viewPPButton listener, this path sends no "extraCategory" extra.
     */
    public void onPPClicked(View view) {
        startActivity(new Intent(this, PPActivity.class));
        finish();
    }

    public void taPlayStoreClicked(View view) {
        MyUtils.openDeveloperPage(view.getContext());
    }

    public void psClicked(View view) {
        MyUtils.openStoreListing(view.getContext());
    }

}
