package android.databinding.b.a;

import android.view.View;

/**
 * Long-click listener of a binding: passes each long click on to the binding's callback.
 */
public final class b implements View.OnLongClickListener {
    final a mListener;

    public b(a listener) {
        mListener = listener;
    }

    @Override
    public boolean onLongClick(View callbackArg_0) {
        return mListener._internalCallbackOnLongClick(0, callbackArg_0);
    }

    public interface a {
        boolean _internalCallbackOnLongClick(int sourceId, View callbackArg_0);
    }
}
