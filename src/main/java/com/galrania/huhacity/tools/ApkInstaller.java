/*
 * Builds a view intent for a package-archive file and starts it from the application context.
 */
package com.galrania.huhacity.tools;

import android.content.Intent;

import com.galrania.framework.utils.FileUtils;
import com.galrania.huhacity.base.HuhaApp;

import java.io.File;

/**
 * 安装下载好的应用更新包
 */
public class ApkInstaller {

    /**
     * 打开系统安装界面
     *
     * @param path apk 文件路径
     */
    public static void install(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtils.getUriForFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity. The read grant lets the receiving app open the file Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        HuhaApp.getmApp().startActivity(intent);
    }
}
