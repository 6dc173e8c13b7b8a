// Stand-in for the analytics service's client: it keeps what it is given locally (opt-out flag,
// hits, dispatch period, started-activity count) and sends nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

/** The analytics instance: holds the app-wide opt-out flag and hands out trackers. */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private boolean optOut;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public void setAppOptOut(boolean optOut) {
        this.optOut = optOut;
    }

    /** True when the app is opted out. */
    public boolean getAppOptOut() {
        return optOut;
    }

    public Tracker getTracker(String trackingId, String name) {
        return new Tracker(this);
    }
}
