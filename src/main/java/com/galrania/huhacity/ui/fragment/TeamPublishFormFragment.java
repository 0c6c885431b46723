/*
 * Runs the shared publish flow of the gathering forms: the publish button asks the subclass's
 * checkArgument, shows a picture prompt when no picture was chosen, and then calls the subclass's
 * submit, which subscribes publishSubscriber to its request. The picture comes from the camera or
 * the album through PhotoChoiceHelper, is always cropped to a square by PhotoCropActivity, and
 * only the crop result sets photoPath. The two date pickers keep the end date at least one day
 * after the begin date. The camera file path is saved in the instance state, so a capture whose
 * result arrives after recreation can still be cropped.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.common.AppConfig;
import com.galrania.common.Type.PhotoOperateType;
import com.galrania.framework.utils.DateUtils2;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.FileUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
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
 * What the two gathering forms (activity and product) share: title, member limit, date range, contact options and one
 * square picture, the picture prompt before sending and the answer to the request. Each form checks and sends its own
 * fields in checkArgument and submit.
 */
public abstract class TeamPublishFormFragment extends BaseFragment implements ChooseDialogCallBack {
    @Bind(R.id.team_title)
    CleanableEditText teamTitle;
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
    /**
     * Created on the first picture tap and reused after that.
     */
    private PhotoChoiceHelper photoChoiceHelper;
    /**
     * Null until a crop succeeds; subclasses send it as the picture, and an empty value triggers
     * the upload prompt before submitting.
     */
    String photoPath = null;
    /**
     * The file the camera writes to, set in startCamera. It is cleared once its crop has started,
     * so a repeated camera result does not crop it again.
     */
    private File mCameraFile;
    /**
     * Bundle key that carries mCameraFile's absolute path across recreation.
     */
    private static final String CAMERA_FILE_ARG = "camera_file";

    /**
     * Must toast the first failing field itself and return false; true lets publishing go on.
     */
    abstract boolean checkArgument();

    /**
     * Called only after checkArgument passes, either at once or later from the prompt's confirm
     * button.
     */
    abstract void submit();

