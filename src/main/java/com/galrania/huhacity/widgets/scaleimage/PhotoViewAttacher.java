/*
 * Adds zoom and pan to an ImageView by driving its image matrix. Two matrices combine: a base
 * matrix fits the drawable centred in the padded view, and a supplementary matrix holds the user's
 * scale and offset; the view shows base followed by supplementary. Touches feed a
 * ScaleGestureDetector for pinching and a GestureDetector for drags and taps. Each gesture edits
 * the supplementary matrix, then checkAndDisplayMatrix pulls the image back into the view and
 * applies it. Size changes and new images call update, which refits and clears the zoom.
 */
package com.galrania.huhacity.widgets.scaleimage;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给ImageView加上缩放手势：双指缩放、双击放大/还原、放大后拖动、单击回调
 * 图片先按居中适应(fit center)显示，用户的缩放和平移叠加在其上
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Scales are measured on the supplementary matrix, relative to the fitted image: 1 is fitted,
     * 2 is the double-tap step and 3 is the pinch limit.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * 单击图片的回调，x、y是点击位置在图片中的比例(0~1)
     */
    public interface OnPhotoTapListener {
        public void onPhotoTap(View view, float x, float y);
    }

    private final ImageView mImageView;
    /** 居中适应的基础矩阵 **/
    private final Matrix mBaseMatrix = new Matrix();
    /** 用户的缩放和平移 **/
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch matrix that getDrawMatrix overwrites on every call, so a reference it returned
     * changes with later calls.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // The MATRIX scale type is what makes ImageView draw with the matrix passed to
        // setImageMatrix.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.setOnTouchListener(this);
        mImageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        float scale = getScale();
                        // Skips a gesture that pushes further past a limit already reached, such
                        // as spreading fingers at scale 3; pinching back in is still allowed.
                        if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                            // Clamps the step so the result stays within 1 to 3. At scale 2.5 a
                            // factor of 1.5 becomes min(1.5, 3 / 2.5) = 1.2, which lands exactly
                            // on 3.
                            factor = Math.max(MIN_SCALE / scale, Math.min(factor, MAX_SCALE / scale));
                            // Scaling around the focus point keeps the spot between the fingers
                            // still on screen.
                            mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                            checkAndDisplayMatrix();
                        }
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // Drags are ignored during a pinch, so moving two fingers only zooms.
                        if (mScaleDetector.isInProgress()) {
                            return false;
                        }
                        // The detector's distances are old position minus new, so they are negated
                        // to move the image with the finger.
                        mSuppMatrix.postTranslate(-distanceX, -distanceY);
                        checkAndDisplayMatrix();
                        // 已经拖到图片边缘时，让父容器(如ViewPager)接管滑动
                        RectF rect = getDisplayRect();
                        ViewParent parent = mImageView.getParent();
                        if (parent != null && rect != null) {
                            // At the left edge while dragging right, or at the right edge while
                            // dragging left, the parent may take over; otherwise this view keeps
                            // the touch stream. Each edge has 1 pixel of slack.
                            boolean atEdge = rect.left >= -1 && distanceX < 0
                                    || rect.right <= mImageView.getWidth() + 1 && distanceX > 0;
                            parent.requestDisallowInterceptTouchEvent(!atEdge);
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // 双击：未放大时放大到中等倍数，否则还原
                        float scale = getScale();
                        // At 1.4 the target is 2 and the factor about 1.43; at 2 or above it
                        // returns to 1, so from 3 the factor is 1/3.
                        float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                        float factor = target / scale;
                        mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                        checkAndDisplayMatrix();
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (mPhotoTapListener != null) {
                            RectF rect = getDisplayRect();
                            if (rect != null && rect.contains(e.getX(), e.getY())) {
                                // The tap is reported as a fraction of the displayed image: with
                                // left 100, width 400 and x 300, the result is 0.5.
                                float x = (e.getX() - rect.left) / rect.width();
                                float y = (e.getY() - rect.top) / rect.height();
                                mPhotoTapListener.onPhotoTap(mImageView, x, y);
                            } else {
                                // Taps outside the image, such as on the bars beside a fitted
                                // picture, are reported as (0, 0).
                                mPhotoTapListener.onPhotoTap(mImageView, 0, 0);
                            }
                        }
                        return true;
                    }
                });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.mPhotoTapListener = listener;
    }

    /** 去掉用户的缩放和平移 **/
    public void clearZoom() {
        mSuppMatrix.reset();
        checkAndDisplayMatrix();
    }

    /** 图片换了或视图尺寸变了：重新计算基础矩阵并还原缩放 **/
    public void update() {
        updateBaseMatrix();
        clearZoom();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no drawable the touch is not consumed, so the view's own touch handling runs.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // 放大状态下先由本视图处理拖动
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true consumes every touch once a drawable is present, so the view's own
        // onTouchEvent, and any click listener, never run.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of width or height refits. A move that keeps the same size keeps the zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Zoom is uniform, so the X scale alone gives it; translations leave this value unchanged.
        return mValues[Matrix.MSCALE_X];
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        Drawable d = mImageView.getDrawable();
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        // Before layout the view has no size and the base matrix stays identity. onLayoutChange
        // calls update again once the view has been sized.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER scales uniformly so the whole image fits, then centres it: 1000x500 into 500x500
        // scales by 0.5 to 500x250 and sits 125 pixels down.
        mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // The base matrix comes first, so the user's scale and offset act in view coordinates on
        // the already fitted image.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /** 限制平移，使图片不离开视图，再显示 **/
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = mImageView.getWidth();
            int viewHeight = mImageView.getHeight();
            float dx = 0;
            float dy = 0;
            // An image narrower than the view is centred horizontally. A wider one has any gap at
            // the left or right closed: with view width 500 and left at +40, dx is -40.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction goes into the supplementary matrix, so it persists across later
            // gestures.
            mSuppMatrix.postTranslate(dx, dy);
        }
        mImageView.setImageMatrix(getDrawMatrix());
    }
}
