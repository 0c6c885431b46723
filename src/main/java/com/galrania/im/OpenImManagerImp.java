/*
 * Sets up the IM SDK and logs users in, either with direct credentials or by first fetching them
 * from the app server. initSdk initializes the SDK only in the main process. findImUser posts a
 * user id to the findimuser endpoint, stores the returned entity in mUserEntity, and passes its id
 * and password to LoginHelper's login with the user app key. The singleton keeps the pending
 * request handle in mPost so a new lookup can cancel the previous one.
 */
package com.galrania.im;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.IYWLoginService;
import com.alibaba.wxlib.util.SysUtil;
import com.orhanobut.logger.Logger;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;

import org.xutils.common.Callback;

public class OpenImManagerImp {

    private static OpenImManagerImp sInstance ;
    private OpenImHuhaUserEntity mUserEntity ;
    private Callback.Cancelable mPost;

    private OpenImManagerImp(){}

    public static OpenImManagerImp getInstance(){
        if (sInstance == null){
            // Created on the first call and reused afterwards.
            sInstance = new OpenImManagerImp();
        }
        return sInstance;
    }

    void initSdk(Application application, String appKey){
        // A null application or empty key returns before any SDK call.
        if (application == null || TextUtils.isEmpty(appKey)){
            return;
        }
        // The application is set first because the process checks below depend on it.
        SysUtil.setApplication(application);
        // The SDK is initialized only in the main process, never in the TCMS service process, and
        // its own log output is then turned off.
        if (!SysUtil.isTCMSServiceProcess(application)) {
            if (SysUtil.isMainProcess()){
                YWAPI.init(application, appKey);
                YWAPI.enableSDKLogOutput(false);
            }
        }
    }


    YWIMKit getIMKit(String userId, String appKey){
        // Keeps no state here; every call asks the SDK for the kit tied to this user id and app
        // key.
        return YWAPI.getIMKitInstance(userId, appKey);
    }

    void login(String id, String password, IWxCallback callback){
        // Always uses the user app key, whatever the caller wants, and sets no server or password
        // type, unlike LoginHelper.login.
        YWIMKit imKit = getIMKit(id, OpenImConstant.APP_KEY_USER);
        IYWLoginService loginService = imKit.getLoginService();
        YWLoginParam loginParam = YWLoginParam.createLoginParam(id, password);
        loginService.login(loginParam, callback);
    }

    private void cancelRequest() {
        if (mPost != null) {
            mPost.cancel();
            // Cleared after cancelling so a second call does not cancel the same handle again.
            mPost = null;
        }

    }


    void findImUser(String userId){
        // An in-flight lookup is cancelled first, so two rapid calls lead to at most the newer
        // one's login.
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/findimuser"));
        params.addBodyParameter("userid", userId);

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<OpenImHuhaUserEntity>>() {
            @Override
            public void onSuccess(BaseType<OpenImHuhaUserEntity> result) {
                // A null or not-found result leaves mUserEntity unchanged and triggers no login.
                if(result == null || result.isNotFound()) return;
                mUserEntity = result.getObject();
                if (mUserEntity != null){
                    Logger.d("userId= " + mUserEntity.getUserid());
                    // LoginHelper either reuses its shared kit or rebuilds it for this id; the
                    // login result is only logged.
                    LoginHelper.getInstance().login(mUserEntity.getUserid(), mUserEntity.getPassword(), OpenImConstant.APP_KEY_USER, new IWxCallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            Logger.d("objects = " + objects);
                        }

                        @Override
                        public void onError(int code, String message) {
                            Logger.d("i = " + code + ", s = " + message);
                        }

                        @Override
                        public void onProgress(int progress) {
                            Logger.d("i = " + progress) ;
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A request failure is logged and not retried.
                Logger.d("throwable = " + ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
