/*
 * Holds the app's shared helpers in one lazily created singleton: string preferences in the
 * "myPrefs" store, short sound effects, background themes, resource lookups, counters and logging.
 * Most state is static, so it survives between getInstance calls and is shared by every caller.
 * Preference reads and writes all go through loadPreference, savePreference and deletePreference,
 * which log each access to logcat (when enabled) and to Crashlytics. The sound, theme and
 * regular-user values are cached in static fields after the first read, and the sound methods all
 * call stopAllSounds first, so at most one effect plays at a time.
 */
package com.ta.squltra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.plattysoft.leonids.ParticleSystem;
import com.ta.gkultra.R;

import java.util.List;

public class MyUtils {
    /**
     * Both are bound to the "myPrefs" store in the constructor; savePreference and
     * deletePreference reuse this one editor and commit after every change.
     */
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    /**
     * Set from the constructor argument; getDrawableId reads its package name, so an instance must
     * exist before that method is used.
     */
    public static Context context;
    /**
     * Each one is created on first use and released and set back to null by stopAllSounds, so it
     * never outlives the next stop.
     */
    private MediaPlayer correctPlayer;
    private MediaPlayer wrongPlayer;
    /**
     * Caches the "RegularUser" count; zero or less means it has not been loaded yet, so both
     * readers fall back to the stored preference.
     */
    private static int regularUserCount;
    public static int answerCount = 8;
    public static int questionCount;
    public static int roundCount;
    /**
     * Caches the current theme ("1", "2" or "3"); getSavedTheme fills it from the "Theme"
     * preference when it is null or empty, and cycleTheme updates it together with the stored
     * value.
     */
    public static String theme;
    private static MediaPlayer extraPlayer;

    public static String version = "1.1";

    /**
     * Defaults to on; the constructor turns it off only when the stored "sound" value is exactly
     * "false", and every play method checks it first.
     */
    private static Boolean soundEnabled = true;

    /**
     * Static, so the stored sound setting is read once per process even if the constructor runs
     * again.
     */
    private static Boolean prefsLoaded = false;

    public static RoundStats roundStats;

    public static boolean newHighScore;

    public static FirebaseAnalyticsHelper analytics;

    /**
     * Built on the first getInstance call; both getInstance overloads hand back this same object.
     */
    private static MyUtils instance = null;

    /**
     * Analytics is created only outside emulator mode, which is why logEvent checks the same flag
     * before using it.
     */
    MyUtils(Context appContext) {

        context = appContext;

        FeatureFlags ff = FeatureFlags.getInstance();
        if(!ff.emulatorMode) {
            analytics = new FirebaseAnalyticsHelper(MyApplication.getAppContext());
        }

        prefs = MyApplication.getAppContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Only the first construction applies the stored value, so a later instance keeps any
        // change made through setSoundEnabled.
        if(!prefsLoaded) {
            String v = loadPreference("sound");
            if (v == null)
                soundEnabled = true;
            else {
                // Any stored value other than "false", such as "true" or junk, leaves sound at its
                // current value.
                if ("false".equals(v))
                    soundEnabled = false;
            }
            prefsLoaded = true;
        }

        // This placeholder player is released and cleared by the first stopAllSounds call.
        extraPlayer = new MediaPlayer();
        Log.d("####MCQLocalDebug","creating new myUtils");
    }

    public static boolean isNullOrEmpty(String str) {
        if(str == null || str.isEmpty())
            return true;

        return false;
    }

