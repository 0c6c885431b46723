/*
 * Extends Tinker's default load reporter so that a failure loading the patched dex at startup is
 * also recorded through TinkerReport, after the default handling.
 */
package com.galrania.hotfix;

import android.content.Context;

import com.galrania.hotfix.report.TinkerReport;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

public class TinkerLoadReporter extends DefaultLoadReporter {

    public TinkerLoadReporter(Context context) {
        super(context);
    }

    /**
     * App启动后，加载dex文件出现异常的回调接口
     */
    @Override
    public void onLoadException(Throwable e,int errorCode){
        super.onLoadException(e,errorCode);
        TinkerReport.onLoadException();
    }

}
