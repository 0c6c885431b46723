/*
 * Shows the signed-in user's profile fields and lets each one be edited, either in a dialog or on
 * a separate screen, with changes sent through updateUserInfo. initData fills the views from the
 * application's cached user. Changing the avatar runs a chain of activity results. The chooser
 * calls openAlbum or openCamera, their results go to cropPhoto, and the crop result is uploaded as
 * a multipart file. photoFile carries the camera target between openCamera and its result.
 */
package com.galrania.huhacity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.common.AppPaths;
import com.galrania.framework.util.BitmapUtils;
import com.galrania.framework.util.CollectionUtils;
import com.galrania.framework.util.DensityUtils;
import com.galrania.framework.util.PhotoUtils;
import com.galrania.huhacity.PhotoAlbumActivity;
import com.galrania.huhacity.PhotoCropActivity;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.listener.PhotoPickListener;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.tools.AlertBuilder;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.ImageChooser;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;

import java.io.File;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_person_info)
public class PersonInfoActivity extends ToolBarActivity implements PhotoPickListener {

    @ViewInject(R.id.tv_nickname) TextView           nickname;
    @ViewInject(R.id.tv_sex)      private TextView   sex;
    @ViewInject(R.id.tv_qq)       TextView           qq;
    @ViewInject(R.id.tv_wenxin)   TextView           wechat;
    @ViewInject(R.id.tv_phone)    TextView           phone;
    @ViewInject(R.id.tv_area)     TextView           area;
    @ViewInject(R.id.tv_blog)     TextView           blog;
    @ViewInject(R.id.iv_userface) ImageView          userFace;
    /**
     * Created on the first avatar tap and reused afterwards. It calls back into openAlbum or
     * openCamera.
     */
    private ImageChooser    imageChooser;
    /**
     * Target file for the camera capture. It is set in openCamera and read when request 3023
     * returns.
     */
    private File            photoFile;
    /**
     * Dialog index preselected by editSex: 0 for the first choice (man), 1 for the second.
     */
    int                     sexIndex;