    /**
     * Writes to logcat only; unlike logMessage it sends nothing to Crashlytics.
     */
    public static void logDebug(String message) {
        if(FeatureFlags.loggingEnabled)
            Log.d("MCQLocalDebug", message);
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context, start
     * the store page.
     */
    public static void openStoreListing(Context context) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + MyApplication.getAppContext().getPackageName()));
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(goToMarket);
    }

    public static void openDeveloperPage(Context context) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(goToMarket);
    }

    public static String getDbName() {
        return MyApplication.getAppContext().getString(R.string.dbname);
    }

    /**
     * Integer.parseInt throws NumberFormatException if the dbversion string is not a plain
     * integer.
     */
    public static int getDbVersion() {
        return Integer.parseInt(MyApplication.getAppContext().getString(R.string.dbversion));
    }

    /**
     * Not synchronized: two threads that both see null can each build an instance, and the
     * constructor overwrites the static fields each time.
     */
    public static MyUtils getInstance() {
        if (instance == null)
            instance = new MyUtils(MyApplication.getAppContext());

        MyUtils.logDebug("####MyUtils.getInstance");
        return instance;
    }

    public static void init() {
        getInstance();
    }

    /**
     * The context argument is not used; the instance is always built from the application context.
     */
    public static MyUtils getInstance(Context context) {
        if (instance == null)
            instance = new MyUtils(MyApplication.getAppContext());
        MyUtils.logDebug("####MyUtils.getInstance(context)");
        return instance;
    }

    /**
     * A missing or empty stored value comes back as "", never null.
     */
    public String getOfflineScores() {

        String v = loadPreference("OfflineScores");
        if(TextUtils.isEmpty(v))
            return "";

        return v;
    }

    public Boolean getSoundEnabled() {
        return soundEnabled;
    }

    public int getQuestionCount() {
        return( questionCount);
    }

    /**
     * Unlike incrementRegularUser, this does not write the loaded value into the cache, so each
     * call reads the preference until the count is incremented or saved.
     */
    public int getRegularUser() {

        int count = regularUserCount;
        // A stored value that is not a number makes Integer.parseInt throw.
        if(count <= 0) {
            String countString = loadPreference("RegularUser");
            if (!TextUtils.isEmpty(countString))
                count = Integer.parseInt(countString);
            else
                count = 0;
        }
        return count;
    }

    /**
     * With answerCount 8 and 40 questions this yields "8 , 1.1 , 40 questions".
     */
    public String getDebugInfo() {
        String returnVal = Integer.toString(answerCount) + " , " + version + " , " + getQuestionCount() + " questions" ;

        return returnVal;
    }

    /**
     * getCorrectAnswersBuffer stores and returns "1" when nothing is saved, so the value read here
     * is not empty and "3" becomes "4"; a non-numeric stored value makes Integer.valueOf throw.
     */
    public String incrementCorrectAnswerBuffer() {
        String buffer = getCorrectAnswersBuffer();
        String s;
        if(!isEmptyString(buffer)) {
            int b = Integer.valueOf(buffer);
            s = String.valueOf(++b);
            //set buffer number incremented by 1
        }
        else
            s = "";

        savePreference("correctanswersbuffer", s);
        logMessage("incrementCorrectAnswerBuffer returning " + s);
        return s;
    }

    /**
     * A missing counter starts at zero, so the first call stores and returns 1.
     */
    public int incrementRoundsCounter() {
        String count = loadPreference("RoundsCounter");
        int c = 0;
        if(!TextUtils.isEmpty(count))
            c = Integer.parseInt(count);
        c++;
        savePreference("RoundsCounter", String.valueOf(c));
        return c;
    }

/**
 * Checks build properties that are typical of emulator images; the FeatureFlags emulator flag
 * forces true on any device.
 */
public boolean isEmulator() {
    return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion") || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) || "google_sdk".equals(Build.PRODUCT) || FeatureFlags.emulatorMode;
}

public boolean isEmptyString(String s) {
    if(s == null || s.isEmpty() )
        return true;
    else
        return false;
}

public Boolean hasOfflineScores () {
    if(getOfflineScores() != "")
        return(true);
    return(false);
}

/**
 * Reads the "firebase.test.lab" system setting and reports both outcomes through analytics and the
 * log before deciding.
 */
