/*
 * Stand-in for Google Analytics for Android v2's app-level opt-out: it keeps the flag and sends nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();
    private boolean appOptOut;

    public interface AppOptOutCallback {
        void reportAppOptOut(boolean optOut);
    }

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void requestAppOptOut(AppOptOutCallback callback) {
        callback.reportAppOptOut(appOptOut);
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }
}