    @Event({ R.id.ll_mod_phone, R.id.ll_mod_pwd, R.id.ll_mod_nickname,
            R.id.ll_mod_sex, R.id.ll_mod_area, R.id.ll_mod_qq, R.id.ll_mod_weixin,
            R.id.ll_mod_sinablog, R.id.ll_mod_userface })
    private void onClickEvent(View view) {
        switch (view.getId()) {
        case R.id.ll_mod_phone:
            startActivity(new Intent(this, ModifyPhoneActivity.class));
            break;
        case R.id.ll_mod_pwd:
            startActivity(new Intent(context, ModifyPwdActivity.class));
            break;
        case R.id.ll_mod_userface:// 修改头像
            if (imageChooser == null) {
                imageChooser = new ImageChooser(this, this);
            }
            // The image directory is created before the chooser opens, so the camera file and the
            // crop output both have a place to go.
            File dir = new File(AppPaths.IMAGE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            imageChooser.show(toolbarHelper.getToolbar());
            break;
        case R.id.ll_mod_nickname:// 修改昵称
            editNickname();
            break;
        case R.id.ll_mod_sex:// 修改性别
            editSex();
            break;
        case R.id.ll_mod_area:// 修改地区
            editArea();
            break;
        case R.id.ll_mod_qq:// 修改QQ号码
            editQq();
            break;
        case R.id.ll_mod_weixin:// 修改微信
            editWechat();
            break;
        case R.id.ll_mod_sinablog:// 修改邮箱
            editBlog();
            break;
        default:
            break;
        }
    }

    /** 选取照片后启动剪裁 */
    private void cropPhoto(String path) {
        // Opens the crop screen for a fixed 1:1 image of 160 by 160 saved under the image
        // directory. Its result returns as request 3022, where the cropped file is uploaded.
        Intent intent = new Intent(context, PhotoCropActivity.class);
        intent.putExtra("image_path_name", path);
        intent.putExtra("save_path_name",
                AppPaths.IMAGE_DIR); // 保存目录
        intent.putExtra("aspect_ratio_x", 1); // X 1:1
        intent.putExtra("aspect_ratio_y", 1); // Y 1:1
        intent.putExtra("output_width", 160);
        intent.putExtra("output_height", 160);
        intent.putExtra("fixed_aspect_ratio", true);
        startActivityForResult(intent, 3022);
    }

    /**
     * Builds one update-user request from whichever fields are set. A null string or a sexIndex of
     * -1 leaves that field out, so callers pass only what changed. For example, the crop result
     * passes nulls, -1 and a file, so only userid and usericon are sent. The same values are also
     * handed to UserInfoUpdateCallback.
     */
    final void updateUserInfo(String weibo, String name, String qq, String weichat,
                              int sexIndex, String phone, String area, File userIcon) {
        showDialog(384);
        MyRequestParams params = new MyRequestParams(
                String.format("http://www.service.example/tttc/%s",
                        "v1/app/updateuser"));
        params.addBodyParameter("userid", HuhaCityApplication.getInstance().getUser()
                .getUserid());
        if (weibo != null) params.addBodyParameter("microblog", weibo);
        if (name != null) params.addBodyParameter("nickname", name);
        if (qq != null) params.addBodyParameter("qqnumber", qq);
        if (weichat != null) params.addBodyParameter("wechat", weichat);
        if (sexIndex != -1) params.addBodyParameter("gender", String.valueOf(sexIndex));
        if (phone != null) params.addBodyParameter("phoneareacode", phone);
        if (area != null) params.addBodyParameter("areaname", area);
        if (userIcon != null) {
            // A file part needs a multipart body, so this switch is made only when an icon is
            // attached.
            params.setMultipart(true);
            params.addBodyParameter("usericon", userIcon);
        }
        HttpHelper.post(params, new UserInfoUpdateCallback(this, weibo, name, qq, weichat,
                sexIndex, phone, area));
    }

    private void editNickname() {
        // Opens a dialog with an edit box prefilled with the shown nickname and 10 dp padding on
        // each side. Confirming hands the box to NicknameListener, and cancelling does nothing.
        AlertBuilder builder = new AlertBuilder(context);
        builder.setTitle(R.string.modify_nickname);
        EditText editText = new EditText(context);
        editText.setBackgroundResource(R.drawable.shape_solid_tr_stroke_l1_w1);
        editText.setText(nickname.getText());
        int padding = DensityUtils.dp2px(context, 10);
        builder.setView(editText, padding, padding, padding, padding);
        builder.setPositiveButton(R.string.ok, new NicknameListener(this, editText))
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    private void editQq() {
        // Same dialog pattern as editNickname, seeded from the QQ view and confirmed by
        // QqListener.
        AlertBuilder builder = new AlertBuilder(context);
        builder.setTitle(R.string.modify_qq);
        EditText editText = new EditText(context);
        editText.setBackgroundResource(R.drawable.shape_solid_tr_stroke_l1_w1);
        editText.setText(qq.getText());
        int padding = DensityUtils.dp2px(context, 10);
        builder.setView(editText, padding, padding, padding, padding);
        builder.setPositiveButton(R.string.ok, new QqListener(this, editText))
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    private void editBlog() {
        // Seeded from the blog view under the modify_email title. EmailListener handles
        // confirmation.
        AlertBuilder builder = new AlertBuilder(context);
        builder.setTitle(R.string.modify_email);
        EditText editText = new EditText(context);
        editText.setBackgroundResource(R.drawable.shape_solid_tr_stroke_l1_w1);
        editText.setText(blog.getText());
        int padding = DensityUtils.dp2px(context, 10);
        builder.setView(editText, padding, padding, padding, padding);
        builder.setPositiveButton(R.string.ok, new EmailListener(this, editText))
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    private void editSex() {
        // If the shown sex reads as the man string, i becomes 1, and both sexIndex and the checked
        // item become 0. Any other text, including an empty view showing only the hint, checks
        // item 1. This matches initData, where gender "0" shows as man. One SexChoiceListener
        // serves both the list taps and the OK button.
        AlertBuilder builder = new AlertBuilder(context);
        builder.setTitle(R.string.modify_sex);
        String man = getString(R.string.sex_man);
        CharSequence[] sexs = new CharSequence[] {
                man, getString(R.string.sex_woman) };
        int i = 0;
        if (sex.getText() != null && man.equals(sex.getText().toString())) {
            i = 1;
        }
        sexIndex = (i == 0) ? 1 : 0;
        SexChoiceListener listener = new SexChoiceListener(this, sexs);
        builder.setPositiveButton(R.string.ok, listener);
        builder.setSingleChoiceItems(sexs, (i == 0 ? 1 : 0), listener).create()
                .show();
    }

    private void editWechat() {
        // Same dialog pattern, seeded from the wechat view and confirmed by WechatListener.
        AlertBuilder builder = new AlertBuilder(context);
        builder.setTitle(R.string.modify_weichat);
        EditText editText = new EditText(context);
        editText.setBackgroundResource(R.drawable.shape_solid_tr_stroke_l1_w1);
        editText.setText(wechat.getText());
        int padding = DensityUtils.dp2px(context, 10);
        builder.setView(editText, padding, padding, padding, padding);
        builder.setPositiveButton(R.string.ok, new WechatListener(this, editText))
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    private void editArea() {
        // Same dialog pattern, seeded from the area view and confirmed by AreaListener.
        AlertBuilder builder = new AlertBuilder(context);
        builder.setTitle(R.string.modify_area);
        EditText editText = new EditText(context);
        editText.setBackgroundResource(R.drawable.shape_solid_tr_stroke_l1_w1);
        editText.setText(area.getText());
        int padding = DensityUtils.dp2px(context, 10);
        builder.setView(editText, padding, padding, padding, padding);
        builder.setPositiveButton(R.string.ok, new AreaListener(this, editText))
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        UserEntity info = HuhaCityApplication.getInstance().getUser();
        // A missing icon URL falls back to a bundled placeholder. If decoding the placeholder
        // fails, the error is only printed.
        if (info.getUsericon() != null) {
            BitmapHelper.bind(userFace, info.getUsericon());
        } else {
            try {
                userFace.setImageBitmap(BitmapUtils.decodeResource(context,
                        R.drawable.ic_choice_img));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        phone.setText(ApiHelper.maskPhone(info.getMobilephone()));
        nickname.setText(info.getNickname());
        String infoQq = info.getQqnumber();
        // An empty string, the literal text "null" and null all count as unset and show the
        // no_setting hint. The same test repeats for each optional field below.
        if ("".equals(infoQq) || "null".equals(infoQq) || infoQq == null) {
            qq.setHint(R.string.no_setting);
        } else {
            qq.setText(infoQq);
        }
        String infoWenxin = info.getWechat();
        if ("".equals(infoWenxin) || "null".equals(infoWenxin)
                || infoWenxin == null) {
            wechat.setHint(R.string.no_setting);
        } else {
            wechat.setText(infoWenxin);
        }
        String weibo = info.getMicroblog();
        if ("".equals(weibo) || "null".equals(weibo) || weibo == null) {
            blog.setHint(R.string.no_setting);
        } else {
            blog.setText(weibo);
        }
        String sexIndex = info.getGender();
        if ("".equals(sexIndex) || "null".equals(sexIndex)
                || sexIndex == null) {
            sex.setHint(R.string.no_setting);
        } else {
            // Gender "0" shows as man, and any other set value shows as woman.
            sex.setText(sexIndex.equals("0") ? R.string.sex_man
                    : R.string.sex_woman);
        }
        String infoArea = info.getAreaname();
        if ("".equals(infoArea) || "null".equals(infoArea) || infoArea == null) {
            area.setHint(R.string.no_setting);
        } else {
            area.setText(infoArea);
        }
    }

    @Override
    public void openAlbum() {
        // Opens the album screen. Its result returns as request 3021 with a list of chosen paths.
        Intent intent = new Intent(context, PhotoAlbumActivity.class);
        intent.putExtra("choice_photo_album", 1);
        startActivityForResult(intent, 3021);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 3021 (album), 3022 (crop) and 3023 (camera) are handled here. Anything
        // else goes to the superclass.
        switch (requestCode) {
        case 3021:
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> l = data
                        .getStringArrayListExtra("choice_photo_album_result");
                // Only the first picked path is cropped, and an empty list does nothing.
                if (!CollectionUtils.isEmpty(l)) {
                    cropPhoto(l.get(0));
                }
            }
            break;
        case 3022: // crop photo 更新头像
            if (resultCode == Activity.RESULT_OK) {
                String path = data.getStringExtra("crop_result");
                // The cropped file is uploaded on its own. All other arguments are null or -1, so
                // those fields are left out of the request.
                updateUserInfo(null, null, null, null, -1, null, null, new File(
                        path));
            }
            break;
        case 3023: // take photo
            // The camera result code is not read here. The capture goes on to cropping whenever
            // photoFile exists on disk.
            if (photoFile != null && photoFile.exists()) {
                cropPhoto(photoFile.getAbsolutePath());
            }
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    @Override
    public void openCamera() {
        File dir = new File(AppPaths.IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // A new file name is generated for each capture and kept in photoFile, so the 3023 result
        // can find it.
        photoFile = new File(dir, PhotoUtils.createFileName(".jpg"));
        startActivityForResult(PhotoUtils.getCameraIntent(photoFile), 3023);
    }

    @Override
    public void onBackPressed() {
        // The result is RESULT_OK whether or not anything was edited.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button takes the same path as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
