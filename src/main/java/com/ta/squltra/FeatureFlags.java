/*
 * Holds app-wide switches as public static fields that other classes read directly. The fields
 * start with the initial values written here and are overwritten from string resources only when
 * getInstance first builds the single instance, so code that reads them earlier sees the initial
 * values. readFeatureFlag turns one string resource into a boolean.
 */
package com.ta.squltra;

import android.content.Context;

import com.ta.gkultra.R;

public class FeatureFlags {
    private static FeatureFlags instance;

    public static boolean reviewAnswersEnabled = true;
    public static boolean testingMode = false;
    public static boolean loggingEnabled = false;
    /**
     * Starts true; it reflects the EmulatorModeEnabled resource only after getInstance has run.
     */
    public static boolean emulatorMode = true;

    /**
     * answeredTrackingEnabled, facebookAdsEnabled, appodealEnabled and the three appRate values
     * are not assigned by the constructor, so they keep these initial values unless other code
     * changes them.
     */
    public static boolean answeredTrackingEnabled = false;
    public static boolean skipAnsweredSimple = false;
    public static boolean shuffleQuestions = true;
    public static boolean horizontalLayout = true;
    public static boolean suppressAnimation = false;
    public static boolean useOfflineAchievements = false;
    public static boolean useCategoryStats = false;

    public static boolean rewardedAdsSupported = false;
    public static boolean lifelinesSupported = false;
    public static boolean facebookAdsEnabled = false;
    public static boolean appodealEnabled = false;
    public static String installStore = "";

    public static int appRateUsageCount = 7;
    public static int appRateRounds = 4;

    public static boolean appRateEndGame = false;


    private FeatureFlags()
    {
        MyUtils.logDebug("####FeaturesConstructor");

        reviewAnswersEnabled = readFeatureFlag("ReviewAnswers", R.string.ReviewAnswersEnabled);
        testingMode = readFeatureFlag("TestingMode", R.string.TestingModeEnabled);
        emulatorMode = readFeatureFlag("EmulatorMode", R.string.EmulatorModeEnabled);
        loggingEnabled = readFeatureFlag("Logging", R.string.LoggingEnabled);

        skipAnsweredSimple = readFeatureFlag("SkipAnsweredSimple", R.string.SkipQuestionsAnsweredSimple);
        shuffleQuestions = readFeatureFlag("ShuffleQuestions", R.string.ShuffleQuestionsEnabled);
        horizontalLayout = readFeatureFlag("HorizontalModeLayout", R.string.ModeHorizontalLayout);
        suppressAnimation = readFeatureFlag("SuppressAnimation", R.string.SuppressAnimation);
        useOfflineAchievements = readFeatureFlag("UseOffineAchievements", R.string.UseOfflineAchievements);
        useCategoryStats = readFeatureFlag("UseCategoryStats", R.string.UseCategoryStats);

        boolean useLevelsMode = readFeatureFlag("LevelsMode", R.string.LevelsMode);
        rewardedAdsSupported = readFeatureFlag("RewardedAdsSupported", R.string.RewardedAdsSupported);
        lifelinesSupported = readFeatureFlag("LifelinesSupported", R.string.LifelinesSupported);

        reviewAnswersEnabled = readFeatureFlag("ReviewAnswers", R.string.ReviewAnswersEnabled);
        testingMode = readFeatureFlag("TestingMode", R.string.TestingModeEnabled);
        emulatorMode = readFeatureFlag("EmulatorMode", R.string.EmulatorModeEnabled);
        loggingEnabled = readFeatureFlag("Logging", R.string.LoggingEnabled);

        // installStore keeps the raw resource text instead of being turned into a boolean.
        installStore = MyApplication.getAppContext().getString(R.string.InstallStore);



        return;
    }
    /***
     Return the shared FeatureFlags, creating it on first use.
     ***/
    public static FeatureFlags getInstance()
    {
        // Only the first call reads resources; later calls return the same object without
        // refreshing the static fields.
        if (instance == null){
            instance = new FeatureFlags();
        }
        return instance;
    }

    /**
     * Returns true only when the resource text equals TRUE ignoring case, so "true" or "True"
     * gives true while empty or any other text gives false; with no application context it returns
     * false without reading the resource.
     */
    private Boolean readFeatureFlag (String debugString, int resId)
    {
        String returnString = "";
        Boolean returnBoolean = false;

        Context context = MyApplication.getAppContext();

        if (context == null) {
            MyUtils.logDebug("***Features getFeatures" + debugString + ", NULL context");
            return returnBoolean;
        }
        else
            returnString = context.getString(resId);

        if (!(MyUtils.isNullOrEmpty(returnString)))
        {
            if ((returnString.toUpperCase()).equals("TRUE")) {
                returnBoolean = true;
            }
        }

        MyUtils.logDebug("***Features getFeatures" + debugString + ", returning " + returnBoolean);

        return returnBoolean;
    }

}
