/*
 * An Animation that reports an integer between from and to on each frame through a callback,
 * without changing the Transformation.
 */
package com.galrania.huhacity.widgets.mesh;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

public class PathAnimation extends Animation {

    private int from;
    private int to;
    private boolean reverse;
    private IAnimationUpdateListener listener;

    public static interface IAnimationUpdateListener {
        public void onAnimUpdate(int value);
    }

    public PathAnimation(int from, int to, boolean reverse, IAnimationUpdateListener listener) {
        this.from = from;
        this.to = to;
        this.reverse = reverse;
        this.listener = listener;
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        return super.getTransformation(currentTime, outTransformation);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Interpolator interpolator = getInterpolator();
        if (interpolator != null) {
            interpolatedTime = interpolator.getInterpolation(interpolatedTime);
        }

        // This flips the already interpolated time, so the values run from to back toward from.
        if (reverse) {
            interpolatedTime = 1 - interpolatedTime;
        }

        // Linear mix truncated to an int: with from 0 and to 41, time 0.5 gives 20.5 and so 20;
        // with reverse, time 0.25 becomes 0.75 and gives 30.
        int value = (int)(from + (to - from) * interpolatedTime);
        if (listener != null) {
            listener.onAnimUpdate(value);
        }
    }
}
