package com.ta.squltra;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ta.gkultra.R;

public class RoundSummaryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round_summary);

        TextView scoreView = findViewById(R.id.text_view_score);
        TextView correctView = findViewById(R.id.text_view_correct);
        TextView wrongView = findViewById(R.id.text_view_wrong);
        TextView accuracyView = findViewById(R.id.text_view_accuracy);
        TextView speedView = findViewById(R.id.text_view_speed);

        // Every figure is read from the static MyUtils.roundStats, so it must be filled before
        // this screen starts.
        scoreView.setText("Score: " + MyUtils.roundStats.score);
        correctView.setText("Correct: " + MyUtils.roundStats.correct);
        wrongView.setText("Wrong: " + MyUtils.roundStats.wrong);

        // newHighScore works as a one-shot flag. The high-score line is shown once, and the flag
        // is then cleared so a later summary won't show it unless it is set again.
        if (MyUtils.newHighScore) {
            TextView highScore = findViewById(R.id.text_view_highscore);
            highScore.setVisibility(View.VISIBLE);
            highScore.setText("New High Score : " + MyUtils.roundStats.highScore);
            MyUtils.newHighScore = false;
        }

        accuracyView.setText("Accuracy: " + MyUtils.roundStats.accuracy*100 + "%");
        speedView.setText("Speed: " + MyUtils.roundStats.speed);
    }
}
