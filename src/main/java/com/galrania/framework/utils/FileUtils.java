/*
 * Builds timestamped file names, camera capture intents that carry a shareable Uri for the output
 * file, and helpers to check, create and recursively delete paths. Most public methods are aliases
 * of one of these.
 */
package com.galrania.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import org.xutils.x;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件与拍照相关的工具
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 以当前时间生成文件名，如 IMG_20170301_120530123.jpg
     *
     * @param suffix 扩展名，含点号，如 ".jpg"
     */
    public static String createFileName(String suffix) {
        // Each call uses a fresh formatter with millisecond precision, so names sort by creation
        // time.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA).format(new Date()) + suffix;
    }

    public static String generateFileName(String suffix) {
        return createFileName(suffix);
    }

    public static String buildFileName(String suffix) {
        return createFileName(suffix);
    }

    public static String createImageName(String suffix) {
        return createFileName(suffix);
    }

    public static String createTempFileName(String suffix) {
        return createFileName(suffix);
    }

    /**
     * 打开相机拍照，照片写入 output
     */
    public static Intent getCameraIntent(File output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo target goes through getUriForFile, so the camera app receives a content Uri on
        // API 24 and above.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(output));
        // Both grant flags give the camera app access to that Uri, so it can write the photo.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Uri of a file under the app's temp directory (res/xml/file_paths.xml) for another app to open:
     * from API 24 on a file:// Uri leaving the app throws FileUriExposedException, so it is a
     * FileProvider content:// Uri there; the intent must grant it.
     */
    public static Uri getUriForFile(File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        // The application context comes from xUtils' x rather than from a caller, so x must be set
        // up with the application before this runs.
        Context app = x.app();
        // The authority is the package name plus ".fileprovider", so the app's declared
        // FileProvider must use exactly that authority. The file must lie in one of its configured
        // paths, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file);
    }

    public static Intent createCameraIntent(File output) {
        return getCameraIntent(output);
    }

    public static Intent cameraIntent(File output) {
        return getCameraIntent(output);
    }

    public static Intent getCaptureIntent(File output) {
        return getCameraIntent(output);
    }

    public static Intent getTakePhotoIntent(File output) {
        return getCameraIntent(output);
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean isFileExist(String path) {
        return exists(path);
    }

    /**
     * 创建目录（含上级目录）
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        // An existing directory counts as success. A path that exists as a plain file fails both
        // checks and gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 删除文件，目录连同其中内容一起删除
     */
    public static boolean delete(String path) {
        return delete(new File(path));
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    private static boolean delete(File file) {
        // listFiles returns null for a plain file or a missing path, so those skip the loop and
        // are deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Child results are not checked. If any child remains, the final delete of the
                // directory returns false.
                delete(child);
            }
        }
        return file.delete();
    }
}
