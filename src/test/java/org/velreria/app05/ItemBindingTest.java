/*
 * Checks that the grid_square_title_auto_01 layout, inflated through DataBindingUtil and bound to
 * an RssFeedItem, shows the item's title, builds its image from the fallback drawable and primary
 * colour, and forwards clicks to the item's listeners. The item comes from RssFeedItem.Builder, is
 * set on the binding and applied with executePendingBindings, and the views are then read through
 * the generated binding fields.
 */
package org.velreria.app05;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreria.app05.databinding.GridSquareTitleAuto01Binding;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The grid item layout bound to a feed item through DataBindingUtil. */
@RunWith(RobolectricTestRunner.class)
public class ItemBindingTest {

    @Test
    public void gridItemShowsTitleAndFallbackImageAndPassesClicksWithItsHolder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> clicks = new ArrayList<>();
        // Null thumbnail arguments with a drawable resource id select the fallback image path.
        RssFeedItem item = new RssFeedItem.Builder()
                .title("Lighthouse at dawn")
                .thumbnail(null, null, R.drawable.ic_rss_feed_black_48dp)
                .primaryColor(0xFF3F51B5)
                .context(activity)
                .clickListener((view, holder) -> clicks.add(holder))
                .longClickListener((view, holder) -> clicks.add(view) && true)
                .build();

        GridSquareTitleAuto01Binding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.grid_square_title_auto_01, new FrameLayout(activity), false);
        // The holder is created from the binding, and the click listener must receive this exact
        // instance.
        ItemViewHolder holder = new ItemViewHolder(binding);
        binding.setVariable(30, item);
        // Applies the bound variable immediately; without it the views would still hold their
        // unbound values when checked.
        binding.executePendingBindings();

        assertEquals("Lighthouse at dawn", binding.itemTitle.getText().toString());
        // No thumbnail URL: the fallback drawable over the primary colour, and that colour behind it.
        LayerDrawable image = (LayerDrawable) binding.itemImage.getDrawable();
        // Layer 0 holds the primary colour and layer 1 the fallback drawable drawn over it.
        assertEquals(0xFF3F51B5, ((ColorDrawable) image.getDrawable(0)).getColor());
        assertEquals(R.drawable.ic_rss_feed_black_48dp, shadowOf(image.getDrawable(1)).getCreatedFromResId());
        assertEquals(0xFF3F51B5, ((ColorDrawable) binding.itemImage.getBackground()).getColor());

        View root = binding.getRoot();
        assertTrue(root.performClick());
        assertTrue(root.performLongClick());
        // One entry per click, in order: the holder from the click, then the view from the long
        // click.
        assertEquals(2, clicks.size());
        assertSame(holder, clicks.get(0));
        assertSame(root, clicks.get(1));
    }
}
