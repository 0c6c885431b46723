// Stand-in for the Tinker hot-fix SDK (no patch loading): the delegate that receives the Application lifecycle.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;

public abstract class ApplicationLike {

    private final Application application;

    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime,
                           Intent tinkerResultIntent, Resources[] resources, ClassLoader[] classLoader,
                           AssetManager[] assetManager) {
        // All other arguments are dropped here, whereas Tinker's ApplicationLike keeps them and
        // returns them through getters.
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public abstract void onBaseContextAttached(Context base);

    public abstract void onCreate();

    public abstract void onTerminate();

    public abstract void onLowMemory();

    public abstract void onTrimMemory(int level);

    public abstract void onConfigurationChanged(Configuration newConfig);
}
