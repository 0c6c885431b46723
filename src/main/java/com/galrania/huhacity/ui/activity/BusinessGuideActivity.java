/*
 * Landing screen for either merchant entry or merchant cooperation, chosen by the business_type
 * extra. init sets the two buttons and the title for that type, then waits for the main thread to
 * go idle before requesting recommended adverts. The result fills an auto-scrolling banner, and
 * the inner listener loads each image and handles each click. Button clicks require a logged-in
 * user and open BusinessActivity with a simple or chain type, or CooperationDemandActivity. Banner
 * scrolling starts on resume and pauses on pause.
 */
package com.galrania.huhacity.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galrania.common.Type;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.ImageOptions;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.banner.AutoScrollBannerView;
import com.galrania.huhacity.widgets.banner.BannerCallBack;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bussiness_guide)
public class BusinessGuideActivity extends ToolBarActivity {
    @ViewInject(R.id.banner_view)
    private AutoScrollBannerView<AdvertisementEntity> mBanner;
    @ViewInject(R.id.btn_left)
    private Button mBtnLeft;
    @ViewInject(R.id.btn_right)
    private Button mBtnRight;
    private int mType;
    private Callback.Cancelable mCancelable;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Without the extra the screen shows a toast and finishes; the rest of init is skipped.
        if (!getIntent().hasExtra("business_type")) {
            ToastUtils.show(mContext, R.string.args_illeage);
            finish();
        } else {
            // The default here is never used, because the extra was checked just above. A type
            // matching neither branch leaves the buttons and title as the layout defines them.
            mType = getIntent().getIntExtra("business_type", Type.PublishType.BUSINESSTYPE_ENTER);
            if (mType == Type.PublishType.BUSINESSTYPE_ENTER) {
                mBtnLeft.setVisibility(View.VISIBLE);
                mBtnRight.setText(R.string.merchant_enter_with_chain);
                setTitle(R.string.merchant_enter);
            } else if (mType == Type.PublishType.BUSINESSTYPE_COOPRTATION) {
                mBtnLeft.setVisibility(View.GONE);
                mBtnRight.setText(R.string.merchant_cooperation_demand);
                setTitle(R.string.merchant_cooperation);
            }
            // The idle handler runs once the main message queue has no pending work. Returning
            // false removes it, so the advert request is made only once.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

                @Override
                public boolean queueIdle() {
                    CityEntity cityEntity = HuhaApp.getmApp().getCurrentCity();
                    if (cityEntity == null) {
                        // With no current city, no request is made and a dialog is shown instead.
                        AppHelper.openNoCityDialog(BusinessGuideActivity.this);
                    } else {
                        String cityid = cityEntity.getCityid();
                        requestAdv(cityid, mType);
                    }
                    return false;
                }
            });
        }
    }

    protected void requestAdv(final String cityid, int type) {
        Bundle bundle = new Bundle();
        // The progress dialog can be cancelled by the user, and cancelling it cancels the advert
        // request through cancelRequest.
        bundle.putBoolean("dialog_cancelable", true);
        showProgressDialog(bundle, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cancelRequest();

            }
        });
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/entry/recomadv"));
        params.addBodyParameter("cityid", cityid);
        // The screen's type is sent as its decimal string alongside the city id.
        params.addBodyParameter("type", String.valueOf(type));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<ArrayList<AdvertisementEntity>>>() {
            @Override
            public void onSuccess(BaseType<ArrayList<AdvertisementEntity>> result) {
                handleAdvertisements(result);
            }

            public void handleAdvertisements(BaseType<ArrayList<AdvertisementEntity>> baseType) {
                // The advert list from the response goes straight to setBanner, which ignores an
                // empty list.
                List<AdvertisementEntity> advEntities = baseType.getObject();
                setBanner(advEntities);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppHelper.showRequestError(mContext, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    private void setBanner(List<AdvertisementEntity> list) {
        // An empty list returns before any setup, so the banner is left as laid out.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Indicator spacing of 15 dp and radius of 4 dp are converted to pixels for the current
        // display.
        mBanner.setIndicatorHorizonalSpace(DensityUtils.dp2px(mContext, 15));
        mBanner.setIndicatorRadius(DensityUtils.dp2px(mContext, 4));
        mBanner.setup(list, new BannerClickListener());
    }

    @Event(value = { R.id.btn_right, R.id.btn_left })
    private void clickEvent(View v) {
        // Guests get the login dialog, and no screen opens.
        if (HuhaApp.getmApp().getUserEntity().isGuest()) {
            showLoginDialog();
            return;
        }
        Intent intent = null;
        // The left button always opens the simple merchant flow. The right button depends on
        // mType: the chain flow for entry, the cooperation form for cooperation. Any other case
        // leaves intent null, so nothing starts.
        switch (v.getId()) {
            case R.id.btn_left:
                intent = new Intent(mContext, BusinessActivity.class);
                intent.putExtra("merchant_enter_type", Type.MerchantEntertype.TYPE_SIMPLE);
                break;
            case R.id.btn_right:
                if (mType == Type.PublishType.BUSINESSTYPE_ENTER) {
                    intent = new Intent(mContext, BusinessActivity.class);
                    intent.putExtra("merchant_enter_type", Type.MerchantEntertype.TYPE_CHAIN);
                } else if (mType == Type.PublishType.BUSINESSTYPE_COOPRTATION) {
                    intent = new Intent(mContext, CooperationDemandActivity.class);
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        // Scrolling runs only while the screen is in the foreground; onPause stops it again.
        if (mBanner != null) {
            mBanner.startAutoScroll();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mBanner != null) {
            mBanner.pauseAutoScroll();
        }
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Gives the banner its per-advert behaviour: display loads the advert's image into the slot,
     * and onClick hands the advert to AppHelper.handleAdvertisementClick.
     */
    private class BannerClickListener implements BannerCallBack.ImageListener<AdvertisementEntity> {
        @Override
        public void display(AdvertisementEntity item, ImageView container) {
            loadImage(item, container);
        }

        @Override
        public void onClick(AdvertisementEntity item, int position, View v) {
            openAdvertisement(item, position, v);
        }

        public void openAdvertisement(AdvertisementEntity entity, int position, View v) {
            AppHelper.handleAdvertisementClick(entity, mContext);
        }

        public void loadImage(AdvertisementEntity entity, ImageView container) {
            // Each image shows a loading drawable, falls back to a failure drawable, is cached on
            // disk, loads at high priority, and is not cropped to a circle.
            ImageOptions options = new ImageOptions.Builder()
                    .setLoadingResId(R.drawable.ic_bitmap_load_default)
                    .setFailResId(R.drawable.ic_bitmap_load_fail)
                    .setDiskCache(true)
                    .setPriority(ImageOptions.Priority.HIGH)
                    .setCircle(false).build();
            BitmapHelper.bind(container, entity.getAdsimage(), options);
        }

    }
}
