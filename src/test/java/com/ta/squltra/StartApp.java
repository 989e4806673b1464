/*
 * A single test that launches the start screen and prints its activity's simple name between ===
 * marks, then each text visibleTexts finds under the window's decor view, one per line.
 */
package com.ta.squltra;

import org.junit.Test;

/**
 * Starts the app on its host: the README's start command runs this alone
 * (mvn -q test -Dtest=StartApp). Prints the start screen's visible texts.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        StartingScreenActivity startScreen = launch();
        System.out.println("=== " + startScreen.getClass().getSimpleName() + " ===");
        for (String text : visibleTexts(startScreen.getWindow().getDecorView()))
            System.out.println(text);
    }
}
