/*
 * Shows the redemption details of one ticket. init reads a ticket code id from the launching
 * intent and posts it to the ticket code endpoint; the success callback stores the returned entity
 * in mEntity and fills the bound views with the ticket type, the spaced verification number,
 * merchant name, address and logo, three HTML text sections and a QR code image. mEntity is shared
 * with the merchant click handler, which opens the merchant detail only after data has arrived.
 * The progress dialog shown before the request is closed when the request finishes.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities_v3.TicketQrcodeDetailEntity;
import com.galrania.huhacity.tools.NetUtils;
import com.galrania.huhacity.tools.QrcodeUtils;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

/**
 * 用券信息
 */
@ContentView(R.layout.activity_ticket_use_qrcode_detail)
public class TicketUseQrcodeDetailActivity extends ToolBarActivity {

    /**券ID*/
    public static final String TICKET_CODE_ID = "ticket_code_id";

    /**
     * Null until the first response arrives; onClick checks it before reading the merchant id.
     */
    private TicketQrcodeDetailEntity    mEntity;

    /**
     * Fields are package-private so that the binder class in this package can assign them
     * directly.
     */
    @Bind(R.id.tv_ticket_type)
    TextView    mTvTicketType;  //券类型
    @Bind(R.id.tv_ticket_qr_code_number)
    TextView    mTvTicketAuthCode;  //券验证码
    @Bind(R.id.img_qr_code)
    ImageView   mImgQrcode; //券的二维码
    @Bind(R.id.img_ticket_type)
    ImageView   mImgTicketType;
    //商家信息
    @Bind(R.id.img_merchant_logo)
    ImageView   mImgLogo;
    @Bind(R.id.tv_merchant_name)
    TextView    mTvMerchantName;
    @Bind(R.id.tv_merchant_address)
    TextView    mTvMerchantAddress;

    @Bind(R.id.tv_use_condition)
    TextView    mTvUseCondition;
    @Bind(R.id.tv_provide_service)
    TextView    mTvProcideService;
    @Bind(R.id.tv_newest_dynamic)
    TextView    mTvNewestDynamic;

    @Bind(R.id.layout_merchant_use_ticket)
    View        mMerchantView;  //用券商家信息
    @Bind(R.id.layout_ticket_info)
    View        mViewTicketInfo;    //用券信息

