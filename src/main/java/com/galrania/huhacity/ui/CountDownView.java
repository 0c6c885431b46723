/*
 * Draws a countdown as pairs of digit cells from the millisecond value countDownTime, with a unit
 * label under each pair. onDraw formats that value into an eight-digit string. It shows days,
 * hours and minutes when at least one day remains, and hours, minutes and seconds otherwise. Each
 * two-digit slice goes to drawTimeUnit, which returns the right edge where the next pair starts.
 * Cell size comes from the digit '8', measured once in initAttributes, and onMeasure uses it for
 * wrap sizes. startCountDown creates a CountDownTask whose tick period depends on whether a day or
 * more remains.
 */
package com.galrania.huhacity.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galrania.framework.util.DensityUtils;
import com.galrania.huhacity.ResourceIds;

public class CountDownView extends View {
	private int cellColor;
	private int dividerColor;
	private int digitColor;
	private int labelColor;
	private int bgPaddingHorizontal = 10;
	private int bgPaddingVertical = 0;
	private int textSize;
	private Paint textPaint;
	private Paint labelPaint;
	private Rect cellRect;
	private boolean showDays = true;
	private boolean showSeconds = false;
	private int viewWidth;
	private int viewHeight;
	private int timeMarginBottom = 8;
	/**
	 * Four two-digit fields for days, hours, minutes and seconds; onDraw cuts the result at
	 * offsets 0, 2, 4 and 6.
	 */
	private String timeFormat = "%02d%02d%02d%02d";

	long countDownTime;

	/**
	 * Tick period in milliseconds, used for countdowns shorter than one day.
	 */
	private final int tickInterval = 1000;

	CountDownTask timer = null;

	boolean running = false;

	CountDownCallback callBack = null;

	public CountDownView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public CountDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private int drawDays(Canvas canvas, int x, Rect dividerCell, String days,
			int offsetWidth, int offsetHeight) {
		return drawTimeUnit(canvas, x, 0, dividerCell, days, "days",
				offsetWidth, offsetHeight, false, true);
	}

	private int drawHours(Canvas canvas, int x, int divider, Rect dividerCell,
			boolean dividerMargin, String hours, int offsetWidth,
			int offsetHeight) {
		return drawTimeUnit(canvas, x, divider, dividerCell, hours, "hours",
				offsetWidth, offsetHeight, dividerMargin, true);
	}

	private int drawMinutes(Canvas canvas, int x, int divider,
			Rect dividerCell, String minutes, int offsetWidth,
			int offsetHeight, boolean dividerMargin, boolean showSeconds) {

		return drawTimeUnit(canvas, x, divider, dividerCell, minutes, "mins",
				offsetWidth, offsetHeight, dividerMargin, showSeconds);
	}

	/**
	 * Draws one two-digit pair: two cells the size of dividerCell, 5 px apart, each with a line
	 * through its middle and one centred digit. The unit label is centred under the pair, and a
	 * comma follows when showSeconds is true. With dividerMargin the pair starts divider px right
	 * of x. Returns the right edge of the second cell, so the caller's next pair begins there.
	 * Leaves textPaint's color set to cellColor and its size set to textSize.
	 */
	private int drawTimeUnit(Canvas canvas, int x, int divider,
			Rect dividerCell, String time, String unit, int offsetWidth,
			int offsetHeight, boolean dividerMargin, boolean showSeconds) {
		canvas.save();
		textPaint.setTextSize(textSize);
		Rect leftRect = new Rect(dividerCell);
		if (dividerMargin) {
			x += divider;
			leftRect.offsetTo(x, getPaddingTop());
		} else {
			leftRect.offsetTo(x, getPaddingTop());
		}
		int leftCellRight = x + leftRect.width();
		textPaint.setColor(cellColor);
		canvas.drawRect(leftRect, textPaint);
		Rect rightRect = new Rect(dividerCell);
		// 5 px gap between the two cells; the label centring below adds the same 5 to the pair
		// width.
		leftCellRight += 5;
		int rightCellLeft = leftCellRight;
		rightRect.offsetTo(rightCellLeft, getPaddingTop());
		int rightCellRight = rightCellLeft + rightRect.width();
		canvas.drawRect(rightRect, textPaint);
		textPaint.setColor(dividerColor);
		drawDivider(canvas, leftRect);
		drawDivider(canvas, rightRect);
		textPaint.setColor(digitColor);
		canvas.drawText(time.substring(0, 1), leftRect.left + offsetWidth,
				leftRect.top + offsetHeight, textPaint);
		canvas.drawText(time.substring(1, 2), rightRect.left + offsetWidth,
				rightRect.top + offsetHeight, textPaint);
		labelPaint.setColor(labelColor);
		Paint.FontMetricsInt fmi = labelPaint.getFontMetricsInt();

		// Baseline that centres the label vertically in a band getFontDesHeight px tall, which
		// starts timeMarginBottom below the cells.
		int y = leftRect.bottom + timeMarginBottom
				+ (getFontDesHeight() - fmi.top - fmi.bottom) / 2;
		// Centres the label under both cells and their gap: with 40 px cells and a 30 px label,
		// (80 + 5 - 30) / 2 = 27.
		int unitOffset = (int) ((dividerCell.width() * 2 + 5 - labelPaint
				.measureText(unit)) / 2f);
		canvas.drawText(unit, leftRect.left + unitOffset, y, labelPaint);
		textPaint.setColor(cellColor);
		if (showSeconds) {
			canvas.drawText(",", rightCellRight + 5, rightRect.bottom,
					textPaint);
		}

		canvas.restore();
		return rightCellRight;
	}

