/*
 * Shows a form for recommending a merchant and posts it to the server as a multipart request. Each
 * chooser (category, business circle, area, other phones, photo editor, album, camera, crop) is
 * opened with startActivityForResult. onActivityResult then writes the display text into a view
 * and the chosen id into that view's tag. The shared flag mMultiPicture decides whether a photo
 * result becomes the single cropped logo or goes to the multi-photo editor. On submit, checkArgs
 * validates the form, doSubmitData reads the texts and tags into params, and photos are attached
 * in a TaskHelper runnable before the post. On success a dialog finishes the host activity.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.common.AppConfig;
import com.galrania.common.Type.PhotoOperateType;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.FileUtils;
import com.galrania.framework.utils.ValidateUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.CirclesEntity;
import com.galrania.huhacity.datas.entities.PhotoEntity;
import com.galrania.huhacity.datas.entities.PickerEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.dialogs.DelayDialogFragment;
import com.galrania.huhacity.interfaces.ChooseDialogCallBack;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.PhotoChoiceHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.ui.activity.ChoiceMultiActivity;
import com.galrania.huhacity.ui.activity.ChoiceSingleActivity;
import com.galrania.huhacity.ui.activity.CityPickerActivity;
import com.galrania.huhacity.ui.activity.EditPhoneActivity;
import com.galrania.huhacity.ui.activity.PhotoAlbumActivity;
import com.galrania.huhacity.ui.activity.PhotoCropActivity;
import com.galrania.huhacity.ui.activity.PhotoEditActivity;
import com.galrania.huhacity.widgets.component.PublishTakePhotoComponent;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.Callback;

/**
 * Request codes must stay distinct because onActivityResult switches on them. The photo codes 3021
 * (album), 3022 (crop) and 3023 (camera) are part of this set, so 3 and 3023 must not be confused.
 */
public class RecommendMerchantFragment extends BaseFragment {
	/**
	 * Each of these four codes opens one chooser, and its OK result is written into a view's text
	 * and tag.
	 */
	private static final int REQUEST_CATEGORY = 1;
	private static final int REQUEST_CIRCLE_TYPE = 2;
	private static final int CITY_PICKER = 3;
	private static final int EDIT_PHONE = 4;
	/**
	 * Shared by the photo-edit screen opened from the component and by album or camera results in
	 * multi mode. Its OK result replaces the component's whole photo list.
	 */
	private static final int REQUEST_CODE_TAKE_PHOTO = 0xae;
	/**
	 * Sent as photo_num to the edit screen, and used as the album pick limit in multi mode.
	 */
	private static final int MAX_PHOTO_NUM_9 = 9;
    /**
     * The categories last returned by the multi chooser. They are passed back in when the chooser
     * reopens and are replaced as a whole on each OK result.
     */
    private ArrayList<CategoryEntity> selectedCategoryList = new ArrayList<>();;
	/**
	 * The last circle from the single chooser. doSubmitData dereferences it; checkArgs only lets
	 * submit through when mTvCircular has text, and that text is set non-empty only for a non-null
	 * circle.
	 */
	private CirclesEntity selectedCircular;
	/**
	 * The area picked in CityPickerActivity. Its city id scopes the circle chooser, and its picker
	 * id is stored in mTvArea's tag.
	 */
	private PickerEntity mSelectedPicker;// 区域
	@Bind(R.id.et_merchant)
	EditText mEtMerchant;// 商家名称，非空
	@Bind(R.id.et_mobile_phone)
	EditText mEtMobilePhone;// 商家电话，非空
	@Bind(R.id.tv_area)
	TextView mTvArea;// 区域，非空
	@Bind(R.id.et_address)
	EditText mEtAddress;// 商家地址，非空
	@Bind(R.id.et_service_tel)
	EditText mEtServiceTel;// 服务热线
	@Bind(R.id.tv_other_phone)
	TextView mTvOtherPhone;// 其他号码
	@Bind(R.id.et_main_business)
	EditText mEtMainBusiness;// 主营
	@Bind(R.id.tv_category)
	TextView mTvCategory;
	@Bind(R.id.tv_circular)
	TextView mTvCircular;// 商圈
	@Bind(R.id.iv_merchant_logo)
	ImageView mIvMerchantLogo;
	@Bind(R.id.btn_submit)
	Button mBtnSubmit;
	@Bind(R.id.photo_component)
	PublishTakePhotoComponent mPhotoComponent;
	/**
	 * Created by initPhotoHelper at the end of init. The click handlers that call showPicker rely
	 * on init having run first.
	 */
	private PhotoChoiceHelper photoHelper = null;
    /**
     * The file the camera writes to. It is kept in saved state because the fragment may be
     * recreated while the camera activity is in front.
     */
    private File mCameraFile;
    private static final String CAMERA_FILE_ARG = "camera_file";
	/**
	 * True when the photo menu was opened from the photo component (up to nine photos for the
	 * editor). False when it was opened from the logo (one photo, cropped). Album and camera
	 * results read this flag to choose their path.
	 */
	private boolean mMultiPicture = false;

	
	/**
	 * Path of the cropped logo. Null or empty means no logo file is attached on submit.
	 */
	private String mPhotoPath;
	@Override
	public int getLayoutRes() {
		return R.layout.frag_recommend_merchant;
	}

