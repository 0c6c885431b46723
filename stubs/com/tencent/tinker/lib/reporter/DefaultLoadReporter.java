// Stand-in for the Tinker hot-fix SDK (no patch loading): the base load reporter the project extends.
package com.tencent.tinker.lib.reporter;

import android.content.Context;
import android.util.Log;

public class DefaultLoadReporter {

    private static final String TAG = "Tinker.DefaultLoadReporter";

    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }

    public void onLoadException(Throwable e, int errorCode) {
        Log.e(TAG, "patch load failed, errorCode: " + errorCode, e);
    }
}
