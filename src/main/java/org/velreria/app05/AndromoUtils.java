package org.velreria.app05;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class AndromoUtils {

    /** Gives an interstitial ad the chance to show, then starts the intent. */
    public static void startActivityWithInterstitial(Activity activity, Intent intent) {
        AdManager.showInterstitial(activity);
        activity.startActivity(intent);
    }

    /** "" when the package info cannot be read. */
    public static String getVersionNameFromPackage(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