    @OnClick(R.id.layout_merchant_use_ticket)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_merchant_use_ticket:   //进入商家详情
                // A tap before the response has arrived does nothing instead of starting the
                // detail screen without a merchant id.
                if(null != mEntity) {
                    Intent it = new Intent(mContext, MerchantDetailActivity.class);
                    // The merchant id is passed under the extra key "key_merchant_id".
                    it.putExtra("key_merchant_id",
                            mEntity.getMerchantid());
                    startActivity(it);
                }
                break;
        }
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        String      id = getIntent().getStringExtra(TICKET_CODE_ID);
        // A missing or empty id sends no request, so the screen keeps its layout defaults and the
        // merchant click stays inert.
        if(!TextUtils.isEmpty(id)) {
            getTicketDetail(id);
        }
    }

    /**
     * 获得用券详情
     *
     * @param ticketCodeId
     */
    private void getTicketDetail(String ticketCodeId) {
        showProgressDialog();
        // Called before mPost is reassigned to the new request below.
        cancelRequest();

        HttpHelper.MyRequestParams     params = new HttpHelper.MyRequestParams(NetUtils.buildUrl
                ("v3/app/ticketcode"));
        // The ticket code id is sent as the form field "codeid".
        params.addBodyParameter("codeid", ticketCodeId);

        mPost = HttpHelper.post(params, new Callback
                .CommonCallback<BaseType<TicketQrcodeDetailEntity>>() {
            @Override
            public void onSuccess(BaseType<TicketQrcodeDetailEntity> info) {
                showTicketDetail(info);
            }

            /**
             * 展示用券详情数据
             *
             * @param info
             */
            public void showTicketDetail(BaseType<TicketQrcodeDetailEntity> info) {
                // The entity is stored and logged even for a not-found response; the log
                // null-checks it, and the views are filled only in the branch below.
                mEntity = info.getObject();
                logger.debug("Ticket onSuccess: " + (null != mEntity ? mEntity.getMerchantid() : null));
                if(!info.isNotFound()) {
                    //券的类型
                    setTicketType(mEntity.getTickettype());
                    //二维码验证码
                    mMerchantView.setVisibility(StringUtils.isEmpty(mEntity.getMerchantid())
                            ? View.GONE : View.VISIBLE);
                    // The verification number is the resource prefix followed by formatNumber's
                    // output, for example "0987 6542 1234 5678".
                    mTvTicketAuthCode.setText(getString(R.string.qr_code_number)
                            + formatNumber(mEntity.getQrcodenum()));
                    //商家的信息
                    mTvMerchantAddress.setText(mEntity.getAddress());
                    mTvMerchantName.setText(mEntity.getMerchantname());
                    //用券使用的条件
                    String      newsStr = mEntity.getRecentnews();
                    // Each HTML section is set only when its text is non-empty; an empty field
                    // leaves whatever the view already shows.
                    if(!StringUtils.isEmpty(newsStr)) {
                        //html解析
                        mTvNewestDynamic.setText(Html.fromHtml(newsStr));
                    }
                    String      providefieldStr = mEntity.getProvidefield();
                    if(!StringUtils.isEmpty(providefieldStr)) {
                        //html解析
                        mTvProcideService.setText(Html.fromHtml(providefieldStr));
                    }
                    String      noticeStr = mEntity.getUsenotice();
                    if(!StringUtils.isEmpty(noticeStr)) {
                        //html解析
                        mTvUseCondition.setText(Html.fromHtml(noticeStr));
                    }

                    //用券信息是否有记录
                    boolean      tempIsNoInfo = StringUtils.isEmpty(mEntity.getProvidefield())
                            && StringUtils.isEmpty(mEntity.getUsenotice()) && StringUtils.isEmpty(mEntity
                            .getRecentnews());
                    // The info block is hidden only when all three sections are empty; one
                    // non-empty section keeps it visible.
                    mViewTicketInfo.setVisibility(tempIsNoInfo ? View.GONE :
                            View.VISIBLE);

                    BitmapHelper.bind(mImgLogo, mEntity.getLogo());
                    // The QR image encodes the entity's code rule, is built together with the logo
                    // URL and is sized by scaling 370 through AutoLayoutHelper; the bitmap comes
                    // back through the callback.
                    QrcodeUtils.generateQrcodeFromUrlLogo(mContext, mEntity.getLogo
                                    (), mEntity.getCoderule(),
                            AutoLayoutHelper.getInstance().scale(370,
                                    true, false), new QrcodeUtils
                            .QrcodeCallback() {
                        @Override
                        public void generateQrcodeSuccess(Bitmap bmp) {
                            mImgQrcode.setImageBitmap(bmp);
                        }

                        @Override
                        public void generateFail() {

                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                logger.debug("Ticket onError: " + ex.toString());
                // Shows the failure to the user through the shared network error handler; no view
                // is changed.
                NetUtils.handleError(mContext, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the dialog opened in getTicketDetail is
                // dismissed either way.
                dismissProgressDialog();
            }
        });
    }

    /**
     * 获得格式化的券验证码
     * eg：0987654212345678
     *
     * @param number
     * @return
     */
    private String formatNumber(String number) {
        // Empty or null input returns null rather than an empty string.
        if(TextUtils.isEmpty(number))
            return null;
        StringBuilder   sb = new StringBuilder();
        int             len = number.length();
        // A space goes before every character whose index is a multiple of four, except index 0.
        // For "123456" this gives "1234 56", and 16 digits give four groups of four.
        for(int i = 0; i < len; i++) {
            if(i == 0) {
                sb.append(number.charAt(i));
            } else if(i % 4 == 0) {
                sb.append(" " + number.charAt(i));
            } else {
                sb.append(number.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * 设置用券的类型
     *
     * @param ticketType
     */
    private void setTicketType(String ticketType) {
        // Known type strings map to an icon and label pair: four to cash, "new" to account-only,
        // three to VIP and "zhekouCoupon" to discount. Any other value, or an empty one, leaves
        // both views unchanged.
        if(!TextUtils.isEmpty(ticketType)) {
            if(ticketType.equals("limit")
                    || ticketType.equals("discountCoupon")
                    || ticketType.equals("fullCoupon")
                    || ticketType.equals("attention")) {
                //"现金券"
                mImgTicketType.setImageResource(R.drawable
                        .ic_mine_pocket_state_cash_large);
                mTvTicketType.setText(R.string.huha_ticket_cash);
            } else if(ticketType.equals("new")) {
                //账户专享
                mImgTicketType.setImageResource(R.drawable
                        .ic_mine_pocket_state_new_large);
                mTvTicketType.setText(R.string.huha_ticket_new);
            } else if(ticketType.equals("day") || ticketType.equals("car")
                    || ticketType.equals("clothes")) {
                //限时VIP
                mImgTicketType.setImageResource(R.drawable
                        .ic_mine_pocket_state_vip_large);
                mTvTicketType.setText(R.string.huha_ticket_vip);
            } else if(ticketType.equals("zhekouCoupon")) {  //"折扣券"
                mImgTicketType.setImageResource(R.drawable
                        .ic_mine_pocket_state_discount_large);
                mTvTicketType.setText(R.string.huha_ticket_discount);
            }
        }
    }
}
