/*
 * Shows an advertisement banner and one or two buttons whose labels, title and targets depend on
 * the integer "business_type" extra, 3 or 4. initData reads that extra and sets up the buttons, or
 * shows a toast and finishes when the extra is absent. loadAdvertisements shows a cancelable
 * dialog, posts the city id and type, and passes a non-empty image list to loadBanner. The pending
 * request is kept in httpCallback so cancelling the dialog aborts it, and banner auto-scroll is
 * stopped in onPause and restarted in onResume.
 */
package com.galrania.huhacity.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue.IdleHandler;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.entities.AdvertisementEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.HuhaImage;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.tools.xutils.INetCallback;
import com.galrania.huhacity.ui.banner.AutoScrollBannerView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/** 商家入驻和合作指南 Activity */
@ContentView(R.layout.activity_bussiness_guide)
public class BusinessGuideActivity extends ToolBarActivity
{
	@ViewInject(R.id.banner_view)
	private AutoScrollBannerView<AdvertisementEntity> bannerView;
	@ViewInject(R.id.btn_right)
	private Button btnRight;
	@ViewInject(R.id.btn_left)
	private Button btnLeft;
	/**
	 * Set in initData from the intent. With 3 both buttons show merchant-enter labels; with 4 the
	 * left button is hidden and the right one leads to the cooperation demand form.
	 */
	int businessType;

	/**
	 * Handle returned by HttpHelper.post. onCancel cancels it and then clears it, so a second
	 * cancel finds null and does nothing.
	 */
	private Callback.Cancelable httpCallback;

	private void loadBanner(List<AdvertisementEntity> data)
	{
		// A null or empty list leaves the banner as it was.
		if (!CollectionUtils.isEmpty(data))
		{
			// Indicator spacing and radius are given in dp and converted to pixels for the current
			// screen density.
			bannerView.setIndicatorHorizonalSpace(DensityUtils.dp2px(context, 15));
			bannerView.setIndicatorRadius(DensityUtils.dp2px(context, 5));
			bannerView.setData(data, new AutoScrollBannerView.AutoScrollViewHandler<AdvertisementEntity>()
			{
				@Override
				public void handleView(View itemView, AdvertisementEntity data)
				{
					HuhaImage.displayImage(data.getPhotourl(), (ImageView) itemView, R.drawable.icon_default_banner);
				}

				@Override
				public void onClick(AdvertisementEntity data)
				{
					// Optional fields are added only when they are non-null, so WebActivity sees
					// those extras as absent rather than as null.
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtra("is_html", false);
					intent.putExtra("goto_action", data.getGotoaction());
					if (data.getLevel() != null)
					{
						intent.putExtra("user_level", data.getLevel());
					}
					// The shop id, and the subscribe flag with it, are sent only when the action
					// equals ACTION_SHOPDETAIL and the ad has a shop id.
					if (data.getGotoaction().equals(WebActivity.ACTION_SHOPDETAIL) && data.getShopid() != null)
					{
						intent.putExtra("shop_id", data.getShopid());
						if (data.getIssubscribe() != null)
						{
							intent.putExtra("issubscribe", data.getIssubscribe());
						}
					}
					if (data.getPaymentpoint() != null)
					{
						intent.putExtra("paymentpoint", data.getPaymentpoint());
					}
					if (data.getUrl() != null)
					{
						intent.putExtra("gotourl", data.getUrl());
					}
					if (data.getSpecialid() != null)
					{
						intent.putExtra("activity_id", data.getSpecialid());
					}
					startActivity(intent);
				}
			});

		}
	}

	@Event({ R.id.btn_left, R.id.btn_right })
	private void clickEvent(View view)
	{
		// Guests get a toast and no navigation from either button.
		if (HuhaCityApplication.getInstance().getUser().isGuset())
		{
			ToastUtils.show(context, R.string.toast_no_login_check);
			return;
		}
		Intent intent = null;
		switch (view.getId())
		{
		// The left button always opens BusinessActivity with merchant_enter_type 0. The right
		// button opens it with 1 when the type is 3, or opens CooperationDemandActivity when the
		// type is 4.
		case R.id.btn_left:
			intent = new Intent(context, BusinessActivity.class);
			intent.putExtra("merchant_enter_type", 0);
			break;
		case R.id.btn_right:
			if (businessType == 3)
			{
				intent = new Intent(context, BusinessActivity.class);
				intent.putExtra("merchant_enter_type", 1);
			} else if (businessType == 4)
			{
				intent = new Intent(context, CooperationDemandActivity.class);
			}
		default:
			break;
		}
		startActivity(intent);
	}

	@Override
	protected void initData(Bundle saveInstanceState)
	{
		// Without this extra the screen cannot choose its mode, so it shows a toast and closes.
		if (!getIntent().hasExtra("business_type"))
		{
			ToastUtils.show(context, R.string.args_illeage);
			finish();
		} else
		{
			businessType = getIntent().getIntExtra("business_type", 3);
			if (businessType == 3)
			{
				btnLeft.setVisibility(View.VISIBLE);
				btnRight.setText(R.string.merchant_enter_with_chain);
				setTitle(R.string.merchant_enter);
			} else if (businessType == 4)
			{
				btnLeft.setVisibility(View.GONE);
				btnRight.setText(R.string.merchant_cooperation_demand);
				setTitle(R.string.merchant_cooperation);
			}

			// Returning false from queueIdle removes this handler from the main looper's queue
			// after its first idle call.
			IdleHandler idle = new IdleHandler()
			{
				@Override
				public boolean queueIdle()
				{
					return false;
				}
			};
			Looper.myQueue().addIdleHandler(idle);
		}
	}

	protected void loadAdvertisements(String cityid, int businessType)
	{
		Bundle args = new Bundle();
		// The dialog is cancelable so the user can back out, and onCancel then aborts the request.
		args.putBoolean("dialog_cancelable", true);
		showDialog(384, args);

		MyRequestParams params = new MyRequestParams(ApiHelper.getUrl("v1/entry/recomadv"));
		params.addBodyParameter("cityid", cityid);
		// The type is sent as its decimal string; for example, 4 becomes "4".
		params.addBodyParameter("type", String.valueOf(businessType));

		httpCallback = HttpHelper.post(params, new INetCallback<AdvertisementEntity>(AdvertisementEntity.class)
		{
			@Override
			public void onSuccess(boolean isSuccess, String message, AdvertisementEntity data)
			{
				// The dialog is dismissed first on both the success and the error path.
				dismissDialog(384);
				if (isSuccess)
				{
					// A successful reply without banner images shows the server message instead. A
					// reply flagged as failed shows nothing.
					if (data != null && !CollectionUtils.isEmpty(data.getMobilephotolt()))
					{
						loadBanner(data.getMobilephotolt());
					} else
					{
						ToastUtils.show(context, message);
					}
				}

			}

			@Override
			public void onError(String message, int responseCode)
			{
				dismissDialog(384);
				ToastUtils.show(context, message);
			}
		});

	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (httpCallback != null)
		{
			httpCallback.cancel();
			httpCallback = null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPause()
	{
		// Auto-scroll stops before super.onPause and restarts before super.onResume. The null
		// checks cover the case where the banner view was never injected.
		if (bannerView != null)
		{
			bannerView.stopAutoScroll();
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		if (bannerView != null)
		{
			bannerView.startAutoScroll();
		}
		super.onResume();
	}

}
