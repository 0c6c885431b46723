/*
 * Shows one information item. A header view holds the web page and the merchant block, and a paged
 * comment list sits below it; both are filled from the same `infordetail` request. The item id,
 * and whether the screen was opened from a merchant, come from intent extras. Without the id the
 * screen finishes. The like, subscribe and comment buttons and the collect and my-collections menu
 * items show dialog 386 to guest users instead of acting. The like, subscribe and collect requests
 * pick a set or cancel endpoint from the control's current checked state. The result goes to a
 * callback that receives the new state.
 */
package com.galrania.huhacity.category;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.config.AppPaths;
import com.galrania.framework.utils.KeyboardUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.entities.CommentEntity;
import com.galrania.huhacity.entities.InformationDetailDTO;
import com.galrania.huhacity.entities.MerchantEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.person.MineCollectActivity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.ConsultHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshListView;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_information_detail)
public class InformationDetailActivity extends ToolBarActivity implements OnRefreshListener<ListView> {
	/**
	 * Id of the shown item. It is used for the detail request, the web page URL, and as the target
	 * of likes and collections.
	 */
	String informationId;
	@ViewInject(R.id.refersh_listview) PullToRefreshListView refreshListView;
	private View headerView;
	private InformationHeaderHolder headerHolder;
	@ViewInject(R.id.attention) CheckedTextView attentionButton;
	@ViewInject(R.id.tv_thumb) CheckedTextView thumbButton;
	@ViewInject(R.id.tv_consult) TextView consultButton;
	@ViewInject(R.id.ll_search_container) private View searchContainer;
	@ViewInject(R.id.et_input) private EditText commentInput;
	BaseListAdapter<CommentEntity> commentAdapter;
	int pageIndex;
	InformationDetailDTO detail;
	/**
	 * True when the extra says the screen was opened from a merchant. `bindDetail` then hides the
	 * merchant introduction and activity links in the header.
	 */
	boolean isMerchant;
	/**
	 * Null until the options menu is created, which is why `updateCollectMenu` checks for it.
	 */
	private MenuItem collectMenuItem;
	ConsultHelper consultHelper;

	/**
	 * Guest users send no user id. The same request carries the page and a page size of 10, so
	 * each page load also returns detail fields for the header.
	 */
	private void loadDetail(int pageIndex) {
		MyRequestParams params;
		params = new MyRequestParams(ApiHelper.buildUrl("v1/app/infordetail"));
		UserEntity userEntity = HuhaCityApplication.getInstance().getUser();
		if (!userEntity.isGuset()) {
			params.addBodyParameter("userid", userEntity.getUserid());
		}
		params.addBodyParameter("infoid", informationId);
		params.addBodyParameter("page", String.valueOf(pageIndex));
		params.addBodyParameter("num", String.valueOf(10));
		HttpHelper.post(params, new DetailLoadCallback(this, pageIndex));
	}

	/**
	 * 是否赞的共同网络请求(TTTC)
	 */
	final void toggleFavor(String targetId, final String type, boolean toFavorite, final TextView view) {
		showDialog(384);
		// `toFavorite` selects the favor or cancel endpoint. The type, the view to update and the
		// requested state are handed to `FavorCallback`.
		String path = toFavorite ? "v1/app/favor" : "v1/app/cancelfavor";
		MyRequestParams params = new MyRequestParams(String.format("http://www.cityapp.example/tttc/%s", path));
		params.addBodyParameter("targetid", targetId);
		params.addBodyParameter("userid", HuhaCityApplication.getInstance().getUser().getUserid());
		params.addBodyParameter("type", type);
		HttpHelper.post(params, new FavorCallback(this, type, view, toFavorite));
	}
	/**
	 * `bSubscription` is the state being requested, not the current one. It chooses the subscribe
	 * or cancel endpoint and is passed on to `SubscriptionCallback`.
	 */
	private void toggleSubscription(boolean bSubscription, String userid, String merchantid) {
		showDialog(384);
		MyRequestParams params;
		if (bSubscription) {
			params = new MyRequestParams(ApiHelper.buildUrl("v1/app/subscription"));
		} else {
			params = new MyRequestParams(ApiHelper.buildUrl("v1/app/cancelsubscription"));
		}
		params.addBodyParameter("merchantid", merchantid);
		params.addBodyParameter("userid", userid);
		HttpHelper.post(params, new SubscriptionCallback(this, bSubscription));
	}

	private boolean readIntentExtras() {
		boolean bReady = false;
		if (getIntent().hasExtra("key_information_id")) {
			bReady = true;
			informationId = getIntent().getStringExtra("key_information_id");
			// The merchant flag defaults to false and is read only when the information id is
			// present.
			isMerchant = getIntent().getBooleanExtra("key_is_merchant", false);
		}
		return bReady;
	}

