/*
 * Checks the two website screens under Robolectric. The tests cover the URL and toolbar title each
 * screen shows, pages loaded from assets, history restored after recreation, the refresh item and
 * its loading spinner, and Back handling. They also cover how page links, downloads and
 * geolocation prompts are handled. Link tests call the screen's WebViewClient through follow and
 * then inspect the next started activity, the latest toast or the WebView's last loaded URL.
 */
package org.velreria.app05;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two website screens: what they load, their menu and Back, and the links of their pages. */
@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * These helpers reach the WebView and the client that the screen itself installed, so each
     * test exercises the screen's own handlers.
     */
    private static WebView webView(AndromoActivity screen) {
        return screen.findViewById(R.id.webView1);
    }

    private static WebViewClient client(AndromoActivity screen) {
        return shadowOf(webView(screen)).getWebViewClient();
    }

    /**
     * True means the client handled the URL itself; false leaves the WebView to load it.
     */
    private static boolean follow(AndromoActivity screen, String url) {
        return client(screen).shouldOverrideUrlLoading(webView(screen), url);
    }

    @Test
    public void eachWebsiteScreenLoadsItsPageAndShowsItsTitle() {
        AndromoActivity website = Robolectric.buildActivity(Website174408.class).setup().get();
        AndromoActivity contact = Robolectric.buildActivity(Website174433.class).setup().get();

        assertEquals("http://localhost:8089/website174408.html", shadowOf(webView(website)).getLastLoadedUrl());
        assertEquals("Website", ((Toolbar) website.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("http://localhost:8089/website174433.html", shadowOf(webView(contact)).getLastLoadedUrl());
        assertEquals("Contact", ((Toolbar) contact.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void navigationPageLoadsFromAssetsAndRecreationRestoresTheVisitedPage() {
        // A navigation page extra makes the screen load that page from the assets folder named
        // after the screen instead of its web URL.
        Intent intent = new Intent().putExtra("org.velreria.app05.NAVIGATION_PAGE", "/index.html");
        AndromoActivity page = Robolectric.buildActivity(Website174433.class, intent).setup().get();
        assertEquals("file:///android_asset/Website174433/index.html", shadowOf(webView(page)).getLastLoadedUrl());

        ActivityController<Website174408> controller = Robolectric.buildActivity(Website174408.class).setup();
        // Two history entries are pushed, so after recreate the restored WebView must be on the
        // last one, next.html.
        shadowOf(webView(controller.get())).pushEntryToHistory("http://localhost:8089/website174408.html");
        shadowOf(webView(controller.get())).pushEntryToHistory("http://localhost:8089/next.html");
        controller.recreate();
        assertEquals("http://localhost:8089/next.html", webView(controller.get()).getUrl());
    }

    @Test
    public void refreshReloadsAndTheSpinnerShowsWhileAPageLoads() {
        AndromoActivity screen = Robolectric.buildActivity(Website174408.class).setup().get();
        WebView webView = webView(screen);

        // The refresh item must be handled by the screen and cause exactly one reload.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.refresh));
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // Starting a page load puts an action view, the spinner, on the refresh item, and
        // finishing the load removes it.
        client(screen).onPageStarted(webView, "http://localhost:8089/website174408.html", null);
        assertNotNull(shadowOf(screen).getOptionsMenu().findItem(R.id.refresh).getActionView());
        client(screen).onPageFinished(webView, "http://localhost:8089/website174408.html");
        assertNull(shadowOf(screen).getOptionsMenu().findItem(R.id.refresh).getActionView());
    }

    /**
     * Sends both key down and key up, as a real press of Back does.
     */
    private static void pressBack(AndromoActivity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backWalksTheWebViewHistoryBeforeLeavingTheScreen() {
        AndromoActivity screen = Robolectric.buildActivity(Website174433.class).setup().get();
        // While the WebView can go back, Back steps back in its history and the screen stays open.
        shadowOf(webView(screen)).setCanGoBack(true);
        pressBack(screen);
        assertEquals(1, shadowOf(webView(screen)).getGoBackInvocations());
        assertFalse(screen.isFinishing());

        // With no history left, Back makes no further goBack call (the count stays 1) and finishes
        // the screen.
        shadowOf(webView(screen)).setCanGoBack(false);
        pressBack(screen);
        assertEquals(1, shadowOf(webView(screen)).getGoBackInvocations());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pageLinksOpenTheDialerSmsAndAppScreensAndOtherUrlsLoadInThePage() {
        AndromoActivity screen = Robolectric.buildActivity(Website174408.class).setup().get();

        // tel: links open the dialer with spaces removed, so "555 123 4567" becomes
        // tel:5551234567.
        assertTrue(follow(screen, "tel:555 123 4567"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234567", dial.getDataString());

        // For sms: links the query is split off, the body is decoded into the sms_body extra
        // ("Hi%20there" becomes "Hi there"), and the data keeps only the number.
        assertTrue(follow(screen, "sms:555-1234?body=Hi%20there"));
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:5551234", sms.getDataString());
        assertEquals("Hi there", sms.getStringExtra("sms_body"));

        assertTrue(follow(screen, "andromo://Rss44784"));
        assertEquals(Rss44784.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Ordinary web URLs are left to the WebView, and no activity is started.
        assertFalse(follow(screen, "http://localhost:8089/other.html"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void mailGeoAndYoutubeLinksAreCleanedForTheirApps() {
        AndromoActivity screen = Robolectric.buildActivity(Website174433.class).setup().get();

        follow(screen, "mailto:a@b.c?subject=Hi there#top");
        assertEquals("mailto:a@b.c?subject=Hi%20there", shadowOf(app).getNextStartedActivity().getDataString());
        follow(screen, "geo:0,0?q=Main St");
        assertEquals("geo:0,0?q=Main%20St", shadowOf(app).getNextStartedActivity().getDataString());
        follow(screen, "vnd.youtube://abc 123");
        assertEquals("vnd.youtube:abc123", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void mailtoLinkWithNoMailAppToastsNoEmailClients() {
        AndromoActivity screen = Robolectric.buildActivity(Website174408.class).setup().get();
        // With activity checking on and no app installed to take mailto, the start cannot resolve,
        // so a toast is shown instead.
        shadowOf(app).checkActivities(true);

        assertTrue(follow(screen, "mailto:a@b.c"));
        assertEquals("No email clients are configured", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unknownAppProtocolTargetToastsFailedToOpen() {
        AndromoActivity screen = Robolectric.buildActivity(Website174433.class).setup().get();

        // A target that matches no screen is still reported as handled, but it only produces a
        // toast.
        assertTrue(follow(screen, "andromo://Nowhere"));
        assertEquals("Failed to open andromo://Nowhere", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aboutBlankReplaysTheLastHandledUrl() {
        AndromoActivity screen = Robolectric.buildActivity(Website174408.class).setup().get();

        // The last handled URL is remembered and about:blank replays it: first the tel link as a
        // new dialer intent, then the web URL loaded into the WebView.
        follow(screen, "tel:5551234");
        // Clearing the queue makes the replay's intent the next started activity.
        shadowOf(app).clearNextStartedActivities();
        assertTrue(follow(screen, "about:blank"));
        assertEquals("tel:5551234", shadowOf(app).getNextStartedActivity().getDataString());

        follow(screen, "http://localhost:8089/other.html");
        assertTrue(follow(screen, "about:blank"));
        assertEquals("http://localhost:8089/other.html", shadowOf(webView(screen)).getLastLoadedUrl());
    }

    @Test
    public void emptyUrlIsSwallowed() {
        AndromoActivity screen = Robolectric.buildActivity(Website174433.class).setup().get();

        // An empty URL is claimed as handled and ignored; no activity starts, and the page loaded
        // at start-up stays the last loaded URL.
        assertTrue(follow(screen, ""));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("http://localhost:8089/website174433.html", shadowOf(webView(screen)).getLastLoadedUrl());
    }

    @Test
    public void downloadsGoToAnAppForTheirTypeElseToTheBrowser() {
        AndromoActivity screen = Robolectric.buildActivity(Website174408.class).setup().get();
        String url = "http://localhost:8089/guide.pdf";

        // Without activity checking the start always resolves, so the download goes out as a view
        // intent carrying both the URL and the MIME type.
        shadowOf(webView(screen)).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 10);
        Intent toApp = shadowOf(app).getNextStartedActivity();
        assertEquals(url, toApp.getDataString());
        assertEquals("application/pdf", toApp.getType());

        // Only a browser is installed: it can view the URL but not the PDF type.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // Only a browser accepting http VIEW intents is registered, so the intent with the PDF
        // type cannot be resolved and the screen sends the URL alone, with a null type.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);
        shadowOf(webView(screen)).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 10);
        Intent toBrowser = shadowOf(app).getNextStartedActivity();
        assertEquals(url, toBrowser.getDataString());
        assertNull(toBrowser.getType());
    }

    @Test
    public void geolocationPromptsAreRefusedWhileGeolocationIsOff() {
        AndromoActivity screen = Robolectric.buildActivity(Website174433.class).setup().get();
        // The holder starts as a boxed null so the assertion can tell a refusal apart from the
        // callback never being called.
        final Boolean[] allowed = { null };

        shadowOf(webView(screen)).getWebChromeClient().onGeolocationPermissionsShowPrompt(
                "http://localhost:8089", (origin, allow, retain) -> allowed[0] = allow);

        assertEquals(Boolean.FALSE, allowed[0]);
    }
}
