/*
 * Robolectric tests that commit values to the app's SharedPreferences before launch(), reach a
 * screen from the start screen by clicking buttons by their text, then check views, what the app
 * left in the preferences, the latest toast and the intents each activity started. tallies builds
 * the CategoryStats JSON the stats tests seed, and openStats is their shared way onto the stats
 * screen. Screens inside the app are followed with follow(...).get(), while intents leading
 * outside it are only read back with nextStarted.
 */
package com.ta.squltra;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.ta.gkultra.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stats, settings, about and privacy screens, opened from the start screen. */
public class ScreensTest extends AppTestBase {

    /**
     * Takes exactly ten numbers, two per category in the fixed order below; fewer throw
     * ArrayIndexOutOfBoundsException and extras are ignored. The first of each pair becomes
     * "correct" and the second "total", so tallies(10, 2, ...) begins
     * [{"category":"Geography","correct":10,"total":2}. The shares the stats test expects fit
     * correct / (correct + second value).
     */
    static String tallies(int... correctAndWrong) {
        String[] names = {"Geography", "Science", "History", "Sports", "Literature"};
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < names.length; i++)
            json.append(i > 0 ? "," : "").append("{\"category\":\"").append(names[i]).append("\",\"correct\":")
                    .append(correctAndWrong[2 * i]).append(",\"total\":").append(correctAndWrong[2 * i + 1]).append("}");
        return json.append("]").toString();
    }

    static StatsActivity openStats(StartingScreenActivity start) {
        click(start, "Stats");
        return follow(start, StatsActivity.class).get();
    }

    @Test
    public void statsShowABarPerCategoryAndClearEmptiesThem() {
        // Right answers add up to 10 + 5 + 0 + 0 + 1 = 16, at least the fifteen the stats screen
        // needs, so it stays open.
        prefs().edit().putString("CategoryStats", tallies(10, 2, 5, 0, 0, 4, 0, 0, 1, 3)).commit();
        StartingScreenActivity start = launch();
        openStats(start);
        StatsActivity stats = openStats(start); // a second visit shows the same bars, not twice as many

        IBarDataSet bars = ((HorizontalBarChart) stats.findViewById(R.id.fragment_horizontalbarchart_chart))
                .getData().getDataSets().get(0);
        // Each share is correct / (correct + second value): 10 / 12 = 83.3 shows as 83, 5 / 5 as
        // 100, 1 / 4 as 25, while History (no right answers) and Sports (no answers at all) are
        // raised to the floor of 5.
        float[] shares = {83, 100, 5, 5, 25}; // right answers' share, at least 5
        int[] icons = {R.drawable.geographystats, R.drawable.sciencestats, R.drawable.historystats,
                R.drawable.sportsstats, R.drawable.literaturestats};
        assertEquals(5, bars.getEntryCount());
        for (int i = 0; i < 5; i++) {
            BarEntry bar = bars.getEntryForIndex(i);
            assertEquals(shares[i], bar.getY(), 0f);
            assertEquals(icons[i], drawableRes(bar.getIcon()));
        }
        assertFalse(stats.isFinishing());

        // Clear leaves the key holding an empty string rather than removing it, and a new
        // CategoryStats then reports no populated list.
        click(stats, "Clear");
        assertEquals("", prefs().getString("CategoryStats", null));
        assertFalse(new CategoryStats().isListPopulated());
    }

    @Test
    public void statsBelowFifteenRightAnswersCloseWithAToast() {
        // Right answers total 10 + 4 + 0 + 0 + 0 = 14, one short of fifteen, so the screen closes
        // with a toast instead of showing a chart.
        prefs().edit().putString("CategoryStats", tallies(10, 2, 4, 0, 0, 4, 0, 0, 0, 3)).commit();
        StatsActivity stats = openStats(launch());
        assertEquals("No data. Come again after playing a bit.", ShadowToast.getTextOfLatestToast());
        assertTrue(stats.isFinishing());
    }

    @Test
    public void resetHistoryClearsEverythingThatWasStored() {
        prefs().edit().putString("20/20", "hs=120;ts=900;c=90;w=30;").putString("Rapid Fire", "hs=80;ts=400;c=40;w=10;")
                .putString("CategoryStats", tallies(10, 2, 5, 0, 0, 4, 0, 0, 1, 3))
                .putString("AchievementCorrectStatus", "1,1,0,0,0,0,0,1,0,0,1,0,0,0,0")
                .putString("OfflineScores", "{\"fixedCorrect\":130}").putString("RegularUser", "6")
                .putString("RoundsCounter", "9").commit();
        // Made unavailable before launch so the reset can be seen to restore it; skip is never
        // changed, so its check covers only its starting state.
        Lifelines.getInstance().fiftyFifty.setAvailable(false);
        StartingScreenActivity start = launch();
        click(start, "Settings");
        SettingsActivity settings = follow(start, SettingsActivity.class).get();

        click(settings, "Reset history");
        // Mode records are not removed but rewritten to all-zero values in the same hs/ts/c/w
        // format.
        assertEquals("hs=0;ts=0;c=0;w=0;", prefs().getString("20/20", null));
        assertEquals("hs=0;ts=0;c=0;w=0;", prefs().getString("Rapid Fire", null));
        assertEquals("", prefs().getString("CategoryStats", null));
        assertEquals("", prefs().getString("AchievementCorrectStatus", null));
        // Reset must also lock the in-memory achievement objects, not only clear their stored
        // flags.
        for (OfflineAchievement achievement : OfflineAchievementManager.achievements)
            assertFalse(achievement.getUnlocked());
        assertEquals("", prefs().getString("OfflineScores", null));
        // RegularUser was stored as "6"; its reset is read back through MyUtils rather than from
        // the preferences.
        assertEquals(0, MyUtils.getInstance().getRegularUser());
        assertEquals("0", prefs().getString("RoundsCounter", null));
        assertTrue(Lifelines.getInstance().fiftyFifty.isAvailable() && Lifelines.getInstance().skip.isAvailable());
        assertEquals("History cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsActionsWork() {
        StartingScreenActivity start = launch();
        click(start, "Settings");
        SettingsActivity settings = follow(start, SettingsActivity.class).get();

        ImageView sound = settings.findViewById(R.id.image_view_sound);
        assertEquals(R.drawable.sound, drawableRes(sound.getDrawable()));
        sound.performClick();
        assertEquals(R.drawable.soundoff, drawableRes(sound.getDrawable()));
        // One press of Theme moves from the starting background to backboard2, the first step of
        // the cycle the start screen test walks through.
        click(settings, "Theme");
        assertEquals(R.drawable.backboard2, drawableRes(settings.findViewById(R.id.topLevelRelativeLayout).getBackground()));

        click(settings, "Share");
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(settings).getAction());
        click(settings, "Rate us");
        assertEquals("https://play.google.com/store/apps/details?id=com.ta.gkultra", nextStarted(settings).getDataString());
        click(settings, "About");
        assertEquals(AboutActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        click(settings, "OK");
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPolicyAndStorePages() {
        StartingScreenActivity start = launch();
        click(start, "About");
        AboutActivity about = follow(start, AboutActivity.class).get();
        assertEquals("Version 8 , 1.1 , 300 questions", text(about, R.id.text_view_version_info));

        click(about, "Rate this app");
        assertEquals("https://play.google.com/store/apps/details?id=com.ta.gkultra", nextStarted(about).getDataString());
        click(about, "More apps");
        // Only the prefix is checked, so the developer id in the link can change without failing
        // this.
        assertTrue(nextStarted(about).getDataString().startsWith("https://play.google.com/store/apps/developer?id="));

        // The privacy button is clicked by its id instead of by its text.
        about.findViewById(R.id.viewPPButton).performClick();
        // Opening the privacy policy also finishes the about screen, which is why About is opened
        // again from the start screen further down.
        assertTrue(about.isFinishing());
        PPActivity privacy = follow(about, PPActivity.class).get();
        WebView page = privacy.findViewById(R.id.wv_pp);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        click(privacy, "Done");
        assertTrue(privacy.isFinishing());

        click(start, "About");
        AboutActivity again = follow(start, AboutActivity.class).get();
        click(again, "OK");
        assertTrue(again.isFinishing());
    }
}
