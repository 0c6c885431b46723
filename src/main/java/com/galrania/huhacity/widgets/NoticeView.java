/*
 * ViewFlipper that shows one notice title per line and flips upward every FLIP_INTERVAL ms.
 * setData stops flipping and rebuilds the children as one single-line TextView per Notice, so
 * start must be called again afterwards. start does not flip when there are fewer than two lines.
 */
package com.galrania.huhacity.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 滚动公告栏：每条公告一行，定时向上翻到下一条
 */
public class NoticeView extends ViewFlipper {

    /** 翻页间隔(ms) **/
    private static final int FLIP_INTERVAL = 3000;
    /** 翻页动画时长(ms) **/
    private static final int ANIM_DURATION = 500;

    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        // The incoming line slides up from one own-height below into place.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        // The outgoing line slides up by its own height, so the two lines move together like a
        // vertical scroll.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 替换全部公告，停止翻页，回到第一条
     */
    public void setData(List<Notice> notices) {
        stopFlipping();
        removeAllViews();
        // A null list leaves the flipper empty, and so does an empty list.
        if (notices == null) {
            return;
        }
        for (Notice notice : notices) {
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            // Long titles are cut to one line with an ellipsis at the end.
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(notice.getTitle());
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** 开始翻页，只有一条时不翻 **/
    public void start() {
        // With zero or one child there is nothing to flip to.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stop() {
        stopFlipping();
    }

    public boolean isRunning() {
        return isFlipping();
    }
}
