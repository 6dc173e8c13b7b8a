/*
 * Binds a list-row layout to an Item. It shows the item's title, description and formatted date in
 * three text views, and hides the description and date views when the item reports it has none.
 * Clicks and long clicks on the root are passed to the item along with the current holder. Setters
 * and property-change callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the views
 * whose bits are set.
 */
package org.velreria.app05.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.velreria.app05.Item;
import org.velreria.app05.ItemViewHolder;
import org.velreria.app05.R;

public class ListTitleDescDate01Binding extends ViewDataBinding implements org.velreria.app05.generated.callback.OnClickListener.Listener,
        org.velreria.app05.generated.callback.OnLongClickListener.Listener {

    /**
     * With no included layouts here, mapBindings finds every view through its binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null means no views are picked up by id alone; all four bound views carry binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private Item mItem;
    private ItemViewHolder mHolder;
    /**
     * Stored by setPosition and setVariable, but no binding or callback in this class reads it.
     */
    private int mPosition;
    public final TextView itemDate;
    public final TextView itemDescription;
    public final ConstraintLayout itemRoot;
    public final TextView itemTitle;
    /**
     * Stored by its setter only; assigning it neither marks anything dirty nor requests a rebind.
     */
    private ListTitleDescDate01Binding mDefaultLayoutBinding;
    private final View.OnLongClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    /**
     * Pending-work bits, guarded by synchronized(this): 0x1 item replaced, 0x2
     * defaultLayoutBinding changed, 0x8 holder replaced, 0x10 title, 0x20 hasDescription, 0x40
     * description, 0x80 hasPubDate, 0x100 prettyPubDate, 0x200 full refresh. Starting at -1 sets
     * every bit, so the binding counts as pending until invalidateAll narrows it.
     */
    private long mDirtyFlags = -1;

    public ListTitleDescDate01Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable local slots: slot 0 holds the Item and slot 1 the
        // defaultLayoutBinding, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // The array is ordered by binding index: root 0, title 1, description 2, date 3. Each tag
        // is cleared once its view has been captured.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.itemDate = (TextView) bindings[3];
        this.itemDate.setTag(null);
        this.itemDescription = (TextView) bindings[2];
        this.itemDescription.setTag(null);
        this.itemRoot = (ConstraintLayout) bindings[0];
        this.itemRoot.setTag(null);
        this.itemTitle = (TextView) bindings[1];
        this.itemTitle.setTag(null);
        // Attaches this binding to the root view, so a later lookup on that view returns this
        // object.
        setRootTag(root);
        // listeners
        mCallback2 = new org.velreria.app05.generated.callback.OnLongClickListener(this);
        // Each listener wraps this binding and routes its event to _internalCallbackOnClick or
        // _internalCallbackOnLongClick. Both are attached to itemRoot only during a full refresh.
        mCallback1 = new org.velreria.app05.generated.callback.OnClickListener(this);
        // Replaces the -1 start value with only the full-refresh bit. Every view mask in
        // executeBindings includes that bit, so the first pass sets all texts, visibilities and
        // listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that executeBindings uses to clear the bits, so a
            // half-finished update is never seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 512 is 0x200, the full-refresh bit. Assigning it instead of OR-ing drops the other
            // bits, because 0x200 alone already forces every view update.
            mDirtyFlags = 512;
        }
        requestRebind();
    }

    public static ListTitleDescDate01Binding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ListTitleDescDate01Binding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry this layout's binding tag. Any other tag, including null, ends in a
        // RuntimeException.
        if (!"layout/list_title_desc_date_01_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListTitleDescDate01Binding(bindingComponent, view);
    }

    public static ListTitleDescDate01Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ListTitleDescDate01Binding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's XML layout params are not applied, then checks
        // the tag and binds the result.
        return bind(inflater.inflate(R.layout.list_title_desc_date_01, null, false), bindingComponent);
    }

    public static ListTitleDescDate01Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ListTitleDescDate01Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates and builds the binding itself. The parent supplies layout
        // params and receives the view only when attachToRoot is true.
        return android.databinding.DataBindingUtil.inflate(inflater, R.layout.list_title_desc_date_01, root, attachToRoot, bindingComponent);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the Item and 1 for the
        // defaultLayoutBinding. A true result tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((Item) object, fieldId);
            case 1 :
                return onChangeDefaultLayoutBinding((ListTitleDescDate01Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(Item item, int fieldId) {
        // fieldId 0 means any property of the item may have changed, so it sets the item bit 0x1,
        // which every view mask includes. A named property sets only its own bit. For example, a
        // title change sets 0x10, so only the 0x211 title block reads and writes.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1;
            }
            return true;
        }
        // item.title
        else if (fieldId == 51) {
            synchronized (this) {
                    mDirtyFlags |= 0x10;
            }
            return true;
        }
        // item.hasDescription
        else if (fieldId == 23) {
            synchronized (this) {
                    mDirtyFlags |= 0x20;
            }
            return true;
        }
        // item.description
        else if (fieldId == 22) {
            synchronized (this) {
                    mDirtyFlags |= 0x40;
            }
            return true;
        }
        // item.hasPubDate
        else if (fieldId == 24) {
            synchronized (this) {
                    mDirtyFlags |= 0x80;
            }
            return true;
        }
        // item.prettyPubDate
        else if (fieldId == 44) {
            synchronized (this) {
                    mDirtyFlags |= 0x100;
            }
            return true;
        }
        // Property ids not listed above are ignored and trigger no rebind.
        return false;
    }
    private boolean onChangeDefaultLayoutBinding(ListTitleDescDate01Binding DefaultLayoutBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    public Item getItem() {
        return mItem;
    }

    public void setItem(Item item) {
        // Moves the observer from the old item to the new one, so later changes on a previous item
        // no longer mark this row dirty.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        // 30 is the id of the item variable, the same id handled in setVariable.
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public ItemViewHolder getHolder() {
        return mHolder;
    }

    public void setHolder(ItemViewHolder Holder) {
        // The holder is read only by the click callbacks, so a new holder takes effect from the
        // next click.
        this.mHolder = Holder;
        synchronized (this) {
            mDirtyFlags |= 0x8;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public ListTitleDescDate01Binding getDefaultLayoutBinding() {
        return mDefaultLayoutBinding;
    }

    public void setDefaultLayoutBinding(ListTitleDescDate01Binding DefaultLayoutBinding) {
        this.mDefaultLayoutBinding = DefaultLayoutBinding;
    }
    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int Position) {
        this.mPosition = Position;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears it under the lock. Changes that arrive during this pass set
        // fresh bits and schedule another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // With a null item every read below is skipped. The texts are then set to null, and both
        // the description and the date views become GONE.
        final Item item = mItem;
        String itemPrettyPubDate = null;
        int itemDateVisibility = 0;
        int itemDescriptionAndroidVisibility = 0;
        CharSequence itemDescription = null;
        CharSequence itemTitle = null;
        boolean itemHasDescription = false;
        boolean itemHasPubDate = false;

        // 0x3f1 is the union of every mask below: the item bit 0x1, the five property bits 0x10 to
        // 0x100, and the full-refresh bit 0x200.
        if ((dirtyFlags & 0x3f1) != 0) {


            // Each block reads one property when its own bit, the item bit 0x1 or the full-refresh
            // bit 0x200 is set. Here 0x301 = 0x200 | 0x100 | 0x1, for prettyPubDate.
            if (((dirtyFlags & 0x301) != 0)) {

                    if (item != null) {
                        // read item.prettyPubDate
                        itemPrettyPubDate = item.getPrettyPubDate();
                    }
            }
            if (((dirtyFlags & 0x221) != 0)) {

                    if (item != null) {
                        // read item.hasDescription
                        itemHasDescription = item.getHasDescription();
                    }
                if((dirtyFlags & 0x221) != 0) {
                    if(itemHasDescription) {
                            dirtyFlags |= 0x2000;
                    }
                    else {
                            dirtyFlags |= 0x1000;
                    }
                }


                // read item.hasDescription ? View.VISIBLE : View.GONE
                itemDescriptionAndroidVisibility = itemHasDescription ? View.VISIBLE : View.GONE;
            }
            if (((dirtyFlags & 0x281) != 0)) {

                    if (item != null) {
                        // read item.hasPubDate
                        itemHasPubDate = item.getHasPubDate();
                    }
                if((dirtyFlags & 0x281) != 0) {
                    if(itemHasPubDate) {
                            dirtyFlags |= 0x800;
                    }
                    else {
                            dirtyFlags |= 0x400;
                    }
                }


                // read item.hasPubDate ? View.VISIBLE : View.GONE
                itemDateVisibility = itemHasPubDate ? View.VISIBLE : View.GONE;
            }
            if (((dirtyFlags & 0x211) != 0)) {

                    if (item != null) {
                        // read item.title
                        itemTitle = item.getTitle();
                    }
            }
            if (((dirtyFlags & 0x241) != 0)) {

                    if (item != null) {
                        // read item.description
                        itemDescription = item.getDescription();
                    }
            }

        }
        // The view writes reuse the same masks, so a view is touched only when its value was
        // computed above in this pass.
        if ((dirtyFlags & 0x281) != 0) {

            this.itemDate.setVisibility(itemDateVisibility);
        }
        if ((dirtyFlags & 0x301) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemDate, itemPrettyPubDate);
        }
        if ((dirtyFlags & 0x221) != 0) {

            this.itemDescription.setVisibility(itemDescriptionAndroidVisibility);
        }
        if ((dirtyFlags & 0x241) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemDescription, itemDescription);
        }
        // Listeners are attached only on a full refresh. They look up mItem when a click arrives,
        // so replacing the item needs no reattachment.
        if ((dirtyFlags & 0x200) != 0) {

            this.itemRoot.setOnClickListener(mCallback1);
            this.itemRoot.setOnLongClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x211) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, itemTitle);
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for ids this layout does not declare, telling the caller the variable was
        // not taken. Position must be a non-null Integer, because it is unboxed to int.
        switch(variableId) {
            // item
            case 30 :
                setItem((Item) variable);
                return true;
            // defaultLayoutBinding
            case 21 :
                setDefaultLayoutBinding((ListTitleDescDate01Binding) variable);
                return true;
            // position
            case 43 :
                setPosition((Integer) variable);
                return true;
            // holder
            case 26 :
                setHolder((ItemViewHolder) variable);
                return true;
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        final Item item = mItem;
        // Item and holder are copied into locals, so the null check and the call below both see
        // the same objects even if a setter runs meanwhile.
        final ItemViewHolder holder = mHolder;
        // item != null
        boolean itemJavaLangObjectNull = false;



        itemJavaLangObjectNull = (item) != (null);
        // A click arriving with no item bound is ignored. sourceId is not consulted, because
        // itemRoot is the only view using this listener.
        if (itemJavaLangObjectNull) {

            item.onClick(callbackArg_0, holder);
        }
    }
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        final Item item = mItem;
        final ItemViewHolder holder = mHolder;
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item.onLongClick(callbackArg_0, holder)
        boolean itemOnLongClickCallbackArg0Holder = false;



        itemJavaLangObjectNull = (item) != (null);
        // With no item the long click returns false and so is not reported as consumed; otherwise
        // the item's own result is returned.
        if (itemJavaLangObjectNull) {


            itemOnLongClickCallbackArg0Holder = item.onLongClick(callbackArg_0, holder);
            return itemOnLongClickCallbackArg0Holder;
        }
        return false;
    }
}
