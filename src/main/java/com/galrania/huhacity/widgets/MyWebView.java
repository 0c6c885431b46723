/*
 * WebView that installs its own WebChromeClient in each constructor and forwards page-load
 * progress and received titles to an optional WebViewListener. Each callback checks for a null
 * listener, so the listener can be set or cleared at any time. Calling setWebChromeClient
 * elsewhere would replace this client and stop the forwarding.
 */
package com.galrania.huhacity.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把加载进度和网页标题回调给WebViewListener的WebView
 */
public class MyWebView extends WebView {

    private WebViewListener webViewListener;

    public MyWebView(Context context) {
        super(context);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The superclass handling runs first, then the listener is called.
                super.onProgressChanged(view, newProgress);
                if (webViewListener != null) {
                    webViewListener.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webViewListener != null) {
                    webViewListener.onReceivedTitle(view, title);
                }
            }
        });
    }

    public void setWebViewListener(WebViewListener listener) {
        this.webViewListener = listener;
    }

    /**
     * 缩放按钮的显示：View.VISIBLE显示，其他值隐藏；手势缩放不受影响
     */
    public void setZoomControlVisible(int visibility) {
        // Only the on-screen zoom buttons change. Any value other than VISIBLE, including
        // INVISIBLE, hides them.
        getSettings().setDisplayZoomControls(visibility == View.VISIBLE);
    }

    public interface WebViewListener {
        public void onProgressChanged(WebView view, int newProgress);

        public void onReceivedTitle(WebView view, String title);
    }
}
