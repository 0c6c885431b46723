/*
 * Login screen: shows two login fragments in a tabbed pager and starts third-party sign-in through
 * the WeChat, Weibo or QQ SDKs. Each third-party path shows a progress dialog, obtains an open id,
 * nickname and avatar URL, then ends in thirdPartLogin. That method generates a key pair, sends
 * the public key to the repository and, on success, stores the user with the private key, posts
 * LoginStateEvent and finishes. The WeChat reply arrives over EventBus as WeChatAuthEvent, while
 * QQ and Weibo replies come back through onActivityResult. mTencent, mSsoHandler and mAccessToken
 * carry state from each start method to its later callbacks.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.events.LoginStateEvent;
import com.galrania.huhacity.event.WeChatAuthEvent;
import com.galrania.huhacity.adapters.TabPagerAdapter;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.AccountEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.tools.KeyPairHelper;
import com.galrania.huhacity.tools.PhoneHelper;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.ui.fragment.LoginDefaultFragment;
import com.galrania.huhacity.ui.fragment.LoginPhoneFragment;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录界面
 * 
 * 该页面实现登陆，第三方登录，注册，忘记密码等功能
 * 
 * 
 */
public class LoginActivity extends BaseActivity implements
		TabLayout.OnTabSelectedListener {

	@Bind(R.id.tab_layout)
	TabLayout tabLayout;
	@Bind(R.id.view_pager)
	ViewPager mVpContainer;

	/**
	 * Gets the two fragments in init, labelled in the same order as the login_type_title array.
	 */
	TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager());

	/**
	 * Entry i labels fragment i, so the array needs at least two entries or the loop in init
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private String[] mTitles;

	private List<BaseFragment> mFrags = null;

	private IWXAPI mWxApi;

	/**
	 * Non-null only after a Weibo login has started; onActivityResult forwards results to it only
	 * then.
	 */
	private SsoHandler mSsoHandler;
	/**
	 * Written by SinaAuthListener and read later by sinaInfoRunnable, so the runnable depends on a
	 * completed authorisation.
	 */
	private Oauth2AccessToken mAccessToken;

	private Tencent mTencent;
	/**
	 * Kept as a field so onActivityResult can hand the QQ result data back to the same listener
	 * that login was given.
	 */
	private IUiListener mLoginListener;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_login;
	}

	@Override
	protected void init(@Nullable Bundle savedInstanceState) {

		// The tab strip fills the parent's width, and its height is 64 units passed through
		// AutoLayoutHelper's scaling.
		tabLayout
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, AutoLayoutHelper.getInstance()
								.scale(64, false, true)));

		mTitles = getResources().getStringArray(R.array.login_type_title);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);

		mFrags = new ArrayList<>();
		mFrags.add(0, LoginDefaultFragment.newInstance());
		mFrags.add(1, LoginPhoneFragment.newInstance());

		for (int i = 0; i < mFrags.size(); i++)
			mAdapter.addFragment(mTitles[i], mFrags.get(i));

		// This listener makes the tab indicator follow swipes, and onTabSelected makes the pager
		// follow tab taps, so both stay in step.
		mVpContainer.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		mVpContainer.setAdapter(mAdapter);
		tabLayout.setupWithViewPager(mVpContainer);
		tabLayout.addOnTabSelectedListener(this);
		mVpContainer.setCurrentItem(0);

		// Registration lets onSubscribe receive WeChatAuthEvent; the matching unregister is in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	@OnClick({ R.id.close, R.id.tv_retake_pwd, R.id.tv_register,
			R.id.tv_login_with_sina, R.id.tv_login_with_weichat,
			R.id.tv_login_with_qq })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.tv_retake_pwd:
			// 重置密码
			startActivity(new Intent(mContext, RetakePwdActivity.class));
			break;
		case R.id.tv_register:
			// 注册
			startActivity(new Intent(mContext, RegisterActivity.class));
			break;
		case R.id.tv_login_with_sina:
			// 新浪微博SDK
			loginWithSina();
			break;
		case R.id.tv_login_with_weichat:
			// 微信第三方接口
			loginWithWeichat();
			break;
		case R.id.tv_login_with_qq:
			// 腾讯QQSDK
			loginWithQQ();
			break;
		}
	}

	/**
	 * 使用微信登陆授权
	 */
	private void loginWithWeichat() {
		// When WeChat isn't installed, only a toast is shown and no dialog opens. Otherwise the
		// dialog stays up until onSubscribe handles the reply.
		mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		mWxApi.registerApp("YOUR_WX_APP_ID");
		if (!mWxApi.isWXAppInstalled()) {
			ToastUtils.show(mContext, "当前系统没有安装微信，请尝试其它方式登录吧~");
		} else {
			showProgressDialog();
			SendAuth.Req req = new SendAuth.Req();
			// The user-info scope is what the later sns/userinfo request in dealWithCode relies
			// on; the state value is sent but never checked on return.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			mWxApi.sendReq(req);
		}
	}

	/**
	 * 使用新浪SDK集成登陆授权
	 */
	private void loginWithSina() {
		showProgressDialog();
		AuthInfo authInfo = new AuthInfo(mContext, "YOUR_SINA_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_message_read,direct_message_write");
		mSsoHandler = new SsoHandler(LoginActivity.this, authInfo);
		// The result returns through onActivityResult, then authorizeCallBack, then
		// SinaAuthListener.
		mSsoHandler.authorize(new SinaAuthListener());
	}

	/**
	 * 使用QQ SDK集成登陆授权
	 */
	private void loginWithQQ() {
		showProgressDialog();

		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		/* 发起登录请求 */
		mLoginListener = new IUiListener() {
			@Override
			public void onComplete(Object response) {
				System.out.println("有数据返回..");
				if (response != null) {
					try {
						JSONObject jsonResponse = null;
						if (response instanceof JSONObject)
							jsonResponse = (JSONObject) response;
						if (jsonResponse != null) {
							int ret = jsonResponse.getInt("ret");
							Logger.d("ret=" + ret);
							// Only ret == 0 continues to the user-info request.
							if (ret == 0) {
								String openID = jsonResponse
										.getString("openid");
								String accessToken = jsonResponse
										.getString("access_token");
								String expires = jsonResponse
										.getString("expires_in");
								// Storing the id and token on mTencent lets getQQToken carry them,
								// and lets userInfoListener read getOpenId later.
								mTencent.setOpenId(openID);
								mTencent.setAccessToken(accessToken, expires);

								UserInfo info = new UserInfo(mContext,
										mTencent.getQQToken());
								info.getUserInfo(userInfoListener);
							}
						}

					} catch (Exception e) {
						// Any parse failure, such as a missing "openid" or "expires_in" key, ends
						// here and closes the dialog.
						Logger.d(e.toString(), new Object[0]);
						dismissProgressDialog();
					}
				}
			}

			@Override
			public void onError(UiError e) {
				Logger.d(e.toString(), new Object[0]);
				dismissProgressDialog();
			}

			@Override
			public void onCancel() {
				Logger.d("onCancel", new Object[0]);
				dismissProgressDialog();
			}
		};

		mTencent.login(this, "all", mLoginListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resCode, Intent data) {
		// Only result code 10101 is routed to the QQ SDK's handler.
		if (resCode == 10101)
			Tencent.handleResultData(data, mLoginListener);

		if (mSsoHandler != null)
			mSsoHandler.authorizeCallBack(requestCode, resCode, data);

		super.onActivityResult(requestCode, resCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Cancels the pending WeChat token request, if one was started, so its callback does not
		// run against a destroyed activity.
		if (mPost != null) mPost.cancel();
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Tab taps move the pager with a smooth-scroll animation.
		mVpContainer.setCurrentItem(tab.getPosition(), true);
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSubscribe(WeChatAuthEvent mEvent) {
		// A null event only closes the dialog that loginWithWeichat opened.
		if (mEvent == null) {
			dismissProgressDialog();
			return;
		}

		BaseResp resp = mEvent.getResp();
		// ERR_OK goes on to exchange the code for a token. A user cancel closes the dialog
		// silently, and any other code also shows the SDK's error text.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			dealWithCode(mEvent.getCode());
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			dismissProgressDialog();
			break;
		default:
			dismissProgressDialog();
			ToastUtils.show(mContext, resp.errStr);
			Logger.d("loginDefault with third part with error:" + resp.errStr, new Object[0]);
			break;
		}

	}

	/**
	 * Shared end point of all three providers; type is "wechat", "sina" or "qq". A null or empty
	 * openId returns before any dialog opens. If key generation fails, it returns without sending
	 * a request.
	 */
	private void thirdPartLogin(String openId, String type, String userName,
			String icon) {
		if (StringUtils.isEmpty(openId))
			return;

		showProgressDialog();

		Map<String, String> keys;
		try {
			keys = KeyPairHelper.generateKeys();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return;
		}
		// The private key stays on the device, captured for onData, and only the public key goes
		// to the server.
		final String privateKey = keys.get("private");
		String publicKey = keys.get("public");
		addSubscription(repository
				.loginThird(openId, userName, icon, type, publicKey)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber<UserEntity>(mContext) {
					@Override
					protected void onData(UserEntity entity) {
						entity.setPrivatekey(privateKey);
						HuhaApp.getmApp().login(entity);
						try {
							String cellPhone = entity.getMobilephone();
							// An account row is saved only when the server returned a phone
							// number, stored in PhoneHelper-encoded form. A database failure is
							// logged and the login still completes.
							if (cellPhone != null) {
								AccountEntity accountEntity = new AccountEntity(
										PhoneHelper.encode(cellPhone), entity.getUsericon());
								DBHelper.getInstance().saveOrUpdate(
										accountEntity);
							}
						} catch (DbException e) {
							e.printStackTrace();
						}

						// Tells other subscribers the login succeeded before this screen closes.
						EventBus.getDefault().post(new LoginStateEvent(0));
						finish();
					}

					@Override
					protected void onErrorMessage(String message) {
						ToastUtils.show(mContext, message);
					}

					@Override
					protected void onResultNull() {
						ToastUtils.show(mContext, R.string.login_message_9);
					}

					@Override
					protected String getServerErrorMessage() {
						return getString(R.string.toast_login_fail);
					}

					@Override
					protected void onFinish() {
						// Closes the dialog this method opened, whichever way the request ends.
						dismissProgressDialog();
					}
				}));
	}

	/**
	 * Receives the Weibo authorisation result forwarded by onActivityResult.
	 */
	class SinaAuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// With a valid session, the profile fetch runs on TaskHelper; otherwise the dialog is
			// closed.
			if (mAccessToken.isSessionValid())
				TaskHelper.post(sinaInfoRunnable);
			else {
				values.getString("code", "");
				dismissProgressDialog();
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			dismissProgressDialog();
		}

		@Override
		public void onCancel() {
			dismissProgressDialog();
		}
	}

	/**
	 * Exchanges a WeChat authorisation code in two GET requests. The first request returns openid
	 * and access_token, and the second uses both to fetch the nickname and avatar for
	 * thirdPartLogin. Only the first request is held in mPost.
	 */
	private void dealWithCode(String code) {
		StringBuilder builder = new StringBuilder(
				"https://api.weixin.qq.com/sns/oauth2/access_token?");
		builder.append("appid=" + "YOUR_WX_APP_ID");
		builder.append("&secret=YOUR_WX_APP_SECRET");
		builder.append("&code=" + code);
		builder.append("&grant_type=authorization_code");

		mPost = HttpHelper.get(new RequestParams(builder.toString()),
				new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						handleAccessTokenResponse(result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						dismissProgressDialog();
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
						dismissProgressDialog();
					}

					@Override
					public void onFinished() {
					}

					public void handleAccessTokenResponse(String result) {
						try {
							JSONObject json = new JSONObject(result);
							String openId = json.getString("openid");
							String accessToken = json.getString("access_token");
							StringBuilder builder = new StringBuilder(
									"https://api.weixin.qq.com/sns/userinfo?");
							builder.append("access_token=" + accessToken + "&");
							builder.append("openid=" + openId);

							HttpHelper.get(
									new RequestParams(builder.toString()),
									new Callback.CommonCallback<String>() {
										@Override
										public void onSuccess(String result) {
											handleUserInfoResponse(result);
										}

										@Override
										public void onError(Throwable ex,
												boolean isOnCallback) {
											dismissProgressDialog();
										}

										@Override
										public void onCancelled(Callback.CancelledException cex) {
											dismissProgressDialog();
										}

										@Override
										public void onFinished() {

										}

										public void handleUserInfoResponse(
												String result) {
											// The dialog closes here, and thirdPartLogin opens it
											// again for its own request.
											dismissProgressDialog();
											Logger.d("inner" + result);
											try {
												JSONObject json = new JSONObject(
														result);
												String iconURL = json
														.getString("headimgurl");
												String openId = json
														.getString("openid");
												String userName = json
														.getString("nickname");
												thirdPartLogin(openId,
														"wechat", userName,
														iconURL);
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 获取新浪微博用户信息
	 */
	private Runnable sinaInfoRunnable = new Runnable() {
		@Override
		public void run() {
			// The Weibo uid is parsed as a long for UsersAPI.show. A non-numeric uid throws
			// NumberFormatException, which closes the dialog.
			UsersAPI usersAPI = new UsersAPI(mContext, "YOUR_SINA_APP_KEY",
					mAccessToken);
			final String uid = mAccessToken.getUid();
			long userId;
			try {
				userId = Long.parseLong(uid);
				usersAPI.show(userId, new RequestListener() {
					@Override
					public void onComplete(String response) {
						dismissProgressDialog();
						Logger.d(response);
						try {
							JSONObject json = new JSONObject(response);
							System.out.println("json=" + json);
							String userName = json.getString("name");
							String iconURL = json.getString("profile_image_url");

							// The original uid string, not the parsed long, is sent as the open
							// id.
							thirdPartLogin(uid, "sina", userName, iconURL);
						} catch (Exception e) {
							Logger.d(e.toString(), new Object[0]);
						}
						dismissProgressDialog();
					}

					@Override
					public void onWeiboException(WeiboException e) {
						Logger.d(e.getMessage(), new Object[0]);
						dismissProgressDialog();
					}
				});
			} catch (NumberFormatException e) {
				dismissProgressDialog();
				Logger.d(e.toString(), new Object[0]);
			}
		}
	};

	/**
	 * 实现 IUiListener 接口
	 */
	private IUiListener userInfoListener = new IUiListener() {
		// Second QQ step, run only after mLoginListener has stored the open id on mTencent, which
		// onComplete reads.
		@Override
		public void onError(UiError uiError) {
			dismissProgressDialog();
		}

		@Override
		public void onComplete(Object response) {
			dismissProgressDialog();
			if (response != null) {
				try {
					// A response that is not a JSONObject throws ClassCastException, caught below
					// together with missing-key errors.
					JSONObject json = (JSONObject) response;
					System.out.println("json=" + json);

					String userName = json.getString("nickname");
					String iconURL = json.getString("figureurl_qq_2");

					thirdPartLogin(mTencent.getOpenId(), "qq", userName,
							iconURL);
				} catch (Exception e) {
					Logger.d(e.toString(), new Object[0]);
				}
			}

		}

		@Override
		public void onCancel() {
			dismissProgressDialog();
		}
	};

}
