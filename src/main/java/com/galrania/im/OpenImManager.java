/*
 * Static facade that forwards each call to the OpenImManagerImp singleton. loginByOpenIM uses
 * credentials the caller already holds, while loginByHuha first looks the credentials up on the
 * app server.
 */
package com.galrania.im;

import android.app.Application;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class OpenImManager {


    public static void initSdk(Application application, String appKey){
        OpenImManagerImp.getInstance().initSdk(application, appKey);
    }

    public static void loginByOpenIM(String id, String passWord, IWxCallback callback){
        OpenImManagerImp.getInstance().login(id, passWord, callback);
    }

    /**
     * Returns before login finishes; the server lookup and the login both complete asynchronously.
     */
    public static void loginByHuha(String userId){
        OpenImManagerImp.getInstance().findImUser(userId);
    }

    public static void logout(){

    }

    public static YWIMKit getYWIMKit(String userId, String appKey){
        return OpenImManagerImp.getInstance().getIMKit(userId, appKey);
    }
}
