/*
 * Collects the fields of one feed entry as a parser passes them to save, then in onEndEntry fills
 * gaps, picks a date and a thumbnail, and writes one row to the RSS entries content provider. The
 * call order is onStartEntry (the constructor runs it once), any number of save calls, then
 * onEndEntry. The feed xml base and the channel image carry over between entries, while
 * onStartEntry resets the per-entry fields. Between startBatch and endBatch, inserts are queued
 * and sent together in a single applyBatch call.
 */
package org.velreria.app05;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Data access object to work with RSS view.
 */

public class RssContentDAO {
    private static final String TAG = "RssContentDAO";
    private static final int mBufferSize = 4096;
    private long mChannelID;
    private String mXmlBase;
    private String mFeedXmlBase;
    private String mTitle;
    private String mGuid;
    private String mLink;
    private String mDescription;
    private String mContent;
    private String mEncoded;
    private String mMediaLink;
    private String mMediaThumbnail;
    private String mChannelImage;

    /**
     * Starts each entry equal to mFetchedDate, and onEndEntry treats that equality as meaning no
     * pubdate was saved.
     */
    private String mPubDate;
    private String mUpdated;
    private String mFetchedDate;
    private boolean mEntryStarted;
    private boolean mHasDate;
    private boolean mIsPinterestFeed = false;
    /**
     * The flag is per thread, so a thread that never called startBatch reads null and inserts rows
     * directly.
     */
    private final ThreadLocal<Boolean> mApplyingBatch = new ThreadLocal<Boolean>();
    private boolean mMediaSupport;

    private ArrayList<ContentProviderOperation> operations;
    private ContentResolver mContentResolver;

    public static final String XMLBASE = "xmlbase";
    public static final String FEED_XMLBASE = "feed_xmlbase";

    /**
     * Initialization.
     *
     * @param contentResolver  Content resolver to work with db.
     * @param channelID        Id of the channel.
     * @param aMediaSupport    Whether media thumbnails are looked up.
     * @param aIsPinterestFeed Whether the feed is a Pinterest feed.
     */
    RssContentDAO(ContentResolver contentResolver, long channelID, boolean aMediaSupport, boolean aIsPinterestFeed) {
        mMediaSupport = aMediaSupport;
        mContentResolver = contentResolver;
        mChannelID = channelID;
        mIsPinterestFeed = aIsPinterestFeed;
        mFetchedDate = "";
        // Must be set before onStartEntry below, because onStartEntry copies it into mPubDate.
        mFetchedDate =  DateHelper.getCurrentFormattedDate();
        onStartEntry();

        // Both start empty rather than null, because save calls equals on mFeedXmlBase and
        // onEndEntry may copy mChannelImage into the thumbnail, which is later tested with
        // contains.
        mFeedXmlBase = "";
        mChannelImage = "";
    }

    private boolean applyingBatch() {
        // get returns null until startBatch runs on this thread, and the null check keeps that
        // from being unboxed.
        return mApplyingBatch.get() != null && mApplyingBatch.get();
    }

    /**
     * Returns true only when this call found a thumbnail, taken from the src of the first img
     * element. If a thumbnail is already set, it returns false without parsing.
     */
    private boolean tryToFindThumbInContent(String aContent) {
        if (mMediaThumbnail != null && !mMediaThumbnail.equals("")) {
            return false;
        }

        Document doc = Jsoup.parse(aContent);
        if (doc == null) {
            doc = Jsoup.parseBodyFragment(aContent);
        }

        if (doc != null) {
            Element img = doc.select("img").first();
            if (img != null) {
                mMediaThumbnail = img.attr("src");
            }
        }

        if (mMediaThumbnail != null && !mMediaThumbnail.equals("")) {
            return true;
        }

        return false;
    }

    // correct xmlbase to point to folder only
    public String correctXmlBase(String xmlBase) {
        int lastSlash = xmlBase.lastIndexOf("/");

        // drop a trailing file name
        if (lastSlash != -1 && !xmlBase.startsWith("//", lastSlash - 1) && xmlBase.indexOf(".", lastSlash) != -1) {
            xmlBase = xmlBase.substring(0, lastSlash);
        }

        if (xmlBase.endsWith("/")) {
            return xmlBase.substring(0, xmlBase.length() - 1);
        }

        return xmlBase;
    }

