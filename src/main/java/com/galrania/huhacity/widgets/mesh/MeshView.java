/*
 * Draws a bitmap through a GridMesh and animates it into a point. setBitmap gives the mesh the
 * bitmap size, fills a flat grid over it and builds the mesh's guide paths from the terminal point
 * and offset. startAnimation then runs a PathAnimation whose integer values go to the mesh's
 * setProgress, and each update redraws the bitmap warped by the current vertices.
 */
package com.galrania.huhacity.widgets.mesh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Animation;

public class MeshView extends View {
    private static final boolean ISDEBUG = false;

    /**
     * The default mesh is 40 by 40 quads; HEIGHT also sets the animation range in startAnimation.
     */
    private static final int WIDTH  = 40;
    private static final int HEIGHT = 40;
    private static final int DEFAULT_OFFSET_X = 0;
    private static final int DEFAULT_OFFSET_Y = 0;

    private int mOffsetX;
    private int mOffsetY;

    private Bitmap mBitmap;
    private GridMesh mInhaleMesh = new PathMesh(WIDTH, HEIGHT);
    private Paint mPaint;
    private float[] mInhalePoint;

    private Animation.AnimationListener mListener;

    MeshView(Context context) {
        super(context);
        setFocusable(true);
        mPaint = new Paint();
        mInhalePoint = new float[]{0, 0};
        mOffsetX = DEFAULT_OFFSET_X;
        mOffsetY = DEFAULT_OFFSET_Y;
    }

    void setOffset(int offsetX, int offsetY) {
        mOffsetX = offsetX;
        mOffsetY = offsetY;
    }

    void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mInhaleMesh.setBitmapSize(mBitmap.getWidth(), mBitmap.getHeight());
        buildMesh();
        buildPaths();
        postInvalidate();
    }

    /**
     * A new mesh gets the current bitmap's size and a flat grid only when a bitmap exists; its
     * paths are rebuilt either way.
     */
    void setMesh(GridMesh mesh) {
        mInhaleMesh = mesh;
        if (mBitmap != null) {
            mInhaleMesh.setBitmapSize(mBitmap.getWidth(), mBitmap.getHeight());
            buildMesh();
        }
        buildPaths();
        postInvalidate();
    }

    /**
     * The point and the offsets are read only by buildPaths, which runs in setBitmap, setMesh and
     * onSizeChanged, so set them before one of those calls.
     */
    void setTerminalPoint(float x, float y) {
        mInhalePoint[0] = x;
        mInhalePoint[1] = y;
    }

    void setAnimationListener(Animation.AnimationListener listener) {
        mListener = listener;
    }

    Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildPaths();
        postInvalidate();
    }

    /**
     * Starts only when no animation is attached or the attached one has ended, and returns false
     * otherwise. Progress runs from 0 to HEIGHT + 1, that is 41, over 1000 ms, and backwards when
     * reverse is true.
     */
    public boolean startAnimation(boolean reverse) {
        Animation anim = getAnimation();
        if (anim == null || anim.hasEnded()) {
            Animation animation = new PathAnimation(0, HEIGHT + 1, reverse, new PathAnimation.IAnimationUpdateListener() {
                @Override
                public void onAnimUpdate(int value) {
                    mInhaleMesh.setProgress(value);
                    invalidate();
                }
            });
            if (animation != null) {
                if (mListener != null) {
                    animation.setAnimationListener(mListener);
                }
                animation.setDuration(1000);
                startAnimation(animation);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            // The mesh's own column and row counts are passed, matching the (columns+1)*(rows+1)*2
            // floats in its vertex array, so a mesh of another size set through setMesh still
            // draws.
            canvas.drawBitmapMesh(mBitmap
                    , mInhaleMesh.getColumns(), mInhaleMesh.getRows()
                    , mInhaleMesh.getVertices(), 0
                    , null, 0, mPaint);
        }
    }

    private void buildMesh() {
        int bitmapWidth = 0;
        int bitmapHeight = 0;

        if (mBitmap != null) {
            bitmapWidth = mBitmap.getWidth();
            bitmapHeight = mBitmap.getHeight();
        }

        mInhaleMesh.fillGrid(bitmapWidth, bitmapHeight);
    }

    private void buildPaths() {
        mInhaleMesh.buildPaths(mInhalePoint[0], mInhalePoint[1], mOffsetX, mOffsetY);
    }
}
