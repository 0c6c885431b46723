/*
 * Shows a guide screen for recommending a merchant: a city-specific advertisement banner and a
 * button that leads to the recommendation form. init puts off the banner request until the main
 * thread is first idle. At that point it either prompts for a city or posts the current city id to
 * the recommend-ad endpoint, and a successful reply fills the banner through setBanner. The
 * banner's listener loads each image and forwards taps to AppHelper. The button opens the next
 * fragment only for non-guest users, and the banner auto-scrolls only while the fragment is
 * resumed.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolbarFragmentContainerActivity;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.tools.ImageOptions;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.banner.AutoScrollBannerView;
import com.galrania.huhacity.widgets.banner.BannerCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 推荐商家引导页
 */
public class RecommendMerchantGuideFragment extends BaseFragment<ToolbarFragmentContainerActivity> {
    @Bind(R.id.banner_view)
    AutoScrollBannerView<AdvertisementEntity> mBanner;
    @Bind(R.id.btn_go_publish)
    Button btnPublish;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_recommend_merchant_guide;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        btnPublish.setText("推荐商家");
        // The idle handler runs once the queued work, such as the first layout pass, has drained.
        // Returning false removes it, so the city check and the request happen once per init.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            public boolean queueIdle() {
                CityEntity entity = HuhaApp.getmApp().getCurrentCity();
                if (entity == null) {
                    AppHelper.openNoCityDialog(getActivity());
                } else {
                    String cityid = entity.getCityid();
                    // The second argument is sent as the type body parameter, so 5 becomes "5" in
                    // the request.
                    requestAdv(cityid, 5);
                }
                return false;
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getActivity().setTitle("推荐商家");
        }
    }

    protected void requestAdv(String cityId, int advId) {
        Bundle arg = new Bundle();
        arg.putBoolean("dialog_cancelable", true);
        showProgressDialog();
        // Runs before mPost is reassigned, so the handle of the earlier request is still in place
        // when cancelRequest is called.
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/entry/recomadv"));
        params.addBodyParameter("cityid", cityId);
        params.addBodyParameter("type", String.valueOf(advId));
        mPost = HttpHelper.post(params, new org.xutils.common.Callback.CommonCallback() {
            public void onSuccess(Object result) {
                // The raw result is cast to a BaseType wrapping a list of advertisements, and its
                // object is handed to setBanner.
                handleAdvResult((BaseType<ArrayList<AdvertisementEntity>>) result);
            }

            public void handleAdvResult(BaseType<ArrayList<AdvertisementEntity>> result) {
                List<AdvertisementEntity> datas = result.getObject();
                setBanner(datas);
            }


            // A cancelled request shows no toast, unlike onError.
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtils.show(mContext, "加载数据失败了~");
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error or cancellation alike, so the progress dialog
                // is closed whichever way the request ends.
                dismissProgressDialog();
            }
        });
    }

    private void setBanner(List<AdvertisementEntity> datas) {
        // A null or empty list leaves the banner as it was, with no indicator change and no setup.
        if (!CollectionUtils.isEmpty(datas)) {
            mBanner.setIndicatorPosition(6);
            // The listener both draws each item (display) and handles taps on it (onClick), and
            // both are delegated to the helper methods below.
            mBanner.setup(datas, new BannerCallBack.ImageListener<AdvertisementEntity>() {
                @Override
                public void display(AdvertisementEntity item, ImageView imageView) {
                    showAdvertisement(item, imageView);
                }

                @Override
                public void onClick(AdvertisementEntity item, int position, View view) {
                    onAdvertisementClick(item, position, view);
                }

                public void onAdvertisementClick(AdvertisementEntity advEntity, int position, View view) {
                    AppHelper.handleAdvertisementClick(advEntity, mContext);
                }

                public void showAdvertisement(AdvertisementEntity advEntity, ImageView view) {
                    // Shows a default image while loading and a failure image on error, caches on
                    // disk, loads at high priority and keeps the image rectangular.
                    ImageOptions options = new ImageOptions.Builder()
                            .setLoadingResId(R.drawable.ic_bitmap_load_default)
                            .setFailResId(R.drawable.ic_bitmap_load_fail)
                            .setDiskCache(true)
                            .setPriority(ImageOptions.Priority.HIGH)
                            .setCircle(false)
                            .build();
                    BitmapHelper.bind(view, advEntity.getAdsimage(), options);
                }
            });
        }
    }

    @OnClick(R.id.btn_go_publish)
    public void onClick() {
        // Guests get the login dialog instead of the recommendation form.
        if(!HuhaApp.getmApp().getUserEntity().isGuest()) {
            // This fragment is passed as the one being navigated away from when the new fragment
            // is added.
            getActivityCallback().addFragment(RecommendMerchantFragment.getInstance(), this);
        } else {
            showLoginDialog();
        }
    }

    @Override
    public void onResume() {
        // mBanner is null whenever the views are not bound, so scrolling is only touched when a
        // banner exists.
        if (mBanner != null) {
            mBanner.startAutoScroll();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pauses before super.onPause, mirroring onResume, which starts scrolling before
        // super.onResume.
        if (mBanner != null) {
            mBanner.pauseAutoScroll();
        }
        super.onPause();
    }

    /**
     * Returns a new instance with no arguments and is used as the factory.
     */
    public static Fragment getInstance() {
        return new RecommendMerchantGuideFragment();
    }
}
