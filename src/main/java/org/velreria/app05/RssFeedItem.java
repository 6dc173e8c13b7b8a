/*
 * An immutable RSS feed entry whose fields are set once from a builder and read through getters.
 * It also turns its thumbnail and media URLs, cache keys and fallback resources into
 * ImageInfo.Builder chains. Thumbnail and square images share one chain; the wide image is the
 * media chain with a built thumbnail image as its fallback. AbstractBuilder holds every value and
 * returns B from each setter via self(), so subclass builders chain without overriding; Builder is
 * the concrete builder whose build() calls the protected constructor.
 */
package org.velreria.app05;

import android.content.Context;

import com.bumptech.glide.load.Key;

import java.util.Date;

public class RssFeedItem extends Item {

    private static final String TAG = "RssFeedItem";

    private final CharSequence title;
    private final String description;
    private final Date pubDate;
    private final String thumbnailUrl;
    private final Key thumbnailKey;     // should be the same Key the URL represents
    private final int thumbnailFallback;
    private final String mediaUrl;
    private final Key mediaKey;          // should be the same Key the URL represents
    private final int mediaFallback;

    @Override
    public CharSequence getDescription() {
        return description;
    }

    /**
     * Passes index -1, the same index that media(Context) uses, and takes the context from
     * getContext().
     */
    public ImageInfo.Builder getMedia() {
        return media(-1);
    }

    @Override
    public Date getPubDate() {
        return pubDate;
    }