public boolean isTestLab() {
    String str_testLabSetting = Settings.System.getString(MyApplication.getAppContext().getContentResolver(), "firebase.test.lab");
    if (str_testLabSetting == null) {
        logEvent("TestLab ", "Firebase testLab NOT found - " + MyApplication.getAppContext().getContentResolver().toString());
        logMessage("TestLab null - " + MyApplication.getAppContext().getContentResolver().toString());
    } else {
        logEvent("TestLab ","TestLab " + str_testLabSetting);
        logMessage("TestLab " + str_testLabSetting);
    }
    // Returns true when the setting is the exact string "true", or when isEmulator matches,
    // whatever the setting holds.
    return "true".equals(str_testLabSetting) || isEmulator();
}

public Boolean isNougatOrNewer () {

    Boolean isNougat = false;

    // The threshold is N_MR1 (API 25), so API 24 devices get false.
    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
        isNougat = true;
    }

    return(isNougat);
}

/**
 * Returns null when the key was never saved; callers below turn that into a default.
 */
public String loadPreference (String prefName) {
    String result = prefs.getString(prefName, null);
    logMessage("loadPreferences - name = " + prefName + ", value = " + result + " . ");
    return result;
}

public void logEvent(String eventName, String eventValue) {
    Bundle bundle = new Bundle();
    bundle.putString("Category", eventName);
    bundle.putString("Action", eventValue);

    // Skipped in emulator mode, where the constructor never created the analytics helper.
    if(!FeatureFlags.emulatorMode)
        analytics.logSelectContent(bundle);
}

/**
 * The logcat output depends on FeatureFlags.loggingEnabled, but the Crashlytics log runs unconditionally.
 */
public void logMessage(String message) {
    if(FeatureFlags.loggingEnabled)
        Log.d("MCQLocalDebug",message);

    FirebaseCrashlytics.getInstance().log(message);
}

/**
 * Same routing as logMessage, but at error level under its own logcat tag.
 */
public void logError(String message) {
    if(FeatureFlags.loggingEnabled)
        Log.e("MCQLocalError",message);

    FirebaseCrashlytics.getInstance().log(message);
}

