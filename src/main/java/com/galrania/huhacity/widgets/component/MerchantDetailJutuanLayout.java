/*
 * Shows one MerchantDetail_JutuanEntity as a card and handles its taps. setData stores the entity
 * in mEntity and fills the title, picture, fee or activity-type text, countdown, caption and
 * joined count. Every tap arrives at onClick: a tap on the card opens TeamDetailActivity, the
 * share icon starts a share, and the join/discuss text opens the tribe chat, asks a guest to log
 * in, or posts a join request. A successful join changes mEntity and redraws the button and count.
 * mPost holds the pending join request, which is cancelled before a new join and on detach.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_JutuanEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.SFProgressDialog;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.LoginActivity;
import com.galrania.huhacity.ui.activity.TeamDetailActivity;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;
import com.galrania.im.LoginHelper;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import org.xutils.common.Callback;

public class MerchantDetailJutuanLayout extends AutoRelativeLayout implements View.OnClickListener {
    @Bind(R.id.img_icon)
    ImageView mImgIcon;
    @Bind(R.id.txt_unit_or_activity_type)
    TextView mTxtUnitOrType;
    @Bind(R.id.txt_group_money)
    TextView mTxtGroupMoney;
    @Bind(R.id.txt_caption)
    TextView mTxtCaption;
    @Bind(R.id.txt_title)
    TextView mTxtTitle;
    @Bind(R.id.txt_count_down_time)
    TextView mTxtCountDownTime;
    @Bind(R.id.txt_joined_count)
    TextView mTxtJoinedCount;
    @Bind(R.id.txt_join_or_discuss)
    TextView mTxtJoinDiscuss;

    /**
     * Stays null until setData gets a non-null entity; each click path checks it before use.
     */
    private MerchantDetail_JutuanEntity mEntity;
    /**
     * The join request in flight, kept so it can be cancelled.
     */
    private Callback.Cancelable mPost;

    /**
     * setData writes the countdown text once from getResttime, and nothing in this class refreshes
     * it afterwards.
     */
    public TextView getTxtCountDownTime() {
        return mTxtCountDownTime;
    }

    public MerchantDetailJutuanLayout(Context context) {
        this(context, null);
    }

    public MerchantDetailJutuanLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MerchantDetailJutuanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The value 20 goes through the auto layout helper's scale before it is used as bottom
        // padding.
        int paddingBottom = com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper.getInstance().scale(20, false, false);
        setPadding(0, 0, 0, paddingBottom);
        // Inflation has to come before ButterKnife.bind, which looks up the child views it just
        // added.
        inflate(getContext(), R.layout.layout_merchant_detail_jutuan, this);
        // With the layout as its own listener, a tap outside the two bound views reaches onClick
        // with v == this.
        this.setOnClickListener(this);
        ButterKnife.bind(this);
    }

    public void setData(MerchantDetail_JutuanEntity entity) {
        // A null entity is ignored, so the views and mEntity keep the previous data.
        if (entity == null) {
            return;
        }

        mEntity = entity;

        BitmapHelper.bind(mImgIcon, mEntity.getAggpicture());
        mTxtTitle.setText(mEntity.getAggtitle());
        mTxtJoinDiscuss.setText(mEntity.isJoined() ? R.string.merchant_detail_jutuan_discuss : R.string.merchant_detail_jutuan_join);
        // Resttime is taken as seconds and widened with 1000L before multiplying; for example
        // 90061 becomes 90061000 ms, shown as "1天 01:01:01".
        mTxtCountDownTime.setText(getResources().getString(R.string.merchant_detail_jutuan_count_down_time, getFormatTime(entity.getResttime() * 1000L)));

        // Aggtype 1 shows a price: with an empty fee the amount is hidden and the negotiable text
        // appears, otherwise the currency unit and the fee cut to five characters, e.g.
        // "123456.78" becomes "12345...". Aggtype 2 always hides the amount and picks its text
        // from activityfeestatus 1, 2 or 3. Any other status or type leaves those views as the
        // last call set them.
        if (entity.getAggtype() == 1) {
            if (TextUtils.isEmpty(entity.getActivityfee())) {
                mTxtGroupMoney.setVisibility(GONE);
                mTxtUnitOrType.setText(getResources().getString(R.string.price_negotiable));
            } else {
                mTxtGroupMoney.setVisibility(VISIBLE);
                mTxtUnitOrType.setText(R.string.merchant_detail_rmb);
                String feeText = entity.getActivityfee();
                if (feeText.length() > 5) {
                    feeText = feeText.substring(0, 5) + "...";
                }
                mTxtGroupMoney.setText(feeText);
            }
        } else if (entity.getAggtype() == 2) {
            mTxtGroupMoney.setVisibility(GONE);
            if (entity.getActivityfeestatus() == 1) {
                mTxtUnitOrType.setText(R.string.merchant_detail_jutuan_activity_type_free);
            } else if (entity.getActivityfeestatus() == 2) {
                mTxtUnitOrType.setText(R.string.merchant_detail_jutuan_activity_type_undetermined);
            } else if (entity.getActivityfeestatus() == 3) {
                // The text comes back as HTML font tags and is parsed here so each part keeps its
                // own colour.
                mTxtUnitOrType.setText(Html.fromHtml(formatMoneyText(entity.getActivityfee())));
            }
        }
        String nickname = entity.getNickname();
        if (TextUtils.isEmpty(nickname)) {
            mTxtCaption.setVisibility(View.GONE);
        } else {
            mTxtCaption.setVisibility(View.VISIBLE);
            // A nickname over eight characters is cut to eight plus "...".
            if (nickname.length() > 8) {
                nickname = nickname.substring(0, 8) + "...";
            }
            mTxtCaption.setText(getResources().getString(R.string.merchant_detail_jutuan_caption, nickname));
        }

        // Fills the joined count; the button text it also sets was already written above.
        updateJutuan();
    }

    /**
     * Builds two coloured HTML fragments, a fixed people label in red and the fee text in grey,
     * and returns them joined for Html.fromHtml.
     */
    private String formatMoneyText(String activityfee) {
        String people = getColoredSpanned(getResources().getString(R.string.merchant_detail_jutuan_activity_type_people), "#eb2d23");
        String money = getColoredSpanned(getResources().getString(R.string.merchant_detail_jutuan_activity_type_money, activityfee), "#969696");

        return people + money;
    }

    /**
     * 字符串着色
     *
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }


    /**
     * Redraws the two views that depend on join state, from mEntity alone; it runs after setData
     * and after a successful join.
     */
    private void updateJutuan() {
        mTxtJoinDiscuss.setText(mEntity.isJoined() ? R.string.merchant_detail_jutuan_discuss : R.string.merchant_detail_jutuan_join);
        mTxtJoinedCount.setText(getResources().getString(R.string.merchant_detail_jutuan_join_num, mEntity.getJoinnum()));
    }

    private void joinTeam() {
        // Any earlier join still pending is cancelled first, so only one request can report back.
        cancelRequest();
        // The dialog is dismissed in onFinished.
        final SFProgressDialog progressDialog = SFProgressDialog.show(getContext(), null, getContext().getString(R.string.dialog_attend_team_ing));

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(com.galrania.huhacity.tools.AppHelper.buildUrl("v1/app/joinagglomeration"));
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        params.addBodyParameter("aggid", mEntity.getAggid());
        params.addBodyParameter("tribeid", mEntity == null ? "" : String.valueOf(mEntity.getTribeid()));

        // Kept in mPost so a later join or detach can cancel it.
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onSuccess(BaseType<String> result) {
                handleJoinResult(result);
            }

            // A conflict means the user already joined, and data excess means the team is full.
            // Only the success branch marks the entity joined and adds one to joinnum locally,
            // e.g. 7 becomes 8, without fetching it again.
            public void handleJoinResult(BaseType<String> result) {
                if (result.isConflict()) {
                    ToastUtils.show(getContext(), R.string.toast_attented_team);
                } else {
                    if (result.isDataEscess()) {
                        ToastUtils.show(getContext(), R.string.toast_team_number_is_max);
                    } else {
                        ToastUtils.show(getContext(), R.string.toast_attend_team_sucessful);
                        mEntity.setIsjoin("1");
                        mEntity.setJoinnum(mEntity.getJoinnum() + 1);
                        updateJutuan();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Logs the throwable, then shows the app's standard request error.
                com.orhanobut.logger.Logger.d("ex=" + ex);
                com.galrania.huhacity.tools.AppHelper.showRequestError(getContext(), ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs once the request ends, so the progress dialog closes whether the call
                // succeeded, failed or was cancelled.
                progressDialog.dismiss();
            }
        });

    }

    private void cancelRequest() {
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
    }

    /**
     * A joined user goes to the tribe chat, and nothing happens when the IM kit is unavailable. A
     * guest gets the login prompt, and any other user starts the join request.
     */
    private void joinOrDiscuss() {
        if(mEntity == null){
            return;
        }
        if(mEntity.isJoined()){
            if(LoginHelper.getInstance().getIMKit() == null){
                return;
            }
            com.orhanobut.logger.Logger.d("tribeid() = " + mEntity.getTribeid());
            Intent intent = LoginHelper.getInstance().getIMKit().getTribeChattingActivityIntent(mEntity.getTribeid());
            getContext().startActivity(intent);
        }else{
            // 是否登录
            if (HuhaApp.get(getContext()).getUserEntity().isGuest()) {
                showLoginDialog();
            } else {
                joinTeam();
            }
        }
    }

    public void showLoginDialog(){
        // The cast requires the view to be hosted directly in a FragmentActivity context.
        // Confirming opens LoginActivity and cancelling does nothing.
        AlertDialogHelper.showLoginDialog(getContext(), ((FragmentActivity)(getContext())).getSupportFragmentManager(), new AlertDialogFragment.DialogClickListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                getContext().startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @OnClick({R.id.txt_join_or_discuss, R.id.img_share})
    @Override
    public void onClick(View v) {
        // A tap on the card opens the team detail page with the entity's aggid and productid as
        // extras; it does nothing before setData.
        if (v == this) {
            // 跳转拼团详情页
            if (mEntity != null) {
                Intent intent = new Intent(getContext(), TeamDetailActivity.class);
                intent.putExtra("key_aggid", mEntity.getAggid());
                com.orhanobut.logger.Logger.d("Productid = " + mEntity.getProductid());
                intent.putExtra("key_productid", mEntity.getProductid());
                getContext().startActivity(intent);
            }
        } else {
            // Only the two ids registered by the binder arrive here; other ids fall through.
            switch (v.getId()) {
                case R.id.img_share:
                    //分享
                    share();
                    break;
                case R.id.txt_join_or_discuss:
                    joinOrDiscuss();
                    break;
            }
        }
    }

    /**
     * With no entity, a no-data toast is shown; otherwise the title, the picture (chosen with the
     * activity-type flag) and the fixed "10" value are passed to the share helper.
     */
    private void share(){
        if (mEntity == null){
            ToastUtils.show(getContext(), R.string.share_tips_no_data);
        }else{
            ShareContent shareContent = new ShareContent(getContext().getString(R.string.share_team_content));

            boolean isActivityType = mEntity.getAggtype() == 2;

            shareContent.setTitle(getContext().getString(R.string.share_team_title, mEntity.getAggtitle()));
            shareContent.setMediaObject(new ImageMediaObject(com.galrania.huhacity.tools.AppHelper.defaultIfEmpty(isActivityType, mEntity.getAggpicture())));
            HuhaApp app = HuhaApp.getmApp();
            com.galrania.huhacity.tools.AppHelper.share(getContext(), getRootView(), mEntity.getAggid(), app.getUserEntity().getUserid(), "10", shareContent, new Platform.PlatformActionListener() {
                @Override
                public void onSuccess() {
                    // Results are toasted through runOnUiThread, and only when the context is a
                    // BaseActivity; otherwise the share outcome is not shown.
                    if(getContext() instanceof BaseActivity){
                        ((BaseActivity)getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(getContext(), R.string.toast_share_successful);
                            }
                        });
                    }
                }

                @Override
                public void onError(final Throwable e) {
                    if(getContext() instanceof BaseActivity){
                        ((BaseActivity)getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(getContext(), e.getMessage());
                            }
                        });
                    }
                }

                @Override
                public void onCancel() {

                }
            }, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here keeps a pending join from updating this view or toasting after it leaves
        // the window.
        cancelRequest();
        super.onDetachedFromWindow();
    }

    /**
     * use for count down
     * @param ms 毫秒值
     */
    private String getFormatTime(long ms){
        // 86400000 fits in int, so the divisors don't overflow. For 90061000 ms: day 1, hour
        // 3661000/3600000 = 1, minute 61000/60000 = 1, second 90061 % 60 = 1.
        int day = (int) (ms/(24*60*60*1000));
        int hour = (int) ((ms%(24*60*60*1000))/(60*60*1000));
        int minute = (int)(ms%(60*60*1000)/(60*1000));
        int second = (int)(ms/1000%60);
        // Days are unpadded and may run to any number of digits, while hours, minutes and seconds
        // are always two digits.
        return String.format("%d天 %02d:%02d:%02d", day, hour, minute, second);
    }
}
