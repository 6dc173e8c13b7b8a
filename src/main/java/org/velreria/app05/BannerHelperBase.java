/*
 * Lists what AdManager needs from each ad service's banner helper.
 */
package org.velreria.app05;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** One ad service's banner. */
public abstract class BannerHelperBase {

    protected abstract int getAdResourceID();

    protected abstract int getAdStubID();

    public abstract View getAdViewHolder(LayoutInflater inflater);

    protected abstract boolean initializeAdView(Activity activity, View adView);

    /** True when a banner was put into adsHolder. */
    public abstract boolean insertAd(Activity activity, ViewGroup adsHolder, AdHelper.SlideDirection slideDirection);

    /**
     * AdManager checks this before it calls insertAd, and skips the helper when it is false.
     */
    protected abstract boolean shouldShowAds();

    /**
     * True when a banner was shown in the activity's view stub.
     */
    public abstract boolean showAdInViewStub(Activity activity);
}
