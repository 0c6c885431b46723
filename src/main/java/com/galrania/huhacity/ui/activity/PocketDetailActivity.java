/*
 * Shows the details of one saved ticket, together with its merchant's location, contacts and
 * similar tickets. init reads the QR code id from the intent, hides the container and posts a
 * detail request. A successful reply sets mEntity and calls updateUI, which fills the views,
 * creates mAdapter and starts QR code generation that fills mQrCode later. The menu share action,
 * the QR dialog and the change-ticket request all use mEntity and simply stop while it is still
 * null. Tapping a similar ticket opens a new instance of this activity for that ticket's code id.
 */
package com.galrania.huhacity.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities_v3.PocketDetailEntity;
import com.galrania.huhacity.datas.entities_v3.PocketEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.QrcodeUtils;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.MyListView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.LocationAndContactComponent;
import com.galrania.huhacity.widgets.component.MerchantTicketComponent;
import com.galrania.huhacity.widgets.component.QrCodeContent;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

/**
 * <br> Description: 锦囊的详情和商家信息的详情
 *
 */
@ContentView(R.layout.activity_pocket_detail)
public class PocketDetailActivity extends ToolBarActivity {

    /**
     * Intent extra key for the code id; checkArgs needs it, and ticketDetail uses it to open
     * another instance of this activity.
     */
    public static final String KEY_QRCODE_ID = "key_qr_code_id";

