/*
 * Form for submitting a merchant entry. The user types into text fields and picks category,
 * circle, area, other phones and a logo through child activities started for a result;
 * onActivityResult writes each pick back onto a widget, often as display text plus an id in the
 * view's tag. A one-shot AMap lookup fills the location line at setup and again on demand. On
 * submit, checkArgs validates required fields, then doSubmitData reads texts and tags, encrypts
 * phone numbers and posts through repository, going back on success.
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.galrania.common.AppConfig;
import com.galrania.common.Type.PhotoOperateType;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.FileUtils;
import com.galrania.framework.utils.PhoneUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.CirclesEntity;
import com.galrania.huhacity.datas.entities.PickerEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.interfaces.ChooseDialogCallBack;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.PhotoChoiceHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.ui.activity.BusinessStatesActivity;
import com.galrania.huhacity.ui.activity.ChoiceMultiActivity;
import com.galrania.huhacity.ui.activity.ChoiceSingleActivity;
import com.galrania.huhacity.ui.activity.CityPickerActivity;
import com.galrania.huhacity.ui.activity.EditPhoneActivity;
import com.galrania.huhacity.ui.activity.PhotoAlbumActivity;
import com.galrania.huhacity.ui.activity.PhotoCropActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 发布商家帮
 */
public class BusinessStatesInviteFragment extends BaseFragment<BusinessStatesActivity> {

    /**
     * Argument key read in init, where its string becomes mMerchantGroupId.
     */
    public static final String KEY_BUSINESS_STATES_ID = "key_business_states_id";
    /**
     * Request codes for the picker screens, matched in onActivityResult; the photo steps use
     * PhotoOperateType codes instead.
     */
    private static final int REQUEST_CATEGORY = 1;
    private static final int REQUEST_CIRCLE_TYPE = 2;
    private static final int CITY_PICKER = 3;
    private static final int EDIT_PHONE = 4;

    @Bind(R.id.et_invite_code)
    EditText mEtInviteCode;// 邀请码
    @Bind(R.id.et_merchant)
    EditText mEtMerchant;// 商户名称
    @Bind(R.id.et_mobile_phone)
    EditText mEtMobilePhone;// 手机号码
    @Bind(R.id.tv_area)
    TextView mTvArea;// 行政区域
    @Bind(R.id.et_address)
    EditText mEtAddress;// 详细地址
    @Bind(R.id.et_service_tel)
    EditText mEtServiceTel;// 客服电话
    @Bind(R.id.tv_other_phone)
    TextView mTvOtherPhone;// 其他电话
    @Bind(R.id.et_main_business)
    EditText mEtMainBusiness;// 主营项
    @Bind(R.id.tv_category)
    TextView mTvCategory;// 类目选择
    @Bind(R.id.tv_circular)
    TextView mTvCircular;// 圈子选择
    @Bind(R.id.tv_picture_address)
    TextView mTvPictureAddress;// 定位
    @Bind(R.id.iv_merchant_logo)
    ImageView mIvMerchantLogo;// 商户logo
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Current category choice; it is sent to ChoiceMultiActivity under the same key its result is
     * read back from, then replaced by the returned list.
     */
    private ArrayList<CategoryEntity> selectedCategoryList = new ArrayList<>();
    /**
     * Last circle picked; doSubmitData reads its circle id and parent area id, so it has to be set
     * whenever the circle text is non-empty.
     */
    private CirclesEntity selectedCircular;
    /**
     * Area picked in CityPickerActivity; once set, its city id is sent to the circle picker.
     */
    private PickerEntity mSelectedPicker;
    private AMapLocationClient mMapLocationClient;
    private PhotoChoiceHelper photoHelper = null;

    private String mMerchantGroupId;//商家帮id

