// Stand-in for the analytics service's client: it keeps what it is given locally (opt-out flag,
// hits, dispatch period, started-activity count) and sends nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

/** The analytics instance: holds the app-wide opt-out flag and hands out trackers. */
public class u {
    private static u instance;
    private boolean optOut;

    public static synchronized u a(Context context) {
        if (instance == null) instance = new u();
        return instance;
    }

    public void a(boolean optOut) {
        this.optOut = optOut;
    }

    /** True when the app is opted out. */
    public boolean c() {
        return optOut;
    }

    public ak a(String trackingId, String name) {
        return new ak(this);
    }
}
