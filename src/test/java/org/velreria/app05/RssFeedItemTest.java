/*
 * Exercises RssFeedItem and its Builder under Robolectric. The tests copy an item through the
 * Builder and check which image descriptions an item produces for its thumbnail, media and wide
 * slots. Each test builds items with fixed URLs, StringSignature keys and drawable fallbacks, then
 * compares the resulting Item.ImageInfo values field by field through assertImage.
 */
package org.velreria.app05;

import android.content.Context;

import com.bumptech.glide.signature.StringSignature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RssFeedItemTest {

    /**
     * The Robolectric application serves as the context given to the builder and to the image
     * methods.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void builderFromAnItemCopiesItExactly() {
        // A one-element array lets the lambda count clicks, because a lambda can only capture
        // effectively final locals.
        final int[] clicks = {0};
        ItemClickListener click = (view, holder) -> clicks[0]++;
        ItemLongClickListener longClick = (view, holder) -> true;
        // Every builder setter gets a non-default value, so any field that the copying Builder
        // does not carry over shows up as a mismatch below.
        RssFeedItem item = new RssFeedItem.Builder()
                .title("Rock pools").description("At low tide").pubDate(new Date(1_700_000_000_000L))
                .thumbnail("http://t/1.jpg", new StringSignature("t"), R.drawable.ic_rss_feed_black_48dp)
                .media("http://m/1.jpg", new StringSignature("m"), R.drawable.ic_share_black_24dp)
                .context(context).primaryColor(0xFF336699).backgroundType(1).autoColorsEnabled(true)
                .clickListener(click).longClickListener(longClick)
                .build();

        // Builder(item) starts from an existing item; building it straight away must reproduce
        // that item.
        RssFeedItem copy = new RssFeedItem.Builder(item).build();

        assertEquals(item.getTitle(), copy.getTitle());
        assertEquals(item.getDescription(), copy.getDescription());
        assertEquals(item.getPubDate(), copy.getPubDate());
        // The context must be the very same object, not merely an equal one.
        assertSame(item.getContext(), copy.getContext());
        assertEquals(item.getPrimaryColor(), copy.getPrimaryColor());
        assertEquals(item.getBackgroundColor().getColor(), copy.getBackgroundColor().getColor());
        // Both sides use index 0, so only the item's own image data can differ.
        assertImage(item.thumbnail(context, 0).build(), copy.thumbnail(context, 0).build());
        assertImage(item.media(context, 0).build(), copy.media(context, 0).build());
        // The copy's listeners are called with nulls to prove they were carried over: the counter
        // goes from 0 to 1, and the long-click lambda returns true.
        copy.onClick(null, null);
        assertEquals(1, clicks[0]);
        assertTrue(copy.onLongClick(null, null));
    }

    @Test
    public void wideImageTriesTheMediaImageThenTheUntintedThumbnail() {
        // The media slot has no URL or key, only a fallback drawable, so the wide image has to
        // fall back to the thumbnail.
        RssFeedItem item = new RssFeedItem.Builder()
                .thumbnail("http://t/1.jpg", new StringSignature("t"), R.drawable.ic_rss_feed_black_48dp)
                .media(null, null, R.drawable.ic_share_black_24dp)
                .context(context).primaryColor(0xFF336699)
                .build();

        // Index 2 is passed in here and must reach the nested thumbnail description.
        Item.ImageInfo wide = item.wideImage(context, 2).build();
        // The outer description is the media image, with no URL, the media drawable as fallback
        // and a tint; its fallback is the thumbnail, with its own drawable and no tint.
        assertNull(wide.url);
        assertEquals(R.drawable.ic_share_black_24dp, wide.fallbackResource);
        assertNotNull(wide.fallbackTint);
        assertEquals("http://t/1.jpg", wide.fallback.url);
        assertEquals(R.drawable.ic_rss_feed_black_48dp, wide.fallback.fallbackResource);
        assertEquals(2, wide.fallback.index);
        assertNull(wide.fallback.fallbackTint);
    }

    @Test
    public void mediaWithAnIndexOrAContextIsTheMediaImage() {
        RssFeedItem item = new RssFeedItem.Builder()
                .thumbnail("http://t/1.jpg", new StringSignature("t"), R.drawable.ic_rss_feed_black_48dp)
                .media("http://m/1.jpg", new StringSignature("m"), R.drawable.ic_share_black_24dp)
                .context(context).primaryColor(0xFF336699)
                .build();

        // Index -1 with a context is the reference; getMedia() with no arguments and
        // media(context) must both give the same URL, key and fallback.
        Item.ImageInfo expected = item.media(context, -1).build();
        assertImage(expected, item.getMedia().build());
        assertImage(expected, item.media(context).build());
    }

    /**
     * Keys are compared with assertSame because both sides should hold the StringSignature
     * instance that was passed to the builder.
     */
    private static void assertImage(Item.ImageInfo expected, Item.ImageInfo actual) {
        assertEquals(expected.url, actual.url);
        assertSame(expected.key, actual.key);
        assertEquals(expected.fallbackResource, actual.fallbackResource);
    }
}
