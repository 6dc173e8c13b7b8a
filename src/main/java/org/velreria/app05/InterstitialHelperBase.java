package org.velreria.app05;

import android.app.Activity;
import android.content.Context;

/** One ad service's full-screen (interstitial) ad. */
public abstract class InterstitialHelperBase {

    /** When the action waiting on the ad runs; HANDLED_BY_SUBCLASS leaves it to the helper. */
    public enum RunnableTiming { HANDLED_BY_SUBCLASS }

    protected abstract void destroyInterstitial();

    protected abstract RunnableTiming getRunnableTiming();

    protected abstract void hideInterstitial();

    protected abstract boolean initializeInterstitial(Activity activity);

    protected abstract boolean isReadyToShowInterstitial(Context context);

    protected abstract boolean shouldShowAds();

    /** True when the ad was shown. */
    protected abstract boolean showInterstitial(Activity activity);
}
