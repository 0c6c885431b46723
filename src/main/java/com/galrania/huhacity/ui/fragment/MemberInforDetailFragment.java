/*
 * Shows one member's profile, fetched from the server by user id. init injects the views, reads
 * the "userid" argument, hides the root view and starts the request. A successful response reaches
 * updateUI, which fills each text field only when its value is non-empty and then reveals the root
 * view. Phone and the three social-account values pass through AppHelper.decryptText before
 * display. clickEvent reads them back from the TextViews to dial, text or copy. The pending
 * request is held in mPost so onDestroy can cancel it.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.MemberInfoEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.ViewHelper;
import com.galrania.huhacity.ui.activity.MemberInforActivity;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 会員資料詳細頁
 *
 */
@ContentView(R.layout.frag_member_infor_detail)
public class MemberInforDetailFragment extends BaseFragment {

    /**
     * Copy buttons are shown only when the matching social value is non-empty; updateUI toggles
     * each one.
     */
    @ViewInject(R.id.tv_copy_qq)
    View tvQQCopy;

    @ViewInject(R.id.tv_copy_weixin)
    View tvWeixinCopy;

    @ViewInject(R.id.tv_copy_sina)
    View tvSinaCopy;

    @ViewInject(R.id.tv_qq)
    TextView tvQQ;

    @ViewInject(R.id.tv_weixin)
    TextView tvWeixin;

    @ViewInject(R.id.tv_sina)
    TextView tvSina;

    @ViewInject(R.id.tv_area)
    TextView tvArea;

    @ViewInject(R.id.tv_nickname)
    TextView tvNickName;

    @ViewInject(R.id.tv_phone)
    TextView tvPhone;

    @ViewInject(R.id.tv_sex)
    TextView tvSex;

    @ViewInject(R.id.iv_avatar)
    ImageView ivAvatar;

    /**
     * Root view kept so updateUI can make it visible once data arrives; it stays GONE until then,
     * including after a failed load.
     */
    private View contentView;

    /**
     * Set by checkArgs from the "userid" argument and sent as the request body parameter.
     */
    private String userid;

    /**
     * 点击事件：拨打电话、发送短信、复制联系方式
     */
    @Event({R.id.iv_phone, R.id.iv_sms, R.id.tv_copy_qq, R.id.tv_copy_weixin, R.id.tv_copy_sina})
    private void clickEvent(View view) {
        // Phone and SMS use the number shown in tvPhone, already decrypted by updateUI; before
        // data loads they get whatever text the layout holds.
        switch (view.getId()) {
            case R.id.iv_phone: {
                AppHelper.dialPhone(mContext, tvPhone.getText().toString());
                break;
            }
            case R.id.iv_sms: {
                AppHelper.sendSms(mContext, tvPhone.getText().toString(), null);
                break;
            }
            // The trimmed text is copied, then the confirmation toast shows whatever the copied
            // value was, even an empty one.
            case R.id.tv_copy_qq: {

                AppHelper.copyToClipboard(tvQQ.getText().toString().trim(), mContext);
                ToastUtils.show(mContext, R.string.toast_copy_data);
                break;
            }
            case R.id.tv_copy_weixin: {

                AppHelper.copyToClipboard(tvWeixin.getText().toString().trim(), mContext);
                ToastUtils.show(mContext, R.string.toast_copy_data);
                break;
            }
            case R.id.tv_copy_sina: {

                AppHelper.copyToClipboard(tvSina.getText().toString().trim(), mContext);
                ToastUtils.show(mContext, R.string.toast_copy_data);
                break;
            }
        }
    }

    @Override
    protected void init(View v, Bundle savedInstanceState) {
        // Views are injected before checkArgs and requestData so the fields they later touch are
        // bound.
        ViewHelper.inject(this, v);
        if (!checkArgs()) {
            ToastUtils.show(mContext, R.string.args_illeage);
            ((MemberInforActivity) getActivity()).backStep();
        }
        this.contentView = v;
        // Hidden so the empty layout does not show while the request runs.
        contentView.setVisibility(View.GONE);
        requestData();
    }


