package org.velreria.app05;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the RSS feed content provider.
 */
public class RSSFeed
{
    /** Authority for the RSS feeds provider */
    public static final String AUTHORITY = "org.velreria.app05.provider.RSSFeed";
    /****************************************************************************************
     * CHANNELS BOOKMARKS ACCESS
     */
    /** Convenience definitions for the channels table */
    public static class Channels implements BaseColumns
    {
        /** The MIME type of {@link #CONTENT_URI} providing a list of channels. */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.andromo.rssfeed.channel";
        /** The MIME type of {@link #CONTENT_URI} providing a single channel. */
        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.andromo.rssfeed.channel";
        /** The content:// style URL for the table */
        public static final Uri CONTENT_URI = Uri.parse(
                "content://" + RSSFeed.AUTHORITY + "/channels");
        /** Time between updates */
        public static final int UPDATE_SPAN = 5;

        /** The channel title */
        public static final String TITLE = "title";
        /** The channel link */
        public static final String LINK = "link";
        /** The channel last update */
        public static final String LAST_UPDATE = "last_update";
        /** The channel id */
        public static final String ID = "_id";

    }

    /****************************************************************************************
     * LIST STORIES BOOKMARKS ACCESS
     */
    /** Convenience definitions for the entries table */
    public static class Entries implements BaseColumns
    {
        /** The MIME type of a {@link #CONTENT_URI} subdirectory of a single list of posts. */
        public static final String CONTENT_TYPE =
                 "vnd.android.cursor.dir/vnd.andromo.rssfeed.entry";
        /** The MIME type of a {@link #CONTENT_URI} subdirectory of a single channel. */
        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.andromo.rssfeed.entry";

        /** The content:// style URL for entries, sorted by date */
        public static final Uri CONTENT_URI = Uri.parse("content://" + RSSFeed.AUTHORITY + "/entries");
        /**
         * This is a second path, "entrieslist", under the same authority as CONTENT_URI. A request
         * is routed by its path segment, so this string and "entries" must match what the provider
         * registered for that authority. The column names in this class are the keys that cursors
         * from these URIs are read with, and getColumnIndexOrThrow in the adapter fails if a name
         * is missing from the cursor.
         */
        public static final Uri CONTENT_URI_LIST = Uri.parse("content://" + RSSFeed.AUTHORITY + "/entrieslist");

        /** The default sort order of this table */
        public static final String DEFAULT_SORT_ORDER = "pubdate DESC";
        /** The channel id for this entry (nullable) */
        public static final String CHANNEL_ID = "channel_id";
        /** The channel image for this entry (nullable) */
        public static final String CHANNEL_IMAGE = "channel_image";
        /** The image associated with this news entry (nullable) */
        public static final String THUMB = "thumb";
        /** The media image associated with this news entry (nullable) */
        public static final String MEDIA_LINK = "media_link";
        /** The data stream for this entry (nullable) */
        public static final String _DATA = "_data";
        /** The title of the entry */
        public static final String TITLE = "title";
        /** The link of the entry */
        public static final String LINK = "link";
        /** The date the entry was created */
        public static final String PUBDATE = "pubdate";
        /** The date the entry was updated */
        public static final String UPDATED = "updated";
        /** The date of the last update */
        public static final String LAST_UPDATE = "last_update";
        /** The description of the entry */
        public static final String DESCRIPTION = "description";
        /** The summary of the entry */
        public static final String SUMMARY = "summary";
        /** The content of the entry */
        public static final String CONTENT = "content";
        /** The encoded data of the entry (usually the content but sometimes with < replaced with
         * HTML escape codes) */
        public static final String ENCODED = "encoded";
        /** The globally unique ID of the item */
        public static final String GUID = "guid";
        /** The author of the entry */
        public static final String AUTHOR = "author";
        /** The flag indicating whether or not the entry has been read. */
        public static final String HAS_BEEN_READ = "has_been_read";
        /** The flag indicating whether or not the entry has a date associated with it. */
        public static final String HAS_DATE = "has_date";
    }

    /**
     * This class only holds constants and nested contract classes, so it is never instantiated.
     * Channels and Entries are still reachable as static nested classes.
     */
    private RSSFeed()
    {
    }
}
