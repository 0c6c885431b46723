/*
 * Holds one shared IM kit and drives SDK setup, login and logout for the app's current user.
 * initSDK records the application, reads the SDK environment, initializes the SDK only for online
 * or pre-release TCMS environments, and builds a kit for a signed-in non-guest user. login reuses
 * that kit when it already belongs to the same user and otherwise rebuilds it before passing the
 * credentials to the kit's login service. logout acts only when a kit exists, and the static
 * fields APP_KEY and sEnvType are shared by all callers.
 */
package com.galrania.im;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.IYWLoginService;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.tcms.env.YWEnvManager;
import com.alibaba.tcms.env.YWEnvType;
import com.orhanobut.logger.Logger;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.UserEntity;

public class LoginHelper {
    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object and
     * mIMKit is shared app-wide.
     */
    private static LoginHelper sInstance = new LoginHelper();
    public static String APP_KEY = "YOUR_USER_APP_KEY";
    /**
     * Null until initIMKit or setIMKit runs; login and logout read it.
     */
    private YWIMKit mIMKit;
    /**
     * Stays ONLINE until initSDK overwrites it with the environment read from the application.
     */
    public static YWEnvType sEnvType=YWEnvType.ONLINE;
    private Application mApp;

    public static LoginHelper getInstance() {
        return sInstance;
    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }

    public void setIMKit(YWIMKit mIMKit) {
        this.mIMKit = mIMKit;
    }

    /**
     * 初始化Openim
     *
     * @param userid 华华城账号
     * @param appKey OpenIM应用AppKey
     */
    public void initIMKit(String userid, String appKey) {
        // Replaces any earlier kit; login calls this whenever the requested user differs from the
        // kit's logged-in user.
        mIMKit = YWAPI.getIMKitInstance(userid, appKey);
    }

    public void initSDK(Application application) {
        this.mApp = application;
        sEnvType=YWEnvManager.getEnv(application);
        UserEntity user = HuhaApp.get(application).getUserEntity();
        String userId=user.getUserid();
        TcmsEnvType tcmsEnvType = EnvManager.getInstance().getCurrentEnvType(mApp);
        //预发、线上
        if (tcmsEnvType == TcmsEnvType.ONLINE||tcmsEnvType==TcmsEnvType.PRE) {
            YWAPI.init(mApp, APP_KEY);
        } else if (tcmsEnvType == TcmsEnvType.TEST) {
        }

        // Guests and users with an empty id get no kit, so mIMKit keeps its earlier value, which
        // is null on a first start.
        if(!user.isGuest() && !TextUtils.isEmpty(userId)) {
            initIMKit(userId, APP_KEY);
        }
    }

     public void login(String userId,String psw,String appkey, IWxCallback callback) {
         // A null or empty id returns without ever calling the callback.
         if(TextUtils.isEmpty(userId)) return;
                // The null check comes first so getIMCore is never called on a missing kit;
                // switching from user "a" to "b" builds a fresh kit for "b" with the given appkey.
                if(mIMKit == null || !userId.equals(mIMKit.getIMCore().getLoginUserId())) {
                    initIMKit(userId, appkey);
                }
                IYWLoginService loginService = mIMKit.getLoginService();
                YWLoginParam loginParam = YWLoginParam.createLoginParam(userId, psw);
                // For an empty appkey or either literal key, server type 0 and password type pwd
                // are set; other keys keep the param's defaults.
                if(TextUtils.isEmpty(appkey) || appkey.equals("cntaobao") || appkey.equals("cnhhupan")) {
                    loginParam.setServerType(0);
                    loginParam.setPwdType(YWPwdType.pwd);
                }
                loginService.login(loginParam, callback);
    }

    /**
     *
     * @function 退出OpenIM
     */
    public void logout() {
        // Without a kit there is no login service to call, so nothing happens.
        if (mIMKit != null) {
            IYWLoginService loginService = mIMKit.getLoginService();
            // The outcome is only logged; callers get no notice of success or failure.
            loginService.logout(new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    Logger.d("OpenIM登出成功");
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError(int code, String message) {
                    Logger.d("OpenIM登出出错 "+message);
                }
            });
        }
    }
}
