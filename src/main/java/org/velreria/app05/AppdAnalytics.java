package org.velreria.app05;

import android.content.Context;

import com.google.analytics.tracking.android.ak;
import com.google.analytics.tracking.android.u;
import com.google.analytics.tracking.android.z;

/**
 * A second global tracker, like AndromoAnalytics. AnalyticsUtils calls it only when
 * APPD_TRACKING_ENABLED, which is off in this build.
 */
public class AppdAnalytics {
    private static final AppdAnalytics INSTANCE = new AppdAnalytics();
    private static final String TRACKING_ID = "";

    private u mGoogleAnalytics;
    private ak mTracker;

    public static AppdAnalytics getInstance() {
        return INSTANCE;
    }

    public void activityStart(String action) {
        sendView(action);
    }

    public void activityStop() {
    }

    public void setAppOptOut(boolean optOut) {
        if (mGoogleAnalytics != null) mGoogleAnalytics.a(optOut);
    }

    public void sendView(String action) {
        if (mTracker == null) return;
        mTracker.a("&cd", action);
        mTracker.a(z.b().a());
    }

    public void sendEvent(String category, String action, String label, Long value) {
        if (mTracker != null) mTracker.a(z.a(category, action, label, value).a());
    }

    /** Creates the tracker on the first non-null context. */
    public void setContext(Context context) {
        if (context != null && mTracker == null) {
            mGoogleAnalytics = u.a(context);
            mTracker = mGoogleAnalytics.a(TRACKING_ID, TRACKING_ID);
        }
    }
}
