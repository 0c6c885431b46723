/*
 * Payment screen for one order. initContent checks login and the "pay_type" and "pay_id" extras,
 * sets the title and the payment-way list, starts a two-hour countdown and queues
 * PayInitIdleHandler for when the main thread goes idle. Each network call shows dialog 384, then
 * posts form parameters through HttpHelper with a callback holding this activity. Outcomes appear
 * as managed dialogs built in the two onCreateDialog overloads, which read orderPrice, so it must
 * be filled first. onDestroy cancels the countdown.
 */
package com.galrania.huhacity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.dto.OrderPriceDTO;
import com.galrania.huhacity.entities.PayWayEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.tools.AlertBuilder;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pay_for)
public class PayForActivity extends ToolBarActivity {

    @ViewInject(R.id.tv_title)
    private TextView                   titleText;
    @ViewInject(R.id.listview_pay_way)
    ListView                           payWayList;
    @ViewInject(R.id.tv_cost)
    TextView                           costText;

    /** 支付方式列表适配器 */
    private BaseListAdapter<PayWayEntity> payWayAdapter;
    /** 支付类型 */
    int                                payType;
    /** 订单倒计时 */
    private CountDownTimer             orderTimer;
    /** 订单支付成本 */
    OrderPriceDTO                      orderPrice;
    /** 订单编号 */
    String                             orderId = null;

    /**
     * 开启订单计时
     */
    private void startCountdown() {
        // 2 * 60 * 60 * 1000 = 7,200,000 ms, two hours, ticking every 1000 ms for up to 7,200
        // ticks; the timer is kept in a field so onDestroy can cancel it.
        orderTimer = new OrderCountDownTimer(this, 2 * 60 * 60 * 1000, 1000);
        orderTimer.start();
    }

    /**
     * 获取订单支付成本
     */
    final void requestOrderPrice(String orderId, int type) {
        // Posts the order id and type as body parameters; OrderPriceCallback receives the reply
        // along with this activity.
        showDialog(384);
        MyRequestParams params = new MyRequestParams(ApiHelper.buildUrl("v1/app/orderprice"));
        params.addBodyParameter("orderid", orderId);
        params.addBodyParameter("type", String.valueOf(type));
        HttpHelper.post(params, new OrderPriceCallback(this));
    }

    /**
     * 申请支付宝支付接口
     */
    private void requestAlipay(String userId, String orderId, int type) {
        // Same pattern as requestOrderPrice with the user id added; AlipayCallback handles the
        // reply.
        showDialog(384);
        MyRequestParams params = new MyRequestParams(ApiHelper.buildUrl("v1/app/apkalipay"));
        params.addBodyParameter("userid", userId);
        params.addBodyParameter("orderid", orderId);
        params.addBodyParameter("type", String.valueOf(type));
        HttpHelper.post(params, new AlipayCallback(this));
    }

    /**
     * 初始化支付方式
     */
    private void initPayWays() {
        // Only one payment way is listed, so the row preselected at position 0 is the only choice.
        List<PayWayEntity> dataList = new ArrayList<PayWayEntity>();

        dataList.add(new PayWayEntity(R.drawable.ic_pay_zfb, R.string.pay_way_zfb,
                R.string.pay_way_zfb_hint));

        payWayAdapter = new PayWayAdapter(this, context, R.layout.listview_item_pay_way, dataList);
        payWayList.setAdapter(payWayAdapter);
        payWayList.setItemChecked(0, true);
    }

