/*
 * Robolectric tests of the start screen: which mode is chosen and kept across launches, the sound
 * and theme toggles, the share, rate and navigation buttons, the achievements overlay, the spinner
 * layout with its info screen, and the remote-config defaults and review prompt. Tests needing
 * other settings assign FeatureFlags' static fields right after FeatureFlags.getInstance() and
 * before launching; the review test also writes MyUtils' statics. Work that completes off the main
 * thread is awaited with awaitLog, which polls the captured log while idling the main looper.
 */
package com.ta.squltra;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.gkultra.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartScreenTest extends AppTestBase {

    @Test
    public void choosingAModeShowsItsDescriptionAndPanelAndIsKept() {
        // Only Rapid Fire has a stored record; its ts value of 400 is what the first mode's total
        // field shows.
        prefs().edit().putString("Rapid Fire", "hs=80;ts=400;c=40;w=10;").commit();
        StartingScreenActivity start = launch();

        start.findViewById(R.id.mode1).performClick();
        assertEquals(start.getString(R.string.description_game_mode_1), text(start, R.id.textview_mode_description));
        assertEquals("400", text(start, R.id.text_view_gamemode1_total));
        start.findViewById(R.id.mode2).performClick();
        assertEquals(start.getString(R.string.description_game_mode_2), text(start, R.id.textview_mode_description));
        // With no record stored for the second mode, the panel shows - in place of numbers.
        assertEquals("-", text(start, R.id.text_view_gamemode1_total));
        assertEquals("-", text(start, R.id.text_view_gamemode2_wrong));

        // Starting the quiz is what stores the chosen mode; the fresh launch below reads it back,
        // checking the second radio button and showing its description.
        start.findViewById(R.id.button_start_quiz).performClick();
        assertEquals(QuizActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        StartingScreenActivity again = launch();
        assertEquals(R.id.mode2, ((RadioGroup) again.findViewById(R.id.rgModeButtons)).getCheckedRadioButtonId());
        assertEquals(start.getString(R.string.description_game_mode_2), text(again, R.id.textview_mode_description));
    }

    @Test
    public void soundIconTellsOnFromOff() {
        StartingScreenActivity start = launch();
        ImageView sound = start.findViewById(R.id.image_view_sound);
        assertEquals(R.drawable.sound, drawableRes(sound.getDrawable()));
        sound.performClick();
        assertEquals(R.drawable.soundoff, drawableRes(sound.getDrawable()));
        // The setting is kept as the string "false" under the key sound, not as a boolean.
        assertEquals("false", prefs().getString("sound", null));
    }

    @Test
    public void themeCyclesAndIsKeptAfterARestart() throws Exception {
        StartingScreenActivity start = launch();
        View top = start.findViewById(R.id.topLevelRelativeLayout);
        // Four presses from the starting background walk 2, 3, 1 and back to 2, so the cycle wraps
        // after three themes.
        int[] cycle = {R.drawable.backboard2, R.drawable.backboard3, R.drawable.backboard1, R.drawable.backboard2};
        for (int backboard : cycle) {
            click(start, "Theme");
            assertEquals(backboard, drawableRes(top.getBackground()));
        }
        freshInstall(); // the process ends; the preferences stay
        StartingScreenActivity restarted = launch();
        assertEquals(R.drawable.backboard2, drawableRes(restarted.findViewById(R.id.topLevelRelativeLayout).getBackground()));
    }

    @Test
    public void actionsOpenTheirScreensAndIntents() {
        StartingScreenActivity start = launch();
        click(start, "Share");
        Intent chooser = nextStarted(start);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and the message is read from
        // that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(start.getString(R.string.shareMessage), share.getStringExtra(Intent.EXTRA_TEXT));

        click(start, "Rate us");
        assertEquals("https://play.google.com/store/apps/details?id=com.ta.gkultra", nextStarted(start).getDataString());

        String[] buttons = {"Settings", "About", "Stats"};
        Class<?>[] screens = {SettingsActivity.class, AboutActivity.class, StatsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(start, buttons[i]);
            assertEquals(screens[i].getName(), nextStarted(start).getComponent().getClassName());
        }
    }

    @Test
    public void achievementsOverlayListsThemAndBackClosesItFirst() {
        // Only the first of the fifteen flags is 1, so row 0 shows as unlocked and row 1 as
        // locked.
        prefs().edit().putString("AchievementCorrectStatus", "1,0,0,0,0,0,0,0,0,0,0,0,0,0,0").commit();
        StartingScreenActivity start = launch();
        start.findViewById(R.id.image_view_achievement).performClick();
        // Idling the main looper lets the overlay's list lay out its rows before getChildAt reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, start.findViewById(R.id.rlOfflineAchievements).getVisibility());
        RecyclerView list = start.findViewById(R.id.offlineAchievementsView);
        assertEquals(15, list.getAdapter().getItemCount());
        View unlocked = list.getChildAt(0), locked = list.getChildAt(1);
        // An unlocked image is drawn at alpha 250 with the lock icon hidden; a locked one at 99
        // with the lock shown.
        assertEquals(250, ((ImageView) unlocked.findViewById(R.id.imageAchievement)).getImageAlpha());
        assertEquals(View.INVISIBLE, unlocked.findViewById(R.id.imageAchievementLocked).getVisibility());
        assertEquals("*UnLocked*", ((TextView) unlocked.findViewById(R.id.textAchievementDescription)).getText().toString());
        // The row text is replaced by *UnLocked*, while the achievement object keeps its own
        // description.
        assertEquals("50 correct answers", OfflineAchievementManager.achievements.get(0).getDescription());
        assertEquals(99, ((ImageView) locked.findViewById(R.id.imageAchievement)).getImageAlpha());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.imageAchievementLocked).getVisibility());

        // The first back press only closes the overlay and brings the start button back; only the
        // second finishes the activity.
        start.onBackPressed();
        assertEquals(View.INVISIBLE, start.findViewById(R.id.rlOfflineAchievements).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.button_start_quiz).getVisibility());
        assertFalse(start.isFinishing());
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }

    @Test
    public void spinnerLayoutGoesThroughTheInfoScreenUntilOptedOut() {
        FeatureFlags.getInstance();
        // Turning horizontalLayout off before launch gives the spinner layout this test covers,
        // with three entries.
        FeatureFlags.horizontalLayout = false;
        prefs().edit().putString("Rapid Fire", "hs=80;ts=400;c=40;w=10;").commit();
        StartingScreenActivity start = launch();
        Spinner spinner = start.findViewById(R.id.modeSpinner);
        assertEquals(3, spinner.getCount());
        // Index 1 is Rapid Fire, whose description is game mode 1's; idling lets the spinner
        // deliver the selection to the screen before the description is read.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(start.getString(R.string.description_game_mode_1), text(start, R.id.textview_mode_description));

        // The first start goes through InfoScreenActivity, showing Rapid Fire's labels with the
        // third label visible and the fourth hidden.
        start.findViewById(R.id.button_start_quiz).performClick();
        InfoScreenActivity info = follow(start, InfoScreenActivity.class).get();
        assertEquals(start.getString(R.string.rapidFireInfoScreenLabel1), text(info, R.id.text_view_info_label1));
        assertEquals(View.VISIBLE, info.findViewById(R.id.text_view_info_label3).getVisibility());
        assertEquals(View.INVISIBLE, info.findViewById(R.id.text_view_info_label4).getVisibility());

        View doNotShow = info.findViewById(R.id.doNotShowAgainButton);
        // The box toggles on each press: on, off, then on again, and the MyUtils flag follows the
        // drawable each time.
        doNotShow.performClick();
        doNotShow.performClick();
        assertEquals(R.drawable.unchecked, drawableRes(doNotShow.getBackground()));
        assertFalse(MyUtils.getInstance().isDoNotShowAgain());
        doNotShow.performClick();
        assertEquals(R.drawable.checked, drawableRes(doNotShow.getBackground()));
        assertTrue(MyUtils.getInstance().isDoNotShowAgain());
        info.findViewById(R.id.okButton).performClick();
        assertEquals("Rapid Fire", nextStarted(info).getStringExtra("extraCategory"));
        assertTrue(info.isFinishing());

        // With do-not-show-again set, the second start goes straight to QuizActivity.
        start.findViewById(R.id.button_start_quiz).performClick();
        assertEquals(QuizActivity.class.getName(), nextStarted(start).getComponent().getClassName());

        StartingScreenActivity again = launch(); // starting the quiz saved Rapid Fire
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rapid Fire", ((Spinner) again.findViewById(R.id.modeSpinner)).getSelectedItem());
        assertEquals(start.getString(R.string.description_game_mode_1), text(again, R.id.textview_mode_description));
        assertEquals("400", text(again, R.id.text_view_gamemode1_total));
    }

    @Test
    public void remoteConfigDefaultsAreReadAndTheFetchFailsWithoutAServer() throws Exception {
        FeatureFlags.getInstance();
        // Logging is switched on before launch, since awaitLog only looks at lines written under
        // the MCQLocalDebug tag.
        FeatureFlags.loggingEnabled = true;
        launch();
        assertTrue(awaitLog("RemoteConfig init AppRateEndGame key"));
        // These defaults stay in place because the fetch that follows fails with no server to
        // answer it.
        assertEquals(5, FeatureFlags.appRateUsageCount);
        assertEquals(3, FeatureFlags.appRateRounds);
        assertTrue(FeatureFlags.appRateEndGame);
        assertFalse(FeatureFlags.facebookAdsEnabled);
        assertTrue(awaitLog("RemoteConfig fetch failed"));
    }

    /** Idles the main looper, for up to 10 s, until a debug log line starts with the text. */
    private static boolean awaitLog(String start) throws InterruptedException {
        // 200 rounds of 50 ms bound the wait at about 10 s; every round rescans all captured lines
        // for the tag, so a line logged before the call is found too.
        for (int i = 0; i < 200; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MCQLocalDebug"))
                if (item.msg.startsWith(start))
                    return true;
            // Sleeping gives background threads time, and idling then runs whatever they posted to
            // the main looper.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    @Test
    public void reviewPromptFollowsUsageAndRounds() throws Exception {
        // RegularUser 4 makes this launch the 5th use, as the comments below count it.
        prefs().edit().putString("RegularUser", "4").commit();
        FeatureFlags.getInstance();
        FeatureFlags.loggingEnabled = true;
        ActivityController<StartingScreenActivity> controller = launchController();
        assertTrue(awaitLog("RemoteConfig init AppRateEndGame key"));
        StartingScreenActivity start = controller.get();
        // The counts are static, so they can be changed after launch and the check re-run on the
        // same activity; regularUserCount goes through setStatic, roundCount is assigned directly.
        MyUtils.roundCount = 2;
        assertFalse(start.shouldShowReviewFlowEndGame()); // 5th use: 3 rounds are needed
        setStatic(MyUtils.class, "regularUserCount", 35);
        assertTrue(start.shouldShowReviewFlowEndGame()); // past the 25th use one round is enough
        setStatic(MyUtils.class, "regularUserCount", 36);
        assertFalse(start.shouldShowReviewFlowEndGame()); // only every 5th use

        // Use 5 with 3 rounds meets both defaults read above, appRateUsageCount 5 and
        // appRateRounds 3, where 2 rounds fell one short; pausing and resuming runs the check
        // again and shows the review flow.
        setStatic(MyUtils.class, "regularUserCount", 5);
        MyUtils.roundCount = 3;
        controller.pause().resume();
        assertTrue(StartingScreenActivity.reviewFlowShown);
    }

    @Test
    public void amazonStoreShowsTheRateDialogOnALaterResume() throws Exception {
        FeatureFlags.getInstance();
        // The AMAZON store uses a rate dialog that counts launches in its own preferences file,
        // androidrate_pref_file.
        FeatureFlags.installStore = "AMAZON";
        FeatureFlags.emulatorMode = true; // no days to wait; every 2nd launch qualifies
        FeatureFlags.loggingEnabled = true;
        launch();
        assertTrue(awaitLog("RemoteConfig init AppRateEndGame key"));
        // The first launch only counts; the dialog appears on the second, when the counter reaches
        // 2.
        assertFalse(StartingScreenActivity.reviewFlowShown);
        launch();
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("androidrate_pref_file", 0)
                .getInt("androidrate_launch_times", 0));
        assertTrue(StartingScreenActivity.reviewFlowShown);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
