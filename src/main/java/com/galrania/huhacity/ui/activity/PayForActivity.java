/*
 * Payment screen for one order. It reads a pay type and an order id from the launching intent,
 * loads price details, lets the user pick Alipay or WeChat in a two-row list, and then shows a
 * success or failure dialog. The pintuan type (3 in requestPriceInfo,
 * Type.PayType.Pay_Type_Pintuan elsewhere) goes through repository subscriptions; other types post
 * form requests through HttpHelper and store the call in mPost. Alipay results come back from
 * PayTask on a worker thread and are posted to the main thread. WeChat results arrive as
 * PayResultEvent through EventBus, which init registers and onDestroy unregisters.
 */
package com.galrania.huhacity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;
import com.galrania.common.Type;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.events.PayResultEvent;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.OrderPriceDTO;
import com.galrania.huhacity.datas.dto.PayResult;
import com.galrania.huhacity.datas.dto_v3.HuhaPayDTO;
import com.galrania.huhacity.datas.dto_v3.PintuanPayInfoDTO;
import com.galrania.huhacity.datas.entities.PayWayEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.KeyHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

public class PayForActivity extends ToolBarActivity implements AdapterView.OnItemClickListener {

    /**
     * Intent extra keys; init closes the activity unless both are present.
     */
    public static final String PAY_TYPE = "pay_type";
    public static final String PAY_ID = "pay_id";
    private static final String DLG_COMMENT = "comment";

    @Bind(R.id.listview_pay_way)
    ListView lvPayWay;
    @Bind(R.id.tv_cost)
    TextView tvCost;
    @Bind(R.id.tv_display_date)
    TextView tvDisplayDate;
    @Bind(R.id.tv_cost_unit)
    TextView tvCostUnit;
    @Bind(R.id.tv_label)
    TextView mTvLabel;

    /**
     * Created only for signed-in users with valid extras, so it stays null for guests; onClick
     * checks for null before using it.
     */
    private IWXAPI iwxapi;

    private QuickAdapter<PayWayEntity> adapter;

