/*
 * Serves fragments and their titles to a pager from two parallel lists that addFragment fills in
 * step, so index i in both lists refers to the same page.
 */
package com.galrania.huhacity.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
	private List<String> titles;
	private List<Fragment> frags = null;

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addFragment(String title, Fragment frag) {
		if (titles == null)
			titles = new ArrayList<String>();
		if (frags == null)
			frags = new ArrayList<Fragment>();
		titles.add(title);
		frags.add(frag);
	}

	@Override
	public int getCount() {
		// The count comes from titles; both lists are null until the first addFragment, which
		// gives 0 pages.
		return titles == null ? 0 : titles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles == null ? null : titles.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		return frags == null ? null : frags.get(position);
	}

}
