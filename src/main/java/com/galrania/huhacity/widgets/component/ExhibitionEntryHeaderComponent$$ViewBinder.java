/*
 * Binds ExhibitionEntryHeaderComponent's banner and multi-level pager fields by id. Debounced taps
 * on the information layout go to onClick with the tapped view, so its id switch can match.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.banner.AutoScrollCycleBannerView;

public class ExhibitionEntryHeaderComponent$$ViewBinder<T extends ExhibitionEntryHeaderComponent> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Both views are required, so a layout lacking either id fails during bind.
		target.mBannerView = (AutoScrollCycleBannerView) finder.castView((View)finder.findRequiredView(source, R.id.banner_view, "field 'mBannerView'"), R.id.banner_view, "field 'mBannerView'");
		target.mNavigationBar = (MulLevelViewPager) finder.castView((View)finder.findRequiredView(source, R.id.mul_level_viewpager, "field 'mNavigationBar'"), R.id.mul_level_viewpager, "field 'mNavigationBar'");
		((View)finder.findRequiredView(source, R.id.layout_information, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}

		});
	}

	@Override
	public void unbind(T target) {
		// Only the two fields are cleared; the listener on the information layout stays.
		target.mBannerView = null;
		target.mNavigationBar = null;
	}

}
