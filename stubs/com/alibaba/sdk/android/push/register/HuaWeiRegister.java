// Stand-in for the Aliyun push SDK (no push channel): the Huawei auxiliary channel, which does not exist here; registering does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
