/*
 * Collects the choices for submitting a team card: quote or no quote with a price, one of three
 * time modes (forever, a validity range, or a gathering date and time), the organiser's phone, an
 * extra phone, and a merchant. The merchant is either a platform merchant loaded from the server
 * or one typed in by hand. init reads the product id from the host activity; with an id it fetches
 * the product and shows the platform merchant, and without one it locks the form to the
 * hand-entered mode. updateTeamAddressUI swaps the container's content and leaves one of the two
 * holders set and the other null, and submit, beforeSubmit and onActivityResult all branch on
 * which holder exists. On confirm, the fields are validated, phone numbers are encrypted or
 * encoded, and everything is handed to the activity callback's submitCard.
 */
package com.galrania.huhacity.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galrania.framework.utils.DateUtils2;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.PickerEntity;
import com.galrania.huhacity.datas.entities.ProductEntity;
import com.galrania.huhacity.interfaces.SubmitTeamCardListener;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.ViewHelper;
import com.galrania.huhacity.ui.activity.CityPickerActivity;
import com.galrania.huhacity.ui.activity.EditPhoneActivity;
import com.galrania.huhacity.widgets.component.LocationAndContactComponent;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_team_card_product)
public class TeamCardProductFragment extends BaseFragment<SubmitTeamCardListener> {
	/**
	 * Request code for editing the custom merchant's other contacts; the result is written into
	 * the custom holder. The top-level other-phone editor uses the literal code 1 instead.
	 */
	private static final int REQUEST_MODIFY_BY_CUSTOM = 0;
	/**
	 * Request code for CityPickerActivity; its result is applied only while the custom holder
	 * exists.
	 */
	public static final int REQUEST_CITY = 2;
	@ViewInject(R.id.radioGroup1)
	RadioGroup radioGroup;
	@ViewInject(R.id.rb_platform_merchant)
	RadioButton rbPlatform;
	@ViewInject(R.id.rb_add_yourself)
	RadioButton rbCustom;
	// validity and time
	@ViewInject(R.id.rb_validity_forever)
	RadioButton rbValidityForever;
	@ViewInject(R.id.rb_validity)
	RadioButton rbValidity;
	@ViewInject(R.id.rb_gather_time)
	RadioButton rbGatherTime;
	@ViewInject(R.id.tv_start_time)
	TextView tvStartTime;
	@ViewInject(R.id.tv_end_time)
	TextView tvEndTime;
	@ViewInject(R.id.tv_gather_date)
	TextView tvGatherDate;
	@ViewInject(R.id.tv_detail_date)
	TextView tvDetailDate;

	@ViewInject(R.id.rb_not_quote)
	RadioButton rbNotQuote;
	@ViewInject(R.id.rb_quote)
	RadioButton rbQuote;
	@ViewInject(R.id.et_price)
	EditText etPrice;

	@ViewInject(R.id.container)
	FrameLayout container;
	@ViewInject(R.id.tv_contacts)
	TextView otherPhone;

	@ViewInject(R.id.et_clonol_phone)
	EditText etClonolPhone;
	@ViewInject(R.id.tv_modify)
	CheckedTextView tvModify;
	@ViewInject(R.id.iv_edit)
	ImageView ivEdit;

	/**
	 * Product returned by requestProduct. It is kept so the platform view can be filled again when
	 * the user switches back to platform mode and a new holder is built.
	 */
	private ProductEntity platformProduct;
	/**
	 * Tells updateTeamAddressUI which merchant view to build. The radio group listener sets it,
	 * and init forces it to false when there is no product id.
	 */
	private boolean isPlatform = true;
	/**
	 * Exactly one of these two holders is non-null after updateTeamAddressUI runs. Submit logic
	 * treats a non-null custom holder as the custom merchant mode.
	 */
	private CustomMerchantHolder mWrapContentCustom;
	private PlatformMerchantHolder mWrapContentPlatform;
	/**
	 * Area id picked in CityPickerActivity. It is sent as the area on submit and passed back to
	 * the picker as the current selection.
	 */
	private String mcityCode;
	/**
	 * Product id from the host activity; null means there is no platform merchant to show.
	 */
	private String productId;

