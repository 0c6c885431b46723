/*
 * Shows a merchant's introduction page in a WebView and lets a logged-in user follow the merchant,
 * optionally also receiving a voucher. init reads the merchant id, name, logo URL and follow flag
 * from the intent, sets up the title bar and attention button, configures the WebView and
 * registers on EventBus. The WebViewClient wvc switches between the loading or error overlay and
 * the page as loads start, fail and finish. A follow request goes to the server; on success the
 * button updates and an AttentionChangedEvent is posted, while incoming AttentionEvent objects
 * also update the button.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.galrania.common.AppConfig;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.event.AttentionChangedEvent;
import com.galrania.huhacity.event.AttentionEvent;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.dialogs.AttentionMerchantDialogFragment;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.MyWebView;
import com.galrania.huhacity.widgets.component.MerchantDetailTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_merchant_introduce)
public class MerchantIntroduceActivity extends BaseActivity implements MyWebView.WebViewListener
{
    @Bind(R.id.merchant_title_bar) MerchantDetailTitleBar mMerchantTitleBar;
    @Bind(R.id.txt_attention)      CheckedTextView        mTvAttention;
    @Bind(R.id.layout_web_view)    View                   mLayoutWebView;


    @ViewInject(R.id.rl_mark)      View        vMarkContainer;
    @ViewInject(R.id.wb_browse)    MyWebView   wbBrowse;
    @ViewInject(R.id.tv_message)   private TextView    tvMessage;
    @ViewInject(R.id.progressbar)  private ProgressBar pbProgress;
    @ViewInject(R.id.iv_load_err)  private ImageView   ivError;


    private String  mMerchantId      = "";
    private String  mMerchantName    = "";
    private String  mMerchantLogoUrl = "";
    /** true - 已经关注过 */
    private boolean mHasAttention;

    /**
     * Created on the first attention click and reused for later shows.
     */
    private AttentionMerchantDialogFragment mAttentionDialog;


    @Override protected void init(@Nullable Bundle savedInstanceState)
    {
        // A missing extra yields null here, replacing the empty-string defaults above.
        mMerchantId      = getIntent().getStringExtra("key_merchant_id");
        mMerchantName    = getIntent().getStringExtra("key_merchant_name");
        mMerchantLogoUrl = getIntent().getStringExtra("key_merchant_logo_url");
        mHasAttention    = getIntent().getBooleanExtra("key_merchant_has_attention", false);

        if (TextUtils.isEmpty(mMerchantId))
        {
            ToastUtils.show(mContext, R.string.invalid_url);
            finish();
        }

        initToolbar();

        // JavaScript, wide viewport and built-in zoom are on, with the on-screen zoom controls
        // hidden by setZoomControlVisible; password saving and file access are off.
        wbBrowse.getSettings().setJavaScriptEnabled(true);
        wbBrowse.getSettings().setBuiltInZoomControls(true);
        wbBrowse.getSettings().setUseWideViewPort(true);
        wbBrowse.getSettings().setSavePassword(false);
        wbBrowse.getSettings().setAllowFileAccess(false);
        wbBrowse.setZoomControlVisible(View.GONE);
        // wvc drives the overlay and button visibility, while the listener delivers page titles to
        // onReceivedTitle.
        wbBrowse.setWebViewClient(wvc);
        wbBrowse.setWebViewListener(this);

        if (TextUtils.isEmpty(mMerchantId))
        {
            Logger.d("url=" + mMerchantId);
            wbBrowse.loadUrl(mMerchantId);
        }
        else
        {
            // The merchant id is substituted into AppConfig.customPageUrl with String.format to
            // build the page address.
            Logger.d("url=" + String.format(AppConfig.customPageUrl, mMerchantId));
            wbBrowse.loadUrl(String.format(AppConfig.customPageUrl, mMerchantId));
        }

        // Registered at the end of init and unregistered first in onDestroy, so onEvent only
        // receives AttentionEvent while the activity is alive.
        EventBus.getDefault().register(this);
    }


    private void initToolbar()
    {
        // 设置标题栏
        setSupportActionBar(mMerchantTitleBar.getToolbar());
        mMerchantTitleBar.setData(mMerchantId, mMerchantName, mMerchantLogoUrl, mHasAttention, this);
        mMerchantTitleBar.setBackgroundColor(Color.WHITE);
        mMerchantTitleBar.changeToolbarStyle(true);

        // Brings the bottom attention button into line with the follow flag from the intent.
        setTextAttentioned(mHasAttention);
    }


    @OnClick(R.id.txt_attention) public void onClick(View v)
    {
        switch (v.getId())
        {
            // Guests are shown the login dialog; only logged-in users reach the follow dialog.
            case R.id.txt_attention:
                // 如果未登录，提示他登录
                if (HuhaApp.get(mContext).getUserEntity().isGuest()) showLoginDialog();
                else showAttentionDialog();
                break;
        }
    }


    private void showAttentionDialog()
    {
        if (mAttentionDialog == null) mAttentionDialog = new AttentionMerchantDialogFragment();
        mAttentionDialog.show(getSupportFragmentManager(), new AttentionMerchantDialogFragment.OnButtonClickListener()
        {
            @Override public void onButtonClick(boolean isReceiveTicket)
            {
                // The merchant id is read from the intent again rather than from mMerchantId,
                // falling back to an empty string when there is no intent; the dialog's choice
                // becomes the voucher flag.
                String userId = HuhaApp.get(mContext).getUserEntity().getUserid();
                Intent intent = getIntent();
                String merchantId = (intent != null) ? intent.getStringExtra("key_merchant_id") : "";
                attentionMerchant(merchantId, userId, isReceiveTicket);

                mAttentionDialog.dismiss();
            }
        });
    }


    @Event(R.id.iv_load_err) private void onLoadFail(View v)
    {
        // Tapping the error image reloads the page; onPageStarted then switches the overlay back
        // to its loading state.
        wbBrowse.reload();
    }


    /**
     * Hides the page and shows the overlay in either error mode (retry message and error image) or
     * loading mode (loading message and spinner), hiding the other indicator so only one is
     * visible.
     */
    private void showLoadUI(boolean isLoadErr)
    {
        if (vMarkContainer.getVisibility() != View.VISIBLE) vMarkContainer.setVisibility(View.VISIBLE);
        mLayoutWebView.setVisibility(View.GONE);

        if (isLoadErr)
        {
            tvMessage.setText("加载数据失败,点击重试!");
            pbProgress.setVisibility(View.GONE);
            ivError.setVisibility(View.VISIBLE);
        }
        else
        {
            tvMessage.setText("加载数据中...");
            pbProgress.setVisibility(View.VISIBLE);
            ivError.setVisibility(View.GONE);
        }
    }


    @Override public void onReceivedTitle(WebView view, String title)
    {
        // A title passed in the intent takes priority; otherwise any non-empty page title becomes
        // the activity title.
        if (!getIntent().hasExtra("title") && !StringUtils.isEmpty(title)) setTitle(title);
    }


    @Override public void onProgressChanged(WebView view, int newProgress)
    {
    }


    /**
     * 自定义WebView Client
     */
    WebViewClient wvc = new WebViewClient()
    {
        // Set by onReceivedError, read by onPageFinished, and reset by onPageStarted, so one
        // failed page does not mark later loads as failed.
        boolean hasLoadError = false; // 一旦出错则置为true，下个正确的URL需要设置回false


        @Override public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the link in the same view and returning true keeps every link navigation
            // inside this WebView.
            wbBrowse.loadUrl(url);
            return true;
        }


        @Override public void onPageStarted(WebView view, String url, Bitmap facIcon)
        {
            showLoadUI(false);
            hasLoadError = false;
        }


        @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            hasLoadError = true;
        }


        @Override public void onPageFinished(WebView view, String url)
        {
            // On error the overlay stays in error mode; on success it is hidden and the page and
            // attention button are shown, so the button only appears after a load that had no
            // error.
            if (hasLoadError) showLoadUI(hasLoadError); // 出错
            else
            {
                vMarkContainer.setVisibility(View.GONE);
                mLayoutWebView.setVisibility(View.VISIBLE);
                mTvAttention.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * 关注商户，可选择同时领取优惠卷
     */
    private void attentionMerchant(String merchantId, String userId, boolean receiveVoucher)
    {
        // cancelRequest is called before mPost is replaced by the new request; the progress dialog
        // stays up until onFinished.
        cancelRequest();
        showProgressDialog();

        HttpHelper.MyRequestParams params =
                new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/attention"));
        params.addBodyParameter("merchantid", merchantId);
        params.addBodyParameter("userid", userId);
        // The voucher choice is sent as "1" for true and "0" for false.
        params.addBodyParameter("isreceiveticket", receiveVoucher ? "1" : "0");

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>()
        {
            @Override public void onSuccess(BaseType<String> baseType)
            {
                ToastUtils.show(mContext, getString(R.string.merchant_detail_tip_success_attention));
                EventBus.getDefault().post(new AttentionChangedEvent(true)); // 通知其他界面同步关注状态
                // The button switches to the followed state only after the server reports success;
                // onError leaves it unchanged.
                setTextAttentioned(true);
            }


            @Override public void onError(Throwable ex, boolean isOnCallback)
            {
                ToastUtils.show(mContext, getString(R.string.merchant_detail_tip_fail_attention));
            }


            @Override public void onCancelled(Callback.CancelledException cex)
            {
            }


            @Override public void onFinished()
            {
                // Runs after success, error or cancellation, so the progress dialog is closed in
                // each case.
                dismissProgressDialog();
            }
        });
    }


    /**
     * 重置关注文本框状态
     *
     * @param attentioned 已领取/关注为 true
     */
    private void setTextAttentioned(boolean attentioned)
    {
        // When followed, the view is unchecked and disabled so it cannot be tapped again, and
        // shows the received text; when not followed it is checked, enabled and shows the
        // get-voucher text.
        mTvAttention.setChecked(!attentioned);
        mTvAttention.setEnabled(!attentioned);
        mTvAttention.setText(attentioned ? R.string.merchant_detail_attentioned_ticket_geted :
                             R.string.merchant_detail_attention_get_ticket);
    }


    @Override public void onBackPressed()
    {
        // Back steps through WebView history first; the activity finishes only when there is no
        // page left to go back to.
        if (wbBrowse.canGoBack()) wbBrowse.goBack();
        else finish();
    }


    @Override protected void onDestroy()
    {
        EventBus.getDefault().unregister(this);

        if (wbBrowse != null)
        {
            // Child views are removed before destroy, and any Throwable from destroy is swallowed
            // so that super.onDestroy still runs.
            wbBrowse.removeAllViews();

            try
            {
                wbBrowse.destroy();
            }
            catch (Throwable ignored)
            {
            }
            wbBrowse = null;
        }

        super.onDestroy();
    }


    @Subscribe public void onEvent(AttentionEvent event)
    {
        // Null events are ignored; otherwise the button reflects the event's follow state.
        if (event != null) setTextAttentioned(event.isAttentioned());
    }
}
