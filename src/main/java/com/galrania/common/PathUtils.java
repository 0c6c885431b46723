/*
 * Builds the absolute path of a gallery folder under the shared Pictures directory, named after
 * the last dot-separated part of the package name. The folder itself is not created here.
 */
package com.galrania.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 说明 : 公共存储中的目录
 */
public class PathUtils {

    /**
     * 保存图片的相册目录：公共图片目录下以本应用包名最后一段命名的目录，如 Pictures/huhacity
     */
    public static String getImageSaveDir(Context context) {
        String packageName = context.getPackageName();
        // With no dot in the package name, lastIndexOf gives -1, so the whole name is used.
        String name = packageName.substring(packageName.lastIndexOf('.') + 1);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        return dir.getAbsolutePath();
    }
}
