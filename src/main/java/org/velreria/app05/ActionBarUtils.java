package org.velreria.app05;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

public final class ActionBarUtils {

    /** Up from a feed entry returns to the existing feed screen instead of stacking a new one. */
    public static Intent getUpIntentForContentActivity(Activity activity, Class<?> feedActivityClass) {
        Intent intent = new Intent(activity, feedActivityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /** "" when the index is outside the titles array. */
    public static String getActivityTitleFromIndex(Context context, int index, int titlesResId) {
        String[] titles = context.getResources().getStringArray(titlesResId);
        return (index >= 0 && index < titles.length) ? titles[index] : "";
    }

    /** -1 when the activity's class is not in the array. */
    public static int getActivityIndexFromClassNamesArray(Activity activity, int classNamesResId) {
        String[] classNames = activity.getResources().getStringArray(classNamesResId);
        return Arrays.asList(classNames).indexOf(activity.getClass().getName());
    }
}
