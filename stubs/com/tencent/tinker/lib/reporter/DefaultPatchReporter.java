// Stand-in for the Tinker hot-fix SDK (no patch loading): the patch reporter handed to TinkerInstaller.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultPatchReporter {

    protected final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }
}
