/*
 * Builds a layout with a full-size pager and a page-number indicator over its bottom centre. Both
 * children are created once, in the constructor, and the getters hand them out so that callers
 * fill the pager and update the indicator.
 */
package com.galrania.huhacity.widgets.scaleimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galrania.huhacity.widgets.MyViewPager;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.banner.IndicatorTextView;

public class ScaleImageContainerView extends RelativeLayout{

	private MyViewPager viewPager;
	private IndicatorTextView indicatorView;

	public ScaleImageContainerView(Context context,AttributeSet attrs){
		super(context,attrs);
		initViews(context);
	}
	
	private void initViews(Context context) {
		// 左右切换视图
		viewPager = new MyViewPager(context,null);
		// The pager is added before the indicator because a RelativeLayout draws later children on
		// top, which keeps the indicator visible over the pages.
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		
		// 当前循环视图的序号
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.bottomMargin = AutoLayoutHelper.getInstance().scale(20, false,
				true);
		indicatorView = new IndicatorTextView(context,null);
		addView(indicatorView, params);
	}
	
	/**
	 * This returns the same instance on every call.
	 */
	public IndicatorTextView getIndicatorView() {
		return indicatorView;
	}

	public MyViewPager getMyViewPager() {
		return viewPager;
	}

}
