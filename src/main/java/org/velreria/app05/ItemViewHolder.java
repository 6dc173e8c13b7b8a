/*
 * Recycler view holder built on a data binding. The binding's root becomes the item view, and the
 * holder stores itself in the binding as a variable so the layout can reference it. It also keeps
 * one image-loading request for the RequestHolder contract, which can be read back or replaced.
 */
package org.velreria.app05;

import android.databinding.ViewDataBinding;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.request.Request;

import java.util.Set;

public class ItemViewHolder extends RecyclerView.ViewHolder
        implements RequestHolder {
    private static final String TAG = "ItemViewHolder";

    public final ViewDataBinding binding;
    public Set<PaletteViewTarget> paletteTargets = new ArraySet<>();

    public ItemViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // 26 is the generated binding id of the view holder variable
        this.binding.setVariable(26, this);
    }

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public void setRequest(Request request) {
        this.request = request;
    }

    /**
     * Null until setRequest is first called; getRequest returns whatever was last stored.
     */
    private Request request;
}