	@Override
	protected void init(View v, Bundle savedInstanceState) {
		// Restores the pending camera file, so a CAMERA_WITH_DATA result that arrives after
		// recreation can still find the picture.
		if (savedInstanceState != null && savedInstanceState.containsKey(CAMERA_FILE_ARG)) {
			mCameraFile = new File(savedInstanceState.getString(CAMERA_FILE_ARG));
		}
		getActivity().setTitle("商家信息");
		// Editing sends the component's current list and the nine-photo cap. The OK result comes
		// back under REQUEST_CODE_TAKE_PHOTO and replaces the list.
		mPhotoComponent.setOnEditPhotoClickListener(new PublishTakePhotoComponent.OnEditPhotoClickListener() {
			@Override
			public void onEditPhotoClick() {
				Intent intent = new Intent(mContext, PhotoEditActivity.class);
				intent.putParcelableArrayListExtra("photo_edit", mPhotoComponent.getData());
				intent.putExtra("photo_num", MAX_PHOTO_NUM_9);
				startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
			}
		});
		mPhotoComponent.setOnTakePhotoClickListener(new PublishTakePhotoComponent.OnTakePhotoClickListener() {
			@Override
			public void onTakePhotoClick() {
				// Set before the menu opens, so the album or camera result goes to the multi-photo
				// editor instead of the logo crop.
				mMultiPicture = true;
				// 显示菜单选项
				photoHelper.showPicker(mPhotoComponent);
			}
		});

		// 初始化菜单对话框
		initPhotoHelper();
	}

	// 初始化菜单对话框
	private void initPhotoHelper() {
		photoHelper = new PhotoChoiceHelper(mContext, new ChooseDialogCallBack() {
			@Override
			public void startCamera() {
                // Creates the temp directory if it is absent (mkdir makes only one level). It then
                // names a fresh .jpg inside it for the camera intent to write to.
                File cacheDir = new File(AppConfig.getTempPath(mContext));
                if (!cacheDir.exists()){
					cacheDir.mkdir();
				}
                mCameraFile = new File(cacheDir, FileUtils.createFileName(".jpg"));
				Intent cameraIntent = FileUtils.getCameraIntent(mCameraFile);
				startActivityForResult(cameraIntent, PhotoOperateType.CAMERA_WITH_DATA);
			}

			@Override
			public void startAlbum() {
				Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
				// The album pick limit follows mMultiPicture: nine for the component, one for the
				// logo.
				int photoNum = mMultiPicture ? MAX_PHOTO_NUM_9 : 1;
				intent.putExtra("choice_photo_album", photoNum);
				startActivityForResult(intent, PhotoOperateType.PHOTO_PICKED_WITH_DATA);
			}
		});
	}

	public static Fragment getInstance() {
		return new RecommendMerchantFragment();
	}

