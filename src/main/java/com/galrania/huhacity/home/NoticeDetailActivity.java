/*
 * Shows a notice page in the WebActivity web view and reads icon_url and title from the intent's
 * "extra" bundle. The click is reported to the server once, at init, for non-empty targetId, with
 * the user id added unless the user is a guest. A share menu item builds share content from the
 * stored title and icon and hands it to ApiHelper.share. The click request is kept so onDestroy
 * can cancel it.
 */
package com.galrania.huhacity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.galrania.common.AppPaths;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.WebActivity;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import org.json.JSONObject;
import org.xutils.common.Callback;

public class NoticeDetailActivity extends WebActivity {
    private String iconUrl;
    private String title;
    Callback.Cancelable request;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // The super call runs first; recordNoticeClick later reads targetId, which comes from
        // WebActivity.
        super.onInit(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("extra");
        iconUrl = bundle.getString("icon_url");
        title = bundle.getString("title");

        recordNoticeClick();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the share action with an icon, always shown in the toolbar.
        menu.add(0, R.id.share, 1, getString(R.string.share))
                .setIcon(R.drawable.ic_share_white_48)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == R.id.share) {
            ShareContent content = new ShareContent(getString(R.string.huha_common_description));
            // Falls back to the activity title when the bundle had no title, and to the default
            // image URL when it had no icon.
            content.setTitle(title == null ? (String) getTitle() : title);
            HuhaCityApplication app = HuhaCityApplication.getInstance();
            content.setMediaObject(new ImageMediaObject(iconUrl == null ? AppPaths.DEFAULT_IMAGE_URL : iconUrl));
            // Shares the web view's current URL for this targetId under the current user's id;
            // success shows a toast and other outcomes are silent.
            ApiHelper.share(context, webHelper.getUrl(), targetId, app.getUser().getUserid(), "6",
                    content, new Callback.CommonCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            ToastUtils.show(context, R.string.share_success);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                        }

                        @Override
                        public void onFinished() {
                        }
                    }, null);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        // Cancels a still-pending click report when the page is closed.
        if (request != null) {
            request.cancel();
            request = null;
        }
        super.onDestroy();
    }

    private void recordNoticeClick() {
        // Empty targetId sends no click report.
        if (!TextUtils.isEmpty(targetId)) {
            HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(ApiHelper.getApiUrl("v1/app/noticeclick"));
            params.addBodyParameter("targetid", targetId);
            UserEntity userinfoEntity = HuhaCityApplication.getInstance().getUser();
            if (!userinfoEntity.isGuset()) {
                params.addBodyParameter("userid", userinfoEntity.getUserid());
            }

            request = HttpHelper.post(params, new Callback.CommonCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject json) {
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    // 不使用网页标题
    @Override
    public void onReceivedTitle(WebView webView, String su) {

    }

}
