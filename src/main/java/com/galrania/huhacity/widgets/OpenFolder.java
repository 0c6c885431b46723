/*
 * Manages a folder overlay: a background ViewGroup layered over a root view that closes on a back
 * key release or a tap outside a vertical band. applyToRoot puts the background into the root's
 * parent, wrapping the root in a new FrameLayout when that parent is not one, and sets
 * stateChanged. close() acts only while isOpen and shrinks the background's parent from baseHeight
 * + slideOffset to baseHeight, either at once or over 300 ms. Either path ends in finishClose,
 * which clears and hides the background, drops the image, notifies the callback and flips isOpen.
 */
package com.galrania.huhacity.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Listens to both property animators and view animations; either kind's end callback completes the
 * close.
 */
public class OpenFolder implements Animator.AnimatorListener, Animation.AnimationListener {

    public interface OnOpenFolderCallBack {
        /**
         * changed carries stateChanged; closed carries !isOpen as read before finishClose flips
         * the flag.
         */
        void onFolderStateChanged(boolean changed, boolean closed);
    }

    /**
     * Chooses an animated or instant close, and turns on the 300 ms touch debounce.
     */
    private boolean animated;
    private boolean isOpen, stateChanged, attached;
    /**
     * Pixel heights: baseHeight is the closed height, and baseHeight + slideOffset is the open
     * height.
     */
    private int baseHeight, slideOffset;
    private Context context;
    private View rootView;
    private ViewGroup backgroundView;
    private ImageView contentImage;
    private OnOpenFolderCallBack callBack;

    private class OpenFolderContainer extends RelativeLayout {
        long lasttime = 0;
        boolean isvalid = false;

        public OpenFolderContainer(Context ctx) {
            super(ctx);
            setClickable(true);
            setFocusable(true);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getRepeatCount() == 0) {
                        // Consuming the unrepeated down lets the matching up be recognised as a
                        // complete, uncancelled press.
                        state.startTracking(event, this);
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP
                            && state.isTracking(event) && !event.isCanceled()) {
                        close();
                        return true;
                    }
                } else
                    return super.dispatchKeyEvent(event);
            }
            return super.dispatchKeyEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            int y = (int) ev.getY();
            // Ignore touches arriving too soon after the previous one while animations are on
            if (animated && System.currentTimeMillis() - lasttime <= 300)
                isvalid = false;
            else
                isvalid = true;
            // Updated on every action, not only downs, so a down within 300 ms of any earlier
            // event is ignored.
            lasttime = System.currentTimeMillis();

            if (isOpen && ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (isvalid) {
                    // With regionTop 100 and regionBottom 400, y = 50 or y = 450 closes; y = 250
                    // falls through.
                    if (y < regionTop){
                        close();
                        return true;
                    }
                    if (y > regionBottom){
                        close();
                        return true;
                    }
                }
            }
            return super.onTouchEvent(ev);
        }

    }

    public void close() {
        if (isOpen)
            animateClose();
    }

    /**
     * Vertical band, in container coordinates, inside which a down does not close the folder.
     */
    private int regionTop, regionBottom;

    private void setViewHeight(int height, View rootView) {
        if (rootView != null) {
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            // Without layout params there is no height to set, so the call does nothing.
            if (params != null) {
                params.height = height;
                rootView.requestLayout();
            }
        }
    }

    private void applyToRoot(View rootView) {
        // Re-applying to the same attached root returns before any view is moved.
        if (!attached || this.rootView != rootView) {
            stateChanged = true;
        } else
            return;

        ViewGroup rootParent = (ViewGroup) rootView.getParent();
        if (rootParent == null) {
            throw new IllegalStateException("backgroundView need a parent");
        }
        ViewGroup parentContainer = (ViewGroup) backgroundView.getParent();
        if (parentContainer != null) {
            // A view can have only one parent, so it must be detached before addView.
            parentContainer.removeView(backgroundView);
        }

        // Added last, the background draws above the root's existing children.
        if (rootParent instanceof FrameLayout) {
            rootParent.addView(backgroundView);
        } else {
            // Wrap the root view in a FrameLayout so the background can be layered over it
            int pos = rootParent.indexOfChild(rootView);
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            rootParent.removeView(rootView);

            FrameLayout container = new FrameLayout(context);

            // The root fills the wrapper. The background is added second and so draws above it.
            container.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(backgroundView);

            // Reusing the root's index and layout params keeps the wrapper in the root's old slot.
            rootParent.addView(container, pos, layoutParams);
            rootParent.invalidate();
        }
        attached = true;
    }

    private void animateClose()

    {
        // With baseHeight 600 and slideOffset 200, the height runs from 800 down to 600.
        final int start = baseHeight + slideOffset;
        final int end = baseHeight;
        if (!animated) {
            setViewHeight(end, (View) backgroundView.getParent());
            finishClose();
        } else {
            ValueAnimator anim = ValueAnimator.ofInt(start, end);
            anim.setDuration(300);
            // finishClose runs from onAnimationEnd once the animator completes.
            anim.addListener(this);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    setViewHeight(value, (View) backgroundView.getParent());
                }
            });
            anim.start();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        finishClose();
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        finishClose();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    private void finishClose() {
        // Cleanup runs only when open; the flip below happens on every call.
        if (isOpen) {
            backgroundView.removeAllViews();
            backgroundView.setVisibility(View.GONE);
            if (contentImage != null) {
                contentImage.setImageDrawable(null);
                contentImage = null;
            }

            if (callBack != null)
                callBack.onFolderStateChanged(stateChanged, !isOpen);

            // Clearing the flag makes later callbacks report no change until applyToRoot attaches
            // again.
            if (stateChanged)
                stateChanged = false;
        }
        isOpen = !isOpen;
    }

}
