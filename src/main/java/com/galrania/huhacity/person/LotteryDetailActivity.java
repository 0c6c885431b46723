/*
 * Shows one lottery draw, chosen by the key_lotteryid intent extra, and lets the user join it,
 * follow its merchant, open a prize QR code, browse the merchant or its chain and share the draw.
 * initData checks the extra, hides the content view and posts the lotdetail request with this
 * activity's LotteryDetailCallback. refreshView then fills every view from lotteryDetail and
 * reveals the content, so lotteryDetail must be set before it runs. The join, follow and share
 * requests each hand this activity to their own callback class. On finish, once details exist, the
 * follow and join flags go back to the caller as the result.
 */
package com.galrania.huhacity.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.common.AppPaths;
import com.galrania.framework.util.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.ToolBarActivity.MenuGravity;
import com.galrania.huhacity.category.MerchantDetailActivity;
import com.galrania.huhacity.dto.LotteryDetailDTO;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.WinnerEntity;
import com.galrania.huhacity.home.MerchantChainListActivity;
import com.galrania.huhacity.tools.AlertBuilder;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.ui.component.LocationAndContactView;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：中奖详情
 */
@ContentView(R.layout.activity_lottery_detail)
public class LotteryDetailActivity extends ToolBarActivity {
	@ViewInject(R.id.rl_all_merchant)
	private View allMerchantView;

	@ViewInject(R.id.tv_category)
	private TextView categoryText;

	@ViewInject(R.id.location_contact_view)
	private LocationAndContactView locationContactView;

	@ViewInject(R.id.tv_merchant_top)
	private TextView merchantTopText;

	@ViewInject(R.id.rl_merchant)
	private View merchantView;

	@ViewInject(R.id.tv_name)
	private TextView merchantNameText;

	@ViewInject(R.id.iv_logo)
	private ImageView logoImage;

	@ViewInject(R.id.tv_page_view)
	private TextView pageViewText;

	@ViewInject(R.id.tv_attention_num)
	private TextView attentionNumText;

	@ViewInject(R.id.tv_subscription_num)
	private TextView subscriptionNumText;

	/**
	 * Set once in initData from the intent extra; loadDetail and the QR code screen use this
	 * value, not the id held inside lotteryDetail.
	 */
	private String lotteryId;
	/**
	 * Stays null until details arrive; finish and the merchant row click check for null, while
	 * refreshView, the other clicks and sharing read it directly.
	 */
	LotteryDetailDTO lotteryDetail;

	@ViewInject(R.id.fl_lottery_state)
	View stateLayout;

	@ViewInject(R.id.tv_lotttery_state)
	TextView stateText;

	@ViewInject(R.id.tv_lottery_state2)
	TextView stateTitleText;

	@ViewInject(R.id.tv_lottery_state2_desc)
	TextView stateDescText;

	@ViewInject(R.id.tv_lottery_title)
	TextView titleText;

	@ViewInject(R.id.ll_winner_view)
	View winnerLayout;

	@ViewInject(R.id.tv_need_count)
	TextView needCountText;

	@ViewInject(R.id.tv_join_count)
	TextView joinCountText;

	@ViewInject(R.id.label_lottery)
	TextView labelText;

	@ViewInject(R.id.listview_rule)
	ListView ruleListView;

	@ViewInject(R.id.listview_winner)
	ListView winnerListView;

	@ViewInject(R.id.tv_lottery_date)
	TextView dateText;

	@ViewInject(R.id.btn_qr_code)
	Button qrCodeButton;

	@ViewInject(R.id.rl_quan)
	View quanLayout;

	@ViewInject(R.id.tv_quan)
	TextView quanText;

	@ViewInject(R.id.tv_valid_date)
	TextView validDateText;

	@ViewInject(R.id.webView)
	WebView webView;

	/**
	 * Case labels in onCreateDialog for the follow prompt and the follow-success dialog; any other
	 * id, such as 384 or 386, falls through to the superclass.
	 */
	private final int attentionDialogId = 0x991;

	private final int attentionSuccessDialogId = 0x992;

	/**
	 * Posts the lottery's own id and the current user's id to joinlot, with the reply handled by
	 * JoinLotteryCallback. The QR button reaches this only for a non-guest who already follows the
	 * merchant but has not joined.
	 */
	private void joinLottery() {
		showDialog(384);
		MyRequestParams httpParams = new MyRequestParams(
				ApiHelper.buildApiUrl("v1/app/joinlot"));
		httpParams.addBodyParameter("lotteryid", lotteryDetail.getLotteryid());
		httpParams.addBodyParameter("userid", HuhaCityApplication.getInstance().getUser()
				.getUserid());
		HttpHelper.post(httpParams, new JoinLotteryCallback(this));
	}

