/*
 * Sets up Firebase Analytics once in the constructor and logs select-content events carrying the
 * caller's bundle.
 */
package com.ta.squltra;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsHelper{
    /**
     * Static, so each construction replaces the instance shared by all helpers; logSelectContent
     * needs a constructor call first.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    FirebaseAnalyticsHelper(Context context)
    {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        firebaseAnalytics.setMinimumSessionDuration(10000); //10 secs
        firebaseAnalytics.setSessionTimeoutDuration(300000); //5 minutes
    }

    public void logSelectContent (Bundle bundle)
    {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
