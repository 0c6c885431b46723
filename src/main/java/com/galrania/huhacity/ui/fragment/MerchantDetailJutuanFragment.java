/*
 * Shows a merchant's jutuan lists as swipeable tabs beneath the merchant title bar. init styles
 * the activity's title bar and reads the merchant id from the arguments. It then builds the pager
 * adapter once, with titles from a string array, and links the TabLayout to the ViewPager. The
 * publish button opens PublishJutuanActivity, or a login dialog for guest users.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.ui.activity.MerchantDetailActivity;
import com.galrania.huhacity.ui.activity.PublishJutuanActivity;
import com.galrania.huhacity.widgets.component.MerchantJutuanView;

public class MerchantDetailJutuanFragment extends BaseFragment<MerchantDetailActivity> {

    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;

    /**
     * Empty by default; replaced by the argument value, which is null if the key is absent.
     */
    private String mMerchantId = "";

    private PagerAdapter mGroupAdapter;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_merchant_detail_jutuan;
    }

    @Override
    protected void init(View v, Bundle savedInstanceState) {

        getActivityCallback().getMerchantTitleBar().setBackgroundColor(Color.argb(255, 255, 255, 255));
        getActivityCallback().getMerchantTitleBar().changeToolbarStyle(true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mMerchantId = bundle.getString("key_merchant_id");
        }

        Logger.d("mMerchantId = " + mMerchantId);

        // The adapter is built once and reused if init runs again; each page reads mMerchantId
        // when it is instantiated.
        if (mGroupAdapter == null) {
            final String[] tabText = getResources().getStringArray(R.array.merchant_detail_jutuan);

            mGroupAdapter = new PagerAdapter() {
                @Override
                public CharSequence getPageTitle(int position) {
                    return tabText[position];
                }

                @Override
                public int getCount() {
                    return tabText.length;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Position 0 asks for type "1"; every other position asks for type "2".
                    MerchantJutuanView view = new MerchantJutuanView(mContext, mMerchantId, position == 0 ? "1" : "2");
                    // The page's view is both added to the container and returned as the page key,
                    // which isViewFromObject compares by identity.
                    container.addView(view.getView());
                    return view.getView();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    if (object instanceof MerchantJutuanView) {
                        ((MerchantJutuanView) object).destroy();
                    }
                }
            };
        }

        // setupWithViewPager reads tab titles from getPageTitle, so the adapter is set first.
        mViewPager.setAdapter(mGroupAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @OnClick({R.id.img_publish_jutuan})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_publish_jutuan:
                // Guest users get the login dialog instead of the publish screen.
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
                    showLoginDialog();
                } else {
                    Intent in = new Intent();
                    in.setClass(mContext, PublishJutuanActivity.class);
                    startActivity(in);
                }
                break;
        }
    }
}
