/*
 * Shows the user's collected convenience entries in a pull-to-refresh list, loaded page by page
 * from the server. The hosting activity can switch the list into a multi-select edit mode for
 * batch removal. Loads start from updateData, which shows a progress dialog, or from pull-down and
 * auto-scroll loading, and all of them go through requestConveniences. Edit mode is driven by the
 * overridden callbacks showEdit, selectAll, unSelectAll, doSelectedDel and doFinish. Selections
 * live in the ListView's position-based check state, not in the entities. A confirmed delete posts
 * the selected ids, and on success the matching rows are dropped from the adapter.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.NewspaperConvenienceDTO;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.ConvenienceEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.BenefitOrConvenienceDetailActivity;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class CollectConvenienceFragment extends CollectFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    @Bind(R.id.refresh_listview)
    PullToRefreshListView mRefreshListView;

    private ListView mListView;

    private QuickAdapter<ConvenienceEntity> mAdapter;
    //自动滚动到底部时加载的数据条数
    private static final int PAGE_NUM = 10;

    //分页的页数
    private int mPage;

    public static CollectConvenienceFragment getInstance(){
        return new CollectConvenienceFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_pulltorefersh_listview_new;
    }

    /**
     * True while in edit mode. convert reads it to show checkboxes, and the item click listener
     * reads it to toggle selection instead of opening the detail screen.
     */
    private boolean mShowEdit = false;

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        mListView = mRefreshListView.getRefreshableView();
        // Pull-up loading is off and auto-scroll loading is on, so further pages come from
        // scrolling to the end rather than from a pull gesture.
        mRefreshListView.setPullLoadEnabled(false);
        mRefreshListView.setAutoScrollLoadEnabled(true);
        mRefreshListView.setOnRefreshListener(this);

        mAdapter = new QuickAdapter<ConvenienceEntity>(mContext, R.layout.layout_item_convenience_edit) {

            @Override
            protected void convert(AdapterViewHolder helper, final ConvenienceEntity entity) {
                CompoundButton checkBox = (CompoundButton) helper.getView(R.id.checkBox);
                // The checkbox mirrors the ListView check state at this row's position, so a
                // recycled row view always shows the selection of the row it now displays.
                if (mShowEdit) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(mListView.isItemChecked(helper.getPosition()));
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                ImageView logoImageView = (ImageView) helper.getView(R.id.iv_logo);
                BitmapHelper.bind(logoImageView, AppHelper.orDefaultInfLogo(entity.getLogo()));

                helper.setText(R.id.tv_title, entity.getTitle());
                helper.setText(R.id.tv_address, entity.getAddress());

                // The validity dates go through Html.fromHtml, so the string resource may carry
                // markup around the begin and end times.
                helper.setText(R.id.tv_time, Html.fromHtml(getString(R.string.mine_newspaper_convenience_valid_date,
                        entity.getBegtime(), entity.getEndtime())));
                helper.setText(R.id.tv_location, getString(R.string.mine_newspaper_convince_location, entity.getCityname()));

                helper.setOnClickListener(R.id.btn_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareContent shareContent = new ShareContent(getString(R.string.share_convenience_content));
                        shareContent.setTitle(getString(R.string.share_convenience_title, entity.getTitle()));
                        String imageUrl = AppHelper.orDefaultDayLogo(AppHelper.firstSegment(entity.getLogo()));
                        ImageMediaObject imageMedia = new ImageMediaObject(imageUrl);
                        shareContent.setMedia(imageMedia);
                        HuhaApp app = HuhaApp.get(mContext);
                        AppHelper.shareWithManager(mContext, mRefreshListView, entity.getConvenienceid(), app.getUserEntity().getUserid(),
                                "4", shareContent, new Platform.PlatformActionListener() {
                                    @Override
                                    public void onSuccess() {
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(mContext, "分享成功");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onError(final Throwable throwable) {
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(mContext, throwable.getMessage());
                                            }
                                        });
                                    }
                                }, null);
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In CHOICE_MODE_MULTIPLE the ListView has already toggled this position's check
                // state. Here the adapter only redraws the checkboxes, and the select-all state is
                // recomputed.
                if (mShowEdit) {
                    mAdapter.notifyDataSetChanged();

                    // The loop stops at the first unchecked row. Example: with rows 0 and 1
                    // checked and row 2 unchecked, allChecked ends false and the host's select-all
                    // box is cleared.
                    boolean allChecked = true;
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        allChecked = mListView.isItemChecked(i);
                        if (!allChecked) {
                            break;
                        }
                    }
                    getActivityCallback().setSelectAllItemCheck(allChecked);
                } else {
                    // Outside edit mode, a tap opens the detail activity with this entry's
                    // convenience id and a fixed type value.
                    Intent intent = new Intent(mContext, BenefitOrConvenienceDetailActivity.class);
                    intent.putExtra("benefit_convenience_id",
                            mAdapter.getItem(position).getConvenienceid());
					intent.putExtra("type_benefit_or_convenience", 2);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void showEdit() {
        mShowEdit = true;
        // Refresh and auto-loading are turned off while editing because selections are kept by
        // position. A reload would replace the rows and an appended page would change the count,
        // leaving checks out of step with the rows they were meant for.
        mRefreshListView.setPullRefreshEnabled(false);
        mRefreshListView.setAutoScrollLoadEnabled(false);
        // Multiple choice mode lets item clicks toggle check state, which convert reads back
        // through isItemChecked.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void doFinish() {
        mShowEdit = false;
        for (int i = 0; i < mListView.getCount(); i++) {
            mListView.setItemChecked(i, false);
        }
        mRefreshListView.setPullRefreshEnabled(true);
        mRefreshListView.setAutoScrollLoadEnabled(true);
        mAdapter.notifyDataSetChanged();
        mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
    }

    @Override
    public void selectAll() {
        // The null check covers calls from the host before init has assigned mListView. Only rows
        // already loaded into the adapter are checked; pages not yet fetched are not included.
        if (mListView != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                mListView.setItemChecked(i, true);
            }
        }
    }

    @Override
    public void unSelectAll() {
        if (mListView != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                mListView.setItemChecked(i, false);
            }
        }
    }

    @Override
    public void doSelectedDel() {
        if (mListView != null) {
            final List<ConvenienceEntity> entities = new ArrayList<>();

            // Checked ids are joined with commas, and the trailing comma is removed afterwards.
            // Example: rows with ids 12 and 15 give "12,15". The matching entities are kept so
            // they can be removed from the adapter once the server accepts the delete.
            final StringBuffer ids = new StringBuffer();
            for (int i = 0; i < mListView.getCount(); i++) {
                if (mListView.isItemChecked(i)) {
                    ConvenienceEntity entity = mAdapter.getItem(i);
                    ids.append(entity.getConvenienceid()).append(",");
                    entities.add(entity);
                }
            }
            // An empty id list means nothing is checked, so a toast is shown and no dialog opens.
            if (ids.length() > 0) {
                ids.deleteCharAt(ids.length() - 1);

                AlertDialogFragment dialog = new AlertDialogFragment();
                dialog.setMessage(getString(R.string.dlg_message_delete_record));
                dialog.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // The request is sent only after the user confirms. Cancelling leaves the
                        // selections as they are.
                        postDelete(ids.toString(), entities);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show(getChildFragmentManager());
            } else {
                ToastUtils.showToast(mContext, R.string.toast_delete_item_check);
            }
        }
    }

    /**
     * Posts the comma-joined target ids with the current user id and a fixed type value to the
     * cancel-collection endpoint. cancelRequest is called before mPost is replaced with the new
     * request.
     */
    protected void postDelete(String targetIds, final List<ConvenienceEntity> entities) {
        showProgressDialog();
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper
                .buildUrl("v3/app/cancelcollection"));
        params.addBodyParameter("targetid", targetIds);
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
        params.addBodyParameter("type", "3");
        mPost = HttpHelper.post(params, new Callback.CommonCallback() {

            @Override
            public void onSuccess(Object result) {
                BaseType<String> baseType = (BaseType<String>) result;
                onDeleteResult(baseType);
            }

            public void onDeleteResult(BaseType<String> baseType) {

                // A not-found reply leaves the list untouched. Otherwise rows are removed by
                // entity and then every check is cleared, because check states are held by
                // position and would otherwise land on the rows that moved up into the freed
                // positions.
                if (!baseType.isNotFound()) {
                    ToastUtils.showToast(mContext, R.string.toast_delete_success);
                    for (ConvenienceEntity entity : entities) {
                        mAdapter.remove(entity);
                    }
                    for (int i = 0; i < mListView.getCount(); i++) {
                        mListView.setItemChecked(i, false);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                logger.error(ex);
                AppHelper.showRequestError(mContext, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The dialog is dismissed in onFinished, so it closes whether the request
                // succeeded, failed or was cancelled.
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at page 0, which makes onResult replace the adapter contents instead
        // of appending to them.
        mPage = 0;
        requestConveniences(0, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // mPage is advanced before the request. onError steps it back, so the next scroll asks for
        // the same page again.
        mPage++;
        requestConveniences(mPage, false);
    }

    /**
     * showDialog selects how progress is shown. True, from startRefresh, uses a progress dialog.
     * False, from the pull-down or auto-scroll callbacks, relies on the list's own refresh state,
     * which onFinished completes. A running request is cancelled first, so only the latest load's
     * callbacks update the adapter.
     */
    private void requestConveniences(final int page, final boolean showDialog) {
        if (showDialog) {
            showProgressDialog();
        }
        cancelRequest();
        UserEntity userEntity = HuhaApp.get(mContext).getUserEntity();

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper
                .buildUrl("v3/app/myinfs"));
        params.addBodyParameter("userid", userEntity.getUserid());

        LocationEntity locationEntity = HuhaApp.get(mContext).getLocationEntity();
        // Coordinates are added only when the stored location is valid; otherwise the request
        // carries no position.
        if (locationEntity.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
        }
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(PAGE_NUM));
        mPost = HttpHelper.post(params, new Callback.CommonCallback() {

            @Override
            public void onSuccess(Object result) {
                BaseType<NewspaperConvenienceDTO> baseType = (BaseType<NewspaperConvenienceDTO>) result;
                onResult(baseType);
            }

            public void onResult(BaseType<NewspaperConvenienceDTO> baseType) {
                // The no-more-data toast appears only for later pages. An empty first page is
                // shown through the empty view instead.
                if (baseType.isNotFound() && page != 0) {
                    ToastUtils.showToast(mContext, R.string.toast_not_more_data);
                }
                List<ConvenienceEntity> objects = baseType.getObject().getInfs();
                // Page 0 replaces all rows; any later page appends to the rows already shown.
                if (page == 0) {
                    mAdapter.replaceAll(objects);
                } else {
                    mAdapter.addAll(objects);
                }
                // Records that a load has been applied, so isNeedUpdate stops requesting a
                // refresh. The default empty view is attached only at this point, so it cannot
                // appear before the first result arrives.
                hasRequestData = true;
                if (!mRefreshListView.hasEmptyView()) {
                    mRefreshListView.setEmptyView(mRefreshListView.getDefaultEmptyView());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mPage--;
                AppHelper.showRequestError(mContext, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // With a dialog, the auto-scroll state is left as startRefresh set it, and only
                // the dialog is dismissed.
                if (!showDialog) {
                    if (page == 0) {
                        mRefreshListView.onPullDownRefreshComplete();
                        mRefreshListView.setAutoScrollLoadEnabled(true);
                    } else {
                        mRefreshListView.onPullUpRefreshComplete();
                        // Example: after page 1 (mPage 1), 17 rows is less than 20, so
                        // auto-loading is switched off. With 20 rows it stays on, and the next
                        // scroll asks for page 2.
                        mRefreshListView.setAutoScrollLoadEnabled(!(mAdapter.getCount() < (mPage + 1) * PAGE_NUM));
                    }
                } else {
                    dismissProgressDialog();
                }
            }
        });
    }

    @Override
    public void updateData(boolean force) {
        // Reloads when forced, when init has not finished, or when no load has been applied yet.
        // If the view is not ready, the refresh is deferred to the init-finish callback, which
        // removes itself so it fires only once.
        if(force || isNeedUpdate()){
            if (isInitFinish()) {
                startRefresh();
            } else {
                setInitFinishCallback(new ViewPagerFragment.InitFinishCallback() {
                    @Override
                    public void initFinish() {
                        startRefresh();
                        //开始刷新后，删除回调
                        setInitFinishCallback(null);
                    }
                });
            }
        }
    }

    private void startRefresh(){
        // Scrolls back to the top and restarts at page 0. Auto-loading stays off while editing, so
        // no appended page can change the row count under the current selections.
        mRefreshListView.getRefreshableView().setSelection(0);
        mPage = 0;
        mRefreshListView.setAutoScrollLoadEnabled(!mShowEdit);
        requestConveniences(0, true);
    }

    /**
     * Becomes true only in onResult and is never reset in this class.
     */
    private boolean hasRequestData = false;
    /**
     * True until init has finished and at least one load has been applied.
     */
    private boolean isNeedUpdate(){
        return !isInitFinish() || !hasRequestData;
    }
}
