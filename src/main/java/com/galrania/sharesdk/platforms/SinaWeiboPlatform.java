/*
 * Shares content to Sina Weibo through the Weibo share SDK, as one Platform implementation.
 * initShare creates and registers the API with the app key. loadParams then builds a single Weibo
 * media object: an ImageObject for IMAGE, or a WebpageObject for TEXT and TEXT_IMAGE. It decodes a
 * thumbnail from a local file on the calling thread or from a URL on a new thread, then signals
 * the ParamLoadCallback. onParamsLoaded wraps that object in a WeiboMessage and sends it with any
 * stored access token. Results reach shareCallback through the listener passed to sendRequest or
 * through onResponse.
 */
package com.galrania.sharesdk.platforms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.galrania.huhacity.R;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.callback.ParamLoadCallback;
import com.galrania.sharesdk.media.MediaObject;
import com.galrania.sharesdk.media.ShareType;
import com.galrania.sharesdk.util.DensityUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Also implements IWeiboHandler.Response, so share results handed to this object arrive in
 * onResponse.
 */
public class SinaWeiboPlatform extends Platform implements IWeiboHandler.Response {

    private static final String TAG = SinaWeiboPlatform.class.getSimpleName();

    private IWeiboShareAPI weiboApi;
    private SsoHandler ssoHandler;
    /**
     * The one Weibo object that onParamsLoaded sends; the fill methods assign it, from a
     * background thread when the media is a URL.
     */
    private BaseMediaObject mediaObject;
    /**
     * Nothing in this class assigns it, so isAuthorized returns false.
     */
    private boolean supportAuth=false;


    public SinaWeiboPlatform(Context context) {
        super(context);
    }

	@Override
    protected int getIconRes() {
		return R.drawable.share_sinaweibo;
	}

    /**
     * Reports whether the Weibo app is installed; onParamsLoaded stops with an error when it is
     * not. weiboApi must already exist, so initShare has to run first.
     */
    @Override
    protected boolean needsRefresh() {
        return  weiboApi.isWeiboAppInstalled();
    }

    @Override
    protected boolean isClientInstalled() {
        return false;
    }

	@Override
    protected boolean isAuthorized() {
		return supportAuth;
	}

	@Override
	protected void refreshAuth(AuthListener listener) {


	}
	@Override
    protected void authorize(AuthListener listener) {

	}

	@Override
	protected void initShare() {
        // Both needsRefresh and onParamsLoaded use weiboApi, so this must run before either.
        weiboApi = WeiboShareSDK.createWeiboAPI(context, platformInfo.getAppKey());
        weiboApi.registerApp();
	}

	@Override
	protected void loadParams(ShareType shareType, ParamLoadCallback callback) {
		config.getLogger().debug(getPlatformName(), "fillParam()");
        // Dispatches on the content's own media type; the shareType argument is not consulted.
        fillParamByType(shareContent.getMediaType(), callback);
	}

    /**
     * IMAGE builds an image object, and TEXT_IMAGE and TEXT build a web page object.
     */
    private void fillParamByType(ShareType shareType, ParamLoadCallback callback) {
        switch (shareType){
            case IMAGE:
                fillImageObject(callback);
                break;
            case TEXT_IMAGE:
            case TEXT:
                fillWebpageObject(callback);
                break;
            default:
                break;
        }
    }

