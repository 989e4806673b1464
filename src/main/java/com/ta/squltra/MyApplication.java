/*
 * Stores the application in a static field for code that has no Activity, such as CategoryStats,
 * then initializes Firebase and the Audience Network ads SDK at process start.
 */
package com.ta.squltra;

import android.app.Application;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.FirebaseApp;

public class MyApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        FirebaseApp.initializeApp(this);

        AudienceNetworkAds.initialize(this);
    }
}
