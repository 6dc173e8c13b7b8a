/*
 * Callback that receives a clicked view together with its ItemViewHolder.
 */
package org.velreria.app05;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, ItemViewHolder holder);
}
