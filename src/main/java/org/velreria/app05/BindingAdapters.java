package org.velreria.app05;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

/**
 * Setters the item bindings call for their colour attributes. A null value (no item bound)
 * leaves the view as it is.
 */
public final class BindingAdapters {

    public static void setBackgroundColor(View view, AutoColor color) {
        if (color != null) {
            view.setBackgroundColor(color.getColor());
        }
    }

    public static void setTextColor(TextView view, ColorStateList colors) {
        if (colors != null) {
            view.setTextColor(colors);
        }
    }
}
