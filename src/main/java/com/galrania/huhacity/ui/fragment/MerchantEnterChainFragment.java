/*
 * Runs merchant sign-up as a three-step wizard inside a StepFragment: account and contact details,
 * company details with category and logo, then a business-licence image and submission.
 * getStepCallbackByIndex picks each step's callback and layout by index. The steps share state
 * only through the fragment's saveArgment/getArgment store under the KEY_ constants. Each step's
 * init restores its fields from that store, its checkArgument validates and writes inputs back,
 * and its onActivityResult takes results from the picker, chooser and crop activities the step
 * launched. A region picked in the first step clears the saved categories, because the category
 * chooser in the second step is scoped to that region's city id.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.common.AppConfig;
import com.galrania.common.Type.PhotoOperateType;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.StepFragment;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.PickerEntity;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.ViewHelper;
import com.galrania.huhacity.ui.activity.ChoiceMultiActivity;
import com.galrania.huhacity.ui.activity.CityPickerActivity;
import com.galrania.huhacity.ui.activity.PhotoCropActivity;
import com.galrania.huhacity.ui.activity.WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MerchantEnterChainFragment extends StepFragment
{
	/**
	 * Maps step index to layout, so index 0 uses the step3 layout, index 1 step2 and index 2
	 * step4; reordering the array changes which screen each step shows.
	 */
	public static final int[]	 LayoutRes		= new int[] { R.layout.frag_merchant_enter_chain_step3,
			R.layout.frag_merchant_enter_chain_step2, R.layout.frag_merchant_enter_chain_step4 };

	public static final String	KEY_USERNAME	= "key_username";
	public static final String	KEY_PWD			= "key_password";
	public static final String	KEY_PROVINCE_AND_DISTRICTR	= "key_province_and_districtr";
	public static final String	KEY_ADDR_DETAIL				= "key_addr_detail";
	public static final String	KEY_CONTACT_PHONE			= "key_contact_phone";
	public static final String	KEY_CONTACT = "key_contact";
	public static final String	KEY_SALESMAN_CODE = "key_salesman_code";
	public static final String	KEY_COMPANY_NAME			= "key_company_name";
	public static final String	KEY_BRAND					= "key_brand";
	public static final String	KEY_CATEGORY				= "key_category";
	public static final String	KEY_LOGO_PATH				= "key_logo_path";
	public static final String	KEY_UPLOAD_IMG				= "key_upload_img";

	@Override
	protected AbstractStepCallback getStepCallbackByIndex(final int index)
	{
		AbstractStepCallback stepCallback = null;
		// An index outside 0 to 2 throws ArrayIndexOutOfBoundsException here, before the switch,
		// so the default branch never returns null for such an index.
		final int layoutRes = LayoutRes[index];
		switch (index)
		{
		case 0:
			stepCallback = new AccountStep(layoutRes, this);
			break;
		case 1:
			stepCallback = new CompanyInfoStep(layoutRes, this);
			break;
		case 2:
			stepCallback = new LicenseUploadStep(layoutRes, this);
			break;
		default:
			break;
		}
		return stepCallback;
	}

	/**
	 * 账号及联系信息填写
	 */
	static class AccountStep extends AbstractStepCallback
	{
		@ViewInject(R.id.et_username)
		EditText	usernameInput;
		@ViewInject(R.id.et_pwd)
		EditText	passwordInput;
		@ViewInject(R.id.tv_province_and_district)
		TextView	provinceText;
		@ViewInject(R.id.et_addr_detail)
		EditText	addressInput;
		@ViewInject(R.id.et_contact_phone)
		EditText	contactPhoneInput;
		@ViewInject(R.id.et_contact)
		EditText	contactInput;
		@ViewInject(R.id.et_salesmancode)
		EditText	salesmanCodeInput;

		public AccountStep(final int layoutRes, final StepFragment fragment)
		{
			super(layoutRes, fragment);
		}

		@Override
		public void onResume()
		{
			super.onResume();
		}

		/**
		 * Fills every field from the shared store so a re-created step shows earlier input; a
		 * missing region leaves empty text, which checkArgument rejects.
		 */
		@Override
		public void init(final View contentView)
		{
			ViewHelper.inject(AccountStep.this, contentView);

			String username = fragment.getArgment(KEY_USERNAME, "");
			usernameInput.setText(username);
			final String salesmanCode = fragment.getArgment(KEY_SALESMAN_CODE, "");
			this.salesmanCodeInput.setText(salesmanCode);
			final String password = fragment.getArgment(KEY_PWD, "");
			this.passwordInput.setText(password);
			final PickerEntity provinceDistrict = fragment.getArgment(KEY_PROVINCE_AND_DISTRICTR, null);
			if (provinceDistrict != null)
			{
				this.provinceText.setText(provinceDistrict.getPickername());
			}
			else
			{
				this.provinceText.setText("");
			}
			final String addressDetail = fragment.getArgment(KEY_ADDR_DETAIL, "");
			this.addressInput.setText(addressDetail);
			final String contact = fragment.getArgment(KEY_CONTACT, "");
			this.contactInput.setText(contact);
			final String contactPhone = fragment.getArgment(KEY_CONTACT_PHONE, "");
			this.contactPhoneInput.setText(contactPhone);
		}

		@Override
		public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data)
		{
			boolean flag = false;
			// Must match the request code that onStep3Click passes to startActivityForResult.
			final int REQUEST_SELECT_PROVINCES_AND_CITY = 1;
			if (resultCode == Activity.RESULT_OK)
			{
				switch (requestCode)
				{
				// 地区选择
				case REQUEST_SELECT_PROVINCES_AND_CITY:
					final PickerEntity entity = data.getParcelableExtra("entity_picker");
					fragment.saveArgment(KEY_PROVINCE_AND_DISTRICTR, entity);
					// Categories are chosen per city id of this region, so a new region drops the
					// old selection; CompanyInfoStep.onResume then shows empty text.
					fragment.saveArgment(KEY_CATEGORY, null);
					provinceText.setText(entity.getPickername());
					// The tag holds the picker id and is sent back as "areaid" the next time the
					// picker opens; it stays null until the first pick.
					provinceText.setTag(entity.getPickerid());
					flag = true;
					break;
				default:
					break;
				}
			}
			// Other request codes and cancelled results go to the base callback.
			if (!flag)
			{
				flag = super.onActivityResult(requestCode, resultCode, data);
			}

			return flag;
		}

		@Event({ R.id.btn_next, R.id.tv_province_and_district })
		private void onStep3Click(final View view)
		{
			switch (view.getId())
			{
			case R.id.tv_province_and_district:
				Intent intent = new Intent(context, CityPickerActivity.class);
				intent.putExtra("areaid", (String) provinceText.getTag());
				// Request code 1 is handled in onActivityResult above.
				fragment.startActivityForResult(intent, 1);
				break;
			case R.id.btn_next:
				fragment.nextStep();
				break;
			default:
				break;
			}
		}

		/**
		 * Checks fields in screen order and stops at the first failure with a toast, returning
		 * false; only when all pass does the base class decide the result.
		 */
		@Override
		public boolean checkArgument()
		{
			boolean flag = false;
			final Resources res = context.getResources();
			final String username = usernameInput.getText().toString();
			if (TextUtils.isEmpty(username))
			{
				ToastUtils.show(context, R.string.toast_check_account);
				return flag;
			}
			// The username is saved only once it is non-empty, while the password and later fields
			// are saved before their own checks, so their partial input is kept even when
			// validation fails.
			fragment.saveArgment(KEY_USERNAME, username);
			final String salesmanCode = salesmanCodeInput.getText().toString();
			fragment.saveArgment(KEY_SALESMAN_CODE, salesmanCode);
			final String password = passwordInput.getText().toString();
			fragment.saveArgment(KEY_PWD, password);
			if (TextUtils.isEmpty(password))
			{
				ToastUtils.show(context, R.string.toast_check_password);
				return flag;
			}
			// Both bounds come from integer resources and are inclusive; the constant named MIX is
			// the lower bound, so a password is rejected only when its length is below it or above
			// the maximum.
			final int PASSWORD_MAX_LENGTH = res.getInteger(R.integer.password_max_length);
			final int PASSWORD_MIX_LENGTH = res.getInteger(R.integer.password_mix_length);
			if (password.length() > PASSWORD_MAX_LENGTH || password.length() < PASSWORD_MIX_LENGTH)
			{
				ToastUtils.show(context, "密码长度要求" + PASSWORD_MIX_LENGTH + "到" + PASSWORD_MAX_LENGTH + "之间");
				return flag;
			}
			// The region is not saved here; it was stored when picked, so only the shown text is
			// checked.
			final String area = provinceText.getText().toString();
			if (TextUtils.isEmpty(area))
			{
				ToastUtils.show(context, R.string.toast_check_area);
				return flag;
			}
			final String addressDetail = addressInput.getText().toString();
			fragment.saveArgment(KEY_ADDR_DETAIL, addressDetail);
			if (TextUtils.isEmpty(addressDetail))
			{
				ToastUtils.show(context, R.string.toast_check_address);
				return flag;
			}
			final String contact = contactInput.getText().toString();
			fragment.saveArgment(KEY_CONTACT, contact);
			if (TextUtils.isEmpty(contact))
			{
				ToastUtils.show(context, R.string.toast_check_contact_name);
				return flag;
			}
			final String contactPhone = contactPhoneInput.getText().toString();
			fragment.saveArgment(KEY_CONTACT_PHONE, contactPhone);
			if (TextUtils.isEmpty(contactPhone))
			{
				ToastUtils.show(context, R.string.toast_check_contact_phone);
				return flag;
			}
			flag = super.checkArgument();
			return flag;
		}
	}

	/**
	 * 公司信息填写
	 */
	static class CompanyInfoStep extends AbstractStepCallback implements StepFragment.ObtainPhotoCallBack
	{
		@ViewInject(R.id.et_company_name)
		EditText	companyNameInput;
		@ViewInject(R.id.et_brand_name)
		EditText	brandInput;
		@ViewInject(R.id.tv_choice_category)
		TextView	categoryText;
		@ViewInject(R.id.iv_choice_logo)
		ImageView	logoImage;

		/**
		 * Last cropped logo path from onActivityResult; init restores the logo from the store
		 * rather than from this field.
		 */
		String		logoPath	= "";

		public CompanyInfoStep(final int layoutRes, final StepFragment fragment)
		{
			super(layoutRes, fragment);
		}

		@Override
		public void init(final View contentView)
		{
			ViewHelper.inject(CompanyInfoStep.this, contentView);
			String company = fragment.getArgment(KEY_COMPANY_NAME, "");
			companyNameInput.setText(company);
			String brand = fragment.getArgment(KEY_BRAND, "");
			brandInput.setText(brand);
			String logo = fragment.getArgment(KEY_LOGO_PATH, "");
			showLogo(logo);
		}

		/**
		 * Re-reads the categories on each resume, so a clear made by AccountStep's region pick is
		 * shown when this step returns.
		 */
		@Override
		public void onResume()
		{
			super.onResume();
			ArrayList<CategoryEntity> list = fragment.getArgment(
					KEY_CATEGORY, null);
			showCategories(list);
		}

		@Event({ R.id.btn_next, R.id.tv_choice_category, R.id.iv_choice_logo })
		private void onStep2Click(final View view)
		{
			switch (view.getId())
			{
			case R.id.tv_choice_category:

				// The current selection, which may be null, is handed to the chooser, and the
				// result comes back under the same "choice_multi" key.
				ArrayList<CategoryEntity> list = fragment.getArgment(
						KEY_CATEGORY, null);
				Intent intent = new Intent(context, ChoiceMultiActivity.class);
				intent.putParcelableArrayListExtra("choice_multi", list);
				PickerEntity provinceDistrict = fragment.getArgment(KEY_PROVINCE_AND_DISTRICTR, null);
				// With no region picked, no city_id extra is sent.
				if(provinceDistrict!=null)
				{
					intent.putExtra("city_id", provinceDistrict.getCityid());
				}
				// Request code 0 is case 0 in onActivityResult.
				fragment.startActivityForResult(intent, 0);
				break;
			case R.id.iv_choice_logo:
				fragment.popPhotoChoiceWindow(1);
				break;
			case R.id.btn_next:
				fragment.nextStep();
				break;
			default:
				break;
			}
		}

		/**
		 * Unlike the first step, the brand is saved only after it passes its check.
		 */
		@Override
		public boolean checkArgument()
		{
			boolean flag = false;
			final String company = companyNameInput.getText().toString();
			fragment.saveArgment(KEY_COMPANY_NAME, company);
			if (TextUtils.isEmpty(company))
			{
				ToastUtils.show(context, R.string.toast_check_company_name);
				return flag;
			}
			final String brand = brandInput.getText().toString();
			if (TextUtils.isEmpty(brand))
			{
				ToastUtils.show(context, R.string.toast_check_brand);
				return flag;
			}
			fragment.saveArgment(KEY_BRAND, brand);

			// The category is validated by its displayed text, which showCategories builds from
			// the saved list.
			final String category = categoryText.getText().toString();
			if (TextUtils.isEmpty(category))
			{
				ToastUtils.show(context, R.string.toast_check_category_no_empty);
				return flag;
			}
			flag = super.checkArgument();
			return flag;
		}

		/**
		 * Joins category names with commas and drops the trailing one: names A and B give "A,B,"
		 * and then "A,B". A null or empty list clears the text.
		 */
		private void showCategories(final ArrayList<CategoryEntity> categories)
		{
			if (CollectionUtils.isEmpty(categories))
			{
				categoryText.setText("");
			}
			else
			{
				StringBuffer str = new StringBuffer();
				for (CategoryEntity category : categories)
				{
					str.append(category.getCategoryname());
					str.append(",");
				}
				str.deleteCharAt(str.length() - 1);
				categoryText.setText(str.toString());
			}
		}

		/**
		 * An empty path resets to the upload placeholder background; otherwise the background is
		 * cleared so the loaded bitmap is not drawn over it.
		 */
		private void showLogo(final String path)
		{
			if (StringUtils.isEmpty(path))
			{
				logoImage.setImageDrawable(null);
				logoImage.setBackgroundResource(R.drawable.ic_upload_image);
			}
			else
			{
				logoImage.setBackgroundDrawable(null);
				BitmapHelper.bind(logoImage, path);
			}
		}

		@Override
		public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data)
		{
			// Starts true, so the category and crop codes count as handled even when the result is
			// cancelled; only other codes are passed to the base callback.
			boolean flag = true;
			switch (requestCode)
			{
			// 分类选择
			case 0:
				if (resultCode == Activity.RESULT_OK)
				{

					ArrayList<CategoryEntity> list = data.getParcelableArrayListExtra("choice_multi");
					showCategories(list);
					fragment.saveArgment(KEY_CATEGORY, list);
				}
				break;
			// 图片裁剪
			case PhotoOperateType.CROP_PHOTO_WITH_DATA:
				if (resultCode == Activity.RESULT_OK)
				{
					logoPath = data.getStringExtra("crop_result");
					fragment.saveArgment(KEY_LOGO_PATH, logoPath);
					showLogo(logoPath);
				}
				break;
			default:
				flag = super.onActivityResult(requestCode, resultCode, data);
				break;
			}
			return flag;
		}

		@Override
		public void onCamera(final String path)
		{
			if (path != null)
			{
				startPhotoCrop(path);
			}
		}

		/**
		 * Asks for a fixed 1:1 crop saved to the app temp path at 290 by 290 pixels; the result
		 * returns with CROP_PHOTO_WITH_DATA and its path is read from "crop_result".
		 */
		private void startPhotoCrop(final String path)
		{
			Intent intent = new Intent(context, PhotoCropActivity.class);
			intent.putExtra("image_path_name", path);
			intent.putExtra("save_path_name", AppConfig.getTempPath(context));
			intent.putExtra("aspect_ratio_x", 1);
			intent.putExtra("aspect_ratio_y", 1);
			intent.putExtra("output_width", 290);
			intent.putExtra("output_height", 290);
			intent.putExtra("fixed_aspect_ratio", true);
			fragment.startActivityForResult(intent, PhotoOperateType.CROP_PHOTO_WITH_DATA);
		}

		@Override
		public void onPhotoAlbum(final List<String> paths)
		{
			if (paths != null)
			{
				startPhotoCrop(paths.get(0));
			}
		}
	}

	/**
	 * 上传执照
	 */
	static class LicenseUploadStep extends AbstractStepCallback implements StepFragment.ObtainPhotoCallBack
	{
		@ViewInject(R.id.iv_upload_img)
		ImageView	uploadImage;
		@ViewInject(R.id.btn_submit_for_check)
		Button		submitButton;

		/**
		 * Latest licence image path; checkArgument reads the stored KEY_UPLOAD_IMG value instead
		 * of this field.
		 */
		private String	imagePath;

		public LicenseUploadStep(final int layoutRes, final StepFragment fragment)
		{
			super(layoutRes, fragment);
		}

		@Override
		public void init(final View contentView)
		{
			ViewHelper.inject(LicenseUploadStep.this, contentView);
			String uploadImg = fragment.getArgment(KEY_UPLOAD_IMG, null);
			showImage(uploadImg);
		}

		/**
		 * Submission is enabled only while the protocol checkbox is ticked.
		 */
		@Event(value = R.id.cb_have_read_protocol, type = CompoundButton.OnCheckedChangeListener.class)
		private void onCheckChange(final CompoundButton buttonView, final boolean isChecked)
		{
			submitButton.setEnabled(isChecked);
		}

		@Event({ R.id.btn_submit_for_check, R.id.tv_tongchen_protocol, R.id.tv_upload_image,
				R.id.iv_upload_img })
		private void onStep1Click(final View view)
		{
			switch (view.getId())
			{
			// The caption and the image both open the photo chooser.
			case R.id.tv_upload_image:
			case R.id.iv_upload_img:
				fragment.popPhotoChoiceWindow(1);
				break;
			case R.id.btn_submit_for_check:
				fragment.nextStep();
				break;
			case R.id.tv_tongchen_protocol:
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("web_url", AppConfig.userAgreementUrl);
				intent.putExtra("title", R.string.huha_city_user_protocol);
				context.startActivity(intent);
				break;
			default:
				break;
			}
		}

		/**
		 * An empty path leaves the view unchanged, so the previous image or the layout's
		 * placeholder stays visible.
		 */
		private void showImage(final String path)
		{

			if (!StringUtils.isEmpty(path))
			{
				uploadImage.setBackgroundDrawable(null);
				BitmapHelper.bind(uploadImage, path);
			}
		}

		@Override
		public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data)
		{
			// Handles a crop result when one arrives, yet always returns the base callback's
			// answer, since no break sets its own flag.
			switch (requestCode)
			{
			// 图片裁剪
			case PhotoOperateType.CROP_PHOTO_WITH_DATA:
				if (resultCode == Activity.RESULT_OK)
				{
					imagePath = data.getStringExtra("crop_result");
					fragment.saveArgment(KEY_UPLOAD_IMG, imagePath);
					showImage(imagePath);
				}
				break;
			default:
				break;
			}
			return super.onActivityResult(requestCode, resultCode, data);
		}

		@Override
		public boolean checkArgument()
		{
			boolean flag = false;
			String uploadImg = fragment.getArgment(KEY_UPLOAD_IMG, null);
			if (uploadImg == null)
			{
				ToastUtils.show(context, R.string.toast_check_business_license);
				return flag;
			}
			flag = super.checkArgument();
			return flag;
		}

		@Override
		public void onCamera(final String path)
		{
			imagePath = path;
			fragment.saveArgment(KEY_UPLOAD_IMG, imagePath);
			showImage(imagePath);
		}

		@Override
		public void onPhotoAlbum(final List<String> paths)
		{
			// The first selected album image becomes the licence image, uncropped.
			imagePath = paths.get(0);
			fragment.saveArgment(KEY_UPLOAD_IMG, imagePath);
			showImage(imagePath);
		}

	}

}