    //
    // Batching operations, to make things faster
    //

    public void startBatch() {
        // Must run before endBatch, which applies this list and then sets it to null.
        operations = new ArrayList<ContentProviderOperation>();
        mApplyingBatch.set(true);
    }

    public void endBatch() {
        try {
            // Failures are only printed, and the list is cleared either way, so the queued inserts
            // of a failed batch are dropped.
            mContentResolver.applyBatch("org.velreria.app05.provider.RSSFeed", operations);
        } catch (RemoteException e) { e.printStackTrace(); }
        catch (OperationApplicationException e) { e.printStackTrace(); }
        operations.clear();
        operations = null;
        mApplyingBatch.set(false);
    }

    /**
     * Uses aText unless it is null or empty, then aRichText, keeps only the body text of the
     * parsed HTML and cuts it to 300 characters. For example, "<p>Hi <b>there</b></p>" gives "Hi
     * there".
     */
    public String getSummary(String aText, String aRichText) {
        String result = aText;
        if (result == null || result.equals("")) {
            result = aRichText;
        }

        Document doc = Jsoup.parse(result);
        if (doc == null) {
            doc = Jsoup.parseBodyFragment(result);
        }

        if (doc != null) {
            Element body = doc.body();
            result = body.text();
        }

        if (result.length() > 300) {
            result = result.substring(0, 300);
        }


        return result;
    }

    public String getThumbnail() {
        return mMediaThumbnail;
    }

    public void onEndEntry() {
        if (mEntryStarted) {
            ContentValues values = new ContentValues();

            // The encoded value fills description and content only when they are empty.
            if (mDescription == null || mDescription.equals("")) {
                if (mEncoded != null && !mEncoded.equals("")) {
                    mDescription = mEncoded;
                }
            }

            if (mContent == null || mContent.equals("")) {
                if (mEncoded != null && !mEncoded.equals("")) {
                    mContent = mEncoded;
                }
            }

            // If pubdate was never saved, the updated date is used instead; with neither, the row
            // keeps the fetch time but has_date is false.
            if (mPubDate.equals(mFetchedDate)) {
                if (mUpdated != null && !mUpdated.equals("")) {
                    mPubDate = mUpdated;
                    mHasDate = true;
                }
                else {
                    mHasDate = false;
                }
            }
            else {
                mHasDate = true;
            }

            // Thumbnail fallback order is explicit thumb, then media link, then the first img in
            // description, content and encoded, then the channel image. The && stops at the first
            // content that yields one.
            if (mMediaSupport) {
                if (mMediaThumbnail == null || mMediaThumbnail.equals("")) {
                    mMediaThumbnail = mMediaLink;
                }

                if (mMediaThumbnail == null || mMediaThumbnail.equals("")) {
                    if (!tryToFindThumbInContent(mDescription) &&
                        !tryToFindThumbInContent(mContent) &&
                        !tryToFindThumbInContent(mEncoded)) {
                        mMediaThumbnail = mChannelImage;
                    }
                }
            }

            // work with pinterest: use the 736x image of a 192x thumb as media link and update title
            if (mIsPinterestFeed && mMediaThumbnail.contains("/192x/")) {
                String betterQualityUrl = mMediaThumbnail.replace("/192x/", "/736x/");
                if (betterQualityUrl != null && !betterQualityUrl.equals("")) {
                    mMediaLink = betterQualityUrl;
                    if (mTitle != null && !mTitle.equals("")) {
                        mTitle = mTitle + "...";
                    }
                }
            }

            values.put("title", mTitle);
            values.put("guid", mGuid);
            values.put("link", mLink);
            values.put("media_link", mMediaLink);
            values.put("description", mDescription);
            values.put("content", mContent);
            values.put("channel_id", mChannelID);
            values.put("pubdate", mPubDate);
            values.put("updated", mUpdated);
            values.put("thumb", mMediaThumbnail);
            values.put("summary", getSummary(mDescription, mContent));
            values.put("has_date", mHasDate);
            values.put("last_update", mFetchedDate);

            // Queued when a batch is open on this thread, otherwise inserted at once.
            if (applyingBatch()) {
                operations.add(ContentProviderOperation.newInsert(
                    RSSFeed.Entries.CONTENT_URI)
                    .withValues(values).build());
            } else {

                mContentResolver.insert(
                    RSSFeed.Entries.CONTENT_URI,
                    values);
            }
        }
    }

