/*
 * Extends CleanableEditText with a describe label drawn at the left of the field in the default
 * text color, pushing the input text right to make room. The label width is a fixed width or the
 * measured text width, capped at a maximum that defaults to a third of the measured width. init
 * turns that width into left padding, and draw paints the label, shortened with "..." when it
 * doesn't fit. Each setter reruns init, and onMeasure reruns it after filling in the maximum.
 */
package com.galrania.huhacity.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.galrania.huhacity.ResourceIds;
import com.galrania.logger.Logger;
import com.galrania.logger.LoggerFactory;

public class DescribeEditText extends CleanableEditText {

	private String describeText;
	private int describeMaxWidth;
	private int describeFixedWidth;
	private int describePadding;
	private boolean showDescribe = true;
	private Logger logger = LoggerFactory.getLogger();
	/**
	 * Left padding from before any label was added; init always builds from it, so repeated calls
	 * never add the label width twice.
	 */
	private int basePaddingLeft;

	public DescribeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		basePaddingLeft = getPaddingLeft();

		TypedArray array = context.obtainStyledAttributes(attrs,
				ResourceIds.DescribeEditText);
		if (array != null) {
			// Attribute indexes: 0 text, 1 gap after the label, 2 visibility (false when unset), 3
			// maximum width, 4 fixed width.
			describeText = array.getString(0);
			describeMaxWidth = array.getDimensionPixelSize(3, 0);
			describeFixedWidth = array.getDimensionPixelSize(4, 0);
			describePadding = array.getDimensionPixelSize(1, 0);
			showDescribe = array.getBoolean(2, false);
		}
		array.recycle();
	}

	private int measureTextWidth(String message) {
		TextPaint p = getPaint();
		Rect r = new Rect();
		p.getTextBounds(message, 0, message.length(), r);
		return r.width();
	}

	private void init() {
		int sureWidth = getDescribeTextSureWidth();
		if (showDescribe) {
			setPadding(basePaddingLeft + sureWidth + describePadding,
					getPaddingTop(), getPaddingRight(), getPaddingBottom());
		} else {
			setPadding(basePaddingLeft, getPaddingTop(), getPaddingRight(),
					getPaddingBottom());
		}
	}

	/**
	 * Returns 0 for a null or empty label. A positive fixed width wins, capped by the maximum;
	 * otherwise the measured text width is used with the same cap.
	 */
	private int getDescribeTextSureWidth() {
		int sureWidth = 0;
		if (describeText != null && !TextUtils.isEmpty(describeText)) {
			if (describeFixedWidth > 0) {
				sureWidth = Math.min(describeFixedWidth, describeMaxWidth);
			} else {
				sureWidth = measureTextWidth(describeText);
				if (sureWidth > describeMaxWidth) {
					logger.warn("the describe message width is too large than define max width,"
							+ "you'd better change the max width for better performance!");
					sureWidth = describeMaxWidth;
				}
			}
		}

		return sureWidth;
	}

	/**
	 * Estimates how many characters fit from the average character width. A 10-character label
	 * measuring 200 px averages 20 px; a 100 px width gives ceil(100 / 20) = 5, so the first 4
	 * characters plus "..." are shown. Returns null for no label or a zero width.
	 */
	private String getSuggestDescribe() {
		String suggestDescribe = null;
		if (describeText != null && !TextUtils.isEmpty(describeText)) {
			int len = describeText.length();
			float avgWidth = measureTextWidth(describeText) * 1f / len;
			int sureWidth = getDescribeTextSureWidth();
			if (sureWidth > 0) {
				int size = (int) Math.ceil(sureWidth / avgWidth);
				if (size > 0) {
					if (size < describeText.length()) {
						suggestDescribe = describeText.substring(0, size - 1)
								+ "...";
					} else {
						suggestDescribe = describeText;
					}
				}
			}
		}
		return suggestDescribe;
	}

	@Override
	public void draw(Canvas canvas) {
		if (showDescribe) {
			TextPaint paint = getPaint();
			Paint.Align textAlign = paint.getTextAlign();
			int color = paint.getColor();
			canvas.save();
			Paint.FontMetrics fm = paint.getFontMetrics();
			int x = basePaddingLeft;
			// Baseline that centres the line of text between the top and bottom padding.
			int y = (int) ((getHeight() - getPaddingBottom() + getPaddingTop()
					- fm.bottom - fm.top) / 2f);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(getTextColors().getDefaultColor());
			String suggestDescribe = getSuggestDescribe();
			if (suggestDescribe != null) {
				canvas.drawText(suggestDescribe, x, y, getPaint());
			}
			canvas.restore();
			// The paint is shared with the field's own text, so its alignment and color are
			// restored before super.draw.
			paint.setTextAlign(textAlign);
			paint.setColor(color);
		}
		super.draw(canvas);
	}

	public int getDescribeTextMaxWidth() {
		return describeMaxWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A maximum of 0 means none was set, so a third of the measured width is used instead.
		if (describeMaxWidth == 0) {
			describeMaxWidth = getMeasuredWidth() / 3;
		}
		init();
	}

	public void setDescribeMessage(String describeMessage) {
		this.describeText = describeMessage;
		init();
	}

	public void setDescribeTextMaxWidth(int describeTextMaxWidth) {
		this.describeMaxWidth = describeTextMaxWidth;
		init();
	}

	public void setDescribeTextPadding(int describeTextPadding) {
		this.describePadding = describeTextPadding;
		init();
	}

	/**
	 * @param showDescribeText
	 *            the showDescribeText to set
	 */
	public void setShowDescribeText(boolean showDescribeText) {
		showDescribe = showDescribeText;
		init();
	}

}
