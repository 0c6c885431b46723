/*
 * Shows the signed-in user's profile and lets each row edit one field. onClickEvent sends a tap to
 * one of four places: an edit fragment added through the activity callback, an activity started
 * for a result, the gender dialog, or the photo chooser. Gender, area and avatar changes go
 * through requestUpdateInfo, which posts only the supplied fields to the updateuser endpoint. On
 * success it updates and saves the cached UserEntity held by HuhaApp. updateUI then redraws every
 * row from that cached entity.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.common.AppConfig;
import com.galrania.common.Type.PhotoOperateType;
import com.galrania.framework.utils.BitmapUtils;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.FileUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.PickerEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.interfaces.ChooseDialogCallBack;
import com.galrania.huhacity.tools.SFAlertDialogBuilder;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.PhotoChoiceHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.CityPickerActivity;
import com.galrania.huhacity.ui.activity.ModifyPhoneActivity;
import com.galrania.huhacity.ui.activity.ModifyPwdActivity;
import com.galrania.huhacity.ui.activity.PersonInfoActivity;
import com.galrania.huhacity.ui.activity.PhotoAlbumActivity;
import com.galrania.huhacity.ui.activity.PhotoCropActivity;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.Callback;

public class PersonInfoFragment extends BaseFragment<PersonInfoActivity> implements ChooseDialogCallBack {
    /**
     * These fields are package-visible so the view binder can assign them. They are null until it
     * binds and after it unbinds.
     */
    @Bind(R.id.tv_sex)
    TextView mTvSex;
    @Bind(R.id.tv_nickname)
    TextView mTvNickname;
    @Bind(R.id.tv_qq)
    TextView mTvQQ;
    @Bind(R.id.tv_weichat)
    TextView mTvWeiChat;
    @Bind(R.id.tv_phone)
    TextView mTvPhone;
    @Bind(R.id.tv_area)
    TextView mTvArea;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.iv_user_face)
    ImageView mIvUserFace;
    @Bind(R.id.tv_email)
    TextView mTvEmail;

    /**
     * These request codes share onActivityResult with the PhotoOperateType codes, so their values
     * must not collide with those.
     */
    private static final int REQUEST_AREA = 1;
    private static final int REQUEST_PHONE = 2;
    /**
     * Created on the first avatar tap and reused for later taps.
     */
    private PhotoChoiceHelper mPhotoChoiceHelper;
    /**
     * Set in startCamera and read back when CAMERA_WITH_DATA returns; the photo path is taken from
     * here rather than from the returned Intent.
     */
    private File mCurrentPhotoFile;


    /**
     * fragment可见时设置标题
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The title is set only when the fragment becomes visible, so hiding it leaves the title
        // as the visible screen set it.
        if (isVisibleToUser) {
            getActivity().setTitle(getString(R.string.person_info));
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.frag_person_info;
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.ll_mod_user_face, R.id.ll_mod_nickname, R.id.ll_mod_pwd, R.id.ll_mod_sex, R.id.ll_mod_area, R.id
            .ll_mod_address, R.id.ll_mod_phone, R.id.ll_mod_qq, R.id.ll_mod_email, R.id.ll_mod_weichat})
    public void onClickEvent(View view) {
        // Shared by the cases that open an edit fragment; each one passes the current cached value
        // under a per-field key.
        Bundle bundle;
        switch (view.getId()) {
            // 头像
            case R.id.ll_mod_user_face:
                if (mPhotoChoiceHelper == null) {
                    mPhotoChoiceHelper = new PhotoChoiceHelper(getContext(), this);
                }
                // The temp directory must exist before the camera or the cropper writes files into
                // it.
                File file = new File(AppConfig.getTempPath(getContext()));
                if (!file.exists()) {
                    file.mkdirs();
                }
                mPhotoChoiceHelper.showChoiceDialog(getView());
                break;
            // 昵称
            case R.id.ll_mod_nickname:
                bundle = new Bundle();
                bundle.putString("key_name", HuhaApp.get(mContext)
                        .getUserEntity().getNickname());
                getActivityCallback().addFragment(PersonInfoModifyNameFragment.getInstance(bundle), this);
                break;
            // 修改密码
            case R.id.ll_mod_pwd:
                startActivity(new Intent(mContext, ModifyPwdActivity.class));
                break;
            // 性别
            case R.id.ll_mod_sex:
                modifySex();
                break;
            // 区域
            case R.id.ll_mod_area:
                Intent intent = new Intent(mContext, CityPickerActivity.class);
                // The result arrives in onActivityResult under REQUEST_AREA, carrying a
                // PickerEntity extra.
                startActivityForResult(intent, REQUEST_AREA);
                break;
            // 地址
            case R.id.ll_mod_address:
                bundle = new Bundle();
                bundle.putString("key_name", HuhaApp.get(mContext)
                        .getUserEntity().getAddress());
                getActivityCallback().addFragment(PersonInfoModifyAddressFragment.getInstance(bundle), this);
                break;
            // 电话
            case R.id.ll_mod_phone:
                Intent intentPhone = new Intent(mContext, ModifyPhoneActivity.class);
                // On RESULT_OK this fragment reads nothing from the returned data; it only redraws
                // from the cached user.
                startActivityForResult(intentPhone, REQUEST_PHONE);
                break;
            // QQ
            case R.id.ll_mod_qq:
                bundle = new Bundle();
                bundle.putString("key_qq", HuhaApp.get(mContext)
                        .getUserEntity().getQqnumber());
                getActivityCallback().addFragment(PersonInfoModifyQQFragment.getInstance(bundle), this);
                break;
            // 邮箱
            case R.id.ll_mod_email:
                bundle = new Bundle();
                bundle.putString("key_email", HuhaApp.get(mContext)
                        .getUserEntity().getMicroblog());
                getActivityCallback().addFragment(PersonInfoModifyEmailFragment.getInstance(bundle), this);
                break;
            // 微信
            case R.id.ll_mod_weichat:
                bundle = new Bundle();
                bundle.putString("key_weichat", HuhaApp.get(mContext)
                        .getUserEntity().getWechat());
                getActivityCallback().addFragment(PersonInfoModifyWeichatFragment.getInstance(bundle), this);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the selected gender position between the list taps and the OK press: 0 is man and 1 is
     * woman.
     */
    int index;
    /**
     * Passed as the gender when a request changes something else, so requestUpdateInfo neither
     * sends nor caches a gender.
     */
    private static final int SEX_UNSIGN = -1;// 未设置性别
    /**
     * 更改性别
     */
    private void modifySex() {
        SFAlertDialogBuilder builder = new SFAlertDialogBuilder(mContext);
        builder.setTitle(R.string.modify_sex);
        String manStr = getString(R.string.sex_man);
        final CharSequence[] items = {manStr, getString(R.string.sex_woman)};
        boolean isMan = false;
        // The preselection comes from the displayed text, not from the cached entity. Any text
        // other than the man label, including an empty row that shows a hint, preselects woman.
        if (mTvSex.getText() != null && manStr.equals(mTvSex.getText().toString())) {
            isMan = true;
        }
        index = isMan ? 0 : 1;
        // One listener serves both the list and the OK button. List taps give a position of 0 or
        // more and only record it. The OK button arrives as BUTTON_POSITIVE, which is negative,
        // and sends the stored index. Example: the row shows man, so index starts at 0; tapping
        // woman sets index to 1; OK sends gender 1.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                if (i >= 0) {
                    index = i;
                } else if (i == DialogInterface.BUTTON_POSITIVE) {
                    if (!TextUtils.isEmpty(items[index].toString())) {
                        requestUpdateInfo(null, null, null, null, index, null, null, null);
                    }
                }
            }
        };
        builder.setPositiveButton(R.string.ok, listener);
        builder.setSingleChoiceItems(items, isMan ? 0 : 1, listener).create().show();
    }

    /**
     * 更新用户信息
     */
    private void requestUpdateInfo(final String microblog, final String nickname, final String qqnumber,
                                   final String wechat, final int gender, final String phoneareacode,
                                   final String areaname, File usericon) {
        // This progress dialog is closed in onFinished.
        showProgressDialog();
        cancelRequest();
        // AppConfig.baseUrl is a format string whose placeholder receives the endpoint path.
        String url = String.format(AppConfig.baseUrl, "v1/app/updateuser");
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(url);
        // userid is always sent. Every other field is added only when it is non-null, and gender
        // only when it is not SEX_UNSIGN, so the request carries just the fields being changed.
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        if (microblog != null) {
            params.addBodyParameter("microblog", microblog);
        }
        if (nickname != null) {
            params.addBodyParameter("nickname", nickname);
        }
        if (qqnumber != null) {
            params.addBodyParameter("qqnumber", qqnumber);
        }
        if (wechat != null) {
            params.addBodyParameter("wechat", wechat);
        }
        if (gender != SEX_UNSIGN) {
            params.addBodyParameter("gender", String.valueOf(gender));
        }
        if (phoneareacode != null) {
            params.addBodyParameter("phoneareacode", phoneareacode);
        }
        if (areaname != null) {
            params.addBodyParameter("areaname", areaname);
        }
        if (usericon != null) {
            params.setMultipart(true);//有上传文件时使用multipart表单
            params.addBodyParameter("usericon", usericon);
        }
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onSuccess(BaseType<String> o) {
                handleUpdateResult(o);
            }


            private void handleUpdateResult(BaseType<String> result) {
                // On failure nothing local changes; only a toast is shown.
                if (result.isFailure()) {
                    ToastUtils.show(mContext, R.string.update_information_fail);
                } else {
                    UserEntity user = HuhaApp.getmApp().getUserEntity();
                    String object = result.getObject();
                    // A non-empty object other than the literal text "null" is taken as the new
                    // avatar, stored and shown at once. An empty or "null" object leaves the
                    // avatar alone.
                    if (!StringUtils.isEmpty(object) && !object.equals("null")) {
                        user.setUsericon(object);
                        BitmapHelper.bind(mIvUserFace, object);
                    }
                    // Each supplied field is copied into the cached user only when it is
                    // non-empty; gender uses the SEX_UNSIGN test instead.
                    if (!StringUtils.isEmpty(microblog)) {
                        user.setMicroblog(microblog);
                    }
                    if (!StringUtils.isEmpty(nickname)) {
                        user.setNickname(nickname);
                    }
                    if (!StringUtils.isEmpty(qqnumber)) {
                        user.setQqnumber(qqnumber);
                    }
                    if (!StringUtils.isEmpty(wechat)) {
                        user.setWechat(wechat);
                    }
                    if (gender != SEX_UNSIGN) {
                        user.setGender(String.valueOf(gender));
                    }
                    if (!StringUtils.isEmpty(phoneareacode)) {
                        user.setPhoneareacode(phoneareacode);
                    }
                    if (!StringUtils.isEmpty(areaname)) {
                        user.setAreaname(areaname);
                    }
                    // The changed entity is saved in HuhaApp before updateUI reads it back, so the
                    // redraw shows the new values.
                    HuhaApp.getmApp().modifyUserInfo(user);
                    updateUI();
                    ToastUtils.show(mContext, R.string.update_information_successful);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are reported through AppHelper and the cached user is left as it was.
                AppHelper.showRequestError(mContext, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes the dialog opened at the start of requestUpdateInfo.
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 更换用户头像
        switch (requestCode) {
            case PhotoOperateType.PHOTO_PICKED_WITH_DATA://选择照片或者从专辑去的返回
                if (resultCode == Activity.RESULT_OK) {
                    // The album returns a list of paths. Only the first path is cropped, and an
                    // empty list does nothing.
                    ArrayList<String> list = data.getStringArrayListExtra("choice_photo_album_result");
                    if (!CollectionUtils.isEmpty(list)) {
                        doCropPhotot(list.get(0));
                    }
                }
                break;
            case PhotoOperateType.CROP_PHOTO_WITH_DATA:
                if (resultCode == Activity.RESULT_OK) {
                    String path = data.getStringExtra("crop_result");
                    // The cropped file is uploaded as usericon, with every other field left unset.
                    requestUpdateInfo(null, null, null, null, SEX_UNSIGN, null, null, new File(path));
                }
                break;
            case PhotoOperateType.CAMERA_WITH_DATA: {
                // The photo is cropped only if the file named in startCamera exists.
                if (null != mCurrentPhotoFile && mCurrentPhotoFile.exists()) {
                    doCropPhotot(mCurrentPhotoFile.getAbsolutePath());
                }
            }
            break;
            // 返回状态码为REQUEST_AREA：修改区域
            case REQUEST_AREA:
                if (resultCode == Activity.RESULT_OK) {
                    PickerEntity pickerEntity = data.getParcelableExtra("entity_picker");
                    // The picked area name is sent to the server and also written to the cached
                    // user right away, so updateUI shows it before the request returns.
                    requestUpdateInfo(null, null, null, null, SEX_UNSIGN , null, pickerEntity.getPickername(), null);
                    UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
                    userEntity.setAreaname(pickerEntity.getPickername());
                    HuhaApp.get(mContext).modifyUserInfo(userEntity);
                    updateUI();
                }
            case REQUEST_PHONE:
                if (resultCode == Activity.RESULT_OK) {
                    updateUI();
                }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 裁剪照片
     */
    private void doCropPhotot(String filePath) {
        // Asks the crop screen for a square 160 by 160 image with a fixed 1:1 ratio, saved in the
        // temp directory. Its result comes back under CROP_PHOTO_WITH_DATA.
        Intent intent = new Intent(mContext, PhotoCropActivity.class);
        intent.putExtra("image_path_name", filePath);
        intent.putExtra("save_path_name", AppConfig.getTempPath(getContext()));
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_y", 1);
        intent.putExtra("output_width", 160);
        intent.putExtra("output_height", 160);
        intent.putExtra("fixed_aspect_ratio", true);
        startActivityForResult(intent, PhotoOperateType.CROP_PHOTO_WITH_DATA);
    }

    /**
     * 开启相机
     */
    @Override
    public void startCamera() {
        //保证图片保存路径存在
        File file = new File(AppConfig.getTempPath(getContext()));
        if (!file.exists()) {
            file.mkdir();
        }
        // Each shot gets a fresh name from FileUtils.createFileName and is kept in
        // mCurrentPhotoFile for onActivityResult.
        mCurrentPhotoFile = new File(file, FileUtils.createFileName(".jpg"));
        startActivityForResult(FileUtils.getTakePhotoIntent(mCurrentPhotoFile), PhotoOperateType.CAMERA_WITH_DATA);
    }

    /**
     * 打开相册
     */
    @Override
    public void startAlbum() {
        Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
        // The album result is read back as a list under choice_photo_album_result.
        intent.putExtra("choice_photo_album", 1);
        startActivityForResult(intent, PhotoOperateType.PHOTO_PICKED_WITH_DATA);
    }

    /**
     * 更新界面
     */
    public void updateUI() {
        // Sets the title as well as the rows, so calling this after another screen closes restores
        // both.
        getActivity().setTitle(getString(R.string.person_info));

        UserEntity user = HuhaApp.get(mContext).getUserEntity();
        // A null icon shows the bundled default image. If decoding that image fails, the error is
        // only printed and the view is left as it was.
        if (user.getUsericon() == null) {
            try {
                mIvUserFace.setImageBitmap(BitmapUtils.readBitmap(mContext, R.drawable.ic_mine_person_user_face_default));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //使用BitmapHelper加载图片
            BitmapHelper.bind(mIvUserFace, user.getUsericon());
        }

        // The stored mobile number is decrypted through AppHelper before it is shown.
        mTvPhone.setText(AppHelper.decryptText(user.getMobilephone()));
        mTvNickname.setText(user.getNickname());

        // 获取QQ号码
        String qqnumber = user.getQqnumber();
        // An empty string, the literal text "null", or null counts as unset and shows a hint. The
        // same test is used for wechat, microblog, gender and area, while address uses
        // StringUtils.isEmpty.
        if ("".equals(qqnumber) || "null".equals(qqnumber) || qqnumber == null) {
            mTvQQ.setHint(R.string.mine_person_no_setting);
        } else {
            mTvQQ.setText(qqnumber);
        }

        // 获取微信（WeChat）
        String wechat = user.getWechat();
        if ("".equals(wechat) || "null".equals(wechat) || wechat == null) {
            mTvWeiChat.setHint(R.string.mine_person_no_setting);
        } else {
            mTvWeiChat.setText(wechat);
        }

        // 获取邮箱（Microblog）
        String microblog = user.getMicroblog();
        if ("".equals(microblog) || "null".equals(microblog) || microblog == null) {
            mTvEmail.setHint(R.string.mine_person_no_setting);
        } else {
            mTvEmail.setText(microblog);
        }

        // 获取性别
        String gender = user.getGender();
        if ("".equals(gender) || "null".equals(gender) || gender == null) {
            mTvSex.setHint(R.string.mine_person_no_setting);
        } else {
            // Gender "0" shows man and any other value shows woman, which matches modifySex
            // sending 0 for man and 1 for woman.
            mTvSex.setText(gender.equals("0") ? R.string.sex_man : R.string.sex_woman);
        }

        // 获取地区名称
        String area = user.getAreaname();
        if ("".equals(area) || "null".equals(area) || area == null) {
            mTvArea.setHint(R.string.mine_person_no_setting);
        } else {
            mTvArea.setText(area);
        }

        // 获取地址
        String address = user.getAddress();
        if (StringUtils.isEmpty(address)) {
            mTvAddress.setHint(R.string.mine_person_no_setting);
        } else {
            mTvAddress.setText(address);
        }
    }

    @Override
    protected void init(View vRoot, Bundle saveInstance) {
        // Draws every row from the cached user.
        updateUI();
    }

    /**
     * Takes no arguments, since the screen reads everything from the cached user.
     */
    public static Fragment getInstance() {
        return new PersonInfoFragment();
    }
}
