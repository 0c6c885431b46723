/*
 * Static helpers with no shared fields that format values for display, start phone, message and
 * chat screens, save objects to files, build QR codes and upload bodies, and run the share flow.
 * Several methods are thin aliases that forward to one implementation, so behaviour changes belong
 * in the target method. encryptText and decryptText define the "cipher|key" form that encodeParams
 * writes and parseParamMap reads back, so the two pairs must change together. The share overloads
 * all lead to requestAndShare, which asks the server for a share link before opening the share
 * menu. makeCompositeThumbnail does its loading and drawing on a new thread and only touches the
 * ImageView through post.
 */
package com.galrania.huhacity.tools;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.galrania.common.AppConfig;
import com.galrania.framework.utils.BitmapUtils;
import com.galrania.framework.utils.CloseUtils;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.DateUtils2;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.datas.entities.PhotoEntity;
import com.galrania.huhacity.datas.entities.WrapEntity;
import com.galrania.huhacity.datas.entities_v3.ShareEntity;
import com.galrania.huhacity.dialogs.DialogManager;
import com.galrania.huhacity.dialogs.NoCityIdDialog;
import com.galrania.huhacity.exceptions.ServerStatusException;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.MerchantDetailActivity;
import com.galrania.huhacity.ui.activity.WebActivity;
import com.galrania.logger.LogManager;
import com.galrania.sec.HexUtil;
import com.galrania.sec.SFSECCoder;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;
import com.galrania.sharesdk.media.ShareType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.image.ImageOptions;

public class AppHelper {

    /**
     * Below 1000 the metres are printed as an integer; from 1000 up to 99999 they are divided by
     * 1000 and printed with at most one decimal, so 1234 gives "1.2km" and 99999 rounds to
     * "100km". From 100000 up, and for any negative input, the result is ">100km".
     */
    public static String formatDistance(int meter) {
        if (meter >= 0 && meter < 1000) {
            return String.format("%dm", meter);
        } else if (meter < 1000 * 100 && meter >= 1000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            String dis = decimalFormat.format(((float) meter / (float) 1000));
            return String.format("%skm", dis);
        } else {
            return ">100km";
        }
    }

