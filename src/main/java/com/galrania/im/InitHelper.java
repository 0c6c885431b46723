package com.galrania.im;

import android.app.Application;

public class InitHelper {

    /**
     * 初始化YWSDK。The UI customisations are bound first, so they are in place before the SDK is
     * initialised and the current user's IM kit is created.
     */
    public static void initYWSDK(Application application) {
        CustomSampleHelper.initCustom();
        LoginHelper.getInstance().initSDK(application);
    }
}
