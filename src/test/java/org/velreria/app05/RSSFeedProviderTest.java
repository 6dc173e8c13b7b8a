/*
 * Tests RSSFeedProvider through its content URIs, partly by running RssService against a feed
 * served from this test. setUp starts a JDK HttpServer on a free loopback port whose handler
 * answers every path with the current feed field, and each refresh test sets feed and then calls
 * refresh, which runs the service for channel 1. Other tests insert rows directly to check MIME
 * types, update, delete, thumbnail files, trimming on provider start and rejection of unknown
 * URIs. titles and count read results back through the ContentResolver, and rss and item build the
 * feed XML.
 */
package org.velreria.app05;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** RSSFeedProvider's rules, reached through RssService refreshes of a feed the test serves. */
@RunWith(RobolectricTestRunner.class)
public class RSSFeedProviderTest {

    /**
     * Base content URI, used to build the entrieslist path and an unmatched path.
     */
    private static final String PROVIDER = "content://org.velreria.app05.provider.RSSFeed/";

    private Application application;

    private ContentResolver resolver;

    private HttpServer server;

    /**
     * Volatile because the server's handler reads it on its own thread while the test thread
     * writes it.
     */
    private volatile String feed;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        resolver = application.getContentResolver();
        // Port 0 lets the system choose a free port, which refresh reads back from getAddress; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets status 200, with the body length sent before the body.
        server.createContext("/", exchange -> {
            byte[] body = feed.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void secondRefreshOfAnUnchangedFeedAddsNoRow() throws Exception {
        // The second item has neither a pubDate nor a guid.
        feed = rss(item("Harbour report", "Mon, 14 Dec 2026 09:30:00 GMT", "g1"), item("Undated notice", null, null));
        refresh(false);
        Thread.sleep(1100);
        refresh(false);

        // Two rows after two refreshes: neither the dated entry nor the undated one was added
        // again, and the undated one is listed first.
        assertEquals("[Undated notice, Harbour report]", titles().toString());
    }

    @Test
    public void entryWhoseTitleOrDateChangedIsUpdated() {
        feed = rss(item("Harbour report", "Mon, 14 Dec 2026 09:30:00 GMT", "g1"),
                item("Ferry news", "Sun, 13 Dec 2026 09:30:00 GMT", "g2"));
        refresh(false);
        feed = rss(item("Harbour report (corrected)", "Mon, 14 Dec 2026 09:30:00 GMT", "g1"),
                item("Ferry news", "Tue, 15 Dec 2026 09:30:00 GMT", "g2"));
        refresh(false);

        // Three rows: the retitled g1 appears beside its old row, while g2 appears once under its
        // unchanged title.
        assertEquals("[Ferry news, Harbour report, Harbour report (corrected)]", titles().toString());
        try (Cursor cursor = resolver.query(RSSFeed.Entries.CONTENT_URI, new String[] { "pubdate" }, null, null, null)) {
            cursor.moveToFirst();
            // The RFC 822 pubDate is stored as year-first text, and the first row carries g2's
            // newer date.
            assertEquals("2026-12-15 09:30:00", cursor.getString(0));
        }
    }

    @Test
    public void removeItemsNotInFeedDeletesTheEntriesTheLastDownloadNoLongerHeld() throws Exception {
        feed = rss(item("Harbour report", "Mon, 14 Dec 2026 09:30:00 GMT", "g1"),
                item("Ferry news", "Sun, 13 Dec 2026 09:30:00 GMT", "g2"));
        // true sets REMOVE_ITEMS_NOT_IN_FEED on the service intent.
        refresh(true);
        Thread.sleep(1100);
        feed = rss(item("Ferry news", "Sun, 13 Dec 2026 09:30:00 GMT", "g2"));
        refresh(true);

        // g1 was missing from the second download, so its entry was deleted.
        assertEquals("[Ferry news]", titles().toString());
    }

    @Test
    public void channelsOverThePurgeThresholdAreTrimmedToTheNewestOnStart() {
        resolver.insert(RSSFeed.Channels.CONTENT_URI, values("title", "feed", "link", "feed"));
        // 201 entries one minute apart: hour i/60 and minute i%60, so i = 200 gives 03:20 and i =
        // 101 gives 01:41.
        for (int i = 0; i < 201; i++) {
            ContentValues entry = values("title", "Entry " + i,
                    "pubdate", String.format("2026-12-01 %02d:%02d:00", i / 60, i % 60));
            entry.put("channel_id", 1L);
            resolver.insert(RSSFeed.Entries.CONTENT_URI, entry);
        }

        // Creates a fresh provider, whose start-up trimming keeps only the newest 100 entries:
        // Entry 200 down to Entry 101.
        Robolectric.setupContentProvider(RSSFeedProvider.class, RSSFeed.AUTHORITY);

        List<String> kept = titles();
        assertEquals(100, kept.size());
        assertEquals("Entry 200", kept.get(0));
        assertEquals("Entry 101", kept.get(99));
    }

    @Test
    public void queryUpdateDeleteGetTypeAndOpenFileAnswerPerUri() throws Exception {
        Uri channel = resolver.insert(RSSFeed.Channels.CONTENT_URI, values("title", "feed", "link", "feed"));
        ContentValues values = values("title", "Harbour report", "thumb", "http://localhost/t.jpg");
        values.put("channel_id", ContentUris.parseId(channel));
        Uri entry = resolver.insert(RSSFeed.Entries.CONTENT_URI, values);
        // entrieslist/<channel id> lists only that channel's entries.
        Uri channelEntries = Uri.parse(PROVIDER + "entrieslist/" + ContentUris.parseId(channel));

        // Inserting a channel with the same title and link returns the existing row's URI.
        assertEquals(channel, resolver.insert(RSSFeed.Channels.CONTENT_URI, values("title", "feed", "link", "feed")));
        assertEquals(RSSFeed.Channels.CONTENT_TYPE, resolver.getType(RSSFeed.Channels.CONTENT_URI));
        assertEquals(RSSFeed.Channels.CONTENT_ITEM_TYPE, resolver.getType(channel));
        assertEquals(RSSFeed.Entries.CONTENT_TYPE, resolver.getType(RSSFeed.Entries.CONTENT_URI));
        assertEquals(RSSFeed.Entries.CONTENT_TYPE, resolver.getType(channelEntries));
        assertEquals(RSSFeed.Entries.CONTENT_ITEM_TYPE, resolver.getType(entry));
        assertEquals(1, count(channelEntries));
        assertEquals(1, count(entry));

        assertEquals(1, resolver.update(entry, values("title", "Harbour report (corrected)"), null, null));
        assertEquals("[Harbour report (corrected)]", titles().toString());
        assertEquals(1, resolver.update(channel, values("last_update", "2026-12-17 10:00:00"), null, null));

        // the thumbnail file is the one the entry's _data names, once something has written it
        try {
            // Opening the thumbnail before its file exists throws FileNotFoundException.
            resolver.openFileDescriptor(entry, "r");
            fail();
        } catch (FileNotFoundException expected) {
        }
        try (Cursor cursor = resolver.query(entry, new String[] { "_data" }, null, null, null)) {
            cursor.moveToFirst();
            // Creates an empty file at the path the entry's _data column holds.
            new File(cursor.getString(0)).createNewFile();
        }
        assertNotNull(resolver.openFileDescriptor(entry, "r"));
        try {
            // A channel URI has no file to open and throws IllegalArgumentException.
            resolver.openFileDescriptor(channel, "r");
            fail();
        } catch (IllegalArgumentException expected) {
        }

        assertEquals(1, resolver.delete(entry, null, null));
        assertEquals(0, count(RSSFeed.Entries.CONTENT_URI));
        assertEquals(1, resolver.delete(channel, null, null));
        assertEquals(0, count(RSSFeed.Channels.CONTENT_URI));
    }

    @Test
    public void entriesWithAnIntOrNoChannelIdAreStored() {
        ContentValues intChannel = values("title", "Int channel");
        // An Integer channel_id, where other tests use Long; an entry with no channel_id is also
        // accepted.
        intChannel.put("channel_id", 1);
        assertNotNull(resolver.insert(RSSFeed.Entries.CONTENT_URI, intChannel));
        assertNotNull(resolver.insert(RSSFeed.Entries.CONTENT_URI, values("title", "No channel")));
        assertEquals("[Int channel, No channel]", titles().toString());
    }

    @Test
    public void withoutExternalStorageThumbnailsUseTheInternalCache() {
        // Built and attached by hand so its context reports no external cache directory.
        RSSFeedProvider provider = new RSSFeedProvider();
        ProviderInfo info = new ProviderInfo();
        info.authority = RSSFeed.AUTHORITY;
        provider.attachInfo(new ContextWrapper(application) {
            @Override
            public File getExternalCacheDir() {
                return null;
            }
        }, info);

        ContentValues values = values("title", "Harbour report", "thumb", "http://localhost/t.jpg");
        values.put("channel_id", 1L);
        Uri entry = provider.insert(RSSFeed.Entries.CONTENT_URI, values);
        assertNotNull(entry);
        try (Cursor cursor = provider.query(entry, new String[] { "_data" }, null, null, null)) {
            cursor.moveToFirst();
            // The thumbnail path is thumb_<entry id>.bmp in the application's internal cache
            // directory.
            assertEquals(new File(application.getCacheDir(), "thumb_" + ContentUris.parseId(entry) + ".bmp").getPath(),
                    cursor.getString(0));
        }
    }

    @Test
    public void unknownUrisThrow() {
        // channels/1/icon matches no URI pattern of the provider.
        Uri unknown = Uri.parse(PROVIDER + "channels/1/icon");
        List<String> answered = new ArrayList<>();
        // Each call is run on its own and its outcome recorded, so one assertion covers all five.
        for (Runnable call : new Runnable[] {
                () -> resolver.query(unknown, null, null, null, null),
                () -> resolver.getType(unknown),
                () -> resolver.insert(unknown, values("title", "x")),
                () -> resolver.update(unknown, values("title", "x"), null, null),
                () -> resolver.delete(unknown, null, null) }) {
            try {
                call.run();
                answered.add("answered");
            } catch (IllegalArgumentException expected) {
                answered.add("threw");
            }
        }
        assertEquals("[threw, threw, threw, threw, threw]", answered.toString());
    }

    private void refresh(boolean removeItemsNotInFeed) {
        // The feed URL points at this test's server; CHANNEL_ID 1 and MEDIA_SUPPORT true are the
        // same for every refresh.
        Intent intent = new Intent(application, RssService.class)
                .putExtra("URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/feed.xml")
                .putExtra("CHANNEL_ID", 1L)
                .putExtra("MEDIA_SUPPORT", true)
                .putExtra("REMOVE_ITEMS_NOT_IN_FEED", removeItemsNotInFeed);
        // Runs create, handleIntent and destroy synchronously, then AppHost.idle lets any queued
        // work finish before the test reads rows.
        Robolectric.buildIntentService(RssService.class, intent).create().handleIntent().destroy();
        AppHost.idle();
    }

    /** Titles of all entries, newest first. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        try (Cursor cursor = resolver.query(RSSFeed.Entries.CONTENT_URI, new String[] { "title" }, null, null, null)) {
            assertNotNull(cursor);
            // The cursor starts before the first row, so the first moveToNext lands on row 0.
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
            }
        }
        return titles;
    }

    private int count(Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private static String rss(String... items) {
        return "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Test feed</title>"
                + String.join("", items) + "</channel></rss>";
    }

    private static String item(String title, String pubDate, String guid) {
        // title.hashCode gives each title its own link path; a null pubDate or guid leaves that
        // element out, and titles go into the XML unescaped.
        return "<item><title>" + title + "</title><link>http://localhost/" + title.hashCode() + "</link>"
                + (pubDate == null ? "" : "<pubDate>" + pubDate + "</pubDate>")
                + (guid == null ? "" : "<guid>" + guid + "</guid>") + "</item>";
    }

    /**
     * Takes key and value pairs in order and stores every value as a string; an odd number of
     * arguments throws ArrayIndexOutOfBoundsException.
     */
    private static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }
}
