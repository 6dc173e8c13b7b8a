/*
 * Holds one shared tracker, reached through getInstance, and forwards screen views and events to
 * it. setContext must run before anything is sent. Until then the tracker is null, and every send
 * call returns without sending.
 */
package org.velreria.app05;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * A second global tracker, like AndromoAnalytics. AnalyticsUtils calls it only when
 * APPD_TRACKING_ENABLED, which is off in this build.
 */
public class AppdAnalytics {
    private static final AppdAnalytics INSTANCE = new AppdAnalytics();
    private static final String TRACKING_ID = "";

    private GoogleAnalytics mGoogleAnalytics;
    private Tracker mTracker;

    public static AppdAnalytics getInstance() {
        return INSTANCE;
    }

    public void activityStart(String action) {
        sendView(action);
    }

    /**
     * Nothing to end per screen; only the start sends a view.
     */
    public void activityStop() {
    }

    public void setAppOptOut(boolean optOut) {
        if (mGoogleAnalytics != null) mGoogleAnalytics.setAppOptOut(optOut);
    }

    public void sendView(String action) {
        if (mTracker == null) return;
        // Sets the screen name field on the tracker, so the app view sent next is reported under
        // action.
        mTracker.set("&cd", action);
        mTracker.send(MapBuilder.createAppView().build());
    }

    public void sendEvent(String category, String action, String label, Long value) {
        if (mTracker != null) mTracker.send(MapBuilder.createEvent(category, action, label, value).build());
    }

    /** Creates the tracker on the first non-null context. */
    public void setContext(Context context) {
        // Later calls keep the first tracker, because the null check makes them do nothing.
        if (context != null && mTracker == null) {
            mGoogleAnalytics = GoogleAnalytics.getInstance(context);
            mTracker = mGoogleAnalytics.getTracker(TRACKING_ID, TRACKING_ID);
        }
    }
}
