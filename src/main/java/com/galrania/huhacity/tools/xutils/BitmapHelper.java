/*
 * Image loading helpers with two paths: xUtils option builders and loaders, and Picasso binding
 * driven by the app's own ImageOptions. Every bind overload that takes those options ends in the
 * four-argument bind, which waits for the view's size when circle is set before calling bindView.
 * bindView turns the options into a Picasso request and reports to an optional ImageLoadCallback.
 * loadBitmap fetches a Bitmap through Picasso without a view.
 */
package com.galrania.huhacity.tools.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.galrania.huhacity.R;
import com.galrania.huhacity.tools.ImageLoadCallback;
import com.galrania.huhacity.tools.ImageOptions;

import java.io.File;
import java.io.IOException;

import org.xutils.x;

@SuppressWarnings("unused")
public class BitmapHelper {
    public static final int OPTION_SIZE_DEFAULT = 0;

    private BitmapHelper() {
        throw new AssertionError();
    }

    /**
     * Defaults: size 0, memory cache on, no crop, radius 0, not circular, loading drawable not
     * forced.
     */
    public static org.xutils.image.ImageOptions generateDefault() {
        return generateImageOptions(OPTION_SIZE_DEFAULT, true, false, 0, false, false);
    }

    public static org.xutils.image.ImageOptions generateImageOptions(int size, boolean useMemCache, boolean crop,
                                                                     int radius, boolean circular, boolean forceLoadingDrawable
    ) {

        // Width and height both take size, so these options are always square; placeholders are
        // centered inside and images are center-cropped.
        return new org.xutils.image.ImageOptions.Builder().setSize(size, size).setRadius(radius)
                .setCircular(circular).setCrop(crop).setPlaceholderScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).setForceLoadingDrawable(forceLoadingDrawable)
                .setLoadingDrawableId(R.drawable.ic_launcher).setFailureDrawableId(R.drawable.ic_picture_load_fail)
                .setUseMemCache(useMemCache).build();
    }


    public static void bind(ImageView view, String url) {
        // Uses the app's default options, which have circle set, so this goes through the
        // size-waiting path of the four-argument bind.
        bind(view, url, generateImageOptions());
    }


    public static org.xutils.common.Callback.Cancelable loadDrawable(String url, org.xutils.image.ImageOptions options,
                                                              org.xutils.common.Callback.CommonCallback<Drawable> callback) {
        return x.image().loadDrawable(url, options, callback);
    }


    public static void clearMemCache() {
        x.image().clearMemCache();
    }


    /**
     * Default app options: load and fail drawables, disk cache on, normal priority and circle on.
     */
    public static ImageOptions generateImageOptions() {
        return new ImageOptions.Builder().setLoadingResId(R.drawable.ic_bitmap_load_default).
                setFailResId(R.drawable.ic_bitmap_load_fail).setDiskCache(true).setPriority(ImageOptions.Priority.NORMAL)
                .setCircle(true).build();

    }

    private static void bindView(final ImageView imageView, final String url, final int width, final int height, final ImageOptions options, final ImageLoadCallback callback) {
        // Null options make the call do nothing, not even set a drawable.
        if (options != null) {
            Bitmap.Config config = options.getConfig();
            boolean useDisk = options.isDiskCache();
            Picasso picasso = Picasso.with(imageView.getContext());
            if (url == null) {
                // A null url shows the options' fail drawable without making any request.
                imageView.setImageResource(options.getFailResId());
            } else {
                RequestCreator requestCreator;
                // Any url containing an http or https scheme loads from the network; anything else
                // is read as a file path.
                if (url.contains("http://") || url.contains("https://")) {
                    requestCreator = picasso.load(url);
                } else {
                    requestCreator = picasso.load(new File(url));
                }

                ImageOptions.Priority priority = options.getPriority();
                // Maps the app's priority onto Picasso's, one to one.
                switch (priority) {
                    case HIGH:
                        requestCreator.priority(Picasso.Priority.HIGH);
                        break;
                    case NORMAL:
                        requestCreator.priority(Picasso.Priority.NORMAL);
                        break;
                    case LOW:
                        requestCreator.priority(Picasso.Priority.LOW);
                        break;
                }

                // The placeholder and error images are fixed here, whatever drawables the options
                // carry.
                requestCreator.placeholder(R.drawable.ic_bitmap_load_default).config(config).error(R.drawable.ic_bitmap_load_fail);

                if (!useDisk) {
                    // With disk caching off in the options, the request skips Picasso's memory
                    // cache.
                    requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                }

                if (!options.isCrossFade()) {
                    requestCreator.noFade();
                }

                if (options.isCircle()) {
                    // A circle request with a known size is resized to it and center-cropped; with
                    // no size, fit() sizes the image to the view once it is laid out.
                    if (width > 0 && height > 0) {
                        requestCreator.resize(width, height);
                        requestCreator.centerCrop();
                    } else {
                        requestCreator.fit();
                    }
                }

                requestCreator.into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        Logger.d("load bitmap with url:" + url + " with size(" + width + "," + height + ") into ImageView" + imageView);
                        if (callback != null) {
                            // Success passes no Bitmap, since Picasso has already set the image on
                            // the view.
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError() {
                        Logger.d("load bitmap with url:" + url + " error", new Object[0]);
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
            }
        }
    }

    public static void bind(ImageView view, String url, ImageOptions options) {
        bind(view, url, options, null);
    }


    public static void bind(final ImageView view, final String url, ImageLoadCallback callback) {
        bind(view, url, generateImageOptions(), callback);
    }

    public static void bind(final ImageView view, final String url, final ImageOptions options, final ImageLoadCallback callback) {
        // Only circle options need the view's size; all other options go straight to bindView with
        // a size of 0 by 0.
        if(!options.isCircle()) {
            bindView(view, url, 0, 0, options, callback);
        } else if (view != null) {
            int width = view.getWidth();
            int height = view.getHeight();
            // Before layout getWidth returns 0, so the measured size is tried next.
            if (width == 0 || height == 0) {
                width = view.getMeasuredWidth();
                height = view.getMeasuredHeight();
            }
            if (width == 0 || height == 0) {
                // Still unsized: wait for the next layout pass, bind with the measured size, then
                // remove the listener so the bind runs only once.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int imageViewWidth = view.getMeasuredWidth();
                        int imageViewHeight = view.getMeasuredHeight();
                        bindView(view, url, imageViewWidth, imageViewHeight, options, callback);
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            } else {
                bindView(view, url, width, height, options, callback);
            }
        }
    }

    /**
     * Loads the image at url straight into a view that implements Target, without any options.
     */
    public static void bind(View view, String url) {
        // The cast fails at run time unless the view implements Target.
        Picasso.with(view.getContext()).load(url).into((Target) view);

    }

    public static void loadBitmap(final Context context, final String bgUrl, final ImageLoadCallback callback) {
        // The request is started from a Runnable given to TaskHelper.post.
        TaskHelper.post(new Runnable() {
            @Override
            public void run() {
                final RequestCreator creator = Picasso.with(context).load(bgUrl);
                // fetch loads the image into Picasso's cache; on success, get() then returns it as
                // a Bitmap.
                creator.fetch(new Callback() {
                    @Override
                    public void onSuccess() {
                        try {
                            Bitmap bitmap = creator.get();
                            // A null Bitmap reaches neither callback method.
                            if (callback != null && bitmap != null) {
                                callback.onSuccess(bitmap);
                            }
                        } catch (IOException e) {
                            // An IOException from get() is reported as onError.
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError();
                            }
                        }

                    }

                    @Override
                    public void onError() {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
            }
        });
    }


}
