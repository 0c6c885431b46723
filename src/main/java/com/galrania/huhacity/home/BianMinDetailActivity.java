/*
 * Shows one convenience-service entry from the id passed in the Intent. initialize rejects a
 * missing id and queues an idle handler, so the heavy work runs after the first frame. loadDetail
 * posts the id, an optional user id and optional coordinates to the detail endpoint. The menu
 * shares the loaded detail or toggles the favorite through requestCollect. The fields detail and
 * collected are shared by the menu handlers, the click handlers and onPrepareOptionsMenu.
 */
package com.galrania.huhacity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.config.AppPaths;
import com.galrania.framework.util.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.category.MerchantDetailActivity;
import com.galrania.huhacity.dto.BianMinDetailDTO;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.banner.BannerView;
import com.galrania.huhacity.ui.component.LocationAndContactView;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 便民详情
 */
@ContentView(R.layout.activity_bianmin_detail)
public class BianMinDetailActivity extends ToolBarActivity {

	@ViewInject(R.id.banner_view)
	BannerView<String> bannerView;
	@ViewInject(R.id.tv_introduce)
	TextView introduceText; // 介绍
	@ViewInject(R.id.tv_more_introduce)
	private TextView moreIntroduceText; // 展开详情
	@ViewInject(R.id.rl_all_merchant)
	View allMerchantView; // 查看所有商家
	@ViewInject(R.id.rl_merchant)
	View merchantView; // 商家
	@ViewInject(R.id.location_contact_view)
	LocationAndContactView locationContactView; // 位置和联系方式
	@ViewInject(R.id.tv_limit_count)
	TextView limitCountText;
	@ViewInject(R.id.tv_name)
	TextView nameText; // 商家名字
	@ViewInject(R.id.iv_logo)
	ImageView logoView; // 商家图标
	@ViewInject(R.id.tv_page_view)
	TextView pageViewText; // 浏览量
	@ViewInject(R.id.tv_attention_num)
	TextView attentionNumText; // 关注量
	@ViewInject(R.id.tv_subscription_num)
	TextView subscriptionNumText; // 收藏量
	@ViewInject(R.id.tv_merchant_top)
	TextView merchantTopText; // 顶部商家名字
	@ViewInject(R.id.tv_title)
	TextView titleText; // 标题
	@ViewInject(R.id.tv_category)
	TextView categoryText; // 行业
	@ViewInject(R.id.tv_tag)
	TextView tagText; // 类型
	@ViewInject(R.id.tv_price_info)
	TextView priceInfoText; // 价格信息

	/**
	 * Set once in initialize from the "convenienceid" extra and sent with both the detail and
	 * favorite requests.
	 */
	String convenienceId;
	/**
	 * Stays null until filled elsewhere; onMerchant and the share action check for null before
	 * using it.
	 */
	BianMinDetailDTO detail;
	/**
	 * Starts false; picks the favorite icon in onPrepareOptionsMenu and decides which endpoint the
	 * collect action calls.
	 */
	boolean collected = false;

	/** 显示图片轮播 */
	private void showBanner(String pictures) {
		List<String> bannerList = ApiHelper.splitPictures(pictures);
		// The default image is appended after the split pictures, so the banner always has at
		// least one entry, even when pictures yields nothing.
		bannerList.add(AppPaths.DEFAULT_BANNER);
		bannerView.setData(bannerList, new BannerCallback(this));
	}

	/** 加载详情 */
	private void loadDetail(String convenienceId, UserEntity user, LocationEntity location) {
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(ApiHelper.buildUrl("v1/app/infdetail"));
		params.addBodyParameter("convenienceid", convenienceId);
		// Guests send no userid; only signed-in users add it.
		if (!user.isGuset()) params.addBodyParameter("userid", user.getUserid());// 用户id
		// Coordinates are sent only when the location reports itself valid; otherwise the request
		// carries just the ids.
		if (location.isValid()) {
			params.addBodyParameter("longitude", String.valueOf(location.getLongitude()));// 经度
			params.addBodyParameter("latitude", String.valueOf(location.getLatitude()));// 纬度
		}
		HttpHelper.post(params, new DetailRequestCallback(this));
	}

