/*
 * A list row that shows one group-buy or community-activity entry from a MineTeamEntity and lets
 * the user join it or open its group chat. Construction inflates the layout and binds the child
 * views. setMerchantJutuanData stores the entity in mEntity and fills the icon, title, price or
 * fee status, countdown and caption, and updateJutuan refreshes the button label and joined count
 * from that same entity. A tap on the join/discuss text goes through onClick to joinOrDiscuss,
 * which opens the chat for joined entries or, for non-guests, posts a join request whose success
 * marks mEntity as joined, raises its count and redraws the row. The pending request is held in
 * mPost so that a new join, or detaching from the window, cancels it.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities_v3.MineTeamEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.SFProgressDialog;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.LoginActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;
import com.galrania.im.LoginHelper;

import org.xutils.common.Callback;

public class TeamJutuanEditComponent extends AutoRelativeLayout implements View.OnClickListener {

    @Bind(R.id.img_icon) ImageView mImgIcon;
    @Bind(R.id.txt_unit_or_activity_type) TextView mTxtUnitOrType;
    @Bind(R.id.txt_group_money) TextView mTxtGroupMoney;
    @Bind(R.id.txt_caption) TextView mTxtCaption;
    @Bind(R.id.txt_title) TextView mTxtTitle;
    @Bind(R.id.txt_count_down_time) TextView mTxtCountDownTime;
    @Bind(R.id.txt_joined_count) TextView mTxtJoinedCount;
    @Bind(R.id.txt_join_or_discuss) TextView mTxtJoinDiscuss;
    /**
     * Its visibility is switched by showCheck and its state by setCheck; nothing else in this
     * class reads it.
     */
    @Bind(com.galrania.huhacity.widgets.R.id.checkbox) CheckBox checkBox;

    /**
     * Set only by setMerchantJutuanData with a non-null argument; while it is null, taps on the
     * join/discuss text do nothing.
     */
    private MineTeamEntity mEntity;

    /**
     * Gives outside code the countdown view; this class writes it only in setMerchantJutuanData,
     * and only when resttime is positive.
     */
    public TextView getTxtCountDownTime() {
        return mTxtCountDownTime;
    }

    public TeamJutuanEditComponent(Context context) {
        this(context, null);
    }

    public TeamJutuanEditComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeamJutuanEditComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The bottom padding of 20 goes through AutoLayoutHelper.scale with both flags false
        // before the layout is inflated into this view.
        setPadding(0, 0, 0, AutoLayoutHelper.getInstance().scale(20, false, false));
        inflate(getContext(), R.layout.layout_jutuan_edit, this);
        // This must follow inflate, because binding looks up the inflated children and fails when
        // a required id is missing.
        ButterKnife.bind(this);
    }

    public void setCheck(boolean check){
        checkBox.setChecked(check);
    }

    /**
     * A null entity leaves mEntity and every view exactly as they were.
     */
    public void setMerchantJutuanData(MineTeamEntity entity) {
        if (null != entity) {
            mEntity = entity;
            BitmapHelper.bind(mImgIcon, entity.getAggpicture());
            mTxtTitle.setText(entity.getAggtitle());
            mTxtJoinDiscuss.setText(entity.isJoined() ? R.string.merchant_detail_jutuan_discuss : R.string.merchant_detail_jutuan_join);
            // resttime is treated as seconds and multiplied by 1000L, so the multiplication is
            // done in long arithmetic before getFormatTime. When resttime is zero or negative, the
            // countdown text keeps whatever it showed before.
            if (entity.getResttime() > 0) {
                mTxtCountDownTime.setText(getResources()
                                .getString(R.string.merchant_detail_jutuan_count_down_time,
                                        getFormatTime(entity.getResttime() * 1000L))
                );
            }

            // 1: group buy, 2: community activity
            if (entity.getAggtype() == 1) {
                // A fee of "-1" hides the amount view and puts the negotiable-price string in the
                // unit view instead of the currency unit.
                if ("-1".equals(entity.getAggfee())) {
                    mTxtGroupMoney.setVisibility(GONE);
                    mTxtUnitOrType.setText(getResources().getString(R.string.price_negotiable));
                } else {
                    mTxtGroupMoney.setVisibility(VISIBLE);
                    mTxtUnitOrType.setText(R.string.merchant_detail_rmb);
                    String moneyString = entity.getAggfee();
                    // Fees longer than five characters are cut to their first five plus "...", so
                    // "12345.6" is shown as "12345...".
                    if (moneyString.length() > 5) {
                        moneyString = moneyString.substring(0, 5) + "...";
                    }
                    mTxtGroupMoney.setText(moneyString);
                }
            } else if (entity.getAggtype() == 2) {
                // Activities never show the amount view; the fee status only changes the unit
                // text, and any status other than 1, 2 or 3 leaves that text unchanged.
                mTxtGroupMoney.setVisibility(GONE);
                // 1: free, 2: undetermined, 3: charged
                if (entity.getActivityfeestatus() == 1) {
                    mTxtUnitOrType.setText(R.string.merchant_detail_jutuan_activity_type_free);
                } else if (entity.getActivityfeestatus() == 2) {
                    mTxtUnitOrType.setText(R.string.merchant_detail_jutuan_activity_type_undetermined);
                } else if (entity.getActivityfeestatus() == 3) {
                    // For charged activities, the two-colour HTML built by formatMoneyText is
                    // rendered with Html.fromHtml.
                    mTxtUnitOrType.setText(Html.fromHtml(formatMoneyText(entity.getAggfee())));
                }
            }

            String nickname = entity.getNickname();
            if (TextUtils.isEmpty(nickname)) {
                mTxtCaption.setVisibility(GONE);
            } else {
                mTxtCaption.setVisibility(VISIBLE);
                // Nicknames longer than eight characters keep their first eight plus "..." before
                // being placed into the caption format.
                if (nickname.length() > 8) {
                    nickname = nickname.substring(0, 8) + "...";
                }
                mTxtCaption.setText(getResources()
                                .getString(R.string.merchant_detail_jutuan_caption, nickname)
                );
            }
            // This sets the join label again and fills the joined count; joinTeam's success path
            // calls it to redraw after changing mEntity.
            updateJutuan();
        }
    }

    /**
     * Returns HTML source, not styled text: the people label is wrapped in one font colour, and
     * the money string, formatted with the fee, in another. The caller must pass the result
     * through Html.fromHtml.
     */
    private String formatMoneyText(String money) {
        return getColoredSpanned(getResources().getString(R.string.merchant_detail_jutuan_activity_type_people), "#eb2d23") +
                getColoredSpanned(getResources().getString(R.string.merchant_detail_jutuan_activity_type_money, money), "#969696");
    }

    private String getColoredSpanned(String text, String color)
    {
        // The colour value is inserted into the attribute without quotes, which works for the
        // plain hex values passed here.
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * GONE removes the checkbox from layout, so the row does not keep a gap where it was.
     */
    public void showCheck(boolean isShow){
        checkBox.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Reads only from mEntity, so after a successful join the label switches to discuss and the
     * count shows the locally raised joinnum.
     */
    private void updateJutuan() {
        if (mEntity != null) {
            mTxtJoinDiscuss.setText(mEntity.isJoined() ? R.string.merchant_detail_jutuan_discuss : R.string.merchant_detail_jutuan_join);
            mTxtJoinedCount.setText(getResources().getString(R.string.merchant_detail_jutuan_join_num, mEntity.getJoinnum()));
        }
    }

    /**
     * Handle of the in-flight join post; cancelRequest uses it before a new join and when the view
     * is detached.
     */
    private Callback.Cancelable mPost;

    private void joinTeam() {
        // Cancels an earlier join that is still pending before a new one starts.
        cancelRequest();
        // This progress dialog is dismissed in the callback's onFinished.
        final SFProgressDialog dialog = SFProgressDialog.show(getContext(), null,
                getContext().getString(R.string.dialog_attend_team_ing));
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
                AppHelper.buildUrl("v1/app/joinagglomeration"));
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        // These defaults of an empty aggid and tribeid 0 are sent only when mEntity is null.
        String aggid = "";
        long tribeid = 0;
        if (mEntity != null) {
            aggid = mEntity.getAggid();
            tribeid = mEntity.getTribeid();
        }
        params.addBodyParameter("aggid", aggid);
        params.addBodyParameter("tribeid", String.valueOf(tribeid));

        // Errors are logged and shown through AppHelper.showRequestError; onFinished dismisses the
        // dialog; onSuccess hands the result to handleJoinResult.
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                com.orhanobut.logger.Logger.d("ex=" + ex);
                AppHelper.showRequestError(getContext(), ex);
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(BaseType<String> result) {
                handleJoinResult(result);
            }

            public void handleJoinResult(BaseType<String> content) {
                // A conflict result means the user is already in the group, and a data-excess
                // result means the group is full. Both only show a toast and leave mEntity and the
                // views unchanged.
                if (content.isConflict()) {
                    ToastUtils.showToast(getContext(), R.string.toast_attented_team);
                } else if (content.isDataEscess()) {
                    ToastUtils.showToast(getContext(), R.string.toast_team_number_is_max);
                } else {
                    ToastUtils.showToast(getContext(), R.string.toast_attend_team_sucessful);
                    if (mEntity != null) {
                        // Updates the entity locally instead of fetching it again: it sets the
                        // join flag to "1" and adds one to joinnum, then updateJutuan redraws from
                        // these values.
                        mEntity.setIsjoin("1");
                        mEntity.setJoinnum(mEntity.getJoinnum() + 1);
                    }
                    updateJutuan();
                }
            }
        });
    }

    private void cancelRequest() {
        // Cancels only when a request exists and has not already been cancelled.
        if (mPost != null && !mPost.isCancelled()) mPost.cancel();
    }

    /**
     * Starts the IM kit's tribe chat activity for tribeId; if LoginHelper has no IM kit, the tap
     * does nothing.
     */
    private void discuss(long tribeId, String aggId) {
        if (LoginHelper.getInstance().getIMKit() != null) {
            com.orhanobut.logger.Logger.d("tribeid() = " + tribeId);
            Intent intent = LoginHelper.getInstance().getIMKit().getTribeChattingActivityIntent(tribeId);
            getContext().startActivity(intent);
        }
    }

    /**
     * Guest users get the login dialog instead of a join request.
     */
    private void checkLoginBeforeJoin() {
        if (HuhaApp.get(getContext()).getUserEntity().isGuest()) {
            showLoginDialog();
        } else {
            joinTeam();
        }
    }

    private void joinOrDiscuss() {
        // With no entity bound, a tap does nothing.
        if(mEntity != null) {
            if (mEntity.isJoined()) {
                discuss(mEntity.getTribeid(), mEntity.getAggid());
            } else {
                //否则加入群
                checkLoginBeforeJoin();
            }
        }
    }

    public void showLoginDialog() {
        // The context is cast to FragmentActivity, so this view must be created with such a
        // context or the cast fails when the dialog is shown.
        AlertDialogHelper.showLoginDialog(getContext(),
                ((FragmentActivity) getContext()).getSupportFragmentManager(),
                new AlertDialogFragment.DialogClickListener() {

                    @Override
                    public void onConfirm() {
                        // Confirming only opens LoginActivity; the join is not retried after
                        // login, and cancelling does nothing.
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        getContext().startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
    }

    @OnClick(R.id.txt_join_or_discuss)
    @Override
    public void onClick(View v) {
        // Only the join/discuss id is handled; a click from any other view falls through to the
        // empty default.
        switch (v.getId()) {
            case R.id.txt_join_or_discuss:
                joinOrDiscuss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending join before the view leaves the window, so its request does not keep
        // running for a detached row.
        cancelRequest();
        super.onDetachedFromWindow();
    }

    /**
     * time is in milliseconds. Days come from whole 86,400,000 ms units, hours from the remainder
     * within a day, minutes from the remainder within an hour, and seconds from whole seconds
     * modulo 60. For example, 90,061,000 ms gives 1 day, 01:01:01.
     */
    private String getFormatTime(long time) {
        int day = (int) (time / (24 * 3600 * 1000));
        int hour = (int) (time % (24 * 3600 * 1000) / (3600 * 1000));
        int minute = (int) (time % (3600 * 1000) / (60 * 1000));
        int second = (int) (time / 1000 % 60);
        return String.format("%d天 %02d:%02d:%02d", day, hour, minute, second);
    }
}
