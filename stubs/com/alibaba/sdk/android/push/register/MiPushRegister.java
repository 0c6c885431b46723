// Stand-in for the Aliyun push SDK (no push channel): the Xiaomi auxiliary channel, which does not exist here; registering does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