	/**
	 * 关注商家
	 * 
	 * @param merchantId
	 *            商家ID
	 * @param userid
	 *            用户ID
	 * @param isReceiveTicket
	 *            是否接收推送消息
	 */
	final void attentMerchant(String merchantId, String userid,
			boolean isReceiveTicket) {
		// Dialog 384 is shown before posting, as in the other requests here, and the boolean
		// travels as the string 1 or 0 under isreceiveticket.
		showDialog(384);
		MyRequestParams requestParams = new MyRequestParams(
				ApiHelper.buildApiUrl("v1/app/attention"));
		requestParams.addBodyParameter("merchantid", merchantId);
		requestParams.addBodyParameter("userid", userid);
		requestParams.addBodyParameter("isreceiveticket",
				isReceiveTicket ? "1" : "0");
		HttpHelper.post(requestParams, new AttentMerchantCallback(this));
	}

	/**
	 * Requires lotteryDetail to be non-null. A joined user gets one of five looks keyed by iswin
	 * (0, 1, 2, 3, 999); any other iswin leaves the state texts unchanged but still fills the
	 * winner list and date. A user who has not joined always sees the participant count and the
	 * remaining-count prompt.
	 */
	final void refreshView() {
		if (lotteryDetail.isJoin()) {
			switch (lotteryDetail.getIswin()) {
			case 0:// 未中奖
				winnerLayout.setVisibility(View.VISIBLE);
				stateTitleText.setText(R.string.award_state_not_win);
				stateDescText.setText(R.string.award_desc_not_win);
				labelText.setText(R.string.award_number);
				joinCountText.setText(lotteryDetail.getWincount());
				stateText.setText(R.string.award_state_tip_not_win);
				stateLayout
						.setBackgroundResource(R.drawable.ic_lucky_draw_state_gray2);
				break;
			case 1:// 中奖未兑奖
				winnerLayout.setVisibility(View.VISIBLE);
				stateTitleText.setText(R.string.award_state_not_get_lottery);
				// Example: restawardtime 50 gives the days-left text with 50 / 24 = 2; from 1 to
				// 24 gives the under-24-hours text; zero or below gives the outdated text.
				stateDescText.setText(getRestTimeText(lotteryDetail
						.getRestawardtime()));
				labelText.setText(R.string.award_number);
				joinCountText.setText(lotteryDetail.getWincount());
				stateText.setText(R.string.award_state_tip_not_get_award);
				stateLayout
						.setBackgroundResource(R.drawable.ic_lucky_draw_state_red);
				break;
			case 2:// 已兑奖
				winnerLayout.setVisibility(View.VISIBLE);
				stateTitleText.setText(R.string.award_state_get_lottery);
				stateDescText.setText(R.string.award_desc_get_lottery);
				labelText.setText(R.string.award_number);
				joinCountText.setText(lotteryDetail.getWincount());
				stateText.setText(R.string.award_state_tip_get_award);
				stateLayout
						.setBackgroundResource(R.drawable.ic_lucky_draw_state_gray);
				break;
			case 3:// 逾期未兑奖
				// Unlike the other win states, stateDescText is not set in this case, so it keeps
				// whatever text it held before.
				winnerLayout.setVisibility(View.VISIBLE);
				labelText.setText(R.string.award_number);
				stateTitleText.setText(R.string.award_state_outdate);
				joinCountText.setText(lotteryDetail.getWincount());
				stateText.setText(R.string.award_state_tip_oudate);
				stateLayout
						.setBackgroundResource(R.drawable.ic_lucky_draw_state_gray2);
				break;
			// Joined but not yet drawn: the winner block is hidden and the label switches to the
			// joined count, with the remaining count formatted into the description.
			case 999:// 未开奖
				winnerLayout.setVisibility(View.GONE);
				labelText.setText(R.string.number_attented_for_lottery);
				joinCountText.setText(lotteryDetail.getJoinnum());
				stateTitleText
						.setBackgroundResource(R.drawable.ic_lottery_success);
				stateTitleText.setText(R.string.award_state_wait_for);
				stateDescText.setText(String.format(
						getString(R.string.award_desc_wait_for),
						lotteryDetail.getRestnum()));
				stateText.setText(R.string.award_state_tip_wait_for);
				stateLayout
						.setBackgroundResource(R.drawable.ic_lucky_draw_state_red);
				break;
			default:
				break;
			}
			// The winner adapter is rebuilt on each call for every joined state, including the
			// not-yet-drawn one where its block is hidden.
			final List<WinnerEntity> winners = lotteryDetail.getWinners();
			winnerListView.setAdapter(new WinnerListAdapter(this, context,
					R.layout.listview_item_lottery_winner_, winners));
			dateText.setText(lotteryDetail.getWinntime());
		} else {// 未参与
			winnerLayout.setVisibility(View.GONE);
			joinCountText.setText(lotteryDetail.getJoinnum());
			labelText.setText(R.string.number_attented_for_lottery);
			stateTitleText.setText(R.string.award_state_not_attent);
			stateDescText.setText(String.format(
					getString(R.string.award_desc_not_attent),
					lotteryDetail.getRestnum()));
			stateText.setText(R.string.award_state_tip_not_attent);
			stateLayout
					.setBackgroundResource(R.drawable.ic_lucky_draw_state_red);
			winnerLayout.setVisibility(View.GONE);
		}
		// The award string is formatted with the lottery name and then parsed as HTML, so any
		// markup in the result is rendered.
		titleText.setText(Html.fromHtml(getString(R.string.award,
				lotteryDetail.getLotteryname())));

		needCountText.setText(lotteryDetail.getNeedcount());

		// rules are delimited by "#;#"
		String rulesStr = lotteryDetail.getRules();
		List<String> rules = null;
		// With null rules the adapter receives a null list; otherwise, for example, a#;#b becomes
		// the two rules a and b.
		if (rulesStr != null) {
			rules = Arrays.asList(rulesStr.split("#;#"));
		}
		ruleListView.setAdapter(new LotteryRuleListAdapter(this, context,
				R.layout.listview_item_lottery_rule, rules));
		ruleListView.setDividerHeight(0);

		// Only an ischain value of 3 keeps the row that links to the other participating
		// merchants.
		if (lotteryDetail.getIschain() != 3) {
			allMerchantView.setVisibility(View.GONE);

		}

		// ischain 1 hides the merchant card and puts the merchant name in the heading; every other
		// value fills the card with logo, counts and category.
		if (lotteryDetail.getIschain() == 1) {
			merchantTopText.setText(lotteryDetail.getMerchantname());
			merchantView.setVisibility(View.GONE);

		} else {

			// The heading changes once the user has joined and the draw is decided, that is iswin
			// is anything but 999.
			if (lotteryDetail.isJoin() && lotteryDetail.getIswin() != 999) {
				merchantTopText.setText(getString(R.string.lucky_draw_message7));
			} else {
				merchantTopText.setText(R.string.lottery_belong_merchant);
			}
			merchantView.setBackgroundResource(R.drawable.selector_common_trans_c2);
			merchantNameText.setText(lotteryDetail.getMerchantname());
			BitmapHelper.bind(logoImage,
					ApiHelper.buildImageUrl(lotteryDetail.getLogo()));
			pageViewText.setText(getString(R.string.pageview_num,
					lotteryDetail.getLooknum()));
			attentionNumText.setText(getString(R.string.attention_num,
					lotteryDetail.getAttentionnum()));
			subscriptionNumText.setText(getString(R.string.subscription_num,
					lotteryDetail.getSubscriptionnum()));
			categoryText.setText(lotteryDetail.getCategoryname());

		}
		// Contact and location details are filled for every ischain value.
		locationContactView.setMobilePhone(lotteryDetail.getMobilephone());
		locationContactView.setTelephone(lotteryDetail.getTelephone());
		locationContactView.setOtherPhone(lotteryDetail.getOtherphone());
		locationContactView.setLocation(lotteryDetail.getAddress(),
				lotteryDetail.getLongitude(), lotteryDetail.getLatitude());
		locationContactView.setDistance(lotteryDetail.getDistance());
		locationContactView.setPlaceInfo(lotteryDetail.getLogo(),
				lotteryDetail.getMerchantname());

		// For a joined user the button works only for a win not yet redeemed (iswin 1) and is
		// hidden before the draw (999); for others only its label changes, so enabled state and
		// visibility stay as the layout or an earlier call left them.
		if (lotteryDetail.isJoin()) {
			qrCodeButton.setEnabled(lotteryDetail.getIswin() == 1);
			qrCodeButton.setVisibility(lotteryDetail.getIswin() == 999 ? View.GONE
					: View.VISIBLE);
			qrCodeButton.setText(R.string.lottery_qrcode);
		} else {
			qrCodeButton.setText(R.string.lottery_attent);
		}

		quanLayout.setVisibility(lotteryDetail.isQuan() ? View.VISIBLE
				: View.GONE);

		quanText.setText(lotteryDetail.getLotteryname());
		validDateText.setText(String.format("%s-%s",
				lotteryDetail.getBegusetime(), lotteryDetail.getEndusetime()));
		// The detail page URL is made by substituting detailid into the LOTTERY_DETAIL_URL format.
		webView.loadUrl(String.format(AppPaths.LOTTERY_DETAIL_URL, lotteryDetail.getDetailid()));
		// Reveals the content that initData hid before the request.
		layoutHelper.getContentView().setVisibility(View.VISIBLE);
	}

