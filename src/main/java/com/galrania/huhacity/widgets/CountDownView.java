/*
 * Draws a countdown as three fields of two-digit boxes, with each digit in its own background box
 * crossed by a horizontal split line, an optional small label under each field and commas between
 * fields. startCountDown runs a CountDownTicker that writes the remaining milliseconds into
 * mMillisUntilFinished and invalidates. onDraw turns that value into days, hours, minutes and
 * seconds via getFormatTime and picks days-hours-minutes or hours-minutes-seconds from timeStyle.
 * It then lays the fields out left to right through drawTimes, each call returning the x where the
 * next field starts. Box size is fixed once in init, and onMeasure reuses it with whatever field
 * choice the last draw left.
 */
package com.galrania.huhacity.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.galrania.framework.utils.DensityUtils;
import com.galrania.huhacity.R;

public class CountDownView extends View {

    /**
     * Gap between the two digit boxes of one field, and between a field and its comma.
     */
    private static final int TIME_LEFT_RIGHT_MARGIN = 5;
    /**
     * Gap between fields used only when measuring width; onDraw derives its own gap, spaceX, from
     * the available width.
     */
    private static final int DEFAULT_SPACE = 15;
    /**
     * Fallback digit text size, converted from dp to pixels in init when the layout gives no
     * textSize.
     */
    public static final int DEFAULT_TEXT_SIZE = 16; // dip
    public static final int DEFAULT_BACKGROUND_PADDING = 10;

    private int mTimeBgColor;
    private int mTimeBGSpliteLineColor;
    private final int TIME_INTERVAL = 1000;
    private int mTimeDescribeColor;
    private int mPaintTimeColor;
    private int mPaintTimeSize;
    private Paint mPaintTime;
    private Paint mPaintOther;
    /**
     * Remaining time that onDraw shows; written by setCountDownTime, by each tick and by onFinish.
     */
    private long mMillisUntilFinished;

    /**
     * Padding around a digit inside its box; both paddings are read only in init to size
     * mFontRect.
     */
    private int mBGPaddingHorizontal = 10;
    private int mBGPaddingVertical = 0;

    /**
     * Template digit box with its origin at 0,0; drawTimes copies and offsets it for every digit,
     * and measuring multiplies its width and height.
     */
    private Rect mFontRect;


    /**
     * Last measured size; onDraw reads mWidth to share spare width between fields.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Rewritten on every onDraw from timeStyle, and each assignment sets the two to opposite
     * values, so exactly one of days or seconds is shown; onMeasure reads whatever the last draw
     * left.
     */
    private boolean mShowDays = true;
    private boolean mShowSecs = false;

    /**
     * Space between the bottom of the digit boxes and the labels, counted into the label height by
     * getFontDesHeight.
     */
    private int mTimeMarginBottom = 8;
    /**
     * Four two-digit fields in the order days, hours, minutes, seconds. onDraw slices the result
     * two characters at a time. getFormatTime shows days above 99 as 99, so every slice stays two
     * characters.
     */
    private String formatStr = "%02d%02d%02d%02d";
    /**
     * Running ticker; startCountDown replaces it, and onTick replaces it once when it switches to
     * one-second ticks, so stop cancels the latest one.
     */
    private CountDownTicker countDownTicker = null;

    /**
     * Notified from onFinish once the ticker reaches zero.
     */
    public interface CountDownTimerCallBack {
        void countDownComplete();
    }

    /**
     * AUTO shows days, hours and minutes while at least one whole day is left, else hours, minutes
     * and seconds; the other two force one of those layouts.
     */
    public enum TimeStyle {
        AUTO, FORMAT_SECOND, FORMAT_MINITES
    }

    /**
     * When false, no labels are drawn and getFontDesHeight returns 0, so the measured height
     * shrinks to the boxes alone.
     */
    private boolean drawTimeDesc = true;
    private TimeStyle timeStyle = TimeStyle.AUTO;

    /**
     * 是否已切换为每秒刷新
     */
    private boolean trans = false;

