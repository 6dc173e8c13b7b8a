/*
 * Robolectric tests that drive the six feed activities through their download, list and refresh
 * behaviour. Each test sets up an activity, reads the service Intent it started from the shadow
 * application, then has AppHost run the started services so the result reaches the screen's
 * RecyclerView, its refresh menu item or its SwipeRefreshLayout. The order matters:
 * peekNextStartedService leaves an intent queued for runStartedServices to execute, while
 * getNextStartedService removes it and is used to check whether any service was started. The open
 * and text helpers keep activity setup and row-text reading the same in every test.
 */
package org.velreria.app05;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The six feed screens: opening, listing, the refresh spinner and the refresh triggers. */
@RunWith(RobolectricTestRunner.class)
public class FeedScreenTest {

    /**
     * Set in setUp before each test and used for string lookups, the shadow service queue,
     * broadcasts and the content resolver.
     */
    private Application application;

    @Before
    public void setUp() throws Exception {
        // Called before any screen is opened, because setting up a feed screen is what starts its
        // download.
        AppHost.startFeedServer();
        application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void eachFeedScreenDownloadsItsFeedAndListsItsEntriesNewestFirstWithDates() throws Exception {
        // screens and urls are parallel arrays: urls[i] is the feed URL resource expected from
        // screens[i], so both must keep the same order and length.
        Class<?>[] screens = { Rss44783.class, Rss44784.class, Rss44785.class, Rss44786.class,
                Rss44788.class, Rss44791.class };
        int[] urls = { R.string.Rss44783_rss_feed_url, R.string.Rss44784_rss_feed_url,
                R.string.Rss44785_rss_feed_url, R.string.Rss44786_rss_feed_url,
                R.string.Rss44788_rss_feed_url, R.string.Rss44791_rss_feed_url };
        for (int i = 0; i < screens.length; i++) {
            Activity screen = open(screens[i]);
            // Peeked rather than taken, so the intent is still queued when runStartedServices
            // executes it.
            Intent download = shadowOf(application).peekNextStartedService();
            assertEquals(application.getString(urls[i]), download.getStringExtra("URL"));
            AppHost.runStartedServices(application);
            RecyclerView list = screen.findViewById(R.id.list);
            // idleUntil reports whether the condition came true; at least three rows are required
            // so the ordering loop below compares more than one pair.
            assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() >= 3));

            Cursor rows = ((CursorItemAdapter<?>) list.getAdapter()).getCursor();
            String previous = null;
            // Pubdates are compared as strings, which matches time order only for zero-padded
            // year-first text; each value must be less than or equal to the one before, so equal
            // dates pass.
            for (rows.moveToFirst(); !rows.isAfterLast(); rows.moveToNext()) {
                String pubdate = rows.getString(rows.getColumnIndexOrThrow("pubdate"));
                assertTrue(previous == null || previous.compareTo(pubdate) >= 0);
                previous = pubdate;
            }
            // The first laid-out row must show the cursor's first row, which the date check above
            // proved is the newest.
            View first = list.getChildAt(0);
            rows.moveToFirst();
            assertEquals(rows.getString(rows.getColumnIndexOrThrow("title")), text(first, R.id.item_title));
            assertEquals(rows.getString(rows.getColumnIndexOrThrow("summary")),
                    text(first, R.id.item_description));
            // The date is only required to be non-empty, because its text is formatted by the item
            // rather than copied from the cursor.
            assertFalse(text(first, R.id.item_date).isEmpty());
        }
    }

    @Test
    public void refreshSpinnerShowsWhileTheFeedLoadsAndStopsOnFeedProcessed() throws Exception {
        Activity screen = open(Rss44783.class);
        AppHost.idle();
        // Looked up after idling so the options menu has been created.
        final MenuItem refresh = shadowOf(screen).getOptionsMenu().findItem(R.id.refresh);
        assertNull(refresh.getActionView());
        final List<View> whileLoading = new ArrayList<>();
        IntentFilter starting = new IntentFilter("org.velreria.app05.intent.action.FEED_STARTING");
        starting.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered for FEED_STARTING with CATEGORY_DEFAULT; it captures the refresh item's
        // action view at the moment the download announces it has started.
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                whileLoading.add(refresh.getActionView());
            }
        }, starting);

        AppHost.runStartedServices(application);

        // Exactly one starting broadcast arrived during the run, and at that moment the item
        // showed an action view, which was cleared again once the run finished.
        assertEquals(1, whileLoading.size());
        assertNotNull(whileLoading.get(0));
        assertNull(refresh.getActionView());
    }

    @Test
    public void refreshMenuAndPullToRefreshDownloadAgainWithinFiveMinutes() throws Exception {
        Activity screen = open(Rss44788.class);
        // Finishing the first download makes the menu click below a second download within five
        // minutes.
        AppHost.runStartedServices(application);

        shadowOf(screen).clickMenuItem(R.id.refresh);
        Intent fromMenu = shadowOf(application).peekNextStartedService();
        assertEquals(application.getString(R.string.Rss44788_rss_feed_url), fromMenu.getStringExtra("URL"));
        AppHost.runStartedServices(application);

        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        // Turned on first so the final assertion shows that the screen itself switched the spinner
        // off after the download.
        swipe.setRefreshing(true);
        // Reads SwipeRefreshLayout's private listener field and calls the screen's registered
        // listener directly, as a pull gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        Intent fromPull = shadowOf(application).peekNextStartedService();
        assertEquals(application.getString(R.string.Rss44788_rss_feed_url), fromPull.getStringExtra("URL"));
        AppHost.runStartedServices(application);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void openingOrResumingWithinFiveMinutesOfTheLastRefreshDoesNotDownload() throws Exception {
        // setup runs create, start and resume, so this first open starts a download.
        ActivityController<Rss44785> controller = Robolectric.buildActivity(Rss44785.class).setup();
        AppHost.runStartedServices(application);

        // getNextStartedService takes from the queue, so null means neither the resume nor the
        // reopen started a download.
        controller.pause().resume();
        assertNull(shadowOf(application).getNextStartedService());
        controller.pause().stop().destroy();
        open(Rss44785.class);
        assertNull(shadowOf(application).getNextStartedService());

        // once the last refresh is over five minutes old, the next open downloads again
        ContentValues old = new ContentValues();
        // An update with no selection changes every channel row, making the last refresh far older
        // than five minutes.
        old.put("last_update", "2000-01-01 00:00:00");
        application.getContentResolver().update(RSSFeed.Channels.CONTENT_URI, old, null, null);
        open(Rss44785.class);
        assertNotNull(shadowOf(application).getNextStartedService());
    }

    @Test
    public void refreshAfterVisitingAnotherFeedScreenDownloadsThisScreensFeed() throws Exception {
        ActivityController<Rss44783> first = Robolectric.buildActivity(Rss44783.class).setup();
        // The channel id carried by the first screen's download, or -1 if the extra is absent,
        // kept to compare with the later refresh.
        long channel = shadowOf(application).peekNextStartedService().getLongExtra("CHANNEL_ID", -1);
        AppHost.runStartedServices(application);
        first.pause();
        // The second screen is set up while the first is only paused, and runs its own download.
        ActivityController<Rss44784> second = Robolectric.buildActivity(Rss44784.class).setup();
        AppHost.runStartedServices(application);
        second.pause().stop().destroy();
        first.resume();

        shadowOf(first.get()).clickMenuItem(R.id.refresh);

        Intent download = shadowOf(application).getNextStartedService();
        assertNotNull(download);
        assertEquals(application.getString(R.string.Rss44783_rss_feed_url), download.getStringExtra("URL"));
        // The refresh must reuse the first screen's URL and channel id, not those of the screen
        // visited in between.
        assertEquals(channel, download.getLongExtra("CHANNEL_ID", -1));
    }

    /**
     * The unchecked cast lets elements of a Class<?> array be passed to buildActivity.
     */
    @SuppressWarnings("unchecked")
    private static Activity open(Class<?> screen) {
        return Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
    }

    /**
     * Returns an empty string for a view that is not VISIBLE, so a hidden field counts as empty.
     */
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }
}
