/*
 * Runs RssService the way a feed screen starts it, against sample feeds served over HTTP on port
 * 8089, and reads back what the service stored in the entries provider. The tests cover RSS 2.0
 * with module elements and xml:base, RDF and Atom feeds, the start and end broadcasts, the
 * per-channel refresh date kept in shared preferences, and feeds that answer 404 or are malformed.
 * Each test goes through refresh, which runs the service to completion and then collects the
 * channel's rows keyed by title. Tests that need separate results use different channel ids.
 */
package org.velreria.app05;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** RssService as a feed screen starts it: the three feed formats, the refresh date, bad feeds. */
@RunWith(RobolectricTestRunner.class)
public class RssServiceTest {

    /**
     * Base URL of the local feed server; tests append a feed file name, and the broadcasts are
     * expected to carry the full URL.
     */
    private static final String FEEDS = "http://localhost:8089/";

    private Application application;

    /**
     * Broadcasts received since setUp, each recorded as action, URL and STARTING extra, in order
     * of arrival.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Feeds are fetched over HTTP, so the server must be running before any refresh.
        AppHost.startFeedServer();
        application = RuntimeEnvironment.getApplication();
        // Registers one receiver per action with the default category, so FEED_STARTING and
        // FEED_PROCESSED are both recorded in the same list.
        for (final String action : new String[] { "FEED_STARTING", "FEED_PROCESSED" }) {
            IntentFilter filter = new IntentFilter("org.velreria.app05.intent.action." + action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            application.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The STARTING extra defaults to false when it is absent, so a broadcast
                    // without it is still recorded as "false".
                    broadcasts.add(action + " " + intent.getStringExtra("URL") + " "
                            + intent.getBooleanExtra("STARTING", false));
                }
            }, filter);
        }
    }

    @Test
    public void rss2ItemsReachTheColumns() {
        // Rows are keyed by title, so each title looked up below must be unique within channel 1.
        Map<String, Map<String, String>> rows = refresh("rss44783.xml", 1);

        Map<String, String> ferry = rows.get("Ferry timetable changes for winter");
        assertEquals("http://localhost:8089/rss44783/ferry-timetable.html", ferry.get("link"));
        // The description keeps the item's HTML, while the summary holds the same text with the
        // tags removed.
        assertEquals("<p>The winter timetable starts next week with fewer evening crossings.</p>",
                ferry.get("description"));
        assertEquals("The winter timetable starts next week with fewer evening crossings.",
                ferry.get("summary"));
        // Dates are stored as text in the form 2026-12-14 09:30:00.
        assertEquals("2026-12-14 09:30:00", ferry.get("pubdate"));
        assertEquals("http://localhost:8089/rss44783/ferry-timetable.html", ferry.get("guid"));
        assertEquals("http://localhost:8089/rss44783/ferry.jpg", ferry.get("thumb"));
        Map<String, String> lights = rows.get("Market square lights switched on");
        assertEquals("2026-12-11 23:05:00", lights.get("pubdate"));
        // A guid that is not a link is stored as it stands.
        assertEquals("rss44783-market-lights", lights.get("guid"));
        // The item's media URL, here an mp3, is stored in media_link.
        assertEquals("http://localhost:8089/rss44783/lights.mp3", lights.get("media_link"));
        // no media of its own: the channel image
        Map<String, String> library = rows.get("Library extends opening hours");
        assertEquals("2026-12-01 05:00:00", library.get("pubdate"));
        assertEquals("http://localhost:8089/rss44783/logo.png", library.get("thumb"));
    }

    @Test
    public void rss2ModuleElementsAndXmlBaseReachTheColumns() {
        // Feed rss44786 carries its full content in a module element; the crumble item has only
        // that content, yet its description still comes out as the HTML paragraph.
        Map<String, Map<String, String>> recipes = refresh("rss44786.xml", 1);
        Map<String, String> soup = recipes.get("Lentil soup");
        assertTrue(soup.get("content").contains("Serves four."));
        assertEquals("2026-12-13 19:00:00", soup.get("pubdate"));
        assertEquals("http://localhost:8089/rss44786/soup.jpg", soup.get("thumb"));
        assertEquals("<p>Only encoded content here, no description.</p>",
                recipes.get("Apple crumble").get("description"));

        // Different channel ids keep each feed's rows apart, because rows() selects by channel_id.
        Map<String, String> lighthouse = refresh("rss44788.xml", 2).get("Lighthouse at dawn");
        assertEquals("http://localhost:8089/rss44788/lighthouse.jpg", lighthouse.get("media_link"));
        assertEquals("http://localhost:8089/rss44788/lighthouse-thumb.jpg", lighthouse.get("thumb"));

        // The expected absolute URLs under /rss44791/episodes/ show that the episode's links are
        // resolved against the feed's xml:base.
        Map<String, String> episode = refresh("rss44791.xml", 3).get("Episode 3: The bakery");
        assertEquals("http://localhost:8089/rss44791/episodes/episode-3.html", episode.get("link"));
        assertEquals("http://localhost:8089/rss44791/episodes/episode-3.mp3", episode.get("media_link"));
    }

    @Test
    public void hostOnlyXmlBaseIsKeptAndAbsoluteHttpsLinksAreLeftAlone() {
        // Drives the DAO directly on channel 4 with the same save calls that feed parsing makes,
        // so the xml:base values can be chosen exactly.
        RssContentDAO dao = new RssContentDAO(application.getContentResolver(), 4, true, false);
        // The feed-level base is a bare host with no trailing slash.
        dao.save(RssContentDAO.FEED_XMLBASE, "http://news.example.org");
        for (String link : new String[] { "relative.html", "https://example.org/secure.html" }) {
            // Each entry is bracketed by onStartEntry and onEndEntry, and the entry's own base is
            // saved ahead of its link.
            dao.onStartEntry();
            dao.save(RssContentDAO.XMLBASE, "posts/");
            dao.save("title", link);
            dao.save("link", link);
            dao.save("media_link", link.replace(".html", ".mp3"));
            dao.onEndEntry();
        }

        Map<String, Map<String, String>> rows = rows(4);
        assertEquals("http://news.example.org/posts/relative.html", rows.get("relative.html").get("link"));
        Map<String, String> secure = rows.get("https://example.org/secure.html");
        // An absolute https link comes through both bases unchanged, as does its media link, and
        // the thumb takes the same URL as the media link.
        assertEquals("https://example.org/secure.html", secure.get("link"));
        assertEquals("https://example.org/secure.mp3", secure.get("media_link"));
        assertEquals("https://example.org/secure.mp3", secure.get("thumb"));
    }

    @Test
    public void rdfItemsReachTheColumns() {
        // RDF feed; the item checked here gets the channel's logo as its thumb.
        Map<String, Map<String, String>> rows = refresh("rss44785.xml", 1);

        Map<String, String> carriages = rows.get("New carriages enter service");
        assertEquals("http://localhost:8089/rss44785/new-carriages.html", carriages.get("link"));
        assertEquals("Four new carriages join the morning service.", carriages.get("description"));
        assertEquals("2026-12-07 19:30:00", carriages.get("pubdate"));
        assertEquals("http://localhost:8089/rss44785/logo.png", carriages.get("thumb"));
        assertEquals("2026-11-20 00:00:00", rows.get("Station cafe reopens").get("pubdate"));
    }

    @Test
    public void atomEntriesReachTheColumns() {
        // In this Atom feed the entry's summary text lands in description and its full HTML in
        // content.
        Map<String, Map<String, String>> rows = refresh("rss44784.xml", 1);

        Map<String, String> roses = rows.get("Pruning roses before the frost");
        assertEquals("http://localhost:8089/rss44784/pruning-roses.html", roses.get("link"));
        assertEquals("Cut back by a third and clear fallen leaves.", roses.get("description"));
        assertTrue(roses.get("content").startsWith("<p>Cut back by a third"));
        // The entry's publication time goes to pubdate and its update time to updated, so the two
        // columns differ here.
        assertEquals("2026-12-16 07:45:12", roses.get("pubdate"));
        assertEquals("2026-12-16 08:00:00", roses.get("updated"));
        assertEquals("urn:uuid:6b0a4f1e-44784-1", roses.get("guid"));
        assertEquals("http://localhost:8089/rss44784/roses.jpg", roses.get("thumb"));
        // only an updated date: it is the entry's date
        assertEquals("2026-11-28 15:00:00", rows.get("Compost heap turned").get("pubdate"));
        // The expected link under /rss44784/posts/ shows a relative entry link resolved against
        // the feed's address.
        assertEquals("http://localhost:8089/rss44784/posts/bird-feeders.html",
                rows.get("Winter bird feeders").get("link"));
    }

    @Test
    public void refreshBroadcastsStartAndEndAndRecordsTheChannelsRefreshDate() {
        // The recorded date is checked against formatted times taken before and after the refresh,
        // comparing strings on the basis that this format sorts in time order.
        String before = DateHelper.getCurrentFormattedDate();
        refresh("rss44783.xml", 5);

        // Exactly two broadcasts: the start with STARTING true, then the end with false, both
        // naming the feed URL.
        assertEquals("[FEED_STARTING " + FEEDS + "rss44783.xml true, FEED_PROCESSED " + FEEDS
                + "rss44783.xml false]", broadcasts.toString());
        // Refresh dates are kept per channel, with the channel id as the key, here "5".
        String recorded = application.getSharedPreferences("org.velreria.app05.RssRefreshDates",
                Context.MODE_PRIVATE).getString("5", null);
        assertTrue(recorded.compareTo(before) >= 0);
        assertTrue(recorded.compareTo(DateHelper.getCurrentFormattedDate()) <= 0);
    }

    @Test
    public void itemWithoutDateIsStoredWithTheRefreshTime() {
        Map<String, String> notice = refresh("rss44783.xml", 1).get("Notice board");

        // With no date in the feed, pubdate is the same value as last_update, and that value must
        // parse back as a date.
        assertEquals(notice.get("last_update"), notice.get("pubdate"));
        assertTrue(DateHelper.parseDate(notice.get("pubdate")) != null);
    }

    @Test
    public void feedAnswering404EndsTheRefreshAndStoresNothing() {
        // A 404 leaves channel 1 with no rows; broadcasts.get(1) is the second broadcast, the end
        // notice, which is still sent.
        assertTrue(refresh("missing.xml", 1).isEmpty());
        assertEquals("FEED_PROCESSED " + FEEDS + "missing.xml false", broadcasts.get(1));
        // No refresh date is recorded for a failed fetch.
        assertNull(application.getSharedPreferences("org.velreria.app05.RssRefreshDates",
                Context.MODE_PRIVATE).getString("1", null));
    }

    @Test
    public void malformedFeedEndsTheRefreshAndStoresNothing() {
        // A parse failure ends the same way as a 404: no rows are stored, and the end broadcast is
        // still sent.
        assertTrue(refresh("malformed.xml", 1).isEmpty());
        assertEquals("FEED_PROCESSED " + FEEDS + "malformed.xml false", broadcasts.get(1));
    }

    /** Runs the service on one stand-in feed as a feed screen starts it; the channel's rows by title. */
    private Map<String, Map<String, String>> refresh(String feed, long channel) {
        // The service takes the feed URL and the channel from these extras; every test uses the
        // same media and removal settings.
        Intent intent = new Intent(application, RssService.class)
                .putExtra("URL", FEEDS + feed)
                .putExtra("CHANNEL_ID", channel)
                .putExtra("MEDIA_SUPPORT", true)
                .putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
        // create, handleIntent and destroy run the whole service lifecycle on the test thread, so
        // the fetch and its storage have finished when this returns.
        Robolectric.buildIntentService(RssService.class, intent).create().handleIntent().destroy();
        // Idling runs the main-looper work queued during the refresh, such as broadcast delivery,
        // before the rows and broadcasts are read.
        AppHost.idle();
        return rows(channel);
    }

    /** The channel's rows by title. */
    private Map<String, Map<String, String>> rows(long channel) {
        Map<String, Map<String, String>> rows = new HashMap<>();
        // try-with-resources closes the cursor, and a null projection asks for every column.
        try (Cursor cursor = application.getContentResolver().query(RSSFeed.Entries.CONTENT_URI, null,
                "channel_id = ?", new String[] { Long.toString(channel) }, null)) {
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                // A later row with the same title replaces an earlier one in the map.
                rows.put(row.get("title"), row);
            }
        }
        return rows;
    }
}
