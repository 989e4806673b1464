/*
 * Seeds stored stats for two modes, launches the app and checks that the start screen lists the
 * three modes and shows the stored figures.
 */
package com.ta.squltra;

import com.ta.gkultra.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    @Test
    public void splashLeadsToStartScreenWithModesAndStoredStats() {
        // Each mode's record is a key=value string under the mode's name; the assertions below tie
        // ts to the total, hs to the high score and c to the correct count.
        prefs().edit().putString("20/20", "hs=120;ts=900;c=90;w=30;")
                .putString("Rapid Fire", "hs=80;ts=400;c=40;w=10;").commit();

        StartingScreenActivity start = launch();

        List<String> texts = visibleTexts(start.getWindow().getDecorView());
        assertTrue(texts.containsAll(List.of("20/20", "Rapid Fire", "Learner")));
        assertEquals("900", text(start, R.id.text_view_gamemode1_total));
        assertEquals("120", text(start, R.id.text_view_gamemode1_high));
        assertEquals("90", text(start, R.id.text_view_gamemode1_correct));
        // 90 right of 90 + 30 answered shows as 75%; for Rapid Fire, 40 of 50 gives 80%.
        assertEquals("75%", text(start, R.id.text_view_gamemode1_wrong));
        assertEquals("400", text(start, R.id.text_view_gamemode2_total));
        assertEquals("80%", text(start, R.id.text_view_gamemode2_wrong));
    }
}
