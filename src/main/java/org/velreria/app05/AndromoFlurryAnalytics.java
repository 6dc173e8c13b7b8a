package org.velreria.app05;

import android.content.Context;

/**
 * Every method does nothing or returns false, so Flurry analytics reports as not included, not
 * enabled and with no active session. Tracking calls have no effect.
 */
public class AndromoFlurryAnalytics {
    private static final String TAG = "DisabledAndromoFlurryAnalytics";

    public static void initialize(Context context) {
        // This is a disabled stub - do nothing
    }

    public static boolean isFlurryAnalyticsEnabled() {
        // This is a disabled stub - always return false
        return false;
    }

    public static boolean isFlurryAnalyticsIncluded () {
        // This is a disabled stub - Flurry Analytics is disabled
        return false;
    }

    public static boolean isFlurryAnalyticsSessionActive () {
        // This is a disabled stub - Flurry Analytics is disabled
        return false;
    }

    public static void setFlurryAnalyticsEnabled(boolean isEnabled) {
        // This is a disabled stub - do nothing
    }

    public static void trackAppLaunchEvent() {
        // This is a disabled stub - do nothing
    }

    public static void trackBannerAdEvent() {
        // This is a disabled stub - do nothing
    }

    public static void trackInterstitialAdEvent() {
        // This is a disabled stub - do nothing
    }

    public static void trackPageViewCount() {
        // This is a disabled stub - do nothing
    }

    public static void trackPageViewEvent(String screenName) {
        // This is a disabled stub - do nothing
    }
}
