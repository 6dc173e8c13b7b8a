/*
 * Binds the rss_details_main layout, which declares no data variables. It captures ten views by
 * binding index and wraps the app_bar and music_controls stubs in ViewStubProxy objects. Each
 * binding pass only forwards pending work to whatever bindings those stubs have inflated.
 * mDirtyFlags holds a single bit, set by invalidateAll and cleared at the start of
 * executeBindings.
 */
package org.velreria.app05.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.velreria.app05.R;

public class RssDetailsMainBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots 2 through 9 of the bindings array. Slots 0 and 1, the DrawerLayout
     * root and the CoordinatorLayout, are found through their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ViewStubProxy appBar;
    public final ImageView backgroundImage;
    public final FrameLayout bannerAdStaticContainer;
    public final View bannerDivider;
    public final View bannerScrim;
    public final Space bannerScrimStart;
    public final LinearLayout contentAdLayout;
    public final DrawerLayout drawerLayout;
    public final CoordinatorLayout mainContent;
    public final ViewStubProxy musicControls;
    /**
     * -1 keeps the binding pending until the constructor's invalidateAll sets the single bit 1.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.background_image, 2);
        sViewsWithIds.put(R.id.app_bar, 3);
        sViewsWithIds.put(R.id.music_controls, 4);
        sViewsWithIds.put(R.id.bannerScrimStart, 5);
        sViewsWithIds.put(R.id.bannerScrim, 6);
        sViewsWithIds.put(R.id.bannerDivider, 7);
        sViewsWithIds.put(R.id.bannerAdStaticContainer, 8);
        sViewsWithIds.put(R.id.contentAdLayout, 9);
    }

    public RssDetailsMainBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable local slots, since nothing is observed; onFieldChange accordingly
        // returns false for every input.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        // The proxy holds the stub until it is inflated. setContainingBinding links any binding
        // created from the stub's layout back to this one.
        this.appBar = new ViewStubProxy((ViewStub) bindings[3]);
        this.appBar.setContainingBinding(this);
        this.backgroundImage = (ImageView) bindings[2];
        this.bannerAdStaticContainer = (FrameLayout) bindings[8];
        this.bannerDivider = (View) bindings[7];
        this.bannerScrim = (View) bindings[6];
        this.bannerScrimStart = (Space) bindings[5];
        this.contentAdLayout = (LinearLayout) bindings[9];
        this.drawerLayout = (DrawerLayout) bindings[0];
        // Only the two tagged views have their tags cleared; the id-mapped views are not touched
        // here.
        this.drawerLayout.setTag(null);
        this.mainContent = (CoordinatorLayout) bindings[1];
        this.mainContent.setTag(null);
        this.musicControls = new ViewStubProxy((ViewStub) bindings[4]);
        this.musicControls.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    public static RssDetailsMainBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static RssDetailsMainBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view not tagged for rss_details_main, including one with a null tag, ends in a
        // RuntimeException.
        if (!"layout/rss_details_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RssDetailsMainBinding(bindingComponent, view);
    }

    public static RssDetailsMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static RssDetailsMainBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, then checks the tag and binds
        // the result.
        return bind(inflater.inflate(R.layout.rss_details_main, null, false), bindingComponent);
    }

    public static RssDetailsMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static RssDetailsMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.inflate(inflater, R.layout.rss_details_main, root, attachToRoot, bindingComponent);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and reports success while storing nothing.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the only dirty bit first. This layout has no expressions of its own, so the
            // remaining work is the stubs.
            mDirtyFlags = 0;
        }
        // When the stub has no binding it is skipped, so executeBindingsOn only receives a non-null value.
        if(this.appBar.getBinding() != null) {
            // Runs the stub binding's pending work now, as part of this pass.
            executeBindingsOn(this.appBar.getBinding());
        }
        if(this.musicControls.getBinding() != null) {
            executeBindingsOn(this.musicControls.getBinding());
        }
    }
}
