/*
 * Receives the outcome of a patch run, ends the patch service process and reports the result. A
 * successful upgrade patch then has its raw file deleted, while a failed non-upgrade patch is
 * cleaned from Tinker.
 */
package com.galrania.hotfix;

import com.galrania.hotfix.report.TinkerReport;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

public class TinkerPatchResultService extends DefaultTinkerResultService {
    private static final String TAG="Tinker.TinkerPatchResultService";

    //patch执行完毕后的后续回调（TinkerPatchService的执行线程）
    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result is only logged, so nothing is killed, reported or cleaned.
        if (null==result) {
            com.orhanobut.logger.Logger.d(TAG,"SampleResultService received null result!!!!");
            return;
        }
        com.orhanobut.logger.Logger.i(TAG, "SampleResultService receive result: %s", result.toString());

        //first, we want to kill the recover process.
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // Reporting happens after the patch process is killed but before any file or patch
        // cleanup.
        TinkerReport.onPatchResult(result);

        // 如果本次patch的生成成功并且是更新patch方式，则删除本地存储的patch包
        if(result.isSuccess&&result.isUpgradePatch){
            File file=new File(result.rawPatchFilePath);
            if(file.exists()){
                //是时候删除下废弃的patch文件了
                com.orhanobut.logger.Logger.i(TAG,"save delete raw patch file");
                SharePatchFileUtil.safeDeleteFile(file);
            }
        }

        // 失败且不是更新patch方式时，清除patch
        if(!result.isSuccess&&!result.isUpgradePatch){
            Tinker.with(getApplicationContext()).cleanPatch();
        }
    }
}
