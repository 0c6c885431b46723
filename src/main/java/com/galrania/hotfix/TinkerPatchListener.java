/*
 * Wraps Tinker's default pre-install patch check, logging the incoming file's path and size and
 * reporting the check result together with the file's MD5.
 */
package com.galrania.hotfix;

import android.content.Context;

import com.galrania.hotfix.report.TinkerReport;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

public class TinkerPatchListener extends DefaultPatchListener {

    public TinkerPatchListener(Context context) {
        super(context);
    }

    @Override
    public int patchCheck(String path,boolean isUpgradePatch){
        File file=new File(path);
        TinkerLog.i("Tinker.MinePatchListener","receive a patch file: %s, isUpgrade:%b, file size:%d",path,isUpgradePatch,SharePatchFileUtil.getFileOrDirectorySize(file));
        // The superclass result code is returned unchanged, so which patches are accepted stays
        // the default.
        int result=super.patchCheck(path, isUpgradePatch);
        TinkerReport.onPatchCheck(result, SharePatchFileUtil.getMD5(file));
        return result;
    }
}
