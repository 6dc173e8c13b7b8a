/*
 * Declares lookups that return individual views of a list item's data binding, hiding which
 * concrete binding class holds them.
 */
package org.velreria.app05;

import android.databinding.ViewDataBinding;
import android.view.View;

public interface ItemBindingUtils {
View getDateView(ViewDataBinding binding);
View getDescriptionView(ViewDataBinding binding);
View getImageView(ViewDataBinding binding);
View getRootView(ViewDataBinding binding);
View getScrimView(ViewDataBinding binding);
View getSubtitleView(ViewDataBinding binding);
View getTitleView(ViewDataBinding binding);
}
