/*
 * Shows the detail of one coupon held in the user's pocket. initData reads the ticket id, type,
 * background and pocket id from the launching intent, hides the content and posts a detail request
 * whose endpoint depends on the type, with TicketDetailCallback as the receiver. showTicketDetail
 * fills either the cash or the exclusive layout, the merchant block, the contacts and the QR
 * image, then reveals the content. Tapping the QR image opens a dialog built from the ticket field
 * and the cached bitmap. Tapping the merchant row opens MerchantDetailActivity.
 */
package com.galrania.huhacity.person;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.framework.util.StringUtils;
import com.galrania.framework.util.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.category.MerchantDetailActivity;
import com.galrania.huhacity.dto.TicketDetailDTO;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.tools.AlertBuilder;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.ui.component.LocationAndContactView;
import com.galrania.huhacity.ui.component.QrCodeDialogView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 优惠券详情页面
 */
@ContentView(R.layout.activity_pocket_detail)
public class PocketDetialActivity extends ToolBarActivity {

	/**
	 * ticketType 1 selects the cash layout and the ticketdetail endpoint, and any other value
	 * selects the exclusive ones; ticketBackground is a resource id applied to the top container.
	 */
	private int ticketType, ticketBackground;

	private String ticketId, pocketId;

	/**
	 * Built from the coupon's code rule in showTicketDetail and handed as-is to the QR dialog; it
	 * stays null if no code rule has arrived.
	 */
	private Bitmap qrCodeBitmap;
	@ViewInject(R.id.qrCode)
	ImageView qrCodeView;