public void logInfo(String message) {
    if(FeatureFlags.loggingEnabled)
        Log.i("MCQLocalInfo",message);

    FirebaseCrashlytics.getInstance().log(message);

}

    /**
     * Reads the stored count when the cache is empty, adds one, and writes the result to both
     * cache and preference.
     */
    public int incrementRegularUser() {
        int count = regularUserCount;
        if(count <= 0) {
            String countString = loadPreference("RegularUser");
            if (!TextUtils.isEmpty(countString))
                count = Integer.parseInt(countString);
            else
                count = 0;
        }
        count++;
        regularUserCount = count;
        savePreference("RegularUser", String.valueOf(count));
        // Reports only every fifth use: a count of 10 logs "Reg10", while 11 to 14 log nothing.
        if(count >= 5 && count % 5 == 0)
            logEvent("RegularUser","Reg" + String.valueOf(count));
        return count;
    }

    /**
     * A short burst of at most 10 star particles, each living 500 ms, emitted once from the target
     * view.
     */
    public void showRewardAnimation(Activity act, View targetView) {
        ParticleSystem animation =
                new ParticleSystem(act, 10, R.drawable.star, 500L);
        animation.setSpeedRange(0.2f, 0.5f);
        animation.oneShot(targetView, 20);

    }

    /**
     * A fresh player is made for each call, since stopAllSounds has just released the previous
     * one.
     */
    public void playBonusSound() {

        if (!soundEnabled)
            return;

        // Stopping first keeps two effects from overlapping.
        stopAllSounds();
        try {
            // MediaPlayer.create returns null when it cannot prepare the resource, which the empty
            // catch below absorbs by playing nothing.
            extraPlayer = MediaPlayer.create(MyApplication.getAppContext(), R.raw.bonus1);
            extraPlayer.setVolume(0.2f, 0.2f);
            extraPlayer.start();
            // The listener releases whatever player the field holds when the sound ends, leaving
            // the field set to the released object until stopAllSounds clears it.
            extraPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    extraPlayer.release();
                }
            });
        } catch(java.lang.NullPointerException e) {

        }

    }

    /**
     * Returns without logging "exiting" on either caught exception; playback failure is never
     * reported to the caller.
     */
    public void playCorrectSound() {
        logMessage("playSoundCorrect entered");
        if (!soundEnabled)
            return;

        stopAllSounds();


        try {
            // After stopAllSounds has released and cleared this player, this branch builds a new
            // one on each call.
            if (correctPlayer == null) {
                correctPlayer = MediaPlayer.create(MyApplication.getAppContext(), R.raw.correct1);
                correctPlayer.setVolume(0.2f,0.2f);
            }
      correctPlayer.start();


        } catch (java.lang.NullPointerException npe) {
            return;
        } catch (IllegalStateException ilse) {
            logMessage("playSoundCorrect : IllegalStateException ");
            return;
        }
        logMessage("playSoundCorrect exiting");
    }

    /**
     * Writes one character per flag with the delimiter between them, so {true, false, true} with
     * "," gives "1,0,1" and an empty array gives "".
     */
    public String encodeBits(boolean[] indexEncoded, String delimiter) {
        String val = "";
        for(int i=0; i < indexEncoded.length; i++) {
            if(indexEncoded[i])
                val += "1";
            else
                val += "0";
            // Leaves out the delimiter after the last element, so no trailing separator appears.
            if(i < indexEncoded.length - 1)
                val += delimiter;
        }

        return val;
    }

    public void playHighScoreSound() {

        if (!soundEnabled)
            return;

        stopAllSounds();
        try {

            extraPlayer = MediaPlayer.create(MyApplication.getAppContext(), R.raw.newhighscore1);
            extraPlayer.setVolume(0.2f,0.2f);
            extraPlayer.start();
            extraPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    extraPlayer.release();
                }
            });

        } catch(java.lang.NullPointerException e) {

        }

    }

    /**
     * Removes every numbered answer slot from "correctanswers1" up to the current slot number,
     * then resets the slot counter to 1.
     */
    public void clearCorrectAnswersFromPrefs() {
        logMessage("Inside clearCorrectAnswersFromPrefs");
        String buffer = getCorrectAnswersBuffer();
        logMessage("numBuffers = " + buffer);
        // getCorrectAnswersBuffer supplies "1" when nothing is stored, so at least slot 1 is
        // cleared; a non-numeric value throws here.
        int numBuffers = Integer.valueOf(buffer);

        for (int i = 1; i <= numBuffers; i++) {
            deletePreference("correctanswers" + i);
            logMessage("clearCorrectAnswersFromPrefs - setting correctanswers" + i + " to empty.");
        }
        // Slot 1 is where setCorrectAnswersToPrefs starts writing again after a clear.
        savePreference("correctanswersbuffer", "1");
    }


    public void playRoundFinishSound() {

        if (!soundEnabled)
            return;

        stopAllSounds();
        try {
            extraPlayer = MediaPlayer.create(MyApplication.getAppContext(), R.raw.roundfinish1);
            extraPlayer.setVolume(0.1f,0.1f);
            extraPlayer.start();
            extraPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    extraPlayer.release();
                }
            });

        } catch(java.lang.NullPointerException e) {

        }
    }

/**
 * commit writes synchronously, so the key is gone from disk when this returns.
 */
