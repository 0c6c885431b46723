/*
 * Shows the About page in a web view. init configures the view and loads the page. The
 * WebViewClient keeps links inside the same view, hides the view while a page loads, and when
 * loading finishes runs a half-second cross-fade from the fallback layout to the web view. If a
 * load error was reported, the end of the fade shows the fallback layout instead of the web view.
 */
package com.galrania.huhacity.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.common.AppConfig;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.widgets.MyWebView;

import org.xutils.view.annotation.ContentView;

/**
 * 关于我们
 * 
 */
@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

	@Bind(R.id.toolbar)
	Toolbar mToolbar;

	@Bind(R.id.wb_browse)
	MyWebView mWbBrowseView;

	@Bind(R.id.layout_origin)
	View mOriginView;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void init(@Nullable Bundle savedInstanceState) {
		mWbBrowseView.getSettings().setJavaScriptEnabled(true);
		mWbBrowseView.getSettings().setBuiltInZoomControls(true);
		mWbBrowseView.getSettings().setUseWideViewPort(true);

		mWbBrowseView.setZoomControlVisible(View.GONE);
		mWbBrowseView.setWebViewClient(webViewClient);

		mWbBrowseView.setWebViewListener(new MyWebView.WebViewListener() {

			@Override
			public void onReceivedTitle(WebView view, String title) {

			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

			}

		});

		// The page name fills a format argument of AppConfig.CUSTOM_PAGE_URL, so that pattern
		// needs one string placeholder.
		mWbBrowseView.loadUrl(String.format(AppConfig.CUSTOM_PAGE_URL, "ABOUT_US"));
	}

	WebViewClient webViewClient = new WebViewClient() {

		// Set by onReceivedError and never cleared, so one failure keeps the fallback shown for
		// every later page loaded through this client.
		boolean hasLoadError = false;

		// Returning true tells the WebView the host handled the URL; loading it here keeps
		// navigation in this view.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (mWbBrowseView != null) {
				mWbBrowseView.loadUrl(url);
			}
			return true;
		};

		public void onPageStarted(WebView view, String url,
				Bitmap favicon) {
			// Hidden here and made visible again only when the fade ends without a load error.
			view.setVisibility(View.GONE);
		};

		public void onPageFinished(WebView view, String url) {
			// Over 500 ms the value goes from 0 to 1; at the midpoint both views sit at alpha 0.5,
			// with the web view rising and the fallback fading.
			ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.0f);
			animator.setDuration(500);
			animator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (mOriginView != null) {
						mOriginView.setVisibility(hasLoadError ? View.VISIBLE
								: View.GONE);
					}
					if (mWbBrowseView != null) {
						mWbBrowseView.setVisibility(hasLoadError ? View.GONE
								: View.VISIBLE);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float val = (Float) animation.getAnimatedValue();
					if (mContext != null) {
						mWbBrowseView.setAlpha(val);
						mOriginView.setAlpha(1.0f - val);
						mWbBrowseView.requestLayout();
					}
				}
			});
			animator.start();
		};

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			hasLoadError = true;
		};

	};

	@OnClick(R.id.back)
	public void back() {
		finish();
	}

	private void requestData() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The share item is consumed by returning true, so the default handling does not run.
		case R.id.share:
			requestData();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		if (webViewClient != null)
			webViewClient = null;
		super.onDestroy();
	}
}
