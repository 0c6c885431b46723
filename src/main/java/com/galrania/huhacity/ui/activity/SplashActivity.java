package com.galrania.huhacity;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.entities.AdvertisementEntity;
import com.galrania.huhacity.entities.CityEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.PreferenceUtils;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    // 广告图片
    @ViewInject(R.id.iv_adv)
    ImageView            advImageView;
    // 倒计时
    SplashCountDownTimer countDownTimer;

    /**
     * Holds the advertisement request first, then the image load that replaces it; onDestroy
     * cancels whichever is current.
     */
    Callback.Cancelable  requestCallback;

    /**
     * Stays true until initData reads "isFirst" from preferences, which also defaults to true.
     */
    boolean              isFirstLaunch = true;

    /**
     * 展示广告图片
     * 
     * @param adv
     */
    private void showAdvertisement(AdvertisementEntity adv) {
        ImageOptions options = BitmapHelper.generateImageOptions(0, 0, true);
        requestCallback = BitmapHelper.loadDrawable(adv.getAdsimage(), options, new AdvImageLoadCallback(this));
    }

    /**
     * 向服务器请求启动广告
     */
    protected void requestStartAdv() {
        // Post方式
        MyRequestParams params = new MyRequestParams(ApiHelper.getUrl("v1/entry/startadv"));
        CityEntity city = HuhaCityApplication.getInstance().getCity();
        // With no city selected, the request is sent without "cityid".
        if (city != null) {
            params.addBodyParameter("cityid", city.getCityid());
        }
        // 启动网络请求
        requestCallback = HttpHelper.post(params, new StartAdvCallback(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 是否是第一次启动
        isFirstLaunch = PreferenceUtils.getBoolean(context, "isFirst", true);
        // 默认启动时间
        int defaultTimer = getResources().getInteger(R.integer.splash_time_out);
        // 广告倒计时控制器
        countDownTimer = new SplashCountDownTimer(this, defaultTimer * 1000, 1000);

        // 等待UI响应空闲时再执行
        Looper.myQueue().addIdleHandler(new SplashIdleHandler(this));
    }

    @Override
    protected void onDestroy() {
        // Pending network or image work and the timer are stopped before teardown, so their
        // callbacks do not run afterwards.
        if (requestCallback != null) {
            requestCallback.cancel();
            requestCallback = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
