/*
 * Shows the splash screen with an optional start-up advertisement, then moves on once a fixed
 * countdown ends. init reads the first-launch flag and builds the timer, and an idle handler then
 * fires the ad request and starts the countdown together. A successful request loads the ad image
 * into the view, while the timer's end alone decides when startNext runs. requestCallback and
 * countDownTimer are shared with onDestroy, which cancels both and nulls the timer, and callbacks
 * check that null to skip work after teardown.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.MessageQueue;
import android.widget.ImageView;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.PreferenceUtil;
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
     * Stays true until init reads "isFirst" from preferences, which also defaults to true.
     */
    boolean              isFirstLaunch = true;

    /**
     * 展示广告图片
     * 
     * @param adv
     */
    private void showAdvertisement(AdvertisementEntity adv) {
        ImageOptions options = BitmapHelper.generateDefault();
        // This replaces the ad request's handle with the image load's, so onDestroy cancels the
        // load that is still pending rather than the finished request.
        requestCallback = BitmapHelper.loadDrawable(adv.getAdsimage(), options, new AdvImageLoadCallback(this));
    }

    /**
     * 向服务器请求启动广告
     */
    protected void requestStartAdv() {
        // Post方式
        MyRequestParams params = new MyRequestParams(AppHelper.buildUrl("v1/entry/startadv"));
        CityEntity city = HuhaApp.get(this).getCurrentCity();
        // With no city selected, the request is sent without "cityid".
        if (city != null) {
            params.addBodyParameter("cityid", city.getCityid());
        }
        // 启动网络请求
        requestCallback = HttpHelper.post(params, new StartAdvCallback(this));
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // 是否是第一次启动
        isFirstLaunch = PreferenceUtil.getBoolean(mContext, "isFirst", true);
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

    /**
     * Leaves the splash: the guide on the first launch (which is then recorded), else the main tabs;
     * a merchant shortcut from the home screen opens that merchant over the tabs.
     */
    void startNext() {
        // On the first launch any merchant extra in the intent is ignored, and only the guide is
        // opened.
        if (isFirstLaunch) {
            PreferenceUtil.putBoolean(mContext, "isFirst", false);
            startActivity(new Intent(mContext, GuideActivity.class));
        } else {
            startActivity(new Intent(mContext, TabContainerActivity.class));
            if (getIntent().hasExtra(MerchantDetailActivity.ACTION_START_TO_MERCHANT_DETAIL)) {
                Intent merchant = new Intent(mContext, MerchantDetailActivity.class);
                merchant.putExtra(MerchantDetailActivity.KEY_MERCHANT_ID,
                        getIntent().getStringExtra(MerchantDetailActivity.KEY_MERCHANT_ID));
                startActivity(merchant);
            }
        }
        // Finishing removes the splash, so pressing back on the next screen does not return to it.
        finish();
    }

    // 倒计时结束后进入下一页
    static class SplashCountDownTimer extends CountDownTimer {
        /**
         * The timer keeps a direct reference to the activity, which is why onDestroy must cancel
         * it before onFinish could call startNext on a destroyed screen.
         */
        private final SplashActivity activity;

        SplashCountDownTimer(SplashActivity activity, int millisInFuture, int countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            activity.startNext();
        }
    }

    // 空闲时请求广告并开始倒计时
    static class SplashIdleHandler implements MessageQueue.IdleHandler {
        private final SplashActivity activity;

        SplashIdleHandler(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean queueIdle() {
            // The request and the timer start in the same idle pass, so the ad only has the
            // countdown's length to arrive and show.
            activity.requestStartAdv();
            activity.countDownTimer.start();
            // Returning false removes this handler from the queue, so the request and timer start
            // only once.
            return false;
        }
    }

    // 启动广告请求结果
    static class StartAdvCallback implements Callback.CommonCallback<BaseType<AdvertisementEntity>> {
        private final SplashActivity activity;

        StartAdvCallback(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(BaseType<AdvertisementEntity> result) {
            // countDownTimer is null only after onDestroy, so this check keeps a late response
            // from starting an image load on a torn-down screen; an empty payload shows nothing.
            if (result.getObject() != null && activity.countDownTimer != null) {
                activity.showAdvertisement(result.getObject());
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }

    // 广告图片加载结果
    static class AdvImageLoadCallback implements Callback.CommonCallback<Drawable> {
        private final SplashActivity activity;

        AdvImageLoadCallback(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Drawable result) {
            // Load errors and cancellations below do nothing, so the view keeps whatever the
            // layout gave it.
            activity.advImageView.setImageDrawable(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
