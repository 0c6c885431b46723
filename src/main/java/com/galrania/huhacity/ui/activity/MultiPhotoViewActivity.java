/*
 * Shows full-screen, zoomable photos in a pager. The photo URLs come from an intent string list,
 * and the pager opens at a chosen index. onCreate checks the list, builds a SamplePagerAdapter
 * over it and selects the start page. Each page is inflated when the pager asks for it. Its image
 * loads asynchronously behind a spinner, and once the image has loaded a tap on the photo closes
 * the activity. viewPagerViews follows the photo views the pager currently holds: instantiateItem
 * adds them and destroyItem removes them.
 */
package com.galrania.huhacity.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.tools.ImageLoadCallback;
import com.galrania.huhacity.tools.ImageOptions;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.MyViewPager;
import com.galrania.huhacity.widgets.banner.IndicatorTextView;
import com.galrania.huhacity.widgets.scaleimage.PhotoView;
import com.galrania.huhacity.widgets.scaleimage.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

public class MultiPhotoViewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra key for the index of the first page shown; it defaults to 0.
     */
    public static final String EXTRA_IMAGE_SELECT_INDEX = "extra_image_select_index";
    /**
     * Intent extra key for the string array list of image URLs, one page per URL.
     */
    public static final String EXTRA_IMAGE_URL = "extra_image_url";

    private List<PhotoView> viewPagerViews; //Viewpager的界面列表
    private IndicatorTextView mIndicator;
    private SamplePagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing or empty URL list shows a toast and finishes the activity.
        if (!hasUrlArgs()) {
            ToastUtils.show(this, "无效的图片地址参数!");
            finish();
        }

        setContentView(R.layout.activity_multi_photo_view);

        MyViewPager mViewPager = (MyViewPager) findViewById(R.id.view_pager);
        setupViewPager(mViewPager, getIntent().getStringArrayListExtra(EXTRA_IMAGE_URL));
        mViewPager.addOnPageChangeListener(this);
        // ViewPager clamps an index outside the list to the first or last page.
        mViewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_IMAGE_SELECT_INDEX, 0));
    }

    /**
     * 判断参数里是否有URL列表
     *
     * @return Boolean
     */
    private boolean hasUrlArgs() {
        ArrayList<String> urlList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URL);
        // A null list and an empty list both count as having no URLs.
        return (urlList != null && urlList.size() != 0);
    }

    private void setupViewPager(ViewPager viewPager, ArrayList<String> urls) {
        mAdapter = new SamplePagerAdapter(urls);
        viewPager.setAdapter(mAdapter);
    }

    /**
     * The three page-change callbacks take no action.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
//    SamplePagerAdapter
    /////////////////////////////////////////////////////////////////////////////////////////////////
    class SamplePagerAdapter extends PagerAdapter {

        /**
         * Image URLs, one page per entry.
         */
        private List<String> sDrawables;

        public SamplePagerAdapter(List<String> mDatas) {
            super();
            this.sDrawables = mDatas;
        }

        @Override
        public int getCount() {
            // A null list gives a pager with no pages.
            return sDrawables != null ? sDrawables.size() : 0;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // The view is inflated without a parent; the container adds it just below with
            // match-parent size.
            View view = getLayoutInflater().inflate(R.layout.ui_browser_photoview, null);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.siv_small_img);
            final View progressBar = view.findViewById(R.id.pb_wait_for);

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // The spinner is hidden only in onSuccess.
            progressBar.setVisibility(View.VISIBLE);

            // The image is drawn with loading and failure placeholders, disk caching, high
            // priority and no circle crop.
            BitmapHelper.bind(photoView, sDrawables.get(position),
                    new ImageOptions.Builder()
                            .setLoadingResId(R.drawable.ic_bitmap_load_default)
                            .setFailResId(R.drawable.ic_bitmap_load_fail)
                            .setDiskCache(true)
                            .setPriority(ImageOptions.Priority.HIGH)
                            .setCircle(false)
                            .build(),
                    new ImageLoadCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            //设置手势点击图片关闭
                            photoView.setOnPhotoTapListener(null);
                            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                                @Override
                                public void onPhotoTap(View view, float x, float y) {
                                    // This listener is set only after a successful load, so it
                                    // cannot fire before the photo is shown.
                                    finish();
                                }
                            });
                            // 取消加载进度显示
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                        }
                    });

            // Created on first use; every instantiated photo is appended, and destroyItem removes
            // it again.
            if (viewPagerViews == null)
                viewPagerViews = new ArrayList<>();
            viewPagerViews.add(photoView);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the page view that instantiateItem returned.
            container.removeView((View) object);
            // The page's photo view is found again by its id so it can be dropped from
            // viewPagerViews.
            viewPagerViews.remove(((View) object).findViewById(R.id.siv_small_img));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }
    }
}
