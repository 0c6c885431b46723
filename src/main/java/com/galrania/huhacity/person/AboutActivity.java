/*
 * Shows the app version and loads an about page in a WebView, with a toolbar share action.
 * initContent sets up the WebView and attaches a client that hides the page when loading fails and
 * shows it when loading finishes.
 */
package com.galrania.huhacity.person;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galrania.config.AppPaths;
import com.galrania.framework.app.AppUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.ui.MyWebView;
import com.galrania.sharesdk.SimpleShareListener;
import com.galrania.sharesdk.media.ShareContent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about)
public class AboutActivity extends ToolBarActivity {

    @ViewInject(R.id.layout_origin)   View originLayout;
    @ViewInject(R.id.tv_version)      TextView versionText;
    @ViewInject(R.id.wb_browse)       MyWebView webView;

    // 浏览器加载回调
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A failed load hides the WebView and toasts the error description. onPageFinished
            // makes the WebView visible again.
            webView.setVisibility(View.GONE);
            ToastUtils.showText(context, description);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            webView.setVisibility(View.VISIBLE);
        }
    };

    // 分享APP
    private void shareApp() {
        // Shares the app description, titled with the app name, along with the current user's id.
        // Any share error is reported as the target app not being installed.
        ShareContent shareContent = new ShareContent(getString(R.string.huha_common_description));
        shareContent.setTitle(getString(R.string.app_name));
        ApiHelper.share(
                context,
                shareHelper.getShareView(),
                "YOUR_APP_ID",
                HuhaCityApplication.getInstance().getUser().getUserid(),
                "9",
                shareContent,
                new SimpleShareListener() {
                    @Override
                    public void onError(int platform, Throwable throwable) {
                        ToastUtils.showText(context, "未安装相应应用...");
                    }
                }
        );
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initContent(@Nullable Bundle savedInstanceState) {
        // JavaScript, built-in zoom and wide viewport are enabled, but the zoom buttons are
        // hidden. When the page signals a backward action, originLayout is shown.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setZoomControlVisible(View.GONE);
        webView.setWebViewClient(webViewClient);
        // 点击回调
        webView.setWebViewListener(new MyWebView.MyWebViewListener() {
            @Override
            public void handlePageBackwardOptions() {
                originLayout.setVisibility(View.VISIBLE);
            }
        });
        String versionTemplate = getResources().getString(R.string.current_version);
        // The version name is filled into the current_version string template.
        versionText.setText(String.format(versionTemplate, AppUtils.getVersionName(context)));
        // The page address is PAGE_URL_FORMAT filled with ABOUT_US.
        webView.loadUrl(String.format(AppPaths.PAGE_URL_FORMAT, "ABOUT_US"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.share, 0, R.string.share)
                .setIcon(R.drawable.ic_share_white_48)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the share item; other items fall through to the superclass.
        boolean flag = true;
        switch (item.getItemId()) {
            case R.id.share:
                shareApp();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }
}
