/*
 * A Glide target that shows a loaded image in its ImageView and then reports one colour for it to
 * the owning item. Scaling the bitmap to a single pixel with filtering blends it into roughly its
 * average colour, which Item.setImageColor stores under the image's index.
 */
package org.velreria.app05;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * Shows a loaded image in its view and gives the image's average colour to its item.
 */
public class PaletteViewTarget extends GlideDrawableImageViewTarget {
    private final Item.ImageInfo info;

    public PaletteViewTarget(ImageView view, Item.ImageInfo info) {
        super(view);
        this.info = info;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        super.onResourceReady(resource, animation);
        // Only bitmap-backed results give a colour; other drawables, such as GIFs, report nothing.
        if (info.item != null && resource instanceof GlideBitmapDrawable) {
            final Bitmap pixel = Bitmap.createScaledBitmap(((GlideBitmapDrawable) resource).getBitmap(), 1, 1, true);
            info.item.setImageColor(info.index, pixel.getPixel(0, 0));
        }
    }
}
