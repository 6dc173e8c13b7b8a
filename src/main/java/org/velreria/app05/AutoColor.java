package org.velreria.app05;

import android.support.v4.graphics.ColorUtils;

/**
 * A colour an item derives, from a loaded image or else from the primary colour.
 */
public class AutoColor {
    private final int color;

    public AutoColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** True when light text reads better on this colour than dark text. */
    public boolean isDark() {
        return ColorUtils.calculateLuminance(color) < 0.5;
    }
}