	/**
	 * Reads styled attributes by index: 0 digit color, 1 text size (default 16 dp), 2 cell color,
	 * 3 divider color, 4 label color. It then builds the paints. cellRect is sized once here, from
	 * the '8' glyph and the padding values current at this point.
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				ResourceIds.CountDownView);

		if (a != null) {

			cellColor = a.getColor(2, Color.BLACK);
			dividerColor = a.getColor(3, Color.WHITE);
			labelColor = a.getColor(4, Color.BLACK);
			textSize = a.getDimensionPixelSize(1,
					DensityUtils.dipToPx(context, 16));
			digitColor = a.getColor(0, Color.WHITE);

			a.recycle();
		}
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);

		cellRect = new Rect(0, 0, getFontWidth() + bgPaddingHorizontal * 2,
				getFontTimeHeight() + bgPaddingVertical * 2);

		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		// Labels use half the digit text size.
		labelPaint.setTextSize(textSize / 2);
		labelPaint.setColor(cellColor);
	}

	private void drawDivider(Canvas canvas, Rect rect) {
		canvas.drawLine(rect.left, rect.centerY(), rect.right, rect.centerY(),
				textPaint);
	}

	private int getSuggestHeight() {
		return getPaddingTop() + getPaddingBottom() + cellRect.height()
				+ timeMarginBottom + getFontDesHeight();
	}

	/**
	 * Width for a non-exact spec. Each shown unit adds two cells and a 5 px gap, plus fixed extra
	 * space. Before the first onDraw, the initial flags (days on, seconds off) select the
	 * three-pair case.
	 */
	private int getSuggestWidth() {
		int sugWidth = 0;

		int padding = getPaddingLeft() + getPaddingRight();

		if (showDays && showSeconds) {
			sugWidth = padding + cellRect.width() * 4 + cellRect.width() * 4
					+ 5 * 4 + 15 + 30;
		} else if (!showSeconds && !showDays) {
			sugWidth = padding + cellRect.width() * 2 + cellRect.width() * 2
					+ 5 * 2 + 15;
		} else {
			sugWidth = padding + cellRect.width() * 3 + cellRect.width() * 3
					+ 5 * 3 + 15 + 15;
		}

		return sugWidth;
	}

	/**
	 * Splits milliseconds into days, hours, minutes and seconds; for example 90,061,000 ms gives 1
	 * day, 1 hour, 1 minute, 1 second and the string "01010101".
	 */
	protected String formatTime(long current) {
		int dayCount = (int) (current / DateUtils.DAY_IN_MILLIS);
		int hourCount = (int) (current % DateUtils.DAY_IN_MILLIS / DateUtils.HOUR_IN_MILLIS);
		int minuteCount = (int) (current % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS);
		int secondCount = (int) (current / DateUtils.SECOND_IN_MILLIS % 60);

		return String.format(timeFormat, dayCount, hourCount, minuteCount,
				secondCount);
	}

