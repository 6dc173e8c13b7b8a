package org.velreria.app05;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GAUsage;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.Timer;

/** A class to wrap to and manage all analytics. */
@SuppressWarnings("SameParameterValue")
public final class AnalyticsUtils {
    @SuppressWarnings("unused")
    private static final String TAG = "AnalyticsUtils";

    // Whether or not to use the user analytics
    private static boolean USER_TRACKING_ENABLED = true;

    // Whether or not to use the Andromo global analytics
    private static boolean GLOBAL_TRACKING_ENABLED = false;

    // Whether or not to use the Appditto analytics
    private static boolean APPD_TRACKING_ENABLED = false;

    // Saved context used by the trackers
    private static Context mContext;

    // Tag for success preference
    private static final String ENABLE_ANALYTICS = "enable_analytics";

    /* Generate all strings in one place */
    private static final String ANALYTICS = "Analytics";
    private static final String DISABLED_IN_PREFS = "Disabled in Prefs";
    private static final String ENABLED_IN_PREFS = "Enabled in Prefs";

    private static final String ADMOB = "AdMob";
    private static final String CLICKED = "Clicked";
    private static final String FAILED_NOTHING_RECEIVED = "Failed (Nothing Received)";
    private static final String RECEIVED = "Received";

    /*** UTILITY METHODS ***/

    static void activityStart(Activity activity, String action) {
        if (USER_TRACKING_ENABLED) EasyTracker.getInstance(activity).activityStart(activity);
        if (GLOBAL_TRACKING_ENABLED) AndromoAnalytics.getInstance().activityStart(action);
        if (APPD_TRACKING_ENABLED) AppdAnalytics.getInstance().activityStart(action);
    }

    /**
     * Must pair with activityStart from the same activity, so that the started-activity count
     * stays balanced.
     */
    static void activityStop(Activity activity) {
        if (USER_TRACKING_ENABLED) {
            EasyTracker easyTracker = EasyTracker.getInstance(activity);
            GAUsage.getInstance().setUsage(GAUsage.Field.EASY_TRACKER_ACTIVITY_STOP);

            // Decrease the count of started activities
            easyTracker.activitiesActive--;
            // Clamped so a stop without a matching start cannot drive the count negative; a
            // negative count would keep the zero check below from ever firing.
            easyTracker.activitiesActive = Math.max(0, easyTracker.activitiesActive);
            easyTracker.lastOnStopTime = easyTracker.clock.currentTimeMillis();

            // When no activity is left, wait a second for the next activity start
            if (easyTracker.activitiesActive == 0) {
                // Each time the count reaches zero, a new Timer and task are created and stored in
                // timer and timerTask.
                easyTracker.clearExistingTimer();
                easyTracker.timerTask = easyTracker.new NotInForegroundTimerTask();
                easyTracker.timer = new Timer("waitForActivityStart");
                easyTracker.timer.schedule(easyTracker.timerTask, 1000L);
            }
        }
        if (GLOBAL_TRACKING_ENABLED) AndromoAnalytics.getInstance().activityStop();
        if (APPD_TRACKING_ENABLED) AppdAnalytics.getInstance().activityStop();
    }

    /** Handle preference change - this should be handled by each of the analytics providers */
    static void handlePreferenceChange(Context context, boolean optOut) {
        // Do global disable
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context);
        googleAnalytics.setAppOptOut(optOut);