    /**
     * Local URI media is decoded on the calling thread, and the callback fires before this
     * returns. URL media is downloaded on a new thread, so the returned object may still be empty
     * and the callback fires from that thread. A decode that yields null still reports success
     * with no image set.
     */
    private ImageObject fillImageObject(final ParamLoadCallback callback){
        final ImageObject  imageObject = new ImageObject();
        MediaObject mediaObject = shareContent.getMedia();
        if(mediaObject instanceof com.galrania.sharesdk.media.BaseMediaObject){
            if(mediaObject.isUriMedia()){
                thumbBitmap = BitmapFactory.decodeFile(shareContent.toMediaUri().toString());
                if (thumbBitmap != null) {
                    imageObject.setImageObject(compressThumb(thumbBitmap));
                }
                this.mediaObject = imageObject;
                callback.loadSuccess();
            }else if(mediaObject.isUrlMedia()){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            thumbBitmap = BitmapFactory.decodeStream(new URL(shareContent.toMediaUrl()).openStream());
                            if (thumbBitmap != null) {
                                Bitmap thumb = compressThumb(thumbBitmap);
                                imageObject.setImageObject(thumb);
                            }
                            // The qualified this is needed because the local variable mediaObject,
                            // declared above, shadows the field inside this Runnable.
                            SinaWeiboPlatform.this.mediaObject = imageObject;
                            callback.loadSuccess();
                        } catch (MalformedURLException e) {
                            callback.loadFail(e);
                        } catch (IOException e) {
                            callback.loadFail(e);
                        }
                    }
                }).start();

            }
        }
        return imageObject;
    }

    /**
     * Drops the API, context and config references, which needsRefresh, onResponse and
     * onParamsLoaded all use; the instance should not share again after this.
     */
    @Override
    protected void onDestroy() {
        weiboApi = null;
        context = null;
        config = null;

    }

    /**
     * Maps the Weibo result code onto shareCallback: OK becomes success and cancel becomes cancel.
     * Failure becomes an error and also logs errMsg. Any other code is ignored.
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        config.getLogger().debug(TAG, "onResponse:" + baseResponse);
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                shareCallback.onSuccess();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                shareCallback.onCancel();
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                shareCallback.onError(new Throwable("分享失败"));
                config.getLogger().error(getPlatformName(), baseResponse.errMsg);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the activity result to the SSO handler only when one exists, so it can finish its
        // authorization flow.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * IMAGE needs library media backed by a URI or URL. TEXT and TEXT_IMAGE need library media
     * plus a non-null title and target URL; the text itself is optional. Every other type returns
     * false.
     */
    @Override
    protected boolean checkParams(ShareType shareType) {
        boolean result = false;
        switch (shareType){
            case IMAGE:
                MediaObject imageMediaObject = shareContent.getMedia();
                if(imageMediaObject instanceof com.galrania.sharesdk.media.BaseMediaObject){
                    if(imageMediaObject.isUriMedia() || imageMediaObject.isUrlMedia()){
                        result = true;
                    }
                }
                break;
            case TEXT_IMAGE:
            case TEXT:
                MediaObject mediaObject = shareContent.getMedia();
                if(mediaObject instanceof  com.galrania.sharesdk.media.BaseMediaObject){
                    result = !(shareContent.getTitle() == null || shareContent.getTargetUrl() == null);
                }
                break;
            default:
                break;
        }
        return result;
    }


    @Override
    protected String getPlatformKey() {
        return "sina-weibo";
    }

    Bitmap thumbBitmap = null;
    /**
     * Fills a new WebpageObject with a fresh GUID, the title, the text as description when
     * present, and the target URL as action URL, then adds a thumbnail. Without library media the
     * callback fires at once with no thumbnail. The URI and URL cases follow fillImageObject, and
     * the URL case finishes on its own thread.
     */
    private void fillWebpageObject(final ParamLoadCallback callback){
        mediaObject = new WebpageObject();
        mediaObject.identify =Utility.generateGUID();
        mediaObject.title =shareContent.getTitle();
        if (shareContent.getText() != null) {
            mediaObject.description = shareContent.getText(); //content
        }
        mediaObject.actionUrl = shareContent.getTargetUrl();
        MediaObject media = shareContent.getMedia();
        if(media instanceof com.galrania.sharesdk.media.BaseMediaObject){
            if(media.isUriMedia()){
                thumbBitmap = BitmapFactory.decodeFile(shareContent.toMediaUri().toString());
                if (thumbBitmap != null) {
                    Bitmap thumb = compressThumb(thumbBitmap);
                    mediaObject.setThumbImage(DensityUtil.createThumbnail(thumb));
                }
                callback.loadSuccess();
                return;
            }else if(media.isUrlMedia()){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            InputStream in =  new URL(shareContent.toMediaUrl()).openStream();
                            thumbBitmap = BitmapFactory.decodeStream(in);
                            if (thumbBitmap != null) {
                                Bitmap thumb = compressThumb(thumbBitmap);
                                mediaObject.setThumbImage(DensityUtil.createThumbnail(thumb));
                            }
                            callback.loadSuccess();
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

    /**
     * Turns the bitmap into a PNG thumbnail and falls back to the launcher icon when it is too
     * large. The fallback result is not size-checked again.
     */
    private Bitmap compressThumb(Bitmap thumb) {
        byte[] data = DensityUtil.compressBitmap(DensityUtil.createThumbnail(thumb), Bitmap.CompressFormat.PNG, 12);
        // data.length / 1024 is integer division: 12,287 bytes gives 11 and keeps the image, while
        // 12,288 bytes gives 12 and swaps in the icon.
        int sizeKb = (int) Math.ceil(data.length / 1024);
        if (sizeKb >= 12) {
            //如果分享的缩略图大小不小于12KB，采用默认缩略图
            thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            data = DensityUtil.compressBitmap(DensityUtil.createThumbnail(thumb), Bitmap.CompressFormat.PNG, 12);
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);

    }

	/**
	 * Runs after loading succeeds. Sends one WeiboMessage holding mediaObject, with a
	 * millisecond-based transaction id and AuthInfo built from the app key, redirect URL and
	 * scope. It passes the saved token, or an empty string when none loads.
	 */
	@Override
    protected void onParamsLoaded() {
        if(!needsRefresh()){
            shareCallback.onError(new Throwable("您还未安装微博客户端，无法分享。"));
            return;
        }
        Logger.d("sina share do inner share");
        AuthInfo weiboAuthInfo = new AuthInfo(context, platformInfo.getAppKey(), platformInfo.getRedirectUrl(), platformInfo.getScope());
        Oauth2AccessToken oauthToken = loadToken();
        String token = "";
        if (oauthToken != null) {
            token = oauthToken.getToken();
        }
        SendMessageToWeiboRequest sendMessageRequest = new SendMessageToWeiboRequest();
        sendMessageRequest.transaction = String.valueOf(System.currentTimeMillis());
        WeiboMessage message = new WeiboMessage();
        message.mediaObject = mediaObject;
        sendMessageRequest.message = message;
        // On completion the token parsed from the bundle is saved for later shares before success
        // is reported; an SDK exception is logged and reported as an error.
        weiboApi.sendRequest(activity, sendMessageRequest, weiboAuthInfo, token, new WeiboAuthListener() {

            @Override
            public void onWeiboException(WeiboException e) {
                config.getLogger().error(getPlatformName(), e.getMessage());
                shareCallback.onError(new Throwable("分享失败"));
            }

            @Override
            public void onComplete(Bundle bundle) {
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                saveToken(newToken);
                shareCallback.onSuccess();
            }

            @Override
            public void onCancel() {
                shareCallback.onCancel();
            }
        });


    }

    /**
     * Stores uid, token, refresh token and expiry time joined by commas under sina_token.
     * loadToken reads the fields back by position, so none of the parts may contain a comma.
     */
    private void saveToken(Oauth2AccessToken newToken) {
        SharedPreferences sp = config.getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("sina_token", newToken.getUid() + "," + newToken.getToken() + "," + newToken.getRefreshToken() + "," + newToken.getExpiresTime());
        editor.apply();
    }

    private Oauth2AccessToken loadToken() {
        String stored = config.getPreferences().getString("sina_token", "");
        if (stored == "") {
            return null;
        }
        // For example, "u1,t1,r1,3600" gives uid u1, token t1, refresh token r1 and expiry 3600.
        // Fewer than four fields or a non-numeric expiry throws.
        String[] fields = stored.split(",");
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(fields[0]);
        token.setToken(fields[1]);
        token.setRefreshToken(fields[2]);
        token.setExpiresTime(Long.parseLong(fields[3]));
        return token;
    }

    public PlatformActionListener getShareCallback() {
        return shareCallback;
    }
}
