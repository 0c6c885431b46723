// Stand-in for the Tinker hot-fix SDK (no patch loading): the base patch listener whose check the project extends.
package com.tencent.tinker.lib.listener;

import android.content.Context;

import java.io.File;

public class DefaultPatchListener {

    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }

    /**
     * 0 when the patch file exists and can be read, -1 otherwise.
     */
    public int patchCheck(String path, boolean isUpgradePatch) {
        File file = new File(path);
        if (file.isFile() && file.canRead() && file.length() > 0) {
            return 0;
        }
        return -1;
    }
}
