/*
 * Shows a form for registering a merchant in an exhibition. An existing platform merchant signs in
 * with an account and password; any other merchant gives a name, an area, an address, a licence
 * image and a logo image. The exhibition id comes from the arguments, and the radio group decides
 * which of two content panels is visible and which branch submit takes. Images move through a
 * chain of activity results: choose dialog, then camera or album, then crop, then the stored path
 * shown in one of two image views. Both branches need an SMS code, which starts a 60-second
 * countdown, and both post to the same join endpoint and close the screen on success.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.common.AppConfig;
import com.galrania.common.Type;
import com.galrania.common.Type.PhotoOperateType;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.FileUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.PickerEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.interfaces.ChooseDialogCallBack;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.PhotoChoiceHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.BusinessGuideActivity;
import com.galrania.huhacity.ui.activity.CityDayActivity;
import com.galrania.huhacity.ui.activity.CityPickerActivity;
import com.galrania.huhacity.ui.activity.PhotoAlbumActivity;
import com.galrania.huhacity.ui.activity.PhotoCropActivity;
import com.galrania.sec.HexUtil;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.Callback;

public class ExhibitionAttendFragment extends BaseFragment<CityDayActivity> {
    /**
     * Callers of getInstance put the exhibition id under this key in the bundle.
     */
    public static final String KEY_EXHIBITION_ID = "key_exhibition_id";
    @Bind(R.id.iv_business_logo)
    ImageView mIvBusinessLogo;
    @Bind(R.id.rg_platform)
    RadioGroup mRgPlatform;
    @Bind(R.id.rb_join_platform)
    RadioButton mRbJoinPlatform;
    @Bind(R.id.rb_not_join_platform)
    RadioButton mRbNotJoinPlatform;
    @Bind(R.id.layout_rb_right_content)
    View mNotJoinContentView;
    @Bind(R.id.layout_rb_left_content)
    View mJoinContentView;
    @Bind(R.id.et_not_join_merchant_name)
    EditText mEtNotJoinMerchantName;
    @Bind(R.id.tv_not_join_merchant_address)
    TextView mTvNotJoinMerchantAddess;
    @Bind(R.id.et_merchant_detail_address)
    EditText mEtNotJoinMerchantDetailAddress;
    @Bind(R.id.iv_logo)
    ImageView mIvLogo;
    @Bind(R.id.et_mobile_phone)
    EditText mEtMobilePhone;
    @Bind(R.id.et_code)
    EditText mEtCode;
    @Bind(R.id.tv_get_code)
    TextView mTvGetCode;
    @Bind(R.id.tv_get_code_delay)
    TextView mTvGetCodeDelay;
    @Bind(R.id.et_join_merchant_account)
    EditText mEtJoinMerchantAccount;
    @Bind(R.id.et_join_merchant_pwd)
    EditText mEtJoinMerchantPwd;

    /**
     * Created only when an exhibition id is present.
     */
    private PhotoChoiceHelper photoHelper = null;
    /**
     * Target file of the pending camera capture. It is kept in the saved state so the path
     * survives the fragment being recreated while the camera app runs.
     */
    private File mCameraFile;
    private static final String CAMERA_FILE_ARG = "camera_file";
    /**
     * Set by whichever image view was tapped, before the choose dialog opens; read when the crop
     * result returns to pick the slot it fills.
     */
    private boolean isBusinessLogo;
    /**
     * Crop output paths; an empty value means no image has been chosen yet, and the non-platform
     * check rejects that.
     */
    private String mBusinessLogo;
    private String mMerchantLogo;
    /**
     * Created on the first successful code send and reused for later sends.
     */
    private CountDownTimer mCodeDelayTimer;
    private String exhibitionId;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_exhibition_attend;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // Restores the camera target saved in onSaveInstanceState so a capture result that arrives
        // after recreation can still be found.
        if (savedInstanceState != null && savedInstanceState.containsKey(CAMERA_FILE_ARG)) {
            mCameraFile = new File(savedInstanceState.getString(CAMERA_FILE_ARG));
        }
        // Only the two known ids change the panels; any other checked id leaves the visibility as
        // it was.
        mRgPlatform.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_join_platform) {
                    mNotJoinContentView.setVisibility(View.GONE);
                    mJoinContentView.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_not_join_platform) {
                    mNotJoinContentView.setVisibility(View.VISIBLE);
                    mJoinContentView.setVisibility(View.GONE);
                }
            }
        });
        Bundle extra = getArguments();
        if (extra != null) {
            exhibitionId = extra.getString(KEY_EXHIBITION_ID);
        }
        // Without an id the screen shows only a toast, and the photo helper is set up only when an
        // id exists.
        if (exhibitionId == null) {
            ToastUtils.show(mContext, R.string.args_illeage);
        } else {
            initPhotoHelper();
        }
    }

    private void initPhotoHelper() {
        photoHelper = new PhotoChoiceHelper(mContext, new ChooseDialogCallBack() {

            @Override
            public void startCamera() {
                // mkdir creates only the last directory level of the temp path.
                File saveFile = new File(AppConfig.getTempPath(mContext));
                if (!saveFile.exists()) {
                    saveFile.mkdir();
                }
                // The file is stored in the field before the camera starts, because the result
                // intent is read without this local.
                mCameraFile = new File(saveFile, FileUtils.generateFileName(".jpg"));
                Intent intent = FileUtils.getCaptureIntent(mCameraFile);
                startActivityForResult(intent, PhotoOperateType.CAMERA_WITH_DATA);
            }

            @Override
            public void startAlbum() {
                Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
                intent.putExtra("choice_photo_album", 1);
                startActivityForResult(intent, PhotoOperateType.PHOTO_PICKED_WITH_DATA);
            }
        });
    }

    /**
     * A single handler serves every clickable view; each case is chosen by the view id.
     */
    @OnClick({R.id.back, R.id.btn_submit, R.id.iv_logo, R.id.tv_get_code, R.id.layout_goto_join_platform, R.id.tv_not_join_merchant_address, R.id.iv_business_logo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivityCallback().onBackPressed();
                break;
            case R.id.btn_submit:
                // Any checked state other than the join button, including none, goes to the
                // non-platform branch.
                int checkedId = mRgPlatform.getCheckedRadioButtonId();
                if (checkedId == R.id.rb_join_platform) {
                    platformMerchantJoin();
                } else {
                    noPlatformMerchantJoin();
                }
                break;
            case R.id.iv_logo:
                // false sends the next crop result to the merchant logo slot; the business logo
                // case below sets true for the licence slot.
                isBusinessLogo = false;
                photoHelper.showChooseDialog(getView());
                break;
            case R.id.tv_get_code:
                String mobile = mEtMobilePhone.getText().toString();
                if (StringUtils.isEmpty(mobile)) {
                    ToastUtils.show(mContext, "您还未填写手机号~");
                } else {
                    sendCode2Phone(mobile);
                }
                break;
            case R.id.layout_goto_join_platform:
                Intent intent = new Intent(mContext, BusinessGuideActivity.class);
                intent.putExtra("business_type", Type.PublishType.BUSINESSTYPE_ENTER);
                startActivity(intent);
                break;
            case R.id.tv_not_join_merchant_address:
                intent = new Intent(mContext, CityPickerActivity.class);
                // The tag holds the area id of the last pick, or null before any pick, and is
                // passed to the picker as the current area.
                intent.putExtra("areaid", (String) mTvNotJoinMerchantAddess.getTag());
                startActivityForResult(intent, CITY_PICKER);
                break;
            case R.id.iv_business_logo:
                isBusinessLogo = true;
                photoHelper.showChooseDialog(getView());
                break;
        }
    }

    /**
     * An empty path resets the view to the upload placeholder background; otherwise the background
     * is cleared and BitmapHelper loads the image from the path.
     */
    private void setBusinessCover(String path) {
        if (StringUtils.isEmpty(path)) {
            mIvBusinessLogo.setImageDrawable(null);
            mIvBusinessLogo.setBackgroundResource(R.drawable.ic_upload_image);
        } else {
            mIvBusinessLogo.setBackgroundDrawable(null);
            BitmapHelper.bind(mIvBusinessLogo, path);
        }
    }

    /**
     * Same reset-or-load rule as setBusinessCover, applied to the merchant logo view.
     */
    private void setMerchantLogoCover(String path) {
        if (StringUtils.isEmpty(path)) {
            mIvLogo.setImageDrawable(null);
            mIvLogo.setBackgroundResource(R.drawable.ic_upload_image);
        } else {
            mIvLogo.setBackgroundDrawable(null);
            BitmapHelper.bind(mIvLogo, path);
        }
    }

    /**
     * 获取手机验证码
     */

    private void sendCode2Phone(String mobile) {
        // Disabled while the request runs so repeat taps cannot send several codes; the data and
        // error paths enable it again.
        mTvGetCode.setEnabled(false);
        // The purpose string and the "86" value are the same for every request; only the number
        // comes from the form.
        addSubscription(repository.sendValidateCode(mobile, "appLogin", "86")
                .subscribe(new ResultSubscriber(mContext) {
                    @Override
                    protected void onData(Object data) {
                        showCodeSent((String) data);
                    }

                    protected void showCodeSent(String data) {
                        mTvGetCodeDelay.setVisibility(View.VISIBLE);
                        mTvGetCode.setVisibility(View.GONE);
                        ToastUtils.show(mContext, R.string.register_message3);
                        // cancel then start restarts the countdown at 60 s on each send. For
                        // example, a tick with 42,300 ms left shows 42, because the division drops
                        // the fraction.
                        if (mCodeDelayTimer == null) {
                            mCodeDelayTimer = new CountDownTimer(60000L, 1000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // The view fields can already be null from unbind when a tick
                                    // arrives after the view is gone.
                                    if (mTvGetCodeDelay != null) {
                                        mTvGetCodeDelay.setText(getString(R.string.login_code_delay, (int) (millisUntilFinished / 1000L)));
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    // When the countdown ends, the get-code button is shown in
                                    // place of the countdown text.
                                    if (mTvGetCodeDelay != null) {
                                        mTvGetCodeDelay.setVisibility(View.GONE);
                                        mTvGetCode.setVisibility(View.VISIBLE);
                                    }
                                }
                            };
                        }
                        mCodeDelayTimer.cancel();
                        mCodeDelayTimer.start();
                        mTvGetCode.setEnabled(true);
                    }

                    @Override
                    protected void onErrorMessage(String errorMessage) {
                        ToastUtils.show(mContext, errorMessage);
                        mTvGetCode.setEnabled(true);
                    }

                    @Override
                    protected void onFinish() {
                    }
                }));
    }

    /**
     * Request code for the city picker. The switch in onActivityResult only compiles while it
     * differs from the PhotoOperateType codes.
     */
    private static final int CITY_PICKER = 1;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The camera path is saved only while a capture is pending; it is cleared after use in
        // onActivityResult.
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString(CAMERA_FILE_ARG, mCameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so backing out of a picker keeps the previous values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CITY_PICKER:
                    // The name is shown and the id is kept in the tag; the non-platform submit
                    // reads both.
                    PickerEntity entity = data.getParcelableExtra("entity_picker");
                    mTvNotJoinMerchantAddess.setText(entity.getPickername());
                    mTvNotJoinMerchantAddess.setTag(entity.getPickerid());
                    break;
                case PhotoOperateType.PHOTO_PICKED_WITH_DATA:
                    ArrayList<String> result = data.getStringArrayListExtra("choice_photo_album_result");
                    // Only the first returned path is cropped.
                    if (!CollectionUtils.isEmpty(result)) {
                        doCropPhoto(result.get(0));
                    }
                    break;
                case PhotoOperateType.CAMERA_WITH_DATA:
                    // The existence check skips a capture that never wrote the file. The field is
                    // cleared afterwards so a later result cannot reuse the old file.
                    if (mCameraFile != null && mCameraFile.exists()) {
                        String path = mCameraFile.getAbsolutePath();
                        doCropPhoto(path);
                        mCameraFile = null;
                    }
                    break;
                case PhotoOperateType.CROP_PHOTO_WITH_DATA:
                    // isBusinessLogo still holds the value set when the image view was tapped,
                    // which picks the slot for the crop.
                    if (isBusinessLogo) {
                        mBusinessLogo = data.getStringExtra("crop_result");
                        setBusinessCover(mBusinessLogo);
                    } else {
                        mMerchantLogo = data.getStringExtra("crop_result");
                        setMerchantLogoCover(mMerchantLogo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks the crop screen for a fixed 1:1 crop, 290 by 290 pixels, written into the temp
     * directory.
     */
    private void doCropPhoto(String path) {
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

    /**
     * 提交非平台商家参展验证
     */
    private void noPlatformMerchantJoin() {
        // On failure the check has already shown a toast naming the first missing field.
        if (!checkNotPlatformJoinArg())
            return;

        showProgressDialog();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/entry/joinexhibition"));
        // "0" here and "1" in the platform branch tell the endpoint which set of fields follows.
        params.addBodyParameter("isouer", "0");
        params.addBodyParameter("exhibitionid", exhibitionId);
        params.addBodyParameter("merchantname", mEtNotJoinMerchantName.getText().toString());
        // The area id comes from the tag set by the city picker, with the shown name sent
        // alongside it.
        params.addBodyParameter("areaid", mTvNotJoinMerchantAddess.getTag().toString());
        params.addBodyParameter("areaname", mTvNotJoinMerchantAddess.getText().toString());
        params.addBodyParameter("address", mEtNotJoinMerchantDetailAddress.getText().toString());
        // The phone number is passed through AppHelper.encryptText before it is sent.
        params.addBodyParameter("mobilephone", AppHelper.encryptText(mEtMobilePhone.getText().toString()));
        // Both images are sent as file parts; the check has already ensured both paths are
        // non-empty.
        params.addBodyParameter("logo", new File(mMerchantLogo));
        params.addBodyParameter("license", new File(mBusinessLogo));
        params.addBodyParameter("validatecode", mEtCode.getText().toString());

        // The returned request handle is kept in mPost.
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onError(Throwable e, boolean b) {
                AppHelper.showRequestErrorWithMessage(mContext, e, "参展失败~");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onSuccess(BaseType<String> o) {
                handleResponse(o);
            }

            @Override
            public void onFinished() {
                // This branch ends the countdown whatever the outcome and shows the get-code button
                // again. The platform branch stops it only on success.
                if (mCodeDelayTimer != null) {
                    mCodeDelayTimer.cancel();
                    mCodeDelayTimer.onFinish();
                }
                dismissProgressDialog();
            }

            public void handleResponse(BaseType<String> result) {
                // The result flags are tested in order and the first match wins; anything not
                // flagged counts as success.
                if (result.isNotFound()) {
                    ToastUtils.show(mContext, "平台商家用户名或密码错误");
                } else if (result.isCodeError()) {
                    ToastUtils.show(mContext, "验证码错误");
                } else if (result.isConflict()) {
                    ToastUtils.show(mContext, "已经参展了不可重复参展~");
                } else {
                    ToastUtils.show(mContext, "参展成功~");
                    // Cancelling the timer here leaves the countdown text as it is, since the
                    // screen is then closed.
                    if (mCodeDelayTimer != null) {
                        mCodeDelayTimer.cancel();
                    }
                    // Success leaves the screen through the host activity's back handling.
                    getActivityCallback().onBackPressed();
                }
            }
        });
    }

    /**
     * 提交平台商家参展验证
     */
    private void platformMerchantJoin() {
        // Returns early after the check's toast when a field is empty.
        if (!checkPlatformJoinArg())
            return;

        showProgressDialog();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/entry/joinexhibition"));
        params.addBodyParameter("isouer", "1");
        params.addBodyParameter("exhibitionid", exhibitionId);
        params.addBodyParameter("username", mEtJoinMerchantAccount.getText().toString());
        // The password is turned into a hex digest and then encrypted, so the plain text is never
        // put in the request.
        params.addBodyParameter("password", AppHelper.encryptText(HexUtil.digestHex(mEtJoinMerchantPwd.getText().toString())));
        params.addBodyParameter("mobilephone", AppHelper.encryptText(mEtMobilePhone.getText().toString()));
        params.addBodyParameter("validatecode", mEtCode.getText().toString());
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onError(Throwable e, boolean b) {
                AppHelper.showRequestErrorWithMessage(mContext, e, "参展失败~");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onSuccess(BaseType<String> o) {
                handleResponse(o);
            }

            @Override
            public void onFinished() {
                // Only the progress dialog is dismissed here; the countdown keeps running after a
                // failed attempt.
                dismissProgressDialog();
            }

            // Uses the same response mapping as the non-platform branch.
            public void handleResponse(BaseType<String> result) {
                if (result.isNotFound()) {
                    ToastUtils.show(mContext, "平台商家用户名或密码错误");
                } else if (result.isCodeError()) {
                    ToastUtils.show(mContext, "验证码错误");
                } else if (result.isConflict()) {
                    ToastUtils.show(mContext, "已经参展了不可重复参展~");
                } else {
                    ToastUtils.show(mContext, "参展成功~");
                    if (mCodeDelayTimer != null) {
                        mCodeDelayTimer.cancel();
                    }
                    getActivityCallback().onBackPressed();
                }
            }
        });
    }

    /**
     * Checks account, password, phone and code in that order, shows a toast for the first empty
     * one, and returns true only when all four are filled.
     */
    private boolean checkPlatformJoinArg() {
        boolean result = false;
        if (StringUtils.isEmpty(mEtJoinMerchantAccount.getText().toString())) {
            ToastUtils.show(mContext, "您还未填写商家账号~");
        } else if (StringUtils.isEmpty(mEtJoinMerchantPwd.getText().toString())) {
            ToastUtils.show(mContext, "您还未填写商家密码~");
        } else if (StringUtils.isEmpty(mEtMobilePhone.getText().toString())) {
            ToastUtils.show(mContext, "您还未填写手机号码~");
        } else if (StringUtils.isEmpty(mEtCode.getText().toString())) {
            ToastUtils.show(mContext, "您还未填写参展验证码~");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Checks name, area, detail address, licence, logo, phone and code in that order and stops at
     * the first gap. The area check reads the shown text, not the tag.
     */
    private boolean checkNotPlatformJoinArg() {
        boolean result = false;
        if (StringUtils.isEmpty(mEtNotJoinMerchantName.getText().toString())) {
            ToastUtils.show(mContext, "您还未填写商家名称~");
        } else if (StringUtils.isEmpty(mTvNotJoinMerchantAddess.getText().toString())) {
            ToastUtils.show(mContext, "您还未填写商家地址~");
        } else if (StringUtils.isEmpty(mEtNotJoinMerchantDetailAddress.getText().toString())) {
            ToastUtils.show(mContext, "您还未填写详细地址~");
        } else if (StringUtils.isEmpty(mBusinessLogo)) {
            ToastUtils.show(mContext, "您还未上传营业执照~");
        } else if (StringUtils.isEmpty(mMerchantLogo)) {
            ToastUtils.show(mContext, "您还未上传商家logo~");
        } else if (StringUtils.isEmpty(mEtMobilePhone.getText().toString())) {
            ToastUtils.show(mContext, "您还未填写手机号码~");
        } else if (StringUtils.isEmpty(mEtCode.getText().toString())) {
            ToastUtils.show(mContext, "您还未填写参展验证码~");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * The bundle becomes the arguments that init reads, so it should carry the id under
     * KEY_EXHIBITION_ID.
     */
    public static Fragment getInstance(Bundle bundle) {
        ExhibitionAttendFragment fragment = new ExhibitionAttendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
