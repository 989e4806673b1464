/*
 * Shows the instruction screen before a quiz. The category comes from the "extraCategory" extra:
 * exactly "Rapid Fire" selects the rapid-fire label texts, and any other value selects the
 * fixed-questions texts. Labels 3 and 4 are hidden when their text is empty. OK passes the same
 * category on to QuizActivity and closes this screen. A separate click handler toggles the MyUtils
 * "do not show again" flag and swaps the checkbox drawable to match.
 */
package com.ta.squltra;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ta.gkultra.R;

public class InfoScreenActivity extends AppCompatActivity {

        private TextView label1, label2, label3, label4;
        String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        MyUtils utils = MyUtils.getInstance();
        Log.i("Loader", "OnCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_screen);
        Log.i("Loader", "after setContent");

        RelativeLayout relativeLayout = findViewById(R.id.topLevelRelativeLayout);
        utils.applyThemeToLayout(relativeLayout);

        Intent receivedIntent = getIntent();
        category = receivedIntent.getStringExtra("extraCategory");

        label1 = findViewById(R.id.text_view_info_label1);
        label2 = findViewById(R.id.text_view_info_label2);
        label3 = findViewById(R.id.text_view_info_label3);
        label4 = findViewById(R.id.text_view_info_label4);

        // All four labels are made visible first, so only the empty-text checks below can hide any
        // of them.
        label1.setVisibility(View.VISIBLE);
        label2.setVisibility(View.VISIBLE);
        label3.setVisibility(View.VISIBLE);
        label4.setVisibility(View.VISIBLE);

        // The extra must be present, because category is dereferenced here.
        if (category.equals("Rapid Fire")) {
            label1.setText(this.getString(R.string.rapidFireInfoScreenLabel1));
            label2.setText(this.getString(R.string.rapidFireInfoScreenLabel2));
            label3.setText(this.getString(R.string.rapidFireInfoScreenLabel3));
            label4.setText(this.getString(R.string.rapidFireInfoScreenLabel4));
        } else {
            label1.setText(this.getString(R.string.fixedQuestionsInfoScreenLabel1));
            label2.setText(this.getString(R.string.fixedQuestionsInfoScreenLabel2));
            label3.setText(this.getString(R.string.fixedQuestionsInfoScreenLabel3));
            label4.setText(this.getString(R.string.fixedQuestionsInfoScreenLabel4));
        }

        // INVISIBLE hides a label but keeps its layout space. Labels 1 and 2 are never hidden.
        if (label4.getText().equals("")) {
            label4.setVisibility(View.INVISIBLE);
        }

        if (label3.getText().equals("")) {
            label3.setVisibility(View.INVISIBLE);
        }

        Log.i("Loader", "done OnCreate");

        Button btn = findViewById(R.id.okButton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQuiz();
            }
        });

    }

    /**
     * Reads the current flag, stores its opposite, and sets the drawable to show the new state.
     */
    public void doNotShowAgainBtnClicked(View view) {
        MyUtils utils = MyUtils.getInstance();

        Boolean doNotShowAgain = utils.isDoNotShowAgain();
        if (doNotShowAgain) {
            view.setBackgroundResource(R.drawable.unchecked);
            utils.setDoNotShowAgain(false);
        } else {
            view.setBackgroundResource(R.drawable.checked);
            utils.setDoNotShowAgain(true);
        }
    }

    /**
     * Forwards the received category unchanged; finishing means Back from the quiz does not return
     * here.
     */
    public void startQuiz() {

        Intent intent = new Intent(this, QuizActivity.class);
        intent.putExtra("extraCategory", category);
        startActivity(intent);
        finish();
    }


}
