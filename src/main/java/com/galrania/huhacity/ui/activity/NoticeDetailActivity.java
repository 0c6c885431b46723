/*
 * Shows one notice in the inherited web view, records the visit with the server and offers a share
 * action. init runs the parent setup, reads the title and icon URL from the intent and then posts
 * a click record for the inherited webId. The share menu item builds share content from the app
 * description, the title and the icon image, and hands it to AppHelper.requestAndShare. Share
 * results appear as toasts posted through TaskHelper.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

public class NoticeDetailActivity extends WebActivity {

    /**
     * Title from the "title" extra; when sharing, a null value falls back to the activity title.
     */
    private String title;
    /**
     * Icon URL from the "icon_url" extra; a null value falls back to
     * AppConfig.defaultShareImageUrl.
     */
    private String icon_url;


    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        icon_url = getIntent().getStringExtra("icon_url");
        title = getIntent().getStringExtra("title");
        recode();
    }

    /**
     * 阅读记录
     */
    private void recode() {
        // With an empty id there is nothing to record, so no request is sent.
        if(TextUtils.isEmpty(webId))
            return;
        this.cancelRequest();

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/noticeclick"));
        params.addBodyParameter("targetid", webId);

        UserEntity user = HuhaApp.getmApp().getUserEntity();
        // Guests are recorded without a user id.
        if (!user.isGuest())
            params.addBodyParameter("userid", user.getUserid());

        mPost = HttpHelper.post(params,new HttpHelper.SimpleCallback(){
            @Override
            public void onFinished() {
                // Clears the finished request from mPost.
                cancelRequest();
            }
        });
    }

    /**
     * Empty, so the page's own title does not replace the toolbar title.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; every other item goes to the parent.
        if (item.getItemId() == R.id.share) {

            ShareContent content = new ShareContent(getString(R.string.huha_common_description));
            content.setTitle((title == null) ? (String) getTitle() : title);

            HuhaApp app = HuhaApp.getmApp();
            ImageMediaObject image = new ImageMediaObject(icon_url==null ? AppConfig.defaultShareImageUrl : icon_url);
            content.setMedia(image);
            AppHelper.requestAndShare(mContext, mToolBarHelper.getToolbar(), webId,
                    app.getUserEntity().getUserid(), "6", content,new Platform.PlatformActionListener() {
                        @Override
                        public void onSuccess() {
                            TaskHelper.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(mContext, "分享成功");
                                }
                            });
                        }

                        @Override
                        public void onError(final Throwable throwable) {
                            TaskHelper.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(mContext, throwable.getMessage());
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, null, getSupportFragmentManager());
        } else return super.onOptionsItemSelected(item);
        // Tells the menu system the share item was handled.
        return true;
    }
}
