/*
 * Subclasses InterstitialHelperBase with hooks that all do nothing. Setup, readiness, permission
 * to show ads and display all answer false, and the static SDK and consent entry points are just
 * as inert.
 */
package org.velreria.app05;

import android.app.Activity;
import android.content.Context;

/**
 * No-op interstitial helper: every operation does nothing and reports failure.
 */
public class AppLovinInterstitialHelper extends InterstitialHelperBase {
    protected static final boolean AUDIO_INCLUDED = false;
    private static final String TAG = "InterstitialHelperBaseBlank";

    @Override
    protected void destroyInterstitial() {
    }

    @Override
    protected RunnableTiming getRunnableTiming() {
        // Returns a fixed timing value instead of false; what that value changes is decided in
        // InterstitialHelperBase.
        return RunnableTiming.HANDLED_BY_SUBCLASS;
    }

    @Override
    protected void hideInterstitial() {
    }

    @Override
    protected boolean initializeInterstitial(Activity activity) {
        return false;
    }

    @Override
    protected boolean isReadyToShowInterstitial(Context context) {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return false;
    }

    @Override
    protected boolean showInterstitial(Activity activity) {
        return false;
    }
    
    /**
     * The advertisement id is accepted but never stored, so nothing in this helper depends on it.
     */
    public AppLovinInterstitialHelper(String advertisementId) {
    }

    public static boolean initializeSDK(Context context) {
        return false;
    }

    public static void setPersonalizedAdsConsent(Context context, boolean hasConsent) {
    }

    /**
     * The player id is ignored as well, so this overload behaves exactly like the single-argument
     * one.
     */
    public static boolean initializeSDK(Context context, String playerId) {
        return false;
    }
}