        // Log status update, depending on whether or not it's enabled
        if (GLOBAL_TRACKING_ENABLED) {
            // On opt-out, the "Disabled" event is sent before the tracker is opted out. On opt-in,
            // the "Enabled" event is sent after. Either way the event goes out while that tracker
            // still accepts it.
            if (optOut) {
                trackEvent(ANALYTICS, DISABLED_IN_PREFS, null, null);
                GAServiceManager.getInstance().dispatchLocalHits();
            }
            AndromoAnalytics.getInstance().setAppOptOut(optOut);
            if (!optOut) trackEvent(ANALYTICS, ENABLED_IN_PREFS, null, null);
        } else if (APPD_TRACKING_ENABLED) {
            if (optOut) {
                trackEvent(ANALYTICS, DISABLED_IN_PREFS, null, null);
                GAServiceManager.getInstance().dispatchLocalHits();
            }
            AppdAnalytics.getInstance().setAppOptOut(optOut);
            if (!optOut) trackEvent(ANALYTICS, ENABLED_IN_PREFS, null, null);
        }
    }

    /**
     * Initialize the google analytics system
     */
    static void initializeAnalytics(Context context) {
        // Set up opt-out status
        if (AnalyticsUtils.isAnalyticsEnabledInBuild()) {
            // True when the preference has never been stored, so analytics starts enabled.
            boolean enableAnalytics = AnalyticsUtils.isAnalyticsEnabledInPrefs(context);

            // Opt out if we don't want to enable analytics
            GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context);
            googleAnalytics.setAppOptOut(!enableAnalytics);
        }
    }

    static boolean isAnalyticsEnabledInBuild() {
        return USER_TRACKING_ENABLED || GLOBAL_TRACKING_ENABLED || APPD_TRACKING_ENABLED;
    }

    /**
     * False without a context or preferences, otherwise the stored flag, defaulting to true.
     */
    static boolean isAnalyticsEnabledInPrefs(Context context) {
        // It's disabled if either we don't have a context or there is no prefs
        if (context == null) return false;
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (myPrefs == null) return false;

        // Get the preference value
        return myPrefs.getBoolean(ENABLE_ANALYTICS, true);
    }

    static boolean isAppdTrackingEnabledInBuild() { return APPD_TRACKING_ENABLED; }

    static boolean isGlobalTrackingEnabledInBuild() { return GLOBAL_TRACKING_ENABLED; }

    static boolean isUserTrackingEnabledInBuild() { return USER_TRACKING_ENABLED; }

    /** Send analytics view - call for list item selection to keep category and
     * custom dimension clear and accurate. */
    static void sendView(String category, String action) {
        // Track user defined view
        if (USER_TRACKING_ENABLED && mContext != null) {
            // The user tracker gets the category as the "&cd" value, while the global trackers
            // below get the action.
            Tracker tracker = EasyTracker.getInstance(mContext);

            // Set category
            tracker.set("&cd", category);

            // Send data
            tracker.send(MapBuilder.createAppView().build());
        }

        // Also track the view with the global trackers
        if (GLOBAL_TRACKING_ENABLED) AndromoAnalytics.getInstance().sendView(action);
        if (APPD_TRACKING_ENABLED) AppdAnalytics.getInstance().sendView(action);
    }

    /** Save the context */
    static void setContext(Context context) {
        // Until this is called with a non-null context, trackUserEvent, trackUserView and sendView
        // send nothing to the user tracker.
        AnalyticsUtils.mContext = context;
        if (GLOBAL_TRACKING_ENABLED) AndromoAnalytics.getInstance().setContext(context);
        if (APPD_TRACKING_ENABLED) AppdAnalytics.getInstance().setContext(context);
    }

    /** Set the enable analytics flag in prefs */
    static void setEnableAnalyticsInPrefs(Context context, boolean newEnableAnalytics) {
        // Skip if we don't have a context or there is no prefs
        if (context == null) return;
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (myPrefs == null) return;

        // Get an editor, set the value and commit
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean(ENABLE_ANALYTICS, newEnableAnalytics);
        // commit writes synchronously and its success result is ignored.
        // setEnableAnalyticsInPrefsApply avoids blocking the calling thread.
        editor.commit();
    }

    /** Set the enable analytics flag in prefs, saving it asynchronously */
    static void setEnableAnalyticsInPrefsApply(Context context, boolean newEnableAnalytics) {
        // Skip if we don't have a context or there is no prefs
        if (context == null) return;
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (myPrefs == null) return;

        // Get an editor, set the value and apply
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean(ENABLE_ANALYTICS, newEnableAnalytics);
        // apply writes in the background and reports no result.
        editor.apply();
    }

    /** Set the initial app opt-out / analytics in prefs state. */
    static void setInitialAnalyticsAppOptOut(Context context) {
        // Opts out whenever any analytics is enabled in the build, regardless of the stored
        // preference.
        if (AnalyticsUtils.isAnalyticsEnabledInBuild()) {
            // Set just once
            GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context);
            googleAnalytics.setAppOptOut(true);
        }
    }

    /** Track an AdMob clicked analytics event. */
    static void trackAdMobClicked() {
        trackEvent(ADMOB, CLICKED, null, null);
    }

    /** Track an AdMob failed analytics event. */
    static void trackAdMobFailed() {
        trackEvent(ADMOB, FAILED_NOTHING_RECEIVED, null, null);
    }

    /** Track an AdMob received analytics event. */
    static void trackAdMobReceived() {
        trackEvent(ADMOB, RECEIVED, null, null);
    }

    /** Track an Andromo global event */
    static void trackAndromoEvent(String category, String action, String label, Long value) {
        // Events are dropped while minimal tracking is on, even with global tracking enabled.
        if (GLOBAL_TRACKING_ENABLED) {
            if (!AndromoAnalytics.getInstance().isMinimalTrackingOnly()) {
                AndromoAnalytics.getInstance().sendEvent(category, action, label, value);
            }
        }
    }

    /** Track an Andromo global view */
    static void trackAndromoView(String action) {
        if (GLOBAL_TRACKING_ENABLED) AndromoAnalytics.getInstance().sendView(action);
    }

    /** Track an Appditto event */
    static void trackAppdEvent(String category, String action, String label, Long value) {
        if (APPD_TRACKING_ENABLED) AppdAnalytics.getInstance().sendEvent(category, action, label, value);
    }

    /** Track an Appditto view */
    static void trackAppdView(String action) {
        if (APPD_TRACKING_ENABLED) AppdAnalytics.getInstance().sendView(action);
    }

    /**  Track the event - utility method to collect common code */
    static void trackEvent(String category, String action, String label, Long value) {
        // Track user defined event
        trackUserEvent(category, action, label, value);

        // Track global event
        trackAndromoEvent(category, action, label, value);

        // Track App Ditto event
        trackAppdEvent(category, action, label, value);
    }

    /** Track an event from the user - Google Analytics */
    static void trackUserEvent(String category, String action, String label, Long value) {
        if (USER_TRACKING_ENABLED && mContext != null) {
            EasyTracker.getInstance(mContext).send(MapBuilder.createEvent(category, action, label, value).build());
        }
    }

    /** Track a view from the user - Google Analytics */
    static void trackUserView(String action) {
        // Unlike sendView, here the action string itself becomes the "&cd" value.
        if (USER_TRACKING_ENABLED && mContext != null) {
            Tracker tracker = EasyTracker.getInstance(mContext);

            // Set category
            tracker.set("&cd", action);

            // Send data
            tracker.send(MapBuilder.createAppView().build());
        }
    }
}
