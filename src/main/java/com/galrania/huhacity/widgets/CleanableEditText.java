/*
 * Edit text whose right compound drawable acts as a clear button. The icon shows only while the
 * field has focus and holds text, and lifting a finger over it empties the field. The focus
 * listener records focus in the shared focused flag, which the text watcher reads before toggling
 * the icon. A shake animation is also available to flag bad input.
 */
package com.galrania.huhacity.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.galrania.huhacity.R;

public class CleanableEditText extends EditText {

	private Drawable clearDrawable;
	boolean focused;

	public CleanableEditText(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CleanableEditText(Context context) {
		super(context);
		init();
	}

	private void init() {
		// An XML right drawable is cached before init hides it, so the icon can be restored later.
		clearDrawable = getCompoundDrawables()[2];// get right drawable
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.ic_edittext_delete);
		}
		
		// default is invisable
		setOnFocusChangeListener(new CleanableFocusListener(this));
		addTextChangedListener(new CleanableTextWatcher(this));
		setClearDrawableVisible(false);
	}

	@SuppressLint("ClickableViewAccessibility")
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// The hit zone runs from where the total right padding begins, which covers the
			// drawable and its padding, to the inner edge of the plain padding. While the icon is
			// hidden these two values match, so the zone is empty.
			if (event.getX() > getWidth() - getTotalPaddingRight()
					&& event.getX() < getWidth() - getPaddingRight()) {// 在删除区域内，则进行删除操作
				// Clearing fires the text watcher, which hides the icon again while the field is
				// focused.
				setText("");
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	protected void setClearDrawableVisible(boolean isVisible) {
		Drawable rightDrawable;
		if (isVisible) {
			rightDrawable = clearDrawable;
		} else {
			rightDrawable = null;
		}
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
				getCompoundDrawables()[1], rightDrawable,
				getCompoundDrawables()[3]);
	}

	/**
	 * 晃动输入框，提示输入有误
	 */
	public void setShakeAnimation() {
		TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
		// Five back-and-forth cycles of up to 10 px over one second.
		animation.setInterpolator(new CycleInterpolator(5));
		animation.setDuration(1000);
		startAnimation(animation);
	}

	/** 有焦点且有内容时显示清除图标 **/
	private static class CleanableFocusListener implements View.OnFocusChangeListener {
		private final CleanableEditText editText;

		CleanableFocusListener(CleanableEditText editText) {
			this.editText = editText;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Recorded so that text set while the field is unfocused never brings up the icon.
			editText.focused = hasFocus;
			editText.setClearDrawableVisible(hasFocus && editText.getText().length() > 0);
		}
	}

	/** 输入时按内容是否为空显示或隐藏清除图标 **/
	private static class CleanableTextWatcher implements TextWatcher {
		private final CleanableEditText editText;

		CleanableTextWatcher(CleanableEditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (editText.focused) {
				editText.setClearDrawableVisible(s.length() > 0);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
