/*
 * Splits a list into pages of countPerColum × columCount items and shows each page as an
 * AdapterFlowLayout wrapped in a LinearLayout inside a ViewPager. An IndicatorView tracks the
 * pages. Views are injected in onFinishInflate, so setItems must run after inflation. Each
 * setItems call rebuilds every page and installs a new adapter. The callback is stored for the
 * page item click handlers, which receive this instance.
 */
package com.galrania.huhacity.ui.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrania.huhacity.R;
import com.galrania.huhacity.callback.MulLevelViewPagerCallback;
import com.galrania.huhacity.tools.xutils.ViewHelper;
import com.galrania.huhacity.ui.autolayout.AutoLinearLayout;
import com.galrania.huhacity.ui.banner.IndicatorView;
import com.galrania.huhacity.ui.flowlayout.AdapterFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

//多层viewpager
public class MulLevelViewPager<T> extends AutoLinearLayout {
	/**
	 * Filled in onFinishInflate, not in the constructor.
	 */
	@ViewInject(R.id.iv_indicator)
	IndicatorView indicator;
	@ViewInject(R.id.child_pager)
	private ViewPager pager;
	private LayoutInflater inflater;

	/**
	 * Rebuilt by setItems and exposed through getChildGridView.
	 */
	List<ViewGroup> pages = null;

	int pageCount;
	MulLevelViewPagerCallback<T> callback;
	int selectedIndex = -1;

	public MulLevelViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private ViewGroup createPageView(LayoutInflater inflater,
			List<T> totalItems, final int index) {
		AdapterFlowLayout childLayout = new AdapterFlowLayout(getContext());
		childLayout.setAdapter(new PageItemAdapter(this, totalItems, index));
		childLayout.setOnItemClickCallback(new PageItemClickCallback(this, totalItems));

		LinearLayout wrapLayout = new LinearLayout(getContext());
		wrapLayout.addView(childLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		return wrapLayout;
	}

	/**
	 * 刷新指示器
	 */
	private void updateIndicator() {
		// Resets to the first page. With 0 or 1 pages the indicator is INVISIBLE, which keeps its
		// space in the layout.
		if (indicator != null) {
			indicator.setIndicatorSize(pageCount);
			indicator.setCurrentIndex(0);
			if (pageCount <= 1) {
				indicator.setVisibility(View.INVISIBLE);
			} else {
				indicator.setVisibility(View.VISIBLE);
			}
			// The page-change listener is installed only when an indicator exists.
			pager.setOnPageChangeListener(new IndicatorPageChangeListener(this));
		}
	}

	private void init(Context context) {
		pages = new ArrayList<ViewGroup>();
		inflater = LayoutInflater.from(context);

		setOrientation(VERTICAL);
	}

	/**
	 * 计算分页数
	 */
	private int countPages(List<T> list, int countPerColum, int columCount) {
		// Ceiling division: 10 items with 4 per column and 2 columns gives 8 per page, so 10/8 = 1
		// with remainder 2, giving 2 pages. An empty list gives 0.
		int total = list.size();
		int count = 0;

		if (total > 0) {
			count = total / (countPerColum * columCount);
			if (total % (countPerColum * columCount) > 0) {
				count++;
			}
		}

		return count;
	}

	/**
	 * 设置要显示的数据集合
	 * 
	 * @param items
	 */
	public void setItems(List<T> items, int countPerColum, int columCount) {
		// The indicator is resized before the pages are rebuilt.
		pageCount = countPages(items, countPerColum, columCount);
		updateIndicator();

		pages.clear();

		for (int i = 0; i < pageCount; i++) {
			// Page i covers [i·n, min((i+1)·n, size)). With n = 8 and 10 items, page 1 is [8, 10).
			int start = i * (countPerColum * columCount);
			int end = start + countPerColum * columCount;
			end = end > items.size() ? items.size() : end;

			// subList returns a view backed by items, so items should not be structurally changed
			// while the pages use it.
			List<T> pageItems = items.subList(start, end);
			pages.add(createPageView(inflater, pageItems, i));
		}

		pager.setOffscreenPageLimit(1);
		pager.setAdapter(new ChildPagerAdapter(this));
	}

	public List<ViewGroup> getChildGridView() {
		return pages;
	}

	public ViewPager getViewPager() {
		return pager;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs once the XML children exist, so the injected fields can be found.
		ViewHelper.inject(this);
	}

	public void setOnMulLevelViewPagerCallback(
			MulLevelViewPagerCallback<T> callback) {
		this.callback = callback;
	}
}
