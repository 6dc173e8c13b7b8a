/*
 * Checks how screens feed the analytics tracker. Starting a screen counts it as active and records
 * one appview hit, and an event adds one more hit. Stopping drops the count to zero and starts the
 * tracker's timer, which a new start clears. With the enable_analytics preference off, the client
 * is opted out, no hit is added and the About notice is hidden. Hits are counted before and after
 * each step because the client keeps them across tests.
 */
package org.velreria.app05;

import android.app.Application;
import android.view.View;

import android.support.v7.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Screens' start and stop, views and events reaching the analytics client's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private EasyTracker tracker;

    /** The stand-in keeps its state across tests: start each one opted in, with no screen counted. */
    @Before
    public void noStartedScreen() {
        GoogleAnalytics.getInstance(app).setAppOptOut(false);
        tracker = EasyTracker.getInstance(app);
        // Clearing the timer and zeroing the count undoes whatever an earlier test's screens left
        // behind.
        tracker.clearExistingTimer();
        tracker.activitiesActive = 0;
    }

    /** Hits queued or already dispatched. */
    private static int hits() {
        // Counts queued and dispatched hits together, so a dispatch between two reads does not
        // change the total.
        return GAServiceManager.getInstance().hits.size() + GAServiceManager.getInstance().sent.size();
    }

    private static Map<String, String> lastHit() {
        // The last queued hit; it is read only right after a step that adds one, since an empty
        // list would give index -1.
        return GAServiceManager.getInstance().hits.get(GAServiceManager.getInstance().hits.size() - 1);
    }

    @Test
    public void screenStartAndStopReachTheClientAndItsViewAndEventsAreRecorded() {
        int before = hits();
        ActivityController<Website174433> screen = Robolectric.buildActivity(Website174433.class).setup();
        assertEquals(1, tracker.activitiesActive);
        assertNull(tracker.timer);
        // Starting the screen adds exactly one hit, an appview for the screen named Website.
        assertEquals(before + 1, hits());
        assertEquals("appview", lastHit().get("&t"));
        assertEquals("Website", lastHit().get("&cd"));

        AnalyticsUtils.trackAdMobClicked();
        assertEquals(before + 2, hits());
        assertEquals("Clicked", lastHit().get("&ea"));

        // Stopping the only active screen brings the count to zero and starts the timer; starting
        // it again clears the timer.
        screen.pause().stop();
        assertEquals(0, tracker.activitiesActive);
        assertNotNull(tracker.timer);
        screen.start();
        assertEquals(1, tracker.activitiesActive);
        assertNull(tracker.timer);
    }

    @Test
    public void analyticsPreferenceOffOptsOutHidesTheAboutNoticeAndRecordsNothing() {
        // commit writes synchronously, so the screen built next already reads the value as off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_analytics", false).commit();
        int before = hits();

        Robolectric.buildActivity(Rss44786.class).setup();
        // Building the screen applies the preference, here as an opt-out of the client.
        assertTrue(GoogleAnalytics.getInstance(app).getAppOptOut());
        AnalyticsUtils.trackAdMobReceived();
        assertEquals(before, hits());

        AndromoAboutActivity about = Robolectric.buildActivity(AndromoAboutActivity.class).setup().get();
        assertEquals(View.GONE, about.findViewById(R.id.analytics_notice).getVisibility());
    }

    @Test
    public void stopWithoutStartKeepsTheCountAtZeroAndStartsTheWait() {
        // Only created and never started, so the count is zero before the stop.
        Website174408 screen = Robolectric.buildActivity(Website174408.class).create().get();

        AnalyticsUtils.activityStop(screen);

        // The stop does not take the count below zero, yet it still starts the timer.
        assertEquals(0, tracker.activitiesActive);
        assertNotNull(tracker.timer);
    }
}
