package com.galrania.sharesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.galrania.framework.utils.BitmapUtils;
import com.galrania.framework.utils.CloseUtils;
import com.galrania.framework.utils.DensityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Sizes, installed apps and the bitmaps (thumbnails) the share platforms need.
 */
public class DensityUtil {

    /**
     * Longest side of a share thumbnail, in pixels.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Longest side of a shared image, in pixels.
     */
    private static final int IMAGE_SIZE = 640;

    private DensityUtil() {
    }

    public static int dip2px(Context context, int dp) {
        return DensityUtils.dip2px(context, dp);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Scaled so that its longer side is at most THUMB_SIZE, keeping the aspect ratio.
     */
    public static Bitmap createThumbnail(Bitmap bitmap) {
        return BitmapUtils.scaleBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
    }

    /**
     * A square THUMB_SIZE thumbnail.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
    }

    /**
     * Scaled so that its longer side is at most IMAGE_SIZE, keeping the aspect ratio.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        return BitmapUtils.scaleBitmap(bitmap, IMAGE_SIZE, IMAGE_SIZE, true);
    }

    public static byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            CloseUtils.closeQuietly(out);
        }
    }
}
