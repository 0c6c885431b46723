/*
 * A fragment form that collects a team card's fee option, a validity or gather time, the gather
 * place and area, and two phone numbers, then passes them to the host's submitCard callback. Click
 * and checked-change handlers bound through xUtils annotations open date and time pickers, the
 * city picker and the phone editor. Their results come back through onActivityResult and
 * TeamCardDateListener and are written into the views. Apart from those views, the form keeps only
 * mcityCode. Submitting runs beforeSubmit first, then reads the views, encrypts or encodes the
 * phones and makes the callback.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galrania.framework.utils.DateUtils2;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.PickerEntity;
import com.galrania.huhacity.interfaces.SubmitTeamCardListener;
import com.galrania.huhacity.tools.SFDatePickerDialog;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.ui.activity.CityPickerActivity;
import com.galrania.huhacity.ui.activity.EditPhoneActivity;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 团队名片信息fragment
 * 
 */
@ContentView(R.layout.frag_team_card_activity)
public class TeamCardActivityFragment extends BaseFragment<SubmitTeamCardListener> {
    
    /**
     * Request code for CityPickerActivity, matched in onActivityResult. The phone editor uses the
     * literal 1, so the two codes must stay different.
     */
    public static final int   REQUEST_CITY = 2;                                 // 请求选择城市

    @ViewInject(R.id.et_price)
    EditText                  etPrice;                                          // 固定活动费(元/人)

    @ViewInject(R.id.rb_free)
    RadioButton               rbFree;                                           // 免费

    @ViewInject(R.id.rb_undetermind)
    RadioButton               rbUndermind;                                      // 待定

    @ViewInject(R.id.rb_fill)
    RadioButton               rbFill;                                           // 填写费用

    @ViewInject(R.id.rb_validity_forever)
    RadioButton               rbValidityForever;                                // 长期有效

    @ViewInject(R.id.rb_validity)
    RadioButton               rbValidity;                                       // 有效期

    @ViewInject(R.id.rb_gather_time)
    RadioButton               rbGatherTime;                                     // 集合时间

    @ViewInject(R.id.tv_start_time)
    TextView                  tvStartTime;                                      // 开始时间

    @ViewInject(R.id.tv_end_time)
    TextView                  tvEndTime;                                        // 结束时间

    @ViewInject(R.id.tv_gather_date)
    TextView                  tvGatherDate;                                     // 集合日期

    @ViewInject(R.id.tv_detail_date)
    TextView                  tvDetailDate;                                     // 集合时间

    @ViewInject(R.id.et_addrsss_name)
    EditText                  etAddressName;                                    // 集合地点名称

    @ViewInject(R.id.label_select_province)
    TextView                  tvSelectProvince;                                 // 所在地区

    @ViewInject(R.id.et_detail_address)
    TextView                  etDetailAddress;                                  // 详细位置

    @ViewInject(R.id.tv_contacts)
    TextView                  otherPhone;                                       // 联系人电话
    
    @ViewInject(R.id.iv_edit)
    ImageView                 ivEdit;                                           // 联系人电话编辑图标
    
    @ViewInject(R.id.et_clonol_phone)
    EditText                  etClonolPhone;                                    // 本机号码
    
    @ViewInject(R.id.tv_modify)
    CheckedTextView           tvModify;                                         // 是否修改本机号码