public void deletePreference(String prefName) {
    logMessage("deletePreferences - name = " + prefName + " . ");

    prefsEditor.remove(prefName);
    prefsEditor.commit();
}
    /**
     * Unlike the other play methods, this stops sounds before the sound check; stopAllSounds
     * itself does nothing while sound is off.
     */
    public void playWrongSound() {
        logMessage("playSoundWrong inside");

        stopAllSounds();
        if (!soundEnabled)
            return;

        try {
            if (wrongPlayer == null) {
                wrongPlayer = MediaPlayer.create(MyApplication.getAppContext(), R.raw.wrong1);
                wrongPlayer.setVolume(0.2f,0.2f);
            }
            wrongPlayer.start();

        } catch(java.lang.NullPointerException npe) {
            return;
        } catch (IllegalStateException ilse) {
            logMessage("playSoundWrong : IllegalStateException ");
            // A player that threw IllegalStateException is dropped so the next call builds a new
            // one.
            wrongPlayer.release();
            wrongPlayer = null;
            return;
        }
        logMessage("playSoundWrong exiting");
    }

    public String getPrefPrefix() {
        String prefPrefix = loadPreference("appPrefPrefix");
        return prefPrefix;
    }

    /**
     * Acts on the two-character text backslash-n, not a real newline, as found in raw resource
     * strings.
     */
    public String formatNewlines(String inputString) {
        if(inputString.contains("\\n")) {
            // Turns "A\nB" into "A<br> <font color=#FFFF31>B</font>": text after each marker opens
            // a yellow font tag and one closing tag is added at the end.
            String strWithNewLines = inputString.replace("\\n", "<br> <font color=#FFFF31>") + "</font>";
            return(strWithNewLines);
        } else
            return(inputString);
    }

    public String[] splitString(String input, String delimiter) {
        return input.split(delimiter);
    }

    public void saveCategoryStats(String stats) {
        savePreference("CategoryStats", stats);
    }

    @Override
    public void finalize() {
        logMessage("myutils destructor called");
    }

    /**
     * Each theme has two drawables; the cloud variant is used from API 25 up and the "nocloud" one
     * below it.
     */
    public int getBackboardResource(String theme) {
        int resource = 0;

        // Any theme other than "1", "2" or "3" leaves the result at 0, and a null theme makes the
        // switch throw.
        switch (theme) {
            case "1":
                resource = isNougatOrNewer() == true ? R.drawable.backboard1 : R.drawable.backboard1nocloud;
                break;
            case "2":
                resource = isNougatOrNewer() == true ? R.drawable.backboard2 : R.drawable.backboard2nocloud;
                break;
            case "3":
                resource = isNougatOrNewer() == true ? R.drawable.backboard3 : R.drawable.backboard3nocloud;
                break;
        }

        return(resource);
    }

public void saveGameMode(String gameMode) {
    savePreference("GameMode", gameMode);
}

    /**
     * useTestAds picks the test unit id; passing null would throw when it is unboxed.
     */
    public String getBannerAdUnitId(Boolean useTestAds) {

        String retVal;
        if(!useTestAds)
            retVal = MyApplication.getAppContext().getString(R.string.banner_ad_unit_id);
        else
            retVal = MyApplication.getAppContext().getString(R.string.test_banner_ad_unit_id);
        logMessage("getBannerAdUnitID returning " + retVal);
        return retVal;
    }

    /**
     * commit is synchronous and every save logs the name and value, including to Crashlytics.
     */
    public void savePreference(String name, String value) {
        logMessage("savePreferences - name = " + name + ", value = " + value + " . ");
        prefsEditor.putString(name, value);
        prefsEditor.commit();
    }

    /**
     * Looks up a drawable by its lowercased name, so "Star" and "star" give the same id;
     * getIdentifier returns 0 when no such drawable exists.
     */
    public int getDrawableId(String key) {

        Resources mResources = MyApplication.getAppContext().getResources();

        int id = mResources.getIdentifier(key.toLowerCase(), "drawable", context.getPackageName() );
        return(id);
    }

    /**
     * Overwrites the counter outright, unlike incrementRoundsCounter, and reports the value to
     * analytics.
     */
    public void saveRoundsCounter(int rounds) {
        savePreference("RoundsCounter", String.valueOf(rounds));
        logEvent("RemoteDataSync","Rounds" + String.valueOf(rounds));
    }


public String getCategoryStats() {
    String categoryStats = loadPreference("CategoryStats");
    if(TextUtils.isEmpty(categoryStats))
            categoryStats = "";
    return(categoryStats);
}

public void saveOfflineScores(String scores) {

    savePreference("OfflineScores", scores);
}


