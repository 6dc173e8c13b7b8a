package org.velreria.app05;

import android.content.Context;
import android.database.Cursor;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.util.DiffUtil;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.signature.StringSignature;

import java.util.Date;

/**
 * The adapter for lists that present RSS items.
 */
public class RSSCursorAdapter extends CursorItemAdapter<RssFeedItem>
        implements org.velreria.app05.ItemClickListener,
                   org.velreria.app05.ItemLongClickListener
{
    /** The tag for logging purposes. */
    private static final String TAG = "RSSCursorAdapter";
    /** The size of the buffer to be used for things like reading a stream. */
    protected static final int mBufferSize = 4096;
    /** An {@link ColorDrawable} which is blank used to set the intrinsic height of an image. */
    protected static ColorDrawable blankDrawable = new ColorDrawable(Color.TRANSPARENT);
    /** A {@link Html.ImageGetter}. which returns a blank drawable used to set the intrinsic height
     * of an image. */
    static Html.ImageGetter blankImgGetter = new Html.ImageGetter()
    {
        @Override
        public final
        Drawable getDrawable(final String source)
        {
            // Every <img> in a title resolves to this one shared transparent drawable, so parsing
            // a title never fetches an image.
            return blankDrawable;
        }
    };
    /** A flag indicating whether or not the use of media as the thumbnail is enabled or not. */
    protected boolean mUseMediaForThumbnail;
    /** The {@link ItemClickListener} that is notified when an item is clicked. */
    private ItemClickListener mItemClickListener;
    /** The {@link ItemLongClickListener} that is notified when an item is long clicked. */
    private ItemLongClickListener mItemLongClickListener;
    /** A flag indicating whether or not media thumbnails are supported. */
    protected boolean mMediaSupport;
    /** A flag indicating whether or not ads are being displayed. */
    protected boolean mSupportsAds;
    /** The theme's primary color, used when no toolbar color is set. */
    private int primaryColor;
    /** The color fallback for color filters used by {@link RssFeedItem}s. */
    private int itemFallback;

    /**
     * Create new {@link RSSCursorAdapter}.
     * @param context The {@link Context} in which this {@link RSSCursorAdapter} will be used.
     * @param cursor The database cursor.
     * @param clickListener The optional {@link ItemClickListener} to be notified when
     *                      an item is clicked.
     * @param longClickListener The optional {@link ItemLongClickListener} to be notified when
     *                          an item is long clicked.
     * @param supportsAds A flag indicating whether ads will be displayed.
     * @param layoutId The layout resource ID of the item to be shown at each position.
     * @param backgroundType One of the <var>BACKGROUND_TYPE</var> constants.
     * @param autoColorsEnabled A flag indicating whether colors are to be automatically
     *                          extracted from item images and used to color the item text.
     * @param mediaSupport A flag indicating whether or not media
     *                     (<code>media_link</code>) thumbnails are to be used.
     * @param fallback The color fallback for color filters used by
     *                 {@link RssFeedItem}s
     */
    public
    RSSCursorAdapter(final Context context, final Cursor cursor,
                     final ItemClickListener clickListener,
                     final ItemLongClickListener longClickListener,
                     final boolean supportsAds, int layoutId, int backgroundType,
                     boolean autoColorsEnabled, final boolean mediaSupport, int fallback,
                     final String colorSettingsName)
    {
        // Every position uses the same layoutId, so all rows share one layout.
        super(cursor, new SingleLayoutPositionBinder(layoutId), backgroundType, autoColorsEnabled,
              colorSettingsName);
        setImageFallbackColorFromToolbar(true);
        mItemClickListener = clickListener;
        mItemLongClickListener = longClickListener;
        mMediaSupport = mediaSupport;
        mSupportsAds = supportsAds;
        // The theme color is read once here, so a theme change only applies to a newly created
        // adapter.
        primaryColor = ThemeUtils.getColor(context, R.attr.colorPrimary);
        itemFallback = fallback;
    }

    /**
     * The publish date string becomes the image cache signature, so a cached image for the same
     * URL is reused until the entry's date changes. A null or empty date gives the empty
     * signature, so the image is cached by URL alone.
     */
    private Key getSignature(final String date)
    {
        final Key signature;

        if (date != null && !date.equals(""))
        {
            signature = new StringSignature(date);
        }
        else
        {
            signature = EmptySignature.obtain();
        }

        return signature;
    }

    @Override
    protected
    DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, int oldIdColumn,
                                      int newIdColumn)
    {
        RssDiffCallback callback = new RssDiffCallback(oldCursor, newCursor, oldIdColumn, newIdColumn);

        // moves are not detected
        return DiffUtil.calculateDiff(callback, false);
    }

    @Override
    public
    RssFeedItem getItemToBind(final Context context, Cursor cursor, int layoutId)
    {
        RssFeedItem item;

        // A null cursor gives a null item, and callers must cope with that.
        if (cursor == null)
        {
            item = null;
        }
        else
        {
            Spanned title;
            String summary;
            String publishDateString;
            Date publishDate;
            String mediaLink;
            String thumbnail;

            // With media support off, both the media link and the thumbnail stay null, so the
            // thumb column is never read.
            if (mMediaSupport)
            {
                // noinspection UnnecessaryLocalVariable
                mediaLink = cursor.getString(cursor.getColumnIndexOrThrow(RSSFeed.Entries.MEDIA_LINK));
                // The media link replaces the thumb only when useMediaForThumbnail is on and the
                // link is non-empty. Otherwise the thumb column is used, and it may be null.
                if (mUseMediaForThumbnail && mediaLink != null && !mediaLink.equals(""))
                {
                    thumbnail = mediaLink;
                }
                else
                {
                    thumbnail =
                            cursor.getString(cursor.getColumnIndexOrThrow(RSSFeed.Entries.THUMB));
                }
            }
            else
            {
                mediaLink = null;
                thumbnail = null;
            }

            // Both color filters use the single fallback color passed to the constructor.
            final int thumbnailColorFilterFallback = itemFallback;
            final int mediaLinkColorFilterFallback = itemFallback;

            // The title is parsed as HTML. Images become the blank drawable, and a null tag
            // handler leaves unknown tags unhandled.
            title = Html.fromHtml(
                    cursor.getString(cursor.getColumnIndexOrThrow(RSSFeed.Entries.TITLE)),
                    blankImgGetter, null);

            summary = cursor.getString(cursor.getColumnIndexOrThrow(RSSFeed.Entries.SUMMARY));
            // The summary is dropped when it is empty or equals the rendered title text, so the
            // same text is not shown twice. The comparison uses rendered text: a title of
            // "<b>News</b>" renders as "News", so a summary of "News" is dropped.
            if (summary != null && (summary.equals(title.toString()) || summary.equals("")))
            {
                summary = null;
            }
            else if (summary != null)
            {
                // Only leading whitespace is removed; trailing whitespace is kept.
                summary = summary.replaceAll("^\\s+", "");
            }

            publishDateString = cursor.getString(cursor.getColumnIndexOrThrow(RSSFeed.Entries
                                                                                      .PUBDATE));

            // A missing or empty date gives a null pubDate, and getSignature then returns the
            // empty signature.
            if (publishDateString == null || publishDateString.equals(""))
            {
                publishDate = null;
            }
            else
            {
                publishDate = DateHelper.parseDate(publishDateString);
            }

            // A toolbar color of 0 is treated as unset and falls back to the theme's colorPrimary.
            // Since 0 is also fully transparent black, a transparent toolbar color falls back as
            // well.
            item = new RssFeedItem.Builder()
                    .title(title)
                    .description(summary)
                    .pubDate(publishDate)
                    .thumbnail(thumbnail, getSignature(publishDateString),
                               thumbnailColorFilterFallback)
                    .media(mediaLink, getSignature(publishDateString), mediaLinkColorFilterFallback)
                    .autoColorsEnabled(autoColorsEnabled)
                    .backgroundType(backgroundType)
                    .isDarkTheme(isDarkTheme())
                    .context(context)
                    .layoutId(layoutId)
                    .clickListener(this)
                    .longClickListener(this)
                    .primaryColor(toolbarColor() == 0 ? primaryColor : toolbarColor())
                    .build();
        }

        return item;
    }

    /**
     * No per-binding setup is needed, because each item carries its own listeners through the
     * builder.
     */
    @Override
    protected
    void onCreateItemBinding(final ViewDataBinding binding)
    {
    }

    @Override
    public
    void onItemClick(final View view, final ItemViewHolder holder)
    {
        final Cursor cursor;
        final int position;

        // This is the position as RecyclerView reports it, which can be NO_POSITION while an
        // update is pending. It is passed on to the listener as is.
        position = holder.getAdapterPosition();
        cursor = getCursor(position);

        if (mItemClickListener != null)
        {
            mItemClickListener.itemClicked(cursor, position);
        }
    }

    @Override
    public
    boolean onItemLongClick(final View view, final ItemViewHolder holder)
    {
        boolean consumedClick;
        final Cursor cursor;
        final int position;

        position = holder.getAdapterPosition();
        cursor = getCursor(position);

        // The long click is consumed only when a listener is set. Otherwise false lets the view
        // system handle the long press.
        if (mItemLongClickListener != null)
        {
            mItemLongClickListener.itemLongClicked(cursor, position);
            consumedClick = true;
        }
        else
        {
            consumedClick = false;
        }

        return consumedClick;
    }

    /**
     * Set the flag which indicates whether ads are supported or not.
     * @param supported <code>true</code> if ads are being displayed and <code>false</code>
     *                  otherwise.
     * @see #mSupportsAds
     */
    public
    void setSupportsAds(final boolean supported)
    {
        this.mSupportsAds = supported;
    }

    /**
     * Flag which indicates whether media (<code>media_link</code>) should be used as the thumbnail
     * if available, overriding the thumbnail specified by <code>thumb</code>.
     * @param use <code>true</code> if media should be used for the thumbnail and <code>false</code>
     *            if not.
     */
    public
    void useMediaForThumbnail(boolean use)
    {
        // This is read in getItemToBind, so it affects rows only when they are next bound. Rows
        // already on screen keep their current thumbnail until rebound.
        mUseMediaForThumbnail = use;
    }

    /**
     * A callback interface that is notified whenever an item in {@link RSSCursorAdapter} is
     * clicked.
     */
    public
    interface ItemClickListener
    {
        /**
         * Called when an item in {@link RSSCursorAdapter} is clicked.
         * @param cursor the {@link Cursor} at the position clicked.
         * @param position the position of the item clicked.
         */
        void itemClicked(Cursor cursor, int position);
    }

    /**
     * A callback interface that is notified whenever an item in {@link RSSCursorAdapter} is
     * long clicked.
     */
    public
    interface ItemLongClickListener
    {
        /**
         * Called when an item in {@link RSSCursorAdapter} is long clicked.
         * @param cursor the {@link Cursor} at the position clicked.
         * @param position the position of the item clicked.
         */
        void itemLongClicked(Cursor cursor, int position);
    }
}
