package org.velreria.app05.generated.callback;

/**
 * Long-click listener of a binding: passes each long click on to the binding's callback.
 */
public final class OnLongClickListener implements android.view.View.OnLongClickListener {
    final Listener mListener;

    public OnLongClickListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean onLongClick(android.view.View callbackArg_0) {
        return mListener._internalCallbackOnLongClick(0, callbackArg_0);
    }

    public interface Listener {
        boolean _internalCallbackOnLongClick(int sourceId, android.view.View callbackArg_0);
    }
}