    /**
     * Order id from the PAY_ID extra, sent with every price and payment request.
     */
    private String mId = null;
    /**
     * Set only by the non-pintuan price request. The non-pintuan branches of the success and
     * failure dialogs read its order name, so they depend on that request having succeeded.
     */
    private OrderPriceDTO mOrderInfo;
    /**
     * Kept so onDestroy can cancel the timer; otherwise its onFinish could show a dialog on a
     * destroyed activity.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Pay type from the PAY_TYPE extra. Because hasExtra is checked first, the default of 1
     * applies only when the extra is present but not an int.
     */
    private int mType;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_pay_for;
    }

    /**
     * A guest gets a toast, but the activity stays open with nothing loaded, no WeChat handle and
     * no EventBus registration. Otherwise setup runs in order: list, timer, deferred price
     * request, WeChat registration and EventBus registration.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
        if (userEntity.isGuest()) {
            ToastUtils.showToast(mContext, "需要登录才能使用支付功能~");
        } else {
            Intent intent = getIntent();
            if (!intent.hasExtra(PAY_TYPE) || !intent.hasExtra(PAY_ID)) {
                ToastUtils.showToast(mContext, "参数不合法！");
                this.finish();
            } else {
                mType = intent.getIntExtra(PAY_TYPE, 1);
                mId = intent.getStringExtra(PAY_ID);
                initListView();
                initCountDownTimer();
                // Defers the price request until the main looper first goes idle, so layout and
                // the first frame finish before the progress dialog appears. Returning false
                // removes the handler, so it runs only once.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        requestPriceInfo(mId, mType);
                        return false;
                    }
                });
                //初始化
                iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
                // 将该app注册到微信
                iwxapi.registerApp("YOUR_WX_APP_ID");

                // Without this registration onSubscribe never receives PayResultEvent, so WeChat
                // payments would show no result dialog.
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * Picks the backend by type. Type 3 uses the repository's pintuan call; any other type posts
     * orderid and type to v1/app/orderprice. Both branches show a progress dialog and dismiss it
     * in their finish callback.
     */
    private void requestPriceInfo(String id, int type) {
        if (type == 3) {
            showProgressDialog();
            addSubscription(repository.getPintuanPayInfo(id)
                    .subscribe(new ResultSubscriber<PintuanPayInfoDTO>(mContext) {
                        @Override
                        protected void onData(PintuanPayInfoDTO data) {
                            Logger.d(data.toString());
                            mTvLabel.setText(R.string.pintuan_pay_for);
                            tvCost.setText(String.valueOf(data.getTotalPrice()));
                            // The specification group is comma-separated. Each part is followed by
                            // four spaces, and the quantity comes last. For example, "Red,XL" with
                            // buyNum 2 gives "Red    XL    " followed by the quantity label and 2.
                            String specification = data.getSpecificationGroup();
                            StringBuilder sb = new StringBuilder();
                            if (!StringUtils.isEmpty(specification)) {
                                String[] split = specification.split(",");
                                // The length check matters: a string made only of commas, such as
                                // ",", splits into an empty array.
                                if (split.length > 0) {
                                    for (String s : split) {
                                        sb.append(s).append("    ");
                                    }
                                }
                            }
                            sb.append(String.format("数量：%1$s", data.getBuyNum()));
                            tvDisplayDate.setText(sb.toString());
                        }

                        @Override
                        protected void onResultNull() {
                            super.onResultNull();
                            ToastUtils.showToast(mContext, "未找到订单信息~");
                        }

                        // A load error closes the screen, since there is no price to pay against.
                        @Override
                        protected void onErrorMessage(String message) {
                            ToastUtils.showToast(mContext, "加载支付信息失败~");
                            finish();
                        }

                        @Override
                        protected void onFinish() {
                            dismissProgressDialog();
                        }
                    }));
        } else {
            showProgressDialog();
            cancelRequest();
            HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/orderprice"));
            params.addBodyParameter("orderid", id);
            params.addBodyParameter("type", String.valueOf(type));
            mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<OrderPriceDTO>>() {

                // Set when the order is not found or the request fails. finish is deferred to
                // onFinished so the progress dialog is dismissed before the activity closes.
                private boolean shouldFinish = false;

                @Override
                public void onSuccess(BaseType<OrderPriceDTO> result) {
                    handleOrderPrice(result);
                }

                @SuppressWarnings("unused")
                public void handleOrderPrice(BaseType<OrderPriceDTO> priceDTOBaseType) {
                    if (priceDTOBaseType.isNotFound()) {
                        ToastUtils.showToast(mContext, "未找到订单信息~");
                        shouldFinish = true;
                        return;
                    } else {
                        mOrderInfo = priceDTOBaseType.getObject();
                        mTvLabel.setText(R.string.pay_for);
                        tvDisplayDate.setText(getString(R.string.publish_pay_display_valid_date, mOrderInfo.getBegtime(), mOrderInfo.getEndtime()));
                        // Two decimals plus the yuan suffix; for example, 12.5 is shown as
                        // "12.50元".
                        tvCost.setText(String.format("%.2f元", mOrderInfo.getOrderprice()));
                        // The symbol is set only for CNY; any other currency leaves the unit view
                        // as laid out.
                        if ("CNY".equals(mOrderInfo.getCurrency()))
                            tvCostUnit.setText("￥");
                        // An order that is not valid gets a dialog: confirm opens
                        // ModifyPublishActivity with the same type and id, and cancel does
                        // nothing, leaving the user free to pay anyway.
                        if (!mOrderInfo.isValid()) {
                            AlertDialogFragment fragment = new AlertDialogFragment();
                            fragment.setMessage("您当前订单投放开始时间小于当前时间，是否修改此订单~");
                            fragment.setPositiveName("修改订单");
                            fragment.setNegativeName("继续支付");
                            fragment.setImportantGravity(AlertDialogFragment.ImportantGravity.RIGHT);
                            fragment.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent(mContext, ModifyPublishActivity.class);
                                    intent.putExtra("publish_type", type);
                                    intent.putExtra("key_info_id", mId);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            fragment.show(getSupportFragmentManager());
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    shouldFinish = true;
                    ToastUtils.showToast(mContext, "加载订单信息失败了，请稍后再试！");
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {
                    dismissProgressDialog();
                    if (shouldFinish) {
                        finish();
                    }
                }
            });
        }
    }

    private void initCountDownTimer() {
        // 2 * 3600 * 1000 = 7,200,000 ms, so the timer expires two hours after init. It ticks
        // every second, but onTick is empty and only onFinish has an effect.
        final CountDownTimer timer = new CountDownTimer(2 * 3600 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                AlertDialogHelper.showMessageDialog(getSupportFragmentManager(),
                        "页面已失效，请重新加载！~", new AlertDialogFragment.DialogClickListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        };
        timer.start();
        mCountDownTimer = timer;
    }

    /**
     * For pintuan, tvComment keeps the layout's default text, because mOrderInfo is never loaded
     * on that path; other types show the order name. On confirm, pintuan sets RESULT_OK for the
     * caller, while other types open MinePublishActivity with mType as the tab index; both then
     * finish.
     */
    private void showSuccessDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_content_pay_for, null);
        TextView tvComment = (TextView) view.findViewById(R.id.tv_comment);
        AlertDialogFragment fragment = new AlertDialogFragment();
        if (mType == Type.PayType.Pay_Type_Pintuan) {
            fragment.hideNegative();
        } else
            tvComment.setText(String.format("订单：%1$s\n支付成功", mOrderInfo.getOrdername()));
        fragment.hideNegative();
        fragment.setCustomView(view);
        fragment.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
            @Override
            public void onConfirm() {
                if (mType == Type.PayType.Pay_Type_Pintuan) {
                    setResult(RESULT_OK);
                } else {
                    Intent intent = new Intent(mContext, MinePublishActivity.class);
                    intent.putExtra("key_tab_index", mType);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        fragment.show(getSupportFragmentManager());
    }

    /**
     * An empty message falls back to a default failure text. The pintuan branch omits the order
     * name because mOrderInfo is not loaded for that type. Unlike the success dialog, no click
     * listener is set here.
     */
    private void showFailDialog(String message) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_content_pay_for, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_status);
        iv.setImageResource(R.drawable.ic_failure_120);
        if (StringUtils.isEmpty(message)) message = "支付失败";
        TextView tvComment = (TextView) view.findViewById(R.id.tv_comment);
        if (mType != Type.PayType.Pay_Type_Pintuan)
            tvComment.setText(String.format("订单：%1$s\n%2$s", mOrderInfo.getOrdername(), message));
        else
            tvComment.setText(String.format("订单：%1$s", message));

        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setCustomView(view);
        fragment.hideNegative();
        fragment.show(getSupportFragmentManager());
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * List order is a contract: position 0 is Alipay and position 1 is WeChat, which onClick
     * relies on through isItemChecked. Row 0 starts checked, so Alipay is the default.
     */
    private void initListView() {
        List<PayWayEntity> list = new ArrayList<>();
        list.add(new PayWayEntity(R.drawable.ic_pay_zfb, R.string.pay_way_zfb, R.string.pay_way_zfb_hint));
        list.add(new PayWayEntity(R.drawable.ic_pay_wx, R.string.pay_way_wx, R.string.pay_way_wx_hint));

        adapter = new QuickAdapter<PayWayEntity>(mContext, R.layout.listview_item_pay_way, list) {


            @Override
            protected void convert(AdapterViewHolder helper, PayWayEntity item) {
                helper.setImageResource(R.id.iv_logo, item.logoRes);
                helper.setText(R.id.tv_name, mContext.getString(item.nameRes));
                ((RadioButton) helper.getView(R.id.radiobutton)).setChecked(lvPayWay.isItemChecked(helper.getPosition()));
            }
        };
        lvPayWay.setAdapter(adapter);
        lvPayWay.setItemChecked(0, true);
        lvPayWay.setOnItemClickListener(this);

    }

    @OnClick(R.id.btn_submit)
    public void onClick(View view) {
        UserEntity userEntity = HuhaApp.getmApp().getUserEntity();
        if (userEntity.isGuest()) {
            showLoginDialog();//处理未登录用户
        } else {
            if (lvPayWay.isItemChecked(0)) {
                //支付宝支付
                if (mType == Type.PayType.Pay_Type_Pintuan) {
                    payPintuanAlipay();
                } else {
                    requestMobilePayInfo(userEntity.getUserid(), mId, mType);
                }
            } else if (lvPayWay.isItemChecked(1)) {
                //微信支付
                if (iwxapi != null && iwxapi.isWXAppInstalled()) {
                    if (mType == Type.PayType.Pay_Type_Pintuan) {
                        payPintuanWechat();
                    } else {
                        requestWeichatPayInfo(userEntity.getUserid(), mId, mType);
                    }
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.toast_pay_no_weichat_install));
                }
            }
        }
    }

    /**
     * Fetches the encrypted Alipay parameters for this user and order and passes them to
     * handleAlipayResult; a failure shows the server's message as a toast.
     */
    private void payPintuanAlipay() {
        showProgressDialog();
        UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
        addSubscription(repository.payPintuanAlipay(userEntity.getUserid(), mId)
                .subscribe(new ResultSubscriber<HuhaPayDTO>(mContext) {
                    @Override
                    protected void onData(HuhaPayDTO data) {
                        handleAlipayResult(data);
                    }

                    @Override
                    protected void onErrorMessage(String message) {
                        ToastUtils.showToast(mContext, message);
                    }

                    @Override
                    protected void onFinish() {
                        dismissProgressDialog();
                    }
                }));
    }

    /**
     * Same flow as payPintuanAlipay, but the parameters go to handleWechatPayResult.
     */
    private void payPintuanWechat() {
        showProgressDialog();
        UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
        addSubscription(repository.payPintuanWechat(userEntity.getUserid(), mId)
                .subscribe(new ResultSubscriber<HuhaPayDTO>(mContext) {
                    @Override
                    protected void onData(HuhaPayDTO data) {
                        handleWechatPayResult(data);
                    }

                    @Override
                    protected void onErrorMessage(String message) {
                        ToastUtils.showToast(mContext, message);
                    }

                    @Override
                    protected void onFinish() {
                        dismissProgressDialog();
                    }
                }));
    }

    /**
     * Each PayReq field arrives encrypted and is decrypted with the user's private key. If any
     * decryption throws, the exception is only printed, no request is sent and the user sees
     * nothing. sendReq only hands off to WeChat; this method shows no result itself.
     */
    private void handleWechatPayResult(HuhaPayDTO o) {
        if (o != null) {
            UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();
            String privatekey = userEntity.getPrivatekey();
            PayReq request = new PayReq();
            try {
                request.appId = KeyHelper.decrypt(o.getAppid(), privatekey);
                request.partnerId = KeyHelper.decrypt(o.getPartnerid(), privatekey);
                request.prepayId = KeyHelper.decrypt(o.getPrepayid(), privatekey);
                request.nonceStr = KeyHelper.decrypt(o.getNoncestr(), privatekey);
                request.timeStamp = KeyHelper.decrypt(o.getTimestamp(), privatekey);
                request.packageValue = KeyHelper.decrypt(o.getPackage2(), privatekey);
                request.sign = KeyHelper.decrypt(o.getSign(), privatekey);
                iwxapi.sendReq(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts userid, orderid and type to v3/app/wechatpay; a null envelope is ignored, and a null
     * payload is ignored by handleWechatPayResult.
     */
    private void requestWeichatPayInfo(String userid, String orderid, int type) {
        showProgressDialog();
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/wechatpay"));
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("orderid", orderid);
        params.addBodyParameter("type", String.valueOf(type));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<HuhaPayDTO>>() {
            @Override
            public void onSuccess(BaseType<HuhaPayDTO> result) {
                handleWechatPayInfo(result);
            }

            @SuppressWarnings("unused")
            public void handleWechatPayInfo(BaseType<HuhaPayDTO> o) {
                if (o != null) {
                    handleWechatPayResult(o.getObject());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                ToastUtils.showToast(mContext, "请求服务器数据失败了");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Runs on the main thread because every branch shows a dialog. Result code 0 counts as success
     * and -2 as a user cancel, matching WeChat's response codes; any other code shows a failure
     * dialog with the event's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribe(PayResultEvent event) {
        if (event != null) {
            switch (event.getResultCode()) {
                case 0:
                    showSuccessDialog();
                    break;
                case -2:
                    showFailDialog("取消支付");
                    break;
                default:
                    showFailDialog(event.getMessage());
                    break;
            }
        }
    }

    /**
     * Decrypts the first two parts with the user's private key and appends the plain order string
     * to build PayTask's order info. PayTask.pay blocks, so it runs through TaskHelper.run, and
     * its result is handed back through TaskHelper.post before any dialog is shown. Status 9000 is
     * success, 8000 means confirmation is pending, and anything else shows Alipay's memo as a
     * failure.
     */
    private void handleAlipayResult(HuhaPayDTO data) {
        if (data != null) {
            String one = data.getOne();
            String two = data.getTwo();

            UserEntity userEntity = HuhaApp.getmApp().getUserEntity();
            String privatekey = userEntity.getPrivatekey();
            try {
                one = KeyHelper.decrypt(one, privatekey);
                two = KeyHelper.decrypt(two, privatekey);
                // Plain concatenation with no separators; for example, "a", "b" and "c" give
                // "abc".
                final String payParams = String.format("%s%s%s", one, two, data.getOrder());
                TaskHelper.run(new Runnable() {
                    @Override
                    public void run() {
                        // The cast requires mContext to be this activity, since PayTask needs an
                        // Activity to show its UI.
                        PayTask task = new PayTask((Activity) mContext);
                        // Passing true asks Alipay to show its own loading indicator while the
                        // payment is processed.
                        final String payResult = task.pay(payParams, true);
                        TaskHelper.post(new Runnable() {
                            @Override
                            public void run() {
                                PayResult result = new PayResult(payResult);
                                String resultStatus = result.getResultStatus();
                                if (StringUtils.equals(resultStatus, "9000")) {
                                    showSuccessDialog();
                                } else if (StringUtils.equals(resultStatus, "8000")) {
                                    // For a pending result, confirming sets RESULT_OK and closes
                                    // the page so the caller can refresh.
                                    AlertDialogHelper.showMessageDialog(getSupportFragmentManager(),
                                            "等待支付结果确认中~", new AlertDialogFragment.DialogClickListener() {
                                                @Override
                                                public void onConfirm() {
                                                    setResult(Activity.RESULT_OK);
                                                    PayForActivity.this.finish();
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                } else {
                                    showFailDialog(result.getMemo());
                                }
                            }
                        });
                    }
                });

            } catch (Exception e) {
                // This catch covers only decryption and scheduling the task; exceptions thrown
                // inside the worker runnable are not caught here.
                ToastUtils.showToast(mContext, "请求服务器数据失败了");
            }
        }

    }

    /**
     * Same request shape as requestWeichatPayInfo, but posts to v1/app/apkalipay and passes the
     * result to handleAlipayResult.
     */
    private void requestMobilePayInfo(String userid, String orderid, int type) {
        showProgressDialog();
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/apkalipay"));
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("orderid", orderid);
        params.addBodyParameter("type", String.valueOf(type));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<HuhaPayDTO>>() {
            @Override
            public void onSuccess(BaseType<HuhaPayDTO> result) {
                handleMobilePayInfo(result);
            }

            @SuppressWarnings("unused")
            public void handleMobilePayInfo(BaseType<HuhaPayDTO> o) {
                if (o != null) {
                    handleAlipayResult(o.getObject());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                ToastUtils.showToast(mContext, "请求服务器数据失败了");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Cancelling the timer first keeps its expiry dialog from showing after destruction.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped row as checked; the adapter's convert reads this state when rows are
        // redrawn.
        lvPayWay.setItemChecked(position, true);
    }

}
