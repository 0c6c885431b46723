/*
 * Turns text into a QR code bitmap, optionally with a logo drawn at its centre, and reports the
 * result through QrcodeCallback. generateQrcodeFromUrlLogo first loads the logo from a URL through
 * BitmapHelper and then hands off to generateQrcode. generateQrcode encodes with ZXing, paints
 * black and white pixels, and calls overlayLogo when a logo is present. Failures end in
 * generateFail, and nothing is reported when the callback is null.
 */
package com.galrania.huhacity.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.galrania.framework.utils.BitmapUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.tools.xutils.BitmapHelper;

import java.util.Hashtable;
import java.util.Map;

import org.xutils.common.Callback;

public class QrcodeUtils {

    public interface QrcodeCallback {
        public void generateQrcodeSuccess(Bitmap bitmap);

        public void generateFail();
    }

    /**
     * @param imgUrl  图片地址
     * @param content 二维码内容
     * @param size    生成二维码大小
     * @param call    回调
     */
    public static void generateQrcodeFromUrlLogo(final Context context, String imgUrl, final String content, final int size, final QrcodeCallback call) {
        // An empty URL skips loading and produces a code without a logo.
        if (StringUtils.isEmpty(imgUrl)) {
            generateQrcode(context, content, size, null, call);
        } else {
            BitmapHelper.loadDrawable(imgUrl, BitmapHelper.generateDefault(), new Callback.CommonCallback() {
                @Override
                public void onSuccess(Object result) {
                    onDrawableLoaded((Drawable) result);
                }

                public void onDrawableLoaded(Drawable drawable) {
                    Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
                    generateQrcode(context, content, size, bitmap, call);
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    // A failed logo download still yields a code, just without the logo;
                    // onCancelled and onFinished are empty, so a cancelled load calls neither
                    // callback method.
                    generateQrcode(context, content, size, null, call);
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * @param content 二维码内容
     * @param size    生成二维码大小
     * @param logo    二维码中心的logo
     * @param call    回调
     */
    public static void generateQrcode(Context context, String content, int size, Bitmap logo, QrcodeCallback call) {
        // All work sits inside this null check, so with a null callback nothing is encoded at all.
        if (call != null) {
            try {
                if (content == null || "".equals(content)) {
                    call.generateFail();
                    return;
                }

                // 配置参数
                Map<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
                // UTF-8 lets non-ASCII content encode. Level H is the highest QR error correction,
                // which lets the code still scan with its centre covered by the logo. A margin of
                // 1 keeps a one-module quiet zone.
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                hst.put(EncodeHintType.MARGIN, 1);

                // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放
                // content 要编码的内容
                // QrCode 二维码类型
                // size 生成图片的大小
                BitMatrix matrix = new QRCodeWriter().encode(
                        content, BarcodeFormat.QR_CODE, size, size, hst);

                // Fills row by row: module (x, y) goes to index y*size + x, so a size of 300 needs
                // 90,000 entries.
                int[] pixels = new int[size * size];
                for (int y = 0; y < size; y++) {
                    for (int x = 0; x < size; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * size + x] = Color.BLACK;//黑色
                        } else {
                            pixels[y * size + x] = Color.WHITE;//白色
                        }
                    }
                }

                // RGB_565 is enough for pure black and white; overlayLogo draws onto a separate
                // ARGB_8888 copy.
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
                bitmap.setPixels(pixels, 0, size, 0, 0, size, size);


                if (logo != null) {
                    bitmap = overlayLogo(bitmap, logo);
                }

                // overlayLogo returns null for a zero-size code or when drawing throws, and that
                // is reported as failure.
                if (bitmap != null) {
                    call.generateQrcodeSuccess(bitmap);
                } else {
                    call.generateFail();
                }

            } catch (Exception e) {
                e.printStackTrace();
                call.generateFail();

            }
        }
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap overlayLogo(Bitmap src, Bitmap Logo) {
        // Returns null when the code image is missing, and returns the code unchanged when the
        // logo is missing or has zero size.
        if (src == null) {
            return null;
        }

        if (Logo == null) {
            return src;
        }

        // 获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = Logo.getWidth();
        int logoHeight = Logo.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }

        // logo缩放到二维码宽度的五分之一
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(Logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            // Canvas restore
            canvas.restore();

        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

}
