/*
 * Turns an error into one text report (title line, device line, stack trace), logs it, then writes
 * it to a timestamped file under the crash directory. The file step is skipped when the
 * application instance is null, so the report then reaches only the log. An IOException while
 * saving is logged as a warning and swallowed, so a failed save does not propagate that exception.
 */
package com.galrania.huhacity.tools;

import com.galrania.common.AppConfig;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.logger.LogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常的报告：写入日志，并保存到崩溃日志目录（AppConfig.getCrashPath）
 */
public class ErrorReporter {

    /**
     * @param title      出错的线程等说明
     * @param deviceInfo 设备信息
     * @param ex         异常
     */
    public static void report(String title, String deviceInfo, Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println(title);
        printWriter.println(deviceInfo);
        // A null throwable still produces a report, containing only the two header lines.
        if (ex != null) {
            ex.printStackTrace(printWriter);
        }
        printWriter.flush();
        String report = writer.toString();
        LogManager.getLogger().error(ex, title);

        HuhaApp app = HuhaApp.getmApp();
        if (app == null) {
            return;
        }
        // File names are unique only to the second, so two reports in the same second share a
        // name, and the later one overwrites the earlier file.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        FileOutputStream out = null;
        try {
            File dir = new File(AppConfig.getCrashPath(app));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(new File(dir, "crash_" + time + ".log"));
            // Encoded as UTF-8 explicitly, so the file content does not depend on the device's
            // default charset.
            out.write(report.getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            LogManager.getLogger().warn(e, "save crash report failure!");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