    @Bind(R.id.layout_ticket_info)
    View mViewTicketInfo;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_ticket_info)
    TextView tvTicketInfo;
    @Bind(R.id.iv_qr_code)
    ImageView mIvQrCode;

    /**
     * 容器分割线
     */
    @Bind(R.id.divider_line)
    View mDividerLine;

    @Bind(R.id.location_contact_component)
    LocationAndContactComponent locationAndContactComponent;

    @Bind(R.id.tv_valid_time)
    TextView mTvValidTime;
    @Bind(R.id.tv_condition)
    TextView tvCondition;

    /**
     * 你可能喜欢容器
     */
    @Bind(R.id.layout_like)
    View mViewLike;
    @Bind(R.id.tv_merchant_name)
    TextView mTvMerchantName;
    @Bind(R.id.tv_use_condition)
    TextView mTvUseCondition;
    @Bind(R.id.tv_provide_service)
    TextView mTvProvideService;
    @Bind(R.id.tv_newest_dynamic)
    TextView mTvNewestDynamic;
    /**
     * 商家券详情的入口
     */
    @Bind(R.id.layout_ticket_detail)
    View mViewTicketDetail;


    @Bind(R.id.ticket_list)
    MyListView myListView;

    /**
     * 容器
     */
    @Bind(R.id.container)
    View mContainerView;

    /**
     * Id passed to showDialog and matched in onCreateDialog to build the QR code dialog.
     */
    private final int DIALOG_QRCODE = 2449;

    /**
     * Set only by checkArgs and sent as the codeid body parameter of the detail request.
     */
    private String mQrcodeID; // 二维码id，用来请求券详情
    /**
     * Filled asynchronously by the QR generation callback in updateUI; it stays null until that
     * callback returns a bitmap.
     */
    private Bitmap mQrCode; // 二维码bitmap
    /**
     * Created in updateUI, so it exists only after a successful detail response; changeTicket and
     * ticketDetail rely on that order.
     */
    private QuickAdapter<PocketEntity> mAdapter;
    /**
     * Set from each detail response; a non-null value means updateUI has run for it.
     */
    private PocketDetailEntity mEntity;

    /**
     * Adds the share item with an icon and SHOW_AS_ACTION_ALWAYS, so it sits on the toolbar rather
     * than in the overflow menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.share, 0, R.string.share).setIcon(R.drawable.ic_merchant_detail_menu_share_bg_trans)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds a share title and text from the ticket type, amount and limit text, then hands them
     * to the share helper; returns false without sharing while the detail is not loaded.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) { // 分享
            if (mEntity == null) {
                ToastUtils.show(mContext, "无法初始化参数，请重试");
                return false;
            }
            String title = null;
            String content = null;
            // The ticket types fall into four string groups; a type not listed leaves title and
            // content null, and those nulls are still shared.
            switch (mEntity.getTickettype()) {
                case "new":
                    content = getString(R.string.share_ticket_content_type_new);
                    // An empty limit text becomes "" so the format string never receives null.
                    title = getString(R.string.share_ticket_title_type_new, mEntity.getAmt(),
                            StringUtils.isEmpty(mEntity.getLimitcontent()) ? "" : mEntity.getLimitcontent());
                    break;
                case "day":
                case "car":
                case "clothes":
                    content = getString(R.string.share_ticket_content_type_vip);
                    title = getString(R.string.share_ticket_title_type_vip,
                            StringUtils.isEmpty(mEntity.getLimitcontent()) ? "" : mEntity.getLimitcontent());
                    break;
                case "limit":
                case "discountCoupon":
                case "fullCoupon":
                case "attention":
                    content = getString(R.string.share_ticket_content_type_cash);
                    title = getString(R.string.share_ticket_title_type_cash, mEntity.getAmt(),
                            StringUtils.isEmpty(mEntity.getLimitcontent()) ? "" : mEntity.getLimitcontent());
                    break;
                case "zhekouCoupon":
                    content = getString(R.string.share_ticket_content_type_discount);
                    title = getString(R.string.share_ticket_title_type_discount, mEntity.getAmt(),
                            StringUtils.isEmpty(mEntity.getLimitcontent()) ? "" : mEntity.getLimitcontent());
                    break;
            }
            ShareContent shareContent = new ShareContent(content);
            shareContent.setTitle(title);
            shareContent.setMedia(new ImageMediaObject(AppHelper.orDefaultImage(mEntity.getLogo())));
            HuhaApp app = HuhaApp.getmApp();
            // The share type code is "3" for "new" tickets and "8" for all other types; for
            // example, a "car" ticket sends "8".
            AppHelper.shareWithManager(mContext, mToolBarHelper.getToolBar(), mEntity.getTicketid(), app.getUserEntity()
                    .getUserid(), ("new".equals(mEntity.getTickettype()) ? "3" : "8"), shareContent, new Platform
                    .PlatformActionListener() {
                @Override
                public void onSuccess() {
                    ToastUtils.show(mContext, R.string.toast_share_successful);
                }

                @Override
                public void onError(final Throwable t) {
                    // The error toast is posted with runOnUiThread, while the success toast is
                    // shown straight from the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(mContext, t.getMessage());
                        }
                    });
                }

                @Override
                public void onCancel() {
                }
            }, null);
        }
        // Every item, the share item included once its share has started, still goes to the base
        // handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示二维码
     */
    @OnClick(R.id.iv_qr_code)
    public void showQrCodeDialog() {
        // Goes through the activity's managed-dialog path, which calls onCreateDialog with this
        // id.
        showDialog(DIALOG_QRCODE);
    }

    @OnClick(R.id.iv_ticket_helper)
    public void showTicketHelper() {
        startActivity(new Intent(mContext, TicketHelperActivity.class));
    }

    /**
     * For DIALOG_QRCODE, shows an AlertDialogFragment around a QrCodeContent view holding the
     * title, the code number and mQrCode, and returns the base result.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_QRCODE:
                LayoutInflater inflater = getLayoutInflater();

                // The dialog can be requested before the detail has loaded, so nothing is built
                // until mEntity exists.
                if (mEntity == null)
                    return null;
                QrCodeContent contentComponent = null;
                // 需要判断类型用来绑定相应的string
                String code = mEntity.getQrcodenum();
                // 判断使用哪个string
                switch (mEntity.getTickettype()) {
                    // The title string depends on the type; "day" shares the cash string with the
                    // coupon group below.
                    case "new":
                        contentComponent = new QrCodeContent(inflater, String.format(getString(R.string.quan_s_with_new),
                                mEntity.getTitle()), code, mQrCode);
                        break;
                    case "day":
                        contentComponent = new QrCodeContent(inflater, String.format(getString(R.string
                                .quan_s_with_cash), mEntity.getTitle()), code, mQrCode);
                        break;
                    case "car":
                        contentComponent = new QrCodeContent(inflater, String.format(getString(R.string
                                .quan_s_with_car), mEntity.getTitle()), code, mQrCode);
                        break;
                    case "clothes":
                        contentComponent = new QrCodeContent(inflater, String.format(getString(R.string
                                .quan_s_with_clothes), mEntity.getTitle()), code, mQrCode);
                        break;
                    case "limit":
                    case "discountCoupon":
                    case "fullCoupon":
                    case "zhekouCoupon":
                    case "attention":
                        contentComponent = new QrCodeContent(inflater, String.format(getString(R.string
                                .quan_s_with_cash), mEntity.getTitle()), code, mQrCode);
                        break;
                }
                // An unrecognised ticket type leaves no content, so no dialog is shown.
                if (contentComponent == null)
                    break;
                AlertDialogFragment dialogFragment = new AlertDialogFragment();
                assert contentComponent != null;
                dialogFragment.setCustomView(contentComponent.getContentView());
                // Without buttons, the dialog holds only the QR content view.
                dialogFragment.hideButtons();
                dialogFragment.show(getSupportFragmentManager());
                break;
        }
        return super.onCreateDialog(id);
    }

    /**
     * Stops with a toast and finish() if the intent has no code id; otherwise it hides the content
     * and starts the detail request.
     */
    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        if (!checkArgs()) {
            ToastUtils.show(mContext, R.string.args_illeage);
            finish();
            return;
        }
        // The container stays hidden until onFinished of the detail request, so half-filled views
        // are never shown.
        mContainerView.setVisibility(View.GONE);
        requestPocketData();
    }

    /**
     * 换一张券的服务
     */
    @OnClick(R.id.tv_change)
    public void changeTicketAgain() {
        changeTicket();
    }

    /**
     * Asks the server for different tickets of the same type and replaces only the similar-ticket
     * list, not the main ticket.
     */
    private void changeTicket() {
        // A non-null mEntity means updateUI has already created mAdapter, which updateTicketUI
        // needs.
        if (mEntity == null)
            return;
        // Called before mPost is replaced with the new request handle.
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl(
                "v3/app/changticket"));
        params.addBodyParameter("userid", HuhaApp.get(this).getUserEntity().getUserid());
        params.addBodyParameter("tickettype", mEntity.getTickettype());
        LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();
        // Coordinates are sent only when the stored location is valid; otherwise the request goes
        // without them.
        if (locationEntity.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
        }
        // Unlike the detail request, this one shows no progress dialog and does not finish the
        // activity on error.
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<PocketDetailEntity>>() {
            @Override
            public void onSuccess(BaseType<PocketDetailEntity> result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppHelper.showRequestError(mContext, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            /**
             * 响应消息体
             */
            public void handleResponse(BaseType<PocketDetailEntity> result) {
                // A reply with no object is ignored and the current list stays.
                if (result.getObject() == null)
                    return;
                updateTicketUI(result.getObject().getTickets());
            }
        });
    }

    /**
     * Loads the detail for mQrcodeID, with coordinates when the location is valid, and leads to
     * updateUI on success.
     */
    private void requestPocketData() {
        showProgressDialog();
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl(
                "v3/app/myticketdetail"));
        params.addBodyParameter("codeid", mQrcodeID);
        LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();
        if (locationEntity.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
        }
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<PocketDetailEntity>>() {
            @Override
            public void onSuccess(BaseType<PocketDetailEntity> result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppHelper.showRequestError(mContext, ex);
                // A failed detail load closes the screen, because there is no data to show.
                finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the progress dialog always closes and the
                // container becomes visible.
                dismissProgressDialog();
                mContainerView.setVisibility(View.VISIBLE);
            }

            /**
             * 响应消息体
             */
            public void handleResponse(BaseType<PocketDetailEntity> result) {
                // mEntity is set even when it is null, so the other actions keep treating the
                // detail as not loaded.
                mEntity = result.getObject();
                if (mEntity == null) {
                    finish();
                    ToastUtils.show(mContext, "券参数异常，无法获取到有效信息~");
                    return;
                }
                updateUI(mEntity);
            }
        });
    }

    /**
     * 进入商家券详情
     */
    @OnClick(R.id.layout_ticket_detail)
    public void enterTicketDetail() {
        // Opens the web screen using the ticket id as web_id; this entry is visible only when
        // updateUI found a non-empty ticket id.
        Intent goTicketDetail = new Intent(mContext, WebActivity.class);
        goTicketDetail.putExtra("web_id", mEntity.getTicketid());
        startActivity(goTicketDetail);
    }

    @OnItemClick(R.id.ticket_list)
    public void ticketDetail(int position) {
        // The row position from the item-click binding indexes the adapter filled by updateUI or
        // updateTicketUI.
        PocketEntity ticketEntity = mAdapter.getItem(position);
        // A ticket without a code id cannot be loaded by a new detail screen, so the tap does
        // nothing.
        if (StringUtils.isEmpty(ticketEntity.getCodeid())) {
            // 如果券id为空，不做操作
            return;
        }
        Intent goPocket = new Intent(mContext, PocketDetailActivity.class);
        goPocket.putExtra(KEY_QRCODE_ID, ticketEntity.getCodeid());
        startActivity(goPocket);
    }

    /**
     * Passes whenever the extra key is present, even if its value is null, and stores that value
     * in mQrcodeID.
     */
    private boolean checkArgs() {
        boolean goOn = false;
        if (getIntent().hasExtra(KEY_QRCODE_ID)) {
            mQrcodeID = getIntent().getStringExtra(KEY_QRCODE_ID);
            goOn = true;
        }
        return goOn;
    }

    /**
     * Replaces the adapter's data with the new list and refreshes the list view.
     */
    private void updateTicketUI(List<PocketEntity> list) {
        mAdapter.replaceAll(list);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * 更新UI情况
     */
    protected void updateUI(PocketDetailEntity entity) {
        // "zhekouCoupon" amounts get the 折 suffix and all other types get 元.
        if (StringUtils.equals(entity.getTickettype(), "zhekouCoupon")) {
            tvPrice.setText(entity.getAmt() + "折");
        } else {
            tvPrice.setText(entity.getAmt() + "元");
        }
        // An amount of exactly 0 hides the price view. Nothing here sets it visible again.
        if (entity.getAmt() == 0f) {
            tvPrice.setVisibility(View.GONE);
        }
        // The valid-time string is formatted with the begin time and the end time, in that order.
        mTvValidTime.setText(getString(R.string.mine_pocket_detail_valid_time, entity.getBegtime(),
                entity.getEndtime()));
        tvCondition.setText(entity.getLimitcontent());
        tvCondition.setVisibility(StringUtils.isEmpty(entity.getLimitcontent()) ? View.GONE : View.VISIBLE);

        mTvMerchantName.setText(entity.getMerchantname());

        locationAndContactComponent.setFragmentManager(getSupportFragmentManager());
        locationAndContactComponent.setDistance(entity.getDistance());
        locationAndContactComponent.setMobilePhone(entity.getMobilephone());
        locationAndContactComponent.setOtherPhone(entity.getOtherphone());
        locationAndContactComponent.setAddress(entity.getAddress(), entity.getLongitude(), entity.getLatitude());
        locationAndContactComponent.setTelephone(entity.getTelephone());
        mViewTicketDetail.setVisibility(StringUtils.isEmpty(entity.getTicketid()) ? View
                .GONE : View.VISIBLE);

        mTvNewestDynamic.setText(entity.getRecentnews());
        mTvUseCondition.setText(entity.getUsenotice());
        mTvProvideService.setText(entity.getProvidefield());

        // Stays false only when recent news, use notice and provided service are all empty; any
        // one non-empty value shows the info block and its divider.
        boolean visible = false;
        if (!(StringUtils.isEmpty(entity.getRecentnews()) && StringUtils.isEmpty(entity
                .getUsenotice()) && StringUtils.isEmpty(entity.getProvidefield()))) {
            visible = true;
        }
        mViewTicketInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
        mDividerLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        List<PocketEntity> list = entity.getTickets();
        // The similar-tickets block is hidden when the list is null or empty.
        mViewLike.setVisibility(CollectionUtils.isEmpty(list) ? View.GONE : View.VISIBLE);
        myListView.setDivider(getResources().getDrawable(R.color.color_line_primary));
        // The divider height is 20 units passed through AutoLayoutHelper scaling.
        myListView.setDividerHeight(AutoLayoutHelper.getInstance().scale(20, false, true));
        // Each row's view is filled only when it is a MerchantTicketComponent; other row views
        // stay unchanged.
        mAdapter = new QuickAdapter<PocketEntity>(mContext, R.layout.layout_item_pocket) {
            @Override
            protected void convert(AdapterViewHolder helper, PocketEntity item) {
                View view = helper.getView();
                if (view instanceof MerchantTicketComponent) {
                    ((MerchantTicketComponent) view).setMerchantTicketData(item);
                }
            }
        };
        myListView.setAdapter(mAdapter);
        mAdapter.replaceAll(list);
        // 绑定tickettype类型，处理票券信息
        String tickettype = entity.getTickettype();
        // Sets the label by type, with "day" and all coupon types sharing one label; an unlisted
        // type leaves the label as it was.
        switch (tickettype) {
            case "car":
                tvTicketInfo.setText("洗车券");
                break;
            case "clothes":
                tvTicketInfo.setText("洗衣券");
                break;
            case "new":
                tvTicketInfo.setText("新人券");
                break;
            case "day":
            case "limit":
            case "discountCoupon":
            case "fullCoupon":
            case "zhekouCoupon":
            case "attention":
                tvTicketInfo.setText("呼哈券");
                break;
        }
        // 生成QRCODE
        String webUrl = entity.getCoderule();
        // The QR code is generated only when the code rule is non-empty; otherwise mQrCode stays
        // null and the image is not set.
        if (!StringUtils.isEmpty(webUrl)) {
            int size = AutoLayoutHelper.getInstance().scale(440, true, false);
            QrcodeUtils.generateQrcodeFromUrlLogo(mContext, entity.getLogo(), webUrl, size, new QrcodeUtils
                    .QrcodeCallback() {

                @Override
                public void generateQrcodeSuccess(Bitmap bmp) {
                    // The result is stored even when null, so the dialog reads whatever the latest
                    // generation returned, while the image view changes only for a real bitmap.
                    mQrCode = bmp;
                    if (bmp != null) {
                        mIvQrCode.setImageBitmap(bmp);
                    }
                }

                @Override
                public void generateFail() {
                }
            });
        }
    }
}
