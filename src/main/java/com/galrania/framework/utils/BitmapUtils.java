/*
 * Converts drawables to bitmaps and decodes resources and files with reduced memory. It also
 * scales bitmaps and compresses them, or writes them to a file, as JPEG at quality 80, leaving
 * stream closing to CloseUtils.
 */
package com.galrania.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap 的读取、缩放、压缩与保存
 */
public class BitmapUtils {

    /**
     * 压缩为 JPEG 时的质量
     */
    private static final int JPEG_QUALITY = 80;

    private BitmapUtils() {
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable is returned as the bitmap it holds, without drawing, so no new bitmap
        // is made.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as a plain color, report -1. Clamping to 1
        // keeps createBitmap from getting a zero or negative size, giving a 1x1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 以 RGB_565 读取资源图片，节省内存
     */
    public static Bitmap readBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel, so transparent
        // areas are lost.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /**
     * 按目标尺寸采样读取图片文件，结果不小于目标尺寸的一半
     */
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // The sample size doubles while the halved image would still cover both targets. For
            // example, 4000x3000 with a 1000x1000 target stops at 2, giving 2000x1500.
            // Non-positive targets keep sample size 1 and decode at full size.
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 缩放到指定宽高
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 缩放到指定宽高。keepRatio 为 true 时保持宽高比，缩放到宽高都不超过目标的最大尺寸；
     * 已在目标之内时原样返回
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean keepRatio) {
        if (!keepRatio) {
            return scaleBitmap(bitmap, width, height);
        }
        // Taking the smaller ratio keeps both sides within the target. For example, 2000x1000 into
        // 500x500 gives min(0.25, 0.5) = 0.25 and a 500x250 result.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // A bitmap that already fits is returned as the same object and is never enlarged.
        if (scale >= 1f) {
            return bitmap;
        }
        // Rounding can reach 0 for a very thin image, so each side is clamped to at least 1 pixel.
        int dstWidth = Math.max(Math.round(bitmap.getWidth() * scale), 1);
        int dstHeight = Math.max(Math.round(bitmap.getHeight() * scale), 1);
        return Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
    }

    /**
     * 压缩为 JPEG 数据
     */
    public static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }

    /**
     * 以 JPEG 保存到文件，成功返回 true
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The result is compress's own success flag. A file that cannot be opened, for example
            // one in a missing directory, throws FileNotFoundException, which is an IOException,
            // and the method returns false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            return false;
        } finally {
            // This runs on every path, including when out is still null because opening failed,
            // which closeQuietly accepts.
            CloseUtils.closeQuietly(out);
        }
    }
}
