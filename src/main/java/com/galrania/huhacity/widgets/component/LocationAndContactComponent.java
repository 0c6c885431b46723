/*
 * Shows a merchant's address and distance and offers phone and SMS buttons, all handled by one
 * click method. Callers push data in through setters: the address text with parsed coordinates,
 * the logo and name, decrypted mobile and landline numbers, extra numbers parsed from one string,
 * and the FragmentManager the phone picker needs. Tapping address or distance opens MapActivity
 * with a MapEntity built from those stored fields. Tapping phone lists every known number in a
 * ListChooseFragment and dials the chosen one. Tapping SMS starts a message to the mobile number.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.MapEntity;
import com.galrania.huhacity.dialogs.ListChooseFragment;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.ui.activity.MapActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocationAndContactComponent extends AutoLinearLayout {

    @Bind(R.id.tv_address)      TextView tvAddress;
    @Bind(R.id.tv_distance)     TextView tvDistance;
    @Bind(R.id.iv_phone)        View     vPhone;
    @Bind(R.id.iv_sms)          View     vSMS;
    @Bind(R.id.phone_divider_line)   View phoneDividerLine;
    @Bind(R.id.layout_contact) View layoutContact;
    /**
     * Kept from the constructor and used for intents, toasts, dialing and the picker adapter.
     */
    private Context mContext;
    private FragmentManager fragmentManager;

    /**
     * On each phone tap the mobile, landline and extra numbers are merged in that order, skipping
     * null or empty ones.
     */
    private String mobilePhone = null;
    private List<String> otherPhones = new ArrayList<>();
    private String telephone = null;
    private String logo;
    private String merchantName;
    private String address;
    /**
     * Both stay 0.0 until setAddress parses a usable value, and a later call with empty text keeps
     * the previous value.
     */
    private double longitude, latitude;
    public LocationAndContactComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The layout must be inflated into this view before ButterKnife.bind, which looks up the
        // children by id.
        inflate(context, R.layout.component_location_and_contact, this);
        ButterKnife.bind(this);
    }

    /**
     * 设置网点地址
     *
     * @param address 网点地址
     */
    public void setAddress(String address, String longitude, String latitude) {
        tvAddress.setText(address);
        this.address = address;
        try{
            // The literal text "null" is treated like an empty value. A parse failure such as
            // "12,5" is logged and leaves that coordinate unchanged. A valid longitude followed by
            // a bad latitude keeps the new longitude and the old latitude.
            if(!StringUtils.isEmpty(longitude) && !StringUtils.equals(longitude, "null")){
                this.longitude = Double.valueOf(longitude);
            }
            if(!StringUtils.isEmpty(latitude) && !StringUtils.equals(latitude, "null")){
                this.latitude = Double.valueOf(latitude);
            }
        } catch (Exception e){
            com.orhanobut.logger.Logger.d(e.toString(), new Object[0]);
        }
    }


    public void setFragmentManager(FragmentManager fragmentManager){
        this.fragmentManager = fragmentManager;
    }

    /**
     * 设置手机号码
     *
     * @param mobilePhone 手机号码
     */
    public void setMobilePhone(String mobilePhone) {
        // The decrypted value feeds both the phone list and SMS. An empty result disables the SMS
        // view but does not hide it; hiding is left to setSMSVisiable.
        this.mobilePhone = AppHelper.decryptText(mobilePhone);
        vSMS.setEnabled(!StringUtils.isEmpty(this.mobilePhone));
    }

    /**
     * 设置其他电话号码
     */
    public void setOtherPhone(String otherPhone) {
        // Clearing first makes each call replace the extra numbers instead of appending. A null
        // map leaves the list empty. Only the map's values are kept, in its iteration order.
        otherPhones.clear();
        Map<String, String> dataMap = AppHelper.parseParamMap(otherPhone);
        if (dataMap != null) {
            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                otherPhones.add(entry.getValue());
            }
        }
    }

    /**
     * 设置是否显示 SMS 按钮
     *
     * @param visiable 是否显示
     */
    public void setSMSVisiable(boolean visiable) {
        vSMS.setVisibility(visiable ? VISIBLE : GONE);
    }

    /**
     * 设置是否显示电话按钮
     *
     * @param visiable 是否显示
     */
    public void setPhoneVisiable(boolean visiable) {
        // The phone button, its divider and the contact container are toggled together; SMS
        // visibility is set separately.
        phoneDividerLine.setVisibility(visiable ? VISIBLE : GONE);
        vPhone.setVisibility(visiable ? VISIBLE : GONE);
        layoutContact.setVisibility(visiable ? VISIBLE : GONE);
    }

    /**
     * 设置是否显示距离
     *
     * @param visiable 是否显示
     */
    public void setDistanceVisiable(boolean visiable) {
        tvDistance.setVisibility(visiable ? VISIBLE : GONE);
    }

    /**
     * 设置距离
     *
     * @param distance 距离
     */
    public void setDistance(int distance) {
        tvDistance.setText(AppHelper.formatDistance(distance));
    }

    public void setTelephone(String telephone) {
        this.telephone = AppHelper.decryptText(telephone);
    }

    public void setMerchantInfo(String logo, String merchantName) {
        // The logo passes through orDefaultMerchantLogo here, whereas LocationAndContactView_V3
        // stores it as given.
        this.logo = AppHelper.orDefaultMerchantLogo(logo);
        this.merchantName = merchantName;
    }


    /**
     * Also reached through the view binder's debounced listeners; the clicked view's id selects
     * the action.
     */
    @OnClick({R.id.tv_address, R.id.tv_distance, R.id.iv_phone, R.id.iv_sms})
    public void onClickEvent(View view) {

        switch (view.getId()) {
            case R.id.tv_address:
            case R.id.tv_distance:

                //-----调用导航
                Intent intent = new Intent(mContext, MapActivity.class);
                // Without a current city a toast is shown and the map is not opened. MapEntity
                // takes latitude before longitude, the reverse of setAddress's order.
                CityEntity cityEntity = HuhaApp.get(mContext).getCurrentCity();
                if (cityEntity != null) {
                    MapEntity entity = new MapEntity(this.logo, this.merchantName, address,
                                    cityEntity.getCityname(), this.latitude, this.longitude);
                    intent.putExtra("map_entity", entity);
                    mContext.startActivity(intent);
                }else {
                    ToastUtils.showToast(mContext, "城市数据不完整，无法跳转到导航页面");
                }
                break;

            case R.id.iv_phone:
                // Built fresh on each tap, so numbers set since the last tap are included; with no
                // numbers set, the picker receives an empty list.
                List<String> phones = new ArrayList<>();
                if (!StringUtils.isEmpty(mobilePhone)) {
                    phones.add(mobilePhone);
                }
                if (!StringUtils.isEmpty(telephone)) {
                    phones.add(telephone);
                }
                if (!CollectionUtils.isEmpty(otherPhones)) {
                    phones.addAll(otherPhones);
                }
                ListChooseFragment<String> listFrag = new ListChooseFragment<>();
                listFrag.setData(mContext, phones);
                listFrag.setAdapter(new QuickAdapter<String>(mContext, R.layout.listview_item_phone) {
                    @Override
                    protected void convert(AdapterViewHolder helper, String item) {
                        helper.setText(R.id.tv_phone, item);
                    }
                });
                // Without a prior setFragmentManager call the picker is never shown and the tap
                // has no visible effect.
                if(getFragmentManager()!=null){
                    listFrag.show(getFragmentManager());
                }
                // The item listener is attached after show; the cast to String holds because the
                // picker was given a list of strings.
                listFrag.setItemClick(new ListChooseFragment.ItemClick() {
                    @Override
                    public void onItemClick(Object phone) {
                        callPhone((String) phone);
                    }

                    public void callPhone(String phoneNum) {
                        AppHelper.dialPhone(mContext, phoneNum);
                    }
                });
                break;

            case R.id.iv_sms:
                // Uses only mobilePhone, which stays null if setMobilePhone was never called.
                AppHelper.sendSms(mContext, mobilePhone, "【本消息来自呼哈城市】");
                break;

            default:
                break;
        }
    }

    /**
     * Returns what setFragmentManager stored, or null.
     */
    private FragmentManager getFragmentManager(){
        return this.fragmentManager;
    }
}
