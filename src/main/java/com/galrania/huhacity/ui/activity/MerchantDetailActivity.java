/*
 * Shows one merchant's detail screen. It reads the merchant ID from the launching intent and posts
 * a request for the merchant's data. While that request runs, it adds the shop fragment to the
 * content container. When the response arrives, the first style entry relabels the four bottom
 * tabs and supplies their icon URLs, the first merchant entry fills the title bar, and the shop
 * fragment is told to refresh. Three tabs swap fragments in the container, while the fourth opens
 * a popup of contact options and restores the previously checked tab when it closes.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.galrania.framework.utils.ScreenUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.MerchantDetailDTO;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_MerchantInfoEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_StyleEntity;
import com.galrania.huhacity.dialogs.ListChooseFragment;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.PreferenceUtil;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.fragment.MerchantDetailJutuanFragment;
import com.galrania.huhacity.ui.fragment.MerchantDetailProductFragment;
import com.galrania.huhacity.ui.fragment.MerchantDetailShopFragment;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.MerchantDetailTitleBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

/**
 * 商家详情页
 */
@ContentView(R.layout.activity_merchant_detail)
public class MerchantDetailActivity extends BaseActivity {
    /**
     * 传递进来的商家ID
     */
    public static final String KEY_MERCHANT_ID = "key_merchant_id";
    /**
     * Further intent and bundle keys: the ID and category are read from this screen's intent and
     * passed to fragments, and the ID and merchant entity are sent on to AllEliteTeamActivity.
     */
    public static final String KEY_MERCHANT_NAME = "key_merchant_name";
    public static final String KEY_MERCHANT_LOGO_URL = "key_merchant_logo_url";
    public static final String KEY_MERCHANT_DETAIL_ENTITY = "key_merchant_detail_entity";
    public static final String KEY_MERCHANT_HAS_ATTENTION = "key_merchant_has_attention";
    public static final String KEY_CATEGORY_ID = "key_category_id";

    public static final String ACTION_START_TO_MERCHANT_DETAIL = "action_start_to_merchant_detail";

    @Bind(R.id.merchant_title_bar)
    MerchantDetailTitleBar mMerchantTitleBar;

    @Bind(R.id.img_tab_shop)
    ImageView mImgShop;
    @Bind(R.id.img_tab_jutuan)
    ImageView mImgJutuan;
    @Bind(R.id.img_tab_product)
    ImageView mImgProduct;
    @Bind(R.id.img_tab_question)
    ImageView mImgQuestion;

    @Bind(R.id.layout_tab_shop)
    View mLayoutShop;
    @Bind(R.id.layout_tab_jutuan)
    View mLayoutJutuan;
    @Bind(R.id.layout_tab_product)
    View mLayoutProduct;
    @Bind(R.id.layout_tab_question)
    View mLayoutQuestion;

    @Bind(R.id.tv_tab_shop)
    CheckedTextView mTvTabShop;
    @Bind(R.id.tv_tab_jutuan)
    CheckedTextView mTvTabJutuan;
    @Bind(R.id.tv_tab_product)
    CheckedTextView mTvTabProduct;
    @Bind(R.id.tv_tab_question)
    CheckedTextView mTvTabQuestion;

    @Bind(R.id.container_layout)
    View mViewContainer;
    @Bind(R.id.divider_line)
    View mDividerLine;

    /**
     * Each fragment is created lazily on first use and then reused, so every tab keeps a single
     * instance.
     */
    private MerchantDetailJutuanFragment mJutuanFragment;
    private MerchantDetailProductFragment mProductFragment;
    private MerchantDetailShopFragment mShopFragment;

    /**
     * 弹出帮助窗口前选中的标签,窗口关闭时恢复选中
     */
    private CheckedTextView mLastCheckedView;


    /**
     * Parallel lists in the fixed tab order shop, jutuan, product, question. The URL list holds
     * two entries per tab, unselected then selected, so once filled it has eight items against
     * four in each view list.
     */
    private ArrayList<CheckedTextView> mTabListTxt = new ArrayList<>();
    private ArrayList<ImageView> mTabListImg = new ArrayList<>();
    private ArrayList<String> mTabListUrl = new ArrayList<>();

