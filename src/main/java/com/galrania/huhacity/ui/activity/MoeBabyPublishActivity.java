/*
 * Collects a missing-child report and posts it to the server. Tapping one of four image slots
 * opens a chooser, which calls back into startCamera or startAlbum. The returned image goes to a
 * square crop screen, and the cropped path is stored in fileMap under that slot's view id;
 * photoUpdate then redraws the slots from the map. On submit, checkArgs either toasts its first
 * problem and the form scrolls to the top, or postMoeBabyData sends trimmed field text, three
 * values encrypted first, and one file part per stored picture. The submit button is enabled only
 * while the agreement box is ticked.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.galrania.common.AppConfig;
import com.galrania.common.Type;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.FileUtils;
import com.galrania.framework.utils.PhoneUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.interfaces.ChooseDialogCallBack;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.PhotoChoiceHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.DateTimePickDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

/**
 * 萌宝寻家，发布界面
 */
@ContentView(R.layout.activity_moe_publish)
public class MoeBabyPublishActivity extends ToolBarActivity implements ChooseDialogCallBack {
    @Bind(R.id.et_title)
    EditText mEtTitle;
    @Bind(R.id.iv_01)
    ImageView mIvO1;
    @Bind(R.id.iv_02)
    ImageView mIvO2;
    @Bind(R.id.iv_03)
    ImageView mIvO3;
    @Bind(R.id.iv_04)
    ImageView mIv04;
    @Bind(R.id.et_name)
    EditText mEtName;
    @Bind(R.id.et_age)
    EditText mEtAge;
    @Bind(R.id.et_address)
    EditText mEtAddress;
    @Bind(R.id.tv_disappear_time)
    TextView mTvDisappearTime;
    @Bind(R.id.tv_recode_time)
    TextView mTvRecodeTime;
    @Bind(R.id.et_recode_code)
    EditText mEtRecodeCode;
    @Bind(R.id.et_disappear_impression)
    EditText mEetDisappearImpression;
    @Bind(R.id.et_parent_father)
    EditText mEtParentFather;
    @Bind(R.id.et_parent_mother)
    EditText mEtParentMother;
    @Bind(R.id.et_father_id_code)
    EditText mEtFatherIdCode;
    @Bind(R.id.et_mother_id_code)
    EditText mEtMotherIdCode;
    @Bind(R.id.et_parent_address)
    EditText mEtParentAddress;
    @Bind(R.id.et_contact_phone)
    EditText mEtContactPhone;
    @Bind(R.id.checkBox2)
    CheckBox mCheckbox;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.nested_scrollview)
    NestedScrollView mScrollView;
    /**
     * Created on the first pick and reused after that, with this activity serving as both the
     * context and the chooser callback.
     */
    private PhotoChoiceHelper mPhotoChoiceHelper;
    /**
     * Target file of the latest camera launch. The camera result branch reads it to find the
     * photo, so it must be set before the camera intent starts.
     */
    private File mCurrentPhotoFile;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        setAutoClearEdittextFocus(false);
    }

    /**
     * Slot id of the pick in progress, -1 until the first tap. A crop result is filed under
     * whatever id this holds when the result arrives.
     */
    private int currentPicPickId = -1;
    /**
     * Maps a slot's view id to its cropped image path. Keying by id means picking the same slot
     * again replaces its path; for example, picking iv_02 twice leaves one entry for iv_02.
     */
    Map<Integer, String> fileMap = new HashMap<>();

    @OnClick({R.id.iv_01, R.id.iv_02, R.id.iv_03, R.id.iv_04})
    public void pickPicture(View view) {
        // Recorded before the chooser opens, because the camera, album and crop results come back
        // later through onActivityResult without any view reference.
        currentPicPickId = view.getId();
        if (mPhotoChoiceHelper == null) {
            mPhotoChoiceHelper = new PhotoChoiceHelper(this, this);
        }
        // mkdirs creates the temp directory and any missing parents, so the camera and crop steps
        // have somewhere to write.
        File tempFile = new File(AppConfig.getTempPath(getApplicationContext()));
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        mPhotoChoiceHelper.show(mToolBarHelper.getContentView());

    }

    @OnClick({R.id.tv_disappear_time, R.id.tv_recode_time, R.id.tv_moe_protocol})
    public void setTime(View view) {
        // Each tap on a time label creates a fresh dialog and hands it the label it should fill.
        switch (view.getId()) {
            case R.id.tv_disappear_time:
                DateTimePickDialog disappear = new DateTimePickDialog(mContext, "");
                disappear.dateTimePicKDialog(mTvDisappearTime);

                break;
            case R.id.tv_recode_time:

                DateTimePickDialog recode = new DateTimePickDialog(mContext, "");
                recode.dateTimePicKDialog(mTvRecodeTime);
                break;
            case R.id.tv_moe_protocol:
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("web_url", AppConfig.userAgreementUrl);
                // The title extra is the string resource id, an int, not the resolved text.
                intent.putExtra("title", R.string.huha_city_user_protocol);
                startActivity(intent);
                break;
        }
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // When the check fails, checkArgs has already shown its toast; scrolling to 0,0 brings the
        // top of the form back into view.
        if (checkArgs()) {
            postMoeBabyData();
        } else {
            mScrollView.smoothScrollTo(0, 0);
        }
    }

    private void postMoeBabyData() {
        // The progress dialog shown here is dismissed only in onFinished. cancelRequest runs
        // before mPost is reassigned below.
        showProgressDialog();
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/sendfindbaby"));
        // Each body value is the trimmed text of its field, so optional fields left blank, such as
        // the mother's name, are sent as empty strings.
        params.addBodyParameter("babytitle", mEtTitle.getText().toString().trim());
        params.addBodyParameter("babyname", mEtName.getText().toString().trim());
        params.addBodyParameter("babyage", mEtAge.getText().toString().trim());
        params.addBodyParameter("missingaddress", mEtAddress.getText().toString().trim());

        params.addBodyParameter("missingtime", mTvDisappearTime.getText().toString().trim());
        params.addBodyParameter("reporttime", mTvRecodeTime.getText().toString().trim());
        params.addBodyParameter("reportnum", mEtRecodeCode.getText().toString().trim());
        params.addBodyParameter("missingappearance", mEetDisappearImpression.getText().toString().trim());

        params.addBodyParameter("fathername", mEtParentFather.getText().toString().trim());
        params.addBodyParameter("mothername", mEtParentMother.getText().toString().trim());

        // The two id numbers and the contact phone pass through AppHelper.encryptText; every other
        // field is sent as typed.
        params.addBodyParameter("fatheridentitynum",AppHelper.encryptText(mEtFatherIdCode.getText().toString().trim()));
        params.addBodyParameter("motheridentitynum", AppHelper.encryptText(mEtMotherIdCode.getText().toString().trim()));

        params.addBodyParameter("familyaddress", mEtParentAddress.getText().toString().trim());
        params.addBodyParameter("contactphone",AppHelper.encryptText(mEtContactPhone.getText().toString().trim()));
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
        // Each stored path becomes a file part under the same "pictures" name. HashMap iteration
        // has no fixed order, so the uploads need not follow slot order.
        for (Integer key : fileMap.keySet()) {
            String picturePath = fileMap.get(key);
            params.addBodyParameter("pictures", new File(picturePath));
        }
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onSuccess(BaseType<String> result) {
                handleSubmitResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }

            public void handleSubmitResult(BaseType<String> response) {
                // Success toasts and closes the activity. Failure only toasts, leaving the form
                // filled so the user can send it again.
                if (response.isScOk()) {
                    ToastUtils.show(mContext, "发布萌宝找家成功！");
                    finish();
                } else {
                    ToastUtils.show(mContext, "发布萌宝找家失败！，请重试");
                }
            }
        });
    }

    @OnCheckedChanged(R.id.checkBox2)
    public void onCheckChange(boolean isChecked) {
        // Submitting needs the agreement box ticked, and unticking it disables the button again.
        btnSubmit.setEnabled(isChecked);
    }

    /**
     * 检验参数 合法性
     */
    private boolean checkArgs() {

        // Checks run top to bottom and stop at the first failure, whose toast is the only one
        // shown; for example, an empty title with no pictures reports only the title. Only the
        // title, pictures, name, age, address, missing time, appearance, father's name and phone
        // are required.
        if (StringUtils.isEmpty(mEtTitle.getText().toString().trim())) {
            ToastUtils.show(mContext, "标题不能为空！");
        } else if (fileMap.size() <= 0) {
            ToastUtils.show(mContext, "您还没有上传图片");

        } else if (StringUtils.isEmpty(mEtName.getText().toString().trim())) {
            ToastUtils.show(mContext, "您还没有填写失踪人姓名");

        } else if (StringUtils.isEmpty(mEtAge.getText().toString().trim())) {
            ToastUtils.show(mContext, "您还没有填写失踪人年龄");

        } else if (StringUtils.isEmpty(mEtAddress.getText().toString().trim())) {
            ToastUtils.show(mContext, "您还没有填写失踪人员地址");

        } else if (StringUtils.isEmpty(mTvDisappearTime.getText())) {
            ToastUtils.show(mContext, "您还未设置失踪时间");

        } else if (StringUtils.isEmpty(mEetDisappearImpression.getText().toString().trim())) {
            ToastUtils.show(mContext, "您还未填写失踪时形象");

        } else if (StringUtils.isEmpty(mEtParentFather.getText().toString().trim())) {
            ToastUtils.show(mContext, "您还未填写父亲信息");

        } else if (StringUtils.isEmpty(mEtContactPhone.getText().toString().trim())) {
            ToastUtils.show(mContext, "您还未填写联系电话");
        } else if (!(PhoneUtils.isMobile(mEtContactPhone.getText().toString().trim()) ||
                PhoneUtils.isPhone(mEtContactPhone.getText().toString().trim()))) {
            ToastUtils.show(mContext, "电话格式不正确，请参照提示填写");
        } else
            return true;
        return false;
    }

    @Override
    public void startCamera() {
        // mkdir creates only the last level of the path; pickPicture's mkdirs has normally already
        // run before this.
        File dir = new File(AppConfig.getTempPath(getApplicationContext()));
        if (!dir.exists())
            dir.mkdir();
        // The file name comes from FileUtils.generateFileName with a .jpg suffix. The path is kept
        // so that the camera branch can find the photo later.
        mCurrentPhotoFile = new File(dir,
                FileUtils.generateFileName(".jpg"));
        Intent intent = FileUtils.getCameraIntent(mCurrentPhotoFile);
        startActivityForResult(intent, Type.PhotoOperateType.CAMERA_WITH_DATA);
    }

    @Override
    public void startAlbum() {
        Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
        intent.putExtra("choice_photo_album", 1);
        // The album result branch reads only the first path in the returned list.
        startActivityForResult(intent, Type.PhotoOperateType.PHOTO_PICKED_WITH_DATA);
    }

    private void doCropPhoto(String path) {
        Intent i = new Intent(mContext, PhotoCropActivity.class);
        i.putExtra("image_path_name", path);
        i.putExtra("save_path_name", AppConfig.getTempPath(getApplicationContext()));
        // The crop is locked to a 1:1 ratio with 160 by 160 output, saved under the temp
        // directory.
        i.putExtra("aspect_ratio_x", 1);
        i.putExtra("aspect_ratio_y", 1);
        i.putExtra("output_width", 160);
        i.putExtra("output_height", 160);
        i.putExtra("fixed_aspect_ratio", true);
        startActivityForResult(i, Type.PhotoOperateType.CROP_PHOTO_WITH_DATA);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            // album pick result
            case Type.PhotoOperateType.PHOTO_PICKED_WITH_DATA:
                if (resultCode == RESULT_OK) {
                    // data is read only when the album reports RESULT_OK, and only element 0 goes
                    // on to cropping.
                    ArrayList<String> ret = data.getStringArrayListExtra("choice_photo_album_result");
                    if (!CollectionUtils.isEmpty(ret)) {
                        doCropPhoto(ret.get(0));
                    }

                }
                break;
            // crop result
            case Type.PhotoOperateType.CROP_PHOTO_WITH_DATA:
                if (resultCode == RESULT_OK) {
                    // Only an OK crop stores a path. photoUpdate runs in either case, so on cancel
                    // it redraws the slots from an unchanged map.
                    String cropPath = data.getStringExtra("crop_result");
                    fileMap.put(currentPicPickId, cropPath);
                }
                photoUpdate();
                break;
            // camera result
            case Type.PhotoOperateType.CAMERA_WITH_DATA:
                // The camera branch ignores resultCode and instead checks that the target file
                // exists before cropping.
                if (mCurrentPhotoFile != null && mCurrentPhotoFile.exists()) {
                    doCropPhoto(mCurrentPhotoFile.getAbsolutePath());
                }
                break;
            default:
                // Any other request code is passed to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void photoUpdate() {

        // Each slot looks up its own view id, and a slot with no entry keeps its current image.
        String picturePath = fileMap.get(mIvO1.getId());
        if (picturePath != null) {
            mIvO1.setImageURI(Uri.parse(picturePath));
        }
        picturePath = fileMap.get(mIvO2.getId());
        if (picturePath != null) {
            mIvO2.setImageURI(Uri.parse(picturePath));
        }
        picturePath = fileMap.get(mIvO3.getId());
        if (picturePath != null) {
            mIvO3.setImageURI(Uri.parse(picturePath));
        }
        picturePath = fileMap.get(mIv04.getId());
        if (picturePath != null) {
            mIv04.setImageURI(Uri.parse(picturePath));
        }

    }
}
