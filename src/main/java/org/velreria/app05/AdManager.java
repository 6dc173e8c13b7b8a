package org.velreria.app05;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Puts ads on screens through the ad helpers. The helpers here are stand-ins for the ad services
 * and show nothing.
 */
public final class AdManager {
    private static final BannerHelperBase[] BANNER_HELPERS = {
            new AmazonHelper(""), new LeadBoltBannerHelper(0, "") };
    private static final InterstitialHelperBase[] INTERSTITIAL_HELPERS = {
            new AmazonInterstitialHelper(""), new AppLovinInterstitialHelper("") };

    public static void insertBannerAd(Activity activity, LinearLayout adLayout, boolean suppressAdMob) {
        insertBannerAd(activity, adLayout, AdHelper.SlideDirection.NONE, suppressAdMob);
    }

    /** The first helper that inserts a banner wins. No helper is AdMob's, so suppressAdMob skips none. */
    public static void insertBannerAd(Activity activity, LinearLayout adLayout,
                                      AdHelper.SlideDirection slideDirection, boolean suppressAdMob) {
        for (BannerHelperBase helper : BANNER_HELPERS) {
            if (helper.shouldShowAds() && helper.insertAd(activity, adLayout, slideDirection)) return;
        }
    }

    /** True when a helper showed an interstitial. */
    public static boolean showInterstitial(Activity activity) {
        for (InterstitialHelperBase helper : INTERSTITIAL_HELPERS) {
            if (helper.shouldShowAds() && helper.isReadyToShowInterstitial(activity)
                    && helper.showInterstitial(activity)) return true;
        }
        return false;
    }
}
