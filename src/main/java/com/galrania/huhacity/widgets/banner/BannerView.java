/*
 * A ViewPager whose adapter makes one ImageView page per data item and hands display and clicks to
 * an ImageListener. setup copies the data and installs a new adapter. In cycle mode the page count
 * becomes size * CYCLE_MULTIPLE and paging starts in the middle. Every page position maps back to
 * data with a modulo. showNext moves forward one page and wraps after the last.
 */
package com.galrania.huhacity.widgets.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片横幅：每个数据项一页，页面是一个ImageView，由ImageListener显示和响应点击
 */
public class BannerView<T> extends ViewPager {

    /** 循环模式下的页数倍数 **/
    private static final int CYCLE_MULTIPLE = 1000;

    private List<T> mDatas = new ArrayList<T>();
    private BannerCallBack.ImageListener<T> mImageListener;
    /** 循环模式：最后一页之后是第一页 **/
    private boolean mCycle;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置数据和图片回调，回到第一页
     */
    public void setup(List<T> datas, BannerCallBack.ImageListener<T> listener) {
        // A copy is kept, so later changes to the caller's list can't get out of step with the
        // adapter's count.
        mDatas = datas != null ? new ArrayList<T>(datas) : new ArrayList<T>();
        mImageListener = listener;
        // A new adapter on each setup makes the pager pick up the new count without
        // notifyDataSetChanged.
        setAdapter(new ImagePagerAdapter());
        setCurrentItem(getStartItem(), false);
    }

    /**
     * Set this before setup: getStartItem and getCount both read mCycle, and changing it later
     * alters the count behind the adapter.
     */
    void setCycle(boolean cycle) {
        this.mCycle = cycle;
    }

    /** 数据项个数 **/
    int getDataSize() {
        return mDatas.size();
    }

    /** 页序号对应的数据序号 **/
    int toDataIndex(int item) {
        int size = mDatas.size();
        // Example: page 1502 with 3 items gives 2. An empty list gives 0 rather than dividing by
        // zero.
        return size == 0 ? 0 : item % size;
    }

    /** 循环模式从中间开始，以便两个方向都能滑动 **/
    private int getStartItem() {
        // A single item is never multiplied, so it stays one page with nothing to swipe.
        if (mCycle && mDatas.size() > 1) {
            return mDatas.size() * (CYCLE_MULTIPLE / 2);
        }
        return 0;
    }

    /** 下一页，最后一页之后回到第一页 **/
    void showNext() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or with one page there is nothing to move to.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            // Past the last page the pager jumps without animation. Non-cycle mode goes to page 0;
            // cycle mode goes back to the middle. Example: with 3 items, 3000 >= 3000 jumps to
            // 1500, which is data index 0.
            setCurrentItem(mCycle ? getStartItem() : 0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (mCycle && mDatas.size() > 1) {
                return mDatas.size() * CYCLE_MULTIPLE;
            }
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = toDataIndex(position);
            // toDataIndex keeps the index inside the list, since the pager only asks for positions
            // below getCount.
            final T item = mDatas.get(index);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (mImageListener != null) {
                mImageListener.display(item, imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageListener != null) {
                        // Reports the data index, not the pager position, so cycle-mode clicks
                        // stay in 0..size-1.
                        mImageListener.onClick(item, index, v);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
