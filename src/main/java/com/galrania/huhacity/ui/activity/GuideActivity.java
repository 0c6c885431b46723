/*
 * Shows four full-screen guide images in a swipeable banner, with a finish button that appears
 * only on the last image. The button and the back key both open TabContainerActivity, finish this
 * screen and suppress the transition animation.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galrania.framework.utils.ImageUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.widgets.banner.BannerCallBack;
import com.galrania.huhacity.widgets.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 引导页
 */
@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.banner_view)
    private BannerView<Integer> mBannerView;
    @ViewInject(R.id.btn_complete)
    private Button btnComplete;
    private List<Integer> mResId = new ArrayList<>();


    @Override
    protected void init(Bundle savedInstanceState) {
        // The order added here is the page order; the last entry decides when the finish button
        // shows.
        mResId.add(R.drawable.ic_guide_1);
        mResId.add(R.drawable.ic_guide_2);
        mResId.add(R.drawable.ic_guide_3);
        mResId.add(R.drawable.ic_guide_4);
        mBannerView.setup(mResId, new BannerCallBack.ImageListener<Integer>() {
            @Override
            public void display(Integer resId, ImageView imageView) {
                // Each page decodes its drawable through ImageUtils.readBitmap when the banner
                // asks for it.
                imageView.setImageBitmap(ImageUtils.readBitmap(mContext, resId));
            }

            // Taps on an image do nothing.
            @Override
            public void onClick(Integer resId, int position, View view) {
            }
        });
        mBannerView.setOnPageChangeListener(this);
    }



    @Event(R.id.btn_complete)
    private void onClickEvent(View view) {
        // Opens the tab screen and finishes the guide, so it is left on the back stack no longer.
        Intent intent = new Intent(mContext, TabContainerActivity.class);
        startActivity(intent);
        finish();
        // Passing 0 for both removes the enter and exit animations.
        overridePendingTransition(0,0);
    }

    // -------------------   PageChangeListener   -----------------
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {

    }

    @Override
    public void onPageSelected(int position) {
        // With four images the button is visible only at position 3 and hidden on every other
        // page.
        btnComplete.setVisibility(position==mResId.size()-1? View.VISIBLE:View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Back does the same as the finish button instead of only closing this screen.
        Intent intent = new Intent(mContext, TabContainerActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(0,0);
    }
}
