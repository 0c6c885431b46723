/*
 * Collects a charity post and sends it to the server. The main photos come from a photo component,
 * up to three intro images come from a grid, and the dates, city, contact details and text fields
 * are typed or picked in this form. Album or camera results go first to PhotoEditActivity. Its
 * edited list then comes back under REQUEST_CODE_INTRO_IMAGE or REQUEST_CODE_TAKE_PHOTO, and
 * mIsPickIntroImage decides which of the two photo sets that flow updates. Submitting checks the
 * fields in a fixed order, builds the request, and attaches both photo sets inside a task. Only a
 * successful response closes the screen with RESULT_OK.
 */
package com.galrania.huhacity.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.galrania.common.AppConfig;
import com.galrania.common.Type;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.DateUtils2;
import com.galrania.framework.utils.FileUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.framework.utils.ViewUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.PhotoEntity;
import com.galrania.huhacity.datas.entities.PickerEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.interfaces.ChooseDialogCallBack;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.PhotoChoiceHelper;
import com.galrania.huhacity.tools.SFDatePickerDialog;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.widgets.GridViewWithHeaderAndFooter;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.PublishTakePhotoComponent;

import org.xutils.common.Callback;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 发布页面：公益发布
 */
public class PublicWelfareReleaseActivity extends ToolBarActivity implements
		PublishTakePhotoComponent.OnEditPhotoClickListener,
		PublishTakePhotoComponent.OnTakePhotoClickListener {

	/**
	 * The day is added as a fixed number of milliseconds, so it is always exactly 24 hours
	 * whatever the calendar does around it.
	 */
	private final int ONE_DAY = 86400000;//一天的毫秒

	/**
	 * These three codes and Type.PhotoOperateType's 3021 (album) and 3023 (camera) all share
	 * onActivityResult, so they must stay distinct.
	 */
	private static final int REQUEST_CODE_INTRO_IMAGE = 0xaa;
	private static final int REQUEST_CODE_CITY_PICKER = 0xab;
	private static final int REQUEST_CODE_TAKE_PHOTO = 0xae;

	// 照片时关联字段
	private static final int MAX_PHOTO_NUM_9 = 9;
	/**
	 * Nine caps the main photo set and three caps the intro images; three is used both by the
	 * grid's add cell and by the album and editor limits.
	 */
	private static final int MAX_PHOTO_NUM_3 = 3;

	@Bind(R.id.component_take_photo)
	PublishTakePhotoComponent mComponentTakePhoto;
	@Bind(R.id.tv_person_org)
	TextView mTvPersonOrg;
	@Bind(R.id.tv_welfare_realease_start)
	TextView mTvStartTime;
	@Bind(R.id.tv_welfare_realease_end)
	TextView mTvEndTime;
	@Bind(R.id.tv_welfare_realease_address_set)
	TextView mTvAddressSet;
	@Bind(R.id.et_welfare_release_address_detail)
	EditText mEtAddressDetail;
	@Bind(R.id.et_welfare_release_qq)
	EditText mEtQq;
	@Bind(R.id.et_welfare_release_phone)
	EditText mEtPhone;
	@Bind(R.id.et_welfare_release_count)
	EditText mEtJoinCount;
	@Bind(R.id.et_welfare_publish_name)
	EditText mEtHostName;
	@Bind(R.id.et_welfare_project_name)
	EditText mEtProjectName;
	@Bind(R.id.et_welfare_help_object)
	EditText mEtHelpObject;
	@Bind(R.id.et_welfare_mothed)
	EditText mEtMothed;
	@Bind(R.id.et_welfare_introduce)
	EditText mEtIntroduce;
	@Bind(R.id.et_welfare_release_wechat)
	EditText mEtWechat;
	@Bind(R.id.btn_submit_welfare)
	Button mBtnSubmit;
	@Bind(R.id.grid_view_header_footer)
	GridViewWithHeaderAndFooter mGridView;

	/**
	 * Holds the intro images. WrapAdapter shows them in the grid, and submitLove uploads them as
	 * detailpics.
	 */
	private QuickAdapter<PhotoEntity> mInroAdapter;

	/**
	 * Read from extra_is_personal in init, defaulting to true. It chooses the person or
	 * organisation label, the name hint, and the ispersonal value sent on submit.
	 */
	private boolean mIsPersonal = true;//标记是否是个人上传
	private String mCityId;
	private String mCategoryId;

	/**
	 * Set only by the city picker result. While it is null, submitLove sends an empty areaid.
	 */
	private PickerEntity mPickerEntity;
	private PhotoChoiceHelper mPhotoHelper;
	/**
	 * The file the camera app writes into. It is saved and restored across activity recreation,
	 * and cleared once its photo has been handed to the editor.
	 */
	private File mCameraFile;
	private static final String CAMERA_FILE_ARG = "camera_file";
	/**
	 * Tells the shared album, camera and editor flow which photo set it is filling.
	 * onIntroImageClick sets it to true; the main photo callbacks set it to false.
	 */
	private boolean mIsPickIntroImage = false;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_public_welfare_release;
	}

	@Override
	protected void init(@Nullable Bundle savedInstanceState) {
		// Restores the path written in onSaveInstanceState, so a camera result that arrives after
		// the activity was recreated can still find its file.
		if (savedInstanceState != null && savedInstanceState.containsKey(CAMERA_FILE_ARG)) {
			mCameraFile = new File(savedInstanceState.getString(CAMERA_FILE_ARG));
		}
		Intent intent = getIntent();
		mIsPersonal = intent.getBooleanExtra("extra_is_personal", true);
		setTitle(intent.getStringExtra("extra_category_name"));
		mCityId = intent.getStringExtra("extra_city_id");
		mCategoryId = intent.getStringExtra("extra_category_id");

		Logger.d("categoryId = " + mCategoryId);

		mComponentTakePhoto.setOnTakePhotoClickListener(this);
		mComponentTakePhoto.setOnEditPhotoClickListener(this);

		mTvPersonOrg.setText(mIsPersonal ? R.string.public_welfare_release_personal
				: R.string.public_welfare_release_org);
		// 个人时，没有单位名称
		mEtHostName.setHint(mIsPersonal ? R.string.publish_label_message17
				: R.string.public_welfare_release_hint_org);

		// setGridView creates mInroAdapter, which the album callback reads when it computes how
		// many intro images may still be picked.
		setGridView();
		initPopup();
	}

	/**
	 * 设置拍照窗口
	 */
	private void setGridView() {
		// Each cell shows its photo with the delete icon hidden. The only way to change the set is
		// to tap the grid, which opens the editor with the whole list.
		mInroAdapter = new QuickAdapter<PhotoEntity>(mContext, R.layout.gridview_item_photo_edit) {
			@Override
			protected void convert(AdapterViewHolder helper, PhotoEntity item) {
				helper.setImageUri(R.id.iv_photo, item.getUri());
				View view = helper.getView(R.id.iv_del);
				view.setVisibility(View.GONE);
				view.setTag(helper.getPosition());
			}
		};

		mGridView.setHorizontalSpacing(AutoLayoutHelper.getInstance().scale(20, true, true));
		mGridView.setVerticalSpacing(AutoLayoutHelper.getInstance().scale(20, true, true));
		// Wrapping adds a trailing add cell while fewer than three intro images are held.
		mGridView.setAdapter(new WrapAdapter(mInroAdapter, MAX_PHOTO_NUM_3));
		// Tapping any cell, photo or add cell, opens the editor for the whole intro set rather
		// than for the tapped image.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onIntroImageClick();
			}
		});
	}

	/**
	 * 初始化
	 */
	private void initPopup() {
		mPhotoHelper = new PhotoChoiceHelper(mContext, new ChooseDialogCallBack() {
			@Override
			public void startCamera() {
				// mkdir creates only the last directory of the temp path; an existing directory is
				// left alone.
				File file = new File(AppConfig.getTempPath(mContext));
				if (!file.exists()) {
					file.mkdir();
				}

				// Stored in the field rather than a local so onActivityResult can read the file
				// back after the camera returns.
				mCameraFile = new File(file, FileUtils.createFileName(".jpg"));
				Intent intent = FileUtils.getCameraIntent(mCameraFile);
				startActivityForResult(intent, Type.PhotoOperateType.CAMERA_WITH_DATA);
			}

			@Override
			public void startAlbum() {
				Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
				// For intro images the limit is the remaining room: with one held, 3 - 1 = 2 may
				// be picked. For main photos it is always nine, whatever the component already
				// holds.
				intent.putExtra("choice_photo_album",
						mIsPickIntroImage ? (MAX_PHOTO_NUM_3 - mInroAdapter.getCount()) : MAX_PHOTO_NUM_9);
				startActivityForResult(intent, Type.PhotoOperateType.PHOTO_PICKED_WITH_DATA);
			}
		});
	}

	@OnCheckedChanged(R.id.cb_protocol)
	public void onCheckedChanged(CheckBox cb) {
		int id = cb.getId();
		switch (id) {
			case R.id.cb_protocol:
				// The submit button's enabled state follows the protocol checkbox on every change.
				mBtnSubmit.setEnabled(cb.isChecked());
				break;
		}
	}

	@OnClick({R.id.layout_start_time, R.id.layout_end_time, R.id.layout_welfare_address_set,
			R.id.btn_submit_welfare, R.id.tv_protocol})
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.tv_protocol:
				Intent intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("title", mContext.getString(R.string
						.publish_label_message39));
				intent.putExtra("web_url", AppConfig.huhaAgreementUrl);
				mContext.startActivity(intent);
				break;
			case R.id.layout_start_time:
				showBeginTimeDialog();
				break;
			case R.id.layout_end_time:
				showEndTimeDialog();
				break;
			case R.id.layout_welfare_address_set:
				startActivityForResult(new Intent(mContext, CityPickerActivity.class), REQUEST_CODE_CITY_PICKER);
				break;
			case R.id.btn_submit_welfare:
				// Guests get the login dialog instead; only a signed-in user reaches validation
				// and upload.
				if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
					showLoginDialog();
				} else {
					submitLove();
				}
				break;
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCameraFile != null) {
			outState.putString(CAMERA_FILE_ARG, mCameraFile.getAbsolutePath());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are dropped entirely, and super only sees OK results with
		// an unknown request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_INTRO_IMAGE: {
					ArrayList<PhotoEntity> photos = data.getParcelableArrayListExtra("photo_edit_result");
					// The editor returns the full edited list, so it replaces the current contents
					// instead of being appended. The change also reaches the grid through
					// WrapAdapter's observer.
					mInroAdapter.clear();
					mInroAdapter.addAll(photos);
					break;
				}
				case REQUEST_CODE_CITY_PICKER:
					mPickerEntity = data.getParcelableExtra("entity_picker");
					if (mPickerEntity != null) {
						mTvAddressSet.setText(mPickerEntity.getPickername());
					}
					break;
				case REQUEST_CODE_TAKE_PHOTO:
					ArrayList<PhotoEntity> photoEntities = data.getParcelableArrayListExtra("photo_edit_result");
					// The edited main photo list likewise replaces the component's data.
					mComponentTakePhoto.setData(photoEntities);
					break;
				// Album paths are wrapped as PhotoEntity objects marked DID_NOT_REDUCE and sent to
				// the editor with the limit for the current photo set. The flag also picks the
				// request code, so the editor's result lands in the right case above. An empty
				// selection does nothing.
				case Type.PhotoOperateType.PHOTO_PICKED_WITH_DATA:
					ArrayList<String> select_photos = data
							.getStringArrayListExtra("choice_photo_album_result");
					if (!CollectionUtils.isEmpty(select_photos)) {
						Intent intent = new Intent(mContext, PhotoEditActivity.class);
						// 拍照传值
						if (!CollectionUtils.isEmpty(select_photos)) {
							ArrayList<PhotoEntity> photos = new ArrayList<>();
							for (String path : select_photos) {
								photos.add(new PhotoEntity(path, PhotoEntity.DID_NOT_REDUCE));
							}
							intent.putParcelableArrayListExtra("photo_edit", photos);
						}
						Logger.d("mIsPickIntroImage = " + mIsPickIntroImage);
						int photoNum = MAX_PHOTO_NUM_9;
						if (mIsPickIntroImage) {
							photoNum = MAX_PHOTO_NUM_3;
						}
						intent.putExtra("photo_num", photoNum);
						int photoEditRequest = mIsPickIntroImage ? REQUEST_CODE_INTRO_IMAGE : REQUEST_CODE_TAKE_PHOTO;
						startActivityForResult(intent, photoEditRequest);
					}
					break;
				case Type.PhotoOperateType.CAMERA_WITH_DATA:
					// Runs only if the camera actually left a file. That single photo goes through
					// the same editor routing as album picks, and the field is then cleared so a
					// later result cannot reuse it.
					if (mCameraFile != null && mCameraFile.exists()) {
						ArrayList<PhotoEntity> photos = new ArrayList<>();
						photos.add(new PhotoEntity(mCameraFile.getAbsolutePath(), PhotoEntity.DID_NOT_REDUCE));

						Intent intent = new Intent(mContext, PhotoEditActivity.class);
						intent.putParcelableArrayListExtra("photo_edit", photos);
						int photoNum = mIsPickIntroImage ? MAX_PHOTO_NUM_3 : MAX_PHOTO_NUM_9;
						intent.putExtra("photo_num", photoNum);
						int photoEditRequest = mIsPickIntroImage ? REQUEST_CODE_INTRO_IMAGE : REQUEST_CODE_TAKE_PHOTO;
						startActivityForResult(intent, photoEditRequest);
						mCameraFile = null;
					}
					break;
				default:
					// Request codes not handled here are passed on to the superclass.
					super.onActivityResult(requestCode, resultCode, data);
					break;
			}
		}
	}

	/**
	 * 弹出开始日期对话框
	 */
	private void showBeginTimeDialog() {
		Date date;
		try {
			// The dialog opens on the current start date, or on today when the start text is empty
			// or does not parse.
			date = DateUtils2.parse(mTvStartTime.getText().toString(), "yyyy.MM.dd");
		} catch (ParseException e) {
			date = new Date();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		final SFDatePickerDialog datePickerDialog = new SFDatePickerDialog(mContext, null,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.setTitle(R.string.public_welfare_release_start_choice);
		datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							DatePicker datePicker = datePickerDialog.getDatePicker();
							String date = getString(R.string.date_format, datePicker.getYear(), datePicker.getMonth
									() + 1, datePicker.getDayOfMonth());

							mTvStartTime.setText(date);

							Date startTime;
							Date choiceTime = null;
							try {
								choiceTime = DateUtils2.parse(date, "yyyy.MM.dd");
								// The earliest allowed end is the picked start plus one day. If
								// the end shown is before that, it is moved forward: picking day D
								// with the end on D sets the end to D+1. If the end text cannot be
								// parsed, it is left as it is.
								startTime = new Date(choiceTime.getTime() + ONE_DAY);

								Date endTime = DateUtils2.parse(mTvEndTime.getText().toString(), "yyyy.MM.dd");
								//如果结束时间的日期小于选择的开始时间日期
								if (endTime.before(startTime)) {
									mTvEndTime.setText(DateUtils2.format(startTime, "yyyy.MM.dd"));
								}

							} catch (ParseException e) {
								Logger.d(e.toString());
							}
						}
					}
				});
		// The minimum sits one second before now, so today can still be picked but no earlier day.
		datePickerDialog.getDatePicker().setMinDate(new Date().getTime() - 1000);
		datePickerDialog.show();
	}

	/**
	 * 弹出结束日期对话框
	 */
	private void showEndTimeDialog() {
		// The dialog opens on the current end date, or on today if the end text cannot be parsed.
		Calendar calendar = Calendar.getInstance();
		try {
			Date date = DateUtils2.parse(mTvEndTime.getText().toString(), "yyyy.MM.dd");
			calendar.setTime(date);
		} catch (ParseException e) {
			Logger.d(e.toString());
		}

		final SFDatePickerDialog datePickerDialog = new SFDatePickerDialog(mContext, null,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		try {
			Date startTime = DateUtils2.parse(mTvStartTime.getText().toString(), "yyyy.MM.dd");
			// The end must be at least one day after the start. With no parsable start date, the
			// floor falls back to today.
			datePickerDialog.getDatePicker().setMinDate(startTime.getTime() + ONE_DAY);
		} catch (ParseException e) {
			datePickerDialog.getDatePicker().setMinDate(new Date().getTime() - 1000);
		}

		datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							DatePicker datePicker = datePickerDialog.getDatePicker();
							String date = getString(R.string.date_format, datePicker.getYear(), datePicker.getMonth
									() + 1, datePicker.getDayOfMonth());
							// Choosing an end never changes the start; the floor set above is what
							// keeps the end after the start.
							mTvEndTime.setText(date);
						}
					}
				});
		datePickerDialog.setTitle(R.string.public_welfare_release_end_choice);
		datePickerDialog.show();
	}

	@Override
	public void onTakePhotoClick() {
		// Clearing the flag makes the next album or camera result feed the main photo component.
		mIsPickIntroImage = false;
		mPhotoHelper.showPopup(getContentView());
	}

	@Override
	public void onEditPhotoClick() {
		mIsPickIntroImage = false;
		Intent intent = new Intent(mContext, PhotoEditActivity.class);
		// The editor starts from the current main photos and returns under
		// REQUEST_CODE_TAKE_PHOTO, which replaces them.
		intent.putParcelableArrayListExtra("photo_edit", mComponentTakePhoto.getData());
		intent.putExtra("photo_num", MAX_PHOTO_NUM_9);
		startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
	}

	/**
	 * 介绍图片
	 */
	private void onIntroImageClick() {
		mIsPickIntroImage = true;
		Intent intent = new Intent(mContext, PhotoEditActivity.class);
		ArrayList<PhotoEntity> photos = (ArrayList<PhotoEntity>) mInroAdapter.getDatas();
		// With no intro images yet, the editor gets no photo_edit extra at all.
		if (!CollectionUtils.isEmpty(photos)) {
			intent.putParcelableArrayListExtra("photo_edit", photos);
		}
		intent.putExtra("photo_num", MAX_PHOTO_NUM_3);
		startActivityForResult(intent, REQUEST_CODE_INTRO_IMAGE);
	}

	/**
	 * 检测提交的参数
	 *
	 * @return 是否OK
	 */
	private boolean isArgsOK() {
		// Checks run in a fixed order, and only the first missing item is toasted. The main
		// photos, host name, dates, project name, introduction, area, address, count, QQ, phone
		// and WeChat are required. The help object, method and intro images are not checked.
		boolean result = false;
		if (CollectionUtils.isEmpty(mComponentTakePhoto.getData())) {
			ToastUtils.showToast(mContext, R.string.public_welfare_release_hint_request_photo);
		} else if (TextUtils.isEmpty(mEtHostName.getText())) {
			ToastUtils.showToast(mContext, R.string.publish_label_message17);
		} else if (TextUtils.isEmpty(mTvStartTime.getText())) {
			ToastUtils.showToast(mContext, R.string.public_welfare_release_hint_begin_time);
		} else if (TextUtils.isEmpty(mTvEndTime.getText())) {
			ToastUtils.showToast(mContext, R.string.public_welfare_release_hint_end_time);
		} else if (TextUtils.isEmpty(mEtProjectName.getText())) {
			ToastUtils.showToast(mContext, R.string.public_welfare_release_hint_project_name);
		} else if (TextUtils.isEmpty(mEtIntroduce.getText())) {
			ToastUtils.showToast(mContext, R.string.public_welfare_release_hint_project_intro);
		} else if (TextUtils.isEmpty(mTvAddressSet.getText())) {
			ToastUtils.showToast(mContext, R.string.public_welfare_release_hint_address_set);
		} else if (TextUtils.isEmpty(mEtAddressDetail.getText())) {
			ToastUtils.showToast(mContext, R.string.public_welfare_release_hint_address_detail);
		} else if (TextUtils.isEmpty(mEtJoinCount.getText())) {
			ToastUtils.showToast(mContext, R.string.public_welfare_release_hint_count);
		} else if (TextUtils.isEmpty(mEtQq.getText())) {
			ToastUtils.showToast(mContext, R.string.public_welfare_release_hint_qq);
		} else if (TextUtils.isEmpty(mEtPhone.getText())) {
			ToastUtils.showToast(mContext, R.string.public_welfare_release_hint_phone);
		} else if (TextUtils.isEmpty(mEtWechat.getText())) {
			ToastUtils.showToast(mContext, R.string.public_welfare_release_hint_wechat);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 提交爱心帖子
	 */
	private void submitLove() {
		if (isArgsOK()) {
			showProgressDialog();
			cancelRequest();
			final HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/sendlove"));
			UserEntity user = HuhaApp.get(mContext).getUserEntity();
			String userId = user.getUserid();
			String cityId = mCityId;
			String categoryId = mCategoryId;
			String sendUserName = mEtHostName.getText().toString().trim();
			String begTime = mTvStartTime.getText().toString();
			String endTime = mTvEndTime.getText().toString();
			String commonWealTitle = mEtProjectName.getText().toString().trim();
			String helpPeople = mEtHelpObject.getText().toString().trim();
			String helpWay = mEtMothed.getText().toString().trim();
			String introduce = mEtIntroduce.getText().toString().trim();
			String address = mEtAddressDetail.getText().toString().trim();
			// With no picked city this stays empty, while areaname still takes whatever text the
			// address view shows.
			String areaId = mPickerEntity == null ? "" : mPickerEntity.getPickerid();
			String areaName = mTvAddressSet.getText().toString().trim();
			String joinNum = mEtJoinCount.getText().toString().trim();
			String qqNumber = mEtQq.getText().toString().trim();
			// Only the phone number is passed through AppHelper.encryptText; every other field is
			// sent as typed, trimmed where shown.
			String mobilePhone = AppHelper.encryptText(mEtPhone.getText().toString().trim());
			String wechat = mEtWechat.getText().toString().trim();
			// 如果是个人发布，顺便这里带上标识
			String isPersonal = mIsPersonal ? "1" : "0";

			// The keys and values below form the POST body of the sendlove request built above.
			params.addBodyParameter("userid", userId);
			params.addBodyParameter("cityid", cityId);
			params.addBodyParameter("categoryid", categoryId);
			params.addBodyParameter("sendusername", sendUserName);
			params.addBodyParameter("begtime", begTime);
			params.addBodyParameter("endtime", endTime);
			params.addBodyParameter("commonwealtitle", commonWealTitle);
			params.addBodyParameter("helppeople", helpPeople);
			params.addBodyParameter("helpway", helpWay);
			params.addBodyParameter("introduce", introduce);
			params.addBodyParameter("address", address);
			params.addBodyParameter("areaid", areaId);
			params.addBodyParameter("areaname", areaName);
			params.addBodyParameter("joinnum", joinNum);
			params.addBodyParameter("qqnumber", qqNumber);
			params.addBodyParameter("mobilephone", mobilePhone);
			params.addBodyParameter("wechat", wechat);
			// 增加个人/组织标识
			params.addBodyParameter("ispersonal", isPersonal);

			Logger.d("categoryId = " + categoryId);
			// Photo attachment and the POST both run inside the runnable given to TaskHelper.post,
			// so params is final and is filled in there after the text fields.
			TaskHelper.post(new Runnable() {
				@Override
				public void run() {
					// 添加图片
					AppHelper.addPhotos(mComponentTakePhoto.getData(), params, "pictures");
					// 添加简介图片
					AppHelper.addPhotos((ArrayList<PhotoEntity>) mInroAdapter.getDatas(), params, "detailpics");

					HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
						@Override
						public void onSuccess(BaseType<String> result) {
							// The response is expected to parse into
							// BaseType<String>.
							handleResult(result);
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							// A failed request only toasts. The form stays filled, so the user can
							// submit again.
							ToastUtils.showToast(mContext, R.string.public_welfare_release_hint_failed);
							Logger.d("Throwable = " + ex);
						}

						@Override
						public void onCancelled(Callback.CancelledException cex) {
						}

						@Override
						public void onFinished() {
							// onFinished dismisses the progress dialog after success and after
							// error alike.
							dismissProgressDialog();
						}

						public void handleResult(BaseType<String> baseType) {
							// A null result shows no toast and leaves the screen open. An OK
							// status reports RESULT_OK to the caller and closes this screen; any
							// other status toasts failure.
							if (baseType != null) {
								boolean isOK = baseType.isScOk();
								ToastUtils.showToast(mContext, isOK ? R.string
										.public_welfare_release_hint_success : R.string
										.public_welfare_release_hint_failed);
								if (isOK) {
									setResult(RESULT_OK);
									finish();
								}
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Adapts the intro photo adapter for the grid, adding one add cell after the photos until
	 * mMaxCount is reached. It registers on the wrapped adapter so the grid refreshes whenever the
	 * photo list changes.
	 */
	class WrapAdapter extends BaseAdapter implements View.OnClickListener {
		private int mMaxCount;
		private QuickAdapter<PhotoEntity> mAdapter;

		public WrapAdapter(QuickAdapter<PhotoEntity> adapter, int maxCount) {
			this.mMaxCount = maxCount;
			this.mAdapter = adapter;
			mAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			int count = mAdapter.getCount();
			// With two photos and a cap of three this returns 3, the last cell being the add cell.
			// With three photos it returns 3 and no add cell is shown.
			return count < mMaxCount ? ++count : count;
		}

		@Override
		public Object getItem(int position) {
			// A position past the last photo yields null, and getView uses that null to decide to
			// draw the add cell.
			return mAdapter.getCount() - 1 >= position ? mAdapter.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The wrapped id is used only below the last photo; the last photo and the add cell
			// both use their position.
			return mAdapter.getCount() - 1 > position ? mAdapter.getItemId(position) : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View result;
			if (getItem(position) == null) {
				// The add cell is rebuilt on every call as a square of 130 scaled units, filled
				// with the add icon on a light background.
				ImageView view = new ImageView(mContext);
				result = view;
				int side = AutoLayoutHelper.getInstance().scale(130, true, true);
				view.setLayoutParams(new AbsListView.LayoutParams(side, side));
				view.setImageResource(R.drawable.ic_publish_add);
				view.setBackgroundResource(R.color.rgb_f1f1f1);
				view.setScaleType(ImageView.ScaleType.FIT_XY);

				ViewUtils.setClickListener(result, this);
			} else {
				// A recycled ImageView, such as an old add cell, is not handed to the wrapped
				// adapter for reuse; it gets null and inflates a fresh cell.
				result = mAdapter.getView(position, convertView instanceof ImageView ? null : convertView, parent);
			}
			return result;
		}

		@Override
		public void onClick(View v) {
			// Tapping the add cell opens the same intro image editor as tapping a grid item.
			onIntroImageClick();
		}

	}

}