/**
 * Returns the current answer slot number as a string, creating slot "1" in the preferences the
 * first time.
 */
public String getCorrectAnswersBuffer() {
    logDebug("Inside getCorrectAnswersBuffer");
    String buffer = loadPreference("correctanswersbuffer");
    // Saving the default here means later readers see "1" stored instead of null.
    if(buffer == null || buffer.isEmpty()) {
        buffer = "1";
        savePreference("correctanswersbuffer", "1");
    }
    logMessage("getCorrectAnswersBuffer returning " + buffer);
    return buffer;
}
    /**
     * Updates the cache as well as the preference, so getRegularUser and incrementRegularUser
     * continue from this count.
     */
    public void saveRegularUser(int count) {
        regularUserCount = count;
        savePreference("RegularUser", String.valueOf(count));
        logEvent("UsageCounter","Usage" + String.valueOf(count));
    }

    /**
     * An empty slot string falls back to slot 1; the result is null when that slot was never
     * written.
     */
    public String getCorrectAnswersFromPrefs(String buffer) {
        logMessage("Inside getCorrectAnswersFromPrefs - buffer = " + buffer);
        String lastAns = loadPreference("correctanswers" + (buffer.isEmpty()?"1":buffer));
        return lastAns;
    }
    /**
     * Appends the given answer numbers as comma-separated text to the current slot, and opens a
     * new slot once the current one holds 100 or more characters.
     */
    public void setCorrectAnswersToPrefs(List<Integer> ansbuffers) {
        logMessage("Inside setCorrectAnswersToPrefs");
        String buffer = getCorrectAnswersBuffer();
        String ansstring = getCorrectAnswersFromPrefs(buffer);

        if(isEmptyString(ansstring))
        {
            logMessage("There are no saved answers in the prefs. Adding current list to prefs. ");
            ansstring = "";
        }

        // Example: slot "2" holding "12,40" plus the list [4, 7] is saved as "12,40,4,7" in
        // "correctanswers2".
        int currlen = ansstring.length();
        logMessage("setCorrectAnswerToPrefs: buffer = " + buffer + ", savedAnswers length = " + ansstring.length() + ", savedAnswers = " + ansstring);
        // a full buffer moves on to the next one
        if(currlen >= 100) {
            buffer = incrementCorrectAnswerBuffer();
            ansstring = "";
        }

        // The comma is added only when the text is non-empty, so a fresh slot begins "4" rather
        // than ",4".
        int bufferlen = ansbuffers.size();
        for(int i = 0; i < bufferlen; i++) {
            ansstring += (ansstring.length() > 0 ? "," : "") + String.valueOf(ansbuffers.get(i));
        }

        //save the string to prefs
        savePreference("correctanswers" + buffer, ansstring);
        logMessage("setCorrectAnswersToPrefs: written " + ansstring.length() +" bytes  of " + ansstring);
    }

/**
 * The key carries the stored prefix; if none was saved, Java string concatenation makes the key
 * "nullDoNotShowAgain".
 */
public void setDoNotShowAgain(boolean enabled) {
    if(enabled)
        savePreference(getPrefPrefix() + "DoNotShowAgain", "true");
    else
        savePreference(getPrefPrefix() + "DoNotShowAgain", "false");
}

/**
 * Moves theme 1 to 2, 2 to 3, 3 to 1, and an empty theme to 2, saving the choice, updating the
 * cache and repainting the frame; any other stored value changes nothing.
 */
public void cycleTheme(RelativeLayout frame) {
    logMessage("Inside setNewThemeAndSave");
    String currTheme = getSavedTheme();
    if(isEmptyString(currTheme)) {
        savePreference("Theme", "2");
        theme = "2";
        frame.setBackgroundResource(getBackboardResource("2"));
    }
    else {
        // These separate ifs test the unchanged local currTheme, so a single call advances exactly
        // one step.
        if(currTheme.equals("1")) {
            savePreference("Theme", "2");
            theme = "2";
            frame.setBackgroundResource(getBackboardResource("2"));
        }
        if(currTheme.equals("2")) {
            savePreference("Theme", "3");
            theme = "3";
            frame.setBackgroundResource(getBackboardResource("3"));
        }
        if(currTheme.equals("3")) {
            savePreference("Theme", "1");
            theme = "1";
            frame.setBackgroundResource(getBackboardResource("1"));
        }

    }


}

