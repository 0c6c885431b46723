package com.galrania.huhacity.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galrania.huhacity.R;

/**
 * 多项选择部件包裹视图
 */
public class MultipleItemChoiceWrapView extends ViewGroup {
	
	private View layoutView;
	private RadioButton otherRadio;
	private RadioButton selectAllRadio;
	private TextView operateButton;

	public MultipleItemChoiceWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with no parent: the root's layout_ attributes are dropped. The view is then
		// added as this group's only child.
		layoutView = LayoutInflater.from(context).inflate(R.layout.layout_edit, null);
		addView(layoutView);
		otherRadio = (RadioButton) layoutView.findViewById(R.id.rb_other);
		selectAllRadio = (RadioButton) layoutView.findViewById(R.id.rb_select_all);
		operateButton = (RadioButton) layoutView.findViewById(R.id.tv_operate);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures the inflated view with this group's own specs; this group takes its size.
		layoutView.measure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(resolveSize(layoutView.getMeasuredWidth(), widthMeasureSpec),
				resolveSize(layoutView.getMeasuredHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Gives the inflated view this group's whole area, in this group's own coordinates.
		layoutView.layout(0, 0, r - l, b - t);
	}

}