	/**
	 * Receives clicks from the three views listed in the annotation, wired by xUtils event
	 * injection.
	 */
	@Event({ R.id.btn_qr_code, R.id.rl_all_merchant, R.id.rl_merchant })
	private void clickEvent(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_qr_code:
			// Guests get dialog 386 and go no further.
			if (HuhaCityApplication.getInstance().getUser().isGuset()) {
				showDialog(386);
				break;
			}
			// Joined: open the QR code screen. Not joined: a non-follower is first asked to follow
			// the merchant, while a follower joins straight away.
			if (lotteryDetail.isJoin()) {
				intent = new Intent(context, QRcodeActivity.class);
				intent.putExtra("key_lotteryid", lotteryId);
				startActivity(intent);
			} else {
				if (!lotteryDetail.isAttention()) {
					showDialog(attentionDialogId);
				} else {
					joinLottery();
				}
			}
			break;
		case R.id.rl_all_merchant:// 其他参与商家
			intent = new Intent(context, MerchantChainListActivity.class);
			intent.putExtra("chain_id", lotteryDetail.getChainid());
			// The chain list receives the chain id, the type code 4 and the lottery id as type_id.
			intent.putExtra("type", "4");
			intent.putExtra("type_id", lotteryDetail.getLotteryid());
			startActivity(intent);
			break;

		case R.id.rl_merchant:// 商家
			if (lotteryDetail != null) {
				intent = new Intent(context, MerchantDetailActivity.class);
				intent.putExtra("key_merchant_id", lotteryDetail.getMerchantid());
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	private boolean initLotteryId() {
		// Returns false when the extra is absent, which makes initData show an error toast and
		// close the screen.
		if (getIntent().hasExtra("key_lotteryid")) {
			this.lotteryId = getIntent().getStringExtra("key_lotteryid");
			return true;
		}
		return false;
	}

	private void loadDetail() {

		showDialog(384);
		MyRequestParams httpParams = new MyRequestParams(
				ApiHelper.buildApiUrl("v1/app/lotdetail"));
		httpParams.addBodyParameter("userid", HuhaCityApplication.getInstance().getUser()
				.getUserid());
		httpParams.addBodyParameter("lotteryid", lotteryId);
		// Coordinates are sent only when the stored location is valid; otherwise the request
		// carries just the user and lottery ids.
		LocationEntity location = HuhaCityApplication.getInstance().getLocation();
		if (location.isValid()) {
			httpParams.addBodyParameter("longitude",
					String.valueOf(location.getLongitude()));
			httpParams.addBodyParameter("latitude",
					String.valueOf(location.getLatitude()));
		}

		HttpHelper.post(httpParams, new LotteryDetailCallback(this));
	}

	/**
	 * Turns remaining hours into a message: zero or less gives the outdated text, 1 to 24 the
	 * under-a-day text, and larger values whole days by integer division, so 47 hours shows 1 day.
	 */
	public String getRestTimeText(int restAwardTime) {
		String text = null;
		if (restAwardTime <= 0) {
			text = getString(R.string.award_desc_outdate);
		} else if (restAwardTime > 0 && restAwardTime <= 24) {
			text = String.format(getString(R.string.award_desc_less_24h_for_award));
		} else {
			text = String.format(
					getString(R.string.award_desc_left_days_for_award),
					restAwardTime / 24);
		}
		return text;
	}

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		if (!initLotteryId()) {
			ToastUtils.show(context, R.string.args_illeage);
			finish();
			return;
		}
		// Pinch zoom and both kinds of zoom controls are turned off for the detail page.
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setDisplayZoomControls(false);

		// hidden until the details have been loaded
		layoutHelper.getContentView().setVisibility(View.GONE);
		// Runs only after the id check has passed, since the request sends lotteryId.
		loadDetail();
	}

	@Override
	public void setupToolbar(Toolbar toolbar) {
		super.setupToolbar(toolbar);
		ViewGroup vContainer = getMenuContainer(toolbar);
		// Adds a right-side toolbar item whose click goes to LuckyDrawHistoryClickListener, which
		// is given this activity.
		View lucky = addMenuItem(context, vContainer, getResources()
				.getDrawable(R.drawable.ic_attent_record), MenuGravity.RIGHT,
				getString(R.string.lucky_draw_history));
		lucky.setOnClickListener(new LuckyDrawHistoryClickListener(this));
	}

	@Override
	public void finish() {
		// The follow and join flags are returned only once details have loaded; before that no
		// result is set here.
		if (lotteryDetail != null) {
			Intent intent = new Intent();
			intent.putExtra("attention", lotteryDetail.isAttention());
			intent.putExtra("isjoin", lotteryDetail.isJoin());
			setResult(Activity.RESULT_OK, intent);
		}

		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Sends Back through finish so the result is also set on that path.
		finish();
	}

	/**
	 * Android calls this once per dialog id and reuses the dialog afterwards, so each case builds
	 * its dialog only the first time that id is shown.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Follow prompt: cancel just closes it, confirm is handled by
		// AttentionDialogConfirmListener.
		case attentionDialogId:
			AlertBuilder alertBuilder = new AlertBuilder(context);
			dialog = alertBuilder
					.setTitle(R.string.tip)
					.setMessage(R.string.attention_merchant_for_luckydraw)
					.setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.attention,
							new AttentionDialogConfirmListener(this)).create();
			break;
		case attentionSuccessDialogId:
			alertBuilder = new AlertBuilder(context);
			// Inflated with a null parent, which the InflateParams suppression above covers; the
			// dialog becomes its host, and its push checkbox is handed to the confirm listener
			// together with this activity.
			View pushLayout = LayoutInflater.from(context).inflate(
					R.layout.dialog_merchant_attention_success, null);

			final CheckBox pushCheckBox = (CheckBox) pushLayout
					.findViewById(R.id.cb_push);

			alertBuilder.setView(pushLayout);
			alertBuilder.setPositiveButton(R.string.ok,
					new AttentionSuccessDialogListener(this, pushCheckBox));
			dialog = alertBuilder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Share item with order 100, always shown in the toolbar.
		MenuItem shareItem = menu.add(0, R.id.share, 100,
				getString(R.string.share));
		shareItem.setIcon(R.drawable.ic_share_white_48)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.share) {
			String title;
			String content;
			// A win gets a fixed title and content naming the lottery; otherwise the title names
			// the lottery and the content gives the merchant name and address on two lines.
			boolean isWin = lotteryDetail.isWin();
			StringBuffer remindMsg = new StringBuffer();
			remindMsg.append(getString(R.string.share_msg_from))
					.append(lotteryDetail.getMerchantname()).append("\n");
			remindMsg.append(getString(R.string.share_msg_address)).append(
					lotteryDetail.getAddress());

			if (isWin) {
				content = String.format(
						getString(R.string.share_msg_lottery_win_content),
						lotteryDetail.getLotteryname());
			} else {
				content = remindMsg.toString();
			}

			ShareContent shareContent = new ShareContent(content);
			if (isWin) {
				title = getString(R.string.share_msg_lottery_win_title);
			} else {
				title = String.format(
						getString(R.string.share_msg_lottery_title),
						lotteryDetail.getLotteryname());
			}
			shareContent.setTitle(title);
			shareContent
					.setMediaObject(new ImageMediaObject(
							ApiHelper.buildShareImageUrl(lotteryDetail.getLogo())));
			HuhaCityApplication app = HuhaCityApplication.getInstance();

			// Sends the share through ApiHelper with the lottery id, the user id and the type code
			// 7, and passes the outcome to ShareResultCallback.
			ApiHelper.share(context, layoutHelper.getContentView(),
					lotteryDetail.getLotteryid(), app.getUser().getUserid(),
					"7", shareContent, new ShareResultCallback(this), null);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