/**
 * Only the exact string "true" counts; a missing key or any other value gives false.
 */
public boolean isDoNotShowAgain() {
    String doNotShow = loadPreference(getPrefPrefix() + "DoNotShowAgain");
    if(doNotShow != null && doNotShow.equals("true"))
        return true;
    else
        return false;

}

public void markRateUsClicked() {
    savePreference("rateUsAlreadyClicked", "True");
}

public String getFbBannerPlacementId(Boolean useTestAds) {

    String retVal;
    if(!useTestAds)
        retVal = MyApplication.getAppContext().getString(R.string.fb_banner_placement_id);
    else
        retVal = MyApplication.getAppContext().getString(R.string.test_fb_banner_placement_id);
    logMessage("getFBInterstitialPlacementID returning " + retVal);
    return retVal;
}

/**
 * getSavedTheme never returns null, so this switch is safe from a null string; a theme outside "1"
 * to "3" leaves the background unchanged.
 */
public void applyThemeToView (View frame) {

    String currTheme = getSavedTheme();

    switch(currTheme) {
        case "1":
            frame.setBackgroundResource(getBackboardResource(currTheme));
            break;
        case "2":
            frame.setBackgroundResource(getBackboardResource(currTheme));
            break;
        case "3":
            frame.setBackgroundResource(getBackboardResource(currTheme));
            break;

    }
}

public String getFbInterstitialPlacementId(Boolean useTestAds) {

    String retVal;
    if(!useTestAds)
        retVal = MyApplication.getAppContext().getString(R.string.fb_interstitial_placement_id);
    else
        retVal = MyApplication.getAppContext().getString(R.string.test_fb_interstitial_placement_id);
    logMessage("getFBInterstitialPlacementID returning " + retVal);
    return retVal;
}

/**
 * Same logic as applyThemeToView, with the parameter typed as a RelativeLayout.
 */
