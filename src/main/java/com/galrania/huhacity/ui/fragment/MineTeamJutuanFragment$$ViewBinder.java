/*
 * Binds the tab bar and pager of MineTeamJutuanFragment. bind finds each id with findRequiredView,
 * which fails naming the field if the view is absent, and casts it to the field's type; unbind
 * sets both fields back to null.
 */
package com.galrania.huhacity.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class MineTeamJutuanFragment$$ViewBinder<T extends MineTeamJutuanFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tl_tabBar, "field 'tabBar'");
		target.tabBar = finder.castView(view, R.id.tl_tabBar, "field 'tabBar'");
		view = finder.findRequiredView(source, R.id.vp_container, "field 'vpContainer'");
		target.vpContainer = finder.castView(view, R.id.vp_container, "field 'vpContainer'");
	}

	@Override
	public void unbind(T target) {
		target.tabBar = null;
		target.vpContainer = null;
	}
}