	/**
	 * Cancels any earlier task before replacing it. A duration of one day or more ticks every
	 * minute, because seconds are not shown then: 90,000,000 ms (25 h) uses MINUTE_IN_MILLIS,
	 * while 3,600,000 ms uses tickInterval.
	 */
	public void startCountDown(long time) {
		if (timer != null) {
			timer.cancel();
		}

		if ((int) (time / DateUtils.DAY_IN_MILLIS) > 0) {
			timer = new CountDownTask(CountDownView.this, time,
					DateUtils.MINUTE_IN_MILLIS);
		} else {
			timer = new CountDownTask(CountDownView.this, time, tickInterval);
		}

		timer.start();
	}

	public int getFontDesHeight() {
		Rect r = new Rect();
		labelPaint.getTextBounds("f", 0, 1, r);
		return r.height();
	}

	public int getFontTimeHeight() {
		Rect r = new Rect();
		textPaint.getTextBounds("8", 0, 1, r);
		// The 20 px added here gives the digit cells vertical room beyond the glyph height.
		return r.height() + 20;
	}

	public int getFontWidth() {
		Rect r = new Rect();
		textPaint.getTextBounds("8", 0, 1, r);
		return r.width();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String formatTime = formatTime(countDownTime);

		String dayValue = formatTime.substring(0, 2);

		// Chooses the layout on every draw: with no whole day left, the days pair is hidden and
		// seconds appear; otherwise seconds are hidden.
		if (Integer.parseInt(dayValue) <= 0) {
			showDays = false;
			showSeconds = true;
		} else {
			showDays = true;
			showSeconds = false;
		}

		int left = getPaddingLeft();
		int viewMainWidth = viewWidth - getPaddingLeft() - getPaddingRight();

		Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();

		// Horizontal offset that centres one '8' width inside a cell.
		int offsetWidth = (int) (cellRect.width() / 2 - textPaint
				.measureText("8") / 2f);

		// Baseline offset that centres the digit vertically in the cell, using the font ascent and
		// descent.
		int offsetHeight = (cellRect.bottom + cellRect.top - fmi.ascent - fmi.descent) / 2;
		int divider = 0;
		// divider is the content width left over after the cells and fixed gaps, split among the
		// pairs that start with a gap.
		if (showDays && showSeconds) {
			divider = (viewMainWidth - cellRect.width() * 4
					- cellRect.width() * 4 - 20) / 3;
		} else if (!showSeconds && !showDays) {
			divider = viewMainWidth - cellRect.width() * 2 - cellRect.width()
					* 2 - 10;
		} else {

			divider = (viewMainWidth - cellRect.width() * 3
					- cellRect.width() * 3 - 15) / 2;
		}

		if (showDays) {
			left = drawDays(canvas, left, cellRect, dayValue, offsetWidth,
					offsetHeight);
		}

		String hourValue = formatTime.substring(2, 4);

		// Hours start with a gap only when the days pair was drawn before them.
		left = drawHours(canvas, left, divider, cellRect, showDays, hourValue,
				offsetWidth, offsetHeight);

		String minValue = formatTime.substring(4, 6);
		left = drawMinutes(canvas, left, divider, cellRect, minValue,
				offsetWidth, offsetHeight, true, showSeconds);

		if (showSeconds) {
			String secondsValue = formatTime.substring(6, 8);
			// Seconds are the last pair and get no trailing comma.
			drawTimeUnit(canvas, left, divider, cellRect, secondsValue, "secs",
					offsetWidth, offsetHeight, true, false);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Only EXACTLY takes the spec size; AT_MOST and UNSPECIFIED both use the size suggested by
		// the cell metrics.
		if (heightMode != MeasureSpec.EXACTLY) {
			viewHeight = getSuggestHeight();
		}

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			viewWidth = getSuggestWidth();
		}

		setMeasuredDimension(viewWidth, viewHeight);
	}

	public void setBGPaddingHorizontal(int bgPaddingHorizontal) {
		this.bgPaddingHorizontal = bgPaddingHorizontal;
		invalidate();
	}

	public void setBGPaddingVertical(int bgPaddingVertical) {
		this.bgPaddingVertical = bgPaddingVertical;
		invalidate();
	}

	public void setCallBack(CountDownCallback callBack) {
		this.callBack = callBack;
	}

	/**
	 * Only stores the value and redraws; onDraw derives the shown units from it.
	 */
	public void setCountDownTime(long time) {
		countDownTime = time;
		invalidate();
	}

	public void setTimeMarginBottom(int timeMarginBottom) {
		this.timeMarginBottom = timeMarginBottom;
		invalidate();
	}

}
