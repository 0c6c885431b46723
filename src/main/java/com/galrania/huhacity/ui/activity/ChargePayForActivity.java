/*
 * Runs the payment step of a phone-credit or data-traffic top-up. init reads the top-up details
 * from the launching Intent, builds a two-row pay-way list and starts a two-hour expiry timer.
 * Submitting asks the repository for a payment order, then passes it either to Alipay's PayTask on
 * a background task or to the WeChat API. The Alipay outcome is handled in a callback posted back
 * by TaskHelper, while onSubscribe handles PayResultEvent messages from EventBus. isAliPay, set by
 * row clicks, picks the branch at each step.
 */
package com.galrania.huhacity.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.events.PayResultEvent;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.PayResult;
import com.galrania.huhacity.datas.dto_v3.HuhaPayDTO;
import com.galrania.huhacity.datas.entities.PayWayEntity;
import com.galrania.huhacity.datas.entities_v3.ChargeFlowEntity;
import com.galrania.huhacity.datas.entities_v3.ChargeFlowWrapData;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.tools.KeyHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.ui.activity.RechargeActivity.Charge;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargePayForActivity extends ToolBarActivity implements AdapterView.OnItemClickListener {
	
	/** 充值的手机号码(字符类型) */
	public static final String PHONE_STR = "phone_str";
	/** 流量充值的储值流量实体类 */
	public static final String WRAP_DATA_FLOW = "wrap_data_flow";
	/** 话费充值实体类 */
	public static final String WRAP_DATA_PHONE = "wrap_data_phone";
	/** 充值页面的UI类型: 流量/话费 */
	public static final String PAY_TYPE = "pay_type";
	
	@Bind(R.id.listview_pay_way) ListView lvPayWay;
	
	private QuickAdapter<PayWayEntity> adapter;
	private IWXAPI iwxapi;
	private CountDownTimer mCountDownTimer;

	/** 是否是支付宝进行支付操作 */
	private boolean isAliPay = true;

	private String phoneStr;
	/**
	 * Only the FLOW branch of onClick reads flowWrapData, and only the other branch reads
	 * flowEntity.
	 */
	private ChargeFlowWrapData flowWrapData;
	private ChargeFlowEntity flowEntity;
	
	/** UI显示类型 */
	private RechargeActivity.Charge charge = RechargeActivity.Charge.PHONE;

	@Override protected int getLayoutRes() {
		return R.layout.activity_charge_pay_for;
	}

	@Override protected void init(Bundle savedInstanceState) {
		// Guests only get a toast, so no extras are read and no list, timer, WeChat API or
		// EventBus registration is set up.
		if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
			ToastUtils.show(mContext, "需要登录才能使用支付功能~");
		} else {
			flowWrapData = (ChargeFlowWrapData) getIntent().getSerializableExtra(WRAP_DATA_FLOW);
			flowEntity = (ChargeFlowEntity) getIntent().getSerializableExtra(WRAP_DATA_PHONE);
			phoneStr = getIntent().getStringExtra(PHONE_STR);
			// If PAY_TYPE is absent, charge becomes null, so neither title is set and onClick
			// takes the phone branch.
			charge = (Charge) getIntent().getSerializableExtra(PAY_TYPE);
			
			initListView();
			if (charge == Charge.FLOW) {
				setTitle("流量充值");
			} else if (charge == Charge.PHONE) {
				setTitle("话费充值");
			}
			initCountDownTimer();
			
			iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);  
			iwxapi.registerApp("YOUR_WECHAT_APP_ID");
			// Registering lets onSubscribe receive PayResultEvent on the main thread; onDestroy
			// unregisters.
			EventBus.getDefault().register(this);
		}
	}
	
	/**
	 * 初始化两个小时的过期定时器
	 */
	private void initCountDownTimer() {
		// 2 * 3600 * 1000 = 7,200,000 ms, two hours, with one-second ticks that do nothing; only
		// onFinish has an effect.
		mCountDownTimer = new CountDownTimer(2 * 3600 * 1000, 1000) {
			@Override public void onTick(long millisUntilFinished) {
				
			}
			
			@Override public void onFinish() {
				// On expiry, confirming the dialog finishes the activity, while cancelling leaves
				// the page open.
				AlertDialogHelper.showMessageDialog(getSupportFragmentManager(), "页面已失效，请重新加载！~", new AlertDialogFragment.DialogClickListener() {
					@Override public void onConfirm() {
						finish();
					}
					
					@Override public void onCancel() {
					}
				});
			}
		};
		
		mCountDownTimer.start();
	}
	
	/** 提示充值成功并关闭页面 */
	private void showSuccessDialog() {
		if (charge == Charge.FLOW) {
			ToastUtils.show(mContext, "充值流量成功~");
		} else if (charge == Charge.PHONE) {
			ToastUtils.show(mContext, "充值话费成功~");
		}
		
		// Closing here means a success from either the Alipay callback or a PayResultEvent ends
		// the page.
		finish();
	}
	
	/**
	 * 提示失败的信息
	 * @param message 需要提示的信息
	 */
	private void showFailDialog(String message) {
		ToastUtils.show(mContext, message);
	}
	
	private void initListView() {
		List<PayWayEntity> list = new ArrayList<>();
		// Row order matters: onItemClick treats position 0 as Alipay and every other row as
		// WeChat.
		list.add(new PayWayEntity(R.drawable.ic_pay_zfb, R.string.pay_way_zfb, R.string.pay_way_zfb_hint));
		list.add(new PayWayEntity(R.drawable.ic_pay_wx, R.string.pay_way_wx, R.string.pay_way_wx_hint));
		adapter = new QuickAdapter<PayWayEntity>(mContext, R.layout.listview_item_pay_way, list) {
			@Override protected void convert(AdapterViewHolder helper, PayWayEntity entity) {
				helper.setImageResource(R.id.iv_logo, entity.logoRes);
				helper.setText(R.id.tv_name, mContext.getString(entity.nameRes));
				
				RadioButton rb = (RadioButton) helper.getView(R.id.radiobutton);
				// The radio state comes from the ListView's checked positions, not the entity, so
				// each redraw shows the current choice.
				rb.setChecked(lvPayWay.isItemChecked(helper.getPosition()));
			}
		};
		lvPayWay.setAdapter(adapter);
		lvPayWay.setItemChecked(0, true);
		lvPayWay.setOnItemClickListener(this);
		
	}
	
	@OnClick(R.id.btn_submit) public void onClick(View view) {
		// Guests get the login dialog instead of an order request.
		if (HuhaApp.getmApp().getUserEntity().isGuest()) {
			showLoginDialog();
		} else {
			// Shown before the request; each subscriber's onFinish dismisses it.
			showProgressDialog();
			
			String userId = HuhaApp.get(mContext).getUserEntity().getUserid();
			if(charge == Charge.FLOW)
			{
				String pname = flowWrapData.getPName();
				// Sends the phone number after AppHelper.encryptText, the product id, the user id,
				// both prices as strings, the pay-type code ("1" for Alipay, "2" for WeChat) and
				// the product name.
				repository.trafficRecharge(AppHelper.encryptText(phoneStr), flowWrapData.getpId(), userId, flowWrapData.getAcPrice() + "", flowWrapData.getInPrice() + "", isAliPay ? "1" : "2",pname)
				.subscribe(new ResultSubscriber<HuhaPayDTO>(mContext) {
					@Override protected void onData(HuhaPayDTO huhaPayDTO) {
						if (isAliPay) {
							doAlPay(huhaPayDTO);
							
						} else {
							// In this branch WeChat is used only when the app is installed;
							// otherwise the user sees a toast and no payment request is sent.
							if (iwxapi != null && iwxapi.isWXAppInstalled()) {
								doWeichatPay(huhaPayDTO);
								
							} else {
								ToastUtils.show(mContext, getString(R.string.toast_pay_no_weichat_install));
							}
						}
					}
					
					@Override protected void onErrorMessage(String msg) {
						ToastUtils.show(mContext, msg);
					}
					
					@Override protected void onFinish() {
						dismissProgressDialog();
					}
				});
			}
			else
			{
				// The phone branch sends the processed phone number, flowEntity.getV(), the user
				// id and the pay-type code; its onData passes WeChat orders on without an install
				// check.
				repository.phoneRecharge(AppHelper.encryptText(phoneStr), flowEntity.getV(), userId, isAliPay ? "1" : "2")
				.subscribe(new ResultSubscriber<HuhaPayDTO>(mContext) {
					@Override protected void onData(HuhaPayDTO huhaPayDTO) {
						if (isAliPay) {
							doAlPay(huhaPayDTO);
							
						} else {
							doWeichatPay(huhaPayDTO);
						}
					}
					
					@Override protected void onErrorMessage(String msg) {
						ToastUtils.show(mContext, msg);
					}
					
					@Override protected void onFinish() {
						dismissProgressDialog();
					}
				});
			}
			
		}
	}
	
	/**
	 * Result code 0 shows success and closes the page, -2 shows the cancelled message, and any
	 * other code shows the event's own message; a null event is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onSubscribe(PayResultEvent event) {
		if (event != null) {
			switch (event.getResultCode()) {
			case 0: showSuccessDialog(); break;
			case -2: showFailDialog("取消支付"); break;
			default: showFailDialog(event.getMessage());
			}
		}
	}
	
	@Override protected void onDestroy() {
		if (mCountDownTimer != null) {
			// Cancelling stops onFinish from opening a dialog after the activity is gone.
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
		
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		// Example: tapping row 1 checks it and sets isAliPay to false, so the next submit sends
		// "2".
		lvPayWay.setItemChecked(position, true);
		isAliPay = position == 0;
	}


	/**
	 * 做微信支付请求的操作
	 */
	private void doWeichatPay(HuhaPayDTO weichatDTO) {
		// Each order field is passed through KeyHelper.processWithKey with the user's private key
		// before it goes into PayReq; nothing here reads the payment outcome.
		String key = HuhaApp.getmApp().getUserEntity().getPrivatekey();
		PayReq req = new PayReq();
		
		try{
			req.appId = KeyHelper.processWithKey(weichatDTO.getAppid(), key);  
			req.partnerId = KeyHelper.processWithKey(weichatDTO.getPartnerid(), key);
			req.prepayId = KeyHelper.processWithKey(weichatDTO.getPrepayid(), key);
			req.nonceStr = KeyHelper.processWithKey(weichatDTO.getNoncestr(), key);
			req.timeStamp = KeyHelper.processWithKey(weichatDTO.getTimestamp(), key);
			req.packageValue = KeyHelper.processWithKey(weichatDTO.getPackage2(), key);
			req.sign = KeyHelper.processWithKey(weichatDTO.getSign(), key);
			
			iwxapi.sendReq(req);
			
		}catch (Exception e){
			// Failures are only printed, so the user sees no message.
			e.printStackTrace();
		}
	}
	
	/**
	 * 做支付宝支付请求的操作
	 */
	private void doAlPay(HuhaPayDTO payDTO) {
		showProgressDialog();
		
		String one = payDTO.getOne();
		String two = payDTO.getTwo();
		
		String key = HuhaApp.getmApp().getUserEntity().getPrivatekey();
		
		try {
			// The order string joins the processed one, the processed two and the raw order with
			// no separator; for example "A", "B" and "C" give "ABC".
			final String orderInfo = String.format("%s%s%s", KeyHelper.processWithKey(one, key), KeyHelper.processWithKey(two, key), payDTO.getOrder());
			// PayTask.pay waits for the Alipay flow to end, so it runs through TaskHelper.run, and
			// TaskHelper.post brings the result back to update the UI.
			TaskHelper.run(new Runnable() {
				@Override public void run() {
					final String result = new PayTask((Activity) mContext).pay(orderInfo, true);
					TaskHelper.post(new Runnable() {
						@Override public void run() {
							PayResult payResult = new PayResult(result);
							String resultStatus = payResult.getResultStatus();
							
							// Status "9000" counts as success and closes the page, "8000" only
							// says confirmation is pending and keeps the page open, and any other
							// status shows the memo from PayResult.
							if (StringUtils.equals(resultStatus, "9000")) {
								showSuccessDialog();
								
							} else if (StringUtils.equals(resultStatus, "8000")) {
								ToastUtils.show(mContext, "等待支付结果确认中~");
								
							} else {
								showFailDialog(payResult.getMemo());
							}
						}
					});
				}
			});
			
		} catch (Exception e) {
			// Only exceptions from building orderInfo or scheduling the task reach here; errors
			// inside the Runnables are not caught.
			ToastUtils.show(mContext, "请求服务器数据失败了");
		}
	}
	
}