	/** 请求收藏 */
	private void requestCollect(boolean collect, String userId, String convenienceId) {
		// 显示等待对话框
		showDialog(384);
		// With collect true it calls the collection endpoint, with false the cancel endpoint;
		// CollectCallback2 gets the same flag so it can tell which action finished.
		String ui = collect ? "v1/app/collection" : "v1/app/cancelcollection";
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(ApiHelper.buildUrl(ui));
		params.addBodyParameter("targetid", convenienceId);// 便民id
		params.addBodyParameter("userid", userId);// 用户id
		params.addBodyParameter("type", "3");// 类型(3便民)
		HttpHelper.post(params, new CollectCallback2(this, collect));
	}

	/** 点击查看所有商家事件 */
	@Event(R.id.rl_all_merchant)
	private void onAllMerchant(View view) {
		// The chain id comes from the view's tag, so the code that fills the screen must set that
		// tag before this view can be clicked.
		String chainId = (String) view.getTag();
		Intent intent = new Intent(context, MerchantChainListActivity.class);
		intent.putExtra("chain_id", chainId);
		intent.putExtra("type", "2");
		intent.putExtra("type_id", detail.getConvenienceid());
		startActivity(intent);
	}

	/** 点击查看商家事件 */
	@Event(R.id.rl_merchant)
	private void onMerchant(View view) {
		if (detail != null) {
			Intent intent = new Intent(context, MerchantDetailActivity.class);
			intent.putExtra("key_merchant_id", detail.getMerchantid());
			startActivity(intent);
		}
	}

	/** 点击展开全部详情事件 */
	@Event(R.id.tv_more_introduce)
	private void onMoreIntroduce(View view) {
		moreIntroduceText.setVisibility(View.GONE);
		// Integer.MAX_VALUE lifts the line cap; requestLayout makes the text view measure again at
		// its full height.
		introduceText.setMaxLines(Integer.MAX_VALUE);
		introduceText.requestLayout();
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		// Without the extra there is no id to load, so the screen shows a toast, finishes, and
		// returns before anything else runs.
		if (!getIntent().hasExtra("convenienceid")) {
			ToastUtils.show(context, "参数不合法!");
			finish();
			return;
		}
		convenienceId = getIntent().getStringExtra("convenienceid");
		// The content view starts INVISIBLE; making it visible again is left to code that runs
		// after this method.
		toolbarLayout.getContentView().setVisibility(View.INVISIBLE);
		// 等待界面刷新完毕再执行重活
		Looper.myQueue().addIdleHandler(new DetailIdleHandler(this));
	}

	// 创建菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_bianmin_detail, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// 当选项被点击时所调用的方法
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Share and collect count as handled; other items go to the superclass.
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.share:
			// Sharing needs the loaded detail; returning true still marks the click as consumed.
			if (detail == null) {
				ToastUtils.show(context, "无法初始化参数，请重试");
				return true;
			}
			// 显示分享
			StringBuffer buffer = new StringBuffer();
			// For example, merchant "A" and address "B" give the text "来自：A\n地址：B".
			buffer.append("来自：").append(detail.getMerchantname()).append("\n").append("地址：").append(detail.getAddress());
			ShareContent shareContent = new ShareContent(buffer.toString());
			// For example, tag "X" and title "Y" give the heading "【X】Y".
			shareContent.a(String.format("【%s】%s", detail.getTagname(), detail.getTitle()));
			// Only the first picture of the detail is attached as the share image.
			shareContent.a(new ImageMediaObject(ApiHelper.imageUrl(ApiHelper.firstPicture(detail.getPictures()))));
			// "便民"的代码设置为"4"
			HuhaCityApplication application = HuhaCityApplication.e();
			ApiHelper.showShare(context, toolbarLayout.getContentView(), detail.getConvenienceid(), application.a()
					.getUserid(), "4", shareContent, new ShareCallback2(this), null);
			break;
		case R.id.collect:
			UserEntity user = HuhaCityApplication.e().a();
			// Guests get a dialog and no request is sent.
			if (user.isGuset()) {
				// 显示登录对话框
				showDialog(386);
			} else {
				// Asks for the opposite of the current state; collected itself is not changed
				// here.
				requestCollect(!collected, user.getUserid(), convenienceId);
			}
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Android calls this when the menu is prepared, so a change to collected shows only after
		// the menu is invalidated or opened again.
		MenuItem menuItem = menu.findItem(R.id.collect);
		if (!collected) {
			menuItem.setIcon(R.drawable.ic_collect_state_normal);
		} else {
			menuItem.setIcon(R.drawable.ic_collect_state_check);
		}
		return super.onPrepareOptionsMenu(menu);
	}

}