    /**
     * Whole response object, replaced on each successful request and also readable and writable by
     * other classes through the accessors.
     */
    private MerchantDetailDTO mMerchantDTO;

    /**
     * Built the first time the question tab is tapped and reused afterwards.
     */
    private PopupWindow mHelperWindow;

    /**
     * First merchant-info entry of the response; it stays null until a response arrives, so the
     * popup actions either guard against null or pass it on as null.
     */
    private MerchantDetail_MerchantInfoEntity mMerchantEntity;

    private String mMerchantId;
    private String mCategoryId;

    public String getmMerchantId() {
        return mMerchantId;
    }

    public void setMerchantId(String mMerchantId) {
        this.mMerchantId = mMerchantId;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(String categoryId) {
        this.mCategoryId = categoryId;
    }

    public void setMerchantDTO(MerchantDetailDTO merchantDTO) {
        this.mMerchantDTO = merchantDTO;
    }

    public MerchantDetailDTO getMerchantDTO() {
        return mMerchantDTO;
    }

    public MerchantDetailTitleBar getMerchantTitleBar() {
        return mMerchantTitleBar;
    }

    public MerchantDetail_MerchantInfoEntity getMerchantEntity() {
        return mMerchantEntity;
    }

    public void setMerchantEntity(MerchantDetail_MerchantInfoEntity merchantEntity) {
        this.mMerchantEntity = merchantEntity;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Without a merchant ID nothing can be loaded, so the screen shows a toast and closes. The
        // category ID is optional and may be null.
        if (!getIntent().hasExtra(KEY_MERCHANT_ID)) {
            ToastUtils.show(mContext, "无效参数!");
            finish();
        } else {
            mMerchantId = getIntent().getStringExtra(KEY_MERCHANT_ID);
            mCategoryId = getIntent().getStringExtra(KEY_CATEGORY_ID);
            Logger.d("mMerchantId = " + mMerchantId);

            // The tab lists must be filled before any response reaches setTabIcon, which indexes
            // them together.
            addTabViewToList();

            requestMerchantData(mMerchantId, mCategoryId);
        }
    }

    /**
     * Fills the label and icon lists in the fixed order that setTabIcon and the URL pairs rely on.
     * Clearing first keeps a second call from doubling the entries.
     */
    private void addTabViewToList() {
        mTabListTxt.clear();
        mTabListImg.clear();
        mTabListTxt.add(mTvTabShop);
        mTabListTxt.add(mTvTabJutuan);
        mTabListTxt.add(mTvTabProduct);
        mTabListTxt.add(mTvTabQuestion);

        mTabListImg.add(mImgShop);
        mTabListImg.add(mImgJutuan);
        mTabListImg.add(mImgProduct);
        mTabListImg.add(mImgQuestion);
    }

    /**
     * Runs once per request, right after the post is issued, so the shop page appears before the
     * data arrives. It uses add, whereas tab clicks use replace.
     */
    private void startShopFragment() {
        if (mShopFragment == null) {
            mShopFragment = new MerchantDetailShopFragment();

            Bundle args = new Bundle();
            args.putString(KEY_MERCHANT_ID, mMerchantId);
            args.putString(KEY_CATEGORY_ID, mCategoryId);
            mShopFragment.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container_layout, mShopFragment)
                .commit();
    }

    @OnClick({R.id.layout_tab_shop, R.id.layout_tab_jutuan, R.id.layout_tab_product, R.id.layout_tab_question})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_tab_shop:
                // A click on the already checked tab is ignored, so a fragment is never replaced
                // with itself. Arguments are set again on every switch with the current IDs.
                if (!mTvTabShop.isChecked()) {
                    checkView(mTvTabShop);
                    setTabIcon();

                    if (mShopFragment == null)
                        mShopFragment = new MerchantDetailShopFragment();

                    Bundle args = new Bundle();
                    args.putString(KEY_MERCHANT_ID, mMerchantId);
                    args.putString(KEY_CATEGORY_ID, mCategoryId);
                    mShopFragment.setArguments(args);

                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container_layout, mShopFragment)
                            .commit();
                }
                break;
            case R.id.layout_tab_jutuan:
                if (!mTvTabJutuan.isChecked()) {
                    checkView(mTvTabJutuan);
                    setTabIcon();

                    if (mJutuanFragment == null)
                        mJutuanFragment = new MerchantDetailJutuanFragment();
                    Bundle args = new Bundle();
                    args.putString(KEY_MERCHANT_ID, mMerchantId);
                    mJutuanFragment.setArguments(args);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container_layout, mJutuanFragment)
                            .commit();
                    // The jutuan and product cases call changeToolbarStyle(true) on the title bar;
                    // the shop case does not.
                    mMerchantTitleBar.changeToolbarStyle(true);
                }
                break;
            case R.id.layout_tab_product:
                if (!mTvTabProduct.isChecked()) {
                    checkView(mTvTabProduct);
                    setTabIcon();

                    if (mProductFragment == null)
                        mProductFragment = new MerchantDetailProductFragment();
                    Bundle args = new Bundle();
                    args.putString(KEY_MERCHANT_ID, mMerchantId);
                    mProductFragment.setArguments(args);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container_layout, mProductFragment)
                            .commit();
                    mMerchantTitleBar.changeToolbarStyle(true);
                }
                break;
            case R.id.layout_tab_question:
                // The question tab has no page of its own. It remembers the tab checked before,
                // checks itself so its icon turns selected, and opens the popup, whose dismiss
                // listener puts the old tab back.
                mLastCheckedView = getCheckedView();
                checkView(mTvTabQuestion);
                setTabIcon();
                showHelperWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 拨打电话 : 先筛选出对应用户电话,再判断显示Dialog
     *
     * @param callType 拨打电话或发信息: 1 = 拨打电话 , 2 = 发信息
     */
    public void phoneCall(MerchantDetail_MerchantInfoEntity entity, int callType) {
        if (null != entity) {

            // Any callType other than 1 sends an SMS, so DIALOG_TYPE_MSG (2) and unknown values
            // behave the same.
            boolean isDialPhone = (callType == 1);
            //检测出用户电话
            List<String> listPhones = new ArrayList<>();
            //从固定电话中筛选
            String theTelphone = AppHelper.decryptText(entity.getTelephone());
            if (!StringUtils.isEmpty(theTelphone))
                listPhones.add(theTelphone);

            //从手机电话中筛选
            String theMobilephone = AppHelper.decryptText(entity.getMobilephone());
            if (!StringUtils.isEmpty(theMobilephone))
                listPhones.add(theMobilephone);

            //从其他电话中筛选
            String otherphones = entity.getOtherphone();
            // The other-phone field is split on semicolons and only its second piece is used; that
            // piece is decrypted and split on commas. For example, a field A;B whose B decrypts to
            // 111,222 adds two numbers. A field without a semicolon is skipped.
            if (!StringUtils.isEmpty(otherphones) && otherphones.split(";").length > 1) {
                String[] otherArr = otherphones.split(";");
                String realPhones = AppHelper.decryptText(otherArr[1].trim());
                String[] realphonesArr = realPhones.split(",");

                for (int i = 0; i < realphonesArr.length; i++) {
                    listPhones.add(realphonesArr[i]);
                }
            }

            //去重
            HashSet<String> tempPhoneSet = new HashSet<>(listPhones);
            listPhones.clear();
            listPhones.addAll(tempPhoneSet);

            // Exactly one number is dialed or texted directly. Zero or several numbers go to the
            // chooser dialog, which is shown with whatever the list holds, including nothing.
            if (listPhones.size() == 1) {
                String phoneToCall = listPhones.get(0).trim();
                if (isDialPhone)
                    AppHelper.dialPhone(mContext, phoneToCall);
                else
                    AppHelper.sendSms(mContext, phoneToCall, "");
            } else {
                ListChooseFragment listChooseFragment = new ListChooseFragment<String>();
                listChooseFragment.setData(mContext, listPhones);
                listChooseFragment.setAdapter(new QuickAdapter<String>(mContext, R.layout.listview_item_phone) {
                    @Override
                    protected void convert(AdapterViewHolder helper, String item) {
                        // Each row's height and text size come from the design values 80 and 24,
                        // scaled through AutoLayoutHelper; the text size is applied in pixels.
                        helper.getConvertView().setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                AutoLayoutHelper.getInstance().scale(80, false, true)));

                        TextView phoneTxt = (TextView) helper.getView(R.id.tv_phone);
                        phoneTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                AutoLayoutHelper.getInstance().scale(24, true, true));

                        helper.setText(R.id.tv_phone, item);
                    }
                });
                if (getSupportFragmentManager() != null)
                    listChooseFragment.show(getSupportFragmentManager());
                listChooseFragment.setItemClick(new ListChooseFragment.ItemClick() {
                    @Override
                    public void onItemClick(Object item) {
                        callNumber((String) item);
                    }

                    // The chosen number is trimmed before dialing or texting, the same as on the
                    // single-number path.
                    public void callNumber(String phoneToCall) {
                        if (isDialPhone)
                            AppHelper.dialPhone(mContext, phoneToCall.trim());
                        else
                            AppHelper.sendSms(mContext, phoneToCall.trim(), "");
                    }
                });
            }
        }
    }

    /**
     * 当前信息弹出框类型 : 1 = 拨打电话 ; 2 = 发信息
     */
    public static final int DIALOG_TYPE_PHONE = 1;
    public static final int DIALOG_TYPE_MSG = 2;

    /**
     * Popup offsets relative to the divider line, derived from the measured popup size; zero means
     * they have not been computed yet.
     */
    private int mPopupWindowXoff;
    private int mPopupWindowYoff;


    /**
     * On first use this builds the popup: it inflates the contact layout, routes its five buttons
     * to mPopupWindowListener, and makes it focusable and outside-touchable, so a touch elsewhere
     * dismisses it and fires the restore listener.
     */
    private void showHelperWindow() {
        if (null == mHelperWindow) {
            mHelperWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            View view = getLayoutInflater().inflate(R.layout.layout_popup_merchant_detail_question, null);
            view.findViewById(R.id.img_question_elite_team).setOnClickListener(mPopupWindowListener);
            view.findViewById(R.id.img_question_qq).setOnClickListener(mPopupWindowListener);
            view.findViewById(R.id.img_question_wechat).setOnClickListener(mPopupWindowListener);
            view.findViewById(R.id.img_question_phone).setOnClickListener(mPopupWindowListener);
            view.findViewById(R.id.img_question_msg).setOnClickListener(mPopupWindowListener);

            mHelperWindow.setContentView(view);
            Logger.d("before view.getMeasuredHeight =  " + view.getMeasuredHeight());
            // Measuring with UNSPECIFIED specs gives the content's natural size before it has ever
            // been laid out.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            Logger.d("after view.getMeasuredHeight =  " + view.getMeasuredHeight());
            mHelperWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_merchant_detail_qustion));
            mHelperWindow.setFocusable(true);
            mHelperWindow.setOutsideTouchable(true);
            mHelperWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the tab that was checked before the popup opened; if none was
                    // checked, checkView(null) leaves every tab unchecked.
                    checkView(mLastCheckedView);
                    setTabIcon();
                }
            });
        }

        // The X offset, measured from the anchor's left edge, right-aligns the popup with a margin
        // of 5 scaled units. For example, a 1080 px screen, a 300 px wide popup and a margin
        // scaling to 7 give 1080-300-7 = 773. The negative Y offset, popup height plus 10 scaled
        // units, lifts the popup above the divider line instead of below it.
        if (mPopupWindowXoff <= 0 || mPopupWindowYoff <= 0) {
            mHelperWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int contentViewHeight = mHelperWindow.getContentView().getMeasuredHeight();
            int contentViewWidth = mHelperWindow.getContentView().getMeasuredWidth();
            mPopupWindowXoff = ScreenUtils.getScreenWidth(this) - contentViewWidth - getSize(5, false);
            mPopupWindowYoff = -contentViewHeight - getSize(10, false);

            Logger.d("y = " + mDividerLine.getY() +
                    ", contentViewHeight = " + contentViewHeight +
                    " , contentViewWidth = " + contentViewWidth +
                    " , screenWidth = " + ScreenUtils.getScreenWidth(this));
        }

        mHelperWindow.showAsDropDown(mDividerLine, mPopupWindowXoff, mPopupWindowYoff);
    }

    /**
     * Every action closes the popup after acting. QQ and WeChat receive an empty string when
     * merchant data has not arrived, while the phone actions pass a null entity, which phoneCall
     * ignores.
     */
    private View.OnClickListener mPopupWindowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_question_elite_team:
                    // Forwards both the ID and the whole merchant entity to the team page.
                    Intent intent = new Intent(mContext, AllEliteTeamActivity.class);
                    intent.putExtra(KEY_MERCHANT_ID, mMerchantId);
                    intent.putExtra(KEY_MERCHANT_DETAIL_ENTITY, mMerchantEntity);
                    startActivity(intent);
                    mHelperWindow.dismiss();
                    break;
                case R.id.img_question_qq:
                    AppHelper.openQqChat(mContext, mMerchantEntity == null ? "" : mMerchantEntity.getQqnumber());
                    mHelperWindow.dismiss();
                    break;
                case R.id.img_question_wechat:
                    AppHelper.copyAndOpenWechat(mContext, mMerchantEntity == null ? "" : mMerchantEntity.getWechatnumber());
                    mHelperWindow.dismiss();
                    break;
                case R.id.img_question_phone:
                    phoneCall(mMerchantEntity, DIALOG_TYPE_PHONE);
                    mHelperWindow.dismiss();
                    break;
                case R.id.img_question_msg:
                    phoneCall(mMerchantEntity, DIALOG_TYPE_MSG);
                    mHelperWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns true only when the device reports both a permanent menu key and a back key.
     */
    private boolean isNavigationBarShowing() {
        boolean hasMenuKey = ViewConfiguration.get(mContext).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return (hasMenuKey && hasBackKey);
    }

    //获取虚拟按键栏高度
    private int getNavigationBarHeight() {
        // Stays 0 unless the check below returns true and the platform's navigation_bar_height
        // dimension resource exists; in that case it is that resource's pixel size.
        int height = 0;
        boolean result = isNavigationBarShowing();
        Logger.d("isNavigationBarShowing() = " + result);
        if (result) {
            Resources resources = mContext.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = resources.getDimensionPixelSize(resourceId);
            }
        }
        return height;
    }

    /**
     * Scales a design value through AutoLayoutHelper along the axis chosen by isHorizontal; the
     * popup margins use it.
     */
    private int getSize(int value, boolean isHorizontal) {
        return AutoLayoutHelper.getInstance().scale(value, isHorizontal, false);
    }

    /**
     * Checks the given label and unchecks all others, matching by reference. A view not in the
     * list, or null, leaves every tab unchecked.
     */
    private void checkView(CheckedTextView view) {
        for (int i = 0; i < mTabListTxt.size(); i++) {
            boolean flag = (view == mTabListTxt.get(i));
            mTabListTxt.get(i).setChecked(flag);
        }
    }

    /**
     * Returns the checked label, or null if none is checked; if several are checked, the last one
     * in tab order wins.
     */
    private CheckedTextView getCheckedView() {
        CheckedTextView result = null;
        for (int i = 0; i < mTabListTxt.size(); i++) {
            if (mTabListTxt.get(i).isChecked())
                result = mTabListTxt.get(i);
        }
        return result;
    }

    /**
     * Does nothing until setBottomUI has filled the URL list. Tab i shows URL i*2 when unchecked
     * and i*2+1 when checked; for example, a checked product tab (index 2) shows URL 5, the second
     * image of the third pair.
     */
    private void setTabIcon() {
        if (null != mTabListUrl && 0 != mTabListUrl.size()) {
            for (int i = 0; i < mTabListImg.size(); i++) {
                boolean isSelect = mTabListTxt.get(i).isChecked();
                String url = isSelect ? mTabListUrl.get(i * 2 + 1) : mTabListUrl.get(i * 2);
                BitmapHelper.bind(mTabListImg.get(i), url);
            }
        }
    }

    public boolean shopFragmentToolbarIsWhite = false;
    public int shopFragmentCurToolbarAlaph = 0;


    /**
     * 设置底部导航栏样式
     */
    private void setBottomUI(MerchantDetail_StyleEntity entity) {
        // A null style leaves the labels and icons as laid out. Otherwise all four labels are set
        // and the eight icon URLs are replaced before the icons are redrawn.
        if (null != entity) {
            mTvTabShop.setText(entity.getTxtone());
            mTvTabJutuan.setText(entity.getTxttwo());
            mTvTabProduct.setText(entity.getTxtthree());
            mTvTabQuestion.setText(entity.getTxtfour());

            mTabListUrl.clear();
            // Per tab, the order must be unselected then selected, in tab order, to match the
            // index math in setTabIcon.
            String[] urlArr = {entity.getImgone(), entity.getImgone1(),
                    entity.getImgtwo(), entity.getImgtwo1(),
                    entity.getImgthree(), entity.getImgthree1(),
                    entity.getImgfour(), entity.getImgfour1(),};
            for (int i = 0; i < urlArr.length; i++) {
                mTabListUrl.add(urlArr[i]);
            }

            setTabIcon();
        }

    }

    /**
     * 商店请求服务器获得数据
     */
    private void requestMerchantData(String merchantId, String categoryId) {
        // Any request still running is cancelled first, so only one response updates the screen;
        // the progress dialog opened here is dismissed in onFinished.
        cancelRequest();
        showProgressDialog();

        // The body carries the user, merchant and category IDs; the category may be null when the
        // intent lacked it.
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/getmerchantdetail"), true);
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        params.addBodyParameter("merchantid", merchantId);
        params.addBodyParameter("categoryid", categoryId);
        //城市ID

        CityEntity cityEntity = HuhaApp.getmApp().getCurrentCity();
        // The current city is preferred. Without it, the cached recent_city preference is used,
        // and if that is empty no city ID is sent.
        if (cityEntity != null) {
            params.addBodyParameter("cityid", cityEntity.getCityid());
        } else {//cityentity 为空的情况下,取缓存
            String cityid = PreferenceUtil.getString(mContext, "recent_city", null);
            if (!StringUtils.isEmpty(cityid))
                params.addBodyParameter("cityid", cityid);
        }
        LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();
        // Coordinates are sent only when the stored location reports itself valid.
        if (locationEntity.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
        }

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<MerchantDetailDTO>>() {
            @Override
            public void onSuccess(BaseType<MerchantDetailDTO> result) {
                handleResult(result);
            }

            public void handleResult(BaseType<MerchantDetailDTO> result) {
                // A null result skips all UI updates. A non-null result whose DTO is null still
                // refreshes the shop fragment.
                if (null != result) {
                    //赋值
                    mMerchantDTO = result.getObject();
                    if (null != mMerchantDTO) {
                        List<MerchantDetail_MerchantInfoEntity> attr02 = mMerchantDTO.getAttr02();
                        List<MerchantDetail_StyleEntity> attr01 = mMerchantDTO.getAttr01();

                        // Only the first entry of each list is used; a null or empty list leaves
                        // the matching part of the UI unchanged.
                        if (null != attr01 && 0 != attr01.size()) {
                            setBottomUI(attr01.get(0));
                        }

                        if (null != attr02 && 0 != attr02.size()) {
                            mMerchantEntity = attr02.get(0);

                            //标题栏
                            if (null != mMerchantEntity) {
                                mMerchantTitleBar.setData(mMerchantEntity.getMerchantid(), mMerchantEntity.getMerchantname(), mMerchantEntity.getLogo(),
                                        mMerchantEntity.hasAttention(), MerchantDetailActivity.this);
                            }
                        }
                    }
                    // Relies on the shop fragment created by startShopFragment, which runs right
                    // after this request is posted.
                    mShopFragment.updateData(true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load shows the error and closes the screen, so the user never stays on
                // a page without merchant data.
                AppHelper.showRequestError(mContext, ex);
                finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes the progress dialog that was shown before the request was posted.
                dismissProgressDialog();
            }
        });

        startShopFragment();
    }


}
