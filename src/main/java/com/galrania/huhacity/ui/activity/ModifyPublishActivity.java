/*
 * Shows a form that edits an existing posting, or that sends it as a new one when KEY_IS_MODIFY is
 * false. init reads the intent extras, builds the tip text and calls requestRequireInfo; its
 * response fills the form through bindView and creates the category component that `callback` then
 * refers to. Photos, city, merchant area and extra phones are edited in other activities, and
 * their results come back through onActivityResult into tempPictures, cityId, the address tag or
 * otherPhoneStr. Submit runs checkArg, then sortPictures, then modifyInfo or publishNewInfo, which
 * read those same fields. Every request calls cancelRequest first and stores its handle in mPost.
 */
package com.galrania.huhacity.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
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
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.PublishModifyBenefitOrConvenienceDTO;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.PhotoEntity;
import com.galrania.huhacity.datas.entities.PickerEntity;
import com.galrania.huhacity.datas.entities_v3.ActivityTag;
import com.galrania.huhacity.datas.entities_v3.DynamicView;
import com.galrania.huhacity.datas.entities_v3.PublishPrice;
import com.galrania.huhacity.exceptions.ServerStatusException;
import com.galrania.huhacity.interfaces.ChooseDialogCallBack;
import com.galrania.huhacity.interfaces.PublishGeneratePageCallback;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.PhotoChoiceHelper;
import com.galrania.huhacity.tools.SFDatePickerDialog;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.ui.fragment.PublishGenerateCategoryFragment;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;
import com.galrania.huhacity.widgets.component.StaticCategoryBenefitComponent;
import com.galrania.huhacity.widgets.component.StaticCategoryConvenienceComponent;
import com.galrania.huhacity.widgets.flowlayout.AdapterFlowLayout;
import com.galrania.huhacity.widgets.flowlayout.ListTagAdapter;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * 修改或发布信息
 */
