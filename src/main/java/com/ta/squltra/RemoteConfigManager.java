/*
 * Loads five settings, three booleans and two whole numbers, from Firebase Remote Config into
 * static FeatureFlags fields. initRemoteConfig creates the client, sets the minimum fetch interval
 * and the bundled XML defaults, and copies the values once the defaults are in place. fetchConfig
 * then fetches and activates the server values and copies them again on success. initRemoteConfig
 * must run first because it is the only place remoteConfig is assigned. In emulator mode, both ad
 * flags end up off after every fetch.
 */
package com.ta.squltra;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.ta.gkultra.R;

public class RemoteConfigManager {

    FirebaseRemoteConfig remoteConfig;

    public void fetchConfig(Context context){
        // context must be an Activity, or the cast throws ClassCastException. The listener is tied
        // to that activity, and the Tasks API removes it when the activity stops, so a fetch that
        // finishes later updates no flags.
        remoteConfig.fetchAndActivate().addOnCompleteListener((Activity) context,new OnCompleteListener<Boolean>() {

            @Override
            public void onComplete(Task<Boolean> task) {
                MyUtils utils = MyUtils.getInstance();
                if (task.isSuccessful()) {
                    // True when fetched values were activated. False means the active values were
                    // already current, and the flags are still read below.
                    boolean updated = task.getResult();
                    utils.logMessage("Config params updated: " + updated);
                    utils.logMessage("RemoteConfig fetch succeeded");
                    utils.logEvent("RemoteConfig","RemoteConfig Fetch Successful");
                    String FBAds_key = MyApplication.getAppContext().getString(R.string.FBAds_config_key);
                    // get key from string resource file
                    String AppodealAds_key = MyApplication.getAppContext().getString(R.string.AppodealAds_config_key);
                    // get key from string resource file
                    String AppRateUsageCount_key = MyApplication.getAppContext().getString(R.string.AppRateUsageCount_config_key);
                    // get key from string resource file
                    String AppRateRounds_key = MyApplication.getAppContext().getString(R.string.AppRateRounds_config_key);
                    // get key from string resource file
                    String AppRateEndGame_key = MyApplication.getAppContext().getString(R.string.AppRateEndGame_config_key);
                    if ( (FBAds_key != null)  &&  (AppodealAds_key != null)) {
                        FeatureFlags.facebookAdsEnabled = remoteConfig.getBoolean(FBAds_key);
                        FeatureFlags.appodealEnabled = remoteConfig.getBoolean(AppodealAds_key);
                        // getLong is narrowed to int, so values outside the int range wrap around.
                        FeatureFlags.appRateUsageCount = (int) remoteConfig.getLong(AppRateUsageCount_key);
                        FeatureFlags.appRateRounds = (int) remoteConfig.getLong(AppRateRounds_key);
                        FeatureFlags.appRateEndGame =  remoteConfig.getBoolean(AppRateEndGame_key);
                        MyUtils.logDebug("RemoteConfig fetch " + FBAds_key + ",   " + FeatureFlags.facebookAdsEnabled);
                        MyUtils.logDebug("RemoteConfig fetch AppoAds " + AppodealAds_key + ",  " + FeatureFlags.appodealEnabled);
                        MyUtils.logDebug("RemoteConfig init AppRateUsageCount key " + AppRateUsageCount_key + ",  " + FeatureFlags.appRateUsageCount);
                        MyUtils.logDebug("RemoteConfig init AppRateRounds key " + AppRateRounds_key + ",  " + FeatureFlags.appRateRounds);
                        MyUtils.logDebug("RemoteConfig init AppRateEndGame key " + AppRateEndGame_key + ",  " + FeatureFlags.appRateEndGame);
                    }
                    else
                    {
                        MyUtils.logDebug("RemoteConfig fetch returned null");
                    }
                } else {
                    utils.logMessage("RemoteConfig fetch failed");
                    utils.logEvent("RemoteConfig","RemoteConfig Fetch Failed");
                    if (FeatureFlags.emulatorMode)
                    { FeatureFlags.facebookAdsEnabled = false; FeatureFlags.appodealEnabled = false; }
                }
                // Runs after both success and failure, so in emulator mode both ad flags always
                // end off, whatever the server returned.
                if (FeatureFlags.emulatorMode)
                { FeatureFlags.facebookAdsEnabled = false; FeatureFlags.appodealEnabled = false; }
            }
        });
    }

    public void initRemoteConfig(){
        int minfetchInterval;

        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Fetches made within the interval are served from cached values. Emulator builds may
        // reach the server again after 120 seconds; other builds wait 43200 seconds, which is
        // twelve hours.
        minfetchInterval = FeatureFlags.emulatorMode ? 120:43200;
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(minfetchInterval).build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // The flags are copied only after the bundled defaults are set, so until this callback
        // runs FeatureFlags keeps its earlier values. getBoolean and getLong return the active
        // fetched value where one exists and the default otherwise.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener(task -> {
            String FBAds_key = MyApplication.getAppContext().getString(R.string.FBAds_config_key); // get key from string resource file
            String AppodealAds_key = MyApplication.getAppContext().getString(R.string.AppodealAds_config_key); // get key from string resource file
            String AppRateUsageCount_key  = MyApplication.getAppContext().getString(R.string.AppRateUsageCount_config_key);
            // get key from string resource file
            String AppRateRounds_key  = MyApplication.getAppContext().getString(R.string.AppRateRounds_config_key);
            // get key from string resource file
            String AppRateEndGame_key  = MyApplication.getAppContext().getString(R.string.AppRateEndGame_config_key);
            // get key from string resource file
            FeatureFlags.facebookAdsEnabled = remoteConfig.getBoolean(FBAds_key);
            FeatureFlags.appodealEnabled = remoteConfig.getBoolean(AppodealAds_key);
            FeatureFlags.appRateUsageCount = (int) remoteConfig.getLong(AppRateUsageCount_key);
            FeatureFlags.appRateRounds = (int) remoteConfig.getLong(AppRateRounds_key);
            FeatureFlags.appRateEndGame  =  remoteConfig.getBoolean(AppRateEndGame_key);
            MyUtils.logDebug("RemoteConfig init FBAds key " + FBAds_key + ",  " + FeatureFlags.facebookAdsEnabled);
            MyUtils.logDebug("RemoteConfig init AppoAds key " + AppodealAds_key + ",  " + FeatureFlags.appodealEnabled);
            MyUtils.logDebug("RemoteConfig init AppRateUsageCount key " + AppRateUsageCount_key + ",  " + FeatureFlags.appRateUsageCount);
            MyUtils.logDebug("RemoteConfig init AppRateRounds key " + AppRateRounds_key + ",  " + FeatureFlags.appRateRounds);
            MyUtils.logDebug("RemoteConfig init AppRateEndGame key " + AppRateEndGame_key + ",  " + FeatureFlags.appRateEndGame);
        });
    }

}
