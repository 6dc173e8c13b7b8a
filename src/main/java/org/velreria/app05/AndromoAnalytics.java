package org.velreria.app05;

import android.content.Context;

import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * Global-tracking singleton that sends nothing until setContext has created a tracker. That needs
 * a non-null context and GLOBAL_TRACKING_ENABLED, which defaults to false.
 */
public class AndromoAnalytics {
    private static final String TAG = "AndromoAnalytics";

    // Turn global tracking on/off here
    private static boolean GLOBAL_TRACKING_ENABLED;

    // Turn on/off minimal tracking.  Tracking only happens at all if
    // GLOBAL_TRACKING_ENABLED is on.
    private static boolean MINIMAL_TRACKING_ONLY = true;

    // This is the tracking ID from Google Analytics for this one app
    private final static String GLOBAL_TRACKING_ID = "";

    // This is the internal key for the Tracker within Google Analytics
    private Tracker mTracker = null;

    // This is the internal key for the Google Analytics instance
    private GoogleAnalytics mGoogleAnalytics = null;

    // Save the app context for preferences
    private Context mContext = null;

    /**
     * Lazy loader with holder class inside AndromoAnalytics
     */
    private static class InstanceHolder {
        /**
         * The holder class loads on the first getInstance call, and class initialization
         * guarantees a single instance across threads.
         */
        public static final AndromoAnalytics INSTANCE = new AndromoAnalytics();
    }

    public static AndromoAnalytics getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AndromoAnalytics() {
    }

    public void activityStart(String action) {
        if (!isMinimalTrackingOnly()) sendView(action);
    }

    public void activityStop() {
        // Sends an empty category, action and label with value 0. An empty label is not null, so
        // it is not replaced with the package name.
        if (!isMinimalTrackingOnly()) sendEvent("", "", "", 0L);
    }

    public boolean getEnableAnalyticsFromPrefs() {
        return AnalyticsUtils.isAnalyticsEnabledInPrefs(mContext);
    }

    public boolean isMinimalTrackingOnly() {
        return MINIMAL_TRACKING_ONLY;
    }

    public boolean isTrackingEnabledInBuild() {
        return GLOBAL_TRACKING_ENABLED;
    }

    /**
     * Track an event
     *
     * @param label      The event label
     */
    public void sendEvent(String category,
                          String action,
                          String label,
                          Long value) {
        // Don't save events unless needed
        if (mTracker == null || !isTrackingEnabledInBuild()) return;

        // Set the label value to the package name if it is null
        if (label == null) label = "org.velreria.app05";

        // Send event
        mTracker.send(MapBuilder.createEvent(category, action, label, value).build());
    }

    /**
     * Track a screen view
     *
     */
    public void sendView(String action) {
        // Don't save events unless needed
        if (mTracker == null || !isTrackingEnabledInBuild() || isMinimalTrackingOnly()) return;

        // Send view once
        mTracker.set("&cd", action);
        mTracker.send(MapBuilder.createAppView().build());
    }

    public void setAppOptOut(boolean optOut) {
        if (mGoogleAnalytics != null) {
            mGoogleAnalytics.setAppOptOut(optOut);
        }
    }

    /**
     * Without a tracker instance, neither the opt-out nor the preference changes.
     */
    public void setAppOptOutAndSaveToPrefs(boolean optOut) {
        if (mGoogleAnalytics != null) {
            mGoogleAnalytics.setAppOptOut(optOut);
            setEnableAnalyticsInPrefs(!optOut);
        }
    }

    /**
     * Save the app context.  Also initialize preferences and opt-out status.
     *
     * @param context    The app's context
     */
    public void setContext(Context context) {
        // mContext stays null unless a tracker is created, so this one-time setup can still run on
        // a later call.
        boolean initializeGlobals = (mContext == null);

        // Initialize analytics services with given context
        if (context != null && isTrackingEnabledInBuild()) {
            // Keeps the application context so the singleton never holds an Activity.
            mContext = context.getApplicationContext();
            // Obtain the shared Tracker instance.
            mGoogleAnalytics = GoogleAnalytics.getInstance(context);
            mTracker = mGoogleAnalytics.getTracker(GLOBAL_TRACKING_ID, GLOBAL_TRACKING_ID);

            // Anonymize the IP address
            mTracker.set("&aip", "1");

            // Set the app version
            mTracker.set("&av", "5.1.2");
        }

        if (initializeGlobals && mTracker != null) {
            // If this is the first initialization save the opt-out status to the preferences
            boolean optOut = GoogleAnalytics.getInstance(mContext).getAppOptOut();
            // On first setup, the stored preference is made to mirror the current opt-out state.
            AnalyticsUtils.setEnableAnalyticsInPrefs(mContext, !optOut);

            // Set the dispatch interval
            GAServiceManager.getInstance().setLocalDispatchPeriod(300);

            // Enable Uncaught Exception Reporting
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(mTracker, GAServiceManager.getInstance(),
                    Thread.getDefaultUncaughtExceptionHandler(), mContext));
        }
    }

    /**
     * Save the enable analytics flag in the preferences
     *
     * @param value		New enable analytics value
     */
    public void setEnableAnalyticsInPrefs(boolean value) {
        AnalyticsUtils.setEnableAnalyticsInPrefs(mContext, value);
    }

}
