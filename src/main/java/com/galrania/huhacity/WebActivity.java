/*
 * Shows a web page in a MyWebView under the toolbar. initData reads the intent extras, configures
 * the view and loads either "web_url" or, when "web_id" is present, AppPaths.WEB_URL formatted
 * with that id. The WebViewClient keeps links inside the view, hides the mask view once a page
 * finishes and turns the mask into a retry state on error. The listener callback lets the page
 * title replace the toolbar title, and Back walks the page history before closing.
 */
package com.galrania.huhacity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrania.config.AppPaths;
import com.galrania.framework.util.StringUtils;
import com.galrania.framework.util.ToastUtils;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.ui.MyWebView;
import com.galrania.huhacity.ui.WebViewListener;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_web)
public class WebActivity extends ToolBarActivity implements WebViewListener {
    @ViewInject(R.id.wb_browse)
    MyWebView webView;
    @ViewInject(R.id.rl_mark)
    View markView;


    /**
     * Set from the "web_id" extra; when non-empty it wins over "web_url" and the address is built
     * from AppPaths.WEB_URL.
     */
    protected String webId;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("web_url");
        webId = getIntent().getStringExtra("web_id");

        // With neither extra there is nothing to load, so the user gets a toast and the activity
        // is asked to finish.
        if (TextUtils.isEmpty(url)
                && TextUtils.isEmpty(webId)) {
            ToastUtils.show(context, R.string.invalid_url);
            this.finish();
        }

        // Only direct URLs get the passed title; pages opened by id are left to onReceivedTitle.
        if (!TextUtils.isEmpty(url)) {
            setTitle(title);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.setZoomControlVisible(View.GONE);
        webView.setWebViewClient(webViewClient);
        webView.setWebViewListener(this);
        // Example: web_id "42" with web_url also set loads String.format(AppPaths.WEB_URL, "42")
        // and ignores web_url.
        if (TextUtils.isEmpty(webId))
            webView.loadUrl(url);
        else
            webView.loadUrl(String.format(AppPaths.WEB_URL, webId));
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @ViewInject(R.id.tv_message)
    private TextView messageView;
    @ViewInject(R.id.progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.iv_load_err)
    private ImageView loadErrorView;

    /**
     * Shows the loading mask, with the error state or the loading state
     */
    private void showLoadState(boolean showErr) {
        // The page is hidden behind the mask; the error branch swaps the spinner for the tappable
        // error image wired to onLoadFail.
        if (markView.getVisibility() != View.VISIBLE) {
            markView.setVisibility(View.VISIBLE);
        }
        webView.setVisibility(View.GONE);
        if (showErr) {
            messageView.setText("加载数据失败,点击重试!");
            progressBar.setVisibility(View.GONE);
            loadErrorView.setVisibility(View.VISIBLE);
        } else {
            messageView.setText("加载数据中...");
            progressBar.setVisibility(View.VISIBLE);
            loadErrorView.setVisibility(View.GONE);
        }
    }

    @Event(R.id.iv_load_err)
    private void onLoadFail(View v) {
        webView.reload();
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            markView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showLoadState(true);
        }
    };

    @Override
    public void onReceivedTitle(WebView view, String title) {
        boolean showTitle = true;
        if (getIntent().hasExtra("extra")) {
            Bundle extra = getIntent().getExtras();
            showTitle = extra.getBoolean("show_web_title");
        }
        if (showTitle) {
            if (!StringUtils.isEmpty((CharSequence) title))
                setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while there is one and closes the activity only from the
        // first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, any Throwable from destroy is swallowed so
        // teardown cannot crash the activity, and the field is dropped afterward.
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ignored) {
            }
            webView = null;
        }
    }
}
