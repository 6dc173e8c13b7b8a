package org.velreria.app05.generated.callback;

/**
 * Click listener of a binding: passes each click on to the binding's callback.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;

    public OnClickListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(0, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
    }
}
