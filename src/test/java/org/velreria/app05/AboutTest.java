/*
 * Drives the About screen under Robolectric: a website screen is built, its options menu's about
 * item is clicked, and the intent that click starts is used to build the About activity. One test
 * checks the text fields and the two visible sections, and that Up finishes the screen. The other
 * cuts the custom text down to its first link and taps it twice: first with activity resolution
 * checked, so the app has to report a toast, then with the check off, so the view intent is
 * recorded.
 */
package org.velreria.app05;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The About screen: opened from a screen's options menu, its fields, its links and Up. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fails at once if the menu item is not handled or the started intent names another class, so
     * each test starts from a real menu launch.
     */
    private AndromoAboutActivity openAboutFromMenu() {
        Website174408 screen = Robolectric.buildActivity(Website174408.class).setup().get();
        assertTrue(shadowOf(screen).clickMenuItem(R.id.about));
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(AndromoAboutActivity.class.getName(), about.getComponent().getClassName());
        return Robolectric.buildActivity(AndromoAboutActivity.class, about).setup().get();
    }

    private static String text(AndromoAboutActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutOpensFromTheMenuShowsItsFieldsAndUpClosesIt() {
        AndromoAboutActivity about = openAboutFromMenu();

        assertEquals("About Velreria", ((Toolbar) about.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Version 1.0", text(about, R.id.app_version));
        assertEquals("Developed by Sample Developer", text(about, R.id.app_developer));
        assertEquals("Build version 5.1.2/476", text(about, R.id.build_version));
        assertEquals("Copyright © 2018", text(about, R.id.copyright));
        // No test in this class changes the analytics preference, so the notice is expected to be
        // shown.
        assertEquals(View.VISIBLE, about.findViewById(R.id.analytics_notice).getVisibility());
        assertEquals(View.VISIBLE, about.findViewById(R.id.custom_text).getVisibility());

        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void customTextLinkWithNoAppToOpenItToastsFailedToOpen() {
        AndromoAboutActivity about = openAboutFromMenu();
        TextView customText = about.findViewById(R.id.custom_text);
        Spanned text = (Spanned) customText.getText();
        // Takes the first URL span; the test assumes the custom text holds at least one link.
        URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
        // Only the link is kept, so a tap at the left edge lands on it whatever the text measures.
        customText.setText(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)));
        // Lets the new text lay out before the tap needs the view's height.
        AppHost.idle();
        // With the check on, Robolectric makes startActivity throw when nothing resolves the
        // intent, which drives the app's failure toast.
        shadowOf(app).checkActivities(true);

        tapLeftEdge(customText);
        assertEquals("Failed to open http://localhost:8089/website174408.html",
                ShadowToast.getTextOfLatestToast());
        // The failed start leaves no recorded intent.
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the check off the start succeeds, and the view intent carries the link as its data.
        shadowOf(app).checkActivities(false);
        tapLeftEdge(customText);
        assertEquals("http://localhost:8089/website174408.html",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    /**
     * Sends a down and an up at x = 0 and half the view's height with the same time stamp, the
     * pair the text view's link handling needs to fire a click.
     */
    private static void tapLeftEdge(TextView view) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, y, 0));
    }
}
