/*
 * A horizontal strip that shows a place's address and distance next to phone and SMS icons. The
 * setters store the place name, coordinates and phone numbers in fields, and the click handler
 * reads those fields later. Tapping the address or the distance opens MapActivity with a MapEntity
 * built from the stored data and the current city name. The SMS icon texts the mobile number, and
 * the phone icon shows a dialog listing every known number. Data must be set before the tap for it
 * to be included, and the coordinates stay 0.0 until setLocation parses them.
 */
package com.galrania.huhacity.ui.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrania.framework.util.CollectionUtils;
import com.galrania.framework.util.StringUtils;
import com.galrania.framework.util.ViewUtils;
import com.galrania.huhacity.MapActivity;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.entities.MapEntity;
import com.galrania.huhacity.tools.AlertBuilder;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.ViewHelper;
import com.galrania.huhacity.ui.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 位置和联系方式部件
 */
public class LocationAndContactView extends AutoLinearLayout {
	
	/**
	 * Filled by ViewHelper.inject in the constructor, so these are null until it runs.
	 */
	@ViewInject(R.id.tv_address)
	private TextView addressText;
	@ViewInject(R.id.tv_distance)
	private TextView distanceText;
	@ViewInject(R.id.iv_phone)
	private View phoneIcon;
	@ViewInject(R.id.iv_sms)
	private View smsIcon;
	@ViewInject(R.id.phone_splite_line)
	private View phoneSplitLine;
	@ViewInject(R.id.sms_splite_line)
	private View smsSplitLine;
	
	/**
	 * placeName and placeAddress come from setPlaceInfo; address and the coordinates come from
	 * setLocation. They are only read when the map is opened.
	 */
	private String placeName;
	private String placeAddress;
	private String address;
	private double longitude;
	private double latitude;
	
	/* 移动电话 */
	private String mobilePhone = null;
	/* 其他电话列表 */
	private List<String> otherPhones = new ArrayList<String>();
	/* 服务电话 */
	private String servicePhone = null;  
	
	/**
	 * Kept so the click handler can start activities and build the dialog.
	 */
	Context context;

	public LocationAndContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Inflating into this must come before injection, because injection looks up these ids
		// among the inflated children.
		LayoutInflater.from(context).inflate(R.layout.ui_location_and_contact,
				this);
		ViewHelper.inject(this, this);
		
		// Comes after injection, since the icon fields are null before it.
		ViewUtils.applyIconStyle(smsIcon);
		ViewUtils.applyIconStyle(phoneIcon);
	}
	
	/**
	 * Registered through the same ViewHelper.inject call, which ties these view ids to this
	 * handler.
	 */
	@Event({ R.id.tv_address, R.id.tv_distance, R.id.iv_sms, R.id.iv_phone })
	private void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_address: // 地址
		case R.id.tv_distance: //距离
			// The address and distance taps share this path, because the address case falls
			// through into it.
			Intent intent = new Intent(context, MapActivity.class);
			intent.putExtra("map_entity",
					new MapEntity(placeName, placeAddress, address, HuhaCityApplication
							.getInstance().getCurrentCity().getCityname(), latitude, longitude));
			context.startActivity(intent);
			break;
		case R.id.iv_sms: // 短信
			ApiHelper.sendSms(context, mobilePhone, "【本消息来自呼哈城市】");
			break;
		case R.id.iv_phone: { // 电话
			// The list order is the prefixed mobile number, then the service number, then the
			// other numbers, with empty entries skipped. The same list goes to both the adapter
			// and the listener, so row positions match.
			List<String> phones = new ArrayList<String>();
			if (!StringUtils.isEmpty(mobilePhone)) {
				phones.add(String.format("移动号码:%s", mobilePhone));
			}
			if (!StringUtils.isEmpty(servicePhone)) {
				phones.add(servicePhone);
			}
			if (!CollectionUtils.isEmpty(otherPhones)) {
				phones.addAll(otherPhones);
			}
			new AlertBuilder(context).setTitle("请选择一个联系方式:")
					.setAdapter(new PhoneListAdapter(this, context, R.layout.listview_item_phone, phones), new PhoneItemClickListener(this, phones)).create().show();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 配置地点扩展信息
	 * @param placeName 场所名称
	 * @param placeAddress 地址描述
	 */
	public void setPlaceInfo(String placeName, String placeAddress) {
		this.placeName = placeName;
		this.placeAddress = placeAddress;
	}
	
	/**
	 * 配置位置信息
	 * @param address 场所地址
	 * @param longitude 经度
	 * @param latitude 纬度
	 */
	public void setLocation(String address, String longitude, String latitude) {
		// The address is shown as given, even when its coordinates fail to parse.
		addressText.setText(address);
		this.address = address;
		try {
			// The literal "null" counts as absent. If parsing throws, any value already assigned
			// stays: for ("X", "120.1", "abc"), longitude becomes 120.1 and latitude keeps its old
			// value.
			if (!StringUtils.isEmpty(longitude) && !StringUtils.isEqual(longitude, "null")) {
					this.longitude = Double.valueOf(longitude);
			}
			if (!StringUtils.isEmpty(latitude) && !StringUtils.isEqual(latitude, "null")) {
				this.latitude = Double.valueOf(latitude);
			}
		} catch (Exception e) {
			// nothing
		}
	}
	
	public void setDistance(int distance) {
		distanceText.setText(getContext().getString(R.string.how_distance, ApiHelper.formatDistance(distance)));
	}
	
	public void setMobilePhone(String mobile) {
		// SMS is enabled only when the formatted number is non-empty.
		mobilePhone = ApiHelper.formatPhone(mobile);
		smsIcon.setEnabled(!StringUtils.isEmpty(mobilePhone));
	}
	
	public void setOtherPhone(String phone) {
		// Replaces the list rather than adding to it. Each parsed entry becomes "key:value" in the
		// map's iteration order, and a null map leaves the list empty.
		otherPhones.clear();
		Map<String, String> phones = ApiHelper.parsePhones(phone);
		if (phones != null) {
			for (Map.Entry<String, String> entry : phones.entrySet()) {
				otherPhones.add(String.format("%s:%s", entry.getKey(), entry.getValue()));
			}
		}
	}
	
	/**
	 * 设置电话按钮是否可见
	 */
	public void setPhoneVisiable(boolean isVisiable) {
		// The divider is hidden together with the icon, so no stray separator remains.
		phoneSplitLine.setVisibility(isVisiable ? VISIBLE : GONE);
		phoneIcon.setVisibility(isVisiable ? VISIBLE : GONE);
	}
	
	/**
	 * 设置短信按钮是否可见
	 */
	public void setSMSVisiable(boolean isVisiable) {
		smsIcon.setVisibility(isVisiable ? VISIBLE : GONE);
		smsSplitLine.setVisibility(isVisiable ? VISIBLE : GONE);
	}
	
	/**
	 * 配置服务电话
	 * @param telephone
	 */
	public void setTelephone(String telephone) {
		// The prefix makes the string non-empty whatever formatPhone returns. Once this is called,
		// the phone dialog always lists a service entry.
		servicePhone = String.format("服务电话:%s", ApiHelper.formatPhone(telephone));
	}
}
