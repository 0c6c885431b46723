/*
 * Shrinks the view's text size one pixel at a time until its text fits the view's width minus
 * horizontal padding, never going below a minimum size. Each fit starts again from the size the
 * view had when it was built. Fitting runs when the width changes and after every text change.
 */
package com.galrania.huhacity.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.galrania.huhacity.R;

public class AutoSizeTextView extends CheckedTextView {
    /**
     * Starting size in pixels for every fit; it is never below minTextSize.
     */
    private float originalTextSize;
    private float minTextSize;

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.AutoSizeTextView);
        // The fallback of 8 is used as pixels.
        minTextSize = attr.getDimensionPixelSize(R.styleable.AutoSizeTextView_min_textSize, 8);
        attr.recycle();
        // A styled value equal to 8 cannot be told apart from the fallback, so the attribute is
        // then read again as a plain integer from a separate XML namespace. An explicit 8 also
        // takes this path.
        if (minTextSize == 8) {
            minTextSize = attrs.getAttributeIntValue("http://www.xxxx.com.cn",
                    "min_textSize", 8);
        }

        originalTextSize = getTextSize();
        // Raising the start to the floor means the shrink loop never begins below minTextSize.
        if (originalTextSize <= minTextSize) {
            originalTextSize = minTextSize;
        }
    }

    private float measureTextWidth(String text, float currentTextSize) {
        float currentWidth;
        float density = getContext().getResources().getDisplayMetrics().density;
        // At density 1 the text is measured directly with a copy of this view's paint. Otherwise a
        // temporary TextView is measured with unspecified specs and laid out, and its laid-out
        // width is used.
        if (density == 1.0f) {
            Paint paint = new Paint();
            paint.set(getPaint());
            paint.setTextSize(currentTextSize);
            currentWidth = paint.measureText(text);
        } else {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
            textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
            currentWidth = textView.getWidth();
        }

        return currentWidth;
    }

    private void fitTextToWidth(String text, int maxLineWidth) {
        // A width of 0, for example before the first layout, skips fitting and leaves the size
        // unchanged.
        if (maxLineWidth > 0) {
            int maxWidth = maxLineWidth - this.getPaddingLeft() - this.getPaddingRight();

            float currentTextSize = originalTextSize;

            float currentWidth = measureTextWidth(text, currentTextSize);

            // Example with start 20px, floor 8px and room 100px: at 20px a width of 120 is too
            // wide, so it tries 19px and measures again. It stops at the first size that fits, or
            // sets 8px without measuring once the floor is reached.
            while (currentTextSize > minTextSize && currentWidth > maxWidth) {
                currentTextSize--;
                if (currentTextSize <= minTextSize) {
                    currentTextSize = minTextSize;
                    break;
                }

                currentWidth = measureTextWidth(text, currentTextSize);
            }
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only width changes refit; a height-only change leaves the size as it is.
        if (w != oldw) {
            String text = getText().toString();
            fitTextToWidth(text, w);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
            final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // Before the first layout getWidth() is 0, so fitting waits for onSizeChanged.
        fitTextToWidth(text.toString(), getWidth());
    }

    /**
     * The new floor only applies from the next width or text change.
     */
    public void setMinTextSize(int minTextSize){
        this.minTextSize = minTextSize;
    }
}
