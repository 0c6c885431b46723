/*
 * A reduced address view: it shows the address and a distance sentence, and opens MapActivity when
 * either is tapped. Views are injected by xUtils through ViewHelper.inject after the layout is
 * inflated. onClickEvent is wired through the @Event annotation, not called directly. Unlike
 * LocationAndContactComponent it has no phone or SMS handling and passes the logo to the map
 * unchanged.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.MapEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.ViewHelper;
import com.galrania.huhacity.ui.activity.MapActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LocationAndContactView_V3 extends AutoLinearLayout {

    @ViewInject(R.id.tv_address)
    private TextView tvAddress;
    @ViewInject(R.id.tv_distance)
    private TextView tvDistance;

    private Context mContext;

    private String address;
    private String logo, merchantName;
    private double longitude, latitude;
    public LocationAndContactView_V3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(mContext, R.layout.ui_location_and_contact_v3, this);
        // Injection follows inflate so the ids resolve against the inflated children and the
        // @Event handler is attached.
        ViewHelper.inject(this, this);
    }

    /**
     * 设置网点地址
     *
     * @param address 网点地址
     */
    public void setAddress(String address, String longitude, String latitude) {
        tvAddress.setText(address);
        this.address = address;
        // Same parsing rules as LocationAndContactComponent.setAddress, except that a parse
        // failure is not logged; a coordinate not yet assigned stays 0.0.
        try{
            if(!StringUtils.isEmpty(longitude) && !StringUtils.equals(longitude, "null")){
                this.longitude = Double.valueOf(longitude);
            }
            if(!StringUtils.isEmpty(latitude) && !StringUtils.equals(latitude, "null")){
                this.latitude = Double.valueOf(latitude);
            }
        } catch (Exception e){
        }
    }

    /**
     * 设置距离
     *
     * @param distance 距离
     */
    public void setDistance(int distance) {
        // The formatted distance is substituted into the how_distance string resource, which
        // supplies the surrounding text.
        tvDistance.setText(getContext().getString(R.string.how_distance, AppHelper.formatDistance(distance)));
    }

    public void setMerchantInfo(String logo, String merchantName) {
        this.logo = logo;
        this.merchantName = merchantName;
    }

    /**
     * Private, so it is reached through the event binding set up by inject and not from other
     * classes.
     */
    @Event({R.id.tv_address, R.id.tv_distance})
    private void onClickEvent(View view) {

        switch (view.getId()) {
            case R.id.tv_address:
            case R.id.tv_distance:

                //-----调用导航
                Intent intent = new Intent(mContext, MapActivity.class);
                // The current city comes from HuhaApp.getmApp() rather than from the context; a
                // null city shows a toast instead.
                CityEntity cityEntity = HuhaApp.getmApp().getCurrentCity();
                if (cityEntity != null){
                    MapEntity entity = new MapEntity(logo, merchantName, address,
                                    cityEntity.getCityname(), latitude, longitude);
                    intent.putExtra("map_entity", entity);
                    mContext.startActivity(intent);
                } else {
                    ToastUtils.showToast(mContext, "城市数据不完整，无法跳转到导航页面");
                }
                break;

            default:
                break;
        }
    }
}