    /**
     * mPubDate is set to the fetch time as a marker that onEndEntry checks.
     */
    public void onStartEntry() {
        mTitle = "";
        mGuid = "";
        mLink = "";
        mMediaLink = "";
        mMediaThumbnail = "";
        mDescription = "";
        mContent = "";
        mPubDate = mFetchedDate;
        mUpdated = "";
        mEncoded = "";
        mXmlBase = "";
        mEntryStarted = true;
        mHasDate = false;
    }

    /**
     * Saving element value.
     *
     * @param column Column name which value saves to.
     * @param value  Column value.
     */
    public void save(String column, String value) {
        // Columns are compared with ==, so a branch matches only when the caller passes that same
        // String instance, such as a literal or the XMLBASE constant. An equal string built
        // elsewhere matches no branch, and the value is dropped.
        if (column == "title") {
            mTitle = value;
        } else if (column == "guid") {
            mGuid = value;
        } else if (column == "link") {
            if (value.startsWith("/")) {
                value = value.substring(1);
            }

            if (value != null) {
                if (!mXmlBase.equals("") && value.indexOf("http://") == -1 && value.indexOf("https://") == -1) {
                    mLink = mXmlBase + "/" + value;
                }
                else {
                    mLink = value;
                }
            }

            mLink = mLink.replaceAll("\0", "");
            mLink = mLink.trim();
        } else if (column == "media_link") {
            // Built the same way as link, but without the final trim.
            if (value.startsWith("/")) {
                value = value.substring(1);
            }

            if (value != null) {
                if (!mXmlBase.equals("") && value.indexOf("http://") == -1 && value.indexOf("https://") == -1) {
                    mMediaLink = mXmlBase + "/" + value;
                }
                else {
                    mMediaLink = value;
                }
            }

            mMediaLink = mMediaLink.replaceAll("\0", "");
        } else if (column == "description") {
            // Repeated description elements are joined with a single space instead of overwriting
            // each other.
            if (!mDescription.equals("")) {
                mDescription = mDescription +  " ";
            }
            mDescription = mDescription +  value;
        } else if (column == "content") {
            if (!mContent.equals("")) {
                mContent = mContent +  " ";
            }
            mContent = mContent +  value;
        } else if (column == "pubdate") {
            // The converted date is stored, and onEndEntry then recomputes mHasDate from the
            // stored values.
            mHasDate = true;
            mPubDate = DateHelper.getConvertedDate(value);
        } else if (column == "updated") {
            mHasDate = true;
            mUpdated = DateHelper.getConvertedDate(value);
        } else if (column == "thumb") {
            mMediaThumbnail = value;
        } else if (column == "encoded") {
            mEncoded = value;
        } else if (column == XMLBASE) {
            if (value.startsWith("/")) {
                value = value.substring(1);
            }

            if (value.endsWith("/")) {
                value = value.substring(0, value.length() - 1);
            }

            if (mXmlBase.equals("")) {
                if (!mFeedXmlBase.equals("")) {
                    mXmlBase = mFeedXmlBase + "/" + value;
                }
                else {
                    mXmlBase = value;
                }
            }
            else {
                mXmlBase = mXmlBase + "/" + value;
            }
        } else if (column == FEED_XMLBASE) {
            // Kept across entries, since onStartEntry does not reset it.
            mFeedXmlBase = correctXmlBase(value);
        } else if (column == "channel_image") {
            mChannelImage = value;
        }

    }
}
