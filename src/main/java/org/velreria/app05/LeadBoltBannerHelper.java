/*
 * Banner helper whose overrides all do nothing. Initialization, showing and inserting ads return
 * false, shouldShowAds is false, both ids are 0, the ad view holder is null and the consent setter
 * ignores its input, so nothing is shown through this class.
 */
package org.velreria.app05;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LeadBoltBannerHelper extends BannerHelperBase {
	private static final String TAG = "BannerHelperBaseBlank";

	public static boolean initializeSDK(Context context) {
		return false;
	}

	public static boolean initializeSDK(Context context, String testDeviceID) {
		return false;
	}

	/**
	 * Both arguments are discarded and no state is kept, so any values may be passed.
	 */
	public LeadBoltBannerHelper(int adStubID, String testDeviceId) {}

	@Override
	public boolean showAdInViewStub(Activity parentActivity) {
		return false;
	}

	@Override
	public boolean insertAd(Activity parentActivity, ViewGroup parentViewGroup, AdHelper.SlideDirection slideDirection) {
		return false;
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
	protected boolean shouldShowAds() {
		return false;
	}

	@Override
	public View getAdViewHolder(LayoutInflater inflater) {
		return null;
	}

	@Override
	protected boolean initializeAdView(final Activity activity, final View rootView) {
		return false;
	}

	public static void setPersonalizedAdsConsent(Context context, boolean personalizedAdsConsent) {
		return;
	}
}
