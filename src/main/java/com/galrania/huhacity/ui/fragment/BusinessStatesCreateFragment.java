/*
 * Screen for creating a merchant "bang". It shows the name passed in the arguments and keeps the
 * submit button enabled only while the protocol checkbox is ticked. Submitting calls
 * repository.createBang with the current user's id. On success it posts a BangCreatedEvent
 * carrying the new id and then navigates back through the activity callback.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.galrania.common.AppConfig;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.event.BangCreatedEvent;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.ui.activity.BusinessStatesActivity;
import com.galrania.huhacity.ui.activity.WebActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明:创建商家联盟
 */
public class BusinessStatesCreateFragment extends BaseFragment<BusinessStatesActivity> {
    /**
     * The name to display is passed under the key "key_title".
     */
    public static final String KEY_BUSINESS_NAME = "key_title";
    @Bind(R.id.tv_business_states_name)
    TextView mTvBusinessStatesName;
    @Bind(R.id.cb_protocol)
    CheckBox mCbProtool;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_business_states_create;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        getActivity().setTitle("创建邦会");

        if (getArguments() != null && getArguments().containsKey(KEY_BUSINESS_NAME)) {
            mTvBusinessStatesName.setText(getArguments().getString(KEY_BUSINESS_NAME));
        }


    }

    @OnClick(value = {R.id.btn_submit, R.id.tv_protocol})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                showProgressDialog();
                // The progress dialog is shown before the request is sent, and onFinish dismisses
                // it after the request ends. addSubscription keeps the subscription so the
                // fragment base can manage it.
                addSubscription(repository.createBang(HuhaApp.get(mContext).getUserEntity().getUserid())
                        .subscribe(new ResultSubscriber(mContext) {
                            @Override
                            protected void onData(Object resultData) {
                                // The result data is cast to String and treated as the id of the
                                // new bang.
                                onBangCreated((String) resultData);
                            }

                            protected void onBangCreated(String bangid) {
                                Logger.d(bangid);
                                EventBus.getDefault().post(new BangCreatedEvent(bangid));
                                // The event is posted before going back, so subscribers receive
                                // the new id before this screen is left.
                                getActivityCallback().onBackPressed();
                            }

                            @Override
                            protected void onErrorMessage(String errorMessage) {
                                ToastUtils.show(mContext, errorMessage);
                            }

                            @Override
                            protected String getServerErrorMessage() {
                                // Fallback text used when the server gives no error message of its
                                // own.
                                return "创建商家邦失败~";
                            }

                            @Override
                            protected void onFinish() {
                                dismissProgressDialog();
                            }
                        }));
                break;
            case R.id.tv_protocol:
                Intent protolIntent = new Intent(mContext, WebActivity.class);
                protolIntent.putExtra("web_url", AppConfig.merchantGroupDescUrl);
                // The title is passed as a string resource id, as an int, rather than as text.
                protolIntent.putExtra("title", R.string.huha_city_business_protocol);
                startActivity(protolIntent);
                // Opening the protocol also flips the checkbox. That fires onCheckedChanged, which
                // toggles the submit button as well.
                mCbProtool.setChecked(!mCbProtool.isChecked());
                break;
        }
    }

    /**
     * The submit button's enabled state always matches the checkbox, and its state before the
     * first change comes from the layout.
     */
    @OnCheckedChanged(value = R.id.cb_protocol)
    public void onCheckedChanged(boolean enable) {
        mBtnSubmit.setEnabled(enable);
    }


    public static Fragment getInstance(Bundle args) {
        BusinessStatesCreateFragment fragment = new BusinessStatesCreateFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
