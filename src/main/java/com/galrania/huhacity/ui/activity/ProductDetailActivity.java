/*
 * Shows one product by fetching its details from the server by id, filling a picture banner and a
 * two-panel sliding detail view, and offering team publishing, team joining, a merchant-contact
 * popup, sharing and favoriting. init reads the product id from the intent, registers with
 * EventBus and starts the detail request. The response fills detailDTO, which the menu, popup,
 * share and team-publish code then read, skipping their work while it is null. Scrolling the front
 * panel fades the toolbar from transparent to opaque white, and the isTranslate flag set there
 * decides which icon set updateCollectMenu uses. The detail load and the favorite toggle both call
 * cancelRequest before posting and keep the new handle in mPost.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.ProductDetailDTO;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.ProductEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.dialogs.ListChooseFragment;
import com.galrania.huhacity.event.LoginDialogEvent;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.MyChangeScrollView;
import com.galrania.huhacity.widgets.SlideDetailsLayout;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.banner.BannerCallBack;
import com.galrania.huhacity.widgets.banner.BannerView;
import com.galrania.huhacity.widgets.component.ProductDetailBehindComponent;
import com.galrania.huhacity.widgets.component.ProductDetailFrontComponent;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_product_detail)
public class ProductDetailActivity extends BaseActivity
{

    /**
     * Passed to phoneCall as its type: DIALOG_TYPE_PHONE makes it dial, and any other value makes
     * it open an SMS instead.
     */
    public static final int DIALOG_TYPE_MSG = 2;
    public static final int DIALOG_TYPE_PHONE = 1;
    /**
     * Intent extra keys read by checkArgs. KEY_PRODUCT_ID must be present or the screen closes,
     * while KEY_IS_MERCHANT is optional and defaults to false.
     */
    public static final String KEY_PRODUCT_ID = "key_product_id";
    public static final String KEY_IS_MERCHANT = "key_is_merchant";
    @Bind(R.id.banner_view)
    BannerView<String> mBannerView;
    @Bind(R.id.slide_details_front)
    ProductDetailFrontComponent frontComponent;
    @Bind(R.id.slide_details_behind)
    ProductDetailBehindComponent behindComponent;
    @Bind(R.id.slide_details)
    SlideDetailsLayout slideDetailsLayout;
    @Bind(R.id.consult)
    CheckedTextView tvConsult;
    @Bind(R.id.layout_consult)
    View layoutConsult;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.layout_bottom_bar)
    View layoutBottomBar;
    @Bind(R.id.divider_line)
    View mDividerLine;
    /**
     * Screen height in pixels, taken in init and used by the scroll listener to work out how much
     * of the content fits on screen.
     */
    private int mScreenHeight;
    private ProductDetailDTO detailDTO;
    private String productId;
    private boolean isMerchant;
    /**
     * True while the toolbar is at least partly transparent. It starts true because the page opens
     * scrolled to the top.
     */
    private boolean isTranslate = true;
    private MyChangeScrollView.OnScrollChangedListener scrollListener = new MyChangeScrollView.OnScrollChangedListener()
    {

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt)
        {
            // The full content height is the larger of the scroll view's measured height and the
            // bottom edge of its lowest child.
            MyChangeScrollView scrollView = frontComponent.getScrollView();
            int scrollViewMeasuredHeight = scrollView.getMeasuredHeight();
            int childCount = scrollView.getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                View childView = scrollView.getChildAt(i);
                if (childView != null)
                {
                    int childViewMeasuredHeight = childView.getBottom();
                    scrollViewMeasuredHeight = Math.max(scrollViewMeasuredHeight, childViewMeasuredHeight);
                }
            }
            // The visible area is the screen height minus the status bar and the bottom bar, and
            // the difference is how far the content can scroll. For example, content 2400, screen
            // 1920, status bar 60 and bottom bar 120 give 2400 − 1740 = 660.
            int contentHalfRange = scrollViewMeasuredHeight - (mScreenHeight
                    - getStatusBarHeight(mContext)
                    - layoutBottomBar.getMeasuredHeight());

            // The fade finishes after scrolling the banner's height, or sooner when the content
            // cannot scroll that far, so the toolbar can still become fully opaque. With a banner
            // of 800 and a range of 660, the fade ends at 660.
            int halfRange = Math.min(mBannerView.getMeasuredHeight(), contentHalfRange);

            int scrollY = scrollView.getScrollY();

            // Maps scroll position to opacity. For example, scrollY 330 over a range of 660 gives
            // 0.5, which the middle branch turns into alpha 127.
            float alphaScale = scrollY * 1f / halfRange;

            Logger.d("scrollY:" + scrollY + " alphaScale:" + alphaScale);
            // At or above the top the toolbar is fully transparent with white title and back icon,
            // from 0 to 1 only the background alpha changes, and past 1 it is solid white with
            // dark title and icons.
            if (alphaScale <= 0)
            {
                toolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                toolbarTitle.setTextColor(getResources().getColor(R.color.rgb_ffffff));
                toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
                isTranslate = true;
            }
            else if (alphaScale <= 1)
            {
                // The title colour and navigation icon are left as the last outer branch set them.
                toolbar.setBackgroundColor(Color.argb((int) (255 * alphaScale), 255, 255, 255));
                isTranslate = true;
            }
            else
            {
                toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                toolbarTitle.setTextColor(getResources().getColor(R.color.rgb_323232));
                toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_theme_w);
                isTranslate = false;
            }
            // The menu icons are refreshed on each scroll event so they follow isTranslate, but
            // only once details have loaded.
            if (detailDTO != null)
            {
                updateCollectMenu(detailDTO.isCollection());
            }
        }
    };
    /**
     * Created on the first consult tap and reused afterwards.
     */
    private PopupWindow mHelperWindow;
    /**
     * Popup offsets in pixels, computed once. A value of zero or less means they are not yet
     * measured.
     */
    private int mPopupWindowXoff, mPopupWindowYoff;
    /**
     * Handles the four contact icons in the popup. QQ and WeChat fall back to an empty string when
     * no merchant is loaded, and phone and SMS do nothing until detailDTO is set.
     */
    private View.OnClickListener mPopupWindowListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.img_question_qq:
                    AppHelper.openQqChat(mContext, detailDTO != null && detailDTO.getMerchant() != null ? detailDTO.getMerchant().getQqnumber() : "");
                    break;
                case R.id.img_question_wechat:
                    AppHelper.copyAndOpenWechat(mContext, detailDTO != null && detailDTO.getMerchant() != null ? detailDTO.getMerchant().getWechat() : "");
                    break;
                case R.id.img_question_phone:
                    if (detailDTO != null)
                    {
                        phoneCall(detailDTO.getMerchant(), DIALOG_TYPE_PHONE);
                    }
                    break;
                case R.id.img_question_msg:
                    if (detailDTO != null)
                    {
                        phoneCall(detailDTO.getMerchant(), DIALOG_TYPE_MSG);
                    }
                    break;
            }
        }
    };

    /**
     * Returns 0 when the platform defines no status_bar_height dimension, because getIdentifier
     * then yields 0.
     */
    public static int getStatusBarHeight(Context context)
    {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState)
    {
        // setSupportActionBar must run before the options menu is created, since updateCollectMenu
        // reads the menu through toolbar.
        mScreenHeight = ScreenUtils.getScreenHeight(mContext);
        setSupportActionBar(toolbar);
        // Starts on the front panel.
        slideDetailsLayout.smoothClose(true);
        // When the slide layout reports OPEN, the toolbar is forced to solid white so it is opaque
        // over the back panel, whatever the front panel's scroll position.
        slideDetailsLayout.setInterruptCallback(new SlideDetailsLayout.OnInterruptCallback()
        {
            @Override
            public void onInterrupt(SlideDetailsLayout.Status status)
            {
                if (status == SlideDetailsLayout.Status.OPEN)
                {
                    toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
            }
        });
        frontComponent.getScrollView().setOnScrollChangedListener(scrollListener);
        // Without a product id the screen shows a toast and finishes, and it neither registers
        // with EventBus nor sends a request.
        if (!checkArgs())
        {
            ToastUtils.showToast(mContext, R.string.args_illeage);
            finish();
        }
        else
        {
            EventBus.getDefault().register(this);
            requestData();
            // The back panel gets the product id straight from the intent, so it does not wait for
            // the detail response.
            behindComponent.setFragmentManager(getSupportFragmentManager(), productId);
        }
    }

    /**
     * Splits the pictures string with AppHelper.splitToList and loads each banner image with
     * BitmapHelper. The banner is typed on String, so the casts in the callbacks hold.
     */
    private void setViewPager(String picUrls)
    {
        List<String> urls = AppHelper.splitToList(picUrls);
        mBannerView.setup(urls, new BannerCallBack.ImageListener()
        {

            @Override
            public void display(Object url, ImageView imageView)
            {
                bindImage((String) url, imageView);
            }

            @Override
            public void onClick(Object url, int position, View view)
            {
                handleImageClick((String) url, position, view);
            }

            public void bindImage(String url, ImageView imageView)
            {
                BitmapHelper.bind(imageView, url);
            }

            public void handleImageClick(String url, int position, View view)
            {

            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Publish and join need a signed-in user and show the login dialog for guests. Consult opens
     * the contact popup.
     */
    @OnClick({R.id.layout_team_publish, R.id.layout_team_join, R.id.layout_consult})
    public void barClick(View view)
    {
        switch (view.getId())
        {
            case R.id.layout_team_publish:
                if (HuhaApp.get(mContext).getUserEntity().isGuest())
                {
                    showLoginDialog();
                }
                else
                {
                    Intent intent = new Intent(mContext, TeamPublishActivity.class);
                    intent.putExtra("聚活动", "聚产品");
                    // The product is passed only when merchant data is present; otherwise
                    // TeamPublishActivity starts without a platform_entity extra.
                    MerchantEntity merchantEntity = detailDTO != null ? detailDTO.getMerchant() : null;
                    if (merchantEntity != null)
                    {
                        // Price, merchant distance, first picture, original price, ids, product
                        // name, merchant logo and merchant name are copied from the loaded detail
                        // and its merchant.
                        ProductEntity productEntity = new ProductEntity(null, null,
                                null, null,
                                detailDTO.getCurrentprice(), merchantEntity.getDistance(), 0, 0,
                                AppHelper.firstSegment(detailDTO.getPictures()),
                                detailDTO.getOrgnlprice(), productId,
                                detailDTO.getProductname(), merchantEntity.getMerchantid(),
                                AppHelper.orDefaultMerchantLogo(merchantEntity.getLogo()),
                                merchantEntity.getMerchantname());
                        intent.putExtra("platform_entity", productEntity);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.layout_team_join:
                if (HuhaApp.get(mContext).getUserEntity().isGuest())
                {
                    showLoginDialog();
                }
                else
                {
                    Intent intent = new Intent(mContext, ExistTeamListActivity.class);
                    intent.putExtra("key_productid", productId);
                    startActivity(intent);
                }
                break;
            case R.id.layout_consult:
                // 在线客服
                showHelperWindow();
                // Stays checked while the popup is showing; the dismiss listener below clears it.
                tvConsult.setChecked(true);
                break;
        }
    }

    private void showHelperWindow()
    {
        if (mHelperWindow == null)
        {
            mHelperWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View contentView = getLayoutInflater().inflate(R.layout.layout_popup_product_detail_question, null);
            contentView.findViewById(R.id.img_question_qq).setOnClickListener(mPopupWindowListener);
            contentView.findViewById(R.id.img_question_wechat).setOnClickListener(mPopupWindowListener);
            contentView.findViewById(R.id.img_question_phone).setOnClickListener(mPopupWindowListener);
            contentView.findViewById(R.id.img_question_msg).setOnClickListener(mPopupWindowListener);
            mHelperWindow.setContentView(contentView);
            mHelperWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_merchant_detail_qustion));
            // Focusable plus outside-touchable means a tap outside closes the popup, which fires
            // onDismiss.
            mHelperWindow.setFocusable(true);
            mHelperWindow.setOutsideTouchable(true);
        }
        if (mPopupWindowXoff <= 0 || mPopupWindowYoff <= 0)
        {
            // Measures the content with no constraints so its natural size is known before it is
            // first shown.
            mHelperWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int contentViewHeight = mHelperWindow.getContentView().getMeasuredHeight();
            int contentViewWidth = mHelperWindow.getContentView().getMeasuredWidth();
            // The x offset puts the popup's right edge 40 scaled units from the screen's right
            // edge. For example, screen 1080, content 300 and a margin of 40 give 740. The
            // negative y offset lifts the popup by its own height plus 10 units, so it sits above
            // mDividerLine instead of dropping below it.
            mPopupWindowXoff = ScreenUtils.getScreenWidth(this) - contentViewWidth - getSize(40, false);
            mPopupWindowYoff = -contentViewHeight - getSize(10, false);
            Logger.d("y = " + mDividerLine.getY() + ", contentViewHeight = " + contentViewHeight + " , contentViewWidth = " + contentViewWidth + " , screenWidth = " + ScreenUtils.getScreenWidth(this));
        }
        mHelperWindow.showAsDropDown(mDividerLine, mPopupWindowXoff, mPopupWindowYoff);
        // Set on every show, replacing any earlier dismiss listener.
        mHelperWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                tvConsult.setChecked(false);
            }
        });
    }

    /**
     * Scales a design size through AutoLayoutHelper; isWidth chooses which screen axis the scale
     * follows.
     */
    private int getSize(int size, boolean isWidth)
    {
        return AutoLayoutHelper.getInstance().scale(size, isWidth, false);
    }

    private void requestData()
    {
        showProgressDialog();
        cancelRequest();
        // Hidden until the response arrives, so nothing half-filled is shown.
        slideDetailsLayout.setVisibility(View.GONE);
        HttpHelper.MyRequestParams params =
                new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/productdetail"));
        UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
        // The user id is sent only for signed-in users, and coordinates only when the stored
        // location is valid.
        if (!userEntity.isGuest())
        {
            params.addBodyParameter("userid", userEntity.getUserid());
        }
        params.addBodyParameter("productid", productId);
        LocationEntity locationEntity = HuhaApp.get(mContext).getLocationEntity();
        if (locationEntity.isValid())
        {
            params.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
        }
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<ProductDetailDTO>>()
        {
            @Override
            public void onSuccess(BaseType<ProductDetailDTO> result)
            {
                handleDetail(result);
            }

            public void handleDetail(BaseType<ProductDetailDTO> entity)
            {
                // detailDTO is set first so that scroll events arriving after this point refresh
                // the menu with the loaded favorite state.
                detailDTO = entity.getObject();
                slideDetailsLayout.setVisibility(View.VISIBLE);
                //update banner view
                setViewPager(detailDTO.getPictures());
                //update toolbar menu
                updateCollectMenu(detailDTO.isCollection());
                // The fragment manager is handed over before setData.
                frontComponent.setFragmentManager(getSupportFragmentManager());
                frontComponent.setData(detailDTO);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {
            }

            @Override
            public void onFinished()
            {
                // Runs after success, error or cancel, so the progress dialog always closes. After
                // an error the slide layout stays hidden.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Reads the product id and merchant flag from the intent, and returns false only when the
     * product id extra is absent.
     */
    private boolean checkArgs()
    {
        boolean checked = false;
        if (getIntent().hasExtra(KEY_PRODUCT_ID))
        {
            productId = getIntent().getStringExtra(KEY_PRODUCT_ID);
            isMerchant = getIntent().getBooleanExtra(KEY_IS_MERCHANT, false);
            checked = true;
        }
        return checked;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Until this runs the toolbar menu has no share or collect items, which is why
        // updateCollectMenu checks each item for null.
        getMenuInflater().inflate(R.menu.menu_information_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Chooses the transparent or white icon set by isTranslate. The collect item's checked state
     * records the favorite state, which onOptionsItemSelected reads on the next tap.
     */
    private void updateCollectMenu(boolean isCollected)
    {
        Menu menu = toolbar.getMenu();
        if (null != menu)
        {
            MenuItem shareItem = menu.findItem(R.id.share);
            MenuItem collectItem = menu.findItem(R.id.collect);
            if (isTranslate)
            {
                if (shareItem != null)
                {
                    shareItem.setIcon(R.drawable.ic_merchant_detail_menu_share_bg_trans);
                }
                if (collectItem != null)
                {
                    collectItem.setChecked(isCollected);
                    collectItem.setIcon(isCollected ? R.drawable.ic_collect_state_check : R.drawable.ic_collect_state_normal);
                    collectItem.setTitle(isCollected ? R.string.menu_collected : R.string.menu_collect);
                }
            }
            else
            {
                if (shareItem != null)
                {
                    shareItem.setIcon(R.drawable.ic_merchant_detail_menu_share_bg_white);
                }
                if (collectItem != null)
                {
                    collectItem.setChecked(isCollected);
                    collectItem.setIcon(isCollected ? R.drawable.ic_collect_state_checked_theme_w : R.drawable.ic_collect_state_normal_theme_w);
                    collectItem.setTitle(isCollected ? R.string.menu_collected : R.string.menu_collect);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Share returns false without calling super when details are not loaded or the merchant is
        // missing, and collect does the same for guests.
        boolean result = false;
        switch (item.getItemId())
        {
            case R.id.share:
                if (detailDTO != null)
                {
                    MerchantEntity merchant = detailDTO.getMerchant();
                    if (null == merchant)
                    {
                        ToastUtils.showToast(mContext, "无法分享，商家信息不全");
                        return result;
                    }
                    String content = getString(R.string.share_product_content);
                    ShareContent shareContent = new ShareContent(content);
                    String title = getString(R.string.share_product_title, detailDTO.getProductname());
                    shareContent.setTitle(title);
                    String pictureUrl;
                    // Uses the first segment of the pictures string, or the merchant logo through
                    // AppHelper.orDefaultImage when there are no pictures.
                    if (detailDTO.getPictures() != null)
                    {
                        pictureUrl = AppHelper.firstSegment(detailDTO.getPictures());
                    }
                    else
                    {
                        pictureUrl = AppHelper.orDefaultImage(merchant.getLogo());
                    }
                    ImageMediaObject imageMediaObject = new ImageMediaObject(pictureUrl);
                    shareContent.setMediaObject(imageMediaObject);
                    HuhaApp app = HuhaApp.get(mContext);
                    // Sends the same type value "2" that doCollect uses, along with the product
                    // and user ids.
                    AppHelper.requestAndShare(mContext, slideDetailsLayout,
                            detailDTO.getProductid(), app.getUserEntity().getUserid(),
                            "2", shareContent, new Platform.PlatformActionListener()
                            {
                                @Override
                                public void onSuccess()
                                {
                                    // Toasts are posted through runOnUiThread, so they work
                                    // whichever thread the share listener is called on.
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            ToastUtils.showToast(mContext, "分享成功");
                                        }
                                    });
                                }

                                @Override
                                public void onError(final Throwable t)
                                {
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            ToastUtils.showToast(mContext, t.getMessage());
                                        }
                                    });
                                }

                                @Override
                                public void onCancel()
                                {

                                }
                            }, null, getSupportFragmentManager());
                    // Leaving the switch this way falls through to super.onOptionsItemSelected.
                    break;
                }
                return result;
            case R.id.collect:
                // The checked state mirrors the current favorite state, so a checked item means
                // this tap removes the favorite.
                boolean isCancel = item.isChecked();
                UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
                if (userEntity.isGuest())
                {
                    showLoginDialog();
                    return result;
                }
                else
                {
                    doCollect(!isCancel);
                }
                break;
            default:
                break;
        }
        result = super.onOptionsItemSelected(item);
        return result;
    }

    /**
     * Posts to the collection or cancelcollection endpoint depending on isCollect. On success it
     * updates the stored flag and the menu; on error nothing local changes.
     */
    private void doCollect(final boolean isCollect)
    {
        showProgressDialog();
        cancelRequest();
        HttpHelper.MyRequestParams params =
                new HttpHelper.MyRequestParams(AppHelper.buildUrl(isCollect ?
                        "v1/app/collection" : "v1/app/cancelcollection"));
        params.addBodyParameter("targetid", productId);
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
        // Type "2" is the value sent for products, matching the share request.
        params.addBodyParameter("type", "2");
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>()
        {
            @Override
            public void onSuccess(BaseType<String> result)
            {
                handleCollectResult(result);
            }

            public void handleCollectResult(BaseType<String> string)
            {
                if (isCollect)
                {
                    ToastUtils.showToast(mContext, "收藏产品成功！");
                }
                else
                {
                    ToastUtils.showToast(mContext, "取消收藏成功！");
                }
                if (detailDTO != null)
                {
                    // Keeps detailDTO in step, so later scroll-driven menu refreshes show the new
                    // state rather than the one first loaded.
                    detailDTO.setIscollection(isCollect ? 1 : 0);
                }
                updateCollectMenu(isCollect);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {
                dismissProgressDialog();
            }
        });
    }


    /**
     * Gathers the merchant's numbers, removes duplicates, and either acts on a single number
     * directly or lets the user pick from a list. directDial is captured as final for the chooser
     * callback.
     */
    public void phoneCall(MerchantEntity entity, int type)
    {
        if (entity != null)
        {
            final boolean directDial = type == DIALOG_TYPE_PHONE;
            List<String> phones = new ArrayList<>();
            // Telephone and mobile numbers pass through AppHelper.decryptText before the empty
            // check.
            String telephone = AppHelper.decryptText(entity.getTelephone());
            if (!StringUtils.isEmpty(telephone))
            {
                phones.add(telephone);
            }
            String mobilePhone = AppHelper.decryptText(entity.getMobilephone());
            if (!StringUtils.isEmpty(mobilePhone))
            {
                phones.add(mobilePhone);
            }
            String otherphone = entity.getOtherphone();
            if (!StringUtils.isEmpty(otherphone))
            {
                // Only the text after the first ';' is used: it is decrypted and split on commas,
                // and the entries are not trimmed. For example, "A;B,C" yields B and C after
                // decryption, and any part after a second ';' is ignored.
                String[] others = otherphone.split(";");
                if (others.length > 1)
                {
                    String otherPhones = AppHelper.decryptText(others[1].trim());
                    String[] nums = otherPhones.split(",");
                    Collections.addAll(phones, nums);
                }
            }
            // remove duplicate numbers
            Set<String> set = new HashSet<>(phones);
            phones.clear();
            phones.addAll(set);
            // Exactly one number is used directly. Any other count opens the chooser dialog.
            if (phones.size() == 1)
            {
                // Trimmed here before dialing or texting; numbers picked from the chooser are used
                // as listed.
                final String phoneNum = phones.get(0).trim();
                if (directDial)
                {
                    AppHelper.dialPhone(mContext, phoneNum);
                }
                else
                {
                    AppHelper.sendSms(mContext, phoneNum, "");
                }
            }
            else
            {
                ListChooseFragment<String> dialog = new ListChooseFragment<>();
                dialog.setData(mContext, phones);
                dialog.setAdapter(new QuickAdapter<String>(mContext, R.layout.listview_item_phone, phones)
                {

                    @Override
                    protected void convert(AdapterViewHolder helper, String item)
                    {
                        helper.setText(R.id.tv_phone, item);
                    }
                });
                dialog.setItemClick(new ListChooseFragment.ItemClick<String>()
                {
                    @Override
                    public void onItemClick(String item)
                    {
                        callPhone(item);
                    }

                    public void callPhone(String num)
                    {
                        if (directDial)
                        {
                            AppHelper.dialPhone(mContext, num);
                        }
                        else
                        {
                            AppHelper.sendSms(mContext, num, "");
                        }
                    }
                });
                dialog.show(getSupportFragmentManager());
            }
        }
    }

    /**
     * Lets other components ask this screen to show the login dialog on the main thread. Events
     * arrive only while registered, which happens after checkArgs succeeds in init.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLoginDialog(LoginDialogEvent event)
    {
        showLoginDialog();
    }
}
