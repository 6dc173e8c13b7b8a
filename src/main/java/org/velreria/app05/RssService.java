/*
 * Handles each refresh request on the IntentService worker thread. It reads the URL, the channel
 * id and two flags from the intent, downloads the feed, and walks it with a namespace-aware pull
 * parser, handing each item's fields to the DAO between onStartEntry and onEndEntry. A successful
 * run records the refresh time for the channel in shared preferences and can delete the channel's
 * older entries. The parser state (open item depth, item and channel namespaces, image flag) lives
 * in locals of parse, so each request starts fresh.
 */
package org.velreria.app05;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one feed (RSS 2.0, RDF or Atom), stores its items through RssContentDAO and
 * broadcasts FEED_STARTING before and FEED_PROCESSED after, whatever the outcome.
 */
public class RssService extends IntentService {

    private static final String TAG = "RssService";

    /**
     * xml:base attributes live in this namespace; the other three are matched against element
     * namespaces, which the parser reports only because namespace processing is turned on.
     */
    private static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";
    private static final String CONTENT_NAMESPACE = "http://purl.org/rss/1.0/modules/content/";
    private static final String DC_NAMESPACE = "http://purl.org/dc/elements/1.1/";
    /**
     * Compared with startsWith, so a namespace that continues after this prefix, such as one with
     * a trailing slash, still counts as media.
     */
    private static final String MEDIA_NAMESPACE = "http://search.yahoo.com/mrss";