    /**
     * 处理支付方式列表项点击事件
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.listview_pay_way)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped row as checked; the pay request does not read this choice and sends
        // payType from the intent.
        payWayList.setItemChecked(position, true);
    }

    /**
     * 处理立即支付点击事件
     */
    @Event(R.id.button_pay_for)
    private void onPayEvent(View view) {
        UserEntity user = HuhaCityApplication.getInstance().getUser();
        // Guests get dialog 386 instead of a payment request.
        if (user.isGuset()) {
            showDialog(386);
            return;
        }
        // orderId and payType come from the intent extras read in initContent.
        requestAlipay(user.getUserid(), orderId, payType);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // A guest sees a toast and the screen stays open, but the title, payment list, countdown
        // and idle handler are not set up.
        if (HuhaCityApplication.getInstance().getUser().isGuset()) {
            ToastUtils.show(context, "需要登录才能使用支付功能~");
            return;
        }

        // 获取参数
        Intent intent = getIntent();
        // Both extras are required, and a missing one closes the screen.
        if (!intent.hasExtra("pay_type") || !intent.hasExtra("pay_id")) {
            ToastUtils.show(context, "参数不合法！");
            finish();
            return;
        }
        // The default 1 never applies because the extra was checked above; 1 picks the first title
        // and any other value the second, and the value is also sent as "type".
        payType = intent.getIntExtra("pay_type", 1);
        orderId = intent.getStringExtra("pay_id");

        // 初始化顶部标题
        if (payType == 1) {
            titleText.setText("天天有惠广告投放");
        } else {
            titleText.setText("便民信息广告投放");
        }
        // 初始化支付方式
        initPayWays();

        // 开启订单计时器
        startCountdown();

        // 主线程空闲时执行
        Looper.myQueue().addIdleHandler(new PayInitIdleHandler(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean res = super.dispatchTouchEvent(ev);

        return res;
    }

    /**
     * Android creates each managed dialog once per id and caches it, so text built here, such as
     * the order name, stays as it was at first show. Dialogs 2305 and 2308 are non-cancelable
     * prompts whose OK buttons go to InvalidPageListener and PayWaitListener.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg = null;
        switch (id) {
        // 支付前，页面已经无效
        case 2305: {
            AlertBuilder builder = new AlertBuilder(context);
            builder.setTitle(R.string.prompt);
            builder.setMessage("页面已失效，请重新加载！~");
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok, new InvalidPageListener(this));
            dlg = builder.create();
            break;
        }
        // 支付成功提示
        case 2306: {
            View dlgView = LayoutInflater.from(context).inflate(R.layout.dlg_content_pay_for, null);
            TextView commentText = (TextView) dlgView.findViewById(R.id.tv_comment);
            // orderPrice must be set before this dialog is first shown, since its order name goes
            // into the message.
            commentText.setText(String.format("订单：%s\n支付成功", orderPrice.getOrdername()));

            AlertBuilder builder = new AlertBuilder(context);
            builder.setCancelable(false);
            builder.setView(dlgView);
            builder.setPositiveButton(R.string.ok, new PaySuccessListener(this));
            dlg = builder.create();
            break;
        }
        // 等待支付结果
        case 2308: {
            AlertBuilder builder = new AlertBuilder(context);
            builder.setCancelable(false);
            builder.setTitle(R.string.prompt);
            builder.setMessage("等待支付结果确认中~");
            builder.setPositiveButton(R.string.ok, new PayWaitListener(this));
            dlg = builder.create();
            break;
        }
        default:
            dlg = super.onCreateDialog(id);
            break;
        }
        return dlg;
    }

    /**
     * The Bundle overload serves the failure dialog 2307, whose message can be passed in through
     * args.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dlg = null;
        switch (id) {
        // 支付失败提示
        case 2307: {
            View dlgView = LayoutInflater.from(context).inflate(R.layout.dlg_content_pay_for, null);
            ImageView iconView = (ImageView) dlgView.findViewById(R.id.iv_status);
            iconView.setImageResource(R.drawable.ic_failure_120);
            String comment = "支付失败";
            // Keeps the default text when args is null, lacks "comment" or holds an empty string;
            // a comment of "timeout" gives the order-name line followed by "timeout". Because the
            // dialog is cached, only the args from its first creation reach this text.
            if (args != null && args.containsKey("comment")) {
                String temp = args.getString("comment");
                if (!StringUtils.isEmpty((CharSequence) temp)) {
                    comment = temp;
                }
            }

            TextView commentText = (TextView) dlgView.findViewById(R.id.tv_comment);
            commentText.setText(String.format("订单：%s\n%s", orderPrice.getOrdername(), comment));

            AlertBuilder builder = new AlertBuilder(context);
            builder.setView(dlgView);
            builder.setPositiveButton(R.string.ok, null);
            dlg = builder.create();
            break;
        }
        default:
            dlg = super.onCreateDialog(id, args);
            break;
        }
        return dlg;
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before super.onDestroy, so no further ticks are delivered to the
        // finishing activity.
        if (orderTimer != null) {
            orderTimer.cancel();
            orderTimer = null;
        }
        super.onDestroy();
    }
}