	/**
	 * Handles taps on the date, time, phone-toggle, confirm and other-phone views; xUtils event
	 * injection registers it for these ids.
	 */
	@Event({ R.id.tv_start_time, R.id.tv_end_time, R.id.tv_gather_date, R.id.tv_detail_date, R.id.tv_modify,
			R.id.btn_send_confirm, R.id.rl_other_phone })
	private void clickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_start_time:
		case R.id.tv_end_time:
		case R.id.tv_gather_date:
			// The three date fields share one dialog that opens on today's date.
			// DatePickedListener keeps the tapped view so it knows which field to fill.
			Calendar calendar = Calendar.getInstance();
			new DatePickerDialog(mContext, new DatePickedListener(v), calendar.get(Calendar.YEAR), calendar
					.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
			break;
		case R.id.tv_detail_date:
			Calendar now = Calendar.getInstance();
			new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hour, int minute) {
					// Shows a 24-hour, zero-padded time, so 9 h 5 min becomes "09:05". submit
					// later appends this text after the gather date.
					tvDetailDate.setText(String.format("%s:%s", String.format("%02d", hour), String.format("%02d", minute)));
				}
			}, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
			break;
		case R.id.tv_modify:
			// The checked state of the modify toggle decides whether the organiser phone can be
			// edited.
			tvModify.toggle();
			etClonolPhone.setEnabled(tvModify.isChecked());
			break;
		case R.id.btn_send_confirm:
			submit();
			break;
		case R.id.rl_other_phone:
			Intent intent = new Intent(mContext, EditPhoneActivity.class);
			// The current other-phone text goes to EditPhoneActivity under "_data". The edited
			// value comes back under the same key with request code 1.
			intent.putExtra("_data", otherPhone.getText());
			startActivityForResult(intent, 1);
			break;
		}
	}

	/**
	 * Runs only after beforeSubmit passes. Options that are not selected go out as null: begin and
	 * end time only in validity mode, gathertime only in gather mode, and merchant fields only
	 * when the custom holder exists. Quote and endless are sent as "1" or "0" flags.
	 */
	private void submit() {
		if (beforeSubmit()) {
			String quote = rbQuote.isChecked() ? "1" : "0";
			String price = etPrice.getText().toString();
			String endless = rbValidityForever.isChecked() ? "1" : "0";
			String begintime = null;
			String endtime = null;
			if (rbValidity.isChecked()) {
				begintime = tvStartTime.getText().toString();
				endtime = tvEndTime.getText().toString();
			}
			String gathertime = null;
			if (rbGatherTime.isChecked()) {
				// The gather date text and the hh:mm time text, joined by one space.
				gathertime = tvGatherDate.getText().toString() + " " + tvDetailDate.getText().toString();
			}
			String targetaddress = null;
			String area = null;
			String detail = null;
			String merchantmobil = null;
			String merchanttel = null;
			String elsephone = null;
			// In custom mode the two merchant phone numbers are encrypted and the other contacts
			// text is encoded. Each is done only when the field is non-empty, so empty fields are
			// sent as null.
			if (mWrapContentCustom != null) {
				targetaddress = mWrapContentCustom.etAddressName.getText().toString();
				area = mcityCode;
				detail = mWrapContentCustom.etDetailAddress.getText().toString();
				String mmobil = mWrapContentCustom.etMerchantPhone.getText().toString();
				if (!TextUtils.isEmpty(mmobil)) {
					merchantmobil = AppHelper.encryptText(mmobil);
				}
				String mtel = mWrapContentCustom.etServerPhone.getText().toString();
				if (!TextUtils.isEmpty(mtel)) {
					merchanttel = AppHelper.encryptText(mtel);
				}
				String melse = mWrapContentCustom.tvOtherContacts.getText().toString();
				if (!TextUtils.isEmpty(melse)) {
					elsephone = AppHelper.encodeParams(melse);
				}
			} else {
				// In platform mode no merchant address or contact fields are sent; the merchant
				// comes from the product instead.
				merchantmobil = merchanttel = null;
			}
			String mobil = etClonolPhone.getText().toString();
			// If the organiser phone is empty, the user's stored mobile is sent unchanged, because
			// it is already in stored form. A typed number is encrypted first; init shows the
			// stored value decrypted.
			if (TextUtils.isEmpty(mobil)) {
				mobil = HuhaApp.getmApp().getUserEntity().getMobilephone();
			} else {
				mobil = AppHelper.encryptText(mobil);
			}
			String phone = otherPhone.getText().toString();
			// An empty extra phone is sent as null rather than as an empty string.
			if (!TextUtils.isEmpty(phone)) {
				phone = AppHelper.encodeParams(phone);
			} else {
				phone = null;
			}
			mActivityCallBack.submitCard(true, quote, price, endless, begintime, endtime, gathertime, targetaddress, area,
					detail, merchantmobil, merchanttel, elsephone, mobil, phone);
		}
	}

	/**
	 * Shows a toast and returns false at the first missing field. Checks run only in custom mode,
	 * so platform mode always passes. The order is: price when quoting, then start and end dates
	 * in validity mode, then the gather date in gather mode (the time is not required), then
	 * address name, detail address and area.
	 */
	private boolean beforeSubmit() {
		if (mWrapContentCustom != null) {
			if (rbQuote.isChecked() && TextUtils.isEmpty(etPrice.getText())) {
				ToastUtils.showToast(mContext, R.string.toast_check_team_price);
				return false;
			}
			// Forever mode needs no dates. If none of the three modes is checked, no date is
			// required either.
			if (!rbValidityForever.isChecked()) {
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

			if (TextUtils.isEmpty(mWrapContentCustom.etAddressName.getText())) {
				ToastUtils.showToast(mContext, R.string.toast_check_gather_address_or_merchant_name);
				return false;
			} else if (TextUtils.isEmpty(mWrapContentCustom.etDetailAddress.getText())) {
				ToastUtils.showToast(mContext, R.string.toast_check_detail_address);
				return false;
			} else if (TextUtils.isEmpty(mWrapContentCustom.tvArea.getText())) {
				ToastUtils.showToast(mContext, R.string.toast_check_area);
				return false;
			}
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the other-phone editor started from clickEvent.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String phone = data.getStringExtra("_data");
			otherPhone.setText(phone);
		} else if (requestCode == REQUEST_MODIFY_BY_CUSTOM && resultCode == Activity.RESULT_OK) {
			String phone = data.getStringExtra("_data");
			mWrapContentCustom.tvOtherContacts.setText(phone);
		}
		// This is a separate if, not part of the chain above. A city result shows the picked
		// entity's name and keeps its id in mcityCode for submit.
		if (mWrapContentCustom != null && requestCode == REQUEST_CITY && resultCode == Activity.RESULT_OK) {
			PickerEntity entity = data.getParcelableExtra("entity_picker");
			mWrapContentCustom.tvProvince.setText(entity.getPickername());
			mcityCode = entity.getPickerid();
		}
	}

	/**
	 * Makes three independent RadioButtons behave as one group: checking one unchecks the other
	 * two and enables only that mode's date or time fields. Events with flag false are ignored, so
	 * the setChecked(false) calls made here do not cascade into further changes.
	 */
	@Event(value = { R.id.rb_gather_time, R.id.rb_validity_forever, R.id.rb_validity }, type = CompoundButton.OnCheckedChangeListener.class)
	private void updateGatherTimeUI(CompoundButton checkBox, boolean flag) {
		if (flag) {
			if (checkBox == rbGatherTime) {
				rbValidityForever.setChecked(false);
				rbValidity.setChecked(false);
				tvStartTime.setEnabled(false);
				tvEndTime.setEnabled(false);
				tvGatherDate.setEnabled(true);
				tvDetailDate.setEnabled(true);
			} else if (checkBox == rbValidityForever) {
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

	/**
	 * Uses the same pattern for the two fee buttons. Choosing to quote enables the price field and
	 * moves focus to it.
	 */
	@Event(value = { R.id.rb_not_quote, R.id.rb_quote }, type = CompoundButton.OnCheckedChangeListener.class)
	private void updateFeeUI(CompoundButton checkBox, boolean flag) {
		if (flag) {
			if (checkBox == rbNotQuote) {
				rbQuote.setChecked(false);
				etPrice.setEnabled(false);
			} else {
				rbNotQuote.setChecked(false);
				etPrice.setEnabled(true);
				etPrice.requestFocus();
			}
		}
	}

	@Override
	protected void init(View root, Bundle savedInstanceState) {
		// Shows the add icon when there is no other phone yet, otherwise the edit icon. This is
		// evaluated only once, during init.
		ivEdit.setImageResource(TextUtils.isEmpty(otherPhone.getText()) ? R.drawable.ic_add_gray : R.drawable.ic_edit_gray);

		// Every change of merchant type rebuilds the container with a freshly inflated view and a
		// new holder, so text typed into an earlier custom form is not kept.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_platform_merchant:
					isPlatform = true;
					break;
				case R.id.rb_add_yourself:
					isPlatform = false;
					break;
				}
				updateTeamAddressUI();
			}
		});

		String mobil = HuhaApp.getmApp().getUserEntity().getMobilephone();
		// The stored mobile is decrypted for display so the user sees and edits the plain number.
		etClonolPhone.setText(AppHelper.decryptText(mobil));

		productId = mActivityCallBack.getProductId();
		// Without a product id only the custom merchant is possible, so the platform button is
		// unchecked and disabled.
		if (productId != null) {
			requestProduct(productId);
		} else {
			isPlatform = false;
			rbCustom.setChecked(true);
			rbPlatform.setChecked(false);
			rbPlatform.setEnabled(false);
		}
		// Builds the first merchant view. The product request is asynchronous, so in platform mode
		// onSuccess fills the view later through updatePlatformUI.
		updateTeamAddressUI();
	}

	private void requestProduct(String productid) {
		// Cancels any pending request before posting a new one, and keeps the new handle in mPost.
		// The body carries userid, productid and ismerchant "0", plus the coordinates when the
		// stored location is valid.
		cancelRequest();
		HttpHelper.MyRequestParams param = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/productdetail"));
		param.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
		param.addBodyParameter("productid", productid);
		param.addBodyParameter("ismerchant", "0");

		LocationEntity loc = HuhaApp.getmApp().getLocationEntity();
		if (loc.isValid()) {
			param.addBodyParameter("longitude", String.valueOf(loc.getLongitude()));
			param.addBodyParameter("latitude", String.valueOf(loc.getLatitude()));
		}
		mPost = HttpHelper.post(param, new Callback.CommonCallback<BaseType<ProductEntity>>() {
			@Override
			public void onSuccess(BaseType<ProductEntity> entity) {
				// A found product is stored and shown. A not-found result, an error or a cancel
				// leaves the platform view unfilled.
				if (!entity.isNotFound()) {
					ProductEntity obj = entity.getObject();
					platformProduct = obj;
					updatePlatformUI(obj);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * Writes to the view only when the platform holder exists. Otherwise the data waits in
	 * platformProduct, and updateTeamAddressUI applies it after a switch to platform mode.
	 */
	protected void updatePlatformUI(ProductEntity entity) {
		if (mWrapContentPlatform != null) {
			mWrapContentPlatform.tvName.setText(entity.getMerchant().getMerchantname());
			BitmapHelper.bind(mWrapContentPlatform.ivLogo, AppHelper.orDefaultMerchantLogo(entity.getMerchant().getLogo()));

			mWrapContentPlatform.tvPageView.setText(String.format(getString(R.string.pageview_num), entity.getMerchant()
					.getLooknum()));
			mWrapContentPlatform.tvAttentionNum.setText(String.format(getString(R.string.attention_num), entity.getMerchant()
					.getAttentionnum()));
			mWrapContentPlatform.tvSubscriptionNum.setText(String.format(getString(R.string.subscription_num), entity
					.getMerchant().getSubscriptionnum()));
			mWrapContentPlatform.locationComponent.setFragmentManager(getChildFragmentManager());

			mWrapContentPlatform.tvCategory.setText(entity.getMerchant().getCategoryname());
			mWrapContentPlatform.locationComponent.setAddress(entity.getMerchant().getAreaname(), entity.getMerchant()
					.getLongitude(), entity.getMerchant().getLatitude());
			// Sets the product's distance here; bindContactInfo then sets the address again and
			// replaces this distance with the merchant's own.
			mWrapContentPlatform.locationComponent.setDistance(entity.getDistance());
			mWrapContentPlatform.locationComponent.setMerchantInfo(AppHelper.orDefaultMerchantLogo(entity.getMerchant().getLogo()),
					entity.getMerchant().getMerchantname());
			// bindContactInfo reads platformProduct rather than the argument. In every call in
			// this class, both refer to the same object.
			mWrapContentPlatform.bindContactInfo();
		}
	}

	/**
	 * The view is inflated with no parent and then sized to fill the container when it is added.
	 */
	@SuppressLint("InflateParams")
	private void updateTeamAddressUI() {
		View contentView;
		if (isPlatform) {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_youhui_merchant, null);
			mWrapContentPlatform = new PlatformMerchantHolder();
			mWrapContentPlatform.bindViews(contentView);
			mWrapContentCustom = null;
			if (platformProduct != null) {
				updatePlatformUI(platformProduct);
			}
		} else {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.ui_custom_merchant, null);
			mWrapContentCustom = new CustomMerchantHolder(contentView);
			mWrapContentPlatform = null;
		}
		// Removes the old merchant view so only one is shown at a time.
		container.removeAllViews();
		container.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Views of the hand-entered merchant form, injected from the inflated layout. Its clicks start
	 * the city picker and the contact editor, whose results come back through the fragment's
	 * onActivityResult.
	 */
	class CustomMerchantHolder {
		@ViewInject(R.id.et_addrsss_name)
		EditText etAddressName;
		@ViewInject(R.id.label_select_province)
		TextView tvProvince;
		@ViewInject(R.id.label_select_province)
		TextView tvArea;
		@ViewInject(R.id.et_detail_address)
		EditText etDetailAddress;
		// contacts
		@ViewInject(R.id.et_merchant_phone)
		EditText etMerchantPhone;
		@ViewInject(R.id.et_server_phone)
		EditText etServerPhone;
		@ViewInject(R.id.tv_other_contacts)
		TextView tvOtherContacts;

		CustomMerchantHolder(View contentView) {
			ViewHelper.inject(this, contentView);
		}

		@Event(value = { R.id.label_select_province, R.id.tv_other_contacts })
		private void clickEvent(View v) {
			switch (v.getId()) {
			case R.id.label_select_province:
				Intent intent = new Intent(mContext, CityPickerActivity.class);
				intent.putExtra("areaid", mcityCode);
				startActivityForResult(intent, REQUEST_CITY);
				break;
			case R.id.tv_other_contacts:
				Intent phoneIntent = new Intent(mContext, EditPhoneActivity.class);
				phoneIntent.putExtra("_data", tvOtherContacts.getText());
				startActivityForResult(phoneIntent, REQUEST_MODIFY_BY_CUSTOM);
				break;
			}
		}
	}

	/**
	 * Read-only merchant card filled by updatePlatformUI.
	 */
	class PlatformMerchantHolder {
		@ViewInject(R.id.iv_logo)
		ImageView ivLogo;
		@ViewInject(R.id.tv_name)
		TextView tvName;
		@ViewInject(R.id.tv_page_view)
		TextView tvPageView;
		@ViewInject(R.id.tv_attention_num)
		TextView tvAttentionNum;
		@ViewInject(R.id.tv_subscription_num)
		TextView tvSubscriptionNum;
		@ViewInject(R.id.tv_category)
		TextView tvCategory;
		@ViewInject(R.id.location_contact_view)
		LocationAndContactComponent locationComponent;
		@ViewInject(R.id.iv_arrow)
		ImageView ivArrow;

		/**
		 * Must run before any field is used. It injects the views and hides the arrow.
		 */
		public void bindViews(View contentView) {
			ViewHelper.inject(this, contentView);
			ivArrow.setVisibility(View.GONE);
		}

		public void bindContactInfo() {
			locationComponent.setMobilePhone(platformProduct.getMerchant().getMobilephone());
			locationComponent.setTelephone(platformProduct.getMerchant().getTelephone());
			locationComponent.setOtherPhone(platformProduct.getMerchant().getOtherphone());
			locationComponent.setAddress(platformProduct.getMerchant().getAreaname(), platformProduct.getMerchant()
					.getLongitude(), platformProduct.getMerchant().getLatitude());
			locationComponent.setDistance(platformProduct.getMerchant().getDistance());
		}
	}

	/**
	 * Remembers which date field opened the dialog. Every case formats with date_format and adds 1
	 * to the month, because DatePicker months start at 0 (January is 0).
	 */
	class DatePickedListener implements DatePickerDialog.OnDateSetListener {
		View view;

		public DatePickedListener(View view) {
			this.view = view;
		}

		@Override
		public void onDateSet(DatePicker dp, int year, int monthOfYear, int dayOfMonth) {
			switch (view.getId()) {
			case R.id.tv_start_time:
				String start = mContext.getString(R.string.date_format, year, monthOfYear + 1, dayOfMonth);
				tvStartTime.setText(start);
				try {
					// Parses both texts with the pattern yyyy.MM.dd. If the end date is before the
					// new start, it is moved to the start date. If parsing fails, the exception is
					// dropped and the end text stays as it was.
					Date sdate = DateUtils2.parseDate(start, "yyyy.MM.dd");
					Date eDate = DateUtils2.parseDate(tvEndTime.getText().toString(), "yyyy.MM.dd");
					if (eDate.before(sdate)) {
						tvEndTime.setText(start);
					}
				} catch (ParseException e) {
				}
				break;
			case R.id.tv_end_time:
				String end = mContext.getString(R.string.date_format, year, monthOfYear + 1, dayOfMonth);
				// The end date is not checked against the start date here.
				tvEndTime.setText(end);
				break;
			case R.id.tv_gather_date:
				String detail = mContext.getString(R.string.date_format, year, monthOfYear + 1, dayOfMonth);
				tvGatherDate.setText(detail);
				break;
			}
		}

	}

}
