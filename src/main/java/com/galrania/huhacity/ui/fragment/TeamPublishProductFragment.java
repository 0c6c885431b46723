package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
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
import com.galrania.huhacity.datas.entities.ProductEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.interfaces.ChooseDialogCallBack;
import com.galrania.huhacity.tools.SFDatePickerDialog;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.tools.PhotoChoiceHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.ui.activity.CollectProductActivity;
import com.galrania.huhacity.ui.activity.PhotoAlbumActivity;
import com.galrania.huhacity.ui.activity.PhotoCropActivity;
import com.galrania.huhacity.widgets.CleanableEditText;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Form for publishing a product gathering: title, a platform product (handed in as "platform_entity" or chosen
 * from the collected products) or a custom one with its price or none, member limit, date range, contact options,
 * a description and one square picture. Built like TeamPublishActivityFragment.
 */
public class TeamPublishProductFragment extends BaseFragment implements ChooseDialogCallBack {
    @Bind(R.id.team_title)
    CleanableEditText teamTitle;
    @Bind(R.id.tv_platform_product)
    TextView mTvPlatformProduct;
    @Bind(R.id.cb_custom_product)
    CheckBox mCbCustomProduct;
    @Bind(R.id.et_product_name)
    CleanableEditText mEtProductName;
    @Bind(R.id.cb_custom_price)
    CheckBox mCbCustomPrice;
    @Bind(R.id.et_price_money)
    EditText mEtPriceMoney;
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
    @Bind(R.id.et_jutuan_describe)
    EditText mEtDescribe;
    @Bind(R.id.img_add_pic_self)
    ImageView mImgAddPicSelf;
    @Bind(R.id.tv_suggest_pic)
    TextView mTvSuggestPic;
    private PhotoChoiceHelper photoChoiceHelper;
    private String photoPath = null;
    private File mCameraFile;
    private ProductEntity mPlatformEntity;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_team_publish_product;
    }

    @Override
    protected void init(View root, Bundle savedInstanceState) {
        // A product's page hands its product in; the chooser hands in none.
        ProductEntity entity = getArguments().getParcelable("platform_entity");
        if (entity != null) {
            setPlatformProduct(entity);
        }
    }

    private void setPlatformProduct(ProductEntity entity) {
        mPlatformEntity = entity;
        mTvPlatformProduct.setText(entity.getProductname());
        mCbCustomProduct.setChecked(false);
    }

    @OnClick({R.id.tv_platform_product, R.id.tv_begin_date, R.id.tv_end_date, R.id.img_add_pic_self, R.id.btn_publish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_platform_product:
                startActivityForResult(new Intent(mContext, CollectProductActivity.class), 3024);
                break;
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
                    // With no cropped picture, the user is asked first, as in the activity form.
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

    private final int ONE_DAY = 24 * 60 * 60 * 1000;
    private final String FORMAT_DATE = "yyyy-MM-dd";

    /** The end must be at least one day after the begin, as in the activity form. */
    private void showBeginTimeDialog() {
        Date date;
        try {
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
                            String timeString = getString(R.string.publish_jutuan_date_format,
                                    datePicker.getYear(), datePicker.getMonth() + 1,
                                    datePicker.getDayOfMonth());

                            mTvBeginDate.setText(timeString);
                            try {
                                // 设置最小结束时间
                                Date date = DateUtils2.parseDate(timeString, FORMAT_DATE);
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
        dialog.getDatePicker().setMinDate(new Date().getTime() - 1000);
        dialog.show();
    }


    private void showEndTimeDialog() {
        final Calendar calendar = Calendar.getInstance();
        try {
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
            photoChoiceHelper = new PhotoChoiceHelper(getActivity(), this);
        }
        photoChoiceHelper.showChoiceDialog(getView());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3024 is the chosen collected product; 3022 the crop, 3021 the album and 3023 the camera, as in the
        // activity form. No product checked comes back as null and keeps the one shown.
        if (requestCode == 3024 && resultCode == Activity.RESULT_OK && data.getParcelableExtra("platform_entity") != null) {
            setPlatformProduct((ProductEntity) data.getParcelableExtra("platform_entity"));
        }

        if (requestCode == 3022 && resultCode == Activity.RESULT_OK) {
            photoPath = data.getStringExtra("crop_result");
            BitmapHelper.bind(mImgAddPicSelf, photoPath);
            mTvSuggestPic.setVisibility(View.GONE);
        }

        if ((3021 == requestCode || 3023 == requestCode) && resultCode == Activity.RESULT_OK) {
            if (3023 == requestCode) {
                if (mCameraFile != null && mCameraFile.exists()) {
                    doCropPhotot(mCameraFile.getAbsolutePath());
                    mCameraFile = null;
                }
            } else if (3021 == requestCode) {
                ArrayList<String> selectedFiles = data.getStringArrayListExtra("choice_photo_album_result");
                if (!CollectionUtils.isEmpty(selectedFiles)) {
                    doCropPhotot(selectedFiles.get(0));
                }
            }
        }
    }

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
     * The checks run in a fixed order, as in the activity form, and only the first failure is shown. The product
     * is the platform one unless the custom box is checked; the description is not required.
     */
    private boolean checkArgument() {
        boolean isCheckCompleted = false;
        // 验证聚团标题
        if (TextUtils.isEmpty(teamTitle.getText().toString().trim())) {
            ToastUtils.show(mContext, R.string.toast_check_team_title);
            teamTitle.requestFocus();
            teamTitle.setShakeAnimation();

        } else if (!mCbCustomProduct.isChecked() && mPlatformEntity == null) {
            ToastUtils.show(mContext, R.string.publish_jutuan_product_choose);
        } else if (mCbCustomProduct.isChecked() && TextUtils.isEmpty(mEtProductName.getText().toString().trim())) {
            ToastUtils.show(mContext, R.string.publish_jutuan_product_name);
            mEtProductName.requestFocus();
            mEtProductName.setShakeAnimation();

        } else if (mCbCustomProduct.isChecked() && mCbCustomPrice.isChecked() && TextUtils.isEmpty(mEtPriceMoney.getText().toString().trim())) {
            ToastUtils.show(mContext, R.string.toast_check_team_price);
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
        // The checks run again here because the photo prompt calls this later.
        if (checkArgument()) {
            showProgressDialog();

            String memberid = "";
            UserEntity mUser = HuhaApp.get(mContext).getUserEntity();
            if (mUser != null) {
                memberid = mUser.getUserid();
            }

            String memberTitle = teamTitle.getText().toString().trim();

            // A platform product sends its id; a custom one its name and, with a price, "1" and the price.
            String iscustomproduct = mCbCustomProduct.isChecked() ? "1" : "0";
            String productid = null;
            String customproductname = null;
            String hascustomprice = null;
            String customproductprice = null;
            if (iscustomproduct.equals("1")) {
                customproductname = mEtProductName.getText().toString().trim();
                hascustomprice = mCbCustomPrice.isChecked() ? "1" : "0";
                if (hascustomprice.equals("1")) {
                    customproductprice = mEtPriceMoney.getText().toString().trim();
                }
            } else {
                productid = mPlatformEntity.getProductid();
            }

            String bystage = null;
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

            String picsurl = photoPath;
            String introduction = mEtDescribe.getText().toString().trim();

            String cityid = "";
            CityEntity mLoc = HuhaApp.get(mContext).getCurrentCity();
            if (mLoc != null) {
                cityid = mLoc.getCityid();
            }

            addSubscription(repository.publishJutuanProduct(memberid, memberTitle, iscustomproduct, productid, limit,
                    bystage, shoolstime, shooletime, allowcall, allowqq, allowmessage, allowwechat,
                    customproductname, hascustomprice, customproductprice, picsurl, introduction,
                    cityid).subscribe(new ResultSubscriber<String>(mContext) {
                @Override
                protected void onData(String data) {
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
                    dismissProgressDialog();
                }
            }));
        }
    }

    @Override
    public void startCamera() {
        File cacheDir = new File(AppConfig.getTempPath(getContext()));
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
