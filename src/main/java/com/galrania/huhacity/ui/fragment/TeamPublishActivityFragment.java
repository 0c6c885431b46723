/*
 * Collects the inputs for publishing an activity: a name, an introduction, a price option, an
 * optional head-count limit, begin and end dates, contact channels and a picture. onCheckChanged
 * makes the three price boxes and the two limit boxes act as single-choice groups and enables the
 * amount and count inputs to match. submit runs checkArgument, which stops at the first empty or
 * unset input, then turns the widgets into string parameters for repository.publishJutuanActivity.
 * The result goes to publishSubscriber.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnCheckedChanged;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.widgets.CleanableEditText;

public class TeamPublishActivityFragment extends TeamPublishFormFragment {
    /**
     * Package-private so the binder in this package can assign it directly.
     */
    @Bind(R.id.et_activity_name)
    CleanableEditText mEtActivityName;
    @Bind(R.id.et_activity_introduce)
    CleanableEditText mEtActivityIntro;
    @Bind(R.id.cb_price_free)
    CheckBox mCbPriceFree;
    @Bind(R.id.cb_price_undefinition)
    CheckBox mCbPriceUndefine;
    @Bind(R.id.cb_price_money)
    CheckBox mCbPriceMoney;
    @Bind(R.id.et_price_money)
    EditText mEtPriceMoney;
    @Bind(R.id.cb_not_limit)
    CheckBox mCbNotLimit;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_team_publish_activity;
    }

    @Override
    protected void init(View root, Bundle savedInstanceState) {

    }

    /**
     * Handles exactly the five ids listed here, which are the boxes the binder wires to this
     * method.
     */
    @OnCheckedChanged({R.id.cb_price_free, R.id.cb_price_undefinition, R.id.cb_price_money, R.id.cb_not_limit, R.id.cb_limit})
    public void onCheckChanged(CompoundButton v, boolean isCheck) {
        // A checked box is disabled, so tapping it again cannot uncheck it. It is unchecked, and
        // re-enabled by the callback that follows, only when another box in its group is checked.
        // Example: with free checked, tapping money disables money and unchecks free. Free's
        // callback then runs with false, which re-enables free and does nothing in its case.
        v.setEnabled(!isCheck);
        switch (v.getId()) {
            case R.id.cb_price_free:
                if (isCheck) {
                    mCbPriceUndefine.setChecked(false);
                    mCbPriceMoney.setChecked(false);
                    // Free and undefined carry no amount, so the amount box is locked; submit
                    // reads the amount only for the money option.
                    mEtPriceMoney.setEnabled(false);
                }
                break;
            case R.id.cb_price_undefinition:
                if (isCheck) {
                    mCbPriceFree.setChecked(false);
                    mCbPriceMoney.setChecked(false);
                    mEtPriceMoney.setEnabled(false);
                }
                break;

            case R.id.cb_price_money:
                if (isCheck) {
                    mCbPriceFree.setChecked(false);
                    mCbPriceUndefine.setChecked(false);
                    mEtPriceMoney.setEnabled(true);
                }
                break;
            case R.id.cb_not_limit:
                if (isCheck) {
                    mCbLimit.setChecked(false);
                }
                // This runs whether or not the box became checked. Checking limit unchecks this
                // box, and that nested callback disables the count. Limit's own case then
                // re-enables the count after setChecked returns, so in both cases setEnabled must
                // stay after setChecked.
                mEtLimitCount.setEnabled(false);
                break;

            case R.id.cb_limit:
                if (isCheck) {
                    mCbNotLimit.setChecked(false);
                }
                mEtLimitCount.setEnabled(true);
                break;
            default:

                break;
        }
    }

    @Override
    boolean checkArgument() {
        // Tests inputs in a fixed order and toasts only the first failure, so fixing one input can
        // reveal the next; true only when every check passes.
        boolean isCheckCompleted = false;
        // 验证聚团标题
        if (TextUtils.isEmpty(teamTitle.getText().toString().trim())) {
            ToastUtils.show(mContext, R.string.toast_check_team_title);
            teamTitle.requestFocus();
            teamTitle.setShakeAnimation();

        } else if (TextUtils.isEmpty(mEtActivityName.getText().toString().trim())) {
            ToastUtils.show(mContext, R.string.toast_check_activity_name);
            mEtActivityName.requestFocus();
            mEtActivityName.setShakeAnimation();

        } else if (TextUtils.isEmpty(mEtActivityIntro.getText().toString().trim())) {
            ToastUtils.show(mContext, R.string.toast_check_activity_describe);
            mEtActivityIntro.requestFocus();
            mEtActivityIntro.setShakeAnimation();

        } else if (mCbPriceMoney.isChecked() && TextUtils.isEmpty(mEtPriceMoney.getText().toString().trim())) {
            ToastUtils.show(mContext, R.string.toast_check_pre_fee);
            mEtPriceMoney.requestFocus();
        } else if (mCbLimit.isChecked() && TextUtils.isEmpty(mEtLimitCount.getText().toString())) {
            ToastUtils.show(mContext, R.string.public_jutuan_hint_limit_count);
            mEtLimitCount.requestFocus();
        } else if (getString(R.string.publish_jutuan_origin_date).equals(mTvBeginDate.getText().toString())) {
            ToastUtils.show(mContext, R.string.public_jutuan_hint_begin_time);
        } else if (getString(R.string.publish_jutuan_origin_date).equals(mTvEndDate.getText().toString())) {
            ToastUtils.show(mContext, R.string.public_jutuan_hint_end_time);
        } else if (!mCbPhone.isChecked() && !mCbMessage.isChecked() && !mCbQQ.isChecked() && !mCbWechat.isChecked()) {
            ToastUtils.show(mContext, R.string.toast_check_contact_one);
        } else {
            isCheckCompleted = true;
        }
        return isCheckCompleted;
    }

    @Override
    void submit() {
        // When validation fails nothing is sent and no dialog is shown; the failing check has
        // already shown its toast.
        if (checkArgument()) {
            showProgressDialog();

            // With no user, the member id is sent as an empty string.
            String memberid = "";
            UserEntity mUser = HuhaApp.get(mContext).getUserEntity();
            if (mUser != null) {
                memberid = mUser.getUserid();
            }

            String memberTitle = teamTitle.getText().toString().trim();

            String bystage = null;
            // limit is "1" or "0"; bystage carries the count only when limited and is null
            // otherwise.
            String limit = mCbLimit.isChecked() ? "1" : "0";
            if (limit.equals("1")) {
                bystage = mEtLimitCount.getText().toString();
            }


            String shoolstime = mTvBeginDate.getText().toString().trim();
            String shooletime = mTvEndDate.getText().toString().trim();

            String allowcall = mCbPhone.isChecked() ? "1" : "0";

            String allowqq = mCbQQ.isChecked() ? "1" : "0";

            String allowmessage = mCbMessage.isChecked() ? "1" : "0";
            String allowwechat = mCbWechat.isChecked() ? "1" : "0";

            String picsurl = photoPath;

            // The price option becomes a code: 1 free, 2 undefined, 3 money, with money holding
            // the trimmed amount. If no price box is checked, fee stays empty and money stays
            // null.
            String fee = "";
            String money = null;
            if (mCbPriceFree.isChecked()) {
                fee = String.valueOf(1);
            } else if (mCbPriceUndefine.isChecked()) {
                fee = String.valueOf(2);
            } else if (mCbPriceMoney.isChecked()) {
                fee = String.valueOf(3);
                money = mEtPriceMoney.getText().toString().trim();
            }

            String introduction = mEtActivityIntro.getText().toString().trim();
            String activityName = mEtActivityName.getText().toString().trim();

            String cityid = "";
            CityEntity mLoc = HuhaApp.get(mContext).getCurrentCity();
            if (mLoc != null) {
                cityid = mLoc.getCityid();
            }

            // The request starts with the progress dialog already showing; its outcome goes to
            // publishSubscriber, and the subscription is handed to addSubscription.
            addSubscription(repository.publishJutuanActivity(memberid, memberTitle, limit, bystage, shoolstime, shooletime,
                    allowcall, allowqq,
                    allowmessage, allowwechat,
                    picsurl, fee, money, introduction, activityName,
                    cityid).subscribe(publishSubscriber()));
        }
    }

}