    private void requestData() {
        showProgressDialog();
        // Cancels any earlier request held by the base class before the new one is stored in
        // mPost.
        cancelRequest();
        // AppConfig.baseUrl is a format string; the endpoint path is substituted into it.
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(AppConfig.baseUrl, "v1/app/memberinfor"));
        params.addBodyParameter("userid", userid);
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<MemberInfoEntity>>() {

            @Override
            public void onSuccess(BaseType<MemberInfoEntity> result) {

                handleMemberInfo(result);
            }

            /**
             * 处理用户信息
             */
            private void handleMemberInfo(BaseType<MemberInfoEntity> result) {

                // A failure flag in the response only shows a toast; the content view stays
                // hidden.
                if (result.isFailure()) {

                    ToastUtils.show(mContext, R.string.data_load_fail);

                } else {

                    MemberInfoEntity entity = result.getObject();
                    updateUI(entity);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Network or parsing errors go to AppHelper.showRequestError; onFinished still
                // closes the dialog afterwards.
                AppHelper.showRequestError(mContext, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancellation, so the dialog from
                // requestData is closed in each outcome.
                dismissProgressDialog();
            }
        });

    }

    /**
     * Fields whose values are empty keep their existing text rather than being cleared.
     */
    protected void updateUI(MemberInfoEntity entity) {
        String areaname = entity.getAreaname();
        if (!StringUtils.isEmpty(areaname)) {

            tvArea.setText(areaname);
        }
        String nickname = entity.getNickname();
        if (!StringUtils.isEmpty(nickname)) {

            tvNickName.setText(nickname);
        }
        String mobilephone = entity.getMobilephone();
        if (!StringUtils.isEmpty(mobilephone)) {

            tvPhone.setText(AppHelper.decryptText(mobilephone));
        }
        String gender = entity.getGender();
        if (!StringUtils.isEmpty(gender)) {

            // "0" shows 男; any other non-empty value, e.g. "1", shows 女.
            tvSex.setText(gender.equals("0") ? "男" : "女");
        }
        String microblog = entity.getMicroblog();
        if (!StringUtils.isEmpty(microblog)) {

            tvSina.setText(AppHelper.decryptText(microblog));
            // Copy button visibility follows whether a value exists, so empty accounts offer
            // nothing to copy.
            tvSinaCopy.setVisibility(View.VISIBLE);
        } else {
            tvSinaCopy.setVisibility(View.GONE);
        }

        String wechat = entity.getWechat();
        if (!StringUtils.isEmpty(wechat)) {

            tvWeixin.setText(AppHelper.decryptText(wechat));
            tvWeixinCopy.setVisibility(View.VISIBLE);
        } else {
            tvWeixinCopy.setVisibility(View.GONE);
        }
        String qqnumber = entity.getQqnumber();
        if (!StringUtils.isEmpty(qqnumber)) {

            tvQQ.setText(AppHelper.decryptText(qqnumber));
            tvQQCopy.setVisibility(View.VISIBLE);
        } else {
            tvQQCopy.setVisibility(View.GONE);
        }
        // Bound without an emptiness check, unlike the text fields.
        BitmapHelper.bind(ivAvatar, entity.getUsericon());
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops callbacks from updating views of a destroyed fragment; mPost is
        // nulled so it is not cancelled again.
        if (mPost != null) {
            mPost.cancel();
            mPost = null;
        }
        super.onDestroy();
    }

    /**
     * 验证参数
     */
    private boolean checkArgs() {
        // True only when the arguments contain the "userid" key; the stored value itself may still
        // be null.
        boolean isEnable = false;
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("userid")) {
            userid = bundle.getString("userid");
            isEnable = true;
        }
        return isEnable;
    }

}
