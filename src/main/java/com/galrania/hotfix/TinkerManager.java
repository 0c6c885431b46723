/*
 * Installs Tinker for the process, wiring the custom load reporter, patch listener and result
 * service together with the default patch reporter and the upgrade and repair patch handlers.
 */
package com.galrania.hotfix;

import com.tencent.tinker.lib.patch.RepairPatch;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerManager {

    /**
     * Tinker是否已经安装
     */
    private static boolean installed=false;

    public static void install(ApplicationLike applicationLike){
        // Once an install has succeeded, later calls only log an error and return.
        if(installed){
            com.orhanobut.logger.Logger.e("Tinker.TinkerManager", "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(
                applicationLike,
                new TinkerLoadReporter(applicationLike.getApplication()),
                new DefaultPatchReporter(applicationLike.getApplication()),
                new TinkerPatchListener(applicationLike.getApplication()),
                TinkerPatchResultService.class,
                new UpgradePatch(),
                new RepairPatch()
        );
        // The flag is set only after TinkerInstaller.install returns, so an install that throws
        // leaves it false and a later call tries again.
        installed=true;
    }
}
