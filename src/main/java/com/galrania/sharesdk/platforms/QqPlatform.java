/*
 * Shares to QQ through the Tencent SDK's QQShare. initShare creates the Tencent instance and a
 * QQShare bound to its token, and loadParams succeeds immediately. onParamsLoaded then builds a
 * Bundle for the content's media type on the main looper and hands it to shareToQQ. The shared
 * listener turns SDK results into calls on the inherited share callback. tencent is set only in
 * initShare and nulled in onDestroy, so onActivityResult and onDestroy need initShare to have run
 * first.
 */
package com.galrania.sharesdk.platforms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrania.huhacity.R;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.callback.ParamLoadCallback;
import com.galrania.sharesdk.media.BaseMediaObject;
import com.galrania.sharesdk.media.MediaObject;
import com.galrania.sharesdk.media.ShareType;
import com.galrania.sharesdk.util.DensityUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QqPlatform extends Platform {

	private Tencent tencent;
	private QQShare qqShare;
	public static final String TAG = QqPlatform.class.getSimpleName();

	public QqPlatform(Context context) {
		super(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		config.getLogger().info(TAG, "onActivityResult");
		// Forwarding lets the SDK deliver the share result to the listener that was passed to
		// shareToQQ.
		tencent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int getIconRes() {
		return R.drawable.share_qq;
	}	

	@Override
	protected boolean needsRefresh() {
		return DensityUtil.isAppInstalled(context, "com.tencent.mobileqq");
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
		//初始化
		tencent = Tencent.createInstance(platformInfo.getAppId(), context);
		// QQShare is built from the token of the instance created just above, so these two steps
		// must stay in this order.
		qqShare = new QQShare(context, tencent.getQQToken());
	}
	
	/**
	 * Each result is logged under the platform name and then reported to shareCallback. Errors
	 * become a Throwable with a fixed message, so the SDK's error detail appears only in the log.
	 */
	IUiListener listener = new IUiListener() {
		
		@Override
		public void onError(UiError error) {
			config.getLogger().error(getPlatformName(), error.errorDetail);
			shareCallback.onError(new Throwable("分享失败"));
		}
		
		@Override
		public void onComplete(Object response) {
			config.getLogger().info(getPlatformName(),"onComplete()");
			shareCallback.onSuccess();
		}
		
		@Override
		public void onCancel() {
			config.getLogger().info(getPlatformName(),"onCancel()");
			shareCallback.onCancel();
		}
	};

	private Bundle buildBundle(ShareType type){
		Bundle params = null;
		switch (type) {
		case TEXT_IMAGE:
			params = this.buildTextImageBundle();
			break;
		case IMAGE:
			params = this.buildImageBundle();
			break;
		case TEXT:
			params = this.buildTextBundle();
			break;
		default:
			break;
		}
		return params;
	}


	private Bundle buildTextBundle(){
		Bundle params = new Bundle();
		// The default type is a link share. Title and target URL always go in, summary only when
		// content is non-null, and the app name is this app's package name.
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		String appName = context.getApplicationInfo().packageName;
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
		if(shareContent.getContent() != null){
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent.getContent());
		}
		params.putString(QQShare.SHARE_TO_QQ_TITLE, shareContent.getTitle());
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareContent.getUrl());
		return params;
		
	}	
	private Bundle buildImageBundle(){
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
		// Only a local URI is used here, and checkParams lets IMAGE through only when the media is
		// URI-based.
		String imagePath = shareContent.getMediaObject().toMediaUri().toString();
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
		return params;
	}
	
	private Bundle buildTextImageBundle(){
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		String appName = "123";
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
		if(shareContent.getContent() != null){
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent.getContent());
		}
		params.putString(QQShare.SHARE_TO_QQ_TITLE, shareContent.getTitle());
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareContent.getUrl());
		
		MediaObject mediaObject = shareContent.getMediaObject();
		// Media that is both URL-based and URI-based sets both the remote image key and the local
		// image key.
		if (mediaObject != null && mediaObject instanceof BaseMediaObject) {
			if (mediaObject.isUrlMedia()) {
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
						mediaObject.toMediaUrl());
			}	
			if (mediaObject.isUriMedia()) {
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,
						mediaObject.toMediaUri().toString());
			}
		}
		return params;
	}

	@Override
	protected boolean checkParams(ShareType type) {
		// Starts true, so TEXT and TEXT_IMAGE pass unless the title or URL is null, whatever the
		// media is. IMAGE needs non-null media and takes its URI flag as the result. Any other
		// type fails.
		boolean flag = true;
		switch (type) {
		case TEXT_IMAGE:
		case TEXT:
			if(shareContent.getMediaObject() instanceof BaseMediaObject){
				if(shareContent.getTitle()==null || shareContent.getUrl()==null){
					flag = false;
				}
			}else{
				if(shareContent.getTitle()==null || shareContent.getUrl() == null){
					flag = false;
				}
			}
			break;
		case IMAGE:
			MediaObject mediaObj = shareContent.getMediaObject();
			if (mediaObj instanceof BaseMediaObject) {
				flag = mediaObj.isUriMedia();
			}else{
				flag = mediaObj.isUriMedia();
			}
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		tencent.releaseResource();
		tencent = null;
		context = null;
		config = null;
	}

	@Override
	protected String getPlatformKey() {
		return "qq";
	}

	@Override
	protected void onParamsLoaded() {
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = buildBundle(shareContent.getMediaType());
				// qqShare is null until initShare runs. In that case the share is skipped and no
				// callback fires.
				if (qqShare != null) {
					qqShare.shareToQQ(activity, bundle, listener);
				}
			}
		});
	}

	@Override
	protected void loadParams(ShareType type, final ParamLoadCallback callback) {
		callback.loadSuccess();
	}

}
