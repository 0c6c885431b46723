/*
 * Shows one web page in a WebView inside a toolbar activity and lets the user share it. init reads
 * a page address or page id from the intent, configures the WebView, registers a JavaScript bridge
 * and loads the page. The WebViewClient then drives a loading overlay that becomes a tap-to-reload
 * error panel when a load fails. Sharing starts from the menu or from page script: some pages
 * first fetch a share link from the server, others share the current page directly, and some
 * successful shares are reported back with the user id.
 */
package com.galrania.huhacity.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.orhanobut.logger.Logger;
import com.galrania.common.AppConfig;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.JsShareBridge;
import com.galrania.huhacity.tools.ShareHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.widgets.LoadView;
import com.galrania.huhacity.widgets.MyWebView;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.ShareSDK;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;

public class WebActivity extends ToolBarActivity implements MyWebView.WebViewListener {

    /**
     * These fields are filled by WebActivity$$ViewBinder, which assigns them directly, so they
     * cannot be private; vMarkContainer is the overlay that holds the spinner, message and error
     * icon.
     */
    @Bind(R.id.wb_browse)
    MyWebView wbBrowse;
    @Bind(R.id.rl_mark)
    View vMarkContainer;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    @Bind(R.id.progressbar)
    LoadView pbProgress;
    @Bind(R.id.iv_load_err)
    ImageView ivError;
    private String mUrl;
    /**
     * When set, webId takes precedence over mUrl as the source of the loaded page; mUrl is still
     * the value tested by the share logic.
     */
    protected String webId;
    /**
     * Controls whether the share menu item is added; it defaults to true when the intent has no
     * such extra.
     */
    private boolean showMenu;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_web;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void init(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("web_url");
        webId = getIntent().getStringExtra("web_id");
        showMenu = getIntent().getBooleanExtra("show_web_menu", true);

        // The activity cannot show anything without at least one of the two sources, so it reports
        // an invalid address and closes.
        if (TextUtils.isEmpty(mUrl) && TextUtils.isEmpty(webId)) {
            ToastUtils.show(mContext, R.string.invalid_url);
            finish();
        }
        if (!TextUtils.isEmpty(title))
            setTitle(title);
        // Built-in zoom is enabled here but its on-screen controls are hidden later by
        // setZoomControlVisible, so pinch zoom works without the buttons; password saving and file
        // access are turned off, and JavaScript is required for the bridge below.
        wbBrowse.getSettings().setBuiltInZoomControls(true);
        wbBrowse.getSettings().setUseWideViewPort(true);
        wbBrowse.getSettings().setSavePassword(false);
        wbBrowse.getSettings().setAllowFileAccess(false);
        wbBrowse.getSettings().setJavaScriptEnabled(true);
        // Page script reaches these methods as huha_ad_action.share(...). The bridge calls them
        // off the main thread, so each one passes its work to TaskHelper.autoPost instead of
        // touching views or starting requests directly.
        wbBrowse.addJavascriptInterface(new JsShareBridge(mContext) {
            @JavascriptInterface
            @Override
            public void share(boolean requestUrl, final String type, final String title, final String content, final String imgUrl, final boolean needCallback) {
                // With requestUrl true, the page supplies the share text, image and type, and only
                // the link comes from the server. With requestUrl false, the same fallback as the
                // one-argument overload runs.
                if (requestUrl)
                    TaskHelper.autoPost(new Runnable() {
                        @Override
                        public void run() {
                            requestShareUrl(type, title, content, imgUrl, needCallback);
                        }
                    });
                else
                    TaskHelper.autoPost(new Runnable() {
                        @Override
                        public void run() {
                            if (mUrl != null && mUrl.contains("doubleEleven"))
                                requestShareUrl(ActivityType.DOUBLE_ELEVEN, false);
                            else
                                doOtherShare();
                        }
                    });
            }

            @JavascriptInterface
            @Override
            public void share(boolean needCallback) {
                TaskHelper.autoPost(new Runnable() {
                    @Override
                    public void run() {
                        if (mUrl != null && mUrl.contains("doubleEleven"))
                            requestShareUrl(ActivityType.DOUBLE_ELEVEN, false);
                        else
                            doOtherShare();
                    }
                });
            }
        }, "huha_ad_action");
        wbBrowse.setZoomControlVisible(View.GONE);
        wbBrowse.setWebViewClient(wvc);
        wbBrowse.getSettings().getUserAgentString();
        wbBrowse.setWebViewListener(this);
        // Example: with webId "42", the page loaded is AppConfig.customPageUrl formatted with
        // "42", and mUrl is not used for loading.
        if (TextUtils.isEmpty(webId)) {
            Logger.d("url=" + mUrl);
            wbBrowse.loadUrl(mUrl);
        } else {
            Logger.d("url=" + String.format(AppConfig.customPageUrl, webId));
            wbBrowse.loadUrl(String.format(AppConfig.customPageUrl, webId));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // SHOW_AS_ACTION_ALWAYS places the share icon directly on the toolbar rather than in the
        // overflow menu.
        if (showMenu) {
            MenuItem share = menu.add(0, R.id.share, 0, R.string.share);
            share.setIcon(R.drawable.ic_merchant_detail_menu_share_bg_trans);
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint({"JavascriptInterface", "JavascriptInterface"})
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // Share dispatch by the address passed in the intent: pages containing "doubleEleven"
        // fetch a server share link. Pages on the two listed hosts are asked to run their own
        // shareAndroid() script, which is expected to call back through the huha_ad_action bridge.
        // Every other page is shared as is through doOtherShare.
        if (item.getItemId() == R.id.share) {
            if (mUrl != null && mUrl.contains("doubleEleven"))
                requestShareUrl(ActivityType.DOUBLE_ELEVEN, false);
            else if (mUrl != null && mUrl.contains("h5.citylife.example"))
                wbBrowse.loadUrl("javascript:shareAndroid()");
            else if (mUrl != null && mUrl.contains("http://192.168.1.174/"))
                wbBrowse.loadUrl("javascript:shareAndroid()");
            else
                doOtherShare();
        } else if (item.getItemId() == android.R.id.home && wbBrowse.canGoBack()) {
            wbBrowse.goBack();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Every link is loaded in this same WebView, because shouldOverrideUrlLoading returns true
     * after loading it. loadFailed carries an error from onReceivedError to the onPageFinished of
     * the same load, and onPageStarted resets it for the next load.
     */
    WebViewClient wvc = new WebViewClient() {
        boolean loadFailed;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            wbBrowse.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap fav) {
            // The WebView is made visible again here because a failed load hides it in hideLoadUI;
            // a reload from the error panel brings it back.
            loadFailed = false;
            wbBrowse.setVisibility(View.VISIBLE);
            showLoadUI(false);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadFailed = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Skipped while the activity is closing, since the bound views are about to be
            // released.
            if (isFinishing())
                return;
            hideLoadUI(loadFailed);
        }
    };

    /**
     * In the loading state the message is INVISIBLE rather than GONE, so it keeps its space in the
     * overlay. In the failed state the spinner animation is paused as well as hidden.
     */
    final void showLoadUI(boolean loadFailed) {
        if (vMarkContainer.getVisibility() != View.VISIBLE)
            vMarkContainer.setVisibility(View.VISIBLE);
        if (loadFailed) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("加载数据失败,点击重试!");
            pbProgress.setVisibility(View.GONE);
            pbProgress.pauseLoad();
            ivError.setVisibility(View.VISIBLE);
        } else {
            tvMessage.setVisibility(View.INVISIBLE);
            pbProgress.setVisibility(View.VISIBLE);
            pbProgress.startLoad();
            ivError.setVisibility(View.GONE);
        }
    }

    /**
     * A successful load removes the whole overlay. A failed load keeps the overlay with the
     * message and error icon and hides the WebView behind it. In both cases the spinner is
     * stopped.
     */
    final void hideLoadUI(boolean loadFailed) {
        if (loadFailed) {
            vMarkContainer.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("加载数据失败,点击重试!");
            ivError.setVisibility(View.VISIBLE);
            wbBrowse.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.INVISIBLE);
            ivError.setVisibility(View.GONE);
            vMarkContainer.setVisibility(View.GONE);
        }
        pbProgress.pauseLoad();
        pbProgress.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedTitle(WebView v, String title) {
        // The page title is used only when the intent carried no "title" extra at all. An extra
        // that is present but empty stops init from setting a title and also stops the page title
        // from being shown.
        if (!getIntent().hasExtra("title") && !StringUtils.isEmpty(title))
            setTitle(title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onBackPressed() {
        if (wbBrowse.canGoBack()) {
            wbBrowse.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is emptied and destroyed before the activity's own teardown. Any exception
        // from destroy is only logged, so super.onDestroy still runs, and the field is nulled so
        // no later callback reaches the destroyed view.
        if (wbBrowse != null) {
            wbBrowse.removeAllViews();
            try {
                wbBrowse.destroy();
            } catch (Throwable e) {
                Logger.d(e.getMessage());
            }
            wbBrowse = null;
        }
        super.onDestroy();
    }

    /**
     * Base for the share callbacks in this class. Errors and cancellations are moved to the UI
     * thread with runOnUiThread before a toast is shown, and each subclass supplies only
     * onSuccess.
     */
    private abstract class ShareActionListener implements Platform.PlatformActionListener {
        @Override
        public void onError(final Throwable throwable) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(mContext, throwable.getMessage());
                }
            });
        }

        @Override
        public void onCancel() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(mContext, R.string.toast_share_cancel);
                }
            });
        }
    }

    /**
     * Posts the share type, plus the user id for non-guest users, to the share-link endpoint. The
     * returned link is combined with the page-supplied title, text and image. onFinished dismisses
     * the progress dialog shown here after either success or error.
     */
    private void requestShareUrl(final String type, final String title, final String content, final String imgUrl, final boolean needCallback) {
        showProgressDialog();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams("http://buz.citylife.example/citybuz/general/getshareurl");
        UserEntity ue = HuhaApp.get(mContext).getUserEntity();
        if (!ue.isGuest())
            params.addBodyParameter("userid", ue.getUserid());
        params.addBodyParameter("type", type);
        HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {

            @Override
            public void onSuccess(BaseType<String> result) {
                final String shareUrl = result.getObject();
                final ShareContent shareContent = new ShareContent(content);
                shareContent.setTitle(title);
                shareContent.setMedia(new ImageMediaObject(imgUrl));
                shareContent.setLink(shareUrl);
                ShareHelper.share(mContext, wbBrowse, shareContent, null, new ShareActionListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.show(mContext, "分享成功");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When the page asked for a callback, the successful share is
                                // reported with the same type string that was used to fetch the
                                // link.
                                if (needCallback)
                                    doActivityTypeCallback(type);
                            }
                        });
                        ShareHelper.dismissShare();
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.d(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * The user id is sent under the parameter name "id" here, while the other report calls use
     * "userid". cancelRequest runs before the new call's handle is stored in mPost.
     */
    private void doActivityTypeCallback(String type) {
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
                "http://buz.citylife.example/citybuz/general/shareSuccessBack");
        UserEntity ue = HuhaApp.get(mContext).getUserEntity();
        params.addBodyParameter("id", ue.getUserid());
        params.addBodyParameter("type", type);

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {

            @Override
            public void onSuccess(BaseType<String> result) {
                Logger.i("doPostData", "onSuccess");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.d("doPostData", "onError" + ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Fetches a share link in the same way as the five-argument overload, but the share content is
     * fixed per type. Only ActivityType.DOUBLE_ELEVEN is handled in onSuccess; for any other type
     * the returned link is ignored.
     */
    private void requestShareUrl(final String type, final boolean needCallback) {
        showProgressDialog();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams("http://buz.citylife.example/citybuz/general/getshareurl");
        UserEntity ue = HuhaApp.get(mContext).getUserEntity();
        if (!ue.isGuest())
            params.addBodyParameter("userid", ue.getUserid());
        params.addBodyParameter("type", type);
        HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {

            @Override
            public void onSuccess(BaseType<String> result) {
                final String shareUrl = result.getObject();

                switch (type) {
                    case ActivityType.DOUBLE_ELEVEN:
                        doDoubleElevenShare(shareUrl);
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.d(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Shares the fixed double-eleven text, title and image with the server-issued link. After a
     * successful share it reports the share to the activity's chance endpoint for the current
     * user.
     */
    private void doDoubleElevenShare(final String shareUrl) {
        final ShareContent shareContent = new ShareContent(getString(R.string.share_11_11_content));
        shareContent.setTitle(getString(R.string.share_11_11_title));
        shareContent.setMedia(new ImageMediaObject("http://buz.citylife.example/citybuz/activity/doubleEleven/images/double_eleven.jpg"));
        shareContent.setLink(shareUrl);

        ShareHelper.share(mContext, wbBrowse, shareContent, null, new ShareActionListener() {
            @Override
            public void onSuccess() {
                ToastUtils.show(mContext, "分享成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doActivityCallback("http://buz.citylife.example/citybuz/doubleeleven/sharegetchance");
                    }
                });
                ShareHelper.dismissShare();
            }
        });
    }

    /**
     * Posts only the user id to the given endpoint, and the result is only logged. cancelRequest
     * runs first, before the new handle replaces mPost.
     */
    final void doActivityCallback(String url) {
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(url);
        UserEntity ue = HuhaApp.get(mContext).getUserEntity();
        params.addBodyParameter("userid", ue.getUserid());

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {

            @Override
            public void onSuccess(BaseType<String> result) {
                Logger.i("doPostData", "onSuccess");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.d("doPostData", "onError" + ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The shared link carries the current user id as a query parameter, and a successful share is
     * reported through doPostData.
     */
    private void doBoCakeShare() {
        final ShareContent shareContent = new ShareContent(getString(R.string.share_bocake_content));
        shareContent.setTitle(getString(R.string.share_bocake_title));
        shareContent.setMedia(new ImageMediaObject(AppConfig.defaultShareImageUrl));
        shareContent.setLink("http://www.citylife.example/tttc/activity-dist/bocake-bobing.html?userId="
                + HuhaApp.get(mContext).getUserEntity().getUserid());

        ShareHelper.share(mContext, wbBrowse, shareContent, null, new ShareActionListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doPostData();
                    }
                });
                ShareHelper.dismissShare();
            }
        });
    }

    /**
     * Reports an activity share for the current user to the v3/public/activityshare path built by
     * AppHelper.buildUrl, with the same cancel-then-store handling of mPost as the other report
     * calls.
     */
    final void doPostData() {
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/public/activityshare"));
        UserEntity ue = HuhaApp.get(mContext).getUserEntity();
        params.addBodyParameter("userid", ue.getUserid());

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {

            @Override
            public void onSuccess(BaseType<String> result) {
                Logger.i("doPostData", "onSuccess");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.d("doPostData", "onError" + ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ShareSDK receives the result first, so results returned by share platforms that open
        // another activity reach the pending share callbacks.
        ShareSDK.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Click handler for the overlay. Reloading restarts the load, and onPageStarted then resets
     * the failure flag and shows the WebView and spinner again.
     */
    @Event(R.id.rl_mark)
    private void onLoadFail(View v) {
        wbBrowse.reload();
    }

    /**
     * Shares whatever page the WebView currently shows, which may differ from mUrl after
     * navigation. The text and image are empty, and only the page title and current address are
     * filled in.
     */
    private void doOtherShare() {
        final ShareContent shareContent = new ShareContent("");
        shareContent.setTitle(wbBrowse.getTitle());
        shareContent.setMedia(new ImageMediaObject(""));
        shareContent.setLink(wbBrowse.getUrl());

        ShareHelper.share(mContext, wbBrowse, shareContent, null, new ShareActionListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(mContext, R.string.toast_share_successful);
                    }
                });
                ShareHelper.dismissShare();
            }
        });
    }

    /**
     * The constant is both the type sent to the server and the key of the switch in
     * requestShareUrl. Its lower-case spelling differs from the "doubleEleven" substring checked
     * in page addresses.
     */
    interface ActivityType {
        String DOUBLE_ELEVEN = "doubleeleven";
    }
}
