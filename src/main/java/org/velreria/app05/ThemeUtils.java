package org.velreria.app05;

import android.content.Context;
import android.content.res.TypedArray;

public final class ThemeUtils {

    /** The colour the context's theme gives the attribute (0 when unset). */
    public static int getColor(Context context, int attr) {
        TypedArray values = context.obtainStyledAttributes(new int[] { attr });
        int color = values.getColor(0, 0);
        values.recycle();
        return color;
    }
}
