/*
 * Drives a publish form for one city and one category. init reads the city id and category entity
 * from the arguments, builds the price-standard link after the calculate tip, and requests the
 * category's requirements; the reply fills the display tip, the tag row and a category-specific
 * component that also serves as the PublishGeneratePageCallback. User actions come back through
 * onClick and onActivityResult: camera or album picks pass through PhotoEditActivity and return as
 * the picture list, the address and other-phone screens fill their fields, and the calculate
 * button fetches a price. Submit validates with checkArg, collects the fields and the component's
 * value, adds the pictures on a background task and posts everything. On success it opens
 * PayForActivity and finishes the publish activities; every request goes through mPost after
 * cancelRequest.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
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
import com.galrania.common.Type.PhotoOperateType;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.DateUtils2;
import com.galrania.framework.utils.FileUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.PublishGenerateCategoryDTO;
import com.galrania.huhacity.datas.entities.PhotoEntity;
import com.galrania.huhacity.datas.entities.PickerEntity;
import com.galrania.huhacity.datas.entities_v3.ActivityTag;
import com.galrania.huhacity.datas.entities_v3.DynamicView;
import com.galrania.huhacity.datas.entities_v3.PublishCategoryEntity;
import com.galrania.huhacity.datas.entities_v3.PublishPrice;
import com.galrania.huhacity.exceptions.ServerStatusException;
import com.galrania.huhacity.interfaces.ChooseDialogCallBack;
import com.galrania.huhacity.interfaces.PublishGeneratePageCallback;
import com.galrania.huhacity.tools.ActivityStackManager;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.PhotoChoiceHelper;
import com.galrania.huhacity.tools.SFDatePickerDialog;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.ui.activity.CityPickerActivity;
import com.galrania.huhacity.ui.activity.EditPhoneActivity;
import com.galrania.huhacity.ui.activity.PayForActivity;
import com.galrania.huhacity.ui.activity.PhotoAlbumActivity;
import com.galrania.huhacity.ui.activity.PhotoEditActivity;
import com.galrania.huhacity.ui.activity.PublishActivityV3;
import com.galrania.huhacity.ui.activity.WebActivity;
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

import org.xutils.common.Callback;

/**
 * Uses mContext, mPost, the progress-dialog helpers and cancelRequest inherited from BaseFragment.
 * The layout from getLayoutRes must contain every id bound below.
 */
public class PublishGenerateCategoryFragment extends BaseFragment {
  /**
   * Argument keys read in init. KEY_CITY_ID holds the city id string sent with every request, and
   * KEY_CATEGORY_TYPE holds a parcelable PublishCategoryEntity.
   */
  public static final String KEY_CITY_ID = "key_city_id";
  public static final String KEY_CATEGORY_TYPE = "key_category_type";
  /**
   * Request codes must stay distinct from each other and from the photo codes 3021 (album) and 3023
   * (camera), because onActivityResult tells the results apart by code alone. Support-library
   * fragments also only accept codes that fit in 16 bits.
   */
  private static final int REQUEST_EDIT_TEL_NUM = 0xFE;
  private static final int REQUEST_AREA = 0xFF;
  private static final int REQUEST_COVER_EDIT = 0xAE;

