/*
 * Runs an intro in which a banner pages through four guide images, and the complete button appears
 * only on the last page. Both the button and the back key open TabContainerActivity, finish this
 * screen and turn off the transition animation.
 */
package com.galrania.huhacity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.ui.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.btn_complete)
    private Button completeButton;
    @ViewInject(R.id.banner_view)
    private BannerView<Integer> banner;

    /**
     * List order is page order, and onPageSelected uses the list's size to find the last page.
     */
    private List<Integer> guideImages = new ArrayList<>();

    @Event(R.id.btn_complete)
    private void onClickEvent(View view) {
        startActivity(new Intent(context, TabContainerActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        guideImages.add(R.drawable.ic_guide_1);
        guideImages.add(R.drawable.ic_guide_2);
        guideImages.add(R.drawable.ic_guide_3);
        guideImages.add(R.drawable.ic_guide_4);
        banner.setPages(guideImages, new GuideBannerCreator(this));
        banner.setOnPageChangeListener(this);
    }

    /**
     * Back does not return to an earlier screen; it acts exactly like the complete button.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(context, TabContainerActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With four images the button shows at position 3 and hides on positions 0 to 2, including
        // after swiping back.
        completeButton.setVisibility(position == guideImages.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
