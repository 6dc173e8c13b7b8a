package org.velreria.app05;

import android.app.Activity;
import android.content.Context;

/**
 * Every method does nothing or returns false, so callers such as the about screen treat Firebase
 * analytics as neither included nor enabled.
 */
@SuppressWarnings("unused")
public class AndromoFirebaseAnalytics {
    private static final String TAG = "DisabledAndromoFirebaseAnalytics";

    public static void initialize(Context context) {
        // This is a disabled stub - do nothing
    }

    public static boolean isFirebaseAnalyticsEnabledInPrefs(Context context) {
        // This is a disabled stub - always return false
        return false;
    }

    static void disableFirebaseAnalyticsInPrefs(Context context) {
        // This is a disabled stub - do nothing
    }

    public static void handlePreferenceChange(boolean isEnabled) {
        // This is a disabled stub - do nothing
    }

    public static void recordEvent(String categoryStr, String labelStr, String actionStr, String screenNameStr, String replaceWithKey) {
        // This is a disabled stub - do nothing
    }

    public static void recordScreenView(Activity activity, String screenName, String replaceWithKey) {
        // This is a disabled stub - do nothing
    }

    public static boolean isFirebaseAnalyticsIncluded () {
        // This is a disabled stub - Firebase analytics is disabled
        return false;
    }
}
