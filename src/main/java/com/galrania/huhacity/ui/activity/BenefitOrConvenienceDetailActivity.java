/*
 * Shows the detail of one benefit or convenience posting. init reads the id and type from the
 * intent, hides the toolbar and, once the main queue first goes idle, sends a detail request; the
 * result is stored in dto and rendered by updateUI. The action handlers check dto and return early
 * or show a toast while it is still null. The toolbar menu offers share and collect, where collect
 * toggles collectChecked through a second request and invalidateOptionsMenu redraws the icon.
 * Contact rows dial, message or open chat apps, and a LoginDialogEvent posted on the EventBus
 * opens the login dialog.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.common.AppConfig;
import com.galrania.common.Type;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.event.LoginDialogEvent;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.YouHuiDetailDTO;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.PocketEntity;
import com.galrania.huhacity.dialogs.ListChooseFragment;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.banner.BannerCallBack;
import com.galrania.huhacity.widgets.banner.BannerView;
import com.galrania.huhacity.widgets.banner.TextIndicatorBannerView;
import com.galrania.huhacity.widgets.component.LocationAndContactComponent;
import com.galrania.huhacity.widgets.component.MerchantItemComponent;
import com.galrania.huhacity.widgets.component.MerchantTicketComponent;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

/**
 * 优惠详情界面Activity
 */
@ContentView(R.layout.activity_convenience_or_benefit_detail)
public class BenefitOrConvenienceDetailActivity extends ToolBarActivity {

    /**
     * These are the intent extra keys: VAL_ID carries the posting id as a String, and VAL_TYPE
     * carries the category as an int compared against Type.PublishCategoryType.
     */
    public static final String VAL_ID = "benefit_convenience_id";
    public static final String VAL_TYPE = "type_benefit_or_convenience";

