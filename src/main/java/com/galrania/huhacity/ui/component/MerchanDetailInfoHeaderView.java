/*
 * A header with two tabs, product and information. It forwards their clicks to an optional
 * OnTabClickListener and shows the selected tab by swapping background drawables. A click does not
 * change the look by itself: the host must call selectProductTab or selectInformationTab.
 */
package com.galrania.huhacity.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.galrania.huhacity.R;
import com.galrania.huhacity.tools.xutils.ViewHelper;
import com.galrania.huhacity.ui.autolayout.AutoLinearLayout;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 商家详情头部
 */
public class MerchanDetailInfoHeaderView extends AutoLinearLayout {
	
	@ViewInject(R.id.ll_product)
	private View productView;
	@ViewInject(R.id.ll_information)
	private View informationView;
	/* 项目点击侦听器 */
	private OnTabClickListener tabClickListener;

	public MerchanDetailInfoHeaderView(Context context) {
		// Delegates with null attributes, so the layout is inflated the same way in both
		// constructors.
		this(context, null);
	}
	
	public MerchanDetailInfoHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Being clickable, the header consumes touches instead of letting them reach views beneath
		// it.
		setClickable(true);
		LayoutInflater.from(context).inflate(R.layout.layout_merchant_detail_info_header, this);
		ViewHelper.inject(this, this);
	}
	
	/**
	 * With no listener set, tab clicks are ignored.
	 */
	@Event({R.id.ll_product, R.id.ll_information})
	private void onButtonClickEvent (View view ) {
		switch ( view.getId() ) {
		case R.id.ll_product: {
			if (tabClickListener != null) {
				tabClickListener.onProductTabClick();
			}
			break;
		}
		case R.id.ll_information: {
			if (tabClickListener != null) {
				tabClickListener.onInformationTabClick();
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * 隐藏详情Tab
	 */
	public void hideInformation() {
		// GONE also removes the tab's space from the layout.
		informationView.setVisibility(GONE);
	}
	
	/**
	 * 隐藏优惠Tab
	 */
	public void hideProduct() {
		productView.setVisibility(GONE);
	}
	
	/**
	 * 选择优惠Tab
	 */
	public void selectProductTab() {
		// Exactly one tab carries the check background, and the other is reset to normal.
		productView.setBackgroundResource(R.drawable.ic_merchant_detail_baseline_check);
		informationView.setBackgroundResource(R.drawable.ic_merchant_detail_baseline_normal);
	}
	
	/**
	 * 选择详情Tab
	 */
	public void selectInformationTab() {
		informationView.setBackgroundResource(R.drawable.ic_merchant_detail_baseline_check);
		productView.setBackgroundResource(R.drawable.ic_merchant_detail_baseline_normal);
	}
	
	/**
	 * 配置Tab项目点击侦听器
	 */
	public void setOnTabClickListener(OnTabClickListener listener) {
		tabClickListener = listener;
	}
}
