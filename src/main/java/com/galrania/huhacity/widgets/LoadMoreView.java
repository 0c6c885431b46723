/*
 * List footer showing a small spinner beside a hint line, centred on a white background. setState
 * stores the state, then sets spinner visibility and hint text for it. NONE and RESET look the
 * same, and only LOADING shows the spinner.
 */
package com.galrania.huhacity.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrania.framework.utils.DensityUtils;
import com.galrania.huhacity.R;

public class LoadMoreView extends RelativeLayout {
	/**
	 * Fixed ids given to the hint, the spinner and the root, so callers can find them by id.
	 */
	public static final int TEXTVIEW_ID = 1;
	public static final int PROGRESS_ID = 2;
	public static final int CONTENT_ID = 3;

	private ProgressBar mProgressBar;
	private TextView mHint;
	private State mCurState = State.NONE;

	public static enum State {
		NONE, RESET, LOADING, NO_MORE_DATA
	}

	public LoadMoreView(Context context) {
		this(context, null);
	}

	public LoadMoreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		this.setBackgroundColor(context.getResources().getColor(R.color.white));
		this.setGravity(Gravity.CENTER);

		this.setId(CONTENT_ID);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(layout, RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// An 18 dp square spinner with a 10 dp gap on its right before the hint.
		int size = DensityUtils.dp2px(context, 18);
		mProgressBar = new ProgressBar(context);
		mProgressBar.setId(PROGRESS_ID);
		mProgressBar.setIndeterminate(false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size,
				size);
		params.setMargins(0, 0, DensityUtils.dp2px(context, 10), 0);
		layout.addView(mProgressBar, params);
		mHint = new TextView(context);
		mHint.setId(TEXTVIEW_ID);
		mHint.setGravity(Gravity.CENTER);
		mHint.setPadding(0, 10, 0, 10);
		mHint.setTextColor(this.getResources().getColor(R.color.app_c3_gray));
		mHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		layout.addView(mHint, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Must come after both children are created, because setState writes to them.
		setState(State.NONE);
	}

	public State getState() {
		return mCurState;
	}

	public void setState(State state) {
		// Stored before the views change, so getState always returns the last state requested.
		mCurState = state;
		switch (state) {
		case NONE:
			mProgressBar.setVisibility(View.GONE);
			mHint.setText(R.string.click_load_more);
			break;
		case RESET:
			mProgressBar.setVisibility(View.GONE);
			mHint.setText(R.string.click_load_more);
			break;
		case LOADING:
			mProgressBar.setVisibility(View.VISIBLE);
			mHint.setText(R.string.refresh_header_hint_loading);
			break;
		case NO_MORE_DATA:
			mProgressBar.setVisibility(View.GONE);
			mHint.setText(R.string.refresh_footer_no_more_msg);
			break;
		}
	}

}
