/*
 * Shows one jutuan card with its picture, title, price or fee label, nickname caption, countdown
 * and joined count, filled from one of three entity types through setMerchantJutuanData,
 * setProductData or setActivityData. Each setter stores its entity and clears the other two. The
 * later join, discuss, detail and share actions read whichever entity is set, checking merchant,
 * then product, then activity. Tapping the card opens TeamDetailActivity. The join/discuss button
 * opens the tribe chat once joined; otherwise, for a non-guest user, it posts a join request whose
 * success updates the stored entity and refreshes the card through updateJutuan. The pending join
 * request lives in mPost and is cancelled before a new one starts and when the view is detached.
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

import com.orhanobut.logger.Logger;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_JutuanEntity;
import com.galrania.huhacity.datas.entities_v3.TeamJutuanActivityEntity;
import com.galrania.huhacity.datas.entities_v3.TeamJutuanProductEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.SFProgressDialog;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.LoginActivity;
import com.galrania.huhacity.ui.activity.TeamDetailActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;
import com.galrania.im.LoginHelper;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import org.xutils.common.Callback;

public class TeamJutuanComponent extends AutoRelativeLayout implements View.OnClickListener {

    @Bind(R.id.img_icon)
    ImageView mImgIcon;
    @Bind(R.id.txt_unit_or_activity_type)
    TextView  mTxtUnitOrType;
    @Bind(R.id.txt_group_money)
    TextView  mTxtGroupMoney;
    @Bind(R.id.txt_caption)
    TextView  mTxtCaption;
    @Bind(R.id.txt_title)
    TextView  mTxtTitle;

    @Bind(R.id.txt_joined_count)
    TextView    mTxtJoinedCount;
    @Bind(R.id.txt_join_or_discuss)
    TextView    mTxtJoinDiscuss;
    @Bind(R.id.img_share)
    ImageView   mImgShare;
    /**
     * Handle of the latest join post. It is never reset after completion, so cancelRequest checks
     * isCancelled on finished handles too.
     */
    private Callback.Cancelable mPost;

    @Bind(R.id.txt_count_down_time)
    TextView mTxtCountDownTime;

    /**
     * After any setter call at most one of these three is non-null. Until a setter gets a non-null
     * entity all stay null: card and join taps then do nothing, and share shows a no-data toast.
     */
    private MerchantDetail_JutuanEntity    mEntity;
    private TeamJutuanProductEntity        mProductEntity;
    private TeamJutuanActivityEntity       mActivityEntity;

    /**
     * Lets callers rewrite the countdown text after a setter has written its initial value.
     */
    public TextView getTxtCountDownTime() {
        return mTxtCountDownTime;
    }

    public TeamJutuanComponent(Context context) {
        this(context, null);
    }

    public TeamJutuanComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeamJutuanComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        // Bottom padding of 20 design units, scaled for the current screen by AutoLayoutHelper.
        setPadding(0, 0, 0, AutoLayoutHelper.getInstance().scale(20, false, false));

        // The layout must be inflated before ButterKnife.bind below, because binding looks up
        // child ids that exist only after inflation.
        inflate(getContext(), R.layout.layout_merchant_detail_jutuan, this);

        // The card itself is a click target, so onClick can tell a whole-card tap (v == this) from
        // taps on the bound children.
        setOnClickListener(this);
        ButterKnife.bind(this);
    }

    /**
     * A null entity is ignored, leaving the previous content and stored entity in place. The
     * picture height is forced to 300 scaled units and the share icon hidden, since share only
     * handles the merchant entity.
     */
    public void setProductData(TeamJutuanProductEntity entity) {
        if (entity != null) {
            mProductEntity = entity;
            mEntity = null;
            mActivityEntity = null;

            int height = AutoLayoutHelper.getInstance().scale(300, false, false);
            AutoRelativeLayout.LayoutParams params = new AutoRelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            mImgIcon.setLayoutParams(params);
            mImgShare.setVisibility(GONE);

            BitmapHelper.bind(mImgIcon, entity.getAggpicture());
            mTxtTitle.setText(entity.getAggtitle());

            mTxtJoinDiscuss.setText(entity.isJoin()? R.string.merchant_detail_jutuan_discuss : R.string.merchant_detail_jutuan_join);

            // getResttime is multiplied by 1000 because getFormatTime expects milliseconds. A zero
            // or negative remaining time shows a fixed all-zero countdown.
            if (entity.getResttime() > 0) {
                mTxtCountDownTime.setText(getResources().getString(R.string.merchant_detail_jutuan_count_down_time, getFormatTime(entity.getResttime() * 1000)));
            }else {
                mTxtCountDownTime.setText("剩0天 00:00:00");
            }

            // The fee string "-1" means a negotiable price: the amount view is hidden and the unit
            // label shows the negotiable text instead of the currency unit.
            if ("-1".equals(entity.getAggfee())) {
                mTxtGroupMoney.setVisibility(GONE);
                mTxtUnitOrType.setText(getResources().getString(R.string.price_negotiable));
            }else {
                mTxtGroupMoney.setVisibility(VISIBLE);
                mTxtUnitOrType.setText(R.string.merchant_detail_rmb);

                String money = entity.getAggfee();
                // Amounts longer than five characters are cut, e.g. "123456" becomes "12345...".
                if (money.length() > 5) {
                    money = money.substring(0, 5) + "...";
                }

                mTxtGroupMoney.setText(money);
            }

            // A null or empty nickname hides the caption. Names over eight characters are cut to
            // eight plus "...". When the entity is the header, the fixed header text replaces the
            // nickname entirely.
            String nickName = entity.getNickname();
            if (TextUtils.isEmpty(nickName)) {
                mTxtCaption.setVisibility(GONE);
            }else {
                mTxtCaption.setVisibility(VISIBLE);
                if (nickName.length() > 8) {
                    nickName = nickName.substring(0, 8) + "...";
                }

                if (entity.isHeader()) {
                    mTxtCaption.setText(getResources().getString(R.string.merchant_detail_jutuan_is_header));
                }else {
                    mTxtCaption.setText(getResources().getString(R.string.merchant_detail_jutuan_caption, nickName));
                }

            }

            // Writes the joined count, which no earlier step here sets, and sets the button text
            // again from the same entity.
            updateJutuan();
        }
    }

    /**
     * Follows setProductData except for the fee: the amount view is always hidden and the label
     * text depends on the fee status.
     */
    public void setActivityData(TeamJutuanActivityEntity entity) {
        if (entity != null) {
            mActivityEntity = entity;
            mEntity = null;
            mProductEntity = null;

            int height = AutoLayoutHelper.getInstance().scale(300, false, false);
            AutoRelativeLayout.LayoutParams params = new AutoRelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            mImgIcon.setLayoutParams(params);
            mImgShare.setVisibility(GONE);

            BitmapHelper.bind(mImgIcon, entity.getAggpicture());
            mTxtTitle.setText(entity.getAggtitle());

            mTxtJoinDiscuss.setText(entity.isJoin()? R.string.merchant_detail_jutuan_discuss : R.string.merchant_detail_jutuan_join);

            if (entity.getResttime() > 0) {
                mTxtCountDownTime.setText(getResources().getString(R.string.merchant_detail_jutuan_count_down_time, getFormatTime(entity.getResttime() * 1000)));
            }else {
                mTxtCountDownTime.setText("剩0天 00:00:00");
            }

            mTxtGroupMoney.setVisibility(GONE);

            // Statuses 1 and 2 map to fixed strings, and 3 renders coloured HTML around the fee.
            // Any other status leaves the label's previous text untouched.
            if (entity.getActivityfeestatus() == 1) {
                mTxtUnitOrType.setText(R.string.merchant_detail_jutuan_activity_type_free);
            }else if (entity.getActivityfeestatus() == 2) {
                mTxtUnitOrType.setText(R.string.merchant_detail_jutuan_activity_type_undetermined);
            }else if (entity.getActivityfeestatus() == 3) {
                mTxtUnitOrType.setText(Html.fromHtml(formatMoneyText(entity.getAggfee())));
            }

            String nickName = entity.getNickname();
            if (TextUtils.isEmpty(nickName)) {
                mTxtCaption.setVisibility(GONE);
            }else {
                mTxtCaption.setVisibility(VISIBLE);
                if (nickName.length() > 8) {
                    nickName = nickName.substring(0, 8) + "...";
                }

                if (entity.isHeader()) {
                    mTxtCaption.setText(getResources().getString(R.string.merchant_detail_jutuan_is_header));
                }else {
                    mTxtCaption.setText(getResources().getString(R.string.merchant_detail_jutuan_caption, nickName));
                }

            }

            updateJutuan();
        }
    }

    public void setMerchantJutuanData(MerchantDetail_JutuanEntity entity) {
        setMerchantJutuanData(entity, 0, true);
    }

    /**
     * The one-argument form passes 0 and true, which keeps the current picture height and shows
     * the share icon.
     */
    public void setMerchantJutuanData(MerchantDetail_JutuanEntity entity, int iconHeight, boolean needShare) {
        if (entity != null) {
            mEntity = entity;
            mProductEntity = null;
            mActivityEntity = null;

            // An iconHeight of zero or less keeps the current picture height.
            if (iconHeight > 0) {
                int height = AutoLayoutHelper.getInstance().scale(iconHeight, false, false);
                AutoRelativeLayout.LayoutParams params = new AutoRelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
                mImgIcon.setLayoutParams(params);
            }

            mImgShare.setVisibility(needShare ? VISIBLE : GONE);

            BitmapHelper.bind(mImgIcon, mEntity.getAggpicture());
            mTxtTitle.setText(mEntity.getAggtitle());

            mTxtJoinDiscuss.setText(mEntity.isJoined()? R.string.merchant_detail_jutuan_discuss : R.string.merchant_detail_jutuan_join);

            if (entity.getResttime() > 0) {
                mTxtCountDownTime.setText(getResources().getString(R.string.merchant_detail_jutuan_count_down_time, getFormatTime(entity.getResttime() * 1000)));
            }else {
                mTxtCountDownTime.setText("剩0天 00:00:00");
            }

            // Aggtype 1 is priced like a product, with an empty activity fee meaning negotiable.
            // Aggtype 2 uses the fee-status labels like setActivityData. Any other aggtype leaves
            // both money views as they were.
            if (mEntity.getAggtype() == 1) {
                if (TextUtils.isEmpty(mEntity.getActivityfee())) {
                    mTxtGroupMoney.setVisibility(GONE);
                    mTxtUnitOrType.setText(getResources().getString(R.string.price_negotiable));
                }else {
                    mTxtGroupMoney.setVisibility(VISIBLE);
                    mTxtUnitOrType.setText(R.string.merchant_detail_rmb);

                    String money = entity.getActivityfee();
                    if (money.length() > 5) {
                        money = money.substring(0, 5) + "...";
                    }

                    mTxtGroupMoney.setText(money);
                }

            }else if (mEntity.getAggtype() == 2) {
                mTxtGroupMoney.setVisibility(GONE);

                if (mEntity.getActivityfeestatus() == 1) {
                    mTxtUnitOrType.setText(R.string.merchant_detail_jutuan_activity_type_free);
                }else if (mEntity.getActivityfeestatus() == 2) {
                    mTxtUnitOrType.setText(R.string.merchant_detail_jutuan_activity_type_undetermined);
                }else if (mEntity.getActivityfeestatus() == 3) {
                    mTxtUnitOrType.setText(Html.fromHtml(formatMoneyText(entity.getActivityfee())));
                }
            }

            String nickName = entity.getNickname();
            if (TextUtils.isEmpty(nickName)) {
                mTxtCaption.setVisibility(GONE);
            }else {
                mTxtCaption.setVisibility(VISIBLE);
                if (nickName.length() > 8) {
                    nickName = nickName.substring(0, 8) + "...";
                }

                if (entity.isHeader()) {
                    mTxtCaption.setText(getResources().getString(R.string.merchant_detail_jutuan_is_header));
                }else {
                    mTxtCaption.setText(getResources().getString(R.string.merchant_detail_jutuan_caption, nickName));
                }
            }

            updateJutuan();
        }
    }

    /**
     * Builds HTML from the people text and the money text (with the fee inserted), each wrapped in
     * a font tag with its own colour, for the caller to pass to Html.fromHtml. The combined string
     * is also logged.
     */
    private String formatMoneyText(String money) {
        String peoplePart = getColoredSpanned(getResources().getString(R.string.merchant_detail_jutuan_activity_type_people), "#eb2d23");
        String moneyPart = getColoredSpanned(getResources().getString(R.string.merchant_detail_jutuan_activity_type_money, money), "#969696");

        Logger.d("formatMoneyText = " + peoplePart + moneyPart);
        return peoplePart + moneyPart;
    }

    /**
     * The colour is inserted unquoted, e.g. "#969696" with "abc" gives <font
     * color=#969696>abc</font>.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * Refreshes the button text and joined count from whichever entity is set. Both the setters
     * and a successful join call this, so the shown count always follows the entity's current
     * joinnum.
     */
    private void updateJutuan() {
        if (mEntity != null) {
            mTxtJoinDiscuss.setText(mEntity.isJoined()? R.string.merchant_detail_jutuan_discuss : R.string.merchant_detail_jutuan_join);
            mTxtJoinedCount.setText(getResources().getString(R.string.merchant_detail_jutuan_join_num, mEntity.getJoinnum()));
        }else if (mProductEntity != null) {
            mTxtJoinDiscuss.setText(mProductEntity.isJoin()? R.string.merchant_detail_jutuan_discuss : R.string.merchant_detail_jutuan_join);
            mTxtJoinedCount.setText(getResources().getString(R.string.merchant_detail_jutuan_join_num, mProductEntity.getJoinnum()));
        }else if (mActivityEntity != null) {
            mTxtJoinDiscuss.setText(mActivityEntity.isJoin()? R.string.merchant_detail_jutuan_discuss : R.string.merchant_detail_jutuan_join);
            mTxtJoinedCount.setText(getResources().getString(R.string.merchant_detail_jutuan_join_num, mActivityEntity.getJoinnum()));
        }
    }

    private void joinTeam() {
        // Drops any earlier join post so that only one request is outstanding at a time.
        cancelRequest();

        final SFProgressDialog progressDialog = SFProgressDialog.show(getContext(), null, getContext().getString(R.string.dialog_attend_team_ing));

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/joinagglomeration"));
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        // With no entity set, aggid would go out empty and tribeid as "0". joinOrDiscuss only
        // calls checkLoginBeforeJoin inside a branch where an entity is set.
        String aggid = "";
        long tribeid = 0;
        if (mEntity != null) {
            aggid = mEntity.getAggid();
            tribeid = mEntity.getTribeid();
        }else if (mProductEntity != null) {
            aggid = mProductEntity.getAggid();
            tribeid = mProductEntity.getTribeid();
        }else if (mActivityEntity != null) {
            aggid = mActivityEntity.getAggid();
            tribeid = mActivityEntity.getTribeid();
        }

        params.addBodyParameter("aggid", aggid);
        params.addBodyParameter("tribeid", String.valueOf(tribeid));

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onSuccess(BaseType<String> result) {
                handleJoinResult(result);
            }

            public void handleJoinResult(BaseType<String> result) {
                // A conflict result shows the already-joined toast and an excess result shows the
                // team-full toast. Any other result counts as success: the stored entity is marked
                // joined locally and its count raised by one (7 becomes 8) without reloading from
                // the server.
                if (result.isConflict()) {
                    ToastUtils.show(getContext(), R.string.toast_attented_team);
                } else if (result.isDataEscess()) {
                    ToastUtils.show(getContext(), R.string.toast_team_number_is_max);
                } else {
                    ToastUtils.show(getContext(), R.string.toast_attend_team_sucessful);
                    if (mEntity != null) {
                        mEntity.setIsjoin("1");
                        mEntity.setJoinnum(mEntity.getJoinnum()+1);
                    }else if (mProductEntity != null) {
                        mProductEntity.setIsjoin(1);
                        mProductEntity.setJoinnum(mProductEntity.getJoinnum()+1);
                    }else if (mActivityEntity != null) {
                        mActivityEntity.setIsjoin(1);
                        mActivityEntity.setJoinnum(mActivityEntity.getJoinnum()+1);
                    }

                    updateJutuan();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are logged and passed to AppHelper.handleRequestError. The entity and the
                // card stay unchanged.
                Logger.d("ex=" + ex);
                AppHelper.handleRequestError(getContext(), ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {}

            @Override
            public void onFinished() {
                // Dismissing here rather than in onSuccess also closes the dialog on the error and
                // cancel paths.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Only cancels a handle that exists and is not already cancelled, so repeat calls have no
     * further effect.
     */
    private void cancelRequest() {
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
    }

    /**
     * Opens the tribe chat for tribeId through the IM kit from LoginHelper. When the kit is null
     * nothing happens.
     */
    private void discuss(long tribeId, String aggId) {
        LoginHelper loginHelper = LoginHelper.getInstance();

        if (loginHelper.getIMKit() != null) {
            Logger.d("tribeid() = " + tribeId);
            Intent intent = loginHelper.getIMKit().getTribeChattingActivityIntent(tribeId);
            getContext().startActivity(intent);
        }
    }

    private void checkLoginBeforeJoin() {
        // Guest users get a login prompt instead of a join request.
        if (HuhaApp.get(getContext()).getUserEntity().isGuest()) {
            showLoginDialog();
        }else {
            joinTeam();
        }
    }

    private void joinOrDiscuss() {
        // An already-joined entity goes straight to the chat. Otherwise the guest check runs
        // before any join request.
        if (mEntity != null) {
            if (mEntity.isJoined()) {
                discuss(mEntity.getTribeid(), mEntity.getAggid());
            }else {
                checkLoginBeforeJoin();
            }
        }else if (mProductEntity != null) {
            if (mProductEntity.isJoin()) {
                discuss(mProductEntity.getTribeid(), mProductEntity.getAggid());
            }else {
                checkLoginBeforeJoin();
            }
        }else if (mActivityEntity != null) {
            if (mActivityEntity.isJoin()) {
                discuss(mActivityEntity.getTribeid(), mActivityEntity.getAggid());
            }else {
                checkLoginBeforeJoin();
            }
        }
    }

    public void showLoginDialog() {
        // Casts the context to FragmentActivity to get its fragment manager, so the component must
        // be hosted by one. Confirming opens LoginActivity and does not resume the join
        // afterwards.
        AlertDialogHelper.showLoginDialog(getContext(), ((FragmentActivity) getContext()).getSupportFragmentManager(), new AlertDialogFragment.DialogClickListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                getContext().startActivity(intent);
            }

            @Override
            public void onCancel() {}
        });
    }

    /**
     * Product and activity cards pass an empty product id. Only the merchant entity supplies a
     * real one.
     */
    private void goToTeamDetailActivity(String agglmid, String productid) {
        Intent intent = new Intent(getContext(), TeamDetailActivity.class);
        intent.putExtra("key_aggid", agglmid);
        Logger.d("Productid = " + productid);
        intent.putExtra("key_productid", productid);
        getContext().startActivity(intent);
    }

    @Override
    @OnClick({R.id.txt_join_or_discuss, R.id.img_share})
    public void onClick(View v) {
        // v == this means a tap on the card background, which init registered. Children bound with
        // @OnClick arrive with their own ids.
        if (v == this) {
            if (mEntity != null) {
                goToTeamDetailActivity(mEntity.getAggid(), mEntity.getProductid());
            }else if (mProductEntity != null) {
                goToTeamDetailActivity(mProductEntity.getAggid(), "");
            }else if (mActivityEntity != null) {
                goToTeamDetailActivity(mActivityEntity.getAggid(), "");
            }
        }else {
            switch (v.getId()) {

            case R.id.txt_join_or_discuss:
                joinOrDiscuss();
                break;

            case R.id.img_share:
                share();
                break;
            }
        }
    }

    private void share() {
        // Only the merchant entity can be shared; product and activity cards already hide the
        // share icon. Aggtype 2 selects the activity form of the image URL.
        if (mEntity == null) {
            ToastUtils.show(getContext(), R.string.share_tips_no_data);
            return;
        }

        ShareContent shareContent = new ShareContent(getContext().getString(R.string.share_team_content));
        boolean isActivity = mEntity.getAggtype() == 2;
        shareContent.setTitle(getContext().getString(R.string.share_team_title, mEntity.getAggtitle()));
        shareContent.setMediaObject(new ImageMediaObject(AppHelper.getImageUrl(isActivity, mEntity.getAggpicture())));

        HuhaApp app = HuhaApp.getmApp();
        // The callbacks switch to the UI thread through runOnUiThread only when the context is a
        // BaseActivity; otherwise success and error show no toast.
        AppHelper.share(getContext(), getRootView(), mEntity.getAggid(), app.getUserEntity().getUserid(), "10", shareContent, new Platform.PlatformActionListener() {
            @Override
            public void onSuccess() {
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(getContext(), R.string.toast_share_successful);
                        }
                    });
                }
            }

            @Override
            public void onError(final Throwable throwable) {
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(getContext(), throwable.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onCancel() {}
        }, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels any pending join post once the view leaves the window, so its callbacks no
        // longer touch this card.
        cancelRequest();
        super.onDetachedFromWindow();
    }

    /**
     * Splits milliseconds into whole days, then hours, minutes and seconds as two digits each. For
     * example, 90061000 gives day 1, 90061000 % 86400000 = 3661000 gives 01 hour, 90061000 %
     * 3600000 = 61000 gives 01 minute, and 90061 % 60 gives 01 second.
     */
    private String getFormatTime(long timeDiff) {
        int day = (int) (timeDiff / (1000 * 60 * 60 * 24));
        int hours = (int) (timeDiff % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        int minute = (int) (timeDiff % (1000 * 60 * 60) / (1000 * 60));
        int second = (int) (timeDiff / 1000 % 60);

        return String.format("%d天 %02d:%02d:%02d", day, hours, minute, second);
    }
}
