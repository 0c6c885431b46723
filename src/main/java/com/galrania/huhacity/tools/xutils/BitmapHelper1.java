/*
 * Thin static wrappers over the xUtils image manager for binding, loading and clearing caches. The
 * bind overloads fill in default options and a null callback and end in the four-argument form,
 * which calls x.image().bind. The options come from the builders in this class.
 */
package com.galrania.huhacity.tools.xutils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galrania.huhacity.R;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

@SuppressWarnings("unused")
public class BitmapHelper1 {
    public static final int OPTION_SIZE_DEFAULT = 0;
    public static final boolean NEED_MEM_CACHE = true, NEED_DISK_MEM_CACHE = true;

    private BitmapHelper1() {
        throw new AssertionError();
    }

    ////////////////////////////////// xUtils.Image

    public static ImageOptions generateDefault() {
        // Size 0, memory cache on, no crop, radius 0, not circular, loading drawable not forced.
        return generateImageOptions(OPTION_SIZE_DEFAULT, true, false, 0, false, false);
    }

    public static ImageOptions generateImageOptions(int size, boolean useMemCache, boolean crop,
                                                             int radius, boolean circular, boolean forceLoadingDrawable
    ) {

        // One size value sets both sides, so the requested image is square; placeholders are
        // centered inside and images are center-cropped.
        return new ImageOptions.Builder().setSize(size, size).setRadius(radius)
                .setCircular(circular).setCrop(crop).setPlaceholderScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).setForceLoadingDrawable(forceLoadingDrawable)
                .setLoadingDrawableId(R.drawable.ic_launcher).setFailureDrawableId(R.drawable.ic_picture_load_fail)
                .setUseMemCache(useMemCache).build();
    }

    public static ImageOptions generateImageOptions(int width, int height, boolean needMemCache) {
        // Sets only the size and memory caching; every other setting keeps the builder's default,
        // so no loading or failure drawable is given.
        return new ImageOptions.Builder().setSize(width, height).setUseMemCache(needMemCache).build();
    }


    public static void bind(ImageView view, String url) {
        bind(view, url, generateDefault());
    }

    public static void bind(ImageView view, String url, ImageOptions options) {
        // Passes null as the callback.
        bind(view, url, options, null);
    }


    public static void bind(ImageView view, String url, Callback.CommonCallback<Drawable> callback) {
        bind(view, url, generateDefault(), callback);
    }

    public static void bind(ImageView view, String url, ImageOptions options, Callback.CommonCallback<Drawable> callback) {
        x.image().bind(view, url, options, callback);
    }

    public static Callback.Cancelable loadDrawable(String url, ImageOptions options,
                                             Callback.CommonCallback<Drawable> callback) {
        return x.image().loadDrawable(url, options, callback);
    }

    /**
     * Fetches the image as a File instead of a Drawable.
     */
    public static Callback.Cancelable loadFile(String url, ImageOptions options, Callback.CacheCallback<File> callback) {
        return x.image().loadFile(url, options, callback);
    }

    public static void clearMemCache() {
        x.image().clearMemCache();
    }

    public static void clearCacheFiles() {
        // Unlike clearMemCache, this removes the cached image files on disk.
        x.image().clearCacheFiles();
    }

}
