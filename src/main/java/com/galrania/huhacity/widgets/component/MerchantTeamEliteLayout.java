/*
 * Shows one team member card on a merchant detail screen. init pads, centres, inflates and binds
 * the layout. setData fills the card from an elite entity and keeps all four arguments for the
 * taps, and onClick handles the phone and chat taps. A phone tap dials the decrypted mobile
 * number. A chat tap either asks the listener for a guest dialog when the current user is a guest,
 * or opens the chat screen with the entity, the merchant info and the team user id as extras.
 * Before setData is called with a non-null entity, both taps do nothing.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.mobileim.YWIMKit;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_EliteEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_MerchantInfoEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;
import com.galrania.im.LoginHelper;

/**
 * 队长团队组件
 */
public class MerchantTeamEliteLayout extends AutoRelativeLayout {
    @Bind(R.id.img_team_elite_user_icon)
    ImageView mUsericon;
    @Bind(R.id.tv_team_elite_name)
    TextView mTeamName;
    @Bind(R.id.tv_team_elite_slogan)
    TextView mSlogan;
    @Bind(R.id.tv_team_elite_phone)
    TextView mPhone;
    @Bind(R.id.rbar_team_elite_rating)
    RatingBar mRatingBar;
    @Bind(R.id.divider_line)
    View mDivider;
    private MerchantDetail_EliteEntity mEliteEntity;
    private MerchantDetail_MerchantInfoEntity mMerchantInfoEntity;
    private String mEteamUserId;
    private OnShowGuestDialogListener mDialogListener;

    public MerchantTeamEliteLayout(Context context) {
        this(context, null);
    }

    public MerchantTeamEliteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Left and right padding are 30 design units and the bottom 20, each scaled through
     * AutoLayoutHelper; the top stays 0.
     */
    private void init() {
        setGravity(Gravity.CENTER);
        setPadding(AutoLayoutHelper.getInstance().scale(30, true, false), AutoLayoutHelper.getInstance().scale(0, true, false),
                AutoLayoutHelper.getInstance().scale(30, true, false), AutoLayoutHelper.getInstance().scale(20, true, false));
        inflate(getContext(), R.layout.layout_merchant_team_elite, this);
        ButterKnife.bind(this);
    }

    /**
     * A null eliteEntity changes nothing, not even the stored merchant info, user id or listener.
     */
    public void setData(MerchantDetail_EliteEntity eliteEntity, MerchantDetail_MerchantInfoEntity entity, String eteamUserId,
                        OnShowGuestDialogListener listener) {
        if (eliteEntity != null) {
            mEliteEntity = eliteEntity;
            mMerchantInfoEntity = entity;
            mEteamUserId = eteamUserId;
            mDialogListener = listener;

            BitmapHelper.bind(mUsericon, eliteEntity.getUsericon());
            // The comment level is multiplied by 5, so 0.6 shows as 3 stars.
            mRatingBar.setRating(eliteEntity.getAvgcommentlevel() * 5);
            mTeamName.setText(eliteEntity.getMembername());
            // The stored number is run through AppHelper.decryptText for display, and the same
            // decryption runs again when dialing.
            mPhone.setText(AppHelper.decryptText(eliteEntity.getMobilephone()));
            mSlogan.setText(getContext().getString(R.string.merchant_detail_team_elite_slogan, eliteEntity.getMotto()));
        }
    }

    public void setDividerVibility(int visibility) {
        mDivider.setVisibility(visibility);
    }

    @OnClick(value = {R.id.tv_team_elite_phone, R.id.tv_team_elite_chat})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_team_elite_phone:
                if (mEliteEntity != null) {
                    AppHelper.dialPhone(getContext(), AppHelper.decryptText(mEliteEntity.getMobilephone()));
                }
                break;
            case R.id.tv_team_elite_chat:
                // The guest check comes first, so guests never reach the chat kit; with no
                // listener set, a guest's tap does nothing.
                if (HuhaApp.get(getContext()).getUserEntity().isGuest()) {
                    if (mDialogListener != null) {
                        mDialogListener.onShowGuestDialog();
                    }
                } else {
                    YWIMKit im = LoginHelper.getInstance().getIMKit();
                    // When getIMKit returns null or no elite entity is bound the tap is ignored.
                    if (im != null && mEliteEntity != null) {
                        com.orhanobut.logger.Logger.d("OpenIM Target UserId = " + mEteamUserId);
                        // The chat target is the entity's group member id; mEteamUserId only goes
                        // into the log line and the extras.
                        Intent intent = im.getChattingActivityIntent(mEliteEntity.getGroupmemberid(), "YOUR_OPENIM_APP_KEY");
                        intent.putExtra("extra_elite_entity", mEliteEntity);
                        intent.putExtra("extra_merchant_detail_entity", mMerchantInfoEntity);
                        intent.putExtra("extra_elite_team_user_id", mEteamUserId);
                        getContext().startActivity(intent);
                    }
                }
                break;
        }
    }

    public interface OnShowGuestDialogListener {

        public void onShowGuestDialog();
    }
}