    public RssService() {
        super("RssService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("URL");
        // A missing channel id becomes -1, which is then used for the DAO, the preferences key and
        // the delete alike.
        long channelId = intent.getLongExtra("CHANNEL_ID", -1);
        boolean mediaSupport = intent.getBooleanExtra("MEDIA_SUPPORT", false);
        boolean removeItemsNotInFeed = intent.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", false);

        // STARTING is true here and false in the finished broadcast, so a receiver can tell the
        // two apart by the extra as well as by the action.
        sendFeedBroadcast("org.velreria.app05.intent.action.FEED_STARTING", url, true);

        // Taken before the DAO takes its fetch date, so every entry stamped in this run has a
        // last_update at or after it.
        String refreshDate = DateHelper.getCurrentFormattedDate();
        // IOException and XmlPullParserException are only printed; any other exception still
        // propagates, but the finally block below sends FEED_PROCESSED in every case.
        try {
            RssContentDAO dao = new RssContentDAO(getContentResolver(), channelId, mediaSupport,
                    url.contains("pinterest.com"));
            InputStream in = openStream(url);
            try {
                // Operations are applied only by endBatch, so a feed that fails to parse saves
                // nothing.
                dao.startBatch();
                parse(in, dao);
                dao.endBatch();
            } finally {
                // Closed even when parsing throws, before the exception reaches the catches below.
                in.close();
            }

            // Reached only when both the download and the parse succeeded, so a failed run keeps
            // the previous refresh date and deletes nothing.
            SharedPreferences refreshDates =
                    getSharedPreferences("org.velreria.app05.RssRefreshDates", MODE_PRIVATE);
            refreshDates.edit().putString(Long.toString(channelId), refreshDate).commit();

            if (removeItemsNotInFeed) {
                getContentResolver().delete(RSSFeed.Entries.CONTENT_URI,
                        "channel_id = ? AND last_update < ?",
                        new String[] { Long.toString(channelId), refreshDate });
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            sendFeedBroadcast("org.velreria.app05.intent.action.FEED_PROCESSED", url, false);
        }
    }

    private void sendFeedBroadcast(String action, String url, boolean starting) {
        Intent broadcast = new Intent(action);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("URL", url);
        broadcast.putExtra("STARTING", starting);
        sendBroadcast(broadcast);
    }

    /**
     * Opens the feed, following redirects (also between http and https); anything but 200 is an
     * IOException.
     */
    private InputStream openStream(String url) throws IOException {
        // Five requests at most: a feed reached after four redirects still loads, and a fifth
        // redirect ends in the exception below.
        for (int redirects = 0; redirects < 5; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Fifteen seconds each for connecting and for waiting on data; a timeout is an
            // IOException like any other failure.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // HttpURLConnection follows same-protocol redirects itself; redirects it refuses, such
            // as http to https, come back as 3xx and are followed by this loop.
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                return connection.getInputStream();
            }
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            // A 3xx without Location, or any other non-200 code such as 204 or 404, fails at once.
            if (code < 300 || code >= 400 || location == null) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // Location may be relative: resolved against the current URL, a Location of /rss keeps
            // the current host and replaces only the path.
            url = new URL(new URL(url), location).toString();
        }
        throw new IOException("Too many redirects for " + url);
    }

    /**
     * Feeds items to the DAO: RSS 2.0 and RDF item, Atom entry. Item fields are read from the
     * item's own namespace, plus content:encoded, dc:date and the media elements.
     */
    private void parse(InputStream in, RssContentDAO dao) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // Needed so getName gives the local name without a prefix and getNamespace gives the URI
        // that the branches below compare.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        // A null encoding lets the parser take it from the XML declaration or a byte order mark.
        parser.setInput(in, null);

        // -1 means no item is open; otherwise it is the depth of the open item or entry start tag,
        // which END_TAG events are compared against.
        int itemDepth = -1;
        String itemNamespace = null;
        String channelNamespace = null;
        boolean inImage = false;

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                String namespace = parser.getNamespace();
                String xmlBase = parser.getAttributeValue(XML_NAMESPACE, "base");

                // Depth 1 is the root element, so its xml:base applies to the whole feed.
                if (parser.getDepth() == 1) {
                    if (xmlBase != null) {
                        dao.save(RssContentDAO.FEED_XMLBASE, xmlBase);
                    }
                } else if (itemDepth == -1) {
                    // channel level
                    if (name.equals("item") || name.equals("entry")) {
                        // item and entry are matched at any depth, so items are found whether they
                        // sit inside channel or beside it; their namespace decides which children
                        // count as item fields.
                        itemDepth = parser.getDepth();
                        itemNamespace = namespace;
                        dao.onStartEntry();
                        if (xmlBase != null) {
                            dao.save(RssContentDAO.XMLBASE, xmlBase);
                        }
                    } else if (name.equals("channel")) {
                        channelNamespace = namespace;
                    } else if (name.equals("image") && namespace.equals(channelNamespace)) {
                        // The flag lets the url element below be taken as the channel image; the
                        // namespace check keeps an image from another namespace from setting it.
                        inImage = true;
                    } else if (inImage && name.equals("url")) {
                        dao.save("channel_image", readText(parser));
                    }
                } else if (namespace.startsWith(MEDIA_NAMESPACE)) {
                    // This branch and the next two run only inside an item, at any depth below it,
                    // so namespaced elements nested deeper are caught too.
                    String mediaUrl = parser.getAttributeValue(null, "url");
                    if (mediaUrl != null && name.equals("content")) {
                        dao.save("media_link", mediaUrl);
                    } else if (mediaUrl != null && name.equals("thumbnail")) {
                        dao.save("thumb", mediaUrl);
                    }
                } else if (namespace.equals(CONTENT_NAMESPACE) && name.equals("encoded")) {
                    dao.save("encoded", readText(parser));
                } else if (namespace.equals(DC_NAMESPACE) && name.equals("date")) {
                    dao.save("pubdate", readText(parser));
                } else if (namespace.equals(itemNamespace) && parser.getDepth() == itemDepth + 1) {
                    // Only direct children in the item's own namespace reach here; same-named
                    // elements nested deeper or from other namespaces are ignored.
                    saveItemElement(parser, name, dao);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // An end tag reports the same depth as its start tag, so this fires on the closing
                // item or entry; end tags consumed by readText never reach this loop.
                if (parser.getDepth() == itemDepth) {
                    dao.onEndEntry();
                    itemDepth = -1;
                } else if (itemDepth == -1 && parser.getName().equals("image")) {
                    inImage = false;
                }
            }
            eventType = parser.next();
        }
    }

    /** A direct child of an item or entry, in the item's namespace. */
    private void saveItemElement(XmlPullParser parser, String name, RssContentDAO dao)
            throws XmlPullParserException, IOException {
        if (name.equals("title")) {
            dao.save("title", readText(parser));
        } else if (name.equals("link")) {
            String href = parser.getAttributeValue(null, "href");
            String rel = parser.getAttributeValue(null, "rel");
            // Atom links carry href; only one with no rel or rel alternate is kept, so links with
            // rel self or enclosure are skipped.
            if (href == null) {
                // RSS: the link is the element's text
                dao.save("link", readText(parser));
            } else if (rel == null || rel.equals("alternate")) {
                dao.save("link", href);
            }
        } else if (name.equals("description") || name.equals("summary")) {
            // Atom summary and RSS description share one field, as do published and pubDate, and
            // id and guid.
            dao.save("description", readText(parser));
        } else if (name.equals("content")) {
            // Atom content; media:content was already taken by the media branch in parse and never
            // gets here.
            dao.save("content", readText(parser));
        } else if (name.equals("pubDate") || name.equals("published")) {
            dao.save("pubdate", readText(parser));
        } else if (name.equals("updated")) {
            dao.save("updated", readText(parser));
        } else if (name.equals("guid") || name.equals("id")) {
            dao.save("guid", readText(parser));
        } else if (name.equals("enclosure")) {
            // An RSS enclosure's url attribute is stored under the same key as media:content.
            String enclosureUrl = parser.getAttributeValue(null, "url");
            if (enclosureUrl != null) {
                dao.save("media_link", enclosureUrl);
            }
        }
    }

    /**
     * Reads the text of the current element up to its end tag; text inside child elements (Atom
     * xhtml content) is kept, their tags are not.
     */
    private String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        StringBuilder text = new StringBuilder();
        // The element's own start-tag depth; child tags go deeper, so only the matching end tag at
        // this depth ends the loop.
        int depth = parser.getDepth();
        int eventType = parser.next();
        // For content holding a, then b inside a child element, then c, the text events give abc;
        // the loop stops on the outer end tag, so the caller's next() moves past it.
        while (eventType != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            if (eventType == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
            eventType = parser.next();
        }
        // Trimmed, so an element holding only whitespace gives an empty string.
        return text.toString().trim();
    }
}
