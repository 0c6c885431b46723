/*
 * Bottom section of the product detail page: a tab bar over a pager that holds a web detail page
 * and a recommendation page for one product. The constructor inflates the layout and binds the
 * views. setFragmentManager must then run before any tab event, since it builds the page list and
 * the adapter and links tab bar and pager in both directions. Selecting a tab moves the pager,
 * refreshes the chosen page and switches UI visibility from the previous page, tracked in
 * lastPosition, to the new one. Scroll changes of this layout are passed on to an optional
 * listener.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.adapters.TabPagerAdapter;
import com.galrania.huhacity.base.ProductViewPagerFragment;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.ui.fragment.ProductDetailRecommendFragment;
import com.galrania.huhacity.ui.fragment.ProductDetailWebFragment;
import com.galrania.huhacity.widgets.MyChangeScrollView;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页 - 标签页  底部组件
 *
 */
public class ProductDetailBehindComponent extends AutoLinearLayout implements TabLayout.OnTabSelectedListener {

    @Bind(R.id.tl_tabBar)
    TabLayout tabBar;
    @Bind(R.id.vp_container)
    ViewPager vpContainer;

    /**
     * 商品id
     */
    public static final String KEY_PRODUCT_ID = "key_product_id";


    /**
     * Index of the page shown before the current tab; it starts at 0, the pager's first page, so
     * the first switch hides page 0.
     */
    int lastPosition;
    TabPagerAdapter adapter;
    private String[] titles;
    /**
     * Stays null until setFragmentManager fills it; onTabSelected indexes it directly, so it must
     * be filled before any tab event arrives.
     */
    private List<ProductViewPagerFragment> frags = null;
    private MyChangeScrollView.OnScrollChangedListener scrollChangedListener;

    public ProductDetailBehindComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.component_product_detail_behind, this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
    }

    public void setFragmentManager(FragmentManager fragmentManager, String productId) {
        // Titles are read with the same index as frags, so the string array needs at least as many
        // entries as there are pages (two).
        titles = getResources().getStringArray(R.array.product_detail_tab);
        frags = new ArrayList<ProductViewPagerFragment>();
        // Both pages share this one Bundle, which carries the product id under KEY_PRODUCT_ID.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PRODUCT_ID, productId);
        frags.add(ProductDetailWebFragment.newInstance(bundle));
        frags.add(ProductDetailRecommendFragment.newInstance(bundle));

        tabBar.setTabMode(TabLayout.MODE_FIXED);
        adapter = new TabPagerAdapter(fragmentManager);
        for (int i = 0; i < frags.size(); i++) {
            adapter.addFragment(titles[i], frags.get(i));
        }
        tabBar.setTabsFromPagerAdapter(adapter);
        tabBar.setOnTabSelectedListener(this);

        // Pager swipes select the matching tab through this listener, while tab taps move the
        // pager in onTabSelected, keeping the two in step.
        vpContainer.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabBar));
        vpContainer.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps every page alive while it is off screen.
        vpContainer.setOffscreenPageLimit(2);

        // Only the page shown first is loaded here, with updateData(true); the other page loads
        // when its tab is selected, with updateData(false).
        ViewPagerFragment fragment = frags.get(vpContainer.getCurrentItem());
        if (fragment != null) {
            fragment.updateData(true);
        }
    }

    /**
     * 设置滚动监听器
     */
    public void setScrollChangedListener(MyChangeScrollView.OnScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }

    /**
     * Example: going from tab 0 to tab 1 moves the pager with animation, calls updateData(false)
     * on page 1, shows page 1's UI, hides page 0's UI and then records 1 as lastPosition.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        vpContainer.setCurrentItem(position, true);
        frags.get(position).updateData(false);
        frags.get(position).showFragmentUIVisibility(true);
        frags.get(lastPosition).showFragmentUIVisibility(false);
        lastPosition = position;


    }

    /**
     * Unselect and reselect need no action, because onTabSelected already hides the previous page
     * through lastPosition.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Forwards this layout's own scroll offsets; nothing is sent while no listener is set.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
