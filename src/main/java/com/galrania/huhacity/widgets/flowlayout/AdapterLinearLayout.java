/*
 * Linear container that rebuilds all its children from a ListTagAdapter on setAdapter and on every
 * data-change notice. It adds each item view directly, with no wrapper frame and no click
 * handling.
 */
package com.galrania.huhacity.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

/**
 * 将数据交由适配器的视图容器, 支持动态数据变更通知
 * 
 * 
 */
public class AdapterLinearLayout extends AutoLinearLayout implements OnDataChangedListener {

	private ListTagAdapter<?> mTagAdapter;

	public AdapterLinearLayout(Context context) {
		this(context, null);
	}

	public AdapterLinearLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setAdapter(ListTagAdapter<?> tagAdapter) {
		mTagAdapter = tagAdapter;
		mTagAdapter.setOnDataChangedListener(this);
		changeAdapter();
	}

	private void changeAdapter() {
		if (this.getChildCount() > 0) {
			removeAllViews();
		}

		if (mTagAdapter != null) {

			// getView receives this layout as parent, so item views can get params for it; with no
			// adapter the layout is left empty.
			for (int i = 0; i < mTagAdapter.getCount(); i++) {
				View view = ((ListTagAdapter) mTagAdapter).getView(this, i, mTagAdapter.getItem(i));
				view.setDuplicateParentStateEnabled(true);
				addView(view);
			}
		}

	}

	@Override
	public void onChanged() {
		changeAdapter();
	}
}
