/*
 * Resolves app-private directories, preferring external storage when it is mounted and falling
 * back to internal storage otherwise.
 */
package com.galrania.framework.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用的存储目录：外部存储可用时在外部存储，否则在内部存储
 */
public class StorageUtils {

    private StorageUtils() {
    }

    private static boolean isExternalWritable() {
        // Only the MEDIA_MOUNTED state counts as writable. Read-only or removed media lead to
        // internal storage.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 应用文件目录下名为 name 的目录，不存在时创建
     */
    public static File getStorageDir(Context context, String name) {
        // getExternalFilesDir can return null even when storage is mounted, so a null here also
        // falls back to internal storage.
        File root = isExternalWritable() ? context.getExternalFilesDir(null) : null;
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 应用的缓存目录
     */
    public static File getCacheDir(Context context) {
        File dir = isExternalWritable() ? context.getExternalCacheDir() : null;
        return dir != null ? dir : context.getCacheDir();
    }
}
