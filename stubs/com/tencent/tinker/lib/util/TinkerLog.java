// Stand-in for the Tinker hot-fix SDK (no patch loading): Tinker's formatted log.
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {

    public static void i(String tag, String format, Object... params) {
        Log.i(tag, params == null || params.length == 0 ? format : String.format(format, params));
    }
}
