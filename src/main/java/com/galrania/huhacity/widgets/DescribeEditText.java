/*
 * Draws a label inside the left edge of an edit field and widens the left padding so typed text
 * starts after it. The label's slot is a fixed width or the measured text width, capped by a
 * maximum that defaults to a third of the view's measured width. Each setter and each measure
 * re-runs doInit to recompute padding, and draw paints the possibly shortened label with the
 * field's own paint before the normal drawing.
 */
package com.galrania.huhacity.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.galrania.huhacity.R;

/**
 * 带描述的文本编辑框，描述文本显示在EditText内部
 */
public class DescribeEditText extends CleanableEditText {

	private String describeMessage;
	private int describeTextMaxWidth;
	private int describeTextWidth;
	private int describeTextPadding;
	private boolean showDescribeText = true;

	/**
	 * Field initialisers run after the superclass constructor, so this holds the left padding from
	 * attributes before doInit enlarges it; doInit always adds to this base, so repeated calls
	 * never stack.
	 */
	private int mPaddingLeft = getPaddingLeft();

	public DescribeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.DescribeEditText);
		if (array != null) {
			describeMessage = array
					.getString(R.styleable.DescribeEditText_describeText);
			describeTextMaxWidth = array.getDimensionPixelSize(
					R.styleable.DescribeEditText_describeTextMaxWidth, 0);
			describeTextWidth = array.getDimensionPixelSize(
					R.styleable.DescribeEditText_describeTextWidth, 0);
			describeTextPadding = array.getDimensionPixelSize(
					R.styleable.DescribeEditText_describeTextPadding, 0);
			showDescribeText = array.getBoolean(
					R.styleable.DescribeEditText_sowDescribeText, false);
		}
		array.recycle();
	}

	private void doInit() {

		int w = getDescribeTextSureWidth();

		if (showDescribeText) {
			// New left padding is the original padding plus the label slot plus the gap between
			// label and text.
			setPadding(w + mPaddingLeft + describeTextPadding, getPaddingTop(),
					getPaddingRight(), getPaddingBottom());
		} else {
			setPadding(mPaddingLeft, getPaddingTop(), getPaddingRight(),
					getPaddingBottom());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Zero means no maximum was given; it is set once from the first measured width and then
		// kept, since it is no longer zero.
		if (describeTextMaxWidth == 0) {
			describeTextMaxWidth = getMeasuredWidth() / 3;
		}
		doInit();
	}

	public int getDescribeTextMaxWidth() {
		return describeTextMaxWidth;
	}

	public void setDescribeTextMaxWidth(int describeTextMaxWidth) {
		this.describeTextMaxWidth = describeTextMaxWidth;
		doInit();
	}

	public void setDescribeMessage(String describeMessage) {
		this.describeMessage = describeMessage;
		doInit();
	}

	public void setDescribeTextPadding(int describeTextPadding) {
		this.describeTextPadding = describeTextPadding;
		doInit();
	}

	public boolean isShowDescribeText() {
		return showDescribeText;
	}

	/**
	 * 设置是否需要显示描述
	 */
	public void setShowDescribeText(boolean showDescribeText) {
		this.showDescribeText = showDescribeText;
		doInit();
	}

	@Override
	public void draw(Canvas canvas) {
		if (showDescribeText) {
			TextPaint paint = getPaint();
			Paint.Align align = paint.getTextAlign();
			int color = paint.getColor();

			canvas.save();

			final Paint.FontMetrics fm = paint.getFontMetrics();
			// Centres the text vertically in the padded area; e.g. height 100, padding 10 top and
			// bottom, font top -30 and bottom 8 give (100 - 10 + 10 - 8 + 30) / 2 = 61.
			int baseline = (int) ((getHeight() - getPaddingBottom()
					+ getPaddingTop() - fm.bottom - fm.top) / 2);

			// The paint is shared with the field's own text, so its alignment and colour are saved
			// above and put back below before super.draw.
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(getTextColors().getDefaultColor());
			String suggest = getSuggestDescribe();
			if (suggest != null) {
				canvas.drawText(suggest, mPaddingLeft, baseline,
						getPaint());
			}

			canvas.restore();

			paint.setTextAlign(align);
			paint.setColor(color);
		}

		super.draw(canvas);
	}

	private int getDescribeTextSureWidth() {
		int w = 0;
		if (describeMessage != null && !TextUtils.isEmpty(describeMessage)) {
			if (describeTextWidth > 0) {
				w = Math.min(describeTextWidth, describeTextMaxWidth);
			} else {
				int messageWidth = getDescribeWidth(describeMessage);

				if (messageWidth > describeTextMaxWidth) {
					Log.i(DescribeEditText.class.getSimpleName(),
							"the describe message width is too large than define max width,you'd better change the max width for better performance!");
					w = describeTextMaxWidth;
				} else {
					w = messageWidth;
				}
			}
		}

		return w;
	}

	private String getSuggestDescribe() {
		String text = null;

		if (describeMessage != null && !TextUtils.isEmpty(describeMessage)) {
			int messageLength = describeMessage.length();
			// Average pixel width per character, taken from the glyphs' bounding box.
			float charWidth = getDescribeWidth(describeMessage) * 1.0f / messageLength;

			int sureWidth = getDescribeTextSureWidth();

			if (sureWidth > 0) {
				// Estimates how many characters fit: a 10-character label 200 px wide gives 20 px
				// per character, a 120 px slot gives 6, so the first 5 characters plus "..." are
				// drawn.
				int suggestLength = (int) Math.ceil(sureWidth / charWidth);

				if (suggestLength > 0) {
					if (suggestLength < messageLength) {
						text = describeMessage.substring(0, suggestLength - 1)
								+ "...";
					} else {
						text = describeMessage;
					}
				}
			}
		}

		return text;
	}

	private int getDescribeWidth(String message) {
		TextPaint paint = getPaint();
		Rect r = new Rect();
		paint.getTextBounds(message, 0, message.length(), r);
		return r.width();
	}

}
