/*
 * Lists the user's lottery entries in a pull-to-refresh list, loading ten at a time from the
 * mylots endpoint and letting the user delete several at once. Pull-down reloads from page 0 and
 * pull-up fetches the next page. At most one load request is in flight, since each new one cancels
 * the last. The toolbar edit item switches the list into multiple-choice mode and turns off both
 * pulls. The bottom bar then offers select-all, deletion of the checked rows through the mydelete
 * endpoint, and a link to LoseLotteryActivity. Outside edit mode, a row tap opens
 * LotteryDetailActivity.
 */
package com.galrania.huhacity.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.base.adapter.BaseViewHolder;
import com.galrania.huhacity.entities.CommitListResult;
import com.galrania.huhacity.entities.LotteryEntity;
import com.galrania.huhacity.entities.LotteryEntityListResult;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.MyRequestCallBack;
import com.galrania.huhacity.ui.BottomMenuClickListener;
import com.galrania.huhacity.ui.BottomMenuView;
import com.galrania.huhacity.ui.pullrefresh.OnRefreshListener;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.ui.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的抽奖 ( MineLotteryActivity )
 * 
 */
@ContentView(R.layout.activity_mine_lottery)
public class MineLotteryActivity extends ToolBarActivity
		implements android.widget.AdapterView.OnItemClickListener, OnRefreshListener<ListView> {

	@ViewInject(R.id.layout_edit)
	BottomMenuView bottomMenuView;
	@ViewInject(R.id.pulltorefreshlistview)
	PullToRefreshListView refreshListView;
	ListView listView;
	MenuItem editItem;
	BaseListAdapter<LotteryEntity> adapter;
	/**
	 * Page last requested. It is reset to 0 on pull-down and advanced before each pull-up load.
	 */
	int pageIndex;

	/**
	 * Handle of the latest list request, kept so a newer load or onDestroy can cancel it.
	 */
	private Callback.Cancelable pendingRequest;

	private void setupListView() {
		// Binds one entry per row. Both day-limit lines hide when their text is empty. The status
		// text depends on item.status: 0 shows a time-left description from gaptime, while -1 and
		// any other value show fixed texts.
		adapter = new BaseListAdapter<LotteryEntity>(context, R.layout.listview_item_lucky_draw) {
			@Override
			public void convert(BaseViewHolder<LotteryEntity> helper, LotteryEntity item, int position) {
				TextView tv = helper.getView(R.id.tv_maxOfDay);
				if (!TextUtils.isEmpty(item.maxOfday)) {
					tv.setText(String.format("当天抽取：%s次", item.maxOfday));
					tv.setVisibility(View.VISIBLE);
				} else {
					tv.setVisibility(View.GONE);
				}
				tv = helper.getView(R.id.tv_cycleOfday);
				if (!TextUtils.isEmpty(item.cycleOfday)) {
					tv.setText(String.format("每%s天允许抽取一次", item.cycleOfday));
					tv.setVisibility(View.VISIBLE);
				} else {
					tv.setVisibility(View.GONE);
				}
				tv = helper.getView(R.id.tv_endtime);
				tv.setText(String.format("活动时间：%s至%s", item.begintime, item.endtime));

				helper.setTextViewText(R.id.tv_title, item.title);

				tv = helper.getView(R.id.tv_get);
				if (item.status == 0) {
					tv.setText(getAwardDesc(item.gaptime));
				} else if (item.status == -1) {
					helper.setTextViewText(R.id.tv_get, "等待开奖");
				} else {
					helper.setTextViewText(R.id.tv_get, "未中奖");
				}

				ImageView imgView = helper.getView(R.id.iv_cash);
				// The image is bound unless the view's tag is already this item. The tag then
				// records the item last bound.
				if (imgView.getTag() != item) {
					if (!TextUtils.isEmpty(item.activitybean.img)) {
						x.image().bind(imgView, item.activitybean.img,
								new ImageOptions.Builder().setLoadingDrawableId(R.drawable.empty_big)
										.setFailureDrawableId(R.drawable.empty_big).build());
					} else {
						// 现金券
						imgView.setImageResource(getCashIconRes(position));
					}
					imgView.setTag(item);
				}
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Cycles through three icons by row, so position 4 gives 4 % 3 = 1, the blue one.
	 */
	private int getCashIconRes(int position) {
		int[] arr = { R.drawable.ic_cash_quan_orange, R.drawable.ic_cash_quan_blue, R.drawable.ic_cash_quan_red };
		return arr[position % 3];
	}

	/**
	 * Sends the comma-joined ids with type 1 and the current user id. Only on success does it
	 * leave edit mode, restore both pulls and drop removedItems from the adapter locally, so the
	 * list is not reloaded from the server.
	 */
	final void deleteLotteries(String id, final List<LotteryEntity> removedItems) {
		showDialog(384);
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(ApiHelper.buildUrl("v1/app/mydelete"));
		params.addBodyParameter("deleteid", id);
		params.addBodyParameter("userid", HuhaCityApplication.getInstance().getUserInfo().getUserid());
		params.addBodyParameter("type", "1");
		HttpHelper.post(params, new MyRequestCallBack(MineLotteryActivity.this) {
			@Override
			public void success(CommitListResult result) {
				bottomMenuView.setVisibility(View.GONE);
				editItem.setTitle(getString(R.string.edit));
				editItem.setChecked(false);
				listView.clearChoices();
				listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
				refreshListView.setPullLoadEnabled(true);
				refreshListView.setPullRefreshEnabled(true);

				adapter.removeAll(removedItems);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Fixed labels: this bar's labels never change after setup, so this screen has no refresh step
	 * for them.
	 */
	private void setupBottomMenu() {
		bottomMenuView.setOtherName(R.string.losing_lottery);
		bottomMenuView.setOtherNameVisiable(View.VISIBLE);
		bottomMenuView.setOperateName(R.string.delete);
	}

	/**
	 * Page 0 replaces the adapter's data and any other page appends to it. Both refresh indicators
	 * are stopped, whichever pull started the load. More data is flagged only when the page came
	 * back non-empty; on failure it is flagged true so a pull-up can retry.
	 */
	private void loadPage(final int page) {
		if ((pendingRequest != null) && (!pendingRequest.isCancelled())) {
			pendingRequest.cancel();
		}
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(ApiHelper.buildUrl("v1/app/mylots"));
		params.addBodyParameter("userid", HuhaCityApplication.getInstance().getUserInfo().getUserid());
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("num", String.valueOf(10));
		pendingRequest = HttpHelper.post(params, new MyRequestCallBack(MineLotteryActivity.this) {
			@Override
			public void success(LotteryEntityListResult result) {
				List<LotteryEntity> data = result.data;
				if (page == 0) {
					adapter.refresh(data);
				} else {
					adapter.refreshMore(data);
				}
				refreshListView.onPullDownRefreshComplete();
				refreshListView.onPullUpRefreshComplete();
				refreshListView.setHasMoreData((data != null) && (data.size() > 0));
			}

			@Override
			public void failure() {
				refreshListView.onPullDownRefreshComplete();
				refreshListView.onPullUpRefreshComplete();
				refreshListView.setHasMoreData(true);
			}
		});
	}

	/**
	 * A gapTime of 0 or less gives the outdated text, and 1 to 24 gives the under-24 text. Above
	 * that, the value is divided by 24 with integer division, so 50 passes 2 to the days string.
	 */
	public String getAwardDesc(int gapTime) {
		if (gapTime <= 0) {
			return getString(R.string.award_desc_outdate);
		}
		if ((gapTime > 0) && (gapTime <= 24)) {
			return String.format(getString(R.string.award_desc_less_24h_for_award));
		}

		return String.format(getString(R.string.award_desc_left_days_for_award), gapTime / 24);
	}

	@Override
	protected void initViews(@Nullable Bundle savedInstanceState) {
		// The adapter and click listener are set on the inner ListView, not on the pull-to-refresh
		// wrapper.
		listView= refreshListView.getRefreshableView();
		refreshListView.doPullRefreshing(true, 500);
		refreshListView.setPullLoadEnabled(true); // 上拉刷新
		refreshListView.setOnRefreshListener(this);
		setupListView();
		setupBottomMenu();
		bottomMenuView.setBottomMenuClickListener(new BottomMenuClickListener() {
			@Override
			public void onSelectAllClick(View v, boolean isChecked) {
				// Keeps the ListView's checked positions, which delete reads, in step with each
				// entity's checked flag, then redraws.
				int count;
				if (isChecked) {
					count = adapter.getCount();
					for (int i = 0; i < count; i++) {
						listView.setItemChecked(i, true);
						adapter.getItem(i).checked = true;
					}
				} else {
					count = adapter.getCount();
					for (int i = 0; i < count; i++) {
						listView.setItemChecked(i, false);
						adapter.getItem(i).checked = false;
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onOperateClick(View v) {
				// Walks the checked positions, skipping any that are now false, and joins their
				// ids with commas. For ids 7 and 9 the builder holds 7,9 with a trailing comma,
				// which is cut to give 7,9. An empty or missing selection returns early.
				SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
				if (checkedItems == null || (checkedItems.size() == 0)) {
					return;
				}
				int position;
				LotteryEntity item;
				StringBuilder sb = new StringBuilder();
				List<LotteryEntity> removedItems = new ArrayList<LotteryEntity>();
				for (int i = 0, len = checkedItems.size(); i < len; i++) {
					if (checkedItems.valueAt(i)) {
						position = checkedItems.keyAt(i);
						item = adapter.getItem(position);
						sb.append(item.getLotteryid()).append(",");
						removedItems.add(item);
					}
				}
				// 如果有选中项
				if (sb.length() > 0) {
					deleteLotteries(sb.substring(0, sb.length() - 1), removedItems);
				}
			}

			@Override
			public void onOtherClick(View v) {
				Intent intent = new Intent(context, LoseLotteryActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down restarts paging, so the next pull-up asks for page 1.
		pageIndex = 0;
		loadPage(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadPage(++pageIndex);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		editItem = menu.add(Menu.NONE, R.id.edit, Menu.NONE, getString(R.string.edit));
		editItem.setCheckable(true).setChecked(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Cancels an unfinished load so its callback does not touch the list after the activity is
	 * gone.
	 */
	@Override
	protected void onDestroy() {
		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap opens details only when the menu exists and edit mode is off; while editItem is
		// still null, taps go to the edit-mode branch.
		if ((editItem != null) && (!editItem.isChecked())) {// 非编辑状态，跳到详情页面
			Intent intent = new Intent(context, LotteryDetailActivity.class);
			intent.putExtra("key_lotteryid", adapter.getItem(position).getLotteryid());
			startActivity(intent);
		} else { // 列表在编辑状态由选择框控制选中状态，ListView.CHOICE_MODE_MULTIPLE
			// In multiple-choice mode the tap has already toggled the row. Select-all is checked
			// only when every row is checked, for example 5 of 5 but not 4 of 5.
			int count = listView.getCheckedItemCount();
			bottomMenuView.setSelectAllItemCheck(adapter.getCount() == count);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		if (item.getItemId() == R.id.edit) {
			// Leaving edit mode clears every check before switching to CHOICE_MODE_NONE and
			// re-enables both pulls. Entering it does the reverse, so the list cannot be reloaded
			// while rows are selected.
			if (item.isChecked()) {
				item.setChecked(false);
				bottomMenuView.setVisibility(View.GONE);
				item.setTitle(getString(R.string.edit));

				for (int i = 0; i < listView.getCount(); i++) {
					listView.setItemChecked(i, false);
				}
				listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
				refreshListView.setPullLoadEnabled(true);
				refreshListView.setPullRefreshEnabled(true);
			} else {
				item.setTitle(getString(R.string.finish));
				bottomMenuView.setVisibility(View.VISIBLE);
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				refreshListView.setPullLoadEnabled(false);
				refreshListView.setPullRefreshEnabled(false);

				item.setChecked(true);
			}
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
}
