/*
 * Maps a ListTitleDescDate01Binding to its views for ItemBindingUtils callers. Each instance
 * method checks that the binding has that generated type, casts it and delegates to a static
 * FromBinding helper; any other binding type yields null. The layout exposes title, description,
 * date and root views, while subtitle, image and scrim have no counterpart here and come back
 * null.
 */
package org.velreria.app05;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreria.app05.databinding.ListTitleDescDate01Binding;

public final class ListTitleDescDate01Utils implements ItemBindingUtils {
    public static final String TAG = "ListTitleDescDate01Utils";

    /**
     * Same pattern as all seven overrides: the instanceof guard avoids a ClassCastException when
     * another layout's binding is passed and returns null instead.
     */
    @Override
    public final TextView getTitleView(ViewDataBinding binding) {
        if (binding instanceof ListTitleDescDate01Binding) {

            return getTitleViewFromBinding((ListTitleDescDate01Binding) binding);
        }
        return null;
    }

    /**
     * Returns null for every input, because the helper it delegates to has no subtitle view to
     * give.
     */
    @Override
    public final TextView getSubtitleView(ViewDataBinding binding) {
        if (binding instanceof ListTitleDescDate01Binding) {

            return getSubtitleViewFromBinding((ListTitleDescDate01Binding) binding);
        }
        return null;
    }

    @Override
    public final TextView getDescriptionView(ViewDataBinding binding) {
        if (binding instanceof ListTitleDescDate01Binding) {

            return getDescriptionViewFromBinding((ListTitleDescDate01Binding) binding);
        }
        return null;
    }

    @Override
    public final TextView getDateView(ViewDataBinding binding) {
        if (binding instanceof ListTitleDescDate01Binding) {

            return getDateViewFromBinding((ListTitleDescDate01Binding) binding);
        }
        return null;
    }

    /**
     * Like the subtitle and scrim lookups, this yields null whatever binding is passed.
     */
    @Override
    public final ImageView getImageView(ViewDataBinding binding) {
        if (binding instanceof ListTitleDescDate01Binding) {

            return getImageViewFromBinding((ListTitleDescDate01Binding) binding);
        }
        return null;
    }

    /**
     * The return type is narrowed to ConstraintLayout, which Java permits when overriding a method
     * declared to return View.
     */
    @Override
    public final ConstraintLayout getRootView(ViewDataBinding binding) {
        if (binding instanceof ListTitleDescDate01Binding) {

            return getRootViewFromBinding((ListTitleDescDate01Binding) binding);
        }
        return null;
    }

    @Override
    public final View getScrimView(ViewDataBinding binding) {
        if (binding instanceof ListTitleDescDate01Binding) {

            return getScrimViewFromBinding((ListTitleDescDate01Binding) binding);
        }
        return null;
    }

	/**
	 * The static helpers can be called directly when the caller already holds the typed binding,
	 * which skips the instanceof check; those that read fields need a non-null binding.
	 */
	public static TextView getTitleViewFromBinding(ListTitleDescDate01Binding binding) {
		return binding.itemTitle;
	}

	public static TextView getSubtitleViewFromBinding(ListTitleDescDate01Binding binding) {
		return null;
	}

	public static TextView getDescriptionViewFromBinding(ListTitleDescDate01Binding binding) {
		return binding.itemDescription;
	}

	public static TextView getDateViewFromBinding(ListTitleDescDate01Binding binding) {
		return binding.itemDate;
	}

	public static ImageView getImageViewFromBinding(ListTitleDescDate01Binding binding) {
		return null;
	}

	/**
	 * itemRoot is the generated field for the layout's root, typed as ConstraintLayout.
	 */
	public static ConstraintLayout getRootViewFromBinding(ListTitleDescDate01Binding binding) {
		return binding.itemRoot;
	}

	public static View getScrimViewFromBinding(ListTitleDescDate01Binding binding) {
		return null;
	}

}
