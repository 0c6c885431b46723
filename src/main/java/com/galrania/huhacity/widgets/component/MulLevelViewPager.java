/*
 * Splits a list into pages of line × row items and shows them in a ViewPager with a page
 * indicator. setData counts the pages, resets the indicator, builds one AdapterFlowLayout per page
 * from a subList, and then installs a fresh adapter over those prebuilt pages. Item views and item
 * clicks go to the OnMulLevelViewPagerCallback; without one, getView returns null and clicks are
 * ignored.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.interfaces.OnMulLevelViewPagerCallback;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;
import com.galrania.huhacity.widgets.banner.IndicatorView;
import com.galrania.huhacity.widgets.flowlayout.AdapterFlowLayout;
import com.galrania.huhacity.widgets.flowlayout.ListTagAdapter;
import com.galrania.huhacity.widgets.flowlayout.OnItemClickCallback;

import java.util.ArrayList;
import java.util.List;

public class MulLevelViewPager<T> extends AutoLinearLayout {

    @Bind(R.id.child_pager)
    ViewPager mPager;
    @Bind(R.id.iv_indicator)
    IndicatorView ivIndicator;
    /**
     * Holds one prebuilt container per page; the adapter reuses these instead of creating views,
     * and each setData clears and refills the list.
     */
    private List<ViewGroup> mLayoutList = null;
    private LayoutInflater inflater;
    private int mViewPagerNum;
    private OnMulLevelViewPagerCallback<T> mCallBack;
    private int curIndex = -1;

    public MulLevelViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.component_mul_level_viewpager, this);
        ButterKnife.bind(this);

        mLayoutList = new ArrayList<ViewGroup>();
        inflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * line and row must both be positive, because their product is the page size. The subLists
     * stay backed by the caller's list, so that list should not be changed structurally while the
     * pages use it.
     */
    public void setData(final List<T> list, final int line, final int row) {
        mViewPagerNum = getPageSize(list, line, row);
        setOvalLayout();
        mLayoutList.clear();
        for (int i = 0; i < mViewPagerNum; i++) {
            // fromIndex is the first index and toIndex the end index (exclusive) of page i. With 10
            // items at 2 × 4, page 1 runs from 8 to 10 after clipping.
            int fromIndex = i * (row * line);
            int toIndex = row * line + fromIndex;
            if (toIndex > list.size()) {
                toIndex = list.size();
            }
            List<T> subList = list.subList(fromIndex, toIndex);
            mLayoutList.add(getFlowLayout(inflater, subList, i));
        }
        // Keeps one page on each side of the current one attached; pages outside that range go
        // through destroyItem and come back through instantiateItem.
        mPager.setOffscreenPageLimit(1);
        mPager.setAdapter(new InnerAdapter());
    }

    /**
     * Ceiling division: 10 items at 2 × 4 give 10 / 8 = 1 with residue 2, so 2 pages. An empty
     * list gives 0 pages, and the indicator is then hidden.
     */
    private int getPageSize(List<T> list, int line, int row) {
        int num = 0;
        int size = list.size();
        if (size > 0) {
            num = size / (line * row);
            int residue = size % (line * row);
            num = (residue <= 0) ? num : num + 1;
        }
        return num;
    }

    class InnerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mLayoutList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Any exception from the lookup or removal is swallowed.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                container.removeView(mLayoutList.get(position));
            } catch (Exception e) {

            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mLayoutList.get(position);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return view;
        }

    }

    /**
     * The page's subList and index are captured for this page, so getView receives the page index,
     * and onItemClick receives the position within the page together with the item taken from the
     * subList.
     */
    private ViewGroup getFlowLayout(LayoutInflater inflater, final List<T> list, final int pageIndex) {
        AdapterFlowLayout flowLayout = new AdapterFlowLayout(getContext());

        flowLayout.setAdapter(new ListTagAdapter<T>(list) {
            @Override
            public View getView(ViewGroup parent, int position, T t) {
                if (null != mCallBack) {
                    return mCallBack.getView(parent, pageIndex, position, t);
                }
                return null;
            }
        });

        flowLayout.setOnItemClickCallback(new OnItemClickCallback<T>() {

            @Override
            public void onItemClick(View view, int index, T t) {
                if (null != mCallBack) {
                    mCallBack.onItemClick(view, index, list.get(index));
                }
            }
        });
        LinearLayout layout = new LinearLayout(getContext());
        layout.addView(flowLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return layout;
    }

    /**
     * Sizes the indicator to the page count and selects the first position. With at most one page
     * it is made INVISIBLE, which keeps its space in the layout.
     */
    private void setOvalLayout() {
        if (null != ivIndicator) {
            ivIndicator.setIndicatorSize(mViewPagerNum);
            ivIndicator.setCurrentIndex(0);
            if (mViewPagerNum <= 1) {
                ivIndicator.setVisibility(View.INVISIBLE);
            } else {
                ivIndicator.setVisibility(View.VISIBLE);
            }
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    curIndex = position % mViewPagerNum;
                    ivIndicator.setCurrentIndex(curIndex);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Returns the internal list itself, not a copy, so changes made by the caller also change what
     * the adapter shows.
     */
    public List<ViewGroup> getChildGridView() {
        return mLayoutList;
    }

    public ViewPager getViewPager() {
        return mPager;
    }

    public void setOnMulLevelViewPagerCallback(OnMulLevelViewPagerCallback<T> callBack) {
        mCallBack = callBack;
    }
}
