/*
 * Translates between the app's four binding layouts and their generated binding classes, in three
 * directions: a root view's tag to a layout id, a layout id plus an inflated view to its binding,
 * and a binding variable id to its name. A caller reads the tag with getLayoutId first, then
 * passes that id to getDataBinder, so both switches must list the same four layouts. An unknown
 * tag gives 0 and an unknown layout gives null.
 */
package android.databinding;

import android.view.View;

import org.velreria.app05.R;
import org.velreria.app05.databinding.GridSquareTitleAuto01Binding;
import org.velreria.app05.databinding.ListTitleDescDate01Binding;
import org.velreria.app05.databinding.RssDetailsMainBinding;
import org.velreria.app05.databinding.RssMainBinding;

/**
 * Maps the app's binding layouts to their binding classes, for DataBindingUtil.
 */
public class DataBinderMapper {
    // The app's minimum SDK; ViewDataBinding reads it to decide how it tags views.
    public static final int TARGET_MIN_SDK = 14;

    public DataBinderMapper() {
    }

    /**
     * Picks the binding class by layout id and lets it bind the already inflated view; each case
     * must match a tag in getLayoutId.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.rss_main:
                return RssMainBinding.bind(view, bindingComponent);
            case R.layout.rss_details_main:
                return RssDetailsMainBinding.bind(view, bindingComponent);
            case R.layout.list_title_desc_date_01:
                return ListTitleDescDate01Binding.bind(view, bindingComponent);
            case R.layout.grid_square_title_auto_01:
                return GridSquareTitleAuto01Binding.bind(view, bindingComponent);
        }
        // null tells the caller this id is not one of the app's binding layouts.
        return null;
    }

    // No layout here has a merge root, so none binds several views.
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Tags follow the form the cases show, for example "layout/rss_main_0" gives
     * R.layout.rss_main.
     */
    public int getLayoutId(String tag) {
        // A view without a tag is not a binding layout, so it gets the same 0 as an unmatched tag.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/rss_main_0":
                return R.layout.rss_main;
            case "layout/rss_details_main_0":
                return R.layout.rss_details_main;
            case "layout/list_title_desc_date_01_0":
                return R.layout.list_title_desc_date_01;
            case "layout/grid_square_title_auto_01_0":
                return R.layout.grid_square_title_auto_01;
        }
        return 0;
    }

    /**
     * Names a binding variable id; for example 30 gives "item" and 43 gives "position", the two
     * ids CursorItemAdapter sets. Ids not listed give null.
     */
    public String convertBrIdToString(int id) {
        switch (id) {
            case 0: return "_all";
            case 3: return "auto1";
            case 17: return "backgroundColor";
            case 18: return "backgroundIndex";
            case 21: return "defaultLayoutBinding";
            case 22: return "description";
            case 23: return "hasDescription";
            case 24: return "hasPubDate";
            case 26: return "holder";
            case 30: return "item";
            case 43: return "position";
            case 44: return "prettyPubDate";
            case 45: return "primaryColor";
            case 51: return "title";
        }
        return null;
    }
}