public class ModifyPublishActivity extends ToolBarActivity {
    
    
    /** 标识请求类型：发布或修改 */
    public static final String KEY_IS_MODIFY = "key_is_modify";
    /** 标识只修改文字 */
    public static final String KEY_IS_MODIFY_EXTRA = "key_is_modify_extra";
    /**
     * Id of the posting, sent as dayinfid. If the extra is present but empty, init finishes the
     * activity; if it is absent, infoId stays null.
     */
    public static final String KEY_INFO_ID = "key_info_id";
    /**
     * Request codes for startActivityForResult; they must stay distinct from each other and from
     * the album (3021) and camera (3023) codes of Type.PhotoOperateType used below.
     */
    private static final int REQUEST_CODE_LUNCH_CITY = 171;
    private static final int REQUEST_COVER_EDIT = 174;
    private static final int REQUEST_EDIT_TEL_NUM = 254;
    private static final int REQUEST_AREA = 255;
    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.layout_take_photo)
    View layoutTakePhoto;
    @Bind(R.id.iv_picture_more)
    ImageView ivPictureMore;
    @Bind(R.id.tv_picture_count)
    TextView tvPictureCount;
    @Bind(R.id.tv_display_tip)
    TextView tvDisplayTip;
    @Bind(R.id.et_publish_name)
    EditText etPublishName;
    @Bind(R.id.cb_merchant)
    CheckBox cbMerchant;
    @Bind(R.id.tv_contact_address)
    TextView tvMerchantAddress;
    @Bind(R.id.et_address_detail)
    EditText etAddressDetail;
    @Bind(R.id.et_mobile_phone)
    EditText etMobilePhone;
    @Bind(R.id.et_service_tel)
    EditText etServiceTel;
    @Bind(R.id.tv_other_phone)
    TextView tvOtherPhone;
    @Bind(R.id.generate_category_component)
    AutoLinearLayout component;
    @Bind(R.id.tv_city_display)
    TextView tvCityDisplay;
    @Bind(R.id.label_list)
    AdapterFlowLayout labelList;
    @Bind(R.id.tv_preview_date)
    TextView tvPreviewDate;
    @Bind(R.id.et_days)
    EditText etDays;
    @Bind(R.id.layout_days)
    View layoutDays;
    @Bind(R.id.layout_price)
    View layoutPrice;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_calculate_tip)
    TextView tvCalculateTip;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.layout_city_display)
    View layoutCityDisplay;
    /**
     * Extra phone numbers as newline-separated "key:value" lines. They are built from server data
     * by formatOtherPhoneStr or returned by EditPhoneActivity. formatOtherPhone shows them, and
     * submit encodes them into "otherphone".
     */
    String otherPhoneStr;
    private String infoId;
    /**
     * The category component added to `component`. It stays null until generateCustomView runs,
     * which is why isMerchant, modifyInfo, publishNewInfo and checkArg each test it first.
     */
    private PublishGeneratePageCallback callback;
    /**
     * Starts as the app's current city and is replaced only by a city picked in CityActivity that
     * exists in the local database. It is sent with the load, price and submit requests.
     */
    private String cityId;
    private PhotoChoiceHelper photoHelper = null;
    /**
     * File the camera writes to. onSaveInstanceState saves its path and init restores it, so the
     * photo is still found if the activity is recreated while the camera is open. It is cleared
     * once the photo is passed to PhotoEditActivity.
     */
    private File mCameraFile;
    private static final String CAMERA_FILE_ARG = "camera_file";
    
    private ActivityTagAdapter tagAdapter;
    
    /**
     * The last successful load response. modifyInfo reads isjoinmerchant from it.
     */
    private PublishModifyBenefitOrConvenienceDTO mDto;
    /**
     * New photos to upload, rebuilt by sortPictures on each submit. It is null when none of
     * tempPictures is new.
     */
    private ArrayList<PhotoEntity> pictures;
    /**
     * The current picture list shown to the user: first the server list from bindView, then
     * whatever PhotoEditActivity returns.
     */
    private ArrayList<PhotoEntity> tempPictures;
    /**
     * Uris of server pictures that are kept, each followed by a comma, rebuilt by sortPictures.
     */
    private StringBuilder picturePaths;
    /**
     * The picture list as loaded from the server. sortPictures compares against it to tell kept
     * pictures from new ones.
     */
    private ArrayList<PhotoEntity> unModifyPictures;
    
    /**
     * Category sent as "type" and used to choose endpoints, links and the component. It stays 0
     * when the publish_type extra is absent.
     */
    private int modifyType;
    /**
     * Defaults to true when the extra is missing. It chooses the title and whether submit calls
     * modifyInfo or publishNewInfo.
     */
    private boolean isModofy;
    /**
     * Together with isModofy, it hides the city, price and days sections in init.
     */
    private boolean isModofyExtra;
    
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_modify_publish;
    }
    
    /**
     * Builds a new PublishGenerateCategoryFragment carrying `args`. It does not use or depend on
     * any activity instance.
     */
    public static Fragment getInstance(Bundle args) {
        Fragment fragment = new PublishGenerateCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    
    @Override
    protected void init(Bundle savedInstanceState) {
        // Restores the pending camera file after recreation, so onActivityResult can still find
        // the captured photo.
        if (savedInstanceState != null && savedInstanceState.containsKey(CAMERA_FILE_ARG)) {
            mCameraFile = new File(savedInstanceState.getString(CAMERA_FILE_ARG));
        }
        if (getIntent() != null) {
            if (getIntent().hasExtra(KEY_INFO_ID)) {
                infoId = getIntent().getStringExtra(KEY_INFO_ID);
                // An infoId that was supplied but is empty closes the screen before any view setup
                // or request.
                if (StringUtils.isEmpty(infoId)) {
                    finish();
                    return;
                }
                
            }
            if (getIntent().hasExtra("publish_type")) {
                modifyType = getIntent().getIntExtra("publish_type", 1);
                
            }
            isModofy = getIntent().getBooleanExtra(KEY_IS_MODIFY, true);
            isModofyExtra = getIntent().getBooleanExtra(KEY_IS_MODIFY_EXTRA, false);
        }
        // Only the combination of both flags hides these three sections. Either flag alone leaves
        // them visible.
        if (isModofy && isModofyExtra) {
            layoutCityDisplay.setVisibility(View.GONE);
            layoutPrice.setVisibility(View.GONE);
            layoutDays.setVisibility(View.GONE);
        }
        cityId = HuhaApp.get(mContext).getCurrentCity().getCityid();
        
        if (isModofy) {
            setTitle(mContext.getString(R.string.publish_modify));
        } else {
            setTitle(mContext.getString(R.string.publish_modify_other_city));
        }
        
        
        // setText comes first so that the protocol link and icon appended below follow this tip
        // text.
        tvCalculateTip.setText(getString(R.string.publish_label_message36));
        
        String end = getString(R.string.publish_label_message40);
        SpannableString protocol = new SpannableString(end);
        // The span covers the whole protocol string, 0 to its length. updateDrawState sets its
        // colour and removes the link underline.
        protocol.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.rgb_323232));
                ds.setUnderlineText(false);
            }
            
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                
                // The target page depends on the category: the benefit type gets the benefit title
                // and dayInfFeeUrl, and every other type gets dayInfFeeAltUrl.
                if (modifyType == Type.PublishCategoryType.TYPE_BENEFIT) {
                    intent.putExtra("title", mContext.getString(R.string.publish_label_message42));
                    intent.putExtra("web_url", AppConfig.dayInfFeeUrl);
                } else {
                    intent.putExtra("web_url", AppConfig.dayInfFeeAltUrl);
                    intent.putExtra("title", mContext.getString(R.string.publish_label_message41));
                }
                mContext.startActivity(intent);
            }
        }, 0, end.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        
        // The two spaces are only there to hold the ImageSpan set below, which draws the
        // price-standard icon in their place.
        String placeholder = "  ";
        SpannableString content = new SpannableString(placeholder);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_publish_price_standard);
        Paint.FontMetrics fontMetrics = tvCalculateTip.getPaint().getFontMetrics();
        // The icon height follows the tip's font plus 2 px. For example, descent minus top of 27.3
        // rounds up to 28, giving 30, and an icon with intrinsic size 40x20 then scales to width
        // 40*30/20 = 60.
        int height = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
        int width = drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight();
        // setBounds uses this scaled offset to move the icon right by `offset` and up by `offset`
        // without changing its size.
        int offset = AutoLayoutHelper.getInstance().scale(10, true, true);
        //调用setBounds方法进行缩放
        drawable.setBounds(offset, 0 - offset, width + offset, height - offset);
        //创建ImageSpan
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        //用ImageSpan替换指定图片占位符
        content.setSpan(imageSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        tvCalculateTip.append(protocol);
        tvCalculateTip.append(content);
        
        // LinkMovementMethod is needed for the ClickableSpan inside tvCalculateTip to receive
        // taps.
        tvCalculateTip.setMovementMethod(LinkMovementMethod.getInstance());
        // The merchant checkbox is shown only for the benefit category.
        cbMerchant.setVisibility(modifyType == Type.PublishCategoryType.TYPE_BENEFIT ? View.VISIBLE : View.GONE);
        
        
        // The form is filled only when this request returns; until then the fields stay empty and
        // tagAdapter stays null.
        requestRequireInfo(cityId, modifyType);
    }
    
    @OnCheckedChanged(R.id.cb_merchant)
    public void isMerchant(boolean checked) {
        if (callback != null) {
            callback.onMerchantChange(checked);
        }
    }
    
    /**
     * 获取修改时显示的数据
     */
    private void requestRequireInfo(String cityId, final int publishType) {
        showProgressDialog();
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/getdayinftoupdate"));
        params.addBodyParameter("cityid", cityId);
        params.addBodyParameter("dayinfid", infoId);
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
        params.addBodyParameter("type", String.valueOf(publishType));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<PublishModifyBenefitOrConvenienceDTO>>() {
            @Override
            public void onSuccess(BaseType<PublishModifyBenefitOrConvenienceDTO> result) {
                handleRequireInfoResponse(result);
            }
            
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                ToastUtils.showToast(mContext, "无法连接到服务器，请检查您的网络是否正常！");
                finish();
            }
            
            @Override
            public void onCancelled(Callback.CancelledException e) {
            }
            
            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
            
            
            public void handleRequireInfoResponse(BaseType<PublishModifyBenefitOrConvenienceDTO> object) {
                // When the status is not OK or the object is null, nothing is shown and the
                // activity stays open with an empty form.
                if (object.isScOk()) {
                    mDto = object.getObject();
                    if (mDto != null) {
                        Object[] args;
                        String dayinf;
                        // Type 1 uses the benefit label and every other type the convenience
                        // label. The label fills the first two format slots, and the free count
                        // and mount count fill the last two.
                        if (publishType == 1) {
                            dayinf = getString(R.string.publish_label_message42);
                            args = new Object[]{dayinf, dayinf, mDto.getFreenum(), mDto.getMountnum()};
                            
                        } else {
                            dayinf = getString(R.string.publish_label_message41);
                            args = new Object[]{dayinf, dayinf, mDto.getFreenum(), mDto.getMountnum()};
                        }
                        tvDisplayTip.setText(getString(R.string.publish_display_and_rest_days, args));
                        
                        bindView(mDto);
                    }
                }
            }
            
        });
        
    }
    
    private void bindView(PublishModifyBenefitOrConvenienceDTO publishModify) {
        // When dayinf is null, every field-filling step is skipped, but the category component
        // below is still built from objs.
        List<ActivityTag> tags = publishModify.getTags();
        PublishModifyBenefitOrConvenienceDTO.ConvenienceOrBenefitEntity dayinf = publishModify.getDayinf();
        if (dayinf != null) {
            //分类
            tagAdapter = new ActivityTagAdapter(tags);
            // The tag whose id matches the posting's tag becomes the selection. When none matches,
            // selectedIndex keeps its default of 0, so the first tag appears selected.
            for (ActivityTag tag : tags) {
                if (tag != null && tag.getTagid().equals(dayinf.getTagid())) {
                    tagAdapter.setSelectedIndex(tags.indexOf(tag));
                    break;
                }
            }
            labelList.setAdapter(tagAdapter);
            
            //显示天数
            etDays.setText(String.valueOf(dayinf.getDays()));
            
            etAddressDetail.setText(dayinf.getAddress());
            // The phone fields come back encrypted and are decrypted for display. modifyInfo and
            // publishNewInfo encrypt them again on submit.
            etServiceTel.setText(AppHelper.decryptText(dayinf.getTelephone()));
            etMobilePhone.setText(AppHelper.decryptText(dayinf.getMobilephone()));
            etPublishName.setText(dayinf.getApplyuser());
            cbMerchant.setChecked(dayinf.getIsmerchant() == 1);
            //商家图片
            List<String> list = AppHelper.splitToList(dayinf.getPictures());
            // Each server picture becomes a PhotoEntity with flag 1. unModifyPictures refers to
            // the same list as tempPictures until an edit result replaces tempPictures.
            tempPictures = new ArrayList<>(list.size());
            for (String picture : list) {
                tempPictures.add(new PhotoEntity(picture, 1));
            }
            unModifyPictures = tempPictures;
            // Only the first picture is loaded into ivLogo. setDisplayBanner is not called here,
            // so the count text and layout visibility stay as the layout defines them until a
            // photo edit returns.
            BitmapHelper.bind(ivLogo, AppHelper.firstSegment(dayinf.getPictures()));
            
            
            tvMerchantAddress.setText(dayinf.getAreaname());
            // The area id is kept in the view's tag. Submit reads it back with
            // getTag().toString(), and the area picker receives it as "areaid".
            tvMerchantAddress.setTag(dayinf.getApplyuserareaid());
            // formatOtherPhoneStr returns null for empty input, and otherPhoneStr then keeps its
            // previous value.
            StringBuilder temp = formatOtherPhoneStr(dayinf.getOtherphone());
            if (temp != null) {
                otherPhoneStr = temp.toString();
            }
            formatOtherPhone();
            
            tvCityDisplay.setText(dayinf.getCityname());
            tvCityDisplay.setTag(dayinf.getAreaid());
            tvPreviewDate.setText(dayinf.getBegtime());
            //显示价格
            int days = dayinf.getDays();
            PublishPrice price = publishModify.getPrice();
            float total = 0f;
            if (days == 3) {
                //3天普惠期价
                total = 3f * price.getDay3price();
            } else if (days == 7) {
                //7天普惠期价
                total = 7f * price.getDay7price();
            } else {
                //普通价格
                total = days * price.getDayprice();
            }
            tvPrice.setText(String.valueOf(total));
        }
        
        List<DynamicView> objs = publishModify.getObjs();
        // With no objs, no component is created, so callback stays null and submit sends no "obj"
        // and skips the component check.
        if (!CollectionUtils.isEmpty(objs)) {
            generateCustomView(modifyType, objs);
        }
        
    }
    
    /**
     * 格式化参数字符串
     */
    private StringBuilder formatOtherPhoneStr(String content) {
        StringBuilder result;
        Map<String, String> other;
        if (StringUtils.isEmpty(content)) {
            result = null;
            
        } else {
            other = AppHelper.parseParamMap(content);
            result = new StringBuilder();
            if (other != null) {
                for (Map.Entry<String, String> entry : other.entrySet()) {
                    result.append(entry.getKey()).append(":").append(entry.getValue()).append("\n");
                }
            }
        }
        return result;
    }
    
    /**
     * 生成分类组件.
     *
     * @param type         -  标识分类.
     * @param dynamicViews - 组件的建议视图列表.
     */
    private void generateCustomView(int type, List<DynamicView> dynamicViews) {
        switch (type) {
            case Type.PublishCategoryType.TYPE_BENEFIT:
                callback = new StaticCategoryBenefitComponent(mContext, null);
                component.addView((View) callback);
                break;
            
            case Type.PublishCategoryType.TYPE_CONVENIENCE:
                callback = new StaticCategoryConvenienceComponent(mContext, null);
                component.addView((View) callback);
                break;
            
        }
        callback.setSuggestViewList(dynamicViews);
    }
    
    @OnClick({R.id.layout_city_display, R.id.layout_preview_date, R.id.tv_calculate, R.id.tv_protocol,
            R.id.layout_other_phone, R.id.layout_take_photo, R.id.iv_picture_more, R.id.layout_merchant_address})
    public void onClick(View view) {
        
        switch (view.getId()) {
            
            case R.id.layout_city_display:
                Intent cityIntent = new Intent(mContext, CityActivity.class);
                startActivityForResult(cityIntent, REQUEST_CODE_LUNCH_CITY);
                break;
            
            case R.id.layout_preview_date:
                Calendar c;
                Date shownDate;
                try {
                    // The current text is parsed with the pattern "yyyy.MM.dd". Text that does not
                    // match, such as an empty field, opens the picker at today.
                    shownDate = DateUtils2.parseDate(tvPreviewDate.getText().toString(), "yyyy.MM.dd");
                } catch (ParseException e) {
                    shownDate = new Date();
                }
                c = Calendar.getInstance();
                c.setTime(shownDate);
                SFDatePickerDialog datePickerDialog = new SFDatePickerDialog(mContext, new SFDatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so 1 is added before formatting with
                        // date_format.
                        String dateText = mContext.getString(R.string.date_format, year, monthOfYear + 1, dayOfMonth);
                        tvPreviewDate.setText(dateText);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setTitle(getString(R.string.publish_convenience_delivery_time));
                // The cancel button's empty listener just lets the dialog close without changing
                // the date.
                datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                datePickerDialog.show();
                break;
            
            case R.id.tv_calculate:
                //计算价格
                requestPriceInfo(etDays.getText().toString());
                break;
            
            case R.id.tv_protocol:
                //协议
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", mContext.getString(R.string.publish_label_message39));
                intent.putExtra("web_url", AppConfig.huhaAgreementUrl);
                mContext.startActivity(intent);
                break;
            
            case R.id.layout_other_phone:
                Intent phoneIntent = new Intent(mContext, EditPhoneActivity.class);
                // The existing numbers are passed only when there are some, so EditPhoneActivity
                // starts empty otherwise.
                if (!StringUtils.isEmpty(otherPhoneStr)) {
                    phoneIntent.putExtra("_data", otherPhoneStr);
                }
                startActivityForResult(phoneIntent, REQUEST_EDIT_TEL_NUM);
                break;
            
            case R.id.layout_take_photo:
                // The helper is created on first use and reused afterwards. Its two callbacks
                // start the camera or the album with the request codes that onActivityResult
                // expects.
                if (photoHelper == null) {
                    photoHelper = new PhotoChoiceHelper(this, new ChooseDialogCallBack() {
                        @Override
                        public void startCamera() {
                            File dir = new File(AppConfig.getTempPath(mContext));
                            if (!dir.exists()) {
                                // mkdir creates only the last directory level, so the parent of
                                // the temp path must already exist.
                                dir.mkdir();
                            }
                            mCameraFile = new File(dir, FileUtils.createFileName(".jpg"));
                            Intent intent = FileUtils.createCameraIntent(mCameraFile);
                            startActivityForResult(intent, Type.PhotoOperateType.CAMERA_WITH_DATA);
                        }
                        
                        @Override
                        public void startAlbum() {
                            Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
                            // Limits the album to 9 selections, the same limit that
                            // PhotoEditActivity is given.
                            intent.putExtra("choice_photo_album", 9);
                            startActivityForResult(intent, Type.PhotoOperateType.PHOTO_PICKED_WITH_DATA);
                        }
                    });
                }
                photoHelper.show(ivLogo);
                break;
            
            case R.id.iv_picture_more:
                Intent editIntent = new Intent(mContext, PhotoEditActivity.class);
                // The current list is passed for re-editing. It is null if the form has not been
                // loaded yet.
                editIntent.putParcelableArrayListExtra("photo_edit", tempPictures);
                editIntent.putExtra("photo_num", 9);
                startActivityForResult(editIntent, REQUEST_COVER_EDIT);
                break;
            
            case R.id.layout_merchant_address:
                Intent areaIntent = new Intent(mContext, CityPickerActivity.class);
                areaIntent.putExtra("areaid", (String) tvMerchantAddress.getTag());
                startActivityForResult(areaIntent, REQUEST_AREA);
                break;
        }
    }
    
    private void requestPriceInfo(String days) {
        // Parses the day count and asks the server for the price. Text that is not a number leaves
        // receiveDays at 0, so "abc", "0" and "-2" are all rejected with a toast and focus on the
        // days field, while "5" is sent.
        int receiveDays = 0;
        try {
            receiveDays = Integer.parseInt(days);
        } catch (Exception e) {
            Logger.d(e.toString(), new Object[0]);
        }
        if (receiveDays <= 0) {
            etDays.requestFocus();
            ToastUtils.showToast(mContext, mContext.getString(R.string.publish_error_message9));
            return;
        }
        showProgressDialog();
        cancelRequest();
        // Clearing the price first makes checkArg treat it as not yet calculated until the
        // response arrives. A failed request shows "0" instead.
        tvPrice.setText("");
        HttpHelper.MyRequestParams params;
        // The endpoint depends on the category: benefit uses dayprice and every other type uses
        // infprice.
        if (modifyType == Type.PublishCategoryType.TYPE_BENEFIT) {
            params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/dayprice"));
        } else {
            params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/infprice"));
        }
        params.addBodyParameter("cityid", cityId);
        // The raw text is sent, not the parsed number, so "05" goes out as "05".
        params.addBodyParameter("days", String.valueOf(days));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onSuccess(BaseType<String> result) {
                handlePriceResponse(result);
            }
            
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                ToastUtils.showToast(mContext, mContext.getString(R.string.publish_error_message10));
                tvPrice.setText("0");
            }
            
            @Override
            public void onCancelled(Callback.CancelledException e) {
            }
            
            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
            
            public void handlePriceResponse(BaseType<String> object) {
                String price = object.getObject();
                // The server's string is shown as it is, with no status check.
                tvPrice.setText(price);
            }
            
        });
    }
    
    /**
     * 是否同意发布协议.
     */
    @OnCheckedChanged(R.id.cb_protocol)
    public void onChecked(boolean checked) {
        // Submit is possible only while the protocol checkbox is checked.
        btnSubmit.setEnabled(checked);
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
        // Each request code here matches one launched in onClick, in the camera callback or in the
        // album callback. Codes that match no case go to the superclass.
        switch (requestCode) {
            case REQUEST_EDIT_TEL_NUM:
                if (resultCode == RESULT_OK) {
                    
                    otherPhoneStr = data.getStringExtra("_data");
                }
                // This runs even when editing is cancelled, which simply redisplays the unchanged
                // otherPhoneStr.
                formatOtherPhone();
                break;
            
            case REQUEST_CODE_LUNCH_CITY:
                //城市选择
                if (resultCode == RESULT_OK) {
                    String newCityId = data.getStringExtra("city_id");
                    CityEntity city = null;
                    try {
                        // The chosen id is looked up in the local database. A DbException is
                        // logged and leaves city null, so the displayed city and cityId stay
                        // unchanged.
                        city = CityEntity.query(DBHelper.getInstance(), newCityId);
                    } catch (DbException e) {
                        Logger.d(e.getMessage(), new Object[0]);
                    }
                    // The city is applied only if it exists in the local database.
                    if (city != null) {
                        tvCityDisplay.setText(city.getCityname());
                        cityId = newCityId;
                    }
                }
                break;
            
            case Type.PhotoOperateType.CAMERA_WITH_DATA:
                //照相
                if (resultCode == RESULT_OK) {
                    // The captured photo is accepted only if the file exists. It is wrapped as a
                    // single-item list and sent to PhotoEditActivity, whose result returns as
                    // REQUEST_COVER_EDIT.
                    if (mCameraFile != null && mCameraFile.exists()) {
                        ArrayList<PhotoEntity> task = new ArrayList<>();
                        task.add(new PhotoEntity(mCameraFile.getAbsolutePath(), PhotoEntity.DID_NOT_REDUCE));
                        
                        Intent editIntent = new Intent(mContext, PhotoEditActivity.class);
                        editIntent.putParcelableArrayListExtra("photo_edit", task);
                        editIntent.putExtra("photo_num", 9);
                        startActivityForResult(editIntent, REQUEST_COVER_EDIT);
                        // Clearing the file after the hand-off keeps a later save or restore from
                        // pointing at an old capture.
                        mCameraFile = null;
                    }
                }
                break;
            
            case REQUEST_AREA:
                if (resultCode == RESULT_OK) {
                    PickerEntity area = data.getParcelableExtra("entity_picker");
                    if (area != null) {
                        tvMerchantAddress.setText(area.getPickername());
                        tvMerchantAddress.setTag(area.getPickerid());
                    }
                }
                break;
            
            case Type.PhotoOperateType.PHOTO_PICKED_WITH_DATA:
                //相册
                if (resultCode == RESULT_OK) {
                    // Each selected path is wrapped as an unreduced PhotoEntity and sent through
                    // the same edit step as camera photos. An empty selection launches nothing.
                    ArrayList<String> task = data.getStringArrayListExtra("choice_photo_album_result");
                    if (!CollectionUtils.isEmpty(task)) {
                        Intent editIntent = new Intent(mContext, PhotoEditActivity.class);
                        if (!CollectionUtils.isEmpty(task)) {
                            ArrayList<PhotoEntity> tasks = new ArrayList<>();
                            for (String temptask : task) {
                                tasks.add(new PhotoEntity(temptask, PhotoEntity.DID_NOT_REDUCE));
                            }
                            editIntent.putParcelableArrayListExtra("photo_edit", tasks);
                        }
                        editIntent.putExtra("photo_num", 9);
                        startActivityForResult(editIntent, REQUEST_COVER_EDIT);
                    }
                    return;
                }
                break;
            
            case REQUEST_COVER_EDIT:
                if (resultCode == RESULT_OK) {
                    // The edited list replaces tempPictures only on RESULT_OK. A cancelled edit
                    // keeps the previous pictures and display.
                    tempPictures = data.getParcelableArrayListExtra("photo_edit_result");
                    setDisplayBanner(tempPictures);
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
            
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    private void formatOtherPhone() {
        //格式化号码字符串，显示
        if (!StringUtils.isEmpty(otherPhoneStr)) {
            StringBuilder sb = new StringBuilder();
            String[] numList = otherPhoneStr.split("\n");
            for (String num : numList) {
                sb.append(num.split(":")[1]).append("/");
            }
            sb.deleteCharAt(sb.lastIndexOf("/"));
            tvOtherPhone.setText(sb.toString());
        }
    }
    
    private void setDisplayBanner(ArrayList<PhotoEntity> list) {
        // An empty or null list restores the take-photo prompt and hides the preview, the count
        // and the more-pictures button. Otherwise the first picture and the count are shown.
        if (CollectionUtils.isEmpty(list)) {
            tvPictureCount.setVisibility(View.GONE);
            layoutTakePhoto.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.GONE);
            ivPictureMore.setVisibility(View.GONE);
            ivLogo.setImageDrawable(null);
        } else {
            tvPictureCount.setVisibility(View.VISIBLE);
            layoutTakePhoto.setVisibility(View.GONE);
            ivLogo.setVisibility(View.VISIBLE);
            ivPictureMore.setVisibility(View.VISIBLE);
            tvPictureCount.setText(getString(R.string.publish_submit_count_picture, list.size()));
            BitmapHelper.bind(ivLogo, list.get(0).getUri());
            
        }
    }
    
    private void sortPictures() {
        // 每次提交重新计算，避免重复提交时累积
        picturePaths = null;
        pictures = null;
        // Without loaded data, the comparison list is empty, so every current picture counts as
        // new.
        List<PhotoEntity> original = unModifyPictures != null ? unModifyPictures : new ArrayList<PhotoEntity>();
        // Both results stay null unless tempPictures is non-empty.
        if (!CollectionUtils.isEmpty(tempPictures)) {
            
            for (PhotoEntity photo : tempPictures) {
                boolean flag = false;
                for (PhotoEntity ph : original) {
                    if (ph.getUri().equals(photo.getUri())) {
                        flag = true;
                        if (picturePaths == null) {
                            picturePaths = new StringBuilder();
                        }
                        picturePaths.append(ph.getUri()).append(",");
                        break;
                    }
                }
                if (!flag) {
                    if (pictures == null) {
                        pictures = new ArrayList<>();
                    }
                    pictures.add(photo);
                }
            }
        }
    }
    
    /**
     * 发出修改/发布请求.
     */
    @OnClick(R.id.btn_submit)
    public void setBtnSubmitInfo() {
        if (checkArg()) {
            showProgressDialog();
            cancelRequest();
            sortPictures();
            if (isModofy) {
                modifyInfo();
                
            } else {
                publishNewInfo();
            }
        }
    }
    
    private void modifyInfo() {
        // Builds the update request from the form's current state. The merchant area id comes from
        // the tag set by bindView or by the area picker result.
        final HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/updatedayinf"));
        params.addBodyParameter("dayinfid", infoId);
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
        params.addBodyParameter("cityid", cityId);
        params.addBodyParameter("type", String.valueOf(modifyType));
        params.addBodyParameter("applyuser", etPublishName.getText().toString().trim());
        params.addBodyParameter("applyuserareaid", tvMerchantAddress.getTag().toString().trim());
        params.addBodyParameter("areaname", tvMerchantAddress.getText().toString());
        params.addBodyParameter("address", etAddressDetail.getText().toString());
        // The phones are encrypted with encryptText, the counterpart of the decryptText used when
        // the form was filled.
        params.addBodyParameter("mobilephone", AppHelper.encryptText(etMobilePhone.getText().toString().trim()));
        params.addBodyParameter("telephone", AppHelper.encryptText(etServiceTel.getText().toString().trim()));
        if (!StringUtils.isEmpty(otherPhoneStr)) {
            String encrypt = AppHelper.encodeParams(otherPhoneStr);
            params.addBodyParameter("otherphone", encrypt);
        }
        params.addBodyParameter("begtime", tvPreviewDate.getText().toString().trim());
        // The tag the user selected, or the matched or first tag set by bindView. The parameter is
        // omitted only when getSelectedTag returns null.
        ActivityTag tag = tagAdapter.getSelectedTag();
        if (tag != null) {
            params.addBodyParameter("tagid", tag.getTagid());
        }
        params.addBodyParameter("days", etDays.getText().toString());
        params.addBodyParameter("ismerchant", cbMerchant.isChecked() ? "1" : "0");
        
        // isjoinmerchant is sent back as the server supplied it. Only the update request carries
        // it.
        if (mDto != null && mDto.getDayinf() != null) {
            params.addBodyParameter("isjoinmerchant", String.valueOf(mDto.getDayinf().getIsjoinmerchant()));
        }
        if (callback != null) {
            params.addBodyParameter("obj", callback.getRequireValue());
        }
        // picturespath lists the kept server pictures, and addPhotos below attaches the new ones
        // from `pictures`.
        if (picturePaths != null) {
            params.addBodyParameter("picturespath", picturePaths.toString());
        }
        
        TaskHelper.run(new Runnable() {
            @Override
            public void run() {
                AppHelper.addPhotos(pictures, params);
                mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
                    
                    @Override
                    public void onSuccess(BaseType<String> result) {
                        
                        handleModifyResponse(result);
                    }
                    
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The toast is chosen by exception type, checked in this order. Any other
                        // exception gets the generic failure message.
                        if (ex instanceof ServerStatusException) {
                            ToastUtils.showToast(mContext, "服务器发生未知错误，请稍后再试！");
                            
                        } else if (ex instanceof SocketTimeoutException) {
                            ToastUtils.showToast(mContext, "连接服务器超时，请检查您的网络！");
                        } else if (ex instanceof ConnectException) {
                            ToastUtils.showToast(mContext, "无法连接到服务器，请检查您的网络是否正常！");
                        } else {
                            ToastUtils.showToast(mContext, "发布信息失败了，请稍后再试！");
                        }
                    }
                    
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }
                    
                    @Override
                    public void onFinished() {
                        dismissProgressDialog();
                    }
                    
                    public void handleModifyResponse(BaseType<String> object) {
                        // Any successful response closes the screen, without checking its status.
                        finish();
                    }
                    
                });
            }
        });
        
    }
    
    
    private void publishNewInfo() {
        // Same form fields as modifyInfo, sent to senddayandinf, without dayinfid and
        // isjoinmerchant.
        final HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/senddayandinf"));
        
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
        params.addBodyParameter("cityid", cityId);
        params.addBodyParameter("type", String.valueOf(modifyType));
        params.addBodyParameter("applyuser", etPublishName.getText().toString().trim());
        params.addBodyParameter("applyuserareaid", tvMerchantAddress.getTag().toString().trim());
        params.addBodyParameter("areaname", tvMerchantAddress.getText().toString());
        params.addBodyParameter("address", etAddressDetail.getText().toString());
        params.addBodyParameter("mobilephone", AppHelper.encryptText(etMobilePhone.getText().toString().trim()));
        params.addBodyParameter("telephone", AppHelper.encryptText(etServiceTel.getText().toString().trim()));
        if (!StringUtils.isEmpty(otherPhoneStr)) {
            String encrypt = AppHelper.encodeParams(otherPhoneStr);
            params.addBodyParameter("otherphone", encrypt);
        }
        params.addBodyParameter("begtime", tvPreviewDate.getText().toString().trim());
        ActivityTag tag = tagAdapter.getSelectedTag();
        if (tag != null) {
            params.addBodyParameter("tagid", tag.getTagid());
        }
        params.addBodyParameter("days", etDays.getText().toString());
        params.addBodyParameter("ismerchant", cbMerchant.isChecked() ? "1" : "0");
        
        if (callback != null) {
            params.addBodyParameter("obj", callback.getRequireValue());
        }
        if (picturePaths != null) {
            params.addBodyParameter("picturespath", picturePaths.toString());
        }
        TaskHelper.run(new Runnable() {
            @Override
            public void run() {
                AppHelper.addPhotos(pictures, params);
                mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
                    
                    @Override
                    public void onSuccess(BaseType<String> result) {
                        
                        handlePublishResponse(result);
                    }
                    
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (ex instanceof ServerStatusException) {
                            ToastUtils.showToast(mContext, "服务器发生未知错误，请稍后再试！");
                            
                        } else if (ex instanceof SocketTimeoutException) {
                            ToastUtils.showToast(mContext, "连接服务器超时，请检查您的网络！");
                        } else if (ex instanceof ConnectException) {
                            ToastUtils.showToast(mContext, "无法连接到服务器，请检查您的网络是否正常！");
                        } else {
                            ToastUtils.showToast(mContext, "发布信息失败了，请稍后再试！");
                        }
                    }
                    
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }
                    
                    @Override
                    public void onFinished() {
                        dismissProgressDialog();
                    }
                    
                    public void handlePublishResponse(BaseType<String> object) {
                        // publishNewInfo is called only when isModofy is false, so this branch
                        // always opens payment. The returned object is the payment id, and the
                        // category is passed as the payment type.
                        if (!isModofy) {
                            Intent intent = new Intent(mContext, PayForActivity.class);
                            intent.putExtra("pay_id", object.getObject());
                            intent.putExtra("pay_type", modifyType);
                            startActivity(intent);
                        }
                        finish();
                    }
                    
                });
            }
        });
    }
    
    /**
     * 校验请求参数.
     */
    private boolean checkArg() {
        // Checks run in this order: name, merchant area, address, mobile, days, price, then the
        // category component. The first failure shows its toast and returns false. The service
        // telephone is not checked.
        boolean flag = false;
        if (StringUtils.isEmpty(etPublishName.getText().toString())) {
            ToastUtils.showToast(mContext, mContext.getString(R.string.publish_error_message12));
            return flag;
            
        }
        if (StringUtils.isEmpty(tvMerchantAddress.getText().toString())) {
            ToastUtils.showToast(mContext, mContext.getString(R.string.publish_error_message13));
            return flag;
        }
        if (StringUtils.isEmpty(etAddressDetail.getText().toString())) {
            
            ToastUtils.showToast(mContext, mContext.getString(R.string.publish_error_message14));
            return flag;
        }
        
        if (StringUtils.isEmpty(etMobilePhone.getText().toString())) {
            ToastUtils.showToast(mContext, mContext.getString(R.string.publish_error_message15));
            return flag;
        }
        if (StringUtils.isEmpty(etDays.getText().toString())) {
            ToastUtils.showToast(mContext, getString(R.string.publish_error_message16));
            return flag;
        }
        //价格未计算时先请求价格
        if (StringUtils.isEmpty(tvPrice.getText().toString())) {
            // A missing price starts the price request and blocks this submit, so the user has to
            // submit again after the price is shown.
            requestPriceInfo(etDays.getText().toString());
            return flag;
        }
        
        if (callback != null && !callback.checkArg()) {
            return flag;
        }
        flag = true;
        return flag;
    }
    
    /**
     * Single-choice adapter for the category tags. selectedIndex starts at 0, so the first tag is
     * checked until bindView or a tap changes it.
     */
    class ActivityTagAdapter extends ListTagAdapter<ActivityTag> {
        int selectedIndex = 0;
        
        ActivityTagAdapter(List<ActivityTag> data) {
            super(data);
        }
        
        @Override
        public View getView(ViewGroup parent, final int position, ActivityTag item) {
            CheckedTextView textView = new CheckedTextView(mContext);
            // The padding, scaled from 10 by AutoLayoutHelper, also serves as the right and bottom
            // margin between tags.
            int padding = AutoLayoutHelper.getInstance().scale(10, true, true);
            int verticalPadding = 0;
            textView.setPadding(padding, verticalPadding, padding, verticalPadding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    AutoLayoutHelper.getInstance().scale(22, true, true));
            textView.setTextColor(getResources().getColorStateList(R.color.selector_color_merchant_category));
            textView.setBackgroundResource(R.drawable.selector_category_child_bg);
            textView.setText(item.getTagname());
            textView.setChecked(position == selectedIndex);
            // The value -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(-2, -2);
            lp.rightMargin = padding;
            lp.bottomMargin = padding;
            textView.setLayoutParams(lp);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recording the tapped position and then calling notifyDataChanged rebuilds
                    // the views, so only the tapped tag is shown as checked.
                    ActivityTagAdapter.this.selectedIndex = position;
                    notifyDataChanged();
                }
            });
            return textView;
        }
        
        void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }
        
        ActivityTag getSelectedTag() {
            // A negative index gives null, and any other index is passed straight to getItem.
            return selectedIndex < 0 ? null : (ActivityTag) getItem(selectedIndex);
        }
    }
    
    
}
