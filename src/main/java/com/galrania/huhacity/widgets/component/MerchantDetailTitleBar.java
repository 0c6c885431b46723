/*
 * Title bar for the merchant pages: it shows the merchant's name and logo and offers back, share
 * and a drop-down menu. The menu opens the merchant's dynamics, error-correction and introduction
 * pages, shares, or adds a launcher shortcut. Construction inflates the layout and binds the
 * views. setData must then supply the merchant fields and the host activity, because back, share,
 * the menu pages and the shortcut all read them. The menu PopupWindow is built on first use and
 * reused, one listener handles all of its entries, and changeToolbarStyle switches colours and
 * icons between two sets.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.ui.activity.MerchantDetailActivity;
import com.galrania.huhacity.ui.activity.MerchantDynamicsActivity;
import com.galrania.huhacity.ui.activity.MerchantErrorCorrectionActicvity;
import com.galrania.huhacity.ui.activity.MerchantIntroduceActivity;
import com.galrania.huhacity.ui.activity.SplashActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

public class MerchantDetailTitleBar extends AutoLinearLayout {

    @Bind(R.id.toolbar) Toolbar mToolbar;

    @Bind(R.id.toolbar_title) TextView mTitle;
    @Bind(R.id.title_icon) ImageView mTitleIcon;

    @Bind(R.id.img_back) ImageView mImgBack;
    @Bind(R.id.img_merchant_menu) ImageView mImgMerchantMenu;
    @Bind(R.id.img_merchant_share) ImageView mImgMerchantShare;

    /**
     * Created lazily by showMenuWindow and kept for the view's lifetime; the menu listener
     * dismisses it after acting.
     */
    private PopupWindow mMenuWindow; // 菜单
    /**
     * These start as empty strings, so the TextUtils.isEmpty checks in the share and shortcut
     * paths see missing data, not null, before setData runs.
     */
    private String mMerchantId = "";
    private String mMerchantName = "";
    private String mMerchantLogoUrl = "";
    private boolean mHasAttention;
    /**
     * Host activity passed in through setData; it stays null until then, and the back button does
     * nothing while it is null.
     */
    private FragmentActivity mActivity;

    public MerchantDetailTitleBar(Context context) {
        this(context, null);
    }

    public MerchantDetailTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 垂直居中显示
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this as the root attaches the layout's children directly to the bar,
        // which must happen before ButterKnife.bind looks them up.
        inflate(getContext(), R.layout.layout_merchant_detail_title_bar, this);

        // Binding goes through the generated ViewBinder, which fills the @Bind fields and wires
        // the three icons to onClick.
        ButterKnife.bind(this);
    }

    /**
     * Sizes the logo to 70 by 70 design units, each scaled along its own axis, with a 10-unit
     * right margin, and scales the title text to 32 units along the vertical axis.
     */
    private void setUIStyle() {
        // 设置商家头像的长、宽和右边距
        LinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(getSize(70, true),
                getSize(70, false));
        params.setMargins(0, 0, getSize(10, true), 0);
        mTitleIcon.setLayoutParams(params);

        // 设置标题文字大小
        mTitle.setTextSize(getSize(32, false));
    }

    /**
     * 返回Toolbar控件
     */
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * 设置数据
     */
    public void setData(String merchantId, String merchantName, String merchantLogoUrl
            , boolean hasAttention, FragmentActivity activity) {
        // The values are kept in fields for the share, menu and shortcut paths instead of being
        // read back from the views.
        mMerchantId = merchantId;
        mMerchantName = merchantName;
        mMerchantLogoUrl = merchantLogoUrl;
        mHasAttention = hasAttention;
        mActivity = activity;

        // UI的相关初始化
        mTitle.setText(mMerchantName);
        // An empty or null logo URL hides the icon with GONE; otherwise BitmapHelper loads the URL
        // into it.
        if (TextUtils.isEmpty(mMerchantLogoUrl)) {
            mTitleIcon.setVisibility(GONE);
        } else {
            mTitleIcon.setVisibility(VISIBLE);
            BitmapHelper.bind(mTitleIcon, mMerchantLogoUrl);
        }
    }

    @OnClick({R.id.img_back
            , R.id.img_merchant_menu
            , R.id.img_merchant_share})
    public void onClick(View v) {
        // Ids come from the three views wired in the binder; any other id falls through with no
        // action.
        switch (v.getId()) {
            case R.id.img_back: // 返回键
                if (null != mActivity) {
                    mActivity.finish();
                }
                break;
            case R.id.img_merchant_menu: // 菜单
                showMenuWindow();
                break;
            case R.id.img_merchant_share: // 分享
                doMerchantShare();
                break;
        }
    }

    /**
     * Copies the id, name and logo URL under the keys the merchant sub-pages are started with; the
     * introduction page also gets the attention flag separately.
     */
    private void putExtra(Intent intent) {
        intent.putExtra("key_merchant_id", mMerchantId);
        intent.putExtra("key_merchant_name", mMerchantName);
        intent.putExtra("key_merchant_logo_url", mMerchantLogoUrl);
    }

    /**
     * 分享商家信息
     */
    private void doMerchantShare() {
        // Without a merchant id nothing is shared, and a toast reports that the merchant data is
        // incomplete.
        if (TextUtils.isEmpty(mMerchantId)) {
            ToastUtils.showToast(mActivity, "无法分享，商家信息不全");
        } else {
            // 设置分享的信息
            ShareContent shareContent = new ShareContent(mActivity.getString(R.string.share_merchant_content));
            shareContent.setTitle(mActivity.getString(R.string.share_merchant_title, mMerchantName));
            shareContent.setMedia(new ImageMediaObject(AppHelper.orDefaultImage(mMerchantLogoUrl)));

            // 分享
            HuhaApp app = HuhaApp.get(mActivity);
            // The request carries the merchant id, the logged-in user's id taken from HuhaApp and
            // the literal "3"; the root view and the fragment manager are handed on to
            // AppHelper.requestAndShare.
            AppHelper.requestAndShare(mActivity, this.getRootView(), mMerchantId
                    , app.getUserEntity().getUserid(), "3", shareContent
                    , new Platform.PlatformActionListener() {
                @Override
                public void onSuccess() {
                    ToastUtils.showToast(mActivity, "分享成功");
                }

                @Override
                public void onError(final Throwable throwable) {
                    // The error toast is posted through runOnUiThread, so it is shown on the main
                    // thread whatever thread calls onError.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(mActivity, throwable.getMessage());
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            }, null, mActivity.getSupportFragmentManager());
        }
    }

    // 检查商家信息是否正确
    private void checkArgsBeforeAddToDesktop() {
        // The checks run in the order id, name, logo drawable, and the first one that fails picks
        // the toast; an empty id is reported even when the name is also empty.
        if (TextUtils.isEmpty(mMerchantId)) {
            ToastUtils.showToast(getContext(), R.string.merchant_detail_tip_merchant_null);
        } else if (TextUtils.isEmpty(mMerchantName)) {
            ToastUtils.showToast(getContext(), R.string.merchant_detail_tip_merchant_name_null);
        } else {
            // The icon comes from the ImageView, not from the URL, so the shortcut is refused
            // until BitmapHelper has set a drawable.
            Drawable drawable = mTitleIcon.getDrawable();
            if (null == drawable) {
                ToastUtils.showToast(mActivity, R.string.merchant_detail_tip_merchant_logo_null);
            } else {
                addShortcutIcon(mMerchantName, drawable);
            }
        }
    }

    /**
     * 添加快捷方式到桌面
     * @param merchantName 商家名字
     */
    private void addShortcutIcon(String merchantName, Drawable iconDrawable) {
        // The shortcut opens SplashActivity with an action marker and the merchant id, not
        // MerchantDetailActivity directly.
        Intent intent = new Intent(mActivity, SplashActivity.class);
        intent.putExtra("action_start_to_merchant_detail"
                , "action_start_to_merchant_detail");
        intent.putExtra("key_merchant_id", mMerchantId);

        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent); // 设置快捷方式的Intent
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, merchantName); // 快捷方式的标题
        // 快捷方式的图标
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, drawable2Bitmap(iconDrawable));
        // INSTALL_SHORTCUT is the launcher broadcast that creates a home-screen icon from the
        // extras above; duplicate=false asks the launcher not to add a second identical icon.
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        addIntent.putExtra("duplicate", false);
        mActivity.sendBroadcast(addIntent);
    }

    /**
     * Drawable转换成Bitmap
     */
    private Bitmap drawable2Bitmap(Drawable drawable) {
        // Only BitmapDrawable and NinePatchDrawable are handled; for any other type the method
        // returns null.
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            // Translucent drawables get ARGB_8888 so their alpha is kept; fully opaque ones use
            // RGB_565, which takes half the bytes per pixel. For example, a 96 by 96 translucent
            // nine-patch becomes a 96 by 96 ARGB_8888 bitmap of 36,864 bytes.
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
            Canvas canvas = new Canvas(bitmap);
            // Setting the bounds to the intrinsic size makes draw fill exactly the new bitmap.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /*
        PopupWindow的监听器
     */

    private View.OnClickListener mPopupWindowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener handles every menu entry. A page entry acts only when the host is not
            // already that page, so tapping the current page's own entry does nothing and leaves
            // the menu open.
            switch (v.getId()) {
                case R.id.merchant_detail_menu_dynamics: // 商家动态
                    if (!(mActivity instanceof MerchantDynamicsActivity)) {
                        Intent intent = new Intent(mActivity, MerchantDynamicsActivity.class);
                        putExtra(intent);
                        mActivity.startActivity(intent);

                        // A sub-page that starts another sub-page finishes itself, so sub-pages
                        // replace one another while MerchantDetailActivity stays beneath them. For
                        // example, Detail, then Dynamics, then Introduce leaves Detail and
                        // Introduce on the stack.
                        if (!(mActivity instanceof MerchantDetailActivity)) {
                            mActivity.finish();
                        }
                        mMenuWindow.dismiss();
                    }
                    break;
                case R.id.merchant_detail_menu_add_to_desktop: // 添加到桌面
                    // Add-to-desktop and share always dismiss the menu, whether or not their
                    // checks pass.
                    checkArgsBeforeAddToDesktop();
                    mMenuWindow.dismiss();
                    break;
                case R.id.merchant_detail_error_correction: // 错误校正
                    if (!(mActivity instanceof MerchantErrorCorrectionActicvity)) {
                        Intent intent = new Intent(mActivity, MerchantErrorCorrectionActicvity.class);
                        putExtra(intent);
                        mActivity.startActivity(intent);

                        if (!(mActivity instanceof MerchantDetailActivity)) {
                            mActivity.finish();
                        }
                        mMenuWindow.dismiss();
                    }
                    break;
                case R.id.merchant_detail_menu_introduce: // 商家简介
                    if (!(mActivity instanceof MerchantIntroduceActivity)) {
                        Intent intent = new Intent(mActivity, MerchantIntroduceActivity.class);
                        putExtra(intent);
                        // Only the introduction page gets the attention flag on top of the common
                        // extras.
                        intent.putExtra("key_merchant_has_attention", mHasAttention);

                        mActivity.startActivity(intent);

                        if (!(mActivity instanceof MerchantDetailActivity)) {
                            mActivity.finish();
                        }
                        mMenuWindow.dismiss();
                    }
                    break;
                case R.id.merchant_detail_menu_share: // 商家分享
                    doMerchantShare();
                    mMenuWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * 显示多功能菜单
     */
    private void showMenuWindow() {
        // The window, its content view and the listener wiring are built on the first tap only;
        // later taps just show the same window again.
        if (null == mMenuWindow) {
            mMenuWindow = new PopupWindow(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            View menuView = inflate(getContext(), R.layout.layout_popup_merchant_detail_menu, null);
            // Padding is 40 design units left and right and 10 top and bottom, all scaled along
            // the width axis.
            menuView.setPadding(getSize(40, true), getSize(10, true)
                    , getSize(40, true), getSize(10, true));
            menuView.findViewById(R.id.merchant_detail_menu_dynamics)
                    .setOnClickListener(mPopupWindowListener); // 商家动态
            menuView.findViewById(R.id.merchant_detail_error_correction)
                    .setOnClickListener(mPopupWindowListener); // 错误校正
            menuView.findViewById(R.id.merchant_detail_menu_introduce)
                    .setOnClickListener(mPopupWindowListener); // 商家简介
            menuView.findViewById(R.id.merchant_detail_menu_add_to_desktop)
                    .setOnClickListener(mPopupWindowListener); // 添加到桌面
            menuView.findViewById(R.id.merchant_detail_menu_share)
                    .setOnClickListener(mPopupWindowListener); // 商家分享

            mMenuWindow.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.bg_merchant_detail_menu));
            mMenuWindow.setContentView(menuView);
            // Focusable plus outside-touchable, with a background set, lets a tap outside the
            // popup or the back key close it instead of reaching the page beneath.
            mMenuWindow.setFocusable(true);
            mMenuWindow.setOutsideTouchable(true);
        }

        // The popup is anchored to the menu icon and drops down below it.
        mMenuWindow.showAsDropDown(mImgMerchantMenu);
    }

    /**
     * 代码中换算尺寸的辅助方法，需要考虑在dimens中定义好，再使用
     * @param size 尺寸
     * @param isWidth true 水平方向的宽度或者是距离（水平方向的Margin/Padding/TextSize），false 竖直方向的高度或者是距离）
     */
    private int getSize(int size, boolean isWidth) {
        // Scales along one direction only (keepRatio false).
        return AutoLayoutHelper.getInstance().scale(size, isWidth, false);
    }

    /**
     * 改变父Activity Toolbar的样式
     * @param change 是否要改变Toolbar的样式
     */
    public void changeToolbarStyle(boolean change) {
        // true selects the dark rgb_323232 title colour and the _bg_white icon set; false selects
        // white text and the _bg_trans icons.
        mTitle.setTextColor(change ? getResources().getColor(R.color.rgb_323232) : Color.WHITE);
        mImgBack.setImageResource(change ? R.drawable.ic_merchant_detail_back_bg_white : R.drawable.ic_merchant_detail_back_bg_trans);
        mImgMerchantShare.setImageResource(change ? R.drawable.ic_merchant_detail_menu_share_bg_white : R.drawable.ic_merchant_detail_menu_share_bg_trans);
        mImgMerchantMenu.setImageResource(change ? R.drawable.ic_menu_more_bg_white : R.drawable.ic_menu_more_bg_trans);
    }

    public TextView getTitle() {
        return mTitle;
    }

    public ImageView getTitleIcon() {
        return mTitleIcon;
    }

}
