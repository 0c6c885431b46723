/*
 * Shares a title, summary, link and optional images to QZone through the Tencent SDK. initShare
 * creates the Tencent instance that onActivityResult, onParamsLoaded and onDestroy all use, so it
 * must run first. loadParams reports success at once. onParamsLoaded then builds a Bundle for the
 * content's media type on the main looper and passes it to shareToQzone with the shared listener,
 * which forwards the SDK result to the inherited share callback. onDestroy releases the SDK and
 * nulls the instance, context and config, so none of these methods can run after it.
 */
package com.galrania.sharesdk.platforms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrania.huhacity.R;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.callback.ParamLoadCallback;
import com.galrania.sharesdk.media.BaseMediaObject;
import com.galrania.sharesdk.media.MediaObject;
import com.galrania.sharesdk.media.ShareType;
import com.galrania.sharesdk.util.DensityUtil;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QZonePlatform extends Platform {

	private Tencent tencent;
	public static final String TAG = QZonePlatform.class.getSimpleName();
	
	public QZonePlatform(Context context) {
		super(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passing the result on lets the SDK deliver it to the listener given to shareToQzone.
		tencent.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	protected int getIconRes() {
		return R.drawable.share_qzone;
	}

	@Override
	protected boolean needsRefresh() {
		// Returns true when either of the two client packages is installed.
		return DensityUtil.isAppInstalled(context, "com.tencent.mobileqq")||DensityUtil.isAppInstalled(context,"com.qzone");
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
		tencent = Tencent.createInstance(platformInfo.getAppId(), context);
	}
	
	
	/**
	 * One listener serves every share from this instance. Each result is logged under the platform
	 * name and then reported to shareCallback, with errors wrapped in a Throwable that has a fixed
	 * message.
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
		// Any type other than these three leaves params null, and that null Bundle is what reaches
		// shareToQzone.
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
		params.putString("summary", shareContent.getContent());
		params.putString("title", shareContent.getTitle());
		// This put replaces the summary set two lines above. Empty or null content falls back to
		// the title: content "" and title "Hi" give the summary "Hi".
		params.putString("summary", TextUtils.isEmpty(shareContent.getContent())?shareContent.getTitle():shareContent.getContent());
		params.putString("targetUrl", shareContent.getUrl());
		return params;
		
	}	
	private Bundle buildImageBundle(){
		Bundle params = new Bundle();
		params.putInt("req_type", 5);
		// Needs non-null media with a URI. The local path is sent as a string.
		String imagePath = shareContent.getMediaObject().toMediaUri().toString();
		params.putString("imageLocalUrl", imagePath);
		return params;
	}
	
	private Bundle buildTextImageBundle(){
		ArrayList<String> mediaArray;
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		String appName = context.getApplicationInfo().packageName;
		params.putString("appName", appName);
		if (shareContent.getContent() != null) {
			params.putString("summary",
					shareContent.getContent());
		}
		params.putString("title", shareContent.getTitle());
		params.putString("targetUrl",
				shareContent.getUrl());
		MediaObject mediaObject = shareContent.getMediaObject();
		// The list holds zero, one or two entries: a URL, a URI, or both when the media reports
		// both. Media that is not a BaseMediaObject still puts an empty list under imageUrl.
		if (mediaObject != null) {
			mediaArray = new ArrayList<String>();
			if (mediaObject instanceof BaseMediaObject) {
				if (mediaObject.isUrlMedia()) {
					mediaArray.add(mediaObject.toMediaUrl());
				}
				if (mediaObject.isUriMedia()) {
					mediaArray.add(mediaObject.toMediaUri().toString());
				}
			}
			params.putStringArrayList("imageUrl",
					mediaArray);
		}
		return params;
	}

	@Override
	protected void onDestroy() {
		tencent.releaseResource();
		tencent = null;
		context = null;
		config = null;
	}

	@Override
	protected boolean checkParams(ShareType type) {
		// Only TEXT and TEXT_IMAGE pass, and only with a title and a URL; TEXT_IMAGE also needs BaseMediaObject media.
		// IMAGE is always rejected.
		boolean flag = false;
		switch (type) {
		case TEXT_IMAGE:
		case TEXT:
			if(type == ShareType.TEXT || shareContent.getMediaObject() instanceof BaseMediaObject){
				if(shareContent.getTitle()!=null && shareContent.getUrl()!=null){
					flag = true;
				}
			}
			break;
		default:
			break;
		}
		return flag;
	}

	@Override
	protected String getPlatformKey() {
		return "qzone";
	}

	@Override
	protected void onParamsLoaded() {
		// Posting makes the SDK call run on the main looper whatever thread calls this. The Bundle
		// is built inside the Runnable, so it reflects shareContent at the moment the Runnable
		// runs.
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = buildBundle(shareContent.getMediaType());
				tencent.shareToQzone(activity, bundle, listener);
			}
		});
	}

	@Override
	protected void loadParams(ShareType type, final ParamLoadCallback callback) {
		callback.loadSuccess();
	}
}