    /**
     * Null until the city picker returns a result. It is sent back to the picker as the "areaid"
     * extra on the next launch and submitted as areaid, but beforeSubmit checks the area label's
     * text rather than this value.
     */
    private String            mcityCode;                                        // 所选城市的id

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // Shows the add icon when no contact phone is displayed and the edit icon otherwise. This
        // is evaluated only here, at init.
        ivEdit.setImageResource(TextUtils.isEmpty(otherPhone.getText()) ? R.drawable.ic_add_gray
                : R.drawable.ic_edit_gray);
        // The user's stored mobile phone is held encrypted, so it is decrypted for display. submit
        // encrypts the field's text again before sending it.
        String phone = HuhaApp.getmApp().getUserEntity().getMobilephone();
        //设置本机默认手机号码
        etClonolPhone.setText(AppHelper.decryptText(phone));//解密电话号码
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {// 接收返回数据
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the contact phone editor started from
        // rl_other_phone, and its reply uses the same "_data" key that was sent to it.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Assumes data is non-null whenever the editor returns RESULT_OK.
            String phone = data.getStringExtra("_data");
            otherPhone.setText(phone);
        }
        if (requestCode == REQUEST_CITY && resultCode == Activity.RESULT_OK) {
            // The picker returns a PickerEntity under "entity_picker". Its name fills the area
            // label that beforeSubmit checks, and its id becomes the submitted area code.
            PickerEntity cityEntity = data.getParcelableExtra("entity_picker");
            tvSelectProvince.setText(cityEntity.getPickername());
            mcityCode = cityEntity.getPickerid();
        }
    }

    @Event(value = {
            R.id.rb_gather_time, R.id.rb_validity, R.id.rb_validity_forever
    }, type = CompoundButton.OnCheckedChangeListener.class)
    private void updateGatherTimeUI(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (buttonView == rbGatherTime) {
                rbValidityForever.setChecked(false);
                rbValidity.setChecked(false);
                tvStartTime.setEnabled(false);
                tvEndTime.setEnabled(false);
                tvGatherDate.setEnabled(true);
                tvDetailDate.setEnabled(true);
            } else if (buttonView == rbValidityForever) {
                rbGatherTime.setChecked(false);
                rbValidity.setChecked(false);
                tvStartTime.setEnabled(false);
                tvEndTime.setEnabled(false);
                tvGatherDate.setEnabled(false);
                tvDetailDate.setEnabled(false);
            } else {
                rbGatherTime.setChecked(false);
                rbValidityForever.setChecked(false);
                tvStartTime.setEnabled(true);
                tvEndTime.setEnabled(true);
                tvGatherDate.setEnabled(false);
                tvDetailDate.setEnabled(false);
            }
        }
    }

    @Event(value = {
            R.id.rb_free, R.id.rb_undetermind, R.id.rb_fill
    }, type = CompoundButton.OnCheckedChangeListener.class)
    private void feeClickEvent(CompoundButton buttonView, boolean isChecked) {// 活动费用
        if (isChecked) {
            if (buttonView == rbFree) {
                rbUndermind.setChecked(false);
                rbFill.setChecked(false);
                etPrice.setEnabled(false);
            } else if (buttonView == rbUndermind) {
                rbFree.setChecked(false);
                rbFill.setChecked(false);
                etPrice.setEnabled(false);
            } else {
                rbFree.setChecked(false);
                rbUndermind.setChecked(false);
                etPrice.setEnabled(true);
                etPrice.requestFocus();
            }
        }
    }

    @Event(value = {
            R.id.tv_start_time, R.id.tv_end_time, R.id.tv_gather_date, R.id.tv_detail_date,
            R.id.label_select_province, R.id.tv_modify, R.id.btn_send_confirm, R.id.rl_other_phone
    })
    private void clickEvent(View v) {
        // One dispatcher serves every clickable view listed in the annotation; any unlisted id
        // falls through the switch and does nothing.
        switch (v.getId()) {
        case R.id.tv_start_time:
        case R.id.tv_end_time:
        case R.id.tv_gather_date:
            // All three date fields open the same dialog, preset to today. TeamCardDateListener
            // keeps the clicked view so onDateSet knows which field to fill. The title is
            // choice_begin_date even for end and gather dates.
            Calendar today = Calendar.getInstance();
            SFDatePickerDialog dateTimeDialog = new SFDatePickerDialog(mContext,
                    new TeamCardDateListener(v), today.get(Calendar.YEAR),
                    today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            dateTimeDialog.setTitle(R.string.choice_begin_date);
            // Cancel gets a no-op listener, so no date is set.
            dateTimeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            dateTimeDialog.show();
            break;
        case R.id.tv_detail_date:
            Calendar now = Calendar.getInstance();
            // A 24-hour picker preset to the current time. For example, 9 and 5 are formatted as
            // "09:05", and submit later joins this text to the gather date.
            new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    tvDetailDate.setText(String.format("%s:%s", String.format("%02d", hourOfDay),
                            String.format("%02d", minute)));
                }
            }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            break;
        case R.id.label_select_province:
            Intent intent = new Intent(mContext, CityPickerActivity.class);
            intent.putExtra("areaid", mcityCode);
            startActivityForResult(intent, REQUEST_CITY);
            break;
        case R.id.tv_modify:
            // The checked state is flipped here by hand, and it decides whether the local-number
            // field can be edited.
            tvModify.toggle();
            etClonolPhone.setEnabled(tvModify.isChecked());
            break;
        case R.id.btn_send_confirm:
            submit();
            break;
        case R.id.rl_other_phone:
            Intent editIntent = new Intent(mContext, EditPhoneActivity.class);
            // Sends the current contact phone under "_data". The editor replies with the same key,
            // which onActivityResult reads for request code 1.
            editIntent.putExtra("_data", otherPhone.getText());
            startActivityForResult(editIntent, 1);
            break;
        }
    }

    private void submit() {
        if (beforeSubmit()) {
            String isVip;
            String activityprice;
            String noend;
            String beginTime;
            String endingTime;
            String stagetime;
            String locationname;
            String areaid;
            String locationaddress;
            String otherPhones;
            String printPhones;
            // The fill-in fee option maps to "1". The price text is read whatever fee option is
            // chosen.
            isVip = rbFill.isChecked() ? "1" : "0";
            activityprice = etPrice.getText().toString();
            noend = rbValidityForever.isChecked() ? "1" : "0";
            // Start and end are sent only when the validity option is checked, and null otherwise.
            beginTime = rbValidity.isChecked() ? tvStartTime.getText().toString() : null;
            endingTime = rbValidity.isChecked() ? tvEndTime.getText().toString() : null;
            // Sent only for the gather-time option, as the gather date text, a space, then the
            // HH:mm time. If no time was picked, the value ends with a bare space.
            stagetime = rbGatherTime.isChecked() ? tvGatherDate.getText().toString() + " "
                    + tvDetailDate.getText().toString() : null;
            locationname = etAddressName.getText().toString();
            areaid = mcityCode;
            locationaddress = etDetailAddress.getText().toString();
            String phone = etClonolPhone.getText().toString();
            // An empty local number falls back to the stored mobile phone, which is already
            // encrypted (init decrypts it for display). Either branch therefore sends the
            // encrypted form.
            if (TextUtils.isEmpty(phone)) {
            	//默认为本机注册号码
                otherPhones = HuhaApp.getmApp().getUserEntity().getMobilephone();
            } else {
                otherPhones = AppHelper.encryptText(phone);//加密本机号码
            }
            printPhones = otherPhone.getText().toString();
            // A non-empty contact phone is passed through AppHelper.encodeParams, and an empty one
            // is sent as null.
            if (!TextUtils.isEmpty(printPhones)) {
                printPhones = AppHelper.encodeParams(printPhones);
            } else {
                printPhones = null;
            }
            // Arguments are positional. The three nulls fill slots that this form does not
            // collect.
            mActivityCallBack.submitCard(true, isVip, activityprice, noend, beginTime, endingTime,
                    stagetime, locationname, areaid, locationaddress, null, null, null, otherPhones,
                    printPhones);
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. Choosing
     * validity-forever skips all time checks. Gather time requires only the date, not the time of
     * day. The area is checked by its displayed label.
     */
    private boolean beforeSubmit() {
    	if (rbFill.isChecked() && TextUtils.isEmpty(etPrice.getText())) {
			ToastUtils.showToast(mContext, R.string.toast_check_team_price);
			return false;
		} else if (!rbValidityForever.isChecked()) {
			if (rbValidity.isChecked() && TextUtils.isEmpty(tvStartTime.getText())) {
				ToastUtils.showToast(mContext, R.string.toast_check_begin_date);
				return false;
			} else if (rbValidity.isChecked() && TextUtils.isEmpty(tvEndTime.getText())) {
				ToastUtils.showToast(mContext, R.string.toast_check_end_date);
				return false;
			} else if (rbGatherTime.isChecked() && TextUtils.isEmpty(tvGatherDate.getText())) {
				ToastUtils.showToast(mContext, R.string.toast_check_gather_date);
				return false;
			}
		}
		if (TextUtils.isEmpty(etAddressName.getText())) {
			ToastUtils.showToast(mContext, R.string.toast_check_gather_address_or_merchant_name);
			return false;
		} else if (TextUtils.isEmpty(etDetailAddress.getText())) {
			ToastUtils.showToast(mContext, R.string.toast_check_detail_address);
			return false;
		} else if(TextUtils.isEmpty(tvSelectProvince.getText())) {
			ToastUtils.showToast(mContext, R.string.toast_check_area);
			return false;
		}
    	return true;
    }

    /**
     * Holds the view that opened the date dialog so one listener class can serve all three date
     * fields.
     */
    class TeamCardDateListener implements SFDatePickerDialog.OnDateSetListener {

        View v;

        public TeamCardDateListener(View v) {
            this.v = v;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Date startDay;
            switch (v.getId()) {
            case R.id.tv_start_time:
                // The picker's month is zero-based, so 1 is added for display. For example, a
                // picker month of 0 is shown as 1.
                String startDate = mContext.getString(R.string.date_format, year,
                        monthOfYear + 1, dayOfMonth);
                tvStartTime.setText(startDate);
                // 如果结束时间小于开始时间，设置结束时间为开始时间
                try {
                    // The comparison needs date_format to produce text that parses with
                    // "yyyy.MM.dd". If either text fails to parse, for example an end date not yet
                    // chosen, the exception is swallowed and the end date stays unchanged.
                    startDay = DateUtils2.parseDate(startDate, "yyyy.MM.dd");
                    Date endDay = DateUtils2.parseDate(tvEndTime.getText()
                            .toString(), "yyyy.MM.dd");
                    // For example, if a start is picked after the current end, the end is replaced
                    // by the start. Only setting the start runs this check; picking an end earlier
                    // than the start does not.
                    if (endDay.before(startDay)) {
                        tvEndTime.setText(startDate);
                    }
                } catch (ParseException e) {
                }
                
                break;
            case R.id.tv_end_time:
                String endDate = mContext.getString(R.string.date_format, year,
                        monthOfYear + 1, dayOfMonth);
                // Unlike the start case, no ordering check is made here.
                tvEndTime.setText(endDate);
                break;
            case R.id.tv_gather_date:
                tvGatherDate.setText(mContext.getString(R.string.date_format, year,
                        monthOfYear + 1, dayOfMonth));
                break;
            }
        }
    }
}
