/*
 * Long-click callback that receives the view and its ItemViewHolder and returns a boolean result.
 */
package org.velreria.app05;

import android.view.View;

public interface ItemLongClickListener {
    boolean onItemLongClick(View view, ItemViewHolder holder);
}