  /**
   * Callers pass a Bundle keyed by KEY_CITY_ID and KEY_CATEGORY_TYPE. Because the values go in
   * through setArguments, they come back when the system recreates the fragment.
   */
  public static Fragment getInstance(final Bundle args) {
    final Fragment fragment = new PublishGenerateCategoryFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public int getLayoutRes() {
    return R.layout.frag_publish_generate_category;
  }

  /**
   * The picture area switches between layoutTakePhoto when nothing is picked and ivLogo,
   * ivPictureMore and tvPictureCount once there is at least one picture; setDisplayBanner makes
   * the switch.
   */
  @Bind(R.id.iv_logo) ImageView ivLogo;
  @Bind(R.id.layout_take_photo) View layoutTakePhoto;
  @Bind(R.id.iv_picture_more) ImageView ivPictureMore;
  @Bind(R.id.tv_picture_count) TextView tvPictureCount;

  @Bind(R.id.tv_display_tip) TextView tvDisplayTip;
  @Bind(R.id.et_publish_name) EditText etPublishName;
  /**
   * Hidden for category type 2. Its state is sent as ismerchant and forwarded to the component
   * through isMerchant.
   */
  @Bind(R.id.cb_merchant) CheckBox cbMerchant;
  /**
   * Shows the picked area name. Its tag holds the picker id that submit sends as applyuserareaid.
   */
  @Bind(R.id.tv_contact_address) TextView tvMerchantAddress;
  @Bind(R.id.et_address_detail) EditText etAddressDetail;
  @Bind(R.id.et_mobile_phone) EditText etMobilePhone;
  @Bind(R.id.et_service_tel) EditText etServiceTel;
  @Bind(R.id.tv_other_phone) TextView tvOtherPhone;

  /**
   * Container that receives the category component once the requirement reply arrives.
   */
  @Bind(R.id.generate_category_component) AutoLinearLayout component;

  @Bind(R.id.label_list) AdapterFlowLayout labelList;

  /**
   * Holds the start date as text. It is read back with the pattern yyyy.MM.dd to seed the picker
   * and sent as begtime.
   */
  @Bind(R.id.tv_preview_date) TextView tvPreviewDate;
  @Bind(R.id.et_days) EditText etDays;
  /**
   * Empty until a price reply arrives. checkArg treats empty as not yet priced and asks for a
   * price again.
   */
  @Bind(R.id.tv_price) TextView tvPrice;
  @Bind(R.id.tv_calculate_tip) TextView tvCalculateTip;
  @Bind(R.id.btn_submit) Button btnSubmit;

  private String cityId;
  /**
   * Category chosen before this screen. Category type 2 selects the convenience layout and links,
   * and any other value selects the benefit ones. The field is null when the argument is absent,
   * and then init skips the requirement request.
   */
  private PublishCategoryEntity entity;
  /**
   * Pictures returned by PhotoEditActivity, null until the first edit result. The list is handed
   * back to the editor when the more icon is tapped.
   */
  private ArrayList<PhotoEntity> pictures;
  private List<DynamicView> dynamicViews;
  /**
   * Category component created in generateCustomView. It is null until the requirement reply
   * arrives, so each use checks it first.
   */
  private PublishGeneratePageCallback callback;

  private PublishPrice publishPrice;
  private List<ActivityTag> tagList;
  private TagAdapter tagAdapter;
  /**
   * Target file for the camera intent. onSaveInstanceState keeps its path because the camera app
   * writes to it while this fragment may be destroyed and recreated.
   */
  private File mCameraFile;
  private static final String CAMERA_FILE_ARG = "camera_file";
  /**
   * Created on the first tap of the photo area and reused after that.
   */
  private PhotoChoiceHelper photoHelper = null;

  @Override protected void init(final View contentView, final Bundle savedInstanceState) {
    // The pending camera file is restored first, so a camera result that arrives after recreation
    // still finds its file.
    if (savedInstanceState != null && savedInstanceState.containsKey(CAMERA_FILE_ARG)) {
      mCameraFile = new File(savedInstanceState.getString(CAMERA_FILE_ARG));
    }
    if (getArguments() != null) {
      if (getArguments().containsKey(KEY_CITY_ID)) {
        cityId = getArguments().getString(KEY_CITY_ID);
        // An empty city id finishes the host activity, and the return skips all setup below. If
        // the key is absent, cityId simply stays null and this check does not run.
        if (StringUtils.isEmpty(cityId)) {
          ToastUtils.show(mContext, "无法创建发布页，请确认选择城市后重试~");
          getActivity().finish();
          return;
        }
      }
      if (getArguments().containsKey(KEY_CATEGORY_TYPE)) {
        entity = getArguments().getParcelable(KEY_CATEGORY_TYPE);
      }
    }
    getActivity().setTitle(mContext.getString(R.string.publish_information));

    // The tip text set here is followed by a clickable link and an icon span, both appended below.
    tvCalculateTip.setText(getString(R.string.publish_label_message36));
    final String temp = getString(R.string.publish_label_message40);
    final SpannableString standard = new SpannableString(temp);
    standard.setSpan(new ClickableSpan() {
      @Override public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(getResources().getColor(R.color.rgb_323232));
        ds.setUnderlineText(false);
      }

      @Override public void onClick(View widget) {
        Intent intent = new Intent(mContext, WebActivity.class);
        // Type 2, or no entity, opens the alternate fee page; any other type opens the daily fee
        // page, each with its own title.
        if (entity != null && entity.getCategorytype() != 2) {
          intent.putExtra("title", mContext.getString(R.string.publish_label_message42));
          intent.putExtra("web_url", AppConfig.dayInfFeeUrl);
        } else {
          intent.putExtra("web_url", AppConfig.dayInfFeeAltUrl);
          intent.putExtra("title", mContext.getString(R.string.publish_label_message41));
        }
        mContext.startActivity(intent);
      }
    }, 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    final SpannableString space = new SpannableString("  ");
    final Drawable drawable = getResources().getDrawable(R.drawable.ic_publish_price_standard);
    // scale the icon to the text line height, keeping its aspect ratio
    final Paint.FontMetrics fontMetrics = tvCalculateTip.getPaint().getFontMetrics();
    // Worked example: descent 5 and top -20 give 25 + 2 = 27 px tall, and a 40x20 drawable then
    // gets 27 * 40 / 20 = 54 px wide.
    final int iconHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
    int iconWidth = iconHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
    final int outDp = AutoLayoutHelper.getInstance().scale(10, true, true);
    // The bounds keep the computed size but are moved right and up by outDp, which is 10 scaled.
    // This nudges the icon off the baseline and away from the link text.
    drawable.setBounds(0 + outDp, 0 - outDp, iconWidth + outDp, iconHeight - outDp);
    space.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), 0, space.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvCalculateTip.append(standard);
    tvCalculateTip.append(space);
    // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the link text
    // would not respond.
    tvCalculateTip.setMovementMethod(LinkMovementMethod.getInstance());

    if (entity != null) {
      cbMerchant.setVisibility(
          entity.getCategorytype() != 2 ? View.VISIBLE
              : View.GONE);
    }

    // Without an entity there is no category type to request, so the form gets no tags and no
    // component.
    if (entity != null) requestRequireInfo(cityId, entity.getCategorytype());
  }