    /**
     * File the camera is told to write to; it is kept across state saving under CAMERA_FILE_ARG
     * and cleared once its picture is sent to cropping.
     */
    private File mCameraFile;
    private static final String CAMERA_FILE_ARG = "camera_file";
    /**
     * Path of the cropped logo; when empty or null, no picture is uploaded.
     */
    private String mPhotoPath;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_business_states_invite;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // Restores the camera target after recreation, so a camera result that reaches the new
        // instance still finds its file.
        if (savedInstanceState != null && savedInstanceState.containsKey(CAMERA_FILE_ARG)) {
            mCameraFile = new File(savedInstanceState.getString(CAMERA_FILE_ARG));
        }
        getActivity().setTitle(getString(R.string.title_business_states_invite));
        // One client per view setup, released in onDestroy.
        mMapLocationClient = new AMapLocationClient(getActivity());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setNeedAddress(true);
        mMapLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Stopping after the first fix makes each startLocation call produce a single
                // address update.
                mTvPictureAddress.setText(aMapLocation.getAddress());
                mMapLocationClient.stopLocation();
            }
        });
        // setNeedAddress(true) above is what lets getAddress return a readable address in the
        // listener.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mMapLocationClient.setLocationOption(option);
        mMapLocationClient.startLocation();
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(KEY_BUSINESS_STATES_ID)) {
            mMerchantGroupId = bundle.getString(KEY_BUSINESS_STATES_ID);
        }
    }

    @Override
    public void onDestroy() {
        mMapLocationClient.onDestroy();
        super.onDestroy();
    }

    @OnClick({
            R.id.btn_submit,
            R.id.iv_merchant_logo,
            R.id.layout_category,
            R.id.layout_area,
            R.id.layout_other_phone,
            R.id.layout_circular,
            R.id.layout_picture_address
    })
    public void onClick(View view) {
        // All seven views wired to onClick arrive here and are told apart by id.
        switch (view.getId()) {
            case R.id.btn_submit:
                doSubmitData();
                break;
            case R.id.iv_merchant_logo:
                // The helper is built on first tap and reused; its callbacks launch the camera or
                // the album for a result.
                if (photoHelper == null) {
                    photoHelper = new PhotoChoiceHelper(getActivity(), new ChooseDialogCallBack() {

                        @Override
                        public void startCamera() {
                            final File dir = new File(AppConfig.getTempPath(getContext()));
                            // mkdir creates only the last directory level, so the temp path's
                            // parent has to exist already.
                            if (!dir.exists()) {
                                dir.mkdir();
                            }
                            // Stored in the field before launching because onActivityResult reads
                            // the photo location back from it.
                            mCameraFile = new File(dir, FileUtils.createImageName(".jpg"));
                            final Intent intent = FileUtils.createCameraIntent(mCameraFile);
                            startActivityForResult(intent, PhotoOperateType.CAMERA_WITH_DATA);
                        }

                        @Override
                        public void startAlbum() {
                            // 调用相册
                            final Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
                            intent.putExtra("choice_photo_album", 1);
                            startActivityForResult(intent, PhotoOperateType.PHOTO_PICKED_WITH_DATA);
                        }
                    });
                }
                photoHelper.show(getView());
                break;
            case R.id.layout_category:
                Intent intent = new Intent(mContext, ChoiceMultiActivity.class);
                intent.putParcelableArrayListExtra("choice_multi", selectedCategoryList);
                intent.putExtra("city_id", HuhaApp.get(mContext).getCurrentCity().getCityid());
                startActivityForResult(intent, REQUEST_CATEGORY);
                break;
            case R.id.layout_area:
                intent = new Intent(mContext, CityPickerActivity.class);
                // The area id left in the tag by an earlier pick is sent so the picker receives
                // the current choice.
                String tag = (String) mTvArea.getTag();
                intent.putExtra("areaid", tag);
                startActivityForResult(intent, CITY_PICKER);
                break;
            case R.id.layout_other_phone:
                intent = new Intent(mContext, EditPhoneActivity.class);
                intent.putExtra("_data", mTvOtherPhone.getText());
                startActivityForResult(intent, EDIT_PHONE);
                break;
            case R.id.layout_circular:
                intent = new Intent(mContext, ChoiceSingleActivity.class);
                // Both extras are optional: the previous circle and the chosen area's city id are
                // sent only once they exist.
                if (selectedCircular != null) {
                    intent.putExtra("choice_single_checked", selectedCircular);
                }
                if (mSelectedPicker != null) {
                    intent.putExtra("choice_single_city_id", mSelectedPicker.getCityid());
                }
                startActivityForResult(intent, REQUEST_CIRCLE_TYPE);
                break;
            case R.id.layout_picture_address:
                // 定位
                mMapLocationClient.startLocation();
                break;
            default:
                break;
        }
    }

    private void doSubmitData() {
        // Nothing is sent if checkArgs fails; it has already shown a toast for the first missing
        // or bad field.
        if (checkArgs()) {
            showProgressDialog();
            UserEntity user = HuhaApp.get(mContext).getUserEntity();
            String userId = user.getUserid();//	用户id
            String mainGroupName = mEtMerchant.getText().toString();//商户名称
            String areaName = mTvArea.getText().toString();//区域名称
            // Tags hold ids set in onActivityResult; checkArgs checks only the texts, which the
            // same pickers set together with these tags.
            String areaId = mTvArea.getTag().toString();//区域id
            String detailAddr = mEtAddress.getText().toString();//详细地址
            String phone = mEtMobilePhone.getText().toString();//手机号码
            String tel = mEtServiceTel.getText().toString();//电话
            String otherTel = mTvOtherPhone.getText().toString();//其他电话
            String mainGroupDesc = mEtMainBusiness.getText().toString();//商户描述（非加密）
            // Comma-joined category ids built by setCategory, for example "3,7".
            String cateregoryIds = mTvCategory.getTag().toString();//类目id
            String circleId = mTvCircular.getTag().toString();//圈子id
            // The whole county (its id as the circle's) is no circle: null is sent.
            if (selectedCircular.getCircleid().equals(selectedCircular.getParentAreaId())) {
                circleId = null;
            }
            File picture = null;//商户图片
            // The logo is optional: with no cropped path, picture stays null.
            if (!StringUtils.isEmpty(mPhotoPath)) {
                picture = new File(mPhotoPath);
            }
            String recCode = mEtInviteCode.getText().toString();//推荐码
            String recNick = user.getNickname();//邀请人的昵称

            // The progress dialog shown above is dismissed in onFinish.
            addSubscription(
                    repository.postMerchantBangData(
                            userId,
                            mainGroupName,
                            areaName,
                            areaId,
                            detailAddr,
                            AppHelper.encryptText(phone),//手机号码（加密）
                            AppHelper.encryptText(tel),//电话（加密）
                            AppHelper.encodeParams(otherTel),//其他电话（非加密）
                            mainGroupDesc,
                            cateregoryIds,
                            circleId,
                            picture,
                            recCode,
                            recNick
                    ).subscribe(new ResultSubscriber<Boolean>(mContext) {
                        @Override
                        protected void onData(Boolean data) {
                            ToastUtils.show(mContext, getString(R.string.business_states_invite_success));
                            // Success closes the form by sending a back press to the hosting
                            // activity.
                            getActivityCallback().onBackPressed();
                        }

                        @Override
                        protected void onRcConflict(String msg) {
                            // A conflict response shows a fixed message instead of the server's
                            // msg.
                            ToastUtils.show(mContext, getString(R.string.business_states_invite_conflict));
                        }

                        @Override
                        protected void onErrorMessage(String msg) {
                            ToastUtils.show(mContext, msg);
                        }

                        @Override
                        protected String getServerErrorMessage() {
                            return getString(R.string.business_states_invite_fail);
                        }

                        @Override
                        protected void onFinish() {
                            dismissProgressDialog();
                        }
                    })
            );
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a pending camera file is saved here, as init restores it from the same key.
        if (mCameraFile != null) {
            outState.putString(CAMERA_FILE_ARG, mCameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts only on RESULT_OK, so a cancelled picker leaves the current choice as
        // it was.
        switch (requestCode) {
            case REQUEST_CATEGORY:
                // 类别
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<CategoryEntity> list = data
                            .getParcelableArrayListExtra("choice_multi");
                    setCategory(list);
                    // The returned list replaces the old one after the text and tag have been
                    // rebuilt from it.
                    selectedCategoryList = list;
                }
                break;
            case REQUEST_CIRCLE_TYPE:
                // 圈子
                if (resultCode == Activity.RESULT_OK) {
                    CirclesEntity circular = data.getParcelableExtra("choice_single_checked");
                    setCircleType(circular);
                    selectedCircular = circular;
                }
                break;
            case CITY_PICKER:
                // 商户区域
                if (resultCode == Activity.RESULT_OK) {
                    // The area name is shown and its picker id kept in the tag, used both at
                    // submit and when reopening the picker.
                    mSelectedPicker = data.getParcelableExtra("entity_picker");
                    mTvArea.setText(mSelectedPicker.getPickername());
                    mTvArea.setTag(mSelectedPicker.getPickerid());
                }
                break;
            case EDIT_PHONE:
                // 其他电话
                if (resultCode == Activity.RESULT_OK) {
                    String phone = data.getStringExtra("_data");
                    mTvOtherPhone.setText(phone);
                }
                break;
            case PhotoOperateType.PHOTO_PICKED_WITH_DATA:
                // 相册
                if (resultCode == Activity.RESULT_OK) {
                    final ArrayList<String> paths = data
                            .getStringArrayListExtra("choice_photo_album_result");
                    // Only the first album path is used, and it goes to cropping rather than
                    // straight to the logo.
                    if (!CollectionUtils.isEmpty(paths)) {
                        doCropPhoto(paths.get(0));
                    }
                }
                break;
            case PhotoOperateType.CROP_PHOTO_WITH_DATA:
                // 剪切图片
                if (resultCode == Activity.RESULT_OK) {
                    final String path = data.getStringExtra("crop_result");
                    // Crop output is the final logo: kept for upload and shown.
                    mPhotoPath = path;
                    setCover(mPhotoPath);
                }
                break;
            case PhotoOperateType.CAMERA_WITH_DATA:
                // 拍照
                if (resultCode == Activity.RESULT_OK) {
                    // Cropping starts only if the file exists; the field is cleared once handed
                    // on, so a later camera result without a new launch finds nothing.
                    if (mCameraFile != null && mCameraFile.exists()) {
                        doCropPhoto(mCameraFile.getAbsolutePath());
                        mCameraFile = null;
                    }
                }
                break;
            default:
                break;
        }
        // super runs for every request code, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks run in form order and stop at the first failure with its own toast; for example a
     * filled name with an empty phone shows the null-phone message and returns false. Invite code,
     * service tel, other phones and the logo are not checked.
     */
    private boolean checkArgs() {
        boolean result = false;
        if (StringUtils.isEmpty(mEtMerchant.getText().toString())) {
            ToastUtils.show(mContext, getString(R.string.business_states_check_null_merchant));
            return result;
        }
        String phone = mEtMobilePhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(mContext, getString(R.string.business_states_check_null_phone));
            return result;
        }
        // Presence is tested first so an empty phone gets the null message rather than the illegal
        // one.
        if (!PhoneUtils.isPhone(phone)) {
            ToastUtils.show(mContext, getString(R.string.business_states_check_illegal_phone));
            return result;
        }
        if (StringUtils.isEmpty(mTvArea.getText())) {
            ToastUtils.show(mContext, getString(R.string.business_states_check_null_area));
            return result;
        }
        if (StringUtils.isEmpty(mEtAddress.getText())) {
            ToastUtils.show(mContext, getString(R.string.business_states_check_null_address));
            return result;
        }
        if (StringUtils.isEmpty(mEtMainBusiness.getText())) {
            ToastUtils.show(mContext, getString(R.string.business_states_check_null_main_business));
            return result;
        }
        if (StringUtils.isEmpty(mTvCategory.getText())) {
            ToastUtils.show(mContext, getString(R.string.business_states_check_null_category));
            return result;
        }
        if (StringUtils.isEmpty(mTvCircular.getText())) {
            ToastUtils.show(mContext, getString(R.string.business_states_check_null_circle));
            return result;
        }
        result = true;
        return result;
    }

    private void doCropPhoto(String path) {
        // Requests a fixed 1:1 crop scaled to 290 by 290, saved under the temp path; the result
        // returns as CROP_PHOTO_WITH_DATA.
        Intent intent = new Intent(mContext, PhotoCropActivity.class);
        intent.putExtra("image_path_name", path);
        intent.putExtra("save_path_name", AppConfig.getTempPath(mContext));
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_y", 1);
        intent.putExtra("output_width", 290);
        intent.putExtra("output_height", 290);
        intent.putExtra("fixed_aspect_ratio", true);
        startActivityForResult(intent, PhotoOperateType.CROP_PHOTO_WITH_DATA);
    }

    private void setCover(String path) {

        // An empty path restores the upload placeholder as background; otherwise the placeholder
        // is removed before the image loads over it.
        if (StringUtils.isEmpty(path)) {
            mIvMerchantLogo.setImageDrawable(null);
            mIvMerchantLogo.setBackgroundResource(R.drawable.ic_upload_image);
        } else {
            mIvMerchantLogo.setBackgroundDrawable(null);
            BitmapHelper.bind(mIvMerchantLogo, path);
        }
    }

    private void setCircleType(CirclesEntity circular) {
        // A null or nameless circle clears the text, which makes checkArgs reject the form; the
        // tag is left as it was.
        if (circular == null || StringUtils.isEmpty(circular.getCirclename())) {
            mTvCircular.setText("");
            selectedCircular = null;
        } else {
            mTvCircular.setText(circular.getCirclename());
            mTvCircular.setTag(circular.getCircleid());
        }
    }

    private void setCategory(
            ArrayList<CategoryEntity> list) {
        // An empty list clears only the text, which then blocks submission in checkArgs.
        if (CollectionUtils.isEmpty(list)) {
            mTvCategory.setText("");
        } else {
            StringBuilder names = new StringBuilder();
            StringBuilder ids = new StringBuilder();
            // Each name and id is followed by a comma and the last one is cut off: categories A
            // (3) and B (7) give text "A,B" and tag "3,7".
            for (CategoryEntity child : list) {
                names.append(child.getCategoryname()).append(",");
                ids.append(child.getCategoryid()).append(",");
            }
            names.deleteCharAt(names.length() - 1);
            ids.deleteCharAt(ids.length() - 1);
            mTvCategory.setText(names.toString());
            mTvCategory.setTag(ids.toString());
        }
    }

    /**
     * The bundle may carry KEY_BUSINESS_STATES_ID, read back in init.
     */
    public static Fragment getInstance(Bundle bundle) {
        Fragment fragment = new BusinessStatesInviteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
