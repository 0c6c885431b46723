/*
 * Runs a three-step merchant sign-up form inside a StepFragment: getStepCallbackByIndex pairs each
 * index with a layout from LayoutRes and a step that collects account and address details, then
 * business categories, circle and logo, then banner photos and contacts. The steps share no
 * fields; every value needed across steps is written with fragment.saveArgment and read back with
 * fragment.getArgment under the KEY_ constants, so a step rebuilt by init shows earlier input
 * again. Each step checks its inputs in checkArgument and stops at the first empty or invalid
 * field with a toast. Pickers, croppers and editors are started through the fragment with
 * startActivityForResult, and each step's onActivityResult picks their results apart by request
 * code.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.common.AppConfig;
import com.galrania.common.Type.PhotoOperateType;
import com.galrania.framework.utils.BitmapUtils;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.util.RegexUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.framework.utils.ViewUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.StepFragment;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.CirclesEntity;
import com.galrania.huhacity.datas.entities.PhotoEntity;
import com.galrania.huhacity.datas.entities.PickerEntity;
import com.galrania.huhacity.exceptions.ServerStatusException;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.ViewHelper;
import com.galrania.huhacity.ui.activity.ChoiceMultiActivity;
import com.galrania.huhacity.ui.activity.ChoiceSingleActivity;
import com.galrania.huhacity.ui.activity.CityPickerActivity;
import com.galrania.huhacity.ui.activity.EditPhoneActivity;
import com.galrania.huhacity.ui.activity.PhotoCropActivity;
import com.galrania.huhacity.ui.activity.PhotoEditActivity;
import com.galrania.huhacity.ui.activity.WebActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MerchantEnterSimpleFragment extends StepFragment {

    /**
     * Keys into the fragment's argument store that carry values between steps. KEY_NOTICE_USER and
     * KEY_NOTICE_PHONE are filled from the last step's two contact fields.
     */
    public static final String KEY_NOTICE_USER = "key_notice_user";

    public static final String KEY_NOTICE_PHONE = "key_notice_phone";

    public static final String KEY_TAG = "key_tag";

    /**
     * Holds an ArrayList of CategoryEntity chosen in the second step; it is reset to null whenever
     * a new area is picked.
     */
    public static final String KEY_CATEGORY = "key_category";

    /**
     * Holds the ArrayList of PhotoEntity returned by the photo editor; only its first entry is
     * drawn as the cover.
     */
    public static final String KEY_BANNER = "key_banner";

    /**
     * Holds the file path of the cropped logo, or nothing until a crop has succeeded.
     */
    public static final String KEY_LOGO = "key_logo";

    public static final String KEY_BUSINESS_TYPE = "key_business_type";


    public static final String KEY_TELPHONE = "key_telphone";

    public static final String KEY_PWD = "key_notice_password";

    /**
     * Holds the PickerEntity from the city picker; its city id scopes the category and circle
     * requests in the second step.
     */
    public static final String KEY_AREA = "key_areaid";

    public static final String KEY_ADDRESS = "key_adderss";

    public static final String KEY_OTHERPHONE = "key_otherphone";

    public static final String KEY_PUSHER = "key_pusher";

    public static final String KEY_MOBILE_PHONE = "key_mobile_phone";

    public static final String KEY_SALESMAN_CODE ="key_salesman_code";

    public static final String KEY_NO = "key_number";

    /**
     * Index i is the layout for step i, so the order here must match the cases in
     * getStepCallbackByIndex: info, then categories, then photos.
     */
    public static final int[] LayoutRes = new int[] {
            R.layout.frag_merchant_enter_simple_step1,
            R.layout.frag_merchant_enter_simple_step3,
            R.layout.frag_merchant_enter_simple_step4
    };

    @Override
    protected AbstractStepCallback getStepCallbackByIndex(int index) {
        AbstractStepCallback callBack = null;
        // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException here, before the switch,
        // so the null default is never returned for such an index.
        int layoutRes = LayoutRes[index];
        switch (index) {
            case 0:
                callBack = new MerchantInfoStep(layoutRes,this);
                break;
            case 1:
                callBack = new MerchantCategoryStep(layoutRes,this);
                break;
            case 2:
                callBack = new MerchantPhotoStep(layoutRes,this);
                break;
        }

        return callBack;

    }


    /**
     * First step: account name, password, merchant name, area, address and phone numbers. Area and
     * extra phone come from other screens, not from typing.
     */
    static class MerchantInfoStep extends AbstractStepCallback {

        @ViewInject(R.id.et_publish_name)
        EditText etPublishName;

        @ViewInject(R.id.et_username)
        EditText etUsername;

        @ViewInject(R.id.merchant_name)
        TextView tvMerchantName;

        @ViewInject(R.id.tv_province_and_district)
        TextView tvProvinceAndDistrict;

        @ViewInject(R.id.et_addr_detail)
        EditText etAddrDetail;

        @ViewInject(R.id.et_mobile_phone)
        EditText etMobilePhone;

        @ViewInject(R.id.et_service_tel)
        EditText etServiceTel;

        @ViewInject(R.id.tv_other_phone)
        TextView tvOtherPhone;

        @ViewInject(R.id.et_pwd)
        EditText etPwd;


        @ViewInject(R.id.et_salesmancode)
        EditText etSalesmanCode;


        public MerchantInfoStep(int layoutRes, StepFragment fragment) {
            super(layoutRes, fragment);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void init(View containerView) {
            // Injection must come first, because every field below is null until ViewHelper binds
            // it to the step's layout.
            ViewHelper.inject(this, containerView);
            // The shared layout is reused here with the merchant-name label and hint.
            tvMerchantName.setText(R.string.merchant_name);
            etPublishName.setHint(R.string.hint_merchant_name);

            // Each field is refilled from saved arguments, so going back to this step shows what
            // was entered before. Missing keys give empty text.
            etSalesmanCode.setText((String)fragment.getArgment(KEY_SALESMAN_CODE,""));
            etPublishName.setText((String)fragment.getArgment(KEY_PUSHER,""));
            etMobilePhone.setText((String)fragment.getArgment(KEY_MOBILE_PHONE,""));
            etServiceTel.setText((String)fragment.getArgment(KEY_TELPHONE,""));
            etUsername.setText((String)fragment.getArgment(KEY_NO,null));
            etPwd.setText((String)fragment.getArgment(KEY_PWD,""));
            // Only the area's display name is restored. The tag that holds the picker id is set
            // only in onActivityResult, so after a rebuild the city picker opens without a current
            // area id.
            PickerEntity areaDto = fragment.getArgment(KEY_AREA, null);
            if(areaDto!=null){
                tvProvinceAndDistrict.setText(areaDto.getPickername());
            }
            tvOtherPhone.setText((String)fragment.getArgment(KEY_OTHERPHONE,""));
            etAddrDetail.setText((String)fragment.getArgment(KEY_ADDRESS,""));
        }

        @Override
        public boolean checkArgument() {
            // The salesman code is optional: it is saved before any check and never blocks the
            // step.
            String salesmanCode = etSalesmanCode.getText().toString();
            fragment.saveArgment(KEY_SALESMAN_CODE,salesmanCode);

            // Fields are checked top to bottom, and each passing value is saved before the next
            // check. A failure returns false with a toast, so values saved before it stay stored
            // even though the step does not advance.
            String username = etUsername.getText().toString();
            if(TextUtils.isEmpty(username)){
                ToastUtils.show(context,R.string.toast_check_account);
                return false;
            }
            fragment.saveArgment(KEY_NO,username);

            String password = etPwd.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.show(context, R.string.toast_check_password);
                return false;
            }
            // Both bounds come from integer resources. For example, with a minimum of 6 and a
            // maximum of 16, a 5-character password fails with a toast that names the range, and
            // so does a 17-character one.
            int maxPwdLength  = context.getResources().getInteger(R.integer.password_max_length);
            int mixPwdLength  = context.getResources().getInteger(R.integer.password_mix_length);
            if(password.length()>maxPwdLength||password.length()<mixPwdLength){
                ToastUtils.show(context, "密码长度要求"+mixPwdLength+"到"+maxPwdLength+"之间");
                return false;
            }
            fragment.saveArgment(KEY_PWD,password);
            String pusher = etPublishName.getText().toString();
            if (TextUtils.isEmpty(pusher)) {
                ToastUtils.show(context, R.string.toast_check_merchant_name);
                return false;
            }
            fragment.saveArgment(KEY_PUSHER,pusher);
            // The area is checked by its shown text only and is not saved here, because
            // onActivityResult already stored the picked entity under KEY_AREA.
            String area = tvProvinceAndDistrict.getText().toString();
            if (TextUtils.isEmpty(area)) {
                ToastUtils.show(context, R.string.toast_check_area);
                return false;
            }
            String address = etAddrDetail.getText().toString();
            if (TextUtils.isEmpty(address)) {
                ToastUtils.show(context, R.string.toast_check_address);
                return false;
            }
            fragment.saveArgment(KEY_ADDRESS,address);
            String mobilePhone = etMobilePhone.getText().toString();
            if (TextUtils.isEmpty(mobilePhone)) {
                ToastUtils.show(context, R.string.toast_check_mobile_phone_null);
                return false;
            } else if (!RegexUtils.isMobilePhone(mobilePhone)) {
                ToastUtils.show(context, R.string.toast_check_illegal_mobile_phone);
                return false;
            }
            fragment.saveArgment(KEY_MOBILE_PHONE,mobilePhone);

            String servicePhone = etServiceTel.getText().toString();
            if (TextUtils.isEmpty(servicePhone)) {
                ToastUtils.show(context, R.string.toast_check_service_phone);
                return false;
            }

            fragment.saveArgment(KEY_TELPHONE, servicePhone);
            return super.checkArgument();
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Request code 0 comes from the extra-phone editor and 1 from the city picker, both
            // started in onStep2Click. A cancelled result changes nothing.
            switch (requestCode) {
                case 0: {
                    if (resultCode == Activity.RESULT_OK) {
                        // The edited phone is saved and shown at once; checkArgument does not read
                        // or require it.
                        String phone = data.getStringExtra("_data");
                        fragment.saveArgment(KEY_OTHERPHONE, phone);
                        tvOtherPhone.setText(phone);
                    }
                    break;
                }
                case 1: {
                    if (resultCode == Activity.RESULT_OK) {
                        PickerEntity areaDto = data.getParcelableExtra("entity_picker");
                        // A new area clears the saved categories and circle, because both were
                        // chosen from lists tied to the previous city id.
                        fragment.saveArgment(KEY_AREA, areaDto);
                        fragment.saveArgment(KEY_CATEGORY, null);
                        fragment.saveArgment(KEY_TAG, null);
                        tvProvinceAndDistrict.setText(areaDto.getPickername());
                        // The picker id is kept on the view's tag so the next city-picker launch
                        // can pass the current selection back as "areaid".
                        tvProvinceAndDistrict.setTag(areaDto.getPickerid());
                    }
                    break;
                }
            }
            return super.onActivityResult(requestCode, resultCode, data);
        }

        /**
         * Handles the next button and the two fields that open other screens. Pressing next only
         * calls fragment.nextStep; input checks live in checkArgument.
         */
        @Event({ R.id.btn_next,  R.id.tv_other_phone, R.id.tv_province_and_district })
        private void onStep2Click(View btnNextStep) {
            Intent intent = null;
            switch (btnNextStep.getId()) {
                case R.id.tv_province_and_district: {
                    intent = new Intent(context, CityPickerActivity.class);
                    intent.putExtra("areaid", (String) tvProvinceAndDistrict.getTag());
                    fragment.startActivityForResult(intent, 1);
                    break;
                }

                case R.id.btn_next:
                    fragment.nextStep();
                    break;
                case R.id.tv_other_phone: {
                    intent = new Intent(context, EditPhoneActivity.class);
                    // The current extra phone is passed in so the editor starts from it; its
                    // result arrives as request code 0.
                    intent.putExtra("_data", tvOtherPhone.getText());
                    fragment.startActivityForResult(intent, 0);
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * Second step: main business text, category list, circle and a square logo. It implements
     * ObtainPhotoCallBack so picked photos are routed into cropping.
     */
    static class MerchantCategoryStep extends AbstractStepCallback implements ObtainPhotoCallBack {

        @ViewInject(R.id.et_goods_introduce)
        EditText etGoodsIntroduce;

        @ViewInject(R.id.tv_choice_category)
        TextView tvChoiceCategory;

        @ViewInject(R.id.tv_choice_youhui_type)
        TextView tvChoiceYouhuiType;

        @ViewInject(R.id.iv_choice_logo)
        ImageView ivChoiceLogo;

        /**
         * Circles fetched from the server for the current area. An empty or null list makes the
         * next circle tap load them again.
         */
        ArrayList<CirclesEntity> circles;

        /**
         * Last cropped logo path; the value that lasts across rebuilds is the copy saved under
         * KEY_LOGO.
         */
        private String logoPath;

        public MerchantCategoryStep(int layoutRes, StepFragment fragment) {
            super(layoutRes, fragment);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void init(View containerView) {
            ViewHelper.inject(this, containerView);
            // Views are restored from saved arguments: business text, logo path and category list.
            // The circle is shown in onResume instead.
            etGoodsIntroduce.setText((String)fragment.getArgment(KEY_BUSINESS_TYPE,""));
            ViewUtils.setup(tvChoiceYouhuiType);
            ViewUtils.setup(tvChoiceCategory);
            ViewUtils.setup(ivChoiceLogo);
            showLogo((String)fragment.getArgment(KEY_LOGO,""));
            ArrayList<CategoryEntity> categories = fragment.getArgment(
                    KEY_CATEGORY, null);
            showCategories(categories);
        }

        @Override
        public void onResume() {
            super.onResume();
            // The saved circle is read on every resume, so the label follows KEY_TAG even after
            // the area step has cleared it.
            CirclesEntity checked = fragment.getArgment(
                    KEY_TAG, null);
            showCircle(checked);
        }

        private void showLogo(String logoPath) {
            // An empty path shows the upload placeholder as background; otherwise the background
            // is cleared so it does not show behind the bound image.
            if (StringUtils.isEmpty(logoPath)) {
                ivChoiceLogo.setImageDrawable(null);
                ivChoiceLogo.setBackgroundResource(R.drawable.ic_upload_image);
            } else {
                ivChoiceLogo.setBackgroundDrawable(null);
                BitmapHelper.bind(ivChoiceLogo,logoPath);
            }
        }

        /**
         * Only the business text and at least one category are required. The logo and circle are
         * never checked here.
         */
        @Override
        public boolean checkArgument() {
            String goodsIntroduce = etGoodsIntroduce.getText().toString();
            if(StringUtils.isEmpty(goodsIntroduce)){
                ToastUtils.show(context,R.string.toast_check_merchant_main_business);
                return false;
            }
            fragment.saveArgment(KEY_BUSINESS_TYPE,goodsIntroduce);
            // Categories are read back from the saved arguments rather than from the label, so an
            // area change that cleared KEY_CATEGORY blocks this step.
            ArrayList<CategoryEntity> categoryEntities = fragment
                    .getArgment(KEY_CATEGORY, null);
            if (CollectionUtils.isEmpty(categoryEntities)) {
                ToastUtils.show(context, R.string.toast_check_category);
                return false;
            }


            return super.checkArgument();
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

            // Handles the cropper (logo), request code 272 (category multi-choice) and 273 (circle
            // single-choice), and returns true for these. Other codes go to the base class.
            if (requestCode == PhotoOperateType.CROP_PHOTO_WITH_DATA) {
                if (resultCode == Activity.RESULT_OK) {

                    // The cropper returns the saved image path as "crop_result". It is kept, saved
                    // under KEY_LOGO and drawn at once.
                    this.logoPath = data.getStringExtra("crop_result");

                    fragment.saveArgment(KEY_LOGO, this.logoPath);
                    showLogo(this.logoPath);
                }
            } else if (requestCode == 272) {
                if (resultCode == Activity.RESULT_OK) {
                    // A null list from the chooser is saved as is and shows an empty label.
                    ArrayList<CategoryEntity> categoryEntities = data.getParcelableArrayListExtra
                            ("choice_multi");
                    showCategories(categoryEntities);
                    fragment.saveArgment(KEY_CATEGORY, categoryEntities);
                }
            } else if (requestCode == 273) {
                if (resultCode == Activity.RESULT_OK) {
                    CirclesEntity circlesDto = data.getParcelableExtra("choice_single_checked");
                    fragment.saveArgment(KEY_TAG, circlesDto);
                    showCircle(circlesDto);
                }
            } else {
                return super.onActivityResult(requestCode, resultCode, data);
            }

            return true;
        }

        /**
         * Joins the names with commas, then drops the trailing comma: names Food and Bar build
         * "Food,Bar," and become "Food,Bar". An empty or null list shows empty text.
         */
        private void showCategories(ArrayList<CategoryEntity> categoryEntities) {
            if (CollectionUtils.isEmpty(categoryEntities)) {
                tvChoiceCategory.setText("");
            } else {
                StringBuffer buffer = new StringBuffer();
                for (CategoryEntity dto : categoryEntities) {
                    buffer.append(dto.getCategoryname()).append(",");
                }
                buffer.deleteCharAt(buffer.length()-1);
                tvChoiceCategory.setText(buffer.toString());
            }
        }

        private void showCircle(CirclesEntity circlesDto) {
            // A missing circle or one with an empty name clears the label and drops the loaded
            // circles, so the next circle tap fetches them again.
            if (circlesDto == null || StringUtils.isEmpty(circlesDto
                    .getCirclename())) {
                tvChoiceYouhuiType.setText("");
                circles = null;
            } else {
                tvChoiceYouhuiType.setText(circlesDto.getCirclename());
            }
        }

        @Event({ R.id.btn_next, R.id.iv_choice_logo, R.id.tv_choice_category, R.id
                .tv_choice_youhui_type })
        private void onStep3Click(View btnNextStep) {
            switch (btnNextStep.getId()) {
                case R.id.iv_choice_logo:
                    // The picked photo comes back through onCamera or onPhotoAlbum below, and both
                    // send it on to cropping.
                    fragment.popPhotoChoiceWindow(1);
                    break;
                case R.id.tv_choice_youhui_type:
                    // Circles are loaded from the server once before the choice is shown
                    if (CollectionUtils.isEmpty(circles)) {
                        loadCircles();
                    } else {
                        startCircleChoice();
                    }
                    break;
                case R.id.tv_choice_category:
                    startCategoryChoice();
                    break;

                case R.id.btn_next:
                    fragment.nextStep();
                    break;
                default:
                    break;
            }
        }

        /**
         * Starts the cropper with a fixed 1:1 ratio and a 290 by 290 output saved under the app
         * temp path. The result arrives in onActivityResult as CROP_PHOTO_WITH_DATA.
         */
        private void cropPhoto(String path) {
            Intent intent = new Intent(context, PhotoCropActivity.class);
            intent.putExtra("image_path_name", path);
            intent.putExtra("save_path_name", AppConfig.getTempPath(context));

            intent.putExtra("aspect_ratio_x", 1);
            intent.putExtra("aspect_ratio_y", 1);
            intent.putExtra("output_width", 290);
            intent.putExtra("output_height", 290);
            intent.putExtra("fixed_aspect_ratio", true);

            fragment.startActivityForResult(intent, PhotoOperateType.CROP_PHOTO_WITH_DATA);
        }

        @Override
        public void onCamera(String path) {
            cropPhoto(path);
        }

        @Override
        public void onPhotoAlbum(List<String> paths) {
            // Only the first album path is cropped; any others are ignored.
            cropPhoto(paths.get(0));
        }

        /**
         * Passes the saved circle so the chooser can mark it, plus the city id when an area is
         * saved. The pick returns as request code 273.
         */
        private void startCircleChoice() {
            CirclesEntity checked = fragment.getArgment(
                    KEY_TAG, null);
            Intent intent = new Intent(context, ChoiceSingleActivity.class);
            intent.putExtra("choice_single_checked", checked);
            PickerEntity areaDto = fragment.getArgment(KEY_AREA, null);
            if (areaDto != null) {
                intent.putExtra("choice_single_city_id", areaDto.getCityid());
            }
            fragment.startActivityForResult(intent, 273);
        }

        /**
         * Passes the saved categories as the current selection, scoped to the saved area's city id
         * when present. The result returns as request code 272.
         */
        private void startCategoryChoice() {
            ArrayList<CategoryEntity> categories = fragment.getArgment(KEY_CATEGORY, null);

            Intent intent = new Intent(context, ChoiceMultiActivity.class);
            intent.putParcelableArrayListExtra("choice_multi",
                    categories);
            PickerEntity areaDto =  fragment.getArgment(KEY_AREA, null);
            if(areaDto!=null){
                intent.putExtra("city_id",areaDto.getCityid());
            }
            fragment.startActivityForResult(intent, 272);
        }


        /**
         * The progress dialog is shown before the request and dismissed in onFinished, which
         * xUtils calls after success, error or cancel. The list is created here so handleCircles
         * has a list to append to.
         */
        private void loadCircles() {
            fragment.showProgressDialog();
            if (circles == null) {
                circles = new ArrayList<>();
            }

            HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/circles"));
            PickerEntity areaDto = fragment.getArgment(KEY_AREA, null);
            if (areaDto != null) {
                // Without a saved area no cityid parameter is sent.
                params.addBodyParameter("cityid", areaDto.getCityid());
            }
            HttpHelper.post(params, new Callback.CommonCallback<BaseType<ArrayList<CirclesEntity>>>() {
                @Override
                public void onSuccess(BaseType<ArrayList<CirclesEntity>> circlesBaseType) {
                    handleCircles(circlesBaseType);

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The error type picks the toast: server status, timeout, connection failure,
                    // or a general circle-load failure for anything else. No retry is made.
                    if (ex instanceof ServerStatusException) {
                        ToastUtils.show(context, R.string.toast_server_unknow_error);
                    } else if (ex instanceof SocketTimeoutException) {
                        ToastUtils.show(context, R.string.toast_timeout_error);
                    } else if (ex instanceof ConnectException) {
                        ToastUtils.show(context, R.string.toast_network_error);
                    } else {
                        ToastUtils.show(context, R.string.toast_load_circle_fail);
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    fragment.dismissProgressDialog();
                }
            });
        }

        /**
         * Appends the fetched circles and opens the chooser right away, so one tap both loads and
         * shows the choice.
         */
        private void handleCircles(BaseType<ArrayList<CirclesEntity>> result) {
            circles.addAll(result.getObject());
            startCircleChoice();
        }

    }

    /**
     * Last step: banner photos, two contact fields, and a submit button that is only enabled while
     * the agreement box is checked.
     */
    static class MerchantPhotoStep extends AbstractStepCallback implements ObtainPhotoCallBack {

        @ViewInject(R.id.iv_choice_img)
        private ImageView ivChoiceImg;

        @ViewInject(R.id.iv_continue_choice_img)
        private ImageView ivContinueChoiceImg;

        @ViewInject(R.id.rl_none_display)
        private View rlNoneDisplay;

        @ViewInject(R.id.rl_has_display)
        private View rlHasDisplay;

        @ViewInject(R.id.iv_cover)
        private ImageView ivCover;

        @ViewInject(R.id.btn_submit_for_check)
        private Button btnSubmitForCheck;


        @ViewInject(R.id.et_mobile_phone)
        EditText etMobilePhone;

        @ViewInject(R.id.et_service_tel)
        EditText etServiceTel;


        /**
         * Maximum number of banner photos, read from a resource in init; it is 0 until init runs.
         */
        private int photoMaxNum=0;

        public MerchantPhotoStep(int layoutRes, StepFragment fragment) {
            super(layoutRes, fragment);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void init(View containerView) {
            ViewHelper.inject(this, containerView);
            photoMaxNum  = context.getResources().getInteger(R.integer.youhui_cover_max_num);
            ViewUtils.setup(ivChoiceImg);
            ViewUtils.setup(ivContinueChoiceImg);
            ArrayList<PhotoEntity> photoEntities = fragment
                    .getArgment(KEY_BANNER, null);
            showBanner(photoEntities);
            // The contact fields are restored from KEY_NOTICE_USER and KEY_NOTICE_PHONE, the keys
            // checkArgument saves them under.
            etMobilePhone.setText((String)fragment.getArgment(KEY_NOTICE_USER,""));
            etServiceTel.setText((String)fragment.getArgment(KEY_NOTICE_PHONE,""));

        }

        /**
         * Ties the submit button's enabled state to the agreement checkbox. Its state before the
         * first change comes from the layout.
         */
        @Event(value = { R.id.rb_agree }, type = CompoundButton.OnCheckedChangeListener.class)
        private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            btnSubmitForCheck.setEnabled(isChecked);
        }

        /**
         * Both contact fields must be non-empty. Each passing value is saved before the next
         * check; no format check is applied.
         */
        @Override
        public boolean checkArgument() {
            String mobilePhone = etMobilePhone.getText().toString();
            if (TextUtils.isEmpty(mobilePhone)) {
                ToastUtils.show(context, R.string.toast_check_contact_name);
                return false;
            }

            fragment.saveArgment(KEY_NOTICE_USER,mobilePhone);
            String servicePhone = etServiceTel.getText().toString();
            if (TextUtils.isEmpty(servicePhone)) {
                ToastUtils.show(context, R.string.toast_check_contact_phone);
                return false;
            }
            fragment.saveArgment(KEY_NOTICE_PHONE,servicePhone);
            return super.checkArgument();
        }

        /**
         * An empty or null list hides the preview and shows the upload background. Otherwise the
         * first photo's uri is decoded at 640 by 360, scaled by AutoLayoutHelper, and set as the
         * cover.
         */
        private void showBanner(List<PhotoEntity> photoEntities) {
            if (CollectionUtils.isEmpty(photoEntities)) {
                rlHasDisplay.setVisibility(View.GONE);
                ivCover.setImageDrawable(null);
                rlNoneDisplay.setVisibility(View.VISIBLE);
                rlNoneDisplay.setBackgroundResource(R.drawable.ic_upload_display_bg);
                return;

            }
            rlNoneDisplay.setVisibility(View.GONE);
            // The placeholder background is removed when photos exist, so it does not stay on the
            // hidden panel.
            rlNoneDisplay.setBackgroundDrawable(null);
            rlHasDisplay.setVisibility(View.VISIBLE);

            Bitmap bitmap = BitmapUtils.decodeBitmap(photoEntities.get(0).getUri(),
                            AutoLayoutHelper.getInstance().scale(640, true, true),
                            AutoLayoutHelper.getInstance().scale(360, true, true));
            ivCover.setImageDrawable(new BitmapDrawable(context.getResources(),bitmap));
        }

        @Event({ R.id.btn_submit_for_check, R.id.iv_choice_img, R.id.iv_continue_choice_img, R.id
                .tv_tongchen_protocol })
        private void onStep3Click(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.iv_choice_img:
                    // Opens photo picking with the resource maximum as the count; picks return
                    // through onCamera or onPhotoAlbum.
                    fragment.popPhotoChoiceWindow(photoMaxNum);
                    break;
                case R.id.iv_continue_choice_img:
                    // Reopens the editor with the current banner list so photos can be changed;
                    // the result comes back as request code 0x301 like a fresh pick.
                    ArrayList<PhotoEntity> photoEntities = fragment
                            .getArgment(KEY_BANNER, null);
                    intent = new Intent(context, PhotoEditActivity.class);
                    intent.putParcelableArrayListExtra("photo_edit", photoEntities);
                    intent.putExtra("photo_num", photoMaxNum);
                    fragment.startActivityForResult(intent, 0x301);
                    break;
                case R.id.tv_tongchen_protocol:
                    intent = new Intent(context, WebActivity.class);
                    // The agreement page is opened with plain startActivity because no result is
                    // needed.
                    intent.putExtra("web_url", AppConfig.userAgreementUrl);
                    intent.putExtra("title", R.string.huha_city_user_protocol);
                    context.startActivity(intent);
                    break;
                case R.id.btn_submit_for_check:
                    fragment.nextStep();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCamera(String path) {
            // A single camera shot is wrapped as a one-item PhotoEntity list marked DID_NOT_REDUCE
            // and sent to the editor with the same 0x301 request code.
            PhotoEntity photoEntity = new PhotoEntity(path, PhotoEntity.DID_NOT_REDUCE);
            ArrayList<PhotoEntity> photoEntities = new ArrayList<>();
            photoEntities.add(photoEntity);
            Intent intent = new Intent(context, PhotoEditActivity.class);
            intent.putParcelableArrayListExtra("photo_edit", photoEntities);
            intent.putExtra("photo_num", photoMaxNum);
            fragment.startActivityForResult(intent, 0x301);
        }

        @Override
        public void onPhotoAlbum(List<String> paths) {
            Intent intent;
            intent = new Intent(context, PhotoEditActivity.class);
            // An empty or null album result still opens the editor, only without a "photo_edit"
            // list.
            if (!CollectionUtils.isEmpty(paths)) {
                ArrayList<PhotoEntity> photoEntities = new ArrayList<>();
                for (String path : paths) {
                    PhotoEntity photoEntity = new PhotoEntity(path, PhotoEntity.DID_NOT_REDUCE);
                    photoEntities.add(photoEntity);
                }
                intent.putParcelableArrayListExtra("photo_edit", photoEntities);
            }
            intent.putExtra("photo_num", photoMaxNum);
            fragment.startActivityForResult(intent, 0x301);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                // The editor's result list replaces the saved banner and redraws the cover. Other
                // request codes go to the base class, while 0x301 returns true even when
                // cancelled.
                case 0x301: {
                    if (resultCode == Activity.RESULT_OK) {
                        ArrayList<PhotoEntity> photos = data
                                .getParcelableArrayListExtra("photo_edit_result");
                        fragment.saveArgment(KEY_BANNER, photos);
                        showBanner(photos);
                    }
                    break;
                }
                default:
                    return super.onActivityResult(requestCode, resultCode, data);
            }
            return true;
        }
    }

}
