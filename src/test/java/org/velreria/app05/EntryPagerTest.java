/*
 * Exercises the feed entry pager, RSSClassicContentActivity, in two ways. The first group goes
 * through the feed screen: it starts the local feed server on port 8089 and opens Rss44783. It
 * runs the screen's started services until rows appear, then clicks or long-clicks a row and
 * follows the intent. The second group writes a channel and entries straight through the content
 * resolver and opens the pager with the extras a feed screen sets. That reaches cases the served
 * feed may not contain, such as an empty link or title. WebViews are checked through Robolectric's
 * shadow, which records the last URL or data loaded.
 */
package org.velreria.app05;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feed entries: opened from the list into the pager, paged, shared, refreshed, and their links. */
@RunWith(RobolectricTestRunner.class)
public class EntryPagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // ---- the jobs, through the feed screen and the stand-in feed

    @Test
    public void tappedEntryOpensPagerOnItsLinkAndSwipeLoadsTheNext() throws Exception {
        // Row 1 is tapped so that both a previous and a next page exist; openFeedList makes sure
        // there are more than two rows.
        RecyclerView list = openFeedList();
        assertTrue(list.getChildAt(1).performClick());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RSSClassicContentActivity.class.getName(), started.getComponent().getClassName());

        ViewPager pager = openPager(started);
        // The list's own cursor gives the expected count and links, so the test needs no knowledge
        // of what the feed contains.
        Cursor entries = ((CursorItemAdapter<?>) list.getAdapter()).getCursor();
        assertEquals(entries.getCount(), pager.getAdapter().getCount());
        // The pager opens at the tapped position, not at the first entry.
        assertEquals(1, pager.getCurrentItem());
        // With links opened in the app, the page loads the entry's link URL.
        assertEquals(link(entries, 1), shadowOf(webView(pager, 1)).getLastLoadedUrl());

        pager.setCurrentItem(2);
        // Idling lets the pager create and load the page for position 2 before the test reads it.
        AppHost.idle();
        assertEquals(link(entries, 2), shadowOf(webView(pager, 2)).getLastLoadedUrl());
    }

    @Test
    public void longPressedEntryOffersItsLinkToShare() throws Exception {
        RecyclerView list = openFeedList();
        // The long click is answered with a share chooser rather than by opening the entry.
        assertTrue(list.getChildAt(1).performLongClick());

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // From the list, the share text is the link followed by ": ".
        assertEquals(link(((CursorItemAdapter<?>) list.getAdapter()).getCursor(), 1) + ": ",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void entryMenuSharesTitleAndLinkRefreshesAndGoesUpToTheFeed() throws Exception {
        RecyclerView list = openFeedList();
        Cursor entries = ((CursorItemAdapter<?>) list.getAdapter()).getCursor();
        list.getChildAt(1).performClick();
        ViewPager pager = openPager(shadowOf(app).getNextStartedActivity());
        // The pager's context is the content activity, which owns the options menu.
        RSSClassicContentActivity content = (RSSClassicContentActivity) pager.getContext();
        pager.setCurrentItem(2);
        AppHost.idle();
        // Refresh is offered here because the entry's link is loaded in the app.
        assertNotNull(shadowOf(content).getOptionsMenu().findItem(R.id.refresh));

        assertTrue(shadowOf(content).clickMenuItem(R.id.share));
        entries.moveToPosition(2);
        // From the menu, the share text is the title, then ": ", then the link, for the page now
        // shown at position 2.
        assertEquals(entries.getString(entries.getColumnIndexOrThrow("title")) + ": " + link(entries, 2),
                shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        WebView shown = webView(pager, 2);
        // Loading about:blank first makes the refresh visible: the last loaded URL only goes back
        // to the link if refresh reloads it.
        shown.loadUrl("about:blank");
        assertTrue(shadowOf(content).clickMenuItem(R.id.refresh));
        assertEquals(link(entries, 2), shadowOf(shown).getLastLoadedUrl());

        assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(app).getNextStartedActivity();
        assertEquals(Rss44783.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP makes Up return to an existing feed screen rather than stacking a new one.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void homeWithoutAnUpIntentClosesThePagerInsteadOfSharing() throws Exception {
        long channel = channel();
        entry(channel, "Story", "http://localhost:8089/story.html", "2026-12-01 10:00:00");
        // The cast picks the Parcelable overload, so UP_INTENT is present with a null value.
        ViewPager pager = openPager(contentIntent(channel, 0, true).putExtra("UP_INTENT", (Intent) null));
        RSSClassicContentActivity content = (RSSClassicContentActivity) pager.getContext();

        assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
        Intent started = shadowOf(app).getNextStartedActivity();
        // Home may start nothing at all, but it must not open the share chooser.
        assertTrue(started == null || !Intent.ACTION_CHOOSER.equals(started.getAction()));
        assertTrue(content.isFinishing());
    }

    @Test
    public void linksInsideAnEntryPageGoToTheirApps() throws Exception {
        long channel = channel();
        entry(channel, "Entry", "http://localhost:8089/entry.html", "2026-12-01 10:00:00");
        ViewPager pager = openPager(contentIntent(channel, 0, true));
        WebView view = webView(pager, 0);
        WebViewClient client = shadowOf(view).getWebViewClient();

        // The tel: link is handed to a dialer with ACTION_DIAL, and true tells the web view not to
        // load it itself.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:5550100"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
        // The other non-web schemes are passed on unchanged as ACTION_VIEW data.
        for (String url : new String[] {"mailto:desk@example.org", "geo:0,0", "market://details?id=x"}) {
            assertTrue(client.shouldOverrideUrlLoading(view, url));
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(url, opened.getDataString());
        }

        // Loads the page itself started stay in the web view.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://localhost:8089/next.html"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("http://localhost:8089/next.html", shadowOf(view).getLastLoadedUrl());

        // A tapped web link goes to the default browser.
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.org/story"));
        // The anchor hit test result set above marks this URL as a link the user tapped.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://example.org/story"));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org/story", browser.getDataString());
        // The browser is chosen through a selector with the app-browser category, while the outer
        // intent keeps the data.
        assertTrue(browser.getSelector().hasCategory(Intent.CATEGORY_APP_BROWSER));
        // The web view itself stays on the previous page.
        assertEquals("http://localhost:8089/next.html", shadowOf(view).getLastLoadedUrl());
    }

    // ---- the branches the jobs rest on

    @Test
    public void entryWithoutLinkShowsComposedDocumentWithHeadingAndNoButton() throws Exception {
        long channel = channel();
        // An empty link and a description holding a script and a scheme-relative iframe reach the
        // branch that composes the page.
        entry(channel, "Harbour notice", "",
                "<p>Closed <script>alert(1)</script><iframe src=\"//www.youtube.com/embed/v\"></iframe></p>",
                "2020-03-05 10:00:00");
        ViewPager pager = openPager(contentIntent(channel, 0, true));

        WebView view = webView(pager, 0);
        // Without a link nothing is loaded by URL; the page is built and passed in as data.
        assertNull(shadowOf(view).getLastLoadedUrl());
        String page = shadowOf(view).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Harbour notice</span>"));
        // The pubdate 2020-03-05 10:00:00 is shown as Mar 5, 2020.
        assertTrue(page.contains("Mar 5, 2020</span>"));
        assertTrue(page.contains("Closed"));
        assertFalse(page.contains("<script"));
        // The iframe is wrapped in a video-container div, and its // source gains http:.
        assertTrue(page.matches("(?s).*<div class=\"video-container\">\\s*<iframe src=\"http://www.youtube.com/embed/v\">.*"));
        assertFalse(page.contains(app.getString(R.string.go_to_original_article)));

        RSSClassicContentActivity content = (RSSClassicContentActivity) pager.getContext();
        // There is no refresh without a link to reload, while share stays.
        assertNull(shadowOf(content).getOptionsMenu().findItem(R.id.refresh));
        assertNotNull(shadowOf(content).getOptionsMenu().findItem(R.id.share));
    }

    @Test
    public void entryNotOpenedInAppShowsGoToButtonForNetworkLinkAndNoRefresh() throws Exception {
        long channel = channel();
        entry(channel, "Story", "http://localhost:8089/story.html", "2026-12-01 10:00:00");
        // false is the OPEN_LINK_IN_APP extra, so the link appears as a button in composed data
        // instead of being loaded.
        ViewPager pager = openPager(contentIntent(channel, 0, false));

        String page = shadowOf(webView(pager, 0)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("href=\"http://localhost:8089/story.html\""));
        assertTrue(page.contains(app.getString(R.string.go_to_original_article)));
        // Refresh is left out here, where the link is not loaded in the page.
        assertNull(shadowOf((RSSClassicContentActivity) pager.getContext()).getOptionsMenu().findItem(R.id.refresh));
    }

    @Test
    public void shareOfEntryWithEmptyTitleSendsJustTheLink() throws Exception {
        long channel = channel();
        // An empty title with a real link.
        entry(channel, "", "http://localhost:8089/untitled.html", "2026-12-01 10:00:00");
        ViewPager pager = openPager(contentIntent(channel, 0, true));

        shadowOf((RSSClassicContentActivity) pager.getContext()).clickMenuItem(R.id.share);
        // No ": " separator is added when the title is empty.
        assertEquals("http://localhost:8089/untitled.html",
                shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---- helpers

    private RecyclerView openFeedList() throws Exception {
        // Called by each list test; a BindException from a server already running on the port is
        // ignored.
        AppHost.startFeedServer();
        Rss44783 feed = Robolectric.buildActivity(Rss44783.class).setup().get();
        AppHost.runStartedServices(app);
        final RecyclerView list = feed.findViewById(R.id.list);
        // More than two items and more than two laid-out rows, so row 1 and position 2 exist;
        // after 10 s assertTrue fails.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() > 2 && list.getChildCount() > 2));
        return list;
    }

    private ViewPager openPager(Intent intent) throws Exception {
        RSSClassicContentActivity content =
                Robolectric.buildActivity(RSSClassicContentActivity.class, intent).setup().get();
        final ViewPager pager = content.findViewById(R.id.pager);
        // The adapter count turns positive once the entries are loaded; the extra idle then lets
        // the current page's fragment build its view.
        assertTrue(AppHost.idleUntil(() -> pager.getAdapter().getCount() > 0));
        AppHost.idle();
        return pager;
    }

    private static WebView webView(ViewPager pager, int position) {
        // Assumes each page is a Fragment whose view has already been created.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return page.getView().findViewById(R.id.rssContentWebView);
    }

    private static String link(Cursor entries, int position) {
        // Moves the cursor passed in, which in the list tests is the adapter's own.
        entries.moveToPosition(position);
        return entries.getString(entries.getColumnIndexOrThrow("link"));
    }

    /** The extras a feed screen puts on the intent when one of its entries is tapped. */
    private Intent contentIntent(long channel, int position, boolean openLinkInApp) {
        // position is the entry index, openLinkInApp chooses between loading the link and showing
        // composed data, and UP_INTENT names the screen that Up returns to.
        return new Intent(app, RSSClassicContentActivity.class)
                .putExtra("POSITION", position)
                .putExtra("CHANNELID", channel)
                .putExtra("OPEN_LINK_IN_APP", openLinkInApp)
                .putExtra("UP_INTENT", new Intent(app, Rss44783.class));
    }

    private long channel() {
        ContentValues values = new ContentValues();
        values.put("title", "Test channel");
        values.put("link", "http://localhost:8089/test.xml");
        // The row id is parsed from the last segment of the URI that the insert returns.
        return ContentUris.parseId(app.getContentResolver().insert(RSSFeed.Channels.CONTENT_URI, values));
    }

    private void entry(long channel, String title, String link, String pubdate) {
        // The description defaults to the title wrapped in a paragraph.
        entry(channel, title, link, "<p>" + title + "</p>", pubdate);
    }

    private void entry(long channel, String title, String link, String description, String pubdate) {
        ContentValues values = new ContentValues();
        values.put("channel_id", channel);
        values.put("title", title);
        values.put("link", link);
        values.put("description", description);
        values.put("pubdate", pubdate);
        // The guid is the title plus the link, so each call with a new pair gets a distinct guid.
        values.put("guid", title + link);
        app.getContentResolver().insert(RSSFeed.Entries.CONTENT_URI, values);
    }
}