    @Override
    public CharSequence getSubtitle() {
        // Always null, so callers must cope with feed items that have no subtitle.
        return null;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    /**
     * Resolves the context through getContext() from Item, then builds the same chain as
     * media(Context, int).
     */
    public ImageInfo.Builder media(int index) {
        return media(getContext(), index);
    }

    public ImageInfo.Builder media(Context context) {
        return media(context, -1);
    }

    /**
     * Returns an unbuilt chain, so callers can adjust it before build(); the fallback is tinted
     * with placeholderColor(context), tintable, not opaque and takes no palette. mediaFallback is
     * 0 when the item was built with the two-argument media setter.
     */
    public ImageInfo.Builder media(Context context, int index) {

        return new ImageInfo.Builder()
                .item(this)
                .url(mediaUrl)
                .key(mediaKey)
                .fallbackResource(mediaFallback)
                .fallbackTint(placeholderColor(context))
                .fallbackTintable()
                .fallbackOpaque(false)
                .noFallbackPalette()
                .index(index);
    }

    @Override
    public ImageInfo.Builder squareImage(Context context, int index) {

        // Square images reuse the thumbnail URL, key and fallback.
        return thumbnail(context, index);
    }

    @Override
    public ImageInfo.Builder thumbnail(Context context, int index) {

        return new ImageInfo.Builder()
                .item(this)
                .url(thumbnailUrl)
                .key(thumbnailKey)
                .fallbackResource(thumbnailFallback)
                .fallbackTint(placeholderColor(context))
                .fallbackTintable()
                .fallbackOpaque(false)
                .noFallbackPalette()
                .index(index);
    }

    @Override
    public ImageInfo.Builder wideImage(Context context, int index) {

        // The media chain gets a fully built thumbnail ImageInfo as its fallback, with that
        // thumbnail's placeholder and fallback tint set to null. The index is passed to both, so
        // they refer to the same slot.
        return media(context, index)
                .fallback(thumbnail(context, index)
                        .placeholderAndFallbackTint(null)
                        .build());
    }

    /**
     * Generic over the builder type so subclass builders can call this constructor; every field is
     * copied from the builder at build time, and title and description come from the builder's
     * defaults if never set.
     */
    protected <T extends RssFeedItem, B extends RssFeedItem.AbstractBuilder<T, B>> RssFeedItem(AbstractBuilder<T, B> builder) {
        super(builder);
        this.title = builder.title;
        this.description = builder.description;
        this.pubDate = builder.pubDate;
        this.thumbnailUrl = builder.thumbnailUrl;
        this.thumbnailKey = builder.thumbnailKey;
        this.thumbnailFallback = builder.thumbnailFallback;
        this.mediaUrl = builder.mediaUrl;
        this.mediaKey = builder.mediaKey;
        this.mediaFallback = builder.mediaFallback;
    }

    public static class Builder extends AbstractBuilder<RssFeedItem, Builder> {

        private static String TAG = "RssFeedItem.Builder";

        /**
         * Constructor.
         */
        public Builder() {
        }

        /**
         * Constructor.
         *
         * @param item this is used as an example with which to fill our new instance.
         */
        public Builder(RssFeedItem item) {
            // The AbstractBuilder(item) constructor copies the RssFeedItem fields, so this builder
            // starts as a copy of the given item.
            super(item);
        }

        /**
         * Base class implementation of abstract method. This returns a right-typed builder when
         * this class is extended.
         *
         * @return the concrete-class builder being constructed.
         */
        @Override
        protected Builder self() {
            // Returning this typed as Builder lets the inherited setters chain and still return
            // Builder.
            return this;
        }

        /**
         * Base class implementation of abstract method. This returns a right-typed post-item when
         * this class is extended.
         *
         * @return the instance built by this builder.
         */
        @Override
        public RssFeedItem build() {
            // Each call creates a new item from the builder's current values.
            return new RssFeedItem(this);
        }
    }

    /**
     * Builder base whose setters return B, the concrete builder type, so that subclasses
     * can chain calls without overriding them.
     */
    public static abstract class AbstractBuilder<T extends RssFeedItem, B extends AbstractBuilder<T, B>>
            extends Item.AbstractBuilder<T, B> {

        private static String TAG = "RssFeedItem.AbstractBuilder";
        private CharSequence title;
        private String description;
        private Date pubDate;
        private String thumbnailUrl;
        private Key thumbnailKey;
        private int thumbnailFallback;
        private String mediaUrl;
        private Key mediaKey;
        private int mediaFallback;

        /**
         * Constructor.
         */
        public AbstractBuilder() {
            super();
            // An item built without title() or description() gets empty strings there; pubDate,
            // URLs and keys stay null and both fallbacks stay 0.
            title = "";
            description = "";
        }

        /**
         * Constructor.
         *
         * @param item an exemplar with which to initialize our new instance
         */
        public AbstractBuilder(RssFeedItem item) {
            super(item);
            // Copies every field so a caller can change one value and build a modified copy.
            this.title = item.title;
            this.description = item.description;
            this.pubDate = item.pubDate;
            this.thumbnailUrl = item.thumbnailUrl;
            this.thumbnailKey = item.thumbnailKey;
            this.thumbnailFallback = item.thumbnailFallback;
            this.mediaUrl = item.mediaUrl;
            this.mediaKey = item.mediaKey;
            this.mediaFallback = item.mediaFallback;
        }

        public B description(String description) {
            this.description = description;
            return self();
        }

        public B media(String uri, Key key) {

            // Fallback resource defaults to 0 here.
            return media(uri, key, 0);
        }

        public B media(String mediaUrl, Key mediaKey, int mediaFallback) {

            this.mediaUrl = mediaUrl;
            this.mediaKey = mediaKey;
            this.mediaFallback = mediaFallback;
            return self();
        }

        public B pubDate(Date date) {
            this.pubDate = date;
            return self();
        }

        public B thumbnail(String uri, Key key) {

            // Fallback resource defaults to 0 here, as in the two-argument media setter.
            return thumbnail(uri, key, 0);
        }

        public B thumbnail(String thumbnailUrl, Key thumbnailKey, int thumbnailFallback) {

            this.thumbnailUrl = thumbnailUrl;
            this.thumbnailKey = thumbnailKey;
            this.thumbnailFallback = thumbnailFallback;
            return self();
        }

        public B title(CharSequence title) {
            this.title = title;
            return self();
        }
    }

}