	@OnClick({ R.id.layout_category, R.id.layout_circular, R.id.layout_area, R.id.layout_other_phone, R.id.btn_submit,
			R.id.iv_merchant_logo })
	public void onClick(View v) {
		// Every clickable view bound by @OnClick lands here and is told apart by id.
		switch (v.getId()) {
		case R.id.iv_merchant_logo:
			// Clicking the logo forces single mode, so the album or camera result is cropped and
			// used as the logo.
			mMultiPicture = false;
			photoHelper.showPicker(getView());
			break;
		case R.id.layout_category:
			Intent intentCategory = new Intent(mContext, ChoiceMultiActivity.class);
			intentCategory.putParcelableArrayListExtra("choice_multi", selectedCategoryList);
			// The category chooser is scoped to the app's current city, not to the area picked on
			// this form.
			String cityId = HuhaApp.get(mContext).getCurrentCity().getCityid();
			intentCategory.putExtra("city_id", cityId);
			startActivityForResult(intentCategory, REQUEST_CATEGORY);
			break;
		case R.id.layout_circular:
			Intent intentCircle = new Intent(mContext, ChoiceSingleActivity.class);
			if (selectedCircular != null) {
				intentCircle.putExtra("choice_single_checked", selectedCircular);
			}
			// The circle list gets a city id only once an area has been picked; before that, no
			// city id is sent.
			if (mSelectedPicker != null) {
				intentCircle.putExtra("choice_single_city_id", mSelectedPicker.getCityid());
			}
			startActivityForResult(intentCircle, REQUEST_CIRCLE_TYPE);
			break;
		case R.id.layout_area:
			Intent pickerIntent = new Intent(mContext, CityPickerActivity.class);
			// Passes along the area id kept in the view tag, which is null before any pick.
			pickerIntent.putExtra("areaid", (String) mTvArea.getTag());
			startActivityForResult(pickerIntent, CITY_PICKER);
			break;
		case R.id.layout_other_phone:
			Intent phoneIntent = new Intent(mContext, EditPhoneActivity.class);
			// The current other-phone text is handed over for editing, and the edited text returns
			// under the same _data key.
			phoneIntent.putExtra("_data", mTvOtherPhone.getText());
			startActivityForResult(phoneIntent, EDIT_PHONE);
			break;
		case R.id.btn_submit:
			doSubmitData();// 提交到服务器
			break;
		}
	}

