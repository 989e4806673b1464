/*
 * Base class for Robolectric tests that drive the app through its real activities. Before each
 * test it resets, mostly by reflection on private fields, every static singleton and flag the app
 * keeps and rebuilds the achievement table, so state from one test can't reach the next; after
 * each test it closes the database if one was opened. The static helpers launch the app from
 * SplashActivity, follow each started activity as the system would, and find, click and read shown
 * views by their text.
 */
package com.ta.squltra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vorlonsoft.android.rate.AppRate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric gives every test a new application, but the app's singletons are static: they are
 * emptied before each test so that each starts as a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void freshInstall() throws Exception {
        // Reflection is needed for the private fields; the public ones below are set directly.
        setStatic(MyUtils.class, "instance", null);
        setStatic(MyUtils.class, "prefsLoaded", false);
        setStatic(MyUtils.class, "soundEnabled", true);
        setStatic(MyUtils.class, "regularUserCount", 0);
        MyUtils.theme = null;
        MyUtils.roundCount = 0;
        MyUtils.roundStats = null;
        MyUtils.newHighScore = false;
        setStatic(FeatureFlags.class, "instance", null);
        setStatic(DatabaseAccess.class, "instance", null);
        setStatic(Lifelines.class, "instance", null);
        RepeatQuestionTracker.instance = null;
        // The nested table class has a private no-argument constructor, so it is built by
        // reflection and stored in place of the one the last test used.
        Class<?> table = Class.forName("com.ta.squltra.OfflineAchievementManager$AchievementTable");
        Constructor<?> newTable = table.getDeclaredConstructor();
        newTable.setAccessible(true);
        setStatic(OfflineAchievementManager.class, "table", newTable.newInstance());
        StartingScreenActivity.totalQuestionsCount = 0;
        StartingScreenActivity.firstResume = true;
        StartingScreenActivity.reviewFlowShown = false;
        // AppRate keeps its own singleton, cleared the same way.
        setStatic(AppRate.class, "singleton", null);
    }

    @After
    public void closeDatabase() throws Exception {
        // Read through reflection because the field is private; nothing is closed if the test
        // never opened the database.
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null)
            ((DatabaseAccess) instance.get(null)).close();
    }

    /**
     * Works only on static fields, since the value is set with a null receiver.
     */
    static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * The preferences file the tests read and seed; writing to it before launch acts as data left
     * by an earlier run.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    }

    /** Starts the app from its launcher activity and follows it to the start screen. */
    static StartingScreenActivity launch() {
        return launchController().get();
    }

    static ActivityController<StartingScreenActivity> launchController() {
        // setup takes the splash through create, start and resume, after which it has asked for
        // the start screen.
        AppCompatActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return follow(splash, StartingScreenActivity.class);
    }

    /** Clicks the shown view that carries the given text. */
    static void click(android.app.Activity activity, String text) {
        // Searches from the window's root, so it finds views in any part of the activity's layout.
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null)
            throw new AssertionError("nothing shows " + text);
        view.performClick();
    }

    private static View withText(View view, String text) {
        // A hidden parent hides its whole subtree, so the search skips it; the first match in
        // depth-first order wins.
        if (!view.isShown())
            return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent nextStarted(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static int drawableRes(android.graphics.drawable.Drawable drawable) {
        // The resource id the drawable was inflated from, letting tests check which image a view
        // shows.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Builds the activity that the given one started last, as the system would. */
    static <T extends AppCompatActivity> ActivityController<T> follow(AppCompatActivity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started activity can be followed
        // once; a different or missing activity fails the test.
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !type.getName().equals(started.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + started);
        // Built from the very intent that was started, so its extras reach the new activity.
        return Robolectric.buildActivity(type, started).setup();
    }

    /** The texts of the TextViews, buttons included, that are shown. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // Collects texts in depth-first order, leaving out empty ones and anything under a hidden
        // view.
        if (!view.isShown())
            return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
