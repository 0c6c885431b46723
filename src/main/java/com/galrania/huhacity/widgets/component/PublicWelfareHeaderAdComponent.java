/*
 * A white header that shows a self-scrolling banner of advertisements, a count text and a help
 * link. The constructor inflates the layout into this view and binds the fields. After that,
 * setData fills the banner and the count from the caller's list and string. Banner images load
 * through BitmapHelper, and banner taps go to AppHelper's advertisement handling with this view's
 * context. Tapping the help text starts PublicWelfareHelpActivity.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.ui.activity.PublicWelfareHelpActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;
import com.galrania.huhacity.widgets.banner.AutoScrollCycleBannerView;
import com.galrania.huhacity.widgets.banner.BannerCallBack;

import java.util.List;

/**
 * 公益活动头部广告组件
 */
public class PublicWelfareHeaderAdComponent extends AutoRelativeLayout {

    @Bind(R.id.banner_header_plubic_welfare)
    AutoScrollCycleBannerView mBanner;
    @Bind(R.id.tv_welfare_count)
    TextView mTvCount;
    @Bind(R.id.tv_public_welfare_help)
    TextView mTvWelfareHelp;

    public TextView getTvWelfareHelp() {
        return mTvWelfareHelp;
    }
    
    public PublicWelfareHeaderAdComponent(Context context) {
        this(context, null);
    }

    public PublicWelfareHeaderAdComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // The bottom padding is 30 run through AutoLayoutHelper.scale; the other three sides are
        // 0.
        int padding = AutoLayoutHelper.getInstance().scale(30, false, false);
        setPadding(0, 0, 0, padding);
        inflate(context, R.layout.layout_public_welfare_header, this);
        // Binding has to follow inflate, since the bound ids live in the inflated layout.
        ButterKnife.bind(this);
    }

    public void setData(List<AdvertisementEntity> ads, String count) {
        // A null or empty list hides the banner and leaves the count text as it was; the count is
        // written only when there are ads.
        if (CollectionUtils.isEmpty(ads)) {
            mBanner.setVisibility(GONE);
        } else {
            mBanner.setVisibility(VISIBLE);
            mBanner.setup(ads, new BannerCallBack.ImageListener<AdvertisementEntity>() {
                @Override
                public void display(AdvertisementEntity item, ImageView view) {
                    loadImage(item, view);
                }

                @Override
                public void onClick(AdvertisementEntity item, int pos, View view) {
                    openAdvertisement(item, pos, view);
                }

                private void loadImage(AdvertisementEntity ad, ImageView view) {
                    BitmapHelper.bind(view, ad.getAdsimage());
                }

                private void openAdvertisement(AdvertisementEntity ad, int pos, View v) {
                    AppHelper.handleAdvertisementClick(ad, getContext());
                }
            });
            // Checking isRunning first keeps repeated setData calls from starting the auto scroll
            // again.
            if (!mBanner.isRunning()) {
                mBanner.startAutoScroll();
            }

            mTvCount.setText(count);
        }
    }

    @OnClick({R.id.tv_public_welfare_help})
    public void onClick(View v) {
        // Only the help text is wired to this handler, so any other id falls through without
        // action.
        switch (v.getId()) {

            case R.id.tv_public_welfare_help:
                getContext().startActivity(new Intent(getContext(), PublicWelfareHelpActivity.class));
                break;
        }
    }
}
