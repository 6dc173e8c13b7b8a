package org.velreria.app05;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A LinkMovementMethod that shows a message instead of crashing when no app opens a tapped link.
 */
public class ErrorHandlingLinkMovementMethod extends LinkMovementMethod {
    private static ErrorHandlingLinkMovementMethod sInstance;

    /** A format with one %s for the link's URL. */
    private String mErrorMessage;

    public static ErrorHandlingLinkMovementMethod getInstance() {
        if (sInstance == null) sInstance = new ErrorHandlingLinkMovementMethod();
        return sInstance;
    }

    public static ErrorHandlingLinkMovementMethod withErrorMessage(String message) {
        getInstance().mErrorMessage = message;
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event);
        }
        // Find the tapped link the same way LinkMovementMethod does.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
        if (links.length == 0) {
            return super.onTouchEvent(widget, buffer, event);
        }
        // The link is opened here: URLSpan.onClick itself swallows a missing app (API 24 and later).
        try {
            widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links[0].getURL()))
                    .putExtra(Browser.EXTRA_APPLICATION_ID, widget.getContext().getPackageName()));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(widget.getContext(), String.format(mErrorMessage, links[0].getURL()), Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