	private void initListView() {
		refreshListView.setPullLoadEnabled(true);
		refreshListView.setOnRefreshListener(this);
		// header view is not visible by default.
		headerView = LayoutInflater.from(context).inflate(R.layout.layout_information_detail_header, null);
		headerView.setVisibility(View.GONE);
		headerHolder = new InformationHeaderHolder(this, headerView);
		// The header is added before `setAdapter`, which older `ListView` versions require for
		// header views to appear.
		refreshListView.getRefreshableView().addHeaderView(headerView);
		refreshListView.getRefreshableView().setAdapter(
				commentAdapter = new CommentAdapter(this, context, R.layout.listview_item_comment));
		// Because of the header row, item positions passed to this listener are offset by one from
		// comment indexes.
		refreshListView.getRefreshableView().setOnItemClickListener(new CommentItemClickListener(this));
		refreshListView.doPullRefreshing(true, 200);
	}

	/**
	 * A single handler serves several clickable views and dispatches on the view id. Ids not
	 * matched in the switch do nothing here.
	 */
	@Event({ 2131165915, 2131165916, 2131165402, 2131165403, 2131165404, 2131165405 }) private void clickEvent(View view) {
		switch (view.getId()) {
			case R.id.tv_thumb:// 赞
				UserEntity entity = HuhaCityApplication.getInstance().getUser();
				if (entity.isGuset()) {
					showDialog(386);
				} else {
					// Requests the opposite of the button's checked state, with type "2". The
					// header's like-count view is passed so that it can be updated.
					toggleFavor(informationId, "2", !thumbButton.isChecked(), headerHolder.tv_thumb);
				}
				break;
			case R.id.attention:
				UserEntity user = HuhaCityApplication.getInstance().getUser();
				if (user.isGuset()) {
					showDialog(386);
				} else {
					// A subscription needs merchant data. When the detail has no merchant, the
					// click does nothing.
					MerchantEntity merchant = detail.getMerchant();
					if (merchant != null) {
						toggleSubscription(!attentionButton.isChecked(), user.getUserid(), merchant.getMerchantid());
					}
				}
				break;
			case R.id.comment:
				if (HuhaCityApplication.getInstance().getUser().isGuset()) {
					showDialog(386);
				} else {
					// Reveals the hidden comment input bar and opens the keyboard on it.
					searchContainer.setVisibility(View.VISIBLE);
					commentInput.requestFocus();
					KeyboardUtils.showSoftInput(commentInput, context);
				}
				break;
			case R.id.tv_consult:
				// The consult action is a no-op while this field is null.
				if (consultHelper != null) {
					consultHelper.show();
				}
				break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled") @Override protected void initViews(
			@Nullable Bundle savedInstanceState) {
		if (!readIntentExtras()) {
			ToastUtils.show(context, R.string.args_illeage);
			finish();
		} else {
			initListView();
		}
	}
	/**
	 * 绑定数据
	 */
	protected void bindDetail(InformationDetailDTO information) {
		// The body comes from a web page addressed by the item id, while the counts come from the
		// response.
		headerHolder.webView.loadUrl(String.format(AppPaths.INFORMATION_DETAIL_URL, informationId));
		headerHolder.prepare();
		headerHolder.tv_views_num.setText(information.getLooknum());
		headerHolder.tv_thumb.setText(information.getLikenum());
		headerHolder.tv_comment_num.setText(getResources().getString(R.string.comment_num, information.getCommentnum()));
		// pre
		String lastinformationtitle = information.getLastinfotitle();
		// With no previous title, the link is disabled and shows placeholder text. Otherwise the
		// previous item's id is stored in the view's tag. The next link below follows the same
		// rule.
		if (StringUtils.isEmpty((CharSequence) lastinformationtitle)) {
			headerHolder.tv_pre.setText("没有上一篇");
			headerHolder.tv_pre.setEnabled(false);
		} else {
			headerHolder.tv_pre.setEnabled(true);
			headerHolder.tv_pre.setText(lastinformationtitle);
			headerHolder.tv_pre.setTag(information.getLastinfoid());
		}
		// Syncs the collect menu with the server state; this has no effect if the menu is not
		// created yet.
		updateCollectMenu(information.isCollection());
		// next
		String nextinformationtitle = information.getNextinfotitle();
		if (StringUtils.isEmpty((CharSequence) nextinformationtitle)) {
			headerHolder.tv_next.setText("没有下一篇");
			headerHolder.tv_next.setEnabled(false);
		} else {
			headerHolder.tv_next.setText(nextinformationtitle);
			headerHolder.tv_next.setEnabled(true);
			headerHolder.tv_next.setTag(information.getNextinfoid());
		}
		// merchant info
		if (isMerchant) {// came from merchant
			headerHolder.tv_merchant_introduce.setVisibility(View.GONE);
			headerHolder.tv_merchant_activity.setVisibility(View.GONE);
		} else {
			headerHolder.tv_merchant_introduce.setVisibility(View.VISIBLE);
			headerHolder.tv_merchant_activity.setVisibility(View.VISIBLE);
		}
		MerchantEntity merchant = information.getMerchant();
		// The merchant fields and the consult helper are filled only when a merchant is present.
		// Otherwise they keep whatever they showed before.
		if (merchant != null) {
			headerHolder.tv_merchant_name.setText(merchant.getMerchantname());
			BitmapHelper.bind(headerHolder.iv_merchant_avatar, ApiHelper.buildImageUrl(merchant.getLogo()));
			headerHolder.tv_pageview_num.setText(String.format(getString(R.string.pageview_num), merchant.getLooknum()));
			headerHolder.tv_thumb_num.setText(String.format(getString(R.string.attention_num), merchant.getAttentionnum()));
			headerHolder.tv_reMark_num.setText(String.format(getString(R.string.subscription_num), merchant.getSubscriptionnum()));
			headerHolder.tv_trade.setText(merchant.getCategoryname());

			headerHolder.consultHelper.setMobilePhone(merchant.getMobilephone());
			headerHolder.consultHelper.setTelephone(merchant.getTelephone());
			headerHolder.consultHelper.setOtherPhone(merchant.getOtherphone());
			headerHolder.consultHelper.setLocation(merchant.getAreaname(), merchant.getLongitude(), merchant.getLatitude());
			headerHolder.consultHelper.setMerchantInfo(ApiHelper.buildImageUrl(merchant.getLogo()), merchant.getMerchantname());
			headerHolder.consultHelper.setDistance(merchant.getDistance());
		}
		// These checked states decide the next toggle, because a click requests the opposite of
		// what is shown.
		thumbButton.setChecked(information.islike());
		thumbButton.setText(information.islike() ? R.string.thumbs_cancel : R.string.thumbs);
		attentionButton.setChecked(information.issubscription());
		attentionButton.setText(information.issubscription() ? R.string.has_subscription : R.string.subscription);
		// The header stays hidden until the first successful bind, so an empty header is never
		// shown.
		headerView.setVisibility(View.VISIBLE);
		List<CommentEntity> comments = information.getComments();
		commentAdapter.setData(comments);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down reloads page 0, which also refreshes every header field.
		pageIndex = 0;
		loadDetail(pageIndex);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pre-increment, so successive pull-ups request pages 1, 2 and so on.
		loadDetail(++pageIndex);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_information_detail, menu);
		// Kept so that `bindDetail` and the collect callback path can update the item's checked
		// state, icon and title.
		collectMenuItem = menu.findItem(R.id.collect);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bHandled = false;
		switch (item.getItemId()) {
			case R.id.collect:
				if (HuhaCityApplication.getInstance().getUser().isGuset()) {
					showDialog(386);
				} else {
					// Toggles against the item's checked state, which `updateCollectMenu` keeps in
					// step with the server.
					toggleCollection(!item.isChecked());
				}
				break;
			case R.id.share:
				StringBuffer shareContent = new StringBuffer();
				MerchantEntity merchant = detail.getMerchant();
				// Sharing needs the merchant's name, address and logo. Without a merchant the user
				// sees a toast and the method returns false early.
				if (merchant == null) {
					ToastUtils.show(context, "无法分享，商家信息不全");
					return false;
				}
				shareContent.append("来自：").append(merchant.getMerchantname()).append("\n");
				shareContent.append("地址：").append(merchant.getMerchantaddress());
				ShareContent content = new ShareContent(shareContent.toString());
				content.a(detail.getInfotitle());
				content.a(new ImageMediaObject(merchant.getLogo()));
				HuhaCityApplication application = HuhaCityApplication.getInstance();
				// Shares with the item id, the current user id, type "1" and the built content.
				ApiHelper.share(context, AppInfo.getShareUrl(), detail.getInfoid(), application.getUser().getUserid(), "1",
						content, new ShareCallback2(this), null);
				break;
			case R.id.mine_collect:
				if (HuhaCityApplication.getInstance().getUser().isGuset()) {
					showDialog(386);
				} else {
					Intent intent = new Intent(context, MineCollectActivity.class);
					// Opens the user's own collections, filtered with collect type 5.
					intent.putExtra("collect_type", 5);
					startActivity(intent);
				}
				break;
		}
		// Every branch falls through to the superclass, whose result is returned, even when an
		// item was handled above.
		bHandled = super.onOptionsItemSelected(item);
		return bHandled;
	}

	/**
	 * The checked state, icon and title switch together, so the menu always shows one consistent
	 * collected or not-collected look.
	 */
	private void updateCollectMenu(boolean collected) {
		if (collectMenuItem != null) {
			collectMenuItem.setChecked(collected);
			collectMenuItem.setIcon(collected ? R.drawable.ic_collect_state_check : R.drawable.ic_collect_state_normal);
			collectMenuItem.setTitle(collected ? R.string.menu_collected : R.string.menu_collect);
		}
	}

	/**
	 * `collected` is the requested new state and selects the collect or cancel endpoint. The item
	 * id is sent as the target, with type "1".
	 */
	private void toggleCollection(boolean collected) {
		MyRequestParams params;
		if (collected) {
			params = new MyRequestParams(ApiHelper.buildUrl("v1/app/collection"));
		} else {
			params = new MyRequestParams(ApiHelper.buildUrl("v1/app/cancelcollection"));
		}
		params.addBodyParameter("targetid", informationId);
		params.addBodyParameter("userid", HuhaCityApplication.getInstance().getUser().getUserid());
		params.addBodyParameter("type", "1");
		HttpHelper.post(params, new CollectCallback2(this, collected));
	}

}
