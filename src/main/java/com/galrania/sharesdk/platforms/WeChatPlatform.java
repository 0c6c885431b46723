/*
 * Shares content to WeChat through the WeChat open SDK, as one Platform implementation. initShare
 * creates and registers the IWXAPI. loadParams picks a message shape from the content's media
 * type: a web page for TEXT_IMAGE, an image for IMAGE, plain text for TEXT. The message is kept in
 * wxMessage with a PNG thumbnail, decoded from a local file on the calling thread or from a URL on
 * a new thread. Downloaded images are kept in the config's cache directory. onParamsLoaded then
 * sends wxMessage to a chat session once the client is found installed.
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
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class WeChatPlatform extends Platform {


    private IWXAPI wxApi;
    /**
     * Built by the fill methods and read by onParamsLoaded; it stays null when the media type
     * matches no case.
     */
    private WXMediaMessage wxMessage = null;

    public WeChatPlatform(Context context) {
        super(context);
    }

    /**
     * For a type of "IMAGE" this yields "IMAGE" followed by the current millisecond count; a null
     * type yields the count alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected int getIconRes() {
        return R.drawable.share_wechat;
    }

    /**
     * Reports whether WeChat is installed, which onParamsLoaded checks before sending; wxApi must
     * already exist, so initShare has to run first.
     */
    @Override
    protected boolean needsRefresh() {
        return  wxApi.isWXAppInstalled();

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
    protected void refreshAuth(AuthListener listener) {

    }

    @Override
    protected void authorize(AuthListener listener) {

    }

    @Override
    protected void initShare() {
        wxApi = WXAPIFactory.createWXAPI(context, platformInfo.getAppKey());
        wxApi.registerApp(platformInfo.getAppKey());
    }

    /**
     * Dispatches on the content's own media type, ignoring the shareType argument.
     */
    @Override
    public void loadParams(ShareType shareType, ParamLoadCallback callback) {
        switch (shareContent.getMediaType()){
            case TEXT_IMAGE:
                fillWebpageMessage(callback);
                break;
            case IMAGE:
                fillImageMessage(callback);
                break;
            case TEXT:
                fillTextMessage(callback);
                break;
            default:
                break;
        }
    }
    /**
     * Uses the same text as both the text object and the message description, then reports success
     * at once.
     */
    private void fillTextMessage(final ParamLoadCallback callback){
        WXTextObject textObj = new WXTextObject();
        String text = shareContent.getText();
        textObj.text = shareContent.getText();
        wxMessage = new WXMediaMessage();
        wxMessage.mediaObject = textObj;
        wxMessage.description = text;
        callback.loadSuccess();
    }

    private void fillImageMessage(final  ParamLoadCallback callback){
        WXImageObject imgObj = new WXImageObject();
        final MediaObject mediaObject = shareContent.getMedia();
        wxMessage= new WXMediaMessage();
        if(mediaObject instanceof BaseMediaObject){
            if(mediaObject.isUriMedia()){
                // The URI string serves as a file path both for the image object and for decoding
                // the thumbnail.
                imgObj.setImagePath(mediaObject.toMediaUri());
                wxMessage.mediaObject = imgObj;
                thumbBitmap =BitmapFactory.decodeFile(mediaObject.toMediaUri());
                wxMessage.thumbData =compressThumb(thumbBitmap);
                callback.loadSuccess();
            }else if(mediaObject.isUrlMedia()){
                // Points the image at its cache path before the download has run; loadBitmap
                // builds the same path string, so it matches the file written there.
                imgObj.imagePath = config.getCacheDir() + FileNameUtil.fromUrl(mediaObject.toMediaUrl());
                wxMessage.mediaObject = imgObj;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            thumbBitmap = loadBitmap(mediaObject);
                            if (thumbBitmap != null) {
                                wxMessage.thumbData = compressThumb(thumbBitmap);
                                callback.loadSuccess();
                            }else{
                                // A null bitmap fails the load even though imagePath is already
                                // set.
                                callback.loadFail(new Exception("decode bitmap error"));
                            }
                        } catch (MalformedURLException e) {
                            callback.loadFail(e);
                        } catch (IOException e) {
                            callback.loadFail(e);
                        }
                    }
                }).start();

            }

        }
    }
    // Loads the image from the local cache, downloading and caching it when missing
    private Bitmap loadBitmap(MediaObject mediaObject) throws IOException {
        Bitmap  bitmap;
        File fileDir = config.getCacheDir();
        if(!fileDir.exists()){
            fileDir.mkdirs();
        }
        String relativeImgName = FileNameUtil.fromUrl(mediaObject.toMediaUrl());
        // Paths join the cache directory and FileNameUtil's name by plain string concatenation, so
        // both must agree on any separator.
        boolean cached = FileUtils.exists(fileDir+relativeImgName);
        if(cached){
            bitmap = BitmapFactory.decodeFile(fileDir + relativeImgName);
        } else {
            InputStream in = new URL(mediaObject.toMediaUrl()).openStream();
            bitmap = BitmapFactory.decodeStream(in);
            BitmapUtils.saveBitmap(bitmap, new File(fileDir + relativeImgName));
        }
        return  bitmap;
    }

    /**
     * Thumbnails the thumbBitmap field rather than the parameter, so callers must assign that
     * field first; every caller here passes the field itself. PNG is compressed with a limit
     * argument of 28.
     */
    private byte[] compressThumb(Bitmap thumb) {
        return DensityUtil.compressBitmap(DensityUtil.createThumbnail(thumbBitmap), Bitmap.CompressFormat.PNG, 28);
    }

    /**
     * Last decoded source bitmap, shared by the fill methods and written from background threads.
     */
    Bitmap thumbBitmap = null;

    /**
     * Builds a web page message from the target URL, title and optional text. Without library
     * media it succeeds at once with no thumbnail. The URL case loads through the cache on a new
     * thread and returns before that thread finishes.
     */
    private void fillWebpageMessage(final  ParamLoadCallback callback){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareContent.getTargetUrl();
        wxMessage= new WXMediaMessage(webpage);
        wxMessage.title = shareContent.getTitle();
        if(shareContent.getText() != null){
            wxMessage.description = shareContent.getText();
        }
        final MediaObject media = shareContent.getMedia();
        if(media instanceof BaseMediaObject){
            if(media.isUriMedia()){
                thumbBitmap = BitmapFactory.decodeFile(media.toMediaUri());
                if(thumbBitmap != null){
                    wxMessage.thumbData = compressThumb(thumbBitmap);
                }
                callback.loadSuccess();
                return;
            }else if(media.isUrlMedia()){

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            thumbBitmap = loadBitmap(media);
                            if (thumbBitmap != null) {
                                wxMessage.thumbData = compressThumb(thumbBitmap);
                            }else{
                                callback.loadFail(new Exception("decode bitmap error"));
                            }

                            // On a null bitmap only loadFail has fired; a non-null bitmap reaches
                            // this point and reports loadSuccess.
                            if (thumbBitmap != null) {
                                wxMessage.thumbData = compressThumb(thumbBitmap);
                                callback.loadSuccess();
                            }
                        } catch (MalformedURLException e) {
                            callback.loadFail(e);
                        } catch (IOException e) {
                            callback.loadFail(e);
                        }
                    }
                }).start();
                return;
            }
        }
        callback.loadSuccess();
    }

    @Override
    protected void onDestroy() {
        context = null;
        wxApi = null;
    }

    /**
     * TEXT_IMAGE needs library media plus a non-null title and target URL. IMAGE needs library
     * media backed by a URI or URL. TEXT needs non-empty text. Every other type returns false.
     */
    @Override
    protected boolean checkParams(ShareType shareType) {
        boolean result = false;
        switch (shareType){
            case TEXT_IMAGE:
                MediaObject mediaObject = shareContent.getMedia();
                if(mediaObject instanceof BaseMediaObject){
                    result = !(shareContent.getTitle() == null || shareContent.getTargetUrl() == null);
                }
                break;
            case IMAGE:
                MediaObject imageMediaObject =shareContent.getMedia();
                if (imageMediaObject instanceof BaseMediaObject) {
                    if (imageMediaObject.isUriMedia() || imageMediaObject.isUrlMedia()) {
                        result = true;
                    }
                }
                break;
            case TEXT:
                String text = shareContent.getText();
                result =!TextUtils.isEmpty(text);
                break;
            default:
                break;
        }
        return result;
    }

    public PlatformActionListener getShareCallback() {
        return shareCallback;
    }


    @Override
    protected String getPlatformKey() {
        return "weichat";
    }

	@Override
    protected void onParamsLoaded() {
        if (!needsRefresh()) {
            shareCallback.onError(new Throwable("您还未安装微信客户端，无法分享。"));
            return;
        }
        try {
            SendMessageToWX.Req request = new SendMessageToWX.Req();
            request.transaction = buildTransaction(shareContent.getMediaType().toString());
            // When no message was built the request goes out without one.
            if (wxMessage != null) {
                request.message = wxMessage;
            }
            // Targets a WeChat chat session; any exception while sending is logged and reported as
            // an error.
            request.scene =SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(request);
        } catch (Exception e) {
            config.getLogger().error(getPlatformName(), "Exception in:" + e);
            shareCallback.onError(new Throwable("分享失败"));
        }

    }
}
