/*
 * Card showing a merchant's registration state: logo, name, category, a location block and a
 * status line. It adds phone and SMS invite actions for merchants that have not finished
 * registering. setData fills the views and keeps the entity, which the click handler later reads
 * for the phone number.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.BusinessStatesEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.RoundImageView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;

/**
 * 描述：商家状态component
 */
public class BusinessStatesComponent extends AutoRelativeLayout {
    @Bind(R.id.iv_logo)
    RoundImageView ivLogo;
    @Bind(R.id.tv_merchant_name)
    TextView tvMerchantName;
    @Bind(R.id.tv_category)
    TextView tvCategory;
    @Bind(R.id.tv_invite_with_phone)
    TextView tvInviteWithPhone;
    @Bind(R.id.tv_invite_with_sms)
    TextView tvInviteWithSms;
    @Bind(R.id.location_contact_component)
    LocationAndContactComponent locationAndContactComponent;
    @Bind(R.id.tv_is_receiver)
    CheckedTextView tvIsReceive;
    /**
     * Set only by setData. onClick reads it, so a non-null entity must be set before an invite
     * label can be tapped.
     */
    private BusinessStatesEntity entity;

    public BusinessStatesComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_business_states, this);
        ButterKnife.bind(this);
        // The padding values are design sizes that AutoLayoutHelper scales to the screen: 30
        // horizontally and 20 vertically before scaling.
        setPadding(getSize(30), getSize(20), getSize(30), getSize(20));
    }

    private int getSize(int px) {
        return AutoLayoutHelper.getInstance().scale(px, true, true);
    }

    public void setData(BusinessStatesEntity data) {
        if (data != null) {
            this.entity = data;
            // A finished registration hides both invite actions and shows the invited text.
            // Otherwise both actions show with the not-invited prompt.
            if (entity.isfinishregister()) {
                tvInviteWithPhone.setVisibility(GONE);
                tvInviteWithSms.setVisibility(GONE);
                tvIsReceive.setText(R.string.business_states_invited);
            } else {
                tvInviteWithSms.setVisibility(VISIBLE);
                tvInviteWithPhone.setVisibility(VISIBLE);
                tvIsReceive.setText(R.string.business_states_notify_not_invite);
            }
            tvMerchantName.setText(data.getMerchantname());
            tvCategory.setText(data.getCategoryname());
            // The check mark is on while registration is not finished, the inverse of the flag
            // tested above.
            tvIsReceive.setChecked(!data.isfinishregister());
            BitmapHelper.bind(ivLogo, data.getLogo());
            locationAndContactComponent.setAddress(data.getAddress(), data.getLongitude(), data.getLatitude());
            // The location block shows the address but neither the distance nor the phone.
            locationAndContactComponent.setDistanceVisiable(false);
            locationAndContactComponent.setPhoneVisiable(false);
            locationAndContactComponent.setMerchantInfo(data.getLogo(), data.getMerchantname());
        }
    }

    @OnClick({R.id.tv_invite_with_phone, R.id.tv_invite_with_sms})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invite_with_phone:
                AppHelper.dialPhone(getContext(), AppHelper.decryptText(entity.getMobilephone()));
                break;
            case R.id.tv_invite_with_sms:
                AppHelper.sendSms(getContext(), AppHelper.decryptText(entity.getMobilephone()), getContext().getString(R.string.business_states_notify_sms_content));
                break;

            default:
                break;
        }
    }

}
