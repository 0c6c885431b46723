/*
 * Base fragment for pages that reports when its view exists. onCreateView builds the view through
 * the parent class, notifies any registered InitFinishCallback and then marks initialisation done.
 */
package com.galrania.huhacity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrania.huhacity.interfaces.TabDataUpdateCallback;

/**
 * 用于ViewPager的fragment，提供初始化完成回调
 * 
 */
public abstract class ViewPagerFragment<T> extends BaseFragment<T> implements
		TabDataUpdateCallback {

	private boolean isInitFinish = false;
	private InitFinishCallback initFinishCallback;

	public void setInitFinishCallback(InitFinishCallback callback) {
		this.initFinishCallback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The callback must be set before the view is created. While it runs, isInitFinish() still
		// returns false.
		if (initFinishCallback != null)
			initFinishCallback.initFinish();
		isInitFinish = true;
		return view;
	}

	protected boolean isInitFinish() {
		return isInitFinish;
	}

	/**
	 * 初始化已完成回调
	 * 
	 */
	public static interface InitFinishCallback {
		public void initFinish();
	}
}
