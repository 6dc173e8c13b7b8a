package org.velreria.app05;

import android.content.Context;
import android.content.res.ColorStateList;
import android.databinding.BaseObservable;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;

import java.util.Date;

/**
 * The item a list row binds to. Property changes are reported with the binding's field ids, so a
 * colour taken from a loaded image reaches the views that use it.
 */
public abstract class Item extends BaseObservable {

    private final Context context;
    private final int layoutId;
    private final int backgroundType;
    private final boolean autoColorsEnabled;
    private final boolean isDarkTheme;
    private final ItemClickListener clickListener;
    private final ItemLongClickListener longClickListener;
    private final int primaryColor;
    /** Colours taken from loaded images, by image index. */
    private final SparseIntArray imageColors = new SparseIntArray();

    protected Item(AbstractBuilder<?, ?> builder) {
        this.context = builder.context;
        this.layoutId = builder.layoutId;
        this.backgroundType = builder.backgroundType;
        this.autoColorsEnabled = builder.autoColorsEnabled;
        this.isDarkTheme = builder.isDarkTheme;
        this.clickListener = builder.clickListener;
        this.longClickListener = builder.longClickListener;
        this.primaryColor = builder.primaryColor;
    }

    public Context getContext() {
        return context;
    }

    public abstract CharSequence getTitle();

    public abstract CharSequence getDescription();

    public abstract CharSequence getSubtitle();

    public abstract Date getPubDate();

    public abstract ImageInfo.Builder squareImage(Context context, int index);

    public abstract ImageInfo.Builder thumbnail(Context context, int index);

    public abstract ImageInfo.Builder wideImage(Context context, int index);

    public ImageInfo.Builder squareImage(int index) {
        return squareImage(context, index);
    }

    /** The publish date relative to now, or null when there is no date. */
    public String getPrettyPubDate() {
        final Date pubDate = getPubDate();
        return pubDate == null ? null : DateHelper.getPrettyTime(pubDate, new Date());
    }

    public boolean getHasDescription() {
        return !TextUtils.isEmpty(getDescription());
    }

    public boolean getHasPubDate() {
        return getPubDate() != null;
    }

    public void onClick(View view, ItemViewHolder holder) {
        if (clickListener != null) {
            clickListener.onItemClick(view, holder);
        }
    }

