/*
 * Shares by opening the messaging app's compose screen with text built from the title, content and
 * URL, then infers the result by watching the SMS provider. initShare registers a ContentObserver
 * on the SMS URI and records lastSendTime. When the observer sees an outbox row newer than that
 * time whose body contains the built text, it posts what=1 to sendResultHandler, which reports
 * success. Any other newer row posts what=0, which reports cancel. loadParams may first download
 * remote media to the external cache on a background thread before it signals the callback.
 */
package com.galrania.sharesdk.platforms;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.galrania.huhacity.R;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.callback.ParamLoadCallback;
import com.galrania.sharesdk.media.BaseMediaObject;
import com.galrania.sharesdk.media.MediaObject;
import com.galrania.sharesdk.media.ShareType;
import com.galrania.sharesdk.util.DensityUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class SmsPlatform extends Platform {
	
	public static final String TAG = SmsPlatform.class.getSimpleName();
	
	private long lastSendTime;
	
	private SmsObserver observer;
	
	private Uri imageUri;
	/**
	 * The sent flag lets success be reported only once. After it is set, every later message, even
	 * one with what=1, is reported as a cancel.
	 */
	@SuppressLint("HandlerLeak")
	private Handler sendResultHandler = new Handler(){
		boolean sent = false;
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1 && !sent) {
				sent = true;
				shareCallback.onSuccess();
			} else {
				shareCallback.onCancel();
			}
		}
	};

	public SmsPlatform(Context context) {
		super(context);
	}
	
	private String buildSmsText(){
		if(shareContent==null){
			return null;
		}
		String content = shareContent.getContent();
		String url = shareContent.getUrl();
		String title = shareContent.getTitle();
		StringBuffer sb = new StringBuffer();
		// A null title or URL is appended as the text "null", while null content becomes an empty
		// line. For example, title T, no content and URL u give T, a blank line, then 网址：u.
		sb.append(title).append("\n");
		sb.append(content==null?"":content).append("\n");
		sb.append("网址：").append(url);
		return sb.toString();
	}
	
	@Override
	protected int getIconRes() {
		return R.drawable.share_sms;
	}

	@Override
	protected boolean needsRefresh() {
		return DensityUtil.isAppInstalled(context, "com.android.mms");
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	protected void initShare() {
		observer = new SmsObserver(sendResultHandler, context);
		context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, observer);
		// A send counts only if its date is later than this time, so rows written before initShare
		// are ignored.
		lastSendTime = System.currentTimeMillis();
	}

	@Override
	protected void onDestroy() {
		if(observer!=null){
			// context is cleared only when an observer was registered, so calling onDestroy
			// without initShare leaves it set.
			context.getContentResolver().unregisterContentObserver(observer);
			observer = null;
			context = null;
		}
	}

	@Override
	protected boolean checkParams(ShareType type) {
		boolean flag = false;
		switch (type) {
		case TEXT_IMAGE:
			if(shareContent.getMediaObject() instanceof BaseMediaObject){
				if(shareContent.getTitle()!=null && shareContent.getUrl()!=null){
					flag = true;
				}
			}
			break;
		case IMAGE:
			MediaObject obj = shareContent.getMediaObject();
			if (obj instanceof BaseMediaObject) {
				flag = obj.isUriMedia()||obj.isUrlMedia();
			}
			break;
		case TEXT:
			if(shareContent.getTitle()!=null && shareContent.getUrl()!=null){
				flag = true;
			}
			break;
		default:
			break;
		}
		return flag;
	}

	@Override
	protected String getPlatformKey() {
		return "sms";
	}

	@Override
	protected void onParamsLoaded() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		String sms = buildSmsText();
		intent.putExtra("sms_body", sms);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("compose_mode", false);
		intent.putExtra("exit_on_sent", true);//发送后退出
		// Targets the stock messaging activity by class name. If that activity is absent, the
		// catch falls back to a generic smsto: SENDTO intent with the same extras but no MIME
		// type.
		intent.setClassName("com.android.mms","com.android.mms.ui.ComposeMessageActivity" );
		intent.setType("image/jpeg");
		try{
			context.startActivity(intent);
		}catch (ActivityNotFoundException e) {
			Intent sendToIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			sendToIntent.putExtra("sms_body", sms);
			sendToIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sendToIntent.putExtra("compose_mode", false);
			sendToIntent.putExtra("exit_on_sent", true);//发送后退出
			context.startActivity(sendToIntent);
		}
	}

	@Override
	protected void loadParams(ShareType type, final ParamLoadCallback callback) {
		// The non-URL branches call loadSuccess on the calling thread, while the URL branch calls
		// back from a new thread.
		final MediaObject media = shareContent.getMediaObject();
		if(media!=null){
			if(media.isUriMedia()){
				imageUri = Uri.parse(media.toMediaUri());
				callback.loadSuccess();
			}else if(media.isUrlMedia()){
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							Bitmap bm = BitmapFactory.decodeStream(new URL(media.toMediaUrl()).openStream());
							if (bm != null) {
								// Every download is written to the same temp/shareimage.jpg, so
								// each one replaces the last. If decoding or saving fails,
								// imageUri is left unchanged and loadSuccess is still called.
								File dir = new File(context.getExternalCacheDir()+"/temp/");
								if(!dir.exists()){
									dir.mkdir();
								}
								File f = new File(dir, "shareimage.jpg");
								boolean result = DensityUtil.saveBitmap(DensityUtil.compressBitmap(bm), f, Bitmap.CompressFormat.PNG);
								if(result){
									 imageUri = Uri.fromFile(f);
								 }
							}
							callback.loadSuccess();
						} catch (MalformedURLException e) {
							callback.loadFail(e);
						} catch (IOException e) {
							callback.loadFail(e);
						}
					}
				}).start();
			}else{
				callback.loadSuccess();
			}
		}else{
			callback.loadSuccess();
		}
	}
	
	/**
	 * 监控sms变化的观察者
	 */
	private class SmsObserver extends ContentObserver {
		
		private Context context;
		private Handler handler;

		public SmsObserver(Handler handle, Context contex) {
			super(handle);
			this.context = contex;
			this.handler = handle;
		}

		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Only the first outbox row is read. With no row, body stays null and nothing is
			// posted to the handler.
			Cursor cursor = context.getContentResolver().query(
					Uri.parse("content://sms/outbox"), null, null, null, null);
			long sendTime = 9; // 短信的发送时间
			String body = null;
			if (cursor != null && cursor.moveToFirst()) {
				sendTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("date")));
				body = cursor.getString(cursor.getColumnIndex("body"));
			}
			if(cursor!=null) cursor.close();
			String content = buildSmsText();
			// 如果发送时间更大，说明发送过了
			if (sendTime > lastSendTime && body != null)
			{
				// A match means the user sent this text. A newer row without it, such as a
				// different message sent after the panel opened, is treated as a cancel.
				if(body.contains(content)){
					// 发送成功
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.sendToTarget();
				}else{
					// 不是这一次的短信,说明是之前的，这次是取消了
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.sendToTarget();
				}
			}
		}
	}

}