    public CountDownView(Context context) {
        super(context);
        init(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            mHeight = getSuggestHeight();
        }
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            mWidth = getSuggestWidth();
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Counts two boxes per shown field, one inner margin per field and one DEFAULT_SPACE between
     * fields. With exactly one of days or seconds shown, the middle branch runs: for a 40-pixel
     * box, 6*40 + 3*5 + 2*15 = 285, plus horizontal padding.
     */
    private int getSuggestWidth() {
        int width = getPaddingLeft() + getPaddingRight();
        if (mShowDays && mShowSecs) {
            width += mFontRect.width() * 8 + TIME_LEFT_RIGHT_MARGIN * 4 + DEFAULT_SPACE * 3;
        } else if ((!mShowSecs && mShowDays) || (mShowSecs && !mShowDays)) {
            width += mFontRect.width() * 6 + TIME_LEFT_RIGHT_MARGIN * 3 + DEFAULT_SPACE * 2;
        } else {
            width += mFontRect.width() * 4 + TIME_LEFT_RIGHT_MARGIN * 2 + DEFAULT_SPACE;
        }
        return width;
    }

    /**
     * One box height plus the label band, which is 0 when labels are off.
     */
    private int getSuggestHeight() {
        int height = getPaddingTop() + getPaddingBottom();
        height += (mFontRect.height() + getFontDesHeight());
        return height;
    }


    public TimeStyle getTimeStyle() {
        return timeStyle;
    }

    /**
     * Takes effect at the next onDraw, which recomputes which fields show.
     */
    public void setTimeStyle(TimeStyle timeStyle) {
        this.timeStyle = timeStyle;
        invalidate();
    }

    public void setBGPaddingHorizontal(int padding) {
        this.mBGPaddingHorizontal = padding;
        invalidate();
    }

    public void setBGPaddingVertical(int padding) {
        this.mBGPaddingVertical = padding;
        invalidate();
    }

    public void setTimeMarginBottom(int padding) {
        this.mTimeMarginBottom = padding;
        invalidate();
    }

    /**
     * Reads colours, text size and the label flag from the CountDownView styleable attributes,
     * each with a default when absent.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        if (typedArray != null) {
            mTimeBgColor = typedArray.getColor(R.styleable.CountDownView_textBgColor,
                    Color.BLACK);
            mTimeBGSpliteLineColor = typedArray.getColor(R.styleable.CountDownView_textSpliteColor,
                    Color.WHITE);
            mTimeDescribeColor = typedArray.getColor(R.styleable.CountDownView_textDescribeColor,
                    Color.BLACK);
            mPaintTimeSize = typedArray.getDimensionPixelSize(R.styleable.CountDownView_textSize,
                    DensityUtils.dpToPx(context, DEFAULT_TEXT_SIZE));
            mPaintTimeColor = typedArray.getColor(R.styleable.CountDownView_textColor, Color.WHITE);
            drawTimeDesc = typedArray.getBoolean(R.styleable.CountDownView_draw_time_desc, true);
            typedArray.recycle();
        }

        // mPaintTime needs its text size before getFontWidth and getFontTimeHeight measure the
        // digit "8" to size mFontRect.
        mPaintTime = new Paint();
        mPaintTime.setAntiAlias(true);
        mPaintTime.setTextSize(mPaintTimeSize);
        mFontRect = new Rect(0, 0, getFontWidth() + mBGPaddingHorizontal * 2, getFontTimeHeight() + mBGPaddingVertical * 2);

        mPaintOther = new Paint();
        mPaintOther.setAntiAlias(true);
        // Labels are drawn at half the digit text size.
        mPaintOther.setTextSize(mPaintTimeSize / 2);
        mPaintOther.setColor(mTimeBgColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Eight characters, two per field, consumed two at a time below by cutting off the front.
        String timeDigits = getFormatTime(mMillisUntilFinished);
        switch (timeStyle) {
            case AUTO:
                // Days are the first two characters; a zero day count switches AUTO to the seconds
                // layout.
                int intDay = Integer.parseInt(timeDigits.substring(0, 2));
                if (intDay <= 0) {
                    mShowDays = false;
                    mShowSecs = true;
                } else {
                    mShowDays = true;
                    mShowSecs = false;
                }
                break;
            case FORMAT_SECOND:
                mShowSecs = true;
                mShowDays = false;
                break;
            case FORMAT_MINITES:
                mShowDays = true;
                mShowSecs = false;
                break;
        }

        //居中
        int left = getPaddingLeft();
        // Despite its name, this is the content width inside the left and right padding.
        int right = mWidth - getPaddingLeft() - getPaddingRight();
        FontMetricsInt fontMetricsInt = mPaintTime.getFontMetricsInt();
        //居中的x值
        int centerX = (int) (mFontRect.width() / 2 - mPaintTime.measureText("8") / 2);
        //时间要显示的区域的Y值
        int centerY = (int) ((mFontRect.bottom + mFontRect.top - fontMetricsInt.ascent - fontMetricsInt.descent) / 2);

        //x间隔
        int spaceX = 0;
        // Spare width left after the boxes and inner margins is shared among the gaps between
        // fields; three fields have two gaps, so content width 300 with 40-pixel boxes gives (300
        // - 240 - 15) / 2 = 22.
        if (mShowDays && mShowSecs) {
            spaceX = (right - mFontRect.width() * 8 - TIME_LEFT_RIGHT_MARGIN * 4) / 3;
        } else if (!mShowSecs && !mShowDays) {
            spaceX = (right - mFontRect.width() * 4 - TIME_LEFT_RIGHT_MARGIN * 2);
        } else {
            spaceX = (right - mFontRect.width() * 6 - TIME_LEFT_RIGHT_MARGIN * 3) / 2;
        }
        if (mShowDays) {
            // Days start at the left padding with no leading gap; hours get a leading gap only
            // when days precede them.
            left = drawDays(canvas, left, mFontRect, timeDigits.substring(0, 2), centerX, centerY);
        }
        timeDigits = timeDigits.substring(2);
        left = drawHours(canvas, left, spaceX, mFontRect, mShowDays, timeDigits.substring(0, 2), centerX, centerY);
        timeDigits = timeDigits.substring(2);

        // A comma follows minutes only when seconds come after them; seconds never get one.
        boolean drawComma = mShowSecs;
        left = drawMins(canvas, left, spaceX, mFontRect, timeDigits.substring(0, 2), centerX, centerY, true, drawComma);
        timeDigits = timeDigits.substring(2);
        if (mShowSecs) {
            drawTimes(canvas, left, spaceX, mFontRect, timeDigits.substring(0, 2), "secs", centerX, centerY, true, false);
        }
    }


    private int drawDays(Canvas canvas, int left, Rect rect, String days, int centerX, int centerY) {
        return drawTimes(canvas, left, 0, rect, days, "days", centerX, centerY, false, true);
    }

    private int drawMins(Canvas canvas, int left, int spaceX, Rect rect, String minutes, int centerX, int centerY, boolean space, boolean drawComma) {
        return drawTimes(canvas, left, spaceX, rect, minutes, "mins", centerX, centerY, space, drawComma);
    }

    private int drawHours(Canvas canvas, int left, int spaceX, Rect rect, boolean space, String hours, int centerX, int centerY) {
        return drawTimes(canvas, left, spaceX, rect, hours, "hours", centerX, centerY, space, true);
    }

    /**
     * Draws one field as two boxes separated by TIME_LEFT_RIGHT_MARGIN, each crossed by a split
     * line and holding one digit, then an optional label centred under the pair and an optional
     * comma. Returns the right edge of the second box, which the caller passes as the next field's
     * left.
     */
    private int drawTimes(Canvas canvas, int left, int spaceX, Rect standard, String time, String label, int centerX, int centerY, boolean space, boolean drawComma) {
        canvas.save();
        mPaintTime.setTextSize(mPaintTimeSize);
        Rect firstBox = new Rect(standard);
        int boxLeft = left;
        if (space) {
            boxLeft += spaceX;
            firstBox.offsetTo(boxLeft, getPaddingTop());
        } else {
            firstBox.offsetTo(boxLeft, getPaddingTop());
        }
        boxLeft += firstBox.width();
        // mPaintTime is reused for boxes, split lines, digits and the comma, so its colour is set
        // before each.
        mPaintTime.setColor(mTimeBgColor);
        canvas.drawRect(firstBox, mPaintTime);
        Rect secondBox = new Rect(standard);
        boxLeft = boxLeft + TIME_LEFT_RIGHT_MARGIN;
        secondBox.offsetTo(boxLeft, getPaddingTop());
        left = boxLeft + secondBox.width();
        canvas.drawRect(secondBox, mPaintTime);

        mPaintTime.setColor(mTimeBGSpliteLineColor);
        drawRectSpliteLine(canvas, firstBox);
        drawRectSpliteLine(canvas, secondBox);

        mPaintTime.setColor(mPaintTimeColor);

        canvas.drawText(time.substring(0, 1), firstBox.left + centerX, firstBox.top + centerY, mPaintTime);
        canvas.drawText(time.substring(1, 2), secondBox.left + centerX, secondBox.top + centerY, mPaintTime);

        mPaintOther.setColor(mTimeDescribeColor);
        if (drawTimeDesc) {
            FontMetricsInt labelMetrics = mPaintOther.getFontMetricsInt();
            // Places the label baseline mTimeMarginBottom below the boxes and centres the glyph in
            // the rest of the label band; the label metrics' top is negative.
            int labelBaseline = firstBox.bottom + mTimeMarginBottom + (getFontDesHeight() - labelMetrics.top - labelMetrics.bottom) / 2;
            // Centres the label across both boxes and the margin between them.
            int labelX = (int) ((standard.width() * 2 + TIME_LEFT_RIGHT_MARGIN - mPaintOther.measureText(label)) / 2);
            canvas.drawText(label, firstBox.left + labelX, labelBaseline, mPaintOther);
            mPaintTime.setColor(mTimeBgColor);
        }
        if (drawComma) {
            // The comma takes mPaintTime's current colour: the box colour when a label was drawn,
            // otherwise the digit colour. Its baseline is the bottom of the boxes.
            canvas.drawText(",", left + TIME_LEFT_RIGHT_MARGIN, secondBox.bottom, mPaintTime);
        }
        canvas.restore();
        return left;
    }

    private void drawRectSpliteLine(Canvas canvas, Rect rect) {
        int centerY = rect.centerY();
        canvas.drawLine(rect.left, centerY, rect.right, centerY, mPaintTime);
    }

    /**
     * Width of the glyph "8", used as the width of every digit.
     */
    public int getFontWidth() {
        String str = "8";
        Rect rect = new Rect();
        mPaintTime.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }

    /**
     * Glyph height of "8" plus a fixed 20 pixels.
     */
    public int getFontTimeHeight() {
        String str = "8";
        Rect rect = new Rect();
        mPaintTime.getTextBounds(str, 0, str.length(), rect);
        return rect.height() + 20;
    }

    /**
     * Label band height: the bounds of "f" in the label paint plus mTimeMarginBottom, or 0 when
     * labels are off.
     */
    public int getFontDesHeight() {
        int h = 0;
        if (drawTimeDesc) {
            String str = "f";
            Rect rect = new Rect();
            mPaintOther.getTextBounds(str, 0, str.length(), rect);
            h = rect.height() + mTimeMarginBottom;
        }
        return h;
    }

    /**
     * 根据毫秒时间返回格式的时间
     */
    protected String getFormatTime(long millis) {
        // Splits millis into fields with long arithmetic, so 90,061,000 ms is 1 day, 1 hour, 1
        // minute and 1 second and formats as "01010101". Days are capped at 99, while hours,
        // minutes and seconds come from remainders.
        int day = Math.min((int) (millis / (1000 * 60 * 60 * 24)), 99);
        int hour = (int) (millis % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        int minute = (int) (millis % (1000 * 60 * 60) / (1000 * 60));
        int second = (int) (millis / 1000 % 60);
        return String.format(formatStr, day, hour, minute, second);
    }

    private CountDownTimerCallBack mCallBack;

    public void setCallBack(CountDownTimerCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Cancels the current ticker but keeps the displayed time; a fresh startCountDown is needed to
     * resume.
     */
    public void stop() {
        if (countDownTicker != null)
            countDownTicker.cancel();
    }

    /**
     * Only changes the shown value; a running ticker overwrites it at its next tick.
     */
    public void setCountDownTime(long millis) {
        mMillisUntilFinished = millis;
        invalidate();
    }

    /**
     * Cancels any running ticker and clears trans so the one-second switch can happen again. With
     * a day or more left, ticks come every minute; 2 days gives 60000 ms ticks until onTick sees
     * less than a day plus two minutes.
     */
    public void startCountDown(long millis) {
        if (countDownTicker != null)
            countDownTicker.cancel();
        trans = false;
        int day = (int) (millis / (1000 * 60 * 60 * 24));
        if (day > 0) {
            countDownTicker = new CountDownTicker(millis, 60000);
        } else {
            countDownTicker = new CountDownTicker(millis, TIME_INTERVAL);
        }
        countDownTicker.start();
    }

    private class CountDownTicker extends CountDownTimer {

        public CountDownTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mMillisUntilFinished = millisUntilFinished;
            // Below one day plus two minutes, the ticker restarts once with one-second ticks so
            // seconds stay current. trans is cleared only by startCountDown, so this switch happens
            // at most once per started countdown.
            if (!trans && mMillisUntilFinished < (1000 * 60 * 60 * 24 + 1000 * 60 * 2)) {
                trans = true;
                // Replaces the ticker from inside its own onTick; the new one starts from the
                // remaining time.
                countDownTicker.cancel();
                countDownTicker = new CountDownTicker(mMillisUntilFinished, TIME_INTERVAL);
                countDownTicker.start();
            }
            invalidate();
        }

        @Override
        public void onFinish() {
            // Forces the display to zero before the callback, since the last tick may leave a
            // nonzero value.
            mMillisUntilFinished = 0;
            invalidate();
            if (mCallBack != null)
                mCallBack.countDownComplete();
        }
    }
}
