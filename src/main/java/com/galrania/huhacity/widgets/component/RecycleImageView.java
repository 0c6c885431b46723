/*
 * An ImageView for use in RecycleScrollView that drops its image whenever its status is not
 * VISIBLE and reloads it when visible again. setUri records the address and loads it through
 * BitmapHelper; the result is held only by a weak reference and applied in onFinished. The
 * visibility callback shows a blank drawable of the last image's size when hidden, and calls
 * loadDrawable when shown, which reuses the cached drawable if it still exists.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.flowlayout.RecycleScrollView;

import java.lang.ref.WeakReference;

import org.xutils.common.Callback;

/**
 * <p>
 * 可复用的{@code ImageView}
 * </p>
 */
public class RecycleImageView extends ImageView implements RecycleScrollView.RecycleCallback {

    private String mUri;

    /**
     * Weak, so the garbage collector may reclaim the image once nothing else holds it; a cleared
     * reference makes loadDrawable fetch the uri again.
     */
    private WeakReference<Drawable> mDrawableRef;

    /**
     * One instance shared by every view, created from the application's resources when the class
     * loads.
     */
    private static Drawable mErrDrawable = HuhaApp.getmApp().getResources()
            .getDrawable(R.drawable.ic_picture_load_fail);

    private ShapeDrawable mEmptyDrawable;

    public RecycleImageView(Context context) {
        this(context, null);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // With no uri set, drawables pass straight through; with a uri, they are applied only
        // while the record under TAG_KEY reports VISIBLE, and are dropped otherwise.
        if (StringUtils.isEmpty(mUri)) {
            super.setImageDrawable(drawable);
        } else {
            RecycleScrollView.ViewRecord viewRecord = (RecycleScrollView.ViewRecord) getTag(RecycleScrollView.TAG_KEY);
            if (viewRecord != null && viewRecord.status == RecycleScrollView.Status.VISIBLE) {
                super.setImageDrawable(drawable);
            }
        }
    }

    boolean allowRequestLayout = true;

    @Override
    public void requestLayout() {
        // A false flag swallows exactly one layout request and then resets to true; onFinished
        // clears it just before applying the loaded drawable.
        if (allowRequestLayout) {
            super.requestLayout();
        } else {
            allowRequestLayout = true;
        }
    }

    public void setUri(String uri) {
        // A different uri discards the cached drawable so the old image is not reused for the new
        // address; the same uri keeps it.
        if (!TextUtils.equals(mUri, uri)) {
            mDrawableRef = null;
        }
        mUri = uri;

        if (StringUtils.isEmpty(uri)) {
            setImageDrawable(mEmptyDrawable);
            return;
        }

        RecycleScrollView.ViewRecord viewRecord = (RecycleScrollView.ViewRecord) getTag(RecycleScrollView.TAG_KEY);
        if (viewRecord == null || viewRecord.status == RecycleScrollView.Status.VISIBLE) {
            loadDrawable(mUri);
        }
    }

    private void loadDrawable(final String uri) {
        if (mDrawableRef != null) {
            Drawable drawable = mDrawableRef.get();
            if (drawable != null) {
                setImageDrawable(drawable);
                return;
            }
        }

        if (!StringUtils.isEmpty(uri)) {
            BitmapHelper.loadDrawable(uri, BitmapHelper.generateDefault(), new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    cacheDrawable(result);
                }

                private void cacheDrawable(Drawable d) {
                    mDrawableRef = new WeakReference<>(d);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On failure the shared error drawable is cached in place of a result, so
                    // onFinished treats it like a loaded image.
                    mDrawableRef = new WeakReference<>(mErrDrawable.mutate());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    if (mDrawableRef != null) {
                        Drawable d = mDrawableRef.get();
                        if (d != null) {
                            mEmptyDrawable = new ShapeDrawable();
                            mEmptyDrawable.setIntrinsicHeight(d.getIntrinsicHeight());
                            mEmptyDrawable.setIntrinsicWidth(d.getIntrinsicWidth());
                        }

                        allowRequestLayout = false;
                        setImageDrawable(d);
                    }
                }
            });
        }
    }

    @Override
    public void onVisibleStatusChange(RecycleScrollView.Status oldStatus, RecycleScrollView.Status status) {
        if (status != RecycleScrollView.Status.VISIBLE) {
            // Calls the superclass directly, because the overridden setImageDrawable refuses a
            // drawable while the status is not VISIBLE.
            super.setImageDrawable(mEmptyDrawable);
        } else {
            loadDrawable(mUri);
        }
    }

    @Override
    public void onScrolled(int scrollViewScrollY, int scopeHeight, int self_absoluteTop, int self_Height) {

    }
}
