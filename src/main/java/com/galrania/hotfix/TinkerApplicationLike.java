/*
 * Acts as the application delegate for the Tinker hot-fix setup. When the base context is
 * attached, it enables multidex, installs Tinker through TinkerManager and initialises
 * TinkerReport with the resulting Tinker instance. onCreate and onTerminate then forward to the
 * host HuhaApp's own hooks after the default handling.
 */
package com.galrania.hotfix;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

import com.galrania.hotfix.report.TinkerReport;
import com.galrania.huhacity.base.HuhaApp;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

public class TinkerApplicationLike extends DefaultApplicationLike {

    /**
     * The Tinker loader supplies these arguments, and they are passed unchanged to
     * DefaultApplicationLike.
     */
    public TinkerApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime,
                                 long applicationStartMillisTime,
                                 Intent tinkerResultIntent,
                                 Resources[] resources,
                                 ClassLoader[] classLoader,
                                 AssetManager[] assetManager) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent, resources, classLoader, assetManager);
    }

    /**
     * onBaseContextAttached是一个Application的生命周期，该方法会在Application中的attachBaseContext中调用。
     */
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);

        //如果dex方法总数已超过65536，启动multiDex
        MultiDex.install(base);

        // 这里安装TinkerManager
        TinkerManager.install(this);

        //设置Tinker回调
        Tinker tinker=Tinker.with(getApplication());
        // Reporting is set up only after TinkerManager.install, so it receives the Tinker instance
        // already configured for this application.
        TinkerReport.init(getApplication(),tinker,3);

        TinkerReport.setDebugMode(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast requires the real Application to be a HuhaApp; any other class makes this line
        // throw ClassCastException.
        HuhaApp app=((HuhaApp)getApplication());
        // _onCreate runs after the superclass onCreate, so the app's startup code sees Tinker
        // already installed.
        app._onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        HuhaApp app=((HuhaApp)getApplication());
        app._onTerminate();
    }

}