    /**
     * 显示图片的轮播控件
     */
    BannerView<String> displayImages;
    @Bind(R.id.iv_logo)
    ImageView ivMerchantLogo;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_price_unit)
    TextView tvPriceUnit;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_tag)
    TextView tvTag;
    @Bind(R.id.tv_introduce)
    TextView tvIntroduce;
    @Bind(R.id.tv_more_introduce)
    TextView tvMoreIntroduce;
    @Bind(R.id.divider_line)
    View dividerLine;
    @Bind(R.id.tv_valid_date)
    TextView tvValidDate;
    @Bind(R.id.tv_condition)
    TextView tvCondition;
    @Bind(R.id.layout_condition)
    View layoutCondition;
    @Bind(R.id.layout_ticket)
    View layoutTicket;
    @Bind(R.id.tv_ticket_rest_number)
    TextView tvTicketRestNumber;
    @Bind(R.id.ticket_component)
    MerchantTicketComponent ticketComponent;
    @Bind(R.id.layout_merchant)
    View layoutMerchant;
    @Bind(R.id.tv_merchant_name)
    TextView tvMerchantName;
    @Bind(R.id.location_contact_component)
    LocationAndContactComponent locationAndContactComponent;
    @Bind(R.id.layout_closed_merchant)
    View layoutClosedMerchant;
    @Bind(R.id.closed_merchant)
    MerchantItemComponent merchantItemComponent;
    @Bind(R.id.layout_bottom)
    View layoutBottom;
    /**
     * id and type come only from the intent and are sent with the detail request. dto stays null
     * until the detail request succeeds. collectChecked holds the collect state that the menu icon
     * shows.
     */
    private String id;
    private YouHuiDetailDTO dto;
    private int type;
    private boolean collectChecked = false;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The check passes when either extra is present. A missing type then defaults to 1, and a
        // missing id leaves id null.
        if (getIntent().hasExtra(VAL_ID) || getIntent().hasExtra(VAL_TYPE)) {
            this.id = getIntent().getStringExtra(VAL_ID);
            type = getIntent().getIntExtra(VAL_TYPE, 1);
        } else {
            ToastUtils.show(mContext, "参数不合法!");
            finish();
            return;
        }
        // The toolbar carries the share and collect menu; it stays hidden until the detail load
        // finishes without error in onFinished.
        mToolBarHelper.getToolbar().setVisibility(View.GONE);
        // The banner has no binding, so it is found here; it must be assigned before setViewPager
        // runs from updateUI.
        displayImages = (BannerView<String>) this.findViewById(R.id.display_images);
        // The bottom bar's minimum height is 98 passed through AutoLayoutHelper.scale.
        layoutBottom.setMinimumHeight(AutoLayoutHelper.getInstance().scale(98, false, true));
        // Only the text-indicator variant of the banner gets the custom indicator background.
        if (displayImages instanceof TextIndicatorBannerView) {
            TextIndicatorBannerView bannerView = (TextIndicatorBannerView) displayImages;
            bannerView.setIndicatorBackgroundResource(R.drawable.ic_benefit_indicator_bg);
        }
        // Returning false from queueIdle removes the handler after its first run. The detail
        // request is therefore made once, when the main queue first has no pending messages.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                requestDateById();
                return false;
            }
        });
        // Registration lets showLoginDialogMessage receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Splits the picture string into URLs with AppHelper.splitToList and appends one fixed
     * trailing image chosen by type; other type values get no extra image. Each banner page loads
     * its URL through BitmapHelper, and tapping a page does nothing.
     */
    private void setViewPager(String pictures) {
        List<String> wrapper = AppHelper.splitToList(pictures);
        if (type == Type.PublishCategoryType.TYPE_BENEFIT) {
            wrapper.add(AppConfig.dayLastImageUrl);
        } else if (type == Type.PublishCategoryType.TYPE_CONVENIENCE) {
            wrapper.add(AppConfig.infLastImageUrl);
        }
        displayImages.setup(wrapper, new BannerCallBack.ImageListener<String>() {
            @Override
            public void display(String item, ImageView imageView) {
                BitmapHelper.bind(imageView, item);
            }

            @Override
            public void onClick(String item, int position, View view) {

            }
        });
    }

    @OnClick(R.id.tv_more_introduce)
    public void onMoreIntroduce(View view) {
        // Lifting the max-line limit shows the whole introduction, and the more link and its
        // divider are hidden because there is nothing left to reveal. requestLayout makes the
        // TextView remeasure with the new limit.
        tvMoreIntroduce.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        tvIntroduce.setMaxLines(Integer.MAX_VALUE);
        tvIntroduce.requestLayout();
    }

    /**
     * Taps before the detail has loaded are ignored. A posting without a merchant id gets a toast
     * instead of navigation; otherwise MerchantDetailActivity opens with the id under
     * key_merchant_id.
     */
    @OnClick({R.id.tv_merchant_name, R.id.iv_logo})
    public void enterMerchant() {
        if (dto == null) {
            return;
        }
        if (StringUtils.isEmpty(dto.getMerchantid())) {
            ToastUtils.show(mContext, "此商家还未入驻平台，无法跳转到该商家详情~");
        } else {
            Intent intent = new Intent(mContext, MerchantDetailActivity.class);
            intent.putExtra("key_merchant_id", dto.getMerchantid());
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_youhui_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This runs again after each invalidateOptionsMenu, so the collect icon follows collectChecked
     * as it is at that moment.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.collect);
        if (!collectChecked) {
            item.setIcon(R.drawable.ic_collect_state_normal);
        } else {
            item.setIcon(R.drawable.ic_collect_state_check);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // result stays true for the two items handled here so the event counts as consumed; any
        // other item falls through to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.share: {
                // Sharing needs the loaded dto for its title, picture and discount id.
                if (dto == null) {
                    ToastUtils.show(mContext, "无法初始化参数，请重试");
                    return true;
                }
                String contentText;
                String titleText;
                // The benefit type uses the benefit strings; every other type, not only
                // convenience, uses the convenience strings.
                if (type == Type.PublishCategoryType.TYPE_BENEFIT) {
                    contentText = getString(R.string.share_benefit_content);
                    titleText = getString(R.string.share_benefit_title, dto.getTitle());
                } else {
                    contentText = getString(R.string.share_convenience_content);
                    titleText = getString(R.string.share_convenience_title, dto.getTitle());
                }
                ShareContent shareContent = new ShareContent(contentText);
                shareContent.setTitle(titleText);

                // The first segment of the picture list becomes the share image, with
                // AppHelper.orDefaultDayLogo applied to that value.
                String imageUrl = AppHelper.firstSegment(dto.getPictures());
                imageUrl = AppHelper.orDefaultDayLogo(imageUrl);
                shareContent.setMedia(new ImageMediaObject(imageUrl));

                HuhaApp app = HuhaApp.get(mContext);
                // The share call passes the discount id, the current user id and a category code:
                // "5" for benefit and "4" for any other type.
                AppHelper.shareWithManager(mContext, mToolBarHelper.getToolbar(),
                        dto.getDiscountid(), app.getUserEntity().getUserid(),
                        type == Type.PublishCategoryType.TYPE_BENEFIT ? "5" : "4",
                        shareContent,
                        new Platform.PlatformActionListener() {
                            @Override
                            public void onSuccess() {
                                ToastUtils.show(mContext, "分享成功");
                            }

                            @Override
                            public void onError(final Throwable throwable) {
                                // The error toast is posted through runOnUiThread, while the
                                // success toast is shown from whichever thread calls onSuccess.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(mContext, throwable.getMessage());
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, null);
            }
            break;
            case R.id.collect: {
                if (dto == null) {
                    ToastUtils.show(mContext, R.string.data_loading);
                    return true;
                }
                HuhaApp app = HuhaApp.get(mContext);
                UserEntity userEntity = app.getUserEntity();
                // Guests get the login dialog. A logged-in user gets a request for the opposite of
                // the current state; for example, when collectChecked is false, add=true goes to
                // the collection endpoint.
                if (userEntity.isGuest()) {
                    showLoginDialog();
                    return true;
                }
                requestCollect(!collectChecked, userEntity.getUserid(), id);
            }
            break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    /**
     * One handler serves all four contact rows and branches on the clicked view's id; nothing
     * happens before dto loads. WeChat and QQ go through AppHelper with the raw ids, and phone
     * goes through phoneCall. SMS decrypts the mobile number and pre-fills a fixed message body,
     * or shows a toast when no mobile is set.
     */
    @OnClick({
            R.id.layout_contact_weichat,
            R.id.layout_contact_qq,
            R.id.layout_contact_phone,
            R.id.layout_contact_sms
    })
    public void contactWith(View view) {
        if (dto == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_contact_weichat:
                AppHelper.copyAndOpenWechat(mContext, dto.getWechat());
                break;
            case R.id.layout_contact_qq:
                AppHelper.openQqChat(mContext, dto.getQqnumber());
                break;
            case R.id.layout_contact_phone:
                phoneCall(dto, DIALOG_TYPE_PHONE);
                break;
            case R.id.layout_contact_sms:
                if (!StringUtils.isEmpty(dto.getMobilephone())) {
                    AppHelper.sendSms(mContext, AppHelper.decryptText(dto.getMobilephone()), "本消息来至示例应用~");
                } else {
                    ToastUtils.show(mContext, "本信息发起人暂未留下手机号信息~");
                }
                break;
        }
    }

    /**
     * This is the only type value that phoneCall treats as dialing; any other value makes it send
     * an SMS instead.
     */
    public static final int DIALOG_TYPE_PHONE = 1;

    /**
     * Collects candidate numbers from the telephone, mobile and other-phone fields and removes
     * duplicates. It then either acts on the single number or lets the user pick one from a list.
     */
    public void phoneCall(YouHuiDetailDTO dto, int type) {
        if (dto == null) {
            return;
        }
        // true: dial the number, false: send an empty SMS to it
        final boolean isDirectlyDialog = (type == DIALOG_TYPE_PHONE);
        ArrayList<String> phones = new ArrayList<String>();
        // Telephone and mobile are decrypted before the empty check, so only values that decrypt
        // to non-empty text are kept.
        String telephone = AppHelper.decryptText(dto.getTelephone());
        if (!StringUtils.isEmpty(telephone)) {
            phones.add(telephone);
        }
        String mobile = AppHelper.decryptText(dto.getMobilephone());
        if (!StringUtils.isEmpty(mobile)) {
            phones.add(mobile);
        }
        String otherphone = dto.getOtherphone();
        // otherphone is used only when it splits on ';' into at least two parts. The second part
        // is trimmed, decrypted and split on commas. For a value of the form A;B;C only B is read.
        if (!StringUtils.isEmpty(otherphone) && otherphone.split(";").length > 1) {
            otherphone = otherphone.split(";")[1];
            otherphone = otherphone.trim();
            otherphone = AppHelper.decryptText(otherphone);
            // The pieces from the comma split are added untrimmed; only the single-number path
            // below trims.
            String[] others = otherphone.split(",");
            for (int i = 0; i < others.length; i++) {
                phones.add(others[i]);
            }
        }
        // The HashSet drops duplicates, such as a mobile that also appears in the other-phone
        // list. The refilled list then follows the set's iteration order rather than the original
        // field order.
        HashSet singleSet = new HashSet(phones);
        phones.clear();
        phones.addAll(singleSet);
        // Any count other than exactly one, including zero, leads to the chooser.
        if (phones.size() == 1) {
            String phone = phones.get(0).trim();
            if (isDirectlyDialog) {
                AppHelper.dialPhone(mContext, phone);
            } else {
                AppHelper.sendSms(mContext, phone, "");
            }
        } else {
            // The chooser renders each number into listview_item_phone. On a tap it dials or
            // messages that number according to the captured isDirectlyDialog.
            ListChooseFragment<String> chooseFragment = new ListChooseFragment<String>();
            chooseFragment.setData(mContext, phones);
            chooseFragment.setAdapter(new QuickAdapter<String>(mContext, R.layout.listview_item_phone) {
                @Override
                protected void convert(AdapterViewHolder helper, String item) {
                    helper.setText(R.id.tv_phone, item);
                }
            });
            chooseFragment.setItemClick(new ListChooseFragment.ItemClick<String>() {
                @Override
                public void onItemClick(String item) {
                    if (isDirectlyDialog) {
                        AppHelper.dialPhone(mContext, item);
                    } else {
                        AppHelper.sendSms(mContext, item, "");
                    }
                }
            });
            chooseFragment.show(getSupportFragmentManager());
        }
    }


    /**
     * 请求日间新鲜事资讯详情
     * 1.针对指定日间新鲜(资讯)ID查询对应的详情
     * 2.根据用户的ID查询是否收藏日间新鲜事
     */
    private void requestDateById() {
        showProgressDialog();
        // cancelRequest is called before mPost is overwritten with the handle of this request.
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/dayinfdetail"));
        // The body carries the user id, posting id, current city and type as strings. Coordinates
        // are added only when the stored location is valid, and the request is sent either way.
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
        params.addBodyParameter("dayinfid", id);
        params.addBodyParameter("cityid", HuhaApp.get(mContext).getCurrentCity().getCityid());
        params.addBodyParameter("type", String.valueOf(type));
        LocationEntity location = HuhaApp.get(mContext).getLocationEntity();
        if (location.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(location.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(location.getLatitude()));
        }
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<YouHuiDetailDTO>>() {
            // failed records an error so that onFinished can choose between closing the screen and
            // revealing the toolbar.
            boolean failed = false;

            @Override
            public void onSuccess(BaseType<YouHuiDetailDTO> result) {
                handleResult(result);
            }

            // The payload is stored in the activity's dto before rendering, so the click and menu
            // handlers read the same object the screen shows. A null payload leaves the views
            // unfilled because updateUI skips it.
            public void handleResult(BaseType<YouHuiDetailDTO> dto) {
                BenefitOrConvenienceDetailActivity.this.dto = dto.getObject();
                updateUI(BenefitOrConvenienceDetailActivity.this.dto);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.show(mContext, "加载数据失败了，请稍后再试！");
                failed = true;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // After the progress dialog is hidden, a failed load closes the activity;
                // otherwise the toolbar hidden in init becomes visible.
                dismissProgressDialog();
                if (failed) {
                    finish();
                } else {
                    mToolBarHelper.getToolbar().setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Does nothing for null. Otherwise it syncs the collect state first so the menu icon matches,
     * then fills the banner, texts, ticket, merchant and recommendation views.
     */
    private void updateUI(YouHuiDetailDTO dto) {
        if (dto != null) {
            collectChecked = dto.isCollect();
            invalidateOptionsMenu();
            setViewPager(dto.getPictures());
            // The price line is hidden when there is no price text.
            tvPrice.setVisibility(StringUtils.isEmpty(dto.getPriceinfo()) ? View.GONE : View.VISIBLE);
            tvPrice.setText(dto.getPriceinfo());
            tvTag.setText(dto.getTagname());
            tvIntroduce.setText(Html.fromHtml(dto.getProductintroduction()));
            tvTitle.setText(dto.getTitle());
            tvValidDate.setText(getString(R.string.mine_pocket_detail_valid_time,
                    dto.getBegtime(), dto.getEndtime()));
            String useCondition = dto.getUsecondition();
            // An empty use condition leaves tvCondition with whatever text it already had rather
            // than clearing it.
            if (!StringUtils.isEmpty(useCondition)) {
                tvCondition.setText(Html.fromHtml(useCondition));
            }
            // The condition block is hidden only when the limit, start time and end time are all
            // empty; the use-condition text alone does not keep it visible.
            boolean noCondition = StringUtils.isEmpty(dto.getLimitcount())
                    && StringUtils.isEmpty(dto.getBegtime()) && StringUtils.isEmpty(dto.getEndtime());
            layoutCondition.setVisibility(noCondition ? View.GONE : View.VISIBLE);
            layoutTicket.setVisibility(dto.isTicket() ? View.VISIBLE : View.GONE);
            tvTicketRestNumber.setText(getString(R.string.benefit_detail_ticket_rest_number, dto.getTicketcount()));

            // A ticket entity is built from the detail fields for the ticket component. The
            // laundry-only and car-wash-only tag names map to the clothes and car ticket types,
            // and every other tag maps to day. The ticket id comes from the discount id and the
            // join type from the status.
            PocketEntity ticketEntity = new PocketEntity();
            if ("洗衣专享".equals(dto.getTagname())) {
                ticketEntity.setTickettype("clothes");
            } else if ("洗车专享".equals(dto.getTagname())) {
                ticketEntity.setTickettype("car");
            } else {
                ticketEntity.setTickettype("day");
            }
            ticketEntity.setCodeid(dto.getCodeid());
            ticketEntity.setBegtime(dto.getBegtime());
            ticketEntity.setEndtime(dto.getEndtime());
            ticketEntity.setTicketid(dto.getDiscountid());
            ticketEntity.setTitle(dto.getTitle());
            ticketEntity.setJointype(dto.getStatus());
            ticketEntity.setLimitcontent(dto.getLimitcount());
            ticketComponent.setMerchantTicketData(ticketEntity);
            // The component gets the fragment manager before its phone setters. It receives the
            // phone fields exactly as they are in dto, the same values that phoneCall decrypts
            // itself.
            locationAndContactComponent.setFragmentManager(getSupportFragmentManager());
            locationAndContactComponent.setMerchantInfo(dto.getMerchantlogo(), dto.getMerchantname());
            locationAndContactComponent.setAddress(dto.getMerchantaddress(), dto.getLongitude(), dto.getLatitude());
            locationAndContactComponent.setDistance(dto.getDistance());
            locationAndContactComponent.setTelephone(dto.getTelephone());
            locationAndContactComponent.setMobilePhone(dto.getMobilephone());
            locationAndContactComponent.setOtherPhone(dto.getOtherphone());
            BitmapHelper.bind(ivMerchantLogo, dto.getMerchantlogo());
            tvMerchantName.setText(dto.getMerchantname());
            merchantItemComponent.setData(dto.getRecommerchant(), null);
        }
    }


    /**
     * Opens TabContainerActivity on tab index 1 with KEY_CATEGORY_CLEAN_DATA set to 1; this does
     * not depend on dto.
     */
    @OnClick(R.id.layout_closed_merchant)
    public void gotoClosedMerchant() {
        Intent intent = new Intent(mContext, TabContainerActivity.class);
        intent.putExtra("key_tab_index", 1);
        intent.putExtra("KEY_CATEGORY_CLEAN_DATA", 1);
        startActivity(intent);
    }

    /**
     * EventBus delivers this on the main thread, so the dialog can be shown directly whichever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLoginDialogMessage(LoginDialogEvent event) {
        showLoginDialog();
    }

    /**
     * Adds or removes the posting from the user's collection, with the endpoint chosen by add. The
     * category code is "3" for convenience and "4" for benefit, and other types send no type
     * parameter.
     */
    private void requestCollect(final boolean add, String userID, String targetID) {
        showProgressDialog();
        cancelRequest();
        String url = add ? "v1/app/collection" : "v1/app/cancelcollection";
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl(url));
        params.addBodyParameter("targetid", targetID);
        params.addBodyParameter("userid", userID);
        if (type == Type.PublishCategoryType.TYPE_CONVENIENCE) {
            params.addBodyParameter("type", "3");
        } else if (type == Type.PublishCategoryType.TYPE_BENEFIT) {
            params.addBodyParameter("type", "4");
        }
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onSuccess(BaseType<String> result) {
                handleResult(result);
            }

            public void handleResult(BaseType<String> dto) {
                if (add) {
                    ToastUtils.show(mContext, "已收藏~");
                } else {
                    ToastUtils.show(mContext, "已取消收藏~");
                }
                // collectChecked is flipped rather than set from add, and invalidateOptionsMenu
                // makes onPrepareOptionsMenu redraw the icon.
                collectChecked = !collectChecked;
                invalidateOptionsMenu();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a failed add shows a toast. A failed removal leaves the state and icon as
                // they were without any message.
                if (add) {
                    ToastUtils.show(mContext, "收藏失败~，请稍后再试！");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the superclass teardown keeps login events from reaching the
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
