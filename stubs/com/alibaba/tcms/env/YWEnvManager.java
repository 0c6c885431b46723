// Stand-in for the OpenIM TCMS SDK (no server): the IM SDK always runs in the ONLINE environment.
package com.alibaba.tcms.env;

import android.content.Context;

public class YWEnvManager {

    public static YWEnvType getEnv(Context context) {
        return YWEnvType.ONLINE;
    }
}