public void applyThemeToLayout(RelativeLayout frame) {

    String currTheme = getSavedTheme();

    switch (currTheme) {
        case "1":
            frame.setBackgroundResource(getBackboardResource(currTheme));
            break;
        case "2":
            frame.setBackgroundResource(getBackboardResource(currTheme));
            break;
        case "3":
            frame.setBackgroundResource(getBackboardResource(currTheme));
            break;

    }
}
    //call this to make the soundicon reflect the current sound status
    public void updateSoundIcon(ImageView soundImage) {

        if (getSoundEnabled())
            soundImage.setImageResource(R.drawable.sound);
        else
            soundImage.setImageResource(R.drawable.soundoff);

    }

    /**
     * Stops playback before changing the flag because stopAllSounds does nothing once sound is
     * off; the new value is saved as "true" or "false", which the constructor reads.
     */
    public void setSoundEnabled(Boolean enable) {
        stopAllSounds();
        soundEnabled = enable;
        String val = Boolean.toString(enable);

        savePreference("sound", val);
    }

    public int getNumCategories() {
        String cat = MyApplication.getAppContext().getString(R.string.numCategories);
        return (Integer.parseInt(cat));
    }

    /**
     * Each match moves the selection, so with duplicate names the last matching index wins; with
     * no match the spinner is left as it was.
     */
    public void selectSpinnerItem (Spinner spinner, String [] catArray, String catName) {
        for(int i = 0; i < catArray.length; i++) {
            if(catArray[i].equals(catName)) {
                spinner.setSelection(i);
            }
        }
    }

    public int getNumQuestionCategories() {
        String cat = MyApplication.getAppContext().getString(R.string.numQuestionCategories);
        return (Integer.parseInt(cat));
    }

    public void setQuestionCount(int questionCnt) {
        MyUtils.questionCount = questionCnt;
    }

    /**
     * Reads the string resource named "category" plus the number, e.g. "category3"; a missing name
     * gives id 0, and getString then throws Resources.NotFoundException.
     */
    public String getCategoryName(int catNumber) {
        int id = MyApplication.getAppContext().getResources().getIdentifier("category" + catNumber, "string",  MyApplication.getAppContext().getPackageName());
        return (MyApplication.getAppContext().getString(id));
    }

    /**
     * Does nothing while sound is off, so in that state existing players are neither stopped nor
     * released.
     */
    public void stopAllSounds() {
    if (!soundEnabled)
        return;

    //stop whatever is playing, then always release all players.
    try {
        if(correctPlayer != null) {
            if (correctPlayer.isPlaying())
                correctPlayer.stop();
        }

        if(wrongPlayer != null) {
            if (wrongPlayer.isPlaying())
                wrongPlayer.stop();
        }

        if(extraPlayer != null) {
            if (extraPlayer.isPlaying())
                extraPlayer.stop();
        }
    } catch(java.lang.NullPointerException npe) {
        logMessage("stopAllSounds : NullPointerException - " + npe.getMessage() + ", " + npe.getCause());
    }
    catch(java.lang.IllegalStateException ilse) {
        logMessage("stopAllSounds : IllegalStateException - " + ilse.getMessage() + ", " + ilse.getCause());
    } finally {
        // The release runs in finally, so players are freed and cleared even after a caught
        // exception, and the play methods must build new ones afterwards.
        if(correctPlayer != null) {
            correctPlayer.release();
            correctPlayer = null;
        }
        if(wrongPlayer != null) {
            wrongPlayer.release();
            wrongPlayer = null;
        }
        if(extraPlayer != null) {
            extraPlayer.release();
            extraPlayer = null;
        }
    }
}

/**
 * Reads the "reloadquestionstrigger" string resource; an empty value or 0 falls back to defVal, so
 * a configured 5 gives 5 while 0 gives the default.
 */
public int getReloadQuestionsTrigger(int defVal) {

    int id = MyApplication.getAppContext().getResources().getIdentifier("reloadquestionstrigger",  "string",  MyApplication.getAppContext().getPackageName());
    String s =  MyApplication.getAppContext().getString(id);

    int val = 0;
    if(!isEmptyString(s))
        val = Integer.valueOf(s);
    // Zero is treated as unset, so a trigger of zero cannot be configured.
    if(val == 0)
        val = defVal;
    return (val);
}

public int getResetCorrectAnsTrigger(int defVal) {

    int id = MyApplication.getAppContext().getResources().getIdentifier("resetcorrectanstrigger",  "string",  MyApplication.getAppContext().getPackageName());
    String s =  MyApplication.getAppContext().getString(id);

    int val = 0;
    if(!isEmptyString(s))
        val = Integer.valueOf(s);
    if(val == 0)
        val = defVal;
    return (val);
}

    /**
     * A missing mode comes back as "" instead of null.
     */
    public String getGameMode() {

    String mode = loadPreference("GameMode");
    if(mode == null)
        mode = "";

    return (mode);
}
/**
 * Returns the cached theme, or loads it once from the "Theme" preference; when nothing is stored,
 * "1" is cached and returned.
 */
public String getSavedTheme() {
    logMessage("Inside getSavedTheme - savedTheme = " + theme);
    String val = "1";
    // A stored empty string is cached as is, so every later call sees an empty cache and reads the
    // preference again.
    if(isEmptyString(theme)) {
        String savedTheme = loadPreference("Theme");
        if (savedTheme == null) {
            val = "1";
            theme = val;
        } else {
            theme = savedTheme;
            val = savedTheme;
        }
    }
    else
        val = theme;
    logMessage("getSavedTheme returning : " + val);
    return val;
}

    // always returns false
    public static boolean alwaysFalse() {
        return false;
    }

    // does nothing
    public static void noOp() {}

}
