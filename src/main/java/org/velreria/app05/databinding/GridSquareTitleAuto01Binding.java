/*
 * Binds one grid cell, made of a square image, a title and a clickable root, to an Item, and keeps
 * those views in step with it. Setters and observed-property callbacks OR bits into mDirtyFlags
 * under the object's lock and ask for a rebind. executeBindings later takes and clears those bits,
 * recomputes only the values whose masks match, and pushes them into the views. Clicks on the root
 * reach the current item together with the stored holder.
 */
package org.velreria.app05.databinding;

import android.content.res.ColorStateList;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreria.app05.AutoColor;
import org.velreria.app05.BindingAdapters;
import org.velreria.app05.Item;
import org.velreria.app05.ItemViewHolder;
import org.velreria.app05.R;

public class GridSquareTitleAuto01Binding extends ViewDataBinding implements org.velreria.app05.generated.callback.OnClickListener.Listener,
        org.velreria.app05.generated.callback.OnLongClickListener.Listener {
    /**
     * Always null, because this layout has no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the textArea id to slot 3 of the array that mapBindings returns, so that view is found
     * by id rather than by a binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    private GridSquareTitleAuto01Binding mDefaultLayoutBinding;
    private final View.OnLongClickListener mCallback4;
    private final View.OnClickListener mCallback3;
    /**
     * Bit set: 0x1 is the item reference, 0x2 is defaultLayoutBinding, 0x8 is the holder, 0x10 to
     * 0x100 are observed item properties, and 0x200 is a full rebind.
     */
    private long mDirtyFlags;
    private ItemViewHolder mHolder;
    private Item mItem;
    private int mPosition;
    public final ImageView itemImage;
    public final ConstraintLayout itemRoot;
    public final TextView itemTitle;
    public final View textArea;
    
    public GridSquareTitleAuto01Binding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        // The 2 is the number of observable slots: slot 0 is the item and slot 1 is
        // defaultLayoutBinding, matching the ids used in onFieldChange and updateRegistration.
        super(bindingComponent, view, 2);
        this.mDirtyFlags = -1L;
        // Returns the four views in the order of their binding indexes; slots 0 to 2 are tagged
        // views and slot 3 comes from sViewsWithIds.
        final Object[] array = ViewDataBinding.mapBindings(bindingComponent, view, 4, GridSquareTitleAuto01Binding.sIncludes, GridSquareTitleAuto01Binding.sViewsWithIds);
        this.itemImage = (ImageView)array[1];
        // Clears the binding tag, which was only needed to locate the view.
        this.itemImage.setTag(null);
        this.itemRoot = (ConstraintLayout)array[0];
        this.itemRoot.setTag(null);
        this.itemTitle = (TextView)array[2];
        this.itemTitle.setTag(null);
        this.textArea = (View)array[3];
        this.setRootTag(view);
        this.mCallback4 = new org.velreria.app05.generated.callback.OnLongClickListener(this);
        this.mCallback3 = new org.velreria.app05.generated.callback.OnClickListener(this);
        // Replaces the -1 set above with the single 0x200 bit. Every mask in executeBindings
        // includes that bit, so the first pass sets every view and attaches the listeners.
        this.invalidateAll();
    }
    
    public static GridSquareTitleAuto01Binding bind(final View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    
    /**
     * Accepts only a root view tagged with this layout's binding tag and throws a RuntimeException
     * otherwise, for example when given a view from another layout.
     */
    public static GridSquareTitleAuto01Binding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/grid_square_title_auto_01_0".equals(view.getTag())) {
            return new GridSquareTitleAuto01Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    public static GridSquareTitleAuto01Binding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    
    public static GridSquareTitleAuto01Binding inflate(final LayoutInflater layoutInflater, final android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no parent layout params are applied and the view is not
        // attached.
        return bind(layoutInflater.inflate(R.layout.grid_square_title_auto_01, null, false), bindingComponent);
    }
    
    public static GridSquareTitleAuto01Binding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    
    public static GridSquareTitleAuto01Binding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToRoot, final android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.inflate(layoutInflater, R.layout.grid_square_title_auto_01, viewGroup, attachToRoot, bindingComponent);
    }
    
    /**
     * Only fieldId 0 (the whole object changed) marks the dependent views dirty. Returning true
     * makes the base class schedule a rebind.
     */
    private boolean onChangeDefaultLayoutBinding(final GridSquareTitleAuto01Binding defaultLayoutBinding, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
            return true;
        }
    }
    
    /**
     * Each observed property of the item gets its own dirty bit, so a change to one property
     * recomputes only the views that read it. For example, fieldId 51 sets 0x100, which is in
     * masks 0x301 and 0x3F3, so only the title is reloaded.
     */
    private boolean onChangeItem(final Item item, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 17) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == 45) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        if (fieldId == 18) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
                return true;
            }
        }
        if (fieldId == 3) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
                return true;
            }
        }
        if (fieldId == 51) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final void _internalCallbackOnClick(final int sourceId, final View view) {
        final Item item = this.mItem;
        final ItemViewHolder holder = this.mHolder;
        if (item != null) {
            item.onClick(view, holder);
        }
    }
    
    @Override
    public final boolean _internalCallbackOnLongClick(final int sourceId, final View view) {
        final Item item = this.mItem;
        final ItemViewHolder holder = this.mHolder;
        // Returns false with no item bound, so the long click is not consumed.
        return item != null && item.onLongClick(view, holder);
    }
    
    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        // Taking and zeroing the flags under the lock means any change made during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final Item item = this.mItem;
        final GridSquareTitleAuto01Binding defaultLayoutBinding = this.mDefaultLayoutBinding;
        AutoColor auto1 = null;
        Item.ImageInfo.Builder imageSrc = null;
        CharSequence title = null;
        AutoColor backgroundColor = null;
        ColorStateList textColor = null;
        // Each bit of dirtyFlags marks a bound property whose views must be refreshed.
        if ((dirtyFlags & 0x3F3L) != 0x0L) {
            // Mask 0x281 is the item reference, field 3 and full rebind.
            if ((dirtyFlags & 0x281L) != 0x0L && item != null) {
                auto1 = item.getAuto1();
            }
            // Mask 0x261 adds fields 45 (0x20) and 18 (0x40). With a null item, imageSrc stays
            // null and loadImageSrc receives null.
            if ((dirtyFlags & 0x261L) != 0x0L) {
                int backgroundIndex = 0;
                int primaryColor = 0;
                if (item != null) {
                    backgroundIndex = item.getBackgroundIndex();
                    primaryColor = item.getPrimaryColor();
                }
                Item.ImageInfo.Builder imageBuilder;
                ColorStateList placeholderColor;
                if (item != null) {
                    imageBuilder = item.squareImage(backgroundIndex);
                    placeholderColor = item.placeholderColor(primaryColor, this.getRoot().getContext());
                }
                else {
                    imageBuilder = null;
                    placeholderColor = null;
                }
                if (imageBuilder != null) {
                    // Each builder step is skipped if the previous one gave null. Only a non-null
                    // chain reaches imageSrc.
                    imageBuilder = imageBuilder.backgroundIndex(1);
                }
                if (imageBuilder != null) {
                    imageBuilder = imageBuilder.fallbackBackgroundColor(primaryColor);
                }
                if (imageBuilder != null) {
                    imageSrc = imageBuilder.fallbackTint(placeholderColor);
                }
            }
            if ((dirtyFlags & 0x301L) != 0x0L && item != null) {
                title = item.getTitle();
            }
            // 0x213 includes 0x2, so a new defaultLayoutBinding re-reads backgroundColor for the
            // root background. The inner 0x211 check excludes 0x2, so the text color is kept. For
            // example, flags of 0x2 rebuild the background, and flags of 0x10 rebuild both.
            if ((dirtyFlags & 0x213L) != 0x0L) {
                if (item != null) {
                    backgroundColor = item.getBackgroundColor();
                }
                if ((dirtyFlags & 0x211L) != 0x0L && item != null) {
                    textColor = item.almostPrimaryTextColor(backgroundColor, this.itemTitle);
                }
            }
        }
        Drawable background = null;
        // Computed outside the block above but with the same mask, so backgroundColor here is
        // either freshly read or null when the item is null.
        if ((dirtyFlags & 0x213L) != 0x0L && item != null) {
            background = item.background(backgroundColor, this.itemRoot, defaultLayoutBinding);
        }
        if ((dirtyFlags & 0x261L) != 0x0L) {
            Item.loadImageSrc(this.itemImage, imageSrc);
        }
        if ((dirtyFlags & 0x281L) != 0x0L) {
            BindingAdapters.setBackgroundColor(this.itemImage, auto1);
        }
        // Listeners are attached only on a full rebind. They read mItem and mHolder at click time,
        // so later item or holder changes need no reattachment.
        if ((dirtyFlags & 0x200L) != 0x0L) {
            this.itemRoot.setOnClickListener(this.mCallback3);
            this.itemRoot.setOnLongClickListener(this.mCallback4);
        }
        if ((dirtyFlags & 0x213L) != 0x0L) {
            // View.setBackground exists from API 16. Older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.itemRoot.setBackground(background);
            }
            else {
                this.itemRoot.setBackgroundDrawable(background);
            }
        }
        if ((dirtyFlags & 0x301L) != 0x0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, title);
        }
        if ((dirtyFlags & 0x211L) != 0x0L) {
            BindingAdapters.setTextColor(this.itemTitle, textColor);
        }
    }
    
    public GridSquareTitleAuto01Binding getDefaultLayoutBinding() {
        return this.mDefaultLayoutBinding;
    }
    
    public ItemViewHolder getHolder() {
        return this.mHolder;
    }
    
    public Item getItem() {
        return this.mItem;
    }
    
    public int getPosition() {
        return this.mPosition;
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including 0x8 from setHolder, counts as pending even though no view
            // reads that bit.
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because 0x200 alone selects every update.
            this.mDirtyFlags = 512L;
        }
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
            case 1: {
                return this.onChangeDefaultLayoutBinding((GridSquareTitleAuto01Binding)object, fieldId);
            }
            case 0: {
                return this.onChangeItem((Item)object, fieldId);
            }
        }
    }
    
    public void setDefaultLayoutBinding(final GridSquareTitleAuto01Binding defaultLayoutBinding) {
        // Moves the observation in slot 1 from the old binding to the new one, so its changes
        // arrive through onFieldChange.
        this.updateRegistration(1, defaultLayoutBinding);
        this.mDefaultLayoutBinding = defaultLayoutBinding;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(21);
        super.requestRebind();
    }
    
    public void setHolder(final ItemViewHolder holder) {
        this.mHolder = holder;
        synchronized (this) {
            // The 0x8 bit is in no mask checked by executeBindings, so this triggers a pass that
            // updates no view. The holder matters only to the click callbacks.
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(26);
        super.requestRebind();
    }
    
    public void setItem(final Item item) {
        // Switches observation in slot 0 to the new item before storing it, so property changes on
        // the old item no longer mark this binding dirty.
        this.updateRegistration(0, item);
        this.mItem = item;
        synchronized (this) {
            // Setting bit 0x1 matches every item-derived mask (0x281, 0x261, 0x301, 0x213, 0x211),
            // so a new item refreshes the image, the colors, the background and the title, but not
            // the listeners.
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(30);
        super.requestRebind();
    }
    
    /**
     * Only stores the value: no dirty bit, no notification and no rebind, since no view uses it.
     */
    public void setPosition(final int position) {
        this.mPosition = position;
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Returns true only for the four known variable ids. Unknown ids return false and leave
        // the state unchanged.
        if (30 == variableId) {
            this.setItem((Item)variable);
        }
        else if (21 == variableId) {
            this.setDefaultLayoutBinding((GridSquareTitleAuto01Binding)variable);
        }
        else if (43 == variableId) {
            // Unboxes the Integer, so a null value throws NullPointerException.
            this.setPosition((Integer)variable);
        }
        else {
            if (26 != variableId) {
                return false;
            }
            this.setHolder((ItemViewHolder)variable);
        }
        return true;
    }
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.textArea, 3);
    }
}