  /**
   * Forwarded only once the component exists. Toggles made earlier are not replayed to it.
   */
  @OnCheckedChanged(R.id.cb_merchant) public void isMerchant(final boolean isChecked) {
    if (callback != null) {
      callback.onMerchantChange(isChecked);
    }
  }

  /**
   * Cancels any running request first, because mPost tracks only one. onFinished closes the
   * progress dialog whatever the outcome, while errors and cancellations show nothing else.
   */
  private void requestRequireInfo(final String cityId, final int categoryType) {
    showProgressDialog();
    cancelRequest();
    final HttpHelper.MyRequestParams params =
        new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/senddata"));
    params.addBodyParameter("cityid", cityId);
    params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
    params.addBodyParameter("type", String.valueOf(categoryType));
    mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<PublishGenerateCategoryDTO>>() {
      @Override public void onSuccess(final BaseType<PublishGenerateCategoryDTO> baseType) {
        handleResult(baseType);
      }

      @Override public void onError(final Throwable ex, final boolean isOnCallback) {
      }

      @Override public void onCancelled(final CancelledException cex) {
      }

      @Override public void onFinished() {
        dismissProgressDialog();
      }

      private void handleResult(final BaseType<PublishGenerateCategoryDTO> baseType) {
        // The form is filled only when the status is OK and the body is present. Otherwise the
        // screen stays without tags and component.
        if (baseType.isScOk()) {
          final PublishGenerateCategoryDTO baseObject = baseType.getObject();
          if (baseObject != null) {

            String title;
            if (categoryType != 2) {
              title = getString(R.string.publish_label_message42);
            } else {
              title = getString(R.string.publish_label_message41);
            }
            // title is passed twice because the format string uses it in two places, followed by
            // getFreenum and getMountnum from the reply.
            tvDisplayTip.setText(
                getString(R.string.publish_display_and_rest_days, title, title, baseObject.getFreenum(),
                    baseObject.getMountnum()));

            publishPrice = baseObject.getPrice();

            tagList = baseObject.getTags();

            bindView(baseObject);
          }
        }
      }
    });
  }

  /**
   * entity is non-null here because requestRequireInfo is only called when it is.
   */
  private void bindView(PublishGenerateCategoryDTO publishDTO) {
    labelList.setAdapter(tagAdapter = new TagAdapter(publishDTO.getTags()));

    dynamicViews = publishDTO.getObjs();

    generateCustomView(entity.getCategorytype(), dynamicViews);
  }

  /**
   * Type 2 builds the convenience component and anything else the benefit one. The same object is
   * added as a View and kept as the callback, so it must be both.
   */
  private void generateCustomView(int categoryType, List<DynamicView> dynamicViews) {
    switch (categoryType) {
      case 2:
        callback = new StaticCategoryConvenienceComponent(mContext, null);
        component.addView((View) callback);
        break;
      default:
        callback = new StaticCategoryBenefitComponent(mContext, null);
        component.addView((View) callback);
        break;
    }
    // The suggestion list from the reply is handed over after the component is in the container.
    callback.setSuggestViewList(dynamicViews);
  }

  @OnClick({
      R.id.tv_calculate, R.id.tv_protocol, R.id.layout_other_phone, R.id.layout_merchant_address,
      R.id.layout_take_photo, R.id.iv_picture_more, R.id.layout_preview_date
  }) public void onClick(final View v) {
    switch (v.getId()) {
      case R.id.tv_calculate:
        // The etDays text is validated in requestPriceInfo, not here.
        requestPriceInfo(etDays.getText().toString());
        break;
      case R.id.tv_protocol: {
        final Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("title", mContext.getString(R.string.publish_label_message39));
        intent.putExtra("web_url", AppConfig.huhaAgreementUrl);
        mContext.startActivity(intent);
      }
      break;
      case R.id.layout_other_phone: {
        final Intent editPhone = new Intent(mContext, EditPhoneActivity.class);
        // The current other-phone text is passed so the editor opens with it. The edited value
        // comes back in onActivityResult under REQUEST_EDIT_TEL_NUM.
        if (!StringUtils.isEmpty(otherPhoneStr)) {
          editPhone.putExtra("_data", otherPhoneStr);
        }
        startActivityForResult(editPhone, REQUEST_EDIT_TEL_NUM);
      }
      break;
      case R.id.layout_take_photo:
        if (photoHelper == null) {
          photoHelper = new PhotoChoiceHelper(getActivity(), new ChooseDialogCallBack() {
            @Override
            public void startCamera() {
              // The photo goes to a new file in the temp directory. Its path is kept in
              // mCameraFile because the camera result carries no data.
              File dir = new File(AppConfig.getTempPath(getContext()));
              if (!dir.exists()) dir.mkdir();
              mCameraFile = new File(dir, FileUtils.generateFileName(".jpg"));
              Intent intent = FileUtils.cameraIntent(mCameraFile);
              startActivityForResult(intent, PhotoOperateType.CAMERA_WITH_DATA);
            }

            @Override
            public void startAlbum() {
              final Intent intent =
                  new Intent(mContext, PhotoAlbumActivity.class);
              // Every path into PhotoEditActivity in this class also passes 9, as photo_num.
              intent.putExtra("choice_photo_album", 9);
              startActivityForResult(intent, PhotoOperateType.PHOTO_PICKED_WITH_DATA);
            }
          });
        }
        // getView() anchors the chooser to the fragment's root view.
        photoHelper.show(getView());
        break;
      case R.id.iv_picture_more: {
        final Intent intent = new Intent(mContext, PhotoEditActivity.class);
        // Reopens the editor on the current pictures; its result replaces the list in
        // onActivityResult.
        intent.putParcelableArrayListExtra("photo_edit", pictures);
        intent.putExtra("photo_num", 9);
        startActivityForResult(intent, REQUEST_COVER_EDIT);
      }
      break;
      case R.id.layout_merchant_address:
        startActivityForResult(new Intent(mContext, CityPickerActivity.class), REQUEST_AREA);
        break;
      case R.id.layout_preview_date: {
        Date date;
        try {
          // Empty or differently formatted text fails to parse and falls back to today, so the
          // picker always opens on a real date.
          date = DateUtils2.parse(tvPreviewDate.getText().toString(), "yyyy.MM.dd");
        } catch (ParseException e) {
          date = new Date();
        }

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        SFDatePickerDialog dialog =
            new SFDatePickerDialog(mContext, new SFDatePickerDialog.OnDateSetListener() {

              // The picker's month is 0-based, hence month + 1 for display: a picker month of 0 is
              // shown as 1.
              @Override public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                final String format =
                    mContext.getString(R.string.date_format, year, month + 1, dayOfMonth);
                tvPreviewDate.setText(format);
              }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(getString(R.string.publish_convenience_delivery_time));
        // The negative button only closes the dialog.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
            new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
              }
            });
        dialog.show();
      }
      break;
    }
  }

  private void requestPriceInfo(final String days) {
    // Empty, non-numeric, zero and negative input all end with value <= 0. For example abc leaves
    // value at 0 and -3 gives -3; both refocus etDays, show an error and send nothing.
    int value = 0;
    try {
      value = Integer.parseInt(days);
    } catch (Exception e) {
      Logger.d(e.toString());
    }
    if (value <= 0) {
      etDays.requestFocus();
      ToastUtils.show(mContext, mContext.getString(R.string.publish_error_message9));
    } else {
      showProgressDialog();
      cancelRequest();
      // The old price is cleared while the new one is pending. On error it is set to 0, and on
      // success it is replaced by the reply.
      tvPrice.setText("");
      final HttpHelper.MyRequestParams params =
          new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/dayprice"));
      params.addBodyParameter("cityid", cityId);
      // The raw text is sent rather than the parsed value, so 007 goes out as 007.
      params.addBodyParameter("days", String.valueOf(days));
      mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
        @Override public void onSuccess(final BaseType<String> baseType) {
          handleResult(baseType);
        }

        @Override public void onError(final Throwable ex, final boolean isOnCallback) {
          ToastUtils.show(mContext, mContext.getString(R.string.publish_error_message10));
          tvPrice.setText("0");
        }

        @Override public void onCancelled(final CancelledException cex) {
        }

        @Override public void onFinished() {
          dismissProgressDialog();
        }

        private void handleResult(final BaseType<String> baseType) {
          final String baseObject = baseType.getObject();
          // The reply object is shown as is. A null object leaves the field empty, and checkArg
          // then asks for the price again.
          tvPrice.setText(baseObject);
        }
      });
    }
  }

  @OnCheckedChanged(R.id.cb_protocol) public void onChecked(boolean checked) {
    // Submit is enabled only while the protocol box is checked.
    btnSubmit.setEnabled(checked);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (mCameraFile != null) {
      // Only the camera file path is saved here; it is restored at the start of init.
      outState.putString(CAMERA_FILE_ARG, mCameraFile.getAbsolutePath());
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case PhotoOperateType.CAMERA_WITH_DATA:
        if (resultCode == Activity.RESULT_OK) {
          // The file is cleared after being handed to the editor, so a later camera result cannot
          // reuse it.
          if (mCameraFile != null && mCameraFile.exists()) {
            final ArrayList<PhotoEntity> list = new ArrayList<>();
            list.add(new PhotoEntity(mCameraFile.getAbsolutePath(), PhotoEntity.DID_NOT_REDUCE));
            Intent editIntent =
                new Intent(mContext, PhotoEditActivity.class);
            editIntent.putParcelableArrayListExtra("photo_edit", list);
            editIntent.putExtra("photo_num", 9);
            startActivityForResult(editIntent, REQUEST_COVER_EDIT);
            mCameraFile = null;
          }
        }
        break;
      case REQUEST_AREA:
        if (resultCode == Activity.RESULT_OK) {
          final PickerEntity pickerEntity = data.getParcelableExtra("entity_picker");
          if (pickerEntity != null) {
            tvMerchantAddress.setText(pickerEntity.getPickername());
            tvMerchantAddress.setTag(pickerEntity.getPickerid());
          }
        }
        // falls through: the album result check runs for this request too
      case PhotoOperateType.PHOTO_PICKED_WITH_DATA:
        if (resultCode == Activity.RESULT_OK) {
          final ArrayList<String> paths =
              data.getStringArrayListExtra("choice_photo_album_result");
          // A missing or empty path list opens nothing.
          if (!CollectionUtils.isEmpty(paths)) {
            final Intent intent =
                new Intent(mContext, PhotoEditActivity.class);
            if (!CollectionUtils.isEmpty(paths)) {
              final ArrayList<PhotoEntity> list = new ArrayList<>();
              for (String path : paths) {
                list.add(new PhotoEntity(path, PhotoEntity.DID_NOT_REDUCE));
              }
              intent.putParcelableArrayListExtra("photo_edit", list);
            }
            intent.putExtra("photo_num", 9);
            startActivityForResult(intent, REQUEST_COVER_EDIT);
          }
        }
        break;
      case REQUEST_EDIT_TEL_NUM:
        if (resultCode == Activity.RESULT_OK) {
          // If the editor was cancelled, the earlier otherPhoneStr is kept, and the display below
          // is rebuilt from it either way.
          otherPhoneStr = data.getStringExtra("_data");
        }
        if (!StringUtils.isEmpty(otherPhoneStr)) {
          // one "label:number" entry per line, shown as the numbers joined by '/'
          final StringBuilder sb = new StringBuilder();
          final String[] split = otherPhoneStr.split("\n");
          for (String s : split) {
            // Example: a:1 and b:2 on two lines build 1/2/, and the trailing slash is removed
            // next, leaving 1/2.
            sb.append(s.split(":")[1]).append('/');
          }
          sb.deleteCharAt(sb.lastIndexOf("/"));
          tvOtherPhone.setText(sb.toString());
        }
        break;
      case REQUEST_COVER_EDIT:
        if (resultCode == Activity.RESULT_OK) {
          // The edited list replaces pictures entirely, and setDisplayBanner redraws the picture
          // area from it.
          pictures = data.getParcelableArrayListExtra("photo_edit_result");
          setDisplayBanner(pictures);
        }
        // Unlike the other handled codes, this one is also passed to super.
        super.onActivityResult(requestCode, resultCode, data);
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  private void setDisplayBanner(final ArrayList<PhotoEntity> pictures) {
    // Null or empty shows only the take-photo area. Otherwise the first picture becomes the cover
    // in ivLogo and the count is shown beside it.
    if (CollectionUtils.isEmpty(pictures)) {
      tvPictureCount.setVisibility(View.GONE);
      layoutTakePhoto.setVisibility(View.VISIBLE);
      ivLogo.setVisibility(View.GONE);
      ivPictureMore.setVisibility(View.GONE);
      // Clearing the drawable drops the previous cover image.
      ivLogo.setImageDrawable(null);
    } else {
      tvPictureCount.setVisibility(View.VISIBLE);
      layoutTakePhoto.setVisibility(View.GONE);
      ivLogo.setVisibility(View.VISIBLE);
      ivPictureMore.setVisibility(View.VISIBLE);
      tvPictureCount.setText(getString(R.string.publish_submit_count_picture, pictures.size()));
      BitmapHelper.bind(ivLogo, pictures.get(0).getUri());
    }
  }

  @OnClick(R.id.btn_submit) public void setBtnSubmitInfo() {
    // Runs only after checkArg passes. All field values are read on the main thread; the
    // background task only adds pictures and starts the post.
    if (checkArg()) {
      showProgressDialog();
      cancelRequest();
      final HttpHelper.MyRequestParams params =
          new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/senddayandinf"));
      params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
      params.addBodyParameter("cityid", cityId);
      params.addBodyParameter("type", String.valueOf(entity.getCategorytype()));
      params.addBodyParameter("applyuser", etPublishName.getText().toString().trim());
      // The tag is the picker id stored together with the area name in onActivityResult.
      params.addBodyParameter("applyuserareaid", tvMerchantAddress.getTag().toString().trim());
      params.addBodyParameter("areaname", tvMerchantAddress.getText().toString());
      params.addBodyParameter("address", etAddressDetail.getText().toString());
      // The mobile and service phones go through AppHelper.encryptText and the other phones
      // through AppHelper.encodeParams; the remaining fields are sent as typed.
      params.addBodyParameter("mobilephone", AppHelper.encryptText(etMobilePhone.getText().toString().trim()));
      params.addBodyParameter("telephone", AppHelper.encryptText(etServiceTel.getText().toString().trim()));
      if (!StringUtils.isEmpty(otherPhoneStr)) {
        params.addBodyParameter("otherphone", AppHelper.encodeParams(otherPhoneStr));
      }
      params.addBodyParameter("categoryid", entity.getCategoryid());
      params.addBodyParameter("begtime", tvPreviewDate.getText().toString().trim());
      // tagAdapter exists only after the requirement reply. With no adapter or no selected tag,
      // tagid is left out.
      final ActivityTag selectedTag = tagAdapter != null ? tagAdapter.getSelectedTag() : null;
      if (selectedTag != null) {
        params.addBodyParameter("tagid", selectedTag.getTagid());
      }
      params.addBodyParameter("days", etDays.getText().toString());
      // Sent as 1 or 0 even when the box is hidden for type 2, using whatever state it holds.
      params.addBodyParameter("ismerchant", cbMerchant.isChecked() ? "1" : "0");
      // obj carries whatever value the component reports as required.
      if (callback != null) params.addBodyParameter("obj", callback.getRequireValue());
      // pictures are added off the main thread before posting
      TaskHelper.run(new Runnable() {
        @Override public void run() {
          AppHelper.addPhotos(pictures, params);

          mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override public void onSuccess(final BaseType<String> baseType) {
              handleResult(baseType);
            }

            @Override public void onError(final Throwable throwable, final boolean isOnCallback) {
              // The toast depends on the error type: server status, timeout, failed connection, or
              // anything else.
              if (throwable instanceof ServerStatusException) {
                ToastUtils.show(mContext, "服务器发生未知错误，请稍后再试！");
              } else if (throwable instanceof SocketTimeoutException) {
                ToastUtils.show(mContext, "连接服务器超时，请检查您的网络！");
              } else if (throwable instanceof ConnectException) {
                ToastUtils.show(mContext, "无法连接到服务器，请检查您的网络是否正常！");
              } else ToastUtils.show(mContext, "发布信息失败了，请稍后再试！");
            }

            @Override public void onCancelled(final CancelledException cex) {
            }

            @Override public void onFinished() {
              dismissProgressDialog();
            }

            private void handleResult(final BaseType<String> baseType) {
              // The reply object is the id handed to the payment screen. After that screen starts,
              // all PublishActivityV3 instances are finished, so going back does not return to the
              // form.
              final Intent intent = new Intent(mContext, PayForActivity.class);
              intent.putExtra("pay_id", baseType.getObject());
              intent.putExtra("pay_type", entity.getCategorytype());
              startActivity(intent);
              ActivityStackManager.getInstance().finishActivitiesOf(PublishActivityV3.class);
            }
          });
        }
      });
    }
  }

  /**
   * Raw other-phone text from EditPhoneActivity, one label:number per line. It stays null until
   * set, is shown in tvOtherPhone, and is sent encoded on submit.
   */
  String otherPhoneStr;

  /**
   * Checks the fields in form order and stops at the first empty one with its own error message.
   * An empty price starts a price request instead of showing a message, so the user must submit
   * again after it arrives. When a component exists, its own checkArg decides last.
   */
  private boolean checkArg() {
    if (StringUtils.isEmpty(etPublishName.getText().toString())) {
      ToastUtils.show(mContext, mContext.getString(R.string.publish_error_message12));
      return false;
    } else if (StringUtils.isEmpty(tvMerchantAddress.getText().toString())) {
      ToastUtils.show(mContext, mContext.getString(R.string.publish_error_message13));
      return false;
    } else if (StringUtils.isEmpty(etAddressDetail.getText().toString())) {
      ToastUtils.show(mContext, mContext.getString(R.string.publish_error_message14));
      return false;
    } else if (StringUtils.isEmpty(etMobilePhone.getText().toString())) {
      ToastUtils.show(mContext, mContext.getString(R.string.publish_error_message15));
      return false;
    } else if (StringUtils.isEmpty(etDays.getText().toString())) {
      ToastUtils.show(mContext, mContext.getString(R.string.publish_error_message16));
      return false;
    } else if (StringUtils.isEmpty(tvPrice.getText().toString())) {
      requestPriceInfo(etDays.getText().toString());
      return false;
    }

    if (callback != null) {
      return callback.checkArg();
    } else return true;
  }

  /**
   * Single-choice tag row. Each tag is a CheckedTextView that is checked when its position equals
   * selectedPosition. Tapping one stores its position and calls notifyDataChanged so the row
   * redraws with the new check.
   */
  class TagAdapter extends ListTagAdapter<ActivityTag> {

    /**
     * Starts at 0, so the first tag is selected by default. Only a negative value makes
     * getSelectedTag return null.
     */
    int selectedPosition = 0;

    public TagAdapter(List<ActivityTag> tags) {
      super(tags);
    }

    @Override public View getView(ViewGroup parent, final int position, ActivityTag value) {
      final CheckedTextView textView = new CheckedTextView(mContext);
      // Padding, margins and text size are scaled through AutoLayoutHelper from design values 10
      // and 22, in line with the rest of the layout.
      final int outDp = AutoLayoutHelper.getInstance().scale(10, true, true);
      textView.setPadding(outDp, 0, outDp, 0);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          AutoLayoutHelper.getInstance().scale(22, true, true));
      textView.setTextColor(
          getResources().getColorStateList(R.color.selector_color_merchant_category));
      textView.setBackgroundResource(R.drawable.selector_category_child_bg);
      textView.setText(value.getTagname());
      textView.setChecked(position == selectedPosition);
      ViewGroup.MarginLayoutParams lp =
          new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      lp.rightMargin = outDp;
      lp.bottomMargin = outDp;
      textView.setLayoutParams(lp);

      textView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(final View v) {
          selectedPosition = position;
          notifyDataChanged();
        }
      });
      return textView;
    }

    public ActivityTag getSelectedTag() {
      return selectedPosition < 0 ? null : getItem(selectedPosition);
    }
  }
}
