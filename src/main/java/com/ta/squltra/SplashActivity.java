/*
 * Starts StartingScreenActivity and finishes itself at once, so pressing back on the next screen
 * does not return here.
 */
package com.ta.squltra;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent startGame = new Intent(this, StartingScreenActivity.class);
        startActivity(startGame);
        finish();
    }
}
