// Stand-in for the Appodeal ad SDK (an ad service, not served by any registry here): it takes the
// app's calls, never loads an ad and never shows one.
package com.appodeal.ads;

import android.app.Activity;

import com.appodeal.ads.utils.Log;

public class Appodeal {
    public static void disableLocationPermissionCheck() {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static void setTesting(boolean testing) {
    }

    public static void setLogLevel(Log.LogLevel level) {
    }

    public static void cache(Activity activity, int adTypes) {
    }

    public static void muteVideosIfCallsMuted(boolean mute) {
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
    }

    public static BannerView getBannerView(Activity activity) {
        return new BannerView(activity);
    }

    public static boolean isLoaded(int adTypes) {
        return false;
    }

    public static boolean show(Activity activity, int adTypes) {
        return false;
    }
}
