/*
 * Binds three views of MineChannelListFragment's layout to its fields. bind looks up each id with
 * findRequiredView, which fails with the quoted field text if the view is missing, and then casts
 * the view to the field's type. unbind sets the same three fields back to null so the fragment
 * keeps no view references once its view is gone.
 */
package com.galrania.huhacity.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.component.TabHomeTitleBarComponent;

public class MineChannelListFragment$$ViewBinder<T extends MineChannelListFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
		target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
		view = finder.findRequiredView(source, R.id.vp_container, "field 'mVpContainer'");
		target.mVpContainer = finder.castView(view, R.id.vp_container, "field 'mVpContainer'");
		view = finder.findRequiredView(source, R.id.component_home_title_bar, "field 'homeTitleBarComponent'");
		target.homeTitleBarComponent = finder.castView(view, R.id.component_home_title_bar, "field 'homeTitleBarComponent'");
	}

	@Override
	public void unbind(T target) {
		target.mTabLayout = null;
		target.mVpContainer = null;
		target.homeTitleBarComponent = null;
	}
}