    /**
     * Subclasses with their own clickable views override this and hand the other ids back to it.
     */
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
                // With no picture the request waits on the prompt: "直接提交" submits, and "去上传" only
                // closes the dialog so the user can pick one.
                if (checkArgument()) {
                    if (StringUtils.isEmpty(photoPath)) {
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

    /**
     * 86,400,000 ms still fits in an int. It is the smallest gap between begin and end, counted
     * from the begin date's midnight.
     */
    private final int ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * Used both to parse the date texts and to format the new end date, so texts written with
     * R.string.publish_jutuan_date_format must parse with it.
     */
    private final String FORMAT_DATE = "yyyy-MM-dd";

    private void showBeginTimeDialog() {
        Date date;
        try {
            // The placeholder text does not parse, so the picker then opens on today.
            date = DateUtils2.parseDate(mTvBeginDate.getText().toString(), FORMAT_DATE);
        } catch (ParseException e) {
            date = new Date();
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // No date-set listener is passed; the date is read from the picker inside the positive
        // button handler below.
        final SFDatePickerDialog dialog = new SFDatePickerDialog(mContext, null, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(R.string.public_welfare_release_start_choice);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface,
                                        int whichButton) {
                        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                            final DatePicker datePicker = dialog.getDatePicker();

                            // DatePicker months are zero-based, hence the +1: the picker's month 0
                            // is written as month 1.
                            String timeString = getString(R.string.publish_jutuan_date_format,
                                    datePicker.getYear(), datePicker.getMonth() + 1,
                                    datePicker.getDayOfMonth());

                            mTvBeginDate.setText(timeString);
                            try {
                                // 设置最小结束时间
                                Date date = DateUtils2.parseDate(timeString, FORMAT_DATE);
                                // Example: with a begin date of the 10th, the earliest end is the
                                // 11th, and an end on or before the 10th is moved to the 11th. An
                                // end text that is still the placeholder fails to parse, is
                                // logged, and stays as it is.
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
        // One second before now, so today itself can still be picked.
        dialog.getDatePicker().setMinDate(new Date().getTime() - 1000);
        dialog.show();
    }


    private void showEndTimeDialog() {
        final Calendar calendar = Calendar.getInstance();
        try {
            // Without a parsable end date the calendar keeps the current time, so the picker opens
            // on today.
            Date dEndTime = DateUtils2.parseDate(mTvEndDate.getText().toString(), FORMAT_DATE);
            calendar.setTime(dEndTime);
        } catch (ParseException e) {
            com.orhanobut.logger.Logger.d(e.toString(), new Object[0]);
        }
        final SFDatePickerDialog dialog = new SFDatePickerDialog(mContext, null, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // 设置 当前最小结束时间
        try {
            // The end picker starts the day after the chosen begin date, matching the adjustment
            // the begin picker makes.
            Date sBeingTime = DateUtils2.parseDate(mTvBeginDate.getText().toString(), FORMAT_DATE);
            dialog.getDatePicker().setMinDate(sBeingTime.getTime() + ONE_DAY);
        } catch (ParseException e) {
            // Without a begin date, any date from today on may be chosen.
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
            // This fragment is the ChooseDialogCallBack, so the dialog's choices arrive in
            // startCamera and startAlbum.
            photoChoiceHelper = new PhotoChoiceHelper(getActivity(), this);
        }
        photoChoiceHelper.showChoiceDialog(getView());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera result can arrive after the fragment was recreated, so the file path is
        // restored here.
        if (savedInstanceState != null && savedInstanceState.containsKey(CAMERA_FILE_ARG)) {
            mCameraFile = new File(savedInstanceState.getString(CAMERA_FILE_ARG));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString(CAMERA_FILE_ARG, mCameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop result comes back under "crop_result". It becomes the picture to send and
        // replaces the suggestion text.
        if (requestCode == PhotoOperateType.CROP_PHOTO_WITH_DATA && resultCode == Activity.RESULT_OK) {
            photoPath = data.getStringExtra("crop_result");
            BitmapHelper.bind(mImgAddPicSelf, photoPath);
            mTvSuggestPic.setVisibility(View.GONE);
        }

        // Both sources feed the same crop step; the album result uses only the first selected
        // path.
        if ((PhotoOperateType.PHOTO_PICKED_WITH_DATA == requestCode || PhotoOperateType.CAMERA_WITH_DATA == requestCode) && resultCode == Activity.RESULT_OK) {
            if (PhotoOperateType.CAMERA_WITH_DATA == requestCode) {
                // A missing file, for example when the capture wrote nothing, is ignored, so
                // nothing gets cropped.
                if (mCameraFile != null && mCameraFile.exists()) {
                    doCropPhotot(mCameraFile.getAbsolutePath());
                    mCameraFile = null;
                }
            } else if (PhotoOperateType.PHOTO_PICKED_WITH_DATA == requestCode) {
                ArrayList<String> selectedFiles = data.getStringArrayListExtra("choice_photo_album_result");
                if (!CollectionUtils.isEmpty(selectedFiles)) {
                    doCropPhotot(selectedFiles.get(0));
                }
            }
        }
    }

    /**
     * Asks for a fixed 1:1 crop scaled to 160×160 and saved under the temp path; the result
     * returns as CROP_PHOTO_WITH_DATA.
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
        startActivityForResult(cropAvatarIntent, PhotoOperateType.CROP_PHOTO_WITH_DATA);
    }

    /** The answer to a publish request: a success dialog whose confirm closes the screen, or a failure toast. */
    ResultSubscriber<String> publishSubscriber() {
        // onData shows a success dialog whose confirm finishes the host activity; errors only log
        // and toast, so the form stays open for another try.
        return new ResultSubscriber<String>(mContext) {
            @Override
            protected void onData(String data) {
                onPublishSuccess(data);
            }

            protected void onPublishSuccess(String msg) {
                AlertDialogHelper.showNoNegativeDialog(getChildFragmentManager(), getString(R.string.public_jutuan_activity_pulish_success),
                        new AlertDialogFragment.DialogClickListener() {
                            @Override
                            public void onConfirm() {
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
                // Closes the progress dialog the subclass opened in submit, after either success
                // or failure.
                dismissProgressDialog();
            }
        };
    }

    @Override
    public void startCamera() {
        // mkdir creates only the last directory level.
        File cacheDir = new File(AppConfig.getTempPath(getContext()));
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        // Kept in the field so onActivityResult can find the capture once the camera returns.
        mCameraFile = new File(cacheDir, FileUtils.buildFileName(".jpg"));
        Intent intent = FileUtils.getCameraIntent(mCameraFile);
        startActivityForResult(intent, PhotoOperateType.CAMERA_WITH_DATA);
    }


    @Override
    public void startAlbum() {
        // The picked paths come back as the "choice_photo_album_result" list.
        Intent choicePhotoAlbumIntent = new Intent(mContext, PhotoAlbumActivity.class);
        choicePhotoAlbumIntent.putExtra("choice_photo_album", 1);
        startActivityForResult(choicePhotoAlbumIntent, PhotoOperateType.PHOTO_PICKED_WITH_DATA);
    }

}