    public boolean onLongClick(View view, ItemViewHolder holder) {
        return longClickListener != null && longClickListener.onItemLongClick(view, holder);
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    /** The index of the image whose colour is the item's background colour. */
    public int getBackgroundIndex() {
        return 1;
    }

    public AutoColor getAuto1() {
        return autoColor(1);
    }

    /** Null for background type 0, where the item keeps the theme's background. */
    public AutoColor getBackgroundColor() {
        return backgroundType == 0 ? null : autoColor(getBackgroundIndex());
    }

    /**
     * The colour of the image at this index when auto colours are on and the image has loaded,
     * else the primary colour.
     */
    private AutoColor autoColor(int index) {
        return new AutoColor(imageColors.get(index, primaryColor));
    }

    /** Called with the colour of a loaded image; reported to the bindings when it is new. */
    void setImageColor(int index, int color) {
        if (!autoColorsEnabled || (imageColors.indexOfKey(index) >= 0 && imageColors.get(index) == color)) {
            return;
        }
        imageColors.put(index, color);
        if (index == 1) {
            notifyPropertyChanged(3);
        }
        if (index == getBackgroundIndex()) {
            notifyPropertyChanged(17);
        }
    }

    public ColorStateList placeholderColor(Context context) {
        return placeholderColor(primaryColor, context);
    }

    /** A colour for placeholder and fallback icons drawn over the given colour. */
    public ColorStateList placeholderColor(int color, Context context) {
        return ColorStateList.valueOf(new AutoColor(color).isDark() ? 0x8AFFFFFF : 0x61000000);
    }

    /** Text colour over the background; the text view's own colours when there is none. */
    public ColorStateList almostPrimaryTextColor(AutoColor backgroundColor, TextView textView) {
        if (backgroundColor == null) {
            return textView.getTextColors();
        }
        return ColorStateList.valueOf(backgroundColor.isDark() ? 0xDEFFFFFF : 0xDE000000);
    }

    /** The background drawable; the view's own background when there is no background colour. */
    public Drawable background(AutoColor backgroundColor, View view, ViewDataBinding defaultLayoutBinding) {
        if (backgroundColor == null) {
            return view.getBackground();
        }
        return new ColorDrawable(backgroundColor.getColor());
    }

    /**
     * Loads the image into the view through Glide. With no URL the fallback image info is tried,
     * and without that the fallback drawable is shown.
     */
    public static void loadImageSrc(ImageView imageView, ImageInfo.Builder builder) {
        if (builder == null) {
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        ImageInfo info = builder.build();
        if (TextUtils.isEmpty(info.url) && info.fallback != null) {
            info = info.fallback;
        }
        final Drawable fallback = info.fallbackDrawable(imageView.getContext());
        if (TextUtils.isEmpty(info.url)) {
            Glide.clear(imageView);
            imageView.setImageDrawable(fallback);
            return;
        }
        final DrawableRequestBuilder<String> request = Glide.with(imageView.getContext()).load(info.url);
        if (info.key != null) {
            request.signature(info.key);
        }
        request.placeholder(fallback).error(fallback).into(new PaletteViewTarget(imageView, info));
    }

    /**
     * What to show in an image view: the URL with its cache key, and the drawable used while it
     * loads or when it is missing.
     */
    public static class ImageInfo {
        final Item item;
        final String url;
        final Key key;
        final int fallbackResource;
        final ColorStateList fallbackTint;
        final boolean fallbackTintable;
        final boolean fallbackOpaque;
        final int index;
        final ImageInfo fallback;
        final int backgroundIndex;
        final int fallbackBackgroundColor;

        ImageInfo(Builder builder) {
            this.item = builder.item;
            this.url = builder.url;
            this.key = builder.key;
            this.fallbackResource = builder.fallbackResource;
            this.fallbackTint = builder.fallbackTint;
            this.fallbackTintable = builder.fallbackTintable;
            this.fallbackOpaque = builder.fallbackOpaque;
            this.index = builder.index;
            this.fallback = builder.fallback;
            this.backgroundIndex = builder.backgroundIndex;
            this.fallbackBackgroundColor = builder.fallbackBackgroundColor;
        }

        /**
         * The fallback resource, tinted when tintable; a non-opaque one is drawn over the fallback
         * background colour when there is one.
         */
        Drawable fallbackDrawable(Context context) {
            Drawable drawable = fallbackResource == 0 ? null : ContextCompat.getDrawable(context, fallbackResource);
            if (drawable != null && fallbackTintable && fallbackTint != null) {
                drawable = DrawableCompat.wrap(drawable.mutate());
                DrawableCompat.setTintList(drawable, fallbackTint);
            }
            if (!fallbackOpaque && fallbackBackgroundColor != 0) {
                final ColorDrawable background = new ColorDrawable(fallbackBackgroundColor);
                drawable = drawable == null ? background : new LayerDrawable(new Drawable[]{background, drawable});
            }
            return drawable;
        }

        public static class Builder {
            private Item item;
            private String url;
            private Key key;
            private int fallbackResource;
            private ColorStateList fallbackTint;
            private boolean fallbackTintable;
            private boolean fallbackOpaque;
            private int index;
            private ImageInfo fallback;
            private int backgroundIndex;
            private int fallbackBackgroundColor;

            public Builder item(Item item) {
                this.item = item;
                return this;
            }

            public Builder url(String url) {
                this.url = url;
                return this;
            }

            public Builder key(Key key) {
                this.key = key;
                return this;
            }

            public Builder fallbackResource(int fallbackResource) {
                this.fallbackResource = fallbackResource;
                return this;
            }

            public Builder fallbackTint(ColorStateList fallbackTint) {
                this.fallbackTint = fallbackTint;
                return this;
            }

            public Builder fallbackTintable() {
                this.fallbackTintable = true;
                return this;
            }

            public Builder fallbackOpaque(boolean fallbackOpaque) {
                this.fallbackOpaque = fallbackOpaque;
                return this;
            }

            /** No colours are taken from the fallback drawable; only loaded images give colours. */
            public Builder noFallbackPalette() {
                return this;
            }

            /** The index of the image in its item; its colour is reported under this index. */
            public Builder index(int index) {
                this.index = index;
                return this;
            }

            /** The image info to show when this one has no URL. */
            public Builder fallback(ImageInfo fallback) {
                this.fallback = fallback;
                return this;
            }

            /** The placeholder is the fallback drawable, so one tint serves both. */
            public Builder placeholderAndFallbackTint(ColorStateList tint) {
                return fallbackTint(tint);
            }

            /** The index of the auto colour drawn behind the image. */
            public Builder backgroundIndex(int backgroundIndex) {
                this.backgroundIndex = backgroundIndex;
                return this;
            }

            public Builder fallbackBackgroundColor(int fallbackBackgroundColor) {
                this.fallbackBackgroundColor = fallbackBackgroundColor;
                return this;
            }

            public ImageInfo build() {
                return new ImageInfo(this);
            }
        }
    }

    /**
     * Builder base whose setters return B, the concrete builder type.
     */
    public static abstract class AbstractBuilder<T extends Item, B extends AbstractBuilder<T, B>> {
        private Context context;
        private int layoutId;
        private int backgroundType;
        private boolean autoColorsEnabled;
        private boolean isDarkTheme;
        private ItemClickListener clickListener;
        private ItemLongClickListener longClickListener;
        private int primaryColor;

        public AbstractBuilder() {
        }

        public AbstractBuilder(Item item) {
            this.context = item.context;
            this.layoutId = item.layoutId;
            this.backgroundType = item.backgroundType;
            this.autoColorsEnabled = item.autoColorsEnabled;
            this.isDarkTheme = item.isDarkTheme;
            this.clickListener = item.clickListener;
            this.longClickListener = item.longClickListener;
            this.primaryColor = item.primaryColor;
        }

        protected abstract B self();

        public abstract T build();

        public B autoColorsEnabled(boolean autoColorsEnabled) {
            this.autoColorsEnabled = autoColorsEnabled;
            return self();
        }

        public B backgroundType(int backgroundType) {
            this.backgroundType = backgroundType;
            return self();
        }

        public B isDarkTheme(boolean isDarkTheme) {
            this.isDarkTheme = isDarkTheme;
            return self();
        }

        public B context(Context context) {
            this.context = context;
            return self();
        }

        public B layoutId(int layoutId) {
            this.layoutId = layoutId;
            return self();
        }

        public B clickListener(ItemClickListener clickListener) {
            this.clickListener = clickListener;
            return self();
        }

        public B longClickListener(ItemLongClickListener longClickListener) {
            this.longClickListener = longClickListener;
            return self();
        }

        public B primaryColor(int primaryColor) {
            this.primaryColor = primaryColor;
            return self();
        }
    }
}
