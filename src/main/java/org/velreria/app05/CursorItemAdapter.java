package org.velreria.app05;

import android.content.Context;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter over the rows of a Cursor. Each row becomes an item (getItemToBind) that
 * is bound into the row's data-binding layout.
 */
public abstract class CursorItemAdapter<T extends Item> extends RecyclerView.Adapter<ItemViewHolder> {

    private Cursor cursor;
    private final SingleLayoutPositionBinder binder;
    protected int backgroundType;
    protected boolean autoColorsEnabled;
    private boolean imageFallbackColorFromToolbar;
    private RecyclerView recyclerView;

    /**
     * colorSettingsName names a colour setting the items do not use here.
     */
    public CursorItemAdapter(Cursor cursor, SingleLayoutPositionBinder binder, int backgroundType,
                             boolean autoColorsEnabled, String colorSettingsName) {
        this.cursor = cursor;
        this.binder = binder;
        this.backgroundType = backgroundType;
        this.autoColorsEnabled = autoColorsEnabled;
    }

    public abstract T getItemToBind(Context context, Cursor cursor, int layoutId);

    protected abstract void onCreateItemBinding(ViewDataBinding binding);

    /**
     * Diffs the old rows against the new; oldIdColumn and newIdColumn are the `_id` column indexes
     * of each cursor.
     */
    protected abstract DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor,
                                                         int oldIdColumn, int newIdColumn);

    public Cursor getCursor() {
        return cursor;
    }

    /** The cursor moved to the position, or null when there is no row there. */
    public Cursor getCursor(int position) {
        if (cursor != null && cursor.moveToPosition(position)) {
            return cursor;
        }
        return null;
    }

    /**
     * Shows the new cursor's rows, animating only the rows that changed. The old cursor is not
     * closed here.
     */
    public void swapCursor(Cursor newCursor) {
        final Cursor oldCursor = cursor;
        cursor = newCursor;
        if (oldCursor == null || newCursor == null) {
            notifyDataSetChanged();
        } else {
            calculateDiff(oldCursor, newCursor, oldCursor.getColumnIndexOrThrow("_id"),
                          newCursor.getColumnIndexOrThrow("_id")).dispatchUpdatesTo(this);
        }
    }

    public void setImageFallbackColorFromToolbar(boolean fromToolbar) {
        this.imageFallbackColorFromToolbar = fromToolbar;
    }

    /** True when the theme of the list is not a light theme. */
    public boolean isDarkTheme() {
        final TypedValue value = new TypedValue();
        return recyclerView != null
                && recyclerView.getContext().getTheme().resolveAttribute(R.attr.isLightTheme, value, true)
                && value.data == 0;
    }

    /**
     * The colour of the toolbar in the list's window when set to be used and the toolbar has a
     * plain colour background, else 0.
     */
    public int toolbarColor() {
        if (imageFallbackColorFromToolbar && recyclerView != null) {
            final View toolbar = recyclerView.getRootView().findViewById(R.id.toolbar);
            if (toolbar != null && toolbar.getBackground() instanceof ColorDrawable) {
                return ((ColorDrawable) toolbar.getBackground()).getColor();
            }
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    /** The view type is the layout id of the position. */
    @Override
    public int getItemViewType(int position) {
        return binder.getLayoutId(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        final ViewDataBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        onCreateItemBinding(binding);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        cursor.moveToPosition(position);
        final T item = getItemToBind(holder.itemView.getContext(), cursor, binder.getLayoutId(position));
        // 30 is the binding id of the item variable, 43 of the position
        holder.binding.setVariable(30, item);
        holder.binding.setVariable(43, position);
        holder.binding.executePendingBindings();
    }
}
