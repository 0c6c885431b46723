package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.DateUtils2;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.FileUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.interfaces.ChooseDialogCallBack;
import com.galrania.huhacity.tools.SFDatePickerDialog;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.tools.PhotoChoiceHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.ui.activity.PhotoAlbumActivity;
import com.galrania.huhacity.ui.activity.PhotoCropActivity;
import com.galrania.huhacity.widgets.CleanableEditText;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Form for publishing a group activity: title, name, intro, price mode, member limit, date range,
 * contact options and one square picture.
 */
public class TeamPublishActivityFragment extends BaseFragment implements ChooseDialogCallBack {
    @Bind(R.id.team_title)
    CleanableEditText teamTitle;
    @Bind(R.id.et_activity_name)
    CleanableEditText mEtActivityName;
    @Bind(R.id.et_activity_introduce)
    CleanableEditText mEtActivityIntro;
    @Bind(R.id.cb_price_free)
    CheckBox mCbPriceFree;
    @Bind(R.id.cb_price_undefinition)
    CheckBox mCbPriceUndefine;
    @Bind(R.id.cb_price_money)
    CheckBox mCbPriceMoney;
    @Bind(R.id.et_price_money)
    EditText mEtPriceMoney;
    @Bind(R.id.cb_not_limit)
    CheckBox mCbNotLimit;
    @Bind(R.id.cb_limit)
    CheckBox mCbLimit;
    @Bind(R.id.et_jutuan_limit_count)
    EditText mEtLimitCount;
    @Bind(R.id.tv_begin_date)
    TextView mTvBeginDate;
    @Bind(R.id.tv_end_date)
    TextView mTvEndDate;
    @Bind(R.id.cb_phone)
    CheckBox mCbPhone;
    @Bind(R.id.cb_message)
    CheckBox mCbMessage;
    @Bind(R.id.cb_qq)
    CheckBox mCbQQ;
    @Bind(R.id.cb_wechat)
    CheckBox mCbWechat;
    @Bind(R.id.img_add_pic_self)
    ImageView mImgAddPicSelf;
    @Bind(R.id.tv_suggest_pic)
    TextView mTvSuggestPic;
    private PhotoChoiceHelper photoChoiceHelper;
    private String photoPath = null;
    private File mCameraFile;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_team_publish_activity;
    }

    @Override
    protected void init(View root, Bundle savedInstanceState) {

    }

    @OnClick({R.id.tv_begin_date, R.id.tv_end_date, R.id.img_add_pic_self, R.id.btn_publish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_begin_date:
                showBeginTimeDialog();
                break;

            case R.id.tv_end_date:
                showEndTimeDialog();
                break;

            case R.id.img_add_pic_self:
                popPhotoChoiceDialog();
                break;
            case R.id.btn_publish:
                if (checkArgument()) {
                    // With no cropped picture, the user is asked first. The positive button
                    // submits without one. The negative button only closes the dialog so a picture
                    // can be added.
                    if (StringUtils.isEmpty((CharSequence) photoPath)) {
                        // 提示是否上传图片
                        AlertDialogFragment mAlertDialogFragment = new AlertDialogFragment();
                        mAlertDialogFragment.setMessage("建议上传聚团说明图片，更方便团员理解哦~");
                        mAlertDialogFragment.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {

                            @Override
                            public void onConfirm() {
                                submit();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        mAlertDialogFragment.setPositiveName("直接提交");
                        mAlertDialogFragment.setNegativeName("去上传");
                        mAlertDialogFragment.show(getChildFragmentManager());
                    } else {
                        submit();
                    }
                }
                break;
            default:
                break;
        }
    }

    @OnCheckedChanged({R.id.cb_price_free, R.id.cb_price_undefinition, R.id.cb_price_money, R.id.cb_not_limit, R.id.cb_limit})
    public void onCheckChanged(CompoundButton v, boolean isCheck) {
        // A checked box is disabled so a tap cannot uncheck it. Unchecking a sibling through
        // setChecked(false) calls this method again with false, which re-enables that sibling.
        // Each group therefore behaves like a radio group: once a choice is made, exactly one box
        // stays checked.
        v.setEnabled(!isCheck);
        switch (v.getId()) {
            case R.id.cb_price_free:
                if (isCheck) {
                    mCbPriceUndefine.setChecked(false);
                    mCbPriceMoney.setChecked(false);
                    mEtPriceMoney.setEnabled(false);
                }
                break;
            case R.id.cb_price_undefinition:
                if (isCheck) {
                    mCbPriceFree.setChecked(false);
                    mCbPriceMoney.setChecked(false);
                    mEtPriceMoney.setEnabled(false);
                }
                break;

            case R.id.cb_price_money:
                if (isCheck) {
                    mCbPriceFree.setChecked(false);
                    mCbPriceUndefine.setChecked(false);
                    mEtPriceMoney.setEnabled(true);
                }
                break;
            case R.id.cb_not_limit:
                if (isCheck) {
                    mCbLimit.setChecked(false);
                }
                // This must run after mCbLimit.setChecked(false). That call re-enters this method
                // for cb_limit, which enables the field; this line then disables it again.
                // Swapping the two lines would leave the count editable.
                mEtLimitCount.setEnabled(false);
                break;

            case R.id.cb_limit:
                if (isCheck) {
                    mCbNotLimit.setChecked(false);
                }
                // This runs after the nested cb_not_limit call has disabled the field, so the
                // count ends up enabled.
                mEtLimitCount.setEnabled(true);
                break;
            default:

                break;
        }
    }

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int. It is added to long timestamps,
     * so the sums are longs.
     */
    private final int ONE_DAY = 24 * 60 * 60 * 1000;
    private final String FORMAT_DATE = "yyyy-MM-dd";

    private void showBeginTimeDialog() {
        Date date;
        try {
            // The unpicked placeholder text does not parse, so the picker then opens on today.
            date = DateUtils2.parseDate(mTvBeginDate.getText().toString(), FORMAT_DATE);
        } catch (ParseException e) {
            date = new Date();
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        final SFDatePickerDialog dialog = new SFDatePickerDialog(mContext, null, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(R.string.public_welfare_release_start_choice);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface,
                                        int whichButton) {
                        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                            final DatePicker datePicker = dialog.getDatePicker();

                            // DatePicker months are 0-based, hence the +1. The resource format
                            // must produce text that FORMAT_DATE can parse, or the minimum-end
                            // adjustment below falls into the catch block.
                            String timeString = getString(R.string.publish_jutuan_date_format,
                                    datePicker.getYear(), datePicker.getMonth() + 1,
                                    datePicker.getDayOfMonth());

                            mTvBeginDate.setText(timeString);
                            try {
                                // 设置最小结束时间
                                Date date = DateUtils2.parseDate(timeString, FORMAT_DATE);
                                // The end must be at least one day after the begin: a begin on day
                                // D gives a minimum end on D+1. If the end still shows its
                                // placeholder, parsing throws and the end is left unchanged.
                                Date mMinEndDate = new Date(date.getTime() + ONE_DAY);
                                Date dEndTime = DateUtils2.parseDate(mTvEndDate.getText().toString(), FORMAT_DATE);
                                if (dEndTime.before(mMinEndDate)) {
                                    mTvEndDate.setText(DateUtils2.formatDate(mMinEndDate, FORMAT_DATE));
                                }
                            } catch (ParseException e) {
                                com.orhanobut.logger.Logger.d(e.toString(), new Object[0]);
                            }
                        }
                    }
                });
        // Days before today cannot be picked as a begin date.
        dialog.getDatePicker().setMinDate(new Date().getTime() - 1000);
        dialog.show();
    }


    private void showEndTimeDialog() {
        final Calendar calendar = Calendar.getInstance();
        try {
            // If the end is still unpicked, the calendar keeps the current time.
            Date dEndTime = DateUtils2.parseDate(mTvEndDate.getText().toString(), FORMAT_DATE);
            calendar.setTime(dEndTime);
        } catch (ParseException e) {
            com.orhanobut.logger.Logger.d(e.toString(), new Object[0]);
        }
        final SFDatePickerDialog dialog = new SFDatePickerDialog(mContext, null, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // 设置 当前最小结束时间
        try {
            Date sBeingTime = DateUtils2.parseDate(mTvBeginDate.getText().toString(), FORMAT_DATE);
            // The same one-day gap is kept here, so the end cannot share the begin's day. With no
            // begin chosen, only past days are blocked.
            dialog.getDatePicker().setMinDate(sBeingTime.getTime() + ONE_DAY);
        } catch (ParseException e) {
            dialog.getDatePicker().setMinDate(new Date().getTime() - 1000);
        }

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface,
                                        int whichButton) {

                        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                            final DatePicker datePicker = dialog.getDatePicker();
                            String timeString = getString(R.string.publish_jutuan_date_format,
                                    datePicker.getYear(), datePicker.getMonth() + 1,
                                    datePicker.getDayOfMonth());
                            mTvEndDate.setText(timeString);
                        }
                    }
                });
        dialog.setTitle(R.string.public_welfare_release_end_choice);
        dialog.show();
    }

    private void popPhotoChoiceDialog() {
        if (photoChoiceHelper == null) {
            // Created once and reused. This fragment is passed as the callback that receives
            // startCamera and startAlbum.
            photoChoiceHelper = new PhotoChoiceHelper(getActivity(), this);
        }
        photoChoiceHelper.showChoiceDialog(getView());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3022 is the crop result, 3021 the album and 3023 the camera. These codes must match the
        // startActivityForResult calls in this class.
        if (requestCode == 3022 && resultCode == Activity.RESULT_OK) {
            photoPath = data.getStringExtra("crop_result");
            BitmapHelper.bind(mImgAddPicSelf, photoPath);
            mTvSuggestPic.setVisibility(View.GONE);
        }

        if ((3021 == requestCode || 3023 == requestCode) && resultCode == Activity.RESULT_OK) {
            if (3023 == requestCode) {
                if (mCameraFile != null && mCameraFile.exists()) {
                    doCropPhotot(mCameraFile.getAbsolutePath());
                    // The file is cleared once it is handed to cropping, so another 3023 result
                    // without a new startCamera does nothing.
                    mCameraFile = null;
                }
            } else if (3021 == requestCode) {
                ArrayList<String> selectedFiles = data.getStringArrayListExtra("choice_photo_album_result");
                if (!CollectionUtils.isEmpty(selectedFiles)) {
                    // Only the first selected path is used; the album is opened with a choice
                    // count of 1.
                    doCropPhotot(selectedFiles.get(0));
                }
            }
        }
    }

    /**
     * Crops to a fixed 1:1 square of 160 x 160. The result comes back as request 3022 under
     * "crop_result".
     */
    private void doCropPhotot(String path) {
        Intent cropAvatarIntent = new Intent(mContext, PhotoCropActivity.class);
        cropAvatarIntent.putExtra("image_path_name", path);
        String saveName = AppConfig.getTempPath(getContext());
        cropAvatarIntent.putExtra("save_path_name", saveName);
        cropAvatarIntent.putExtra("aspect_ratio_x", 1);
        cropAvatarIntent.putExtra("aspect_ratio_y", 1);
        cropAvatarIntent.putExtra("output_width", 160);
        cropAvatarIntent.putExtra("output_height", 160);
        cropAvatarIntent.putExtra("fixed_aspect_ratio", true);
        startActivityForResult(cropAvatarIntent, 3022);
    }


    /**
     * The checks run in a fixed order, and only the first failure is shown and focused. A price
     * option is not required, and the limit count is not trimmed.
     */
    private boolean checkArgument() {
        boolean isCheckCompleted = false;
        // 验证聚团标题
        if (TextUtils.isEmpty(teamTitle.getText().toString().trim())) {
            ToastUtils.show(mContext, R.string.toast_check_team_title);
            teamTitle.requestFocus();
            teamTitle.setShakeAnimation();

        } else if (TextUtils.isEmpty(mEtActivityName.getText().toString().trim())) {
            ToastUtils.show(mContext, R.string.toast_check_activity_name);
            mEtActivityName.requestFocus();
            mEtActivityName.setShakeAnimation();

        } else if (TextUtils.isEmpty(mEtActivityIntro.getText().toString().trim())) {
            ToastUtils.show(mContext, R.string.toast_check_activity_describe);
            mEtActivityIntro.requestFocus();
            mEtActivityIntro.setShakeAnimation();

        } else if (mCbPriceMoney.isChecked() && TextUtils.isEmpty(mEtPriceMoney.getText().toString().trim())) {
            ToastUtils.show(mContext, R.string.toast_check_pre_fee);
            mEtPriceMoney.requestFocus();
        } else if (mCbLimit.isChecked() && TextUtils.isEmpty(mEtLimitCount.getText().toString())) {
            ToastUtils.show(mContext, R.string.public_jutuan_hint_limit_count);
            mEtLimitCount.requestFocus();
        } else if (getString(R.string.publish_jutuan_origin_date).equals(mTvBeginDate.getText().toString())) {
            ToastUtils.show(mContext, R.string.public_jutuan_hint_begin_time);
        } else if (getString(R.string.publish_jutuan_origin_date).equals(mTvEndDate.getText().toString())) {
            ToastUtils.show(mContext, R.string.public_jutuan_hint_end_time);
        } else if (!mCbPhone.isChecked() && !mCbMessage.isChecked() && !mCbQQ.isChecked() && !mCbWechat.isChecked()) {
            ToastUtils.show(mContext, R.string.toast_check_contact_one);
        } else {
            isCheckCompleted = true;
        }
        return isCheckCompleted;
    }

    private void submit() {
        // The checks run again here because the photo prompt calls this later, and the fields may
        // have changed while that dialog was open.
        if (checkArgument()) {
            showProgressDialog();

            // An empty id is sent when no user is logged in; cityid below does the same when no
            // city is set.
            String memberid = "";
            UserEntity mUser = HuhaApp.get(mContext).getUserEntity();
            if (mUser != null) {
                memberid = mUser.getUserid();
            }

            String memberTitle = teamTitle.getText().toString().trim();

            String bystage = null;
            // The limit flag is "1" or "0". bystage is sent only when a limit is set, and stays
            // null otherwise.
            String limit = mCbLimit.isChecked() ? "1" : "0";
            if (limit.equals("1")) {
                bystage = mEtLimitCount.getText().toString();
            }


            String shoolstime = mTvBeginDate.getText().toString().trim();
            String shooletime = mTvEndDate.getText().toString().trim();

            String allowcall = mCbPhone.isChecked() ? "1" : "0";

            String allowqq = mCbQQ.isChecked() ? "1" : "0";

            String allowmessage = mCbMessage.isChecked() ? "1" : "0";
            String allowwechat = mCbWechat.isChecked() ? "1" : "0";

            // This is the local path of the cropped file, or null when no picture was chosen.
            String picsurl = photoPath;

            // Fee codes are 1 free, 2 undefined and 3 priced; money is sent only with 3. With no
            // box checked, fee stays empty.
            String fee = "";
            String money = null;
            if (mCbPriceFree.isChecked()) {
                fee = String.valueOf(1);
            } else if (mCbPriceUndefine.isChecked()) {
                fee = String.valueOf(2);
            } else if (mCbPriceMoney.isChecked()) {
                fee = String.valueOf(3);
                money = mEtPriceMoney.getText().toString().trim();
            }

            String introduction = mEtActivityIntro.getText().toString().trim();
            String activityName = mEtActivityName.getText().toString().trim();

            String cityid = "";
            CityEntity mLoc = HuhaApp.get(mContext).getCurrentCity();
            if (mLoc != null) {
                cityid = mLoc.getCityid();
            }

            addSubscription(repository.publishJutuanActivity(memberid, memberTitle, limit, bystage, shoolstime, shooletime,
                    allowcall, allowqq,
                    allowmessage, allowwechat,
                    picsurl, fee, money, introduction, activityName,
                    cityid).subscribe(new ResultSubscriber<String>(mContext) {
                @Override
                protected void onData(String data) {
                    onPublishSuccess(data);
                }

                protected void onPublishSuccess(String msg) {
                    AlertDialogHelper.showNoNegativeDialog(getChildFragmentManager(), getString(R.string.public_jutuan_activity_pulish_success),
                            new AlertDialogFragment.DialogClickListener() {
                                @Override
                                public void onConfirm() {
                                    // The hosting activity closes only after the success dialog is
                                    // confirmed.
                                    getActivity().finish();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                }

                @Override
                protected void onErrorMessage(String msg) {
                    com.orhanobut.logger.Logger.d(msg, new Object[0]);
                    ToastUtils.show(mContext, R.string.public_jutuan_activity_pulish_failed);
                }

                @Override
                protected void onFinish() {
                    // The progress dialog opened before the request is closed here on both success
                    // and failure.
                    dismissProgressDialog();
                }
            }));
        }
    }

    @Override
    public void startCamera() {
        File cacheDir = new File(AppConfig.getTempPath(getContext()));
        // mkdir creates only the last directory level, and its result is not checked.
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        mCameraFile = new File(cacheDir, FileUtils.buildFileName(".jpg"));
        Intent intent = FileUtils.getCameraIntent(mCameraFile);
        startActivityForResult(intent, 3023);
    }


    @Override
    public void startAlbum() {
        Intent choicePhotoAlbumIntent = new Intent(mContext, PhotoAlbumActivity.class);
        choicePhotoAlbumIntent.putExtra("choice_photo_album", 1);
        startActivityForResult(choicePhotoAlbumIntent, 3021);
    }

}
