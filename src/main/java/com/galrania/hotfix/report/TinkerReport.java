/*
 * Writes Tinker hot-fix events to a logger, tagging each line with a report type. The type and the
 * debug flag are static, shared by all calls, and set through init and setDebugMode.
 */
package com.galrania.hotfix.report;

import android.app.Application;

import com.galrania.logger.LogManager;
import com.galrania.logger.Logger;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.Tinker;

/**
 * 热修复（Tinker）事件的记录：加载异常、补丁校验与补丁结果写入日志
 */
public class TinkerReport {

    private static final Logger logger = LogManager.getLogger("Tinker.TinkerReport");

    private static int reportType;
    private static boolean debugMode;

    private TinkerReport() {
    }

    /**
     * @param type 调用方给定的上报类型，随每条记录写出
     */
    public static void init(Application application, Tinker tinker, int type) {
        // Events logged before init show type 0, the field's default.
        TinkerReport.reportType = type;
        logger.info("init in %s, type %d", application.getPackageName(), type);
    }

    /**
     * 调试模式下，成功的校验结果也写入日志
     */
    public static void setDebugMode(boolean debugMode) {
        TinkerReport.debugMode = debugMode;
    }

    public static void onLoadException() {
        logger.error("[type %d] load patch failed", reportType);
    }

    /**
     * @param errorCode 补丁校验结果，0 为通过
     */
    public static void onPatchCheck(int errorCode, String patchMd5) {
        // Nonzero codes are logged as warnings. A passing check is logged only in debug mode, so
        // normal runs stay quiet on success.
        if (errorCode != 0) {
            logger.warn("[type %d] patch check failed, code %d, md5 %s", reportType, errorCode, patchMd5);
        } else if (debugMode) {
            logger.debug("[type %d] patch check passed, md5 %s", reportType, patchMd5);
        }
    }

    public static void onPatchResult(PatchResult result) {
        // A null result is logged as an error instead of being dereferenced.
        if (result == null) {
            logger.error("[type %d] patch result is null", reportType);
        } else if (result.isSuccess) {
            // The result is written through its toString.
            logger.info("[type %d] patch succeeded: %s", reportType, result);
        } else {
            logger.error("[type %d] patch failed: %s", reportType, result);
        }
    }
}
