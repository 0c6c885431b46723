// Stand-in for the Tinker hot-fix SDK (no patch loading): the per-process Tinker instance holding what TinkerInstaller.install recorded.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.RepairPatch;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;

public class Tinker {

    private static Tinker sInstance;

    private final Context context;

    DefaultLoadReporter loadReporter;
    DefaultPatchReporter patchReporter;
    DefaultPatchListener patchListener;
    Class<? extends DefaultTinkerResultService> resultServiceClass;
    UpgradePatch upgradePatch;
    RepairPatch repairPatch;

    private Tinker(Context context) {
        this.context = context;
    }

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /**
     * No patch is ever applied by this stand-in, so there is nothing to clean.
     */
    public void cleanPatch() {
    }
}