    /**
     * Writes the object with Java serialization and replaces any existing file at the path. An
     * object that is not Serializable causes an IOException, which is only logged, so callers get
     * no failure signal.
     */
    public static void writeObjectToFile(Object object, String filePath) {
        if (object == null || StringUtils.isEmpty(filePath)) {
            return;
        }
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(new File(filePath)));
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
        } catch (IOException e) {
            LogManager.getLogger().warn(e, "write object to local failure!");
        } finally {
            CloseUtils.closeQuietly(objectOutputStream);
        }
    }

    /**
     * Returns null when the path is empty or on any failure, such as a missing file or a class
     * that no longer matches the stored data. Callers must null-check and cast the result
     * themselves.
     */
    public static Object readObjectFromFile(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }
        Object result = null;
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(new FileInputStream(new File(filePath)));
            result = objectInputStream.readObject();
        } catch (Exception e) {
            LogManager.getLogger().warn(e, "read object from local failure!");
        } finally {
            CloseUtils.closeQuietly(objectInputStream);
        }
        return result;
    }

    /**
     * Alias of writeObjectToFile.
     */
    public static void saveObject(Object object, String filePath) {
        writeObjectToFile(object, filePath);
    }

    /**
     * Alias of readObjectFromFile.
     */
    public static Object readObject(String filePath) {
        return readObjectFromFile(filePath);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is needed
     * and the user must confirm. An empty number shows a toast instead.
     */
    public static void dialPhone(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            ToastUtils.show(context, R.string.tips_without_phone_num);
            return;
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_DIAL);
        sendIntent.setData(Uri.parse("tel:" + number));
        context.startActivity(sendIntent);
    }

    /**
     * The "smsto:" URI sets the recipient. The body extra is added only when alternateBody is
     * non-null, so a null body leaves the message empty.
     */
    public static void sendSms(Context context, String number, String alternateBody) {
        if (TextUtils.isEmpty(number)) {
            ToastUtils.show(context, R.string.tips_without_msg_num);
            return;
        }
        Uri smsToUri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        if (alternateBody != null) {
            intent.putExtra("sms_body", alternateBody);
        }
        context.startActivity(intent);
    }

    /**
     * Without isHot, diffTime is shown as a countdown through formatActivityCountdown. With isHot,
     * diffTime and scarceSurplus are passed as format arguments to a string resource. A null
     * TextView makes the call do nothing.
     */
    public static void showTicketState(TextView tv, boolean isHot, int diffTime,
                                       int scarceSurplus) {
        if (!isHot) {
            if (tv != null) {
                if (diffTime <= 0) {
                    tv.setText("活动已结束!");
                } else {
                    tv.setText(formatActivityCountdown(diffTime));
                }
            }
        } else {
            if (tv != null) {
                if (diffTime <= 0) {
                    tv.setText("抢完啦!");
                } else {
                    tv.setText(tv.getContext().getString(R.string.mine_newspaper_ticket_state,
                            diffTime, scarceSurplus));
                }
            }
        }
    }

    /**
     * diffTime is divided by 24 to get whole days, so 50 gives "还剩2天". Values from 1 to 24 give
     * the last-day text, and zero or less gives the ended text.
     */
    public static String formatActivityCountdown(int diffTime) {
        if (diffTime <= 0) {
            return "活动已结束";
        } else if (diffTime <= 24 && diffTime > 0) {
            return "最后一天";
        } else {
            return String.format("还剩%d天", diffTime / 24);
        }
    }

    /**
     * AppConfig.baseUrl is used as the format pattern, so url fills its placeholder; a url
     * containing "%" would be read as text, not as a format code.
     */
    public static String buildUrl(String url) {
        return String.format(AppConfig.baseUrl, url);
    }

    /**
     * Alias of buildUrl.
     */
    public static String buildApiUrl(String url) {
        return buildUrl(url);
    }

    /**
     * Alias of buildUrl.
     */
    public static String getApiUrl(String url) {
        return buildUrl(url);
    }

    /**
     * Expects the "cipher|key" form produced by encryptText, whose key may be empty ("abc|").
     * indexOf > 0 requires a non-empty cipher part. Any other shape, such as "a|b|c", returns "".
     */
    public static String decryptText(String text) {
        String result = "";
        if (!StringUtils.isEmpty(text) && text.indexOf("|") > 0) {
            // The limit of -1 keeps a trailing empty part, so "abc|" splits into two parts and
            // reaches the decode step.
            String[] texts = text.split("\\|", -1);
            if (texts != null && texts.length == 2) {
                result = SFSECCoder.decode(texts[0], texts[1]);
            }
        }
        return result;
    }

    /**
     * Each call makes a new random key and appends it after "|", so encrypting the same text twice
     * gives different output, and decryptText needs nothing but the string itself.
     */
    public static String encryptText(String text) {
        String value = "";
        if (StringUtils.isEmpty(text)) {
            return value;
        }
        String key = HexUtil.randomString();
        String tmpValue = SFSECCoder.encrypt(text, key);
        value = String.format("%s|%s", tmpValue, key);
        return value;
    }

    public static void copyToClipboard(String text, Context context) {
        if (text != null) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text.trim());
        }
    }

    /**
     * Reads lines of "key:value" and returns the keys joined by commas, then ";", then the
     * comma-joined values encrypted as one string. For example "a:1\nb:2" becomes "a,b;" followed
     * by encryptText("1,2").
     */
    public static String encodeParams(String text) {
        String result = null;
        if (TextUtils.isEmpty(text)) {
            return result;
        }
        String[] splits = text.split("\n");
        StringBuffer keys = new StringBuffer();
        StringBuffer values = new StringBuffer();
        String[] pairs;
        for (int i = 0; i < splits.length; i++) {
            pairs = splits[i].split(":");
            keys.append(pairs[0]).append(",");
            values.append(pairs[1]).append(",");
        }
        // Each loop pass adds a trailing comma to both buffers, so the last character is removed
        // to leave a clean comma-separated list.
        if (splits.length > 0) {
            keys.deleteCharAt(keys.length() - 1);
            values.deleteCharAt(values.length() - 1);
        }
        StringBuffer info = new StringBuffer();
        info.append(keys).append(";").append(AppHelper.encryptText(values.toString()));
        result = info.toString();
        return result;
    }

    /**
     * Reverses encodeParams: keys come from the part before ";", and values come from decrypting
     * the part after it and splitting on commas. Keys and values are matched by position. Empty
     * input returns null, not an empty map.
     */
    public static Map<String, String> parseParamMap(String params) {
        Map<String, String> paramMap = new HashMap<String, String>();
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        String[] splits = params.split(";");
        String[] keyArray = splits[0].split(",");
        String valueStr = AppHelper.decryptText(splits[1]);
        String[] valueArray = valueStr.split(",");
        for (int i = 0; i < keyArray.length; i++) {
            paramMap.put(keyArray[i], valueArray[i]);
        }
        return paramMap;
    }

    /**
     * Returns null for empty input or when encoding fails. The matrix is drawn at size by size
     * pixels, so size sets both the bitmap size and the resolution.
     */
    public static Bitmap createQrCode(String str, int size) {
        Bitmap bitmap = null;
        try {
            if (str == null || "".equals(str) || str.length() < 1) {
                return null;
            }

            // 生成二维矩阵,编码时指定大小
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(str,
                    BarcodeFormat.QR_CODE, size, size, hints);

            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        // The matrix is laid out row by row, so pixel (x, y) goes to index y *
                        // size + x. With size 3, the point x=2, y=1 lands at index 5.
                        pixels[y * size + x] = Color.BLACK;
                    } else {
                        pixels[y * size + x] = Color.WHITE;
                    }
                }
            }

            // RGB_565 has no alpha channel, which is enough for a black and white code and uses
            // half the memory of ARGB_8888.
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * An empty price, or a price that already holds the negotiable marker, returns that fixed
     * marker text. Any other price is put into the R.string.price format.
     */
    public static String formatPrice(Context context, String price) {
        return !StringUtils.isEmpty(price) && !price.contains("价格面议") ? context.getResources().getString(
                R.string.price, price) : "价格面议";
    }

    /**
     * Uploads the photos under the field name "pictures".
     */
    public static void addPhotos(ArrayList<PhotoEntity> photos,
                                 HttpHelper.MyRequestParams requestParams) {
        addPhotosUnder(photos, requestParams, "pictures");
    }

    public static void addPhotos(ArrayList<PhotoEntity> photos,
                                 HttpHelper.MyRequestParams requestParams, String under) {
        addPhotosUnder(photos, requestParams, under);
    }

    /**
     * A photo marked isReduce is uploaded as its file without change. Any other photo with a
     * non-empty uri is decoded, scaled to 640 by 360, compressed, and sent as JPEG bytes. A photo
     * that is not marked and has an empty uri is skipped.
     */
    public static void addPhotosUnder(ArrayList<PhotoEntity> images,
                                      HttpHelper.MyRequestParams params, String under) {
        if (!CollectionUtils.isEmpty(images)) {
            for (int i = 0; i < images.size(); i++) {
                PhotoEntity photoEntity = images.get(i);
                if (photoEntity.isReduce()) {
                    params.addBodyParameter(under, new File(photoEntity.getUri()));
                } else if (!StringUtils.isEmpty(photoEntity.getUri())) {
                    Bitmap bitmap = null;
                    Bitmap dst = null;
                    try {
                        int dstW = 640;
                        int dstH = 360;
                        bitmap = BitmapFactory.decodeFile(photoEntity.getUri());
                        dst = BitmapUtils.scaleBitmap(bitmap, dstW, dstH, true);
                        // The file name comes from the list index, so the photo at index 0 is sent
                        // as "0.jpg". The unary plus only turns i into the leading operand of the
                        // concatenation.
                        params.addBodyParameter(under, BitmapUtils.compressBitmap(dst), "image/jpeg",
                                +i + ".jpg");
                    } catch (Exception e) {
                        LogManager.getLogger().warn("reduce photo " + photoEntity.getUri() + " failure");
                    } finally {
                        // Both bitmaps are recycled in finally, after the compressed bytes have
                        // been taken, so decoded pixels are freed even when scaling or compressing
                        // throws.
                        if (dst != null && !dst.isRecycled()) {
                            dst.recycle();
                        }
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        }
    }

    /**
     * Always returns a list that can be changed. An empty or null string gives an empty list
     * instead of null.
     */
    public static List<String> splitToList(String str) {
        List<String> list = new ArrayList<String>();
        if (!StringUtils.isEmpty(str)) {
            try {
                list.addAll(Arrays.asList(str.split(",")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Groups items two at a time into WrapEntity rows, so [a, b, c] becomes (a, b) and (c, with
     * item2 left unset). A null list returns null, and an empty list returns an empty one.
     */
    public static <T> List<WrapEntity<T>> wrapPairs(List<T> list) {
        List<WrapEntity<T>> result = null;
        if (list != null) {
            result = new ArrayList<WrapEntity<T>>();
            if (list.size() > 0) {
                WrapEntity<T> wrapEntity = null;
                for (int i = 0; i < list.size(); i++) {
                    if (i % 2 == 0) {
                        wrapEntity = new WrapEntity<T>();
                        result.add(wrapEntity);
                        wrapEntity.item1 = list.get(i);
                    } else {
                        // An odd index always follows the even index that created wrapEntity, so
                        // it is never null here.
                        wrapEntity.item2 = list.get(i);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds a square outerWidth by outerWidth picture from up to four images in a 2x2 grid and
     * shows it in the ImageView. With download set, each image is pushed in from the outer edges
     * by a padding. A null url array does nothing.
     */
    public static void makeCompositeThumbnail(final String[] imageUrls,
                                              final ImageView imageView, final int outerWidth,
                                              final boolean download) {
        if (imageUrls != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    final int outerHeight = outerWidth;
                    final Bitmap bitmap = Bitmap.createBitmap(outerWidth, outerHeight,
                            Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);

                    ImageOptions options = BitmapHelper.generateImageOptions(0, true, false, 0,
                            true, false);
                    // Only the first four urls are used, and the queue is sized to match so each
                    // successful load has room.
                    int imageCount = Math.min(4, imageUrls.length);
                    final ArrayBlockingQueue<Bitmap> queue = new ArrayBlockingQueue<>(imageCount);

                    for (int i = 0; i < imageCount; i++) {
                        // Images go into the queue in the order they finish loading, not in url
                        // order, so their grid positions follow arrival. A failed or cancelled
                        // load adds nothing.
                        BitmapHelper.loadDrawable(imageUrls[i], options, new Callback.CommonCallback() {

                            @Override
                            public void onSuccess(Object result) {
                                addDrawable((Drawable) result);
                            }

                            public void addDrawable(Drawable drawable) {
                                queue.add(BitmapUtils.drawableToBitmap(drawable));
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                            }

                            @Override
                            public void onFinished() {
                            }
                        });
                    }

                    // wait up to 5 seconds for the images to load
                    long startTime = System.currentTimeMillis();
                    // The thread polls until every requested image has arrived or 5000 ms have
                    // passed, so failed loads make it wait the full time and then draw with fewer
                    // images.
                    while (queue.size() != imageCount) {
                        long nowTime = System.currentTimeMillis();
                        if (nowTime - startTime > 5000) {
                            break;
                        }
                    }

                    canvas.drawColor(Color.WHITE);
                    // length is read once after the wait, and each take below runs only when
                    // length shows an element is already there, so none of the takes has to wait.
                    int length = queue.size();
                    // The padding is the gap between a half-width square and a square rotated
                    // inside a circle of the same width: the factor 1 - √2/2 ≈ 0.293. For
                    // outerWidth 200 it is (int)(0.293 * 100) = 29, so the top-left image fills
                    // (29, 29, 100, 100).
                    int padding = (int) ((1 - Math.sqrt(2) / 2) * (outerWidth / 2));
                    try {
                        // top-left
                        if (length > 0) {
                            Bitmap bitmap1 = null;
                            bitmap1 = queue.take();
                            if (bitmap1 != null) {
                                if (download) {
                                    // A null source rect draws the whole bitmap scaled into the
                                    // target rect, so images of any size fill their quadrant.
                                    canvas.drawBitmap(bitmap1, null, new Rect(padding, padding,
                                            outerWidth / 2, outerHeight / 2), null);
                                } else {
                                    canvas.drawBitmap(bitmap1, null, new Rect(0, 0,
                                            outerWidth / 2, outerHeight / 2), null);
                                }
                            }
                        }

                        // top-right
                        if (length > 1) {
                            Bitmap bitmap2 = queue.take();
                            if (bitmap2 != null) {
                                if (download) {
                                    canvas.drawBitmap(bitmap2, null, new Rect(outerWidth / 2,
                                            padding, outerWidth - padding, outerHeight / 2), null);
                                } else {
                                    canvas.drawBitmap(bitmap2, null, new Rect(outerWidth / 2, 0,
                                            outerWidth, outerHeight / 2), null);
                                }
                            }
                        }

                        // bottom-left
                        if (length > 2) {
                            Bitmap bitmap3 = queue.take();
                            if (bitmap3 != null) {
                                if (download) {
                                    canvas.drawBitmap(bitmap3, null, new Rect(padding,
                                            outerWidth / 2, outerWidth / 2, outerHeight
                                            - padding), null);
                                } else {
                                    canvas.drawBitmap(bitmap3, null, new Rect(0, outerWidth / 2,
                                            outerWidth / 2, outerHeight), null);
                                }
                            }
                        }

                        // bottom-right
                        if (length > 3) {
                            Bitmap bitmap4 = queue.take();
                            if (bitmap4 != null) {
                                if (download) {
                                    canvas.drawBitmap(bitmap4, null, new Rect(outerWidth / 2,
                                            outerHeight / 2, outerWidth - padding, outerHeight
                                            - padding), null);
                                } else {
                                    canvas.drawBitmap(bitmap4, null, new Rect(outerWidth / 2,
                                            outerHeight / 2, outerWidth, outerHeight), null);
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    canvas.save(Canvas.ALL_SAVE_FLAG);

                    // The bitmap is built on the worker thread, and post hands setImageBitmap to
                    // the view's UI thread.
                    imageView.post(new Runnable() {

                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * The action string is JSON whose "A" field picks the target. "1" opens the merchant detail
     * with the merchant id, "2" opens the web screen by ad id, and "3" opens it by link. "4" to
     * "9" and any other value do nothing. Bad JSON or a missing "A" returns with no action.
     */
    public static void handleAdvertisementClick(AdvertisementEntity adv, Context context) {
        if (adv == null) {
            return;
        }
        final String adstype = adv.getAction();
        if (StringUtils.isEmpty(adstype)) {
            return;
        }
        String adstypeStr = null;
        try {
            JSONObject adstypeJson = new JSONObject(adstype);
            adstypeStr = adstypeJson.getString("A");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if ("1".equals(adstypeStr)) {
            // Merchant store detail
            Intent intent = new Intent(context, MerchantDetailActivity.class);
            intent.putExtra("key_merchant_id", adv.getMerchantid());
            context.startActivity(intent);
        } else if ("2".equals(adstypeStr)) {
            // Web page in the application
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", adv.getAdstitle());
            intent.putExtra("web_id", adv.getAdsid());
            context.startActivity(intent);
        } else if ("3".equals(adstypeStr)) {
            // webView In the application
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", adv.getAdstitle());
            intent.putExtra("web_url", adv.getAdslink());
            context.startActivity(intent);
        } else if ("4".equals(adstypeStr)) {
        } else if ("5".equals(adstypeStr)) {
        } else if ("6".equals(adstypeStr)) {
        } else if ("7".equals(adstypeStr)) {
        } else if ("8".equals(adstypeStr)) {
        } else if ("9".equals(adstypeStr)) {
        }
    }

    /**
     * An empty url is replaced by the default activity or product image, depending on the flag.
     */
    public static String defaultIfEmpty(boolean activity, String url) {
        if (StringUtils.isEmpty(url)) {
            return activity ? AppConfig.aggActivityImageUrl : AppConfig.aggProductImageUrl;
        } else {
            return url;
        }
    }

    /**
     * Alias of defaultIfEmpty.
     */
    public static String getImageUrl(boolean activity, String url) {
        return defaultIfEmpty(activity, url);
    }

    /**
     * Returns the text before the first comma: "a,b" gives "a", a string with no comma gives
     * itself, and "" gives "". Null input returns null.
     */
    public static String firstSegment(String parts) {
        String result = null;
        if (parts != null) {
            String[] array = parts.split(",");
            if (array != null) {
                result = array[0];
            }
        }
        return result;
    }

    /**
     * Share without a FragmentManager; requestAndShare then looks one up from the context.
     */
    public static void share(final Context context, final View title, final String targetId,
                             final String userId, final String type, final ShareContent shareContent,
                             final Platform.PlatformActionListener publicListener) {
        shareWithManager(context, title, targetId, userId, type, shareContent, publicListener, null);
    }

    public static void share(final Context context, final View title, final String targetId,
                             final String userId, final String type, final ShareContent shareContent,
                             final Platform.PlatformActionListener publicListener, FragmentManager manager) {
        shareWithManager(context, title, targetId, userId, type, shareContent, publicListener, manager);
    }

    /**
     * Passes a null anchor, so the share menu opens without a view to place it against.
     */
    public static void shareWithManager(final Context context, final View title,
                                        final String targetId, final String userId, final String type,
                                        final ShareContent shareContent,
                                        final Platform.PlatformActionListener publicListener, FragmentManager manager) {
        requestAndShare(context, title, targetId, userId, type, shareContent, publicListener, null,
                manager);
    }

    /**
     * Shows a progress dialog, posts the user, target and type to "v3/entry/share", and opens the
     * share menu only when the reply has a non-empty share id. The progress dialog is closed in
     * onFinished whatever the outcome.
     */
    public static void requestAndShare(final Context context, final View title,
                                       final String targetId, final String userId, final String type,
                                       final ShareContent shareContent,
                                       final Platform.PlatformActionListener publicListener, final View anchor,
                                       FragmentManager manager) {
        // request entry/share interface before show share menu.
        if (manager == null) {
            manager = findFragmentManager(context);
        }

        if (manager != null) {
            // A context that is not a FragmentActivity yields no manager, so no progress dialog is
            // shown, but the request still runs.
            DialogManager.showProgressDialog(manager, null, null);
        }

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/entry/share"));
        params.addBodyParameter("userid", userId);
        params.addBodyParameter("targetid", targetId);
        params.addBodyParameter("type", type);
        HttpHelper.post(params, new Callback.CommonCallback<BaseType<ShareEntity>>() {

            @Override
            public void onSuccess(BaseType<ShareEntity> result) {
                handleShareResult(result);
            }

            public void handleShareResult(BaseType<ShareEntity> result) {
                ShareEntity share = result.getObject();
                // A reply with no object, or with an empty share id, ends the flow silently; only
                // transport and server errors reach onError.
                if (share == null) {
                    return;
                }
                String shareId = share.getShareid();
                String shareUrl = share.getUrl();

                if (!StringUtils.isEmpty(shareId)) {
                    shareContent.setLink(shareUrl);
                    // A text-only share gets the default share image as its media, and the
                    // server's url is always set as the link.
                    if (shareContent.getMediaType() == ShareType.TEXT) {
                        shareContent.setMedia(new ImageMediaObject(AppConfig.defaultShareImageUrl));
                    }
                    ShareHelper.showShareMenu(context, title, shareContent, null, new Platform.PlatformActionListener() {

                        @Override
                        public void onSuccess() {
                            if (publicListener != null) {
                                publicListener.onSuccess();
                            }
                            // The menu is dismissed only on success, so after an error or a cancel
                            // it stays open for another try.
                            ShareHelper.dismissShareMenu();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (publicListener != null) {
                                publicListener.onError(throwable);
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (publicListener != null) {
                                publicListener.onCancel();
                            }
                        }
                    }, anchor);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Server status errors, HTTP errors and all other errors each get their own toast.
                if (ex instanceof ServerStatusException) {
                    ToastUtils.show(context, "服务器请求异常！");
                } else if (ex instanceof HttpException) {
                    ToastUtils.show(context, "网络异常，请检查您的网络！");
                } else {
                    ToastUtils.show(context, "加载分享数据错误，请重试！");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // ignore
            }

            @Override
            public void onFinished() {
                DialogManager.dismissProgressDialog();
            }
        });
    }

    /**
     * Returns the support FragmentManager only for a FragmentActivity; any other Context,
     * including an application context, gives null.
     */
    public static FragmentManager findFragmentManager(Context context) {
        FragmentManager fm = null;
        if (context instanceof FragmentActivity) {
            fm = ((FragmentActivity) context).getSupportFragmentManager();
        }
        return fm;
    }

    /**
     * Each orDefault method returns its own configured default image when the value is empty, and
     * the value itself when it is not.
     */
    public static String orDefaultMerchantLogo(String logo) {
        return StringUtils.isEmpty(logo) ? AppConfig.merchantLogoImageUrl : logo;
    }

    public static String orDefaultInfLogo(String logo) {
        return StringUtils.isEmpty(logo) ? AppConfig.infLogoImageUrl : logo;
    }

    public static String orDefaultImage(String image) {
        return StringUtils.isEmpty(image) ? AppConfig.defaultShareImageUrl : image;
    }

    public static String orDefaultDayLogo(String logo) {
        return StringUtils.isEmpty(logo) ? AppConfig.dayLogoImageUrl : logo;
    }

    /**
     * Benefit logos: an empty logo falls back to the default day logo, as orDefaultDayLogo.
     */
    public static String buildImageUrl(String logo) {
        return orDefaultDayLogo(logo);
    }

    /**
     * Same as buildImageUrl; the overload that takes a boolean picks the activity or product
     * default instead.
     */
    public static String getImageUrl(String logo) {
        return orDefaultDayLogo(logo);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" and reformats it with DateUtils2's default pattern. Empty input
     * or a parse failure returns "".
     */
    public static String formatDateTime(String datetime) {
        String result = "";
        if (StringUtils.isEmpty(datetime)) {
            return result;
        }
        try {
            Date date = DateUtils2.parse(datetime, "yyyy-MM-dd HH:mm:ss");
            result = DateUtils2.format(date);
        } catch (ParseException e) {
        }
        return result;
    }

    /**
     * Picks a toast message by exception type: server status, socket timeout, connection failure,
     * or a general data error for everything else. A null context shows nothing.
     */
    public static void showRequestError(Context context, Throwable ex) {
        if (context != null) {
            if (ex instanceof ServerStatusException) {
                ToastUtils.show(context, R.string.toast_server_unknow_error);
            } else if (ex instanceof SocketTimeoutException) {
                ToastUtils.show(context, R.string.toast_timeout_error);
            } else if (ex instanceof ConnectException) {
                ToastUtils.show(context, R.string.toast_network_error);
            } else {
                ToastUtils.show(context, R.string.toast_data_request_error);
            }
        }
    }

    /**
     * Alias of showRequestError.
     */
    public static void handleError(Context context, Throwable ex) {
        showRequestError(context, ex);
    }

    /**
     * Alias of showRequestError.
     */
    public static void handleRequestError(Context context, Throwable ex) {
        showRequestError(context, ex);
    }

    /**
     * Starts NoCityIdDialog as an activity through an Intent, so it has to be registered as an
     * activity.
     */
    public static void openNoCityDialog(Context context) {
        context.startActivity(new Intent(context, NoCityIdDialog.class));
    }

    /**
     * Opens the chat URI with ACTION_VIEW. With no app to handle the scheme, startActivity throws
     * ActivityNotFoundException, which turns into a toast.
     */
    public static void openQqChat(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            ToastUtils.show(context, R.string.tips_without_qq_num);
            return;
        }
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + number;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, R.string.tips_without_qq_app);
        }
    }

    /**
     * The number is copied to the clipboard before the app is launched, so it stays copied even if
     * the launch fails. A missing package or a failed start shows the same "app not installed"
     * toast.
     */
    public static void copyAndOpenWechat(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            ToastUtils.show(context, R.string.tips_without_wechat_num);
            return;
        }
        AppHelper.copyToClipboard(number, context);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                "com.tencent.mm");
        if (intent != null) {
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets the launch work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                ToastUtils.show(context, context.getString(R.string.tips_wechat_number_copied, number),
                        Toast.LENGTH_LONG);
            } catch (ActivityNotFoundException e) {
                ToastUtils.show(context, R.string.tips_without_wechat_app);
            }
        } else {
            ToastUtils.show(context, R.string.tips_without_wechat_app);
        }
    }

    /**
     * Same toasts as showRequestError for server, timeout and connection errors. Any other error
     * shows the caller's message instead of the general one.
     */
    public static void showRequestErrorWithMessage(Context context, Throwable ex, String message) {
        if (context != null) {
            if (ex instanceof ServerStatusException) {
                ToastUtils.show(context, R.string.toast_server_unknow_error);
            } else if (ex instanceof SocketTimeoutException) {
                ToastUtils.show(context, R.string.toast_timeout_error);
            } else if (ex instanceof ConnectException) {
                ToastUtils.show(context, R.string.toast_network_error);
            } else {
                ToastUtils.show(context, message);
            }
        }
    }

    /**
     * Haversine great-circle distance in metres; note that longitude comes before latitude in the
     * arguments. Two points on the equator 1° of longitude apart give about 2 × 6378137 ×
     * 0.0087266 ≈ 111319 m.
     */
    public static double distanceBetween(double lon1, double lat1, double lon2, double lat2) {
        double R = 6378137;// 地球半径
        lat1 = lat1 * Math.PI / 180.0;
        lat2 = lat2 * Math.PI / 180.0;
        double sa2 = Math.sin((lat1 - lat2) / 2.0);
        // Latitudes were already turned into radians above, but the longitude difference is turned
        // into radians here.
        double sb2 = Math.sin((lon1 - lon2) * Math.PI / 180.0 / 2.0);
        double distance = 2 * R
                * Math.asin(Math.sqrt(sa2 * sa2 + Math.cos(lat1) * Math.cos(lat2) * sb2 * sb2));
        return distance;
    }

    /**
     * Parses the string and rounds it half up to two decimals, so "3.14159" gives 3.14. Null or
     * text that is not a number makes parseFloat throw, and defaultValue is returned.
     */
    public static float parseScaledFloat(String str, float defaultValue) {
        float result = defaultValue;
        try {
            float origin = Float.parseFloat(str);
            BigDecimal bd = new BigDecimal(origin);
            result = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
            // ignore
        }
        return result;
    }
}
