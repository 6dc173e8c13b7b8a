package org.velreria.app05;

import android.view.MenuItem;

/**
 * Shows a spinner in place of a menu item (the refresh item) while something loads.
 */
public final class MenuItemCompat {

    public static void startActionProgress(MenuItem item) {
        item.setActionView(R.layout.actionbar_progress);
    }

    public static void stopActionProgress(MenuItem item) {
        item.setActionView(null);
    }
}