	@ViewInject(R.id.rl_exclusive_layout)
	View exclusiveLayout;
	@ViewInject(R.id.ll_cash_layout)
	View cashLayout;
	@ViewInject(R.id.iv_goods_logo)
	ImageView goodsLogoView;
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.tv_use_condition)
	private TextView useConditionView;
	@ViewInject(R.id.tv_category)
	private TextView categoryView;
	@ViewInject(R.id.location_contact_view)
	private LocationAndContactView locationContactView;
	@ViewInject(R.id.tv_use_valid)
	private TextView useValidView;
	@ViewInject(R.id.tv_introduce)
	private TextView introduceView;
	@ViewInject(R.id.tv_merchant_top)
	private TextView merchantTopView;
	@ViewInject(R.id.rl_top_container)
	private View topContainer;
	@ViewInject(R.id.rl_all_merchant)
	private View allMerchantLayout;
	@ViewInject(R.id.rl_merchant)
	private View merchantLayout;
	@ViewInject(R.id.tv_name)
	private TextView merchantNameView;
	@ViewInject(R.id.iv_logo)
	private ImageView logoView;

	@ViewInject(R.id.tv_title_excluseice)
	private TextView exclusiveTitleView;
	@ViewInject(R.id.tv_title_tag)
	private TextView tagTitleView;
	@ViewInject(R.id.tv_exclusice_describe)
	private TextView exclusiveDescribeView;
	@ViewInject(R.id.tv_valid_date)
	private TextView validDateView;

	@ViewInject(R.id.tv_page_view)
	private TextView pageViewView;
	@ViewInject(R.id.tv_attention_num)
	private TextView attentionNumView;
	@ViewInject(R.id.tv_subscription_num)
	private TextView subscriptionNumView;
	@ViewInject(R.id.tv_quan_enable)
	private TextView quanEnableView;

	/**
	 * The merchant click and the QR dialog both dereference this, so it must hold the loaded
	 * detail before either view is tapped.
	 */
	TicketDetailDTO ticket;

	@Event({ R.id.qrCode, R.id.rl_merchant })
	private void clickEvent(View v) {
		switch (v.getId()) {
		case R.id.qrCode:
			// Activity.showDialog calls onCreateDialog only the first time for an id and reuses
			// that dialog afterwards, so the dialog reflects the ticket and bitmap present at that
			// first tap.
			this.showDialog(dialogId);
			break;
		case R.id.rl_merchant:
			Intent intent = new Intent(context, MerchantDetailActivity.class);
			intent.putExtra("key_merchant_id", ticket.getMerchantid());
			this.startActivity(intent);
		}
	}

	/**
	 * Only key_ticketid is required. The background defaults to the peach colour resource, the
	 * type defaults to 1 (cash), and pocketId stays null when absent. A false result makes
	 * initData finish the activity.
	 */
	private boolean readIntentExtras() {
		boolean result = false;
		if (getIntent().hasExtra("key_ticketid")) {
			ticketId = getIntent().getStringExtra("key_ticketid");
			ticketBackground = getIntent().getIntExtra(
					"key_ticketid_bg", R.color.app_c12_peach);
			ticketType = getIntent().getIntExtra("key_ticket_type", 1);
			pocketId = getIntent().getStringExtra("key_pocket_id");
			result = true;
		}
		return result;
	}

	private void loadTicketDetail() {
		// This class's onCreateDialog does not match 384, so the superclass builds that dialog.
		this.showDialog(384);

		HttpHelper.MyRequestParams params;

		// Type 1 uses ticketdetail without a pocket id; every other type uses dayticket and also
		// sends pocketid.
		if (ticketType == 1) {
			// 话话券详情
			params = new HttpHelper.MyRequestParams(
					ApiHelper.getUrl("v2/app/ticketdetail"));
		} else {
			// 直接券详情
			params = new HttpHelper.MyRequestParams(
					ApiHelper.getUrl("v2/app/dayticket"));
			params.addBodyParameter("pocketid", pocketId);
		}

		params.addBodyParameter("userid", HuhaCityApplication.getInstance()
				.getUser().getUserid());
		params.addBodyParameter("ticketid", ticketId);
		LocationEntity location = HuhaCityApplication.getInstance()
				.getLocation();
		// Coordinates are added only when the stored location is valid; otherwise the request goes
		// without them.
		if (location.isValid()) {
			params.addBodyParameter("longitude",
					String.valueOf(location.getLongitude()));
			params.addBodyParameter("latitude",
					String.valueOf(location.getLatitude()));
		}
		HttpHelper.post(params, new TicketDetailCallback(this));
	}

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		if (!readIntentExtras()) {
			ToastUtils.show(context, R.string.args_illeage);
			finish();
		} else {
			// The content stays hidden until showTicketDetail fills it and makes it visible, so a
			// half-filled page is never shown.
			layoutHelper.getContentView().setVisibility(View.GONE);
			// 读取数据
			loadTicketDetail();
		}
	}

	protected void showTicketDetail(TicketDetailDTO detail) {
		boolean isCash = ticketType == 1;
		topContainer.setBackgroundResource(ticketBackground);
		cashLayout.setVisibility(isCash ? View.VISIBLE : View.GONE);
		exclusiveLayout.setVisibility(isCash ? View.GONE : View.VISIBLE);
		if (isCash) {
			// 话话券
			setTitle(R.string.quan_cash);
			// The HTML template combines a fixed message with the amount, and the validity line
			// joins the begin and end values with a hyphen.
			titleView.setText(Html.fromHtml(getString(R.string.ticket_title,
					getString(R.string.pocket_message1), detail.getAmt())));
			introduceView.setText(detail.getLimitcontent());
			useValidView.setText(String.format("%s-%s", detail.getBegtime(),
					detail.getEndtime()));
		} else {
			// 直接券
			setTitle(R.string.quan_exclusive);
			tagTitleView.setText(detail.getTagname());
			exclusiveDescribeView.setText(Html.fromHtml(detail
					.getProductintroduction()));
			exclusiveTitleView.setText(detail.getTitle());
			validDateView.setText(String.format("%s-%s", detail.getBegtime(),
					detail.getEndtime()));
			BitmapHelper.bind(goodsLogoView,
					ApiHelper.getImageUrl(detail.getDaylogo()));
		}

		// 券不可用时禁用二维码
		if (detail.getJointype() == 2) {
			// Join types 2 and 3 each show their own notice and disable the QR image so it cannot
			// be tapped; any other value hides the notice and re-enables the image.
			quanEnableView.setVisibility(View.VISIBLE);
			quanEnableView.setText(R.string.pocket_detail_message1);
			qrCodeView.setEnabled(false);
		} else if (detail.getJointype() == 3) {
			quanEnableView.setText(R.string.pocket_detail_mesage2);
			quanEnableView.setVisibility(View.VISIBLE);
			qrCodeView.setEnabled(false);
		} else {
			quanEnableView.setVisibility(View.GONE);
			qrCodeView.setEnabled(true);
		}
		// 使用条件
		String condition = detail.getUsecondition();
		// An empty condition leaves whatever text the view already had.
		if (!StringUtils.isEmpty(condition)) {
			useConditionView.setText(Html.fromHtml(condition));
		}

		// 是否为全国连锁
		if (detail.getIschain() != 3) {
			// This row is only ever hidden here, never made visible, so only ischain 3 leaves it
			// in its existing state.
			allMerchantLayout.setVisibility(View.GONE);
		}

		// When ischain is 1, the merchant name goes in the top line and the clickable merchant row
		// is hidden. Any other value puts a generic header there (the cash or exclusive text) and
		// fills the row with the logo, view, attention and subscription counts and the category.
		if (detail.getIschain() == 1) {
			merchantTopView.setText(detail.getMerchantname());
			merchantLayout.setVisibility(View.GONE);
		} else {
			merchantTopView
					.setText(isCash ? R.string.pocket_detail_message3
							: R.string.pocket_detail_message4);
			merchantLayout
					.setBackgroundResource(R.drawable.selector_common_trans_c2);
			merchantNameView.setText(detail.getMerchantname());
			BitmapHelper.bind(logoView,
					ApiHelper.getLogoUrl(detail.getLogo()));
			pageViewView.setText(getString(R.string.pageview_num,
					detail.getLooknum()));
			attentionNumView.setText(getString(R.string.attention_num,
					detail.getAttentionnum()));
			subscriptionNumView.setText(getString(R.string.subscription_num,
					detail.getSubscriptionnum()));
			categoryView.setText(detail.getCategoryname());
		}

		locationContactView.setMobilePhone(detail.getMobilephone());
		locationContactView.setTelephone(detail.getTelephone());
		locationContactView.setOtherPhone(detail.getOtherphone());
		locationContactView.setLocation(detail.getAddress(),
				detail.getLongitude(), detail.getLatitude());
		locationContactView.setDistance(detail.getDistance());
		locationContactView.setPlaceInfo(detail.getLogo(),
				detail.getMerchantname());

		String code = detail.getCoderule();
		if (!StringUtils.isEmpty(code)) {
			// The code is rendered at 440 passed through AutoLayoutHelper's scaling, so the image
			// follows the screen's layout scale.
			qrCodeBitmap = ApiHelper.createQrCode(code, AutoLayoutHelper
					.getInstance().scale(440, true, false));
		}
		// The field, not a local, is checked here, so a bitmap from an earlier call remains
		// displayed when the new code rule is empty.
		if (qrCodeBitmap != null) {
			qrCodeView.setImageBitmap(qrCodeBitmap);
		}
		layoutHelper.getContentView().setVisibility(View.VISIBLE);
	}

	/**
	 * The id used by the QR image click and matched in onCreateDialog; any other id goes to the
	 * superclass.
	 */
	private final int dialogId = 2449;

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case dialogId:
			LayoutInflater inflater = getLayoutInflater();

			// The dialog shows this verification number beside the bitmap. Its title is formatted
			// from the amount for cash coupons or from the product title otherwise.
			String code = ticket.getQrcodenum();// 验证码
			QrCodeDialogView dialogView;
			if (ticketType == 1) {
				// 话话券SHOW
				String title = String.format(
						getString(R.string.quan_s_with_cash),
						ticket.getAmt());
				dialogView = new QrCodeDialogView(inflater, title, code,
						qrCodeBitmap);
			} else {
				// 直接券
				String title = String.format(
						getString(R.string.quan_s_with_exclusive),
						ticket.getTitle());
				dialogView = new QrCodeDialogView(inflater, title, code,
						qrCodeBitmap);
			}

			AlertBuilder dialogBuilder = new AlertBuilder(context);
			dialogBuilder.setView(dialogView.getView());
			return dialogBuilder.create();

		default:
			return super.onCreateDialog(id);
		}
	}
}
