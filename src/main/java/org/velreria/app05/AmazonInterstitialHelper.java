/*
 * Supplies an interstitial helper for the InterstitialHelperBase contract that never loads or
 * shows anything. Initializers, readiness, show and shouldShowAds all return false, while destroy,
 * hide and the consent setter take no action.
 */
package org.velreria.app05;

import android.app.Activity;
import android.content.Context;

public class AmazonInterstitialHelper extends InterstitialHelperBase {
    /**
     * Fixed false and visible to the package and subclasses.
     */
    protected static final boolean AUDIO_INCLUDED = false;
    @SuppressWarnings("unused")
    private static final String TAG = "InterstitialHelperBaseBlank";

    @SuppressWarnings({"WeakerAccess", "unused"})
    public AmazonInterstitialHelper(String publisherKey) {
    }

    public static boolean initializeSDK(Context applicationContext) {
        return false;
    }

    public static boolean initializeSDK(Context applicationContext, String publisherKey) {
        return false;
    }

    public static void setPersonalizedAdsConsent(Context applicationContext, boolean consent) {
    }

    @Override
    protected void destroyInterstitial() {
    }

    @Override
    protected RunnableTiming getRunnableTiming() {
        // This is the only override that returns something other than false or nothing: a named
        // RunnableTiming value.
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
        // Reports not ready whatever context is passed.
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
}
