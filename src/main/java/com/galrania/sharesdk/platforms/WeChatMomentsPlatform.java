/*
 * Shares content to the WeChat timeline. `initShare` creates and registers the `IWXAPI`.
 * `loadParams` picks a builder by the content's media type. Each builder fills the shared
 * `wxMessage`, plus a thumbnail where one can be decoded, and reports through `ParamLoadCallback`.
 * URL media is fetched on a new thread, so the callback can then arrive off the caller's thread.
 * `onParamsLoaded` sends a timeline request if the client is installed, and `WxCallbackActivity`
 * later routes the reply to `shareCallback`.
 */
package com.galrania.sharesdk.platforms;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.galrania.huhacity.R;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.callback.ParamLoadCallback;
import com.galrania.sharesdk.media.BaseMediaObject;
import com.galrania.sharesdk.media.MediaObject;
import com.galrania.sharesdk.media.ShareType;
import com.galrania.framework.utils.BitmapUtils;
import com.galrania.sharesdk.util.DensityUtil;
import com.galrania.sharesdk.util.FileNameUtil;
import com.galrania.framework.utils.FileUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class WeChatMomentsPlatform extends Platform {

    /**
     * Created in `initShare` and cleared in `onDestroy`. `needsRefresh` and `onParamsLoaded`
     * dereference it, so `initShare` must have run before either and `onDestroy` must not have.
     */
    private IWXAPI wxApi;
    /**
     * Replaced by each builder; for URL media a background thread fills its thumbnail after the
     * builder has returned.
     */
    private WXMediaMessage wxMessage;
    Bitmap thumbBitmap = null;

    public WeChatMomentsPlatform(Context context) {
        super(context);
    }

    /**
     * Makes the request's transaction id distinct per call: "IMAGE" becomes "IMAGE" followed by
     * the current epoch milliseconds, and a null source gives just the milliseconds.
     */
    private String appendTimestamp(String src) {
        return src == null ? String.valueOf(System.currentTimeMillis())
                : src + System.currentTimeMillis();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected int getIconRes() {
        return R.drawable.share_wechatmoments;
    }

    @Override
    protected boolean needsRefresh() {
        // True only when the WeChat app is installed; `onParamsLoaded` uses this as its install
        // check.
        return wxApi.isWXAppInstalled();
    }

    @Override
    protected boolean isClientInstalled() {
        return false;
    }

    @Override
    protected boolean isAuthorized() {
        return false;
    }

    @Override
    protected void refreshAuth(AuthListener l) {
    }

    @Override
    protected void authorize(AuthListener l) {
    }

    @Override
    protected void initShare() {
        wxApi = WXAPIFactory.createWXAPI(context, platformInfo.getAppId());
        wxApi.registerApp(platformInfo.getAppId());
    }

    private void buildTextMessage(final ParamLoadCallback callback) {
        WXTextObject textobj = new WXTextObject();
        // `getText` turns null into "", so both the description and the text object get a non-null
        // string.
        String des = shareContent.getText();
        textobj.text = shareContent.getText();

        wxMessage = new WXMediaMessage();
        wxMessage.mediaObject = textobj;
        wxMessage.description = des;
        callback.loadSuccess();
    }

    private void buildImageMessage(final ParamLoadCallback callback) {
        final WXImageObject imageObject = new WXImageObject();
        final MediaObject mediaObject = shareContent.getMedia();
        wxMessage = new WXMediaMessage();
        if (mediaObject instanceof BaseMediaObject) {
            // Local file: it is decoded synchronously for the thumbnail. If decoding fails, the
            // message still goes out without a thumbnail and success is reported. Media that is
            // neither URI nor URL reaches no callback call here.
            if (mediaObject.isUriMedia()) {
                imageObject.setImagePath(mediaObject.toMediaUri());
                wxMessage.mediaObject = imageObject;
                thumbBitmap = BitmapFactory.decodeFile(mediaObject.toMediaUri());
                if (thumbBitmap != null) {
                    wxMessage.thumbData = compressThumb(thumbBitmap);
                }
                callback.loadSuccess();
            } else if (mediaObject.isUrlMedia()) {
                // Points WeChat at the cache path built from the same expression `loadBitmap` uses
                // to store the download, so the image file exists once the thread succeeds.
                imageObject.imagePath = config.getCacheDir() + FileNameUtil.toFileName(mediaObject.toMediaUrl());
                wxMessage.mediaObject = imageObject;
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // `loadSuccess` fires only after the thumbnail is set. A null decode
                            // or an I/O or URL error reports `loadFail` instead.
                            thumbBitmap = loadBitmap(mediaObject);
                            if (thumbBitmap != null) {
                                wxMessage.thumbData = compressThumb(thumbBitmap);
                                callback.loadSuccess();
                            } else {
                                callback.loadFail(new Exception("decode bitmap error"));
                            }
                        } catch (MalformedURLException e) {
                            callback.loadFail(e);
                        } catch (IOException e) {
                            callback.loadFail(e);
                        }
                    }
                });
                thread.start();
            }
        }
    }

    // 先从缓存目录读取图片，没有则下载并写入缓存
    private Bitmap loadBitmap(MediaObject mediaObject) throws IOException {
        Bitmap bitmap;
        File dir = config.getCacheDir();
        if (!dir.exists()) {
            // Creates the cache directory on first use so the later save has somewhere to write.
            dir.mkdirs();
        }
        String name = FileNameUtil.toFileName(mediaObject.toMediaUrl());
        // On a cache hit the file is decoded from disk. On a miss the URL stream is decoded and
        // saved under the same name, so later calls skip the network.
        if (FileUtils.exists(dir + name)) {
            bitmap = BitmapFactory.decodeFile(dir + name);
        } else {
            bitmap = BitmapFactory.decodeStream(new URL(mediaObject.toMediaUrl())
                    .openStream());
            BitmapUtils.saveBitmap(bitmap, new File(dir + name));
        }
        return bitmap;
    }

    private void buildWebpageMessage(final ParamLoadCallback callback) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        // `TEXT_IMAGE` content is sent as a web page: the link is the page URL, the title becomes
        // the card title, and the text becomes the description.
        webpageObject.webpageUrl = shareContent.getLink();
        wxMessage = new WXMediaMessage(webpageObject);
        wxMessage.title = shareContent.getTitle();
        if (shareContent.getText() != null) {
            wxMessage.description = shareContent.getText();
        }

        final MediaObject mediaObject = shareContent.getMedia();
        if (mediaObject instanceof BaseMediaObject) {
            if (mediaObject.isUriMedia()) {
                thumbBitmap = BitmapFactory.decodeFile(mediaObject.toMediaUri());
                if (thumbBitmap != null) {
                    wxMessage.thumbData = compressThumb(thumbBitmap);
                }
                // With a local file, the thumbnail is decoded inline and success is reported
                // immediately, even if decoding produced no bitmap.
                callback.loadSuccess();
            } else if (mediaObject.isUrlMedia()) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            thumbBitmap = loadBitmap(mediaObject);
                            if (thumbBitmap != null) {
                                wxMessage.thumbData = compressThumb(thumbBitmap);
                                callback.loadSuccess();
                            } else {
                                callback.loadFail(new Exception("decode bitmap error"));
                            }
                        } catch (MalformedURLException e) {
                            callback.loadFail(e);
                        } catch (IOException e) {
                            callback.loadFail(e);
                        }
                    }
                });
                thread.start();
                // Returning here stops the trailing `loadSuccess` from firing before the
                // background thread has set the thumbnail.
                return;
            }
        }
        // Reached when the media is absent or neither URI nor URL; the page is shared with no
        // thumbnail.
        callback.loadSuccess();

    }

    /**
     * Scales the bitmap with `DensityUtil` first, then encodes it as PNG, so the thumbnail bytes
     * come from the reduced image.
     */
    private byte[] compressThumb(Bitmap bmp) {
        Bitmap bitmap = DensityUtil.scaleBitmap(bmp);
        return DensityUtil.compressBitmap(bitmap, Bitmap.CompressFormat.PNG, 28);
    }

    @Override
    protected void onDestroy() {
        // After this the platform cannot send: `needsRefresh` and `onParamsLoaded` would
        // dereference the null `wxApi`.
        this.context = null;
        this.wxApi = null;
    }

    @Override
    protected boolean checkParams(ShareType type) {
        // `TEXT_IMAGE` needs `BaseMediaObject` media plus non-null title and link. `IMAGE` needs
        // `BaseMediaObject` media with a URI or URL. `TEXT` fails only on null text, which
        // `getText` never returns, so it always passes. Any other type fails.
        boolean isOk = true;
        switch (type) {
            case TEXT_IMAGE:
                if (shareContent.getMedia() instanceof BaseMediaObject) {
                    if (shareContent.getTitle() == null || shareContent.getLink() == null) {
                        isOk = false;
                    }
                } else {
                    isOk = false;
                }
                break;
            case IMAGE:
                MediaObject mediaObject = shareContent.getMedia();
                if (mediaObject instanceof BaseMediaObject) {
                    if (!mediaObject.isUriMedia() && !mediaObject.isUrlMedia()) {
                        isOk = false;
                    }
                } else {
                    isOk = false;
                }
                break;
            case TEXT:
                String content = shareContent.getText();
                if (TextUtils.isEmpty(content)) {
                    if (content == null) {
                        isOk = false;
                    }
                }
                break;

            default:
                isOk = false;
                break;
        }
        return isOk;
    }

    @Override
    protected String getPlatformKey() {
        return "weichat-moments";
    }

    /**
     * Lets `WxCallbackActivity` reach this platform's listener when WeChat returns the share
     * result.
     */
    public PlatformActionListener getShareCallback() {
        return shareCallback;
    }

    @Override
    protected void onParamsLoaded() {

        // The error message says the WeChat client is not installed, so sharing is impossible.
        if (!needsRefresh()) {
            shareCallback.onError(new Throwable("您还未安装微信客户端，无法分享。"));
        } else {
            try {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = appendTimestamp(this.shareContent
                        .getMediaType().toString());
                // If no builder ran, the request goes out with no message set.
                if (wxMessage != null) {
                    req.message = wxMessage;
                }
                // The timeline scene is what sends this share to Moments rather than to a chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                // 调用api接口发送数据到微信

                wxApi.sendReq(req);
            } catch (Exception e) {
                // Any exception while building or sending is logged with the platform name and
                // reported to the listener as a generic "share failed".
                config.getLogger().error(this.getPlatformName(),
                        "Exception in:" + e);
                shareCallback.onError(new Throwable("分享失败"));
            }
        }
    }

    @Override
    protected void loadParams(ShareType type, ParamLoadCallback callback) {
        // The `type` argument is ignored; the builder is chosen from the content's own media type,
        // and `TEXT_IMAGE` produces a web page message.
        switch (shareContent.getMediaType()) {
            case TEXT:
                this.buildTextMessage(callback);
                break;
            case IMAGE:
                this.buildImageMessage(callback);
                break;
            case TEXT_IMAGE:
                this.buildWebpageMessage(callback);
                break;
        }
    }
}
