/*
 * Supplies a banner-ad helper that fits the BannerHelperBase contract but never produces an ad:
 * both SDK initializers return false, the consent setter ignores its input, the resource and stub
 * IDs are 0, the view holder is null, and every initialize, insert or show call returns false.
 */
package org.velreria.app05;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AmazonHelper extends BannerHelperBase {
    @SuppressWarnings("unused")
    private static final String TAG = "BannerHelperBaseBlank";

    @SuppressWarnings({"WeakerAccess", "unused"})
    public AmazonHelper(String publisherKey) {
    }

    public static boolean initializeSDK(Context context) {
        return false;
    }

    /**
     * The publisher key is ignored, so this gives the same result as the one-argument form.
     */
    public static boolean initializeSDK(Context context, String publisherKey) {
        return false;
    }

    public static void setPersonalizedAdsConsent(Context context, boolean consent) {
    }

    @Override
    protected int getAdResourceID() {
        return 0;
    }

    @Override
    protected int getAdStubID() {
        return 0;
    }

    @Override
    public View getAdViewHolder(LayoutInflater inflater) {
        // The inflater is not used and no view is built, so any caller gets null.
        return null;
    }

    @Override
    protected boolean initializeAdView(Activity activity, View adView) {
        return false;
    }

    @Override
    public boolean insertAd(Activity activity, ViewGroup adsHolder, AdHelper.SlideDirection slideDirection) {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return false;
    }

    @Override
    public boolean showAdInViewStub(Activity activity) {
        return false;
    }
}
