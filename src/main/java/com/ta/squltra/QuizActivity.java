package com.ta.squltra;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The quiz round; DatabaseAccess writes the remaining question count here.
 */
public class QuizActivity extends AppCompatActivity {
    public static int totalQuestionCount;
}
