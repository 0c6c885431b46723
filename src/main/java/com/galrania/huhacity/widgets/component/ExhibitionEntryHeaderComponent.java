/*
 * Builds an exhibition list header with an auto-scrolling advertisement banner, a paged category
 * grid and an information entry. Callers fill it through setBannerData and setNavigationBar, each
 * of which hides its view for an empty or null list. Category and information taps reach the host
 * through HeaderCallback.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities_v3.ExhibitionCategoryEntity;
import com.galrania.huhacity.interfaces.OnMulLevelViewPagerCallback;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.ImageOptions;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;
import com.galrania.huhacity.widgets.banner.AutoScrollCycleBannerView;
import com.galrania.huhacity.widgets.banner.BannerCallBack;

import java.util.List;

public class ExhibitionEntryHeaderComponent extends AutoLinearLayout {
    @Bind(R.id.banner_view)AutoScrollCycleBannerView<AdvertisementEntity> mBannerView;
    @Bind(R.id.mul_level_viewpager) MulLevelViewPager<ExhibitionCategoryEntity> mNavigationBar;
    /**
     * Optional listener; while it is null, category and information taps have no effect.
     */
    HeaderCallback headerCallback;

    public ExhibitionEntryHeaderComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_exhibition_entry_header, this);
        setOrientation(VERTICAL);
        // Binding follows inflate so the banner and pager can be found among the inflated
        // children.
        ButterKnife.bind(this);
    }

    public void setHeaderCallback(HeaderCallback headerCallback) {
        this.headerCallback = headerCallback;
    }

    /**
     * Non-empty data shows the banner, sets it up with image and click handlers and starts
     * scrolling; empty or null data hides it. Each call repeats setup and startAutoScroll with the
     * new list.
     */
    public void setBannerData(List<AdvertisementEntity> data) {
        if (!CollectionUtils.isEmpty(data)) {
            mBannerView.setVisibility(VISIBLE);
            mBannerView.setup(data, new BannerCallBack.ImageListener<AdvertisementEntity>() {
                @Override
                public void display(AdvertisementEntity ad, ImageView imageView) {
                    loadAdvertisementImage(ad, imageView);
                }

                @Override
                public void onClick(AdvertisementEntity ad, int position, View view) {
                    openAdvertisement(ad, position, view);
                }

                // Delegates to AppHelper with the entity and this view's context; position and the
                // tapped view are not passed on.
                public void openAdvertisement(AdvertisementEntity entity, int position, View view) {
                    AppHelper.handleAdvertisementClick(entity,getContext());
                }

                public void loadAdvertisementImage(AdvertisementEntity entity, ImageView imageView) {
                    // Images load with placeholder and failure drawables, disk caching, high
                    // priority and no circular crop.
                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setLoadingResId(R.drawable.ic_bitmap_load_default)
                            .setFailResId(R.drawable.ic_bitmap_load_fail)
                            .setDiskCache(true)
                            .setPriority(ImageOptions.Priority.HIGH)
                            .setCircle(false)
                            .build();
                    BitmapHelper.bind(imageView, entity.getAdsimage(), imageOptions);
                }
            });
            mBannerView.startAutoScroll();
        }else {
            mBannerView.setVisibility(GONE);
        }
    }

    /**
     * Non-empty data shows the pager and installs a callback that builds one tile per category and
     * forwards clicks; empty or null data hides the pager.
     */
    public void setNavigationBar(List<ExhibitionCategoryEntity> data) {
        if (!CollectionUtils.isEmpty(data)) {
            mNavigationBar.setVisibility(VISIBLE);
            mNavigationBar.setOnMulLevelViewPagerCallback(new OnMulLevelViewPagerCallback<ExhibitionCategoryEntity>() {
                @Override
                public View getView(ViewGroup parent, int level, int position, ExhibitionCategoryEntity data) {
                    return createCategoryView(parent, level, position, data);
                }

                @Override
                public void onItemClick(View view, int position, ExhibitionCategoryEntity data) {
                    handleCategoryClick(view, position, data);
                }

                // Only the entity reaches HeaderCallback; the clicked view and the position are
                // dropped.
                public void handleCategoryClick(View view, int position, ExhibitionCategoryEntity entity) {
                    if (headerCallback != null) {
                        headerCallback.onExhibitionCategoryClick(entity);
                    }
                }

                // Inflates a tile against parent without attaching it and returns it. The icon is
                // forced to a square whose side is 80 scaled by AutoLayoutHelper, and the title
                // gets a fixed text color.
                public View createCategoryView(ViewGroup parent, int level, int position, ExhibitionCategoryEntity data) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_navigation_benefit_item, parent, false);
                    ImageView ivIcon = (ImageView)view.findViewById(R.id.iv_icon);
                    int width = AutoLayoutHelper.getInstance().scale(80, true, true);
                    ivIcon.setLayoutParams(new LinearLayout.LayoutParams(width,width));
                    TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
                    BitmapHelper.bind(ivIcon, data.getIcon());
                    tvTitle.setText(data.getCategoryname());
                    tvTitle.setTextColor(getContext().getResources().getColor(R.color.rgb_383838));
                    return view;
                }
            });
            mNavigationBar.setData(data, 2, 4);
        } else {
            mNavigationBar.setVisibility(GONE);
        }
    }

    /**
     * Handles the information layout only; its single case forwards to onInformationClick when a
     * callback is set.
     */
    @OnClick(R.id.layout_information)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.layout_information :
                if (headerCallback != null) {
                    headerCallback.onInformationClick();
                }
                break;
        }
    }

    /**
     * Replaces the touch listener on the pager's inner view pager. It can be called any time after
     * construction, because the bar is bound there.
     */
    public void setNavigationTouchListener(View.OnTouchListener onTouchListener){
        mNavigationBar.getViewPager().setOnTouchListener(onTouchListener);
    }

    /**
     * Implemented by the host to react to taps on the information entry and on a category tile.
     */
    public interface HeaderCallback{
        void onInformationClick();
        void onExhibitionCategoryClick(ExhibitionCategoryEntity exhibitionCategoryEntity);
    }
}