	private void doSubmitData() {
		// A failed check has already shown its toast, so this returns before the progress dialog
		// appears.
		if (!checkArgs())
			return;
		showProgressDialog();
		final String userid = HuhaApp.get(mContext).getUserEntity().getUserid();
		final String merchantName = mEtMerchant.getText().toString();
		// The area, category and circle ids come from view tags written in onActivityResult, where
		// each handler sets text and tag together.
		final String areaid = mTvArea.getTag().toString();
		final String address = mEtAddress.getText().toString();

		final String mobilePhone = mEtMobilePhone.getText().toString();
		final String telephone = mEtServiceTel.getText().toString();
		final String otherPhone = mTvOtherPhone.getText().toString();

		final String mainBusiness = mEtMainBusiness.getText().toString();
		// This is the comma-joined id list built by setCategory; for example, ids 3 and 7 give
		// "3,7".
		final String categoryId = mTvCategory.getTag().toString();

        final String circleId = mTvCircular.getTag().toString();
        File file = null;
        if (!StringUtils.isEmpty(mPhotoPath)){
            file = new File(mPhotoPath);
        }
		// cancelRequest is called before mPost is reassigned by the new post below.
		cancelRequest();
        final HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/recommendmerchant"));
        // 上传图片必须是multipart/form-data表单提交
        params.setMultipart(true);
        // Guest users submit without a userid.
        if (!HuhaApp.getmApp().getUserEntity().isGuest()) {
            params.addBodyParameter("userid", userid);
        }
        params.addBodyParameter("merchantname", merchantName);
        params.addBodyParameter("areaid", areaid);
        params.addBodyParameter("merchantaddress", address);
        // An empty mobile phone or other phone is left out, but the service line is always sent.
        // Both phone numbers go through encryptText, while the other-phone text goes through
        // encodeParams.
        if (!StringUtils.isEmpty(mobilePhone)) {
            params.addBodyParameter("mobilephone", AppHelper.encryptText(mobilePhone));
        }
        params.addBodyParameter("telephone", AppHelper.encryptText(telephone));
        if (!StringUtils.isEmpty(otherPhone)) {
            params.addBodyParameter("otherphone", AppHelper.encodeParams(otherPhone));
        }
        params.addBodyParameter("mainbusiness", mainBusiness);
        params.addBodyParameter("categoryid", categoryId);
        // 商圈与所属区域相同时不提交商圈
        if (!selectedCircular.getCircleid().equals(selectedCircular.getParentAreaId())) {
            params.addBodyParameter("circleid", circleId);
        }

        // A logo file is attached only when a crop has produced a path.
        if (file != null) {
            params.addBodyParameter("logo", file);
        }

		// The text fields are added above on the calling thread. Photos are added inside this
		// runnable, and the post starts only after they are attached.
		TaskHelper.run(new Runnable() {
			@Override
			public void run() {
				ArrayList<PhotoEntity> data = mPhotoComponent.getData();
				if (!CollectionUtils.isEmpty(data)) {
					AppHelper.addPhotos(data, params);
				}
				// The returned request handle is stored in mPost.
				mPost = HttpHelper.post(params, new org.xutils.common.Callback.CommonCallback<BaseType<String>>() {
					@Override
					public void onSuccess(BaseType<String> result) {
						// On success a dialog finishes the host activity, either when the user
						// confirms or when the timeout given to show (5) runs out. Cancelling it
						// does nothing.
						DelayDialogFragment delayDialog = new DelayDialogFragment();
						delayDialog.setCustomContent(mContext, R.string.submit_success_comment);
						delayDialog.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
							@Override
							public void onConfirm() {
								getActivity().finish();
							}

							@Override
							public void onCancel() {
							}
						});
						delayDialog.show(getChildFragmentManager(), 5, new DelayDialogFragment.TimeOutListener() {
							@Override
							public void timeOut() {
								getActivity().finish();
							}
						});
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						AppHelper.showRequestErrorWithMessage(mContext, ex, "推荐商家失败了，请稍后再试！");
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
					}

					@Override
					public void onFinished() {
						// onFinished closes the progress dialog opened at the start of
						// doSubmitData, whatever the outcome of the request.
						dismissProgressDialog();
					}
				});
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only while a camera capture is pending; init reads it back under the same key.
		if (mCameraFile != null) {
			outState.putString(CAMERA_FILE_ARG, mCameraFile.getAbsolutePath());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each case acts only on RESULT_OK, so a cancelled chooser leaves the current selection
		// untouched.
		switch (requestCode) {
		case REQUEST_CATEGORY:// 选择类别
			if (resultCode == Activity.RESULT_OK) {
				// The chooser returns the full new selection. It is shown through setCategory and
				// then kept to seed the next open.
				ArrayList<CategoryEntity> categories = data
						.getParcelableArrayListExtra("choice_multi");
				setCategory(categories);
				selectedCategoryList = categories;
			}
			break;
		case REQUEST_CIRCLE_TYPE:
			if (resultCode == Activity.RESULT_OK) {
				CirclesEntity circle = data.getParcelableExtra("choice_single_checked");
				setCircleType(circle);
				selectedCircular = circle;
			}
			break;
		case CITY_PICKER:
			if (resultCode == Activity.RESULT_OK) {
				// The name goes into the view's text, and the id goes into its tag, which
				// doSubmitData sends as areaid.
				mSelectedPicker = data.getParcelableExtra("entity_picker");
				mTvArea.setText(mSelectedPicker.getPickername());
				mTvArea.setTag(mSelectedPicker.getPickerid());
			}
			break;
		case EDIT_PHONE:
			if (resultCode == Activity.RESULT_OK) {
				String phone = data.getStringExtra("_data");
				mTvOtherPhone.setText(phone);
			}
			break;
		case REQUEST_CODE_TAKE_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<PhotoEntity> photoList = data.getParcelableArrayListExtra("photo_edit_result");
				mPhotoComponent.setData(photoList);
			}
			break;
		case PhotoOperateType.PHOTO_PICKED_WITH_DATA:
			if (resultCode == Activity.RESULT_OK){
				ArrayList<String> list = data.getStringArrayListExtra("choice_photo_album_result");
				if (!CollectionUtils.isEmpty(list)){
					// Multi mode wraps each path as a PhotoEntity marked DID_NOT_REDUCE and opens
					// the editor with them. Single mode crops only the first path.
					if (mMultiPicture) {
						Intent intent = new Intent(mContext, PhotoEditActivity.class);
						if (!CollectionUtils.isEmpty(list)) {
							ArrayList<PhotoEntity> photoList = new ArrayList<PhotoEntity>();
							for (String path : list) {
								photoList.add(new PhotoEntity(path, PhotoEntity.DID_NOT_REDUCE));
							}
							intent.putParcelableArrayListExtra("photo_edit", photoList);
						}
						intent.putExtra("photo_num", MAX_PHOTO_NUM_9);
						startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
					} else {
						doCropPhoto(list.get(0));
					}
				}
			}
			break;

        case PhotoOperateType.CROP_PHOTO_WITH_DATA:
            if (resultCode == Activity.RESULT_OK) {
                // The cropped path becomes the logo shown by setCover and uploaded by
                // doSubmitData.
                mPhotoPath = data.getStringExtra("crop_result");
                setCover(mPhotoPath);
            }
            break;
		case PhotoOperateType.CAMERA_WITH_DATA:
			if (resultCode == Activity.RESULT_OK) {
				// The camera writes into mCameraFile, so checking that the file exists confirms a
				// picture was taken. Single mode clears the field after starting the crop; multi
				// mode keeps it.
				if (mCameraFile != null && mCameraFile.exists()) {
					if (!mMultiPicture) {
						doCropPhoto(mCameraFile.getAbsolutePath());
						mCameraFile = null;
					} else {
						ArrayList<PhotoEntity> photoList = new ArrayList<PhotoEntity>();
						photoList.add(new PhotoEntity(mCameraFile.getAbsolutePath(), PhotoEntity.DID_NOT_REDUCE));
						Intent intent = new Intent(mContext, PhotoEditActivity.class);
						intent.putParcelableArrayListExtra("photo_edit", photoList);
						intent.putExtra("photo_num", MAX_PHOTO_NUM_9);
						startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
					}
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private boolean checkArgs() {
		// Checks run in form order and stop at the first failure, each with its own toast. The
		// mobile phone must also pass isPhoneValid. The service line, other phone and photos are
		// never checked.
		if (StringUtils.isEmpty(mEtMerchant.getText().toString())) {
			ToastUtils.show(mContext, getString(R.string.business_states_check_null_merchant));
			return false;
		}
		String phone = mEtMobilePhone.getText().toString();
		if (StringUtils.isEmpty(phone)) {
			ToastUtils.show(mContext, getString(R.string.business_states_check_null_phone));
			return false;
		} else if (!ValidateUtils.isPhoneValid(phone)) {
			ToastUtils.show(mContext, getString(R.string.business_states_check_illegal_phone));
			return false;
		}
		if (StringUtils.isEmpty(mTvArea.getText())) {
			ToastUtils.show(mContext, getString(R.string.business_states_check_null_area));
			return false;
		}
		if (StringUtils.isEmpty(mEtAddress.getText())) {
			ToastUtils.show(mContext, getString(R.string.business_states_check_null_address));
			return false;
		}
		if (StringUtils.isEmpty(mEtMainBusiness.getText())) {
			ToastUtils.show(mContext, getString(R.string.business_states_check_null_main_business));
			return false;
		}
		if (StringUtils.isEmpty(mTvCategory.getText())) {
			ToastUtils.show(mContext, getString(R.string.business_states_check_null_category));
			return false;
		}
		if (StringUtils.isEmpty(mTvCircular.getText())) {
			ToastUtils.show(mContext, getString(R.string.business_states_check_null_circle));
			return false;
		}
		return true;
	}

    /**
     * 裁剪图片
     *
     * @param photoName
     */
    private void doCropPhoto(String photoName) {
        // Requests a fixed 1:1 crop of 290 by 290 saved into the temp directory. The result comes
        // back as crop_result under CROP_PHOTO_WITH_DATA.
        Intent intent = new Intent(mContext, PhotoCropActivity.class);
        intent.putExtra("image_path_name", photoName);
        intent.putExtra("save_path_name", AppConfig.getTempPath(mContext));
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_y", 1);
        intent.putExtra("output_width", 290);
        intent.putExtra("output_height", 290);
        intent.putExtra("fixed_aspect_ratio", true);
        startActivityForResult(intent, PhotoOperateType.CROP_PHOTO_WITH_DATA);
    }

    private void setCover(String photoPath) {
        // An empty path drops any loaded image and restores the upload placeholder. Otherwise the
        // placeholder background is removed so only the loaded image shows.
        if (StringUtils.isEmpty(photoPath)) {
            mIvMerchantLogo.setImageDrawable(null);
            mIvMerchantLogo.setBackgroundResource(R.drawable.ic_upload_image);
        } else {
            mIvMerchantLogo.setBackgroundDrawable(null);
            BitmapHelper.bind(mIvMerchantLogo, photoPath);
        }
    }

	private void setCircleType(CirclesEntity circle) {
		// A null circle, or one with an empty name, clears the text so checkArgs rejects the form.
		// The tag is left as it was.
		if (circle == null || StringUtils.isEmpty(circle.getCirclename())) {
			mTvCircular.setText("");
			selectedCircular = null;
		} else {
			mTvCircular.setText(circle.getCirclename());
			mTvCircular.setTag(circle.getCircleid());
		}
	}

	private void setCategory(ArrayList<CategoryEntity> categories) {
		// An empty selection clears the text but leaves the old id tag in place; the empty text
		// then fails checkArgs.
		if (CollectionUtils.isEmpty(categories)) {
			mTvCategory.setText("");
		} else {
			// Builds names and ids side by side, each followed by a comma, then drops the last
			// comma. For example, categories A(3) and B(7) give the text "A,B" and the tag "3,7".
			StringBuilder sb = new StringBuilder();
			StringBuilder categoryId = new StringBuilder();
			for (CategoryEntity c : categories) {
				sb.append(c.getCategoryname()).append(",");
				categoryId.append(c.getCategoryid()).append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			categoryId.deleteCharAt(categoryId.length() - 1);
			mTvCategory.setText(sb.toString());
			mTvCategory.setTag(categoryId.toString());
		}
	}
}
