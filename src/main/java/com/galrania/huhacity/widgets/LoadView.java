/*
 * Loading spinner: a ring of eight arc segments turning around a centre image shown in grey, with
 * a full-colour slice of the image growing from its left edge. A handler on the main looper sends
 * itself a message every 100 ms after a first delay of 200 ms. Each tick turns the ring 15
 * degrees, widens the slice 5 px and redraws. Detaching pauses the ticks and remembers whether
 * they were running; attaching resumes them only in that case. The ring's rectangle is built in
 * onLayout from the measured width.
 */
package com.galrania.huhacity.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.galrania.framework.utils.DensityUtils;
import com.galrania.huhacity.R;

import java.util.HashMap;
import java.util.Map;

public class LoadView extends View {

	private Paint paintInner;
	private Bitmap centerBitmap;
	private Paint bitmapPaint;
	private int startAngel = 8;
	private int startAngels = 0;
	private int strokeWidth;
	private RectF outRectf;
	private Handler handler;
	private int width;

	private static final int ROTATE_DURATION = 200;
	private static final int MESSAGE_INVALIDATE = 0x87;

	private int cutLength = 0;
	private int partSize = 8;
	private boolean resumeOnAttach = false;

	private Map<Integer, Bitmap> cacheBitmap = new HashMap<Integer, Bitmap>();

	public LoadView(Context context) {
		this(context, null);
	}

	public LoadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		strokeWidth = DensityUtils.dp2px(context, 2);
		paintInner = new Paint();
		paintInner.setColor(Color.RED);
		paintInner.setStrokeWidth(strokeWidth);
		paintInner.setStyle(Paint.Style.STROKE);
		centerBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_loadding_huha);
		bitmapPaint = new Paint();
		startLoad();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		int hSize = MeasureSpec.getSize(heightMeasureSpec);

		// square unless both dimensions are given exactly
		if (wMode != MeasureSpec.EXACTLY || hMode != MeasureSpec.EXACTLY) {
			int finalWandH = Math.min(wSize, hSize);
			wSize = finalWandH;
			hSize = finalWandH;
		}

		setMeasuredDimension(wSize, hSize);
	}

	public void startLoad() {
		// Clears pending ticks first, so repeated calls restart one chain rather than adding
		// another; on the first call from init the handler is still null and nothing happens.
		resetLoad();
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MESSAGE_INVALIDATE:
						startAngels += 15;
						cutLength += 5;
						// Keeps the angle in 0 to 359; cutLength is left to grow and is wrapped at
						// draw time.
						startAngels %= 360;

						invalidate();
						
						handler.sendEmptyMessageDelayed(MESSAGE_INVALIDATE, 100);
						break;

					default:
						break;
					}
				}

			};

		}
		handler.sendEmptyMessageDelayed(MESSAGE_INVALIDATE, ROTATE_DURATION);
	}

	public void pauseLoad() {
		if (handler != null) {
			handler.removeMessages(MESSAGE_INVALIDATE);
		}
	}

	private void resetLoad() {
		if (handler != null) {
			startAngels = 0;
			handler.removeMessages(MESSAGE_INVALIDATE);
			invalidate();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (resumeOnAttach && handler != null
				&& !handler.hasMessages(MESSAGE_INVALIDATE)) {
			handler.sendEmptyMessageDelayed(MESSAGE_INVALIDATE, ROTATE_DURATION);
		}
		resumeOnAttach = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Records whether ticks were pending, so a spinner paused by pauseLoad is not restarted on
		// reattach.
		resumeOnAttach = handler != null
				&& handler.hasMessages(MESSAGE_INVALIDATE);
		pauseLoad();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		width = getMeasuredWidth();
		// Inset by the stroke width so the stroke stays inside the view; width is used for both
		// axes, matching the square size onMeasure gives.
		outRectf = new RectF(strokeWidth, strokeWidth, width - strokeWidth,
				width - strokeWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();
		// 360 / 8 = 45 degrees per segment; each arc sweeps 45 - 8 = 37 degrees, leaving an
		// 8-degree gap.
		float averageAngel = 360 / partSize;
		for (int i = 0; i < partSize; i++) {
			// Rotations add up on the canvas, so arc i sits at 45 × i(i+1)/2 degrees: 0, 45, 135,
			// 270, 90, 315, 225, 180 for i = 0..7, each slot once.
			canvas.rotate(i * averageAngel, width / 2, width / 2);
			canvas.drawArc(outRectf, startAngels + startAngel, averageAngel
					- startAngel, false, paintInner);
		}
		canvas.restore();
		canvas.drawBitmap(bitmap2Gray(centerBitmap, centerBitmap.getWidth()),
				(width - centerBitmap.getWidth()) / 2,
				(width - centerBitmap.getHeight()) / 2, bitmapPaint);

		// An image 60 px wide with cutLength 65 gives a 5 px slice; a result of 0 draws no slice.
		int cutWidth = cutLength % centerBitmap.getWidth();

		// Slices are cached by width, so each width is built once; width 0 stores null, which the
		// check below skips.
		if (!cacheBitmap.containsKey(cutWidth)) {
			cacheBitmap.put(cutWidth, bitmapCut(centerBitmap, cutWidth));
		}
		Bitmap cutBitmap = cacheBitmap.get(cutWidth);
		if (cutBitmap != null) {
			canvas.drawBitmap(cutBitmap,
					(width - centerBitmap.getWidth()) / 2,
					(width - centerBitmap.getHeight()) / 2, bitmapPaint);
		}
	}

	public static Bitmap bitmap2Gray(Bitmap bmSrc, int width) {
		Bitmap bm = null;
		if (width == 0) {
			bm = null;
		} else {
			bm = Bitmap.createBitmap(width, bmSrc.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bm);
			Paint paint = new Paint();
			ColorMatrix cm = new ColorMatrix();
			// Saturation 0 turns the copy into greyscale.
			cm.setSaturation(0);
			paint.setColorFilter(new ColorMatrixColorFilter(cm));
			canvas.drawBitmap(bmSrc, 0, 0, paint);
		}
		return bm;
	}

	public static Bitmap bitmapCut(Bitmap bmSrc, int width) {
		Bitmap bm = null;
		if (width == 0) {
			bm = null;
		} else {
			// The new bitmap is only width pixels wide, so drawing the source at 0,0 keeps just
			// its leftmost columns, in full colour.
			bm = Bitmap.createBitmap(width, bmSrc.getHeight(),
					Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bm);
			Paint paint = new Paint();

			canvas.drawBitmap(bmSrc, 0, 0, paint);
		}
		return bm;
	}

}
