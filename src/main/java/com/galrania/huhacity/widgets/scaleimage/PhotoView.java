/*
 * An ImageView that hands zooming, panning, double-tap and tap handling to a PhotoViewAttacher
 * made in its constructor. When an image is set through setImageDrawable or setImageResource, the
 * attacher refits it and clears any zoom, so that image starts unzoomed.
 */
package com.galrania.huhacity.widgets.scaleimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的ImageView，手势由PhotoViewAttacher处理
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attacher switches the view to matrix scaling and takes its touch listener. Setting
        // another touch listener on this view later replaces it.
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    /** 还原到未缩放的状态 **/
    public void clearZoom() {
        mAttacher.clearZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造函数里也会调用本方法，此时attacher还未创建
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        // ImageView's setImageResource does not go through setImageDrawable, so it needs its own
        // refresh with the same null guard.
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
