/*
 * Saves a bitmap as JPEG through BitmapUtils, then asks the media scanner to index the file so the
 * gallery shows it. The other methods pass straight through to BitmapUtils.
 */
package com.galrania.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

/**
 * 图片读取与保存到相册
 */
public class ImageUtils {

    private ImageUtils() {
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return BitmapUtils.drawableToBitmap(drawable);
    }

    public static Bitmap readBitmap(Context context, int resId) {
        return BitmapUtils.readBitmap(context, resId);
    }

    /**
     * 保存到 file 并通知媒体库扫描，使图片出现在相册中
     */
    public static boolean saveImage(Context context, File file, Bitmap bitmap) {
        if (!BitmapUtils.saveBitmap(bitmap, file)) {
            return false;
        }
        // The scan broadcast is sent only after a successful write, so a failed save leaves the
        // media store untouched.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
