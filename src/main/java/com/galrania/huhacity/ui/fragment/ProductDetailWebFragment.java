/*
 * Shows a product's custom detail page in a web view inside the product detail pager. init reads
 * the product id from the arguments, configures the view and loads the page URL built from
 * AppConfig.customPageUrl and that id. updateData reloads the page only on a forced refresh,
 * deferring through a one-shot callback until init has finished.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.galrania.common.AppConfig;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ProductViewPagerFragment;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.widgets.MyWebView;

public class ProductDetailWebFragment extends ProductViewPagerFragment {

    private String productId;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_product_detail_web;
    }

    @Bind(R.id.web_view_detail)
    MyWebView webView;

    /**
     * Loading the URL in the same view and returning true keeps link navigation inside this
     * fragment's web view instead of passing it to another app.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            webView.loadUrl(url);
            return true;
        }
    };

    @Override
    protected void init(View view, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle.containsKey("key_product_id")) productId = bundle.getString("key_product_id");

        final WebSettings settings = webView.getSettings();

        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);


        // This call comes after the disable above, so built-in zoom ends up on, while the wide
        // viewport lets the page set its own width; the zoom controls are hidden just below.
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);

        webView.setZoomControlVisible(View.GONE);

        webView.setWebViewClient(webViewClient);



        webView.loadUrl(String.format(AppConfig.customPageUrl, productId));
    }

    @Override
    public void updateData(boolean isForceRefresh) {

        if (isForceRefresh) {
            if (isInitFinish()) {
                webView.loadUrl(String.format(AppConfig.customPageUrl, productId));
            } else {
                // The callback clears itself once it has loaded the page, so a deferred reload
                // happens only once.
                setInitFinishCallback(new ViewPagerFragment.InitFinishCallback() {
                    @Override
                    public void initFinish() {

                        webView.loadUrl(String.format(AppConfig.customPageUrl, productId));
                        setInitFinishCallback(null);
                    }
                });
            }
        }
    }

    public static ProductViewPagerFragment newInstance(Bundle bundle) {
        ProductDetailWebFragment fragment = new ProductDetailWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showFragmentUIVisibility(boolean isShow) {
        // Hides only the web view itself; the loaded page is kept.
        webView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
