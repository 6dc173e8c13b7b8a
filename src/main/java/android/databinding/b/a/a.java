package android.databinding.b.a;

import android.view.View;

/**
 * Click listener of a binding: passes each click on to the binding's callback.
 */
public final class a implements View.OnClickListener {
    final a_2 mListener;

    public a(a_2 listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(0, callbackArg_0);
    }

    public interface a_2 {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
