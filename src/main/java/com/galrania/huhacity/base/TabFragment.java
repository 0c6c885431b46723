/*
 * Base for fragments shown as tabs. onShown fires after the host activity is created and whenever
 * the fragment is unhidden, and onHidden fires when it is hidden. curPause and curResume follow
 * onPause and onResume, but only while the fragment is visible and attached to its host callback.
 */
package com.galrania.huhacity.base;

import android.os.Bundle;

import com.galrania.huhacity.interfaces.RefreshCallBack;
import com.galrania.huhacity.interfaces.TabFragmentCallback;

public abstract class TabFragment extends BaseFragment<TabFragmentCallback> implements RefreshCallBack {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onShown() ;
	}
	
	@Override
	public void onRefresh(Bundle bundle) {
		
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
			onShown() ;
		}else{
			onHidden() ;
		}
	}
	
	public void update(){
		
	}
	
	/**
	 * 当tab切换到此界面时触发。
	 */
	protected void onShown(){}
	protected void onHidden(){}
	/**
	 * 此TabFragment可见时随onPause/onResume调用
	 */
	protected void curPause(){}
	protected void curResume(){}
	
	@Override
	public void onPause() {
		// The hook runs before super.onPause, and likewise before super.onResume below, while the
		// fragment is still marked visible.
		if(mActivityCallBack!=null&&isVisible()){
			curPause() ;
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		if(mActivityCallBack!=null&&isVisible()){
			curResume() ;
		}
		super.onResume();
	}

}
