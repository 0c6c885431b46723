/*
 * Moves the canvas before the normal draw so that the text and its single compound drawable look
 * centred as one group. A left or right drawable shifts the content horizontally. Otherwise a top
 * or bottom drawable shifts it vertically. The shift is half the free space, less the padding on
 * the far side, with the sign set by which side holds the drawable.
 */
package com.galrania.huhacity.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.galrania.framework.utils.StringUtils;

/**
 * 力争居中的TextView
 */
public class CenterTextView extends CheckedTextView {

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Drawable[] drawables = getCompoundDrawables();

        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            Drawable drawableTop = drawables[1];
            Drawable drawableRight = drawables[2];
            Drawable drawableBottom = drawables[3];

            int drawablePadding = getCompoundDrawablePadding();

            // The drawable width comes from the left drawable's bounds if there is one, otherwise
            // from the right drawable's bounds.
            if (drawableLeft != null || drawableRight != null) {
                float textWidth = getPaint().measureText(
                        getText().toString());
                int drawableWidth = drawableLeft != null ? drawableLeft
                        .getBounds().right - drawableLeft.getBounds().left
                        : drawableRight.getBounds().right
                                - drawableRight.getBounds().left;

                // Example: width 300, text 100, drawable 24 and padding 8 give a body of 132 and a
                // shift of (300-132)/2 = 84 minus the right padding. A right drawable moves the
                // content the other way by 84 minus the left padding.
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Clamping keeps the free space from going negative when the content is wider than
                // the view.
                bodyWidth = Math.min(getWidth(), bodyWidth);
                
                int orientation = drawableLeft != null ? 1 : -1;
                
                canvas.translate(((getWidth() - bodyWidth) / 2
                        - (orientation == 1 ? getPaddingRight() :getPaddingLeft())) * orientation, 0);
            } else if (drawableTop != null || drawableBottom != null) {
                float textHeight = 0;
                // Empty text adds no height, so only the drawable and its padding are centred.
                if (!StringUtils.isEmpty(getText())) {
                    Paint.FontMetrics fm = getPaint().getFontMetrics();
                    textHeight = (float) Math
                            .ceil((fm.descent - fm.ascent));
                }
                int drawableHeight = drawableTop != null ? drawableTop
                        .getBounds().bottom - drawableTop.getBounds().top
                        : drawableBottom.getBounds().bottom
                                - drawableBottom.getBounds().top;
                float totalHeight = textHeight + drawableHeight
                        + drawablePadding;
                totalHeight = Math.min(getHeight(), totalHeight);
                
                int orientation = drawableTop != null ? 1 : -1;
                
                int offset = orientation * (orientation == 1 ? getPaddingBottom() : getPaddingTop());
                canvas.translate(
                        0,
                        orientation*(getHeight() - totalHeight) / 2 - offset);
            }
        }

        // Drawn after the translate, so the text and drawables appear shifted.
        super.onDraw(canvas);
    }
}
