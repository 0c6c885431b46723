/*
 * Shows a paged, pull-to-refresh list of posters for the current city. It runs in one of two
 * modes: a browsing list when the host activity's callback is a PosterListCallback, or the user's
 * collected posters otherwise. requestData posts each page request, replaces the adapter contents
 * for page 0 and appends later pages, while mPage tracks the last page asked for and drives the
 * has-more check. In collected mode, showEdit switches the list to multiple choice, operation
 * gathers the checked rows, postDelete removes them after confirmation, and doFinish restores
 * normal browsing. Each request path calls cancelRequest before storing its new request in mPost.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.framework.utils.ViewUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.PosterEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.interfaces.PosterListCallback;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.ui.fragment.CollectFragment;
import com.galrania.huhacity.widgets.component.LocationAndContactComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_pulltorefersh_listview)
public class PosterFragment extends CollectFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Static, so every instance shares the one value written by the most recent newInstance call;
     * a later call overwrites it for fragments already created.
     */
    private static String type;
    /**
     * Page size: it is sent as the "num" parameter and also multiplies mPage in the has-more check
     * in onFinished.
     */
    private static final int MAX_PAGE = 10;
    private QuickAdapter<PosterEntity> mAdapter;
    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mRefreshListView;
    /**
     * Index of the latest page requested. It is reset to 0 by a refresh, incremented by a pull-up,
     * and stepped back by one when a later page fails.
     */
    private int mPage;
    /**
     * True between showEdit and doFinish. While set, convert shows row checkboxes in collected
     * mode, and taps toggle selection instead of opening the poster detail.
     */
    private boolean mShowEdit = false;
    protected static final String CURRENT_INDEX_ARG = "current_index";

    /**
     * Creates the fragment through its public no-argument constructor via reflection. Any
     * Throwable is swallowed, so the method returns null on failure and callers must handle that.
     * The tab index is stored in the arguments under CURRENT_INDEX_ARG.
     */
    public static PosterFragment newInstance(String type, int index) {
        PosterFragment.type = type;
        PosterFragment fragment = null;
        try {
            fragment = PosterFragment.class.getConstructor().newInstance();
        } catch (Throwable e) {
        }

        if (null != fragment) {
            Bundle data = new Bundle();
            data.putInt(CURRENT_INDEX_ARG, index);
            fragment.setArguments(data);
        }
        return fragment;
    }

    @Override
    protected void init(View rootView, Bundle savedInstanceState) {
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setPullLoadEnabled(true);
        mAdapter = new QuickAdapter<PosterEntity>(mContext, R.layout.layout_item_poster) {
            @Override
            protected void convert(AdapterViewHolder holder, PosterEntity entity) {
                CompoundButton cb = (CompoundButton) holder.getView(R.id.cb);
                // True in collected mode, meaning the host callback is not a PosterListCallback.
                // Because of this, the share branch below only casts mActivityCallBack when the
                // cast is guaranteed to hold.
                boolean isCollect = !(mActivityCallBack instanceof PosterListCallback);
                if (mShowEdit && isCollect) {
                    cb.setVisibility(View.VISIBLE);
                    // The checked state comes from the ListView's checked positions, not from the
                    // entity, so the ListView owns the selection and rebinding after
                    // notifyDataSetChanged redraws it.
                    cb.setChecked(mRefreshListView.getRefreshableView()
                            .isItemChecked(holder.getPosition()));
                } else {
                    cb.setVisibility(View.GONE);
                }

                holder.setOnClickListener(R.id.tv_merchant_name, new MerchantClickListener(entity.getMerchantid()));
                holder.setOnClickListener(R.id.iv_logo, new MerchantClickListener(entity.getMerchantid()));

                LocationAndContactComponent component = (LocationAndContactComponent) holder
                        .getView(R.id.location_view);
                component.setFragmentManager(getChildFragmentManager());
                component.setAddress(entity.getMerchantaddress(), entity.getLongitude(),
                        entity.getLatitude());

                component.setSMSVisiable(false);
                component.setPhoneVisiable(false);
                component.setDistance(entity.getDistance());

                component.setMerchantInfo(entity.getMerchantlogo(), entity.getMerchantname());
                holder.setImageUrl(R.id.iv_logo, entity.getMerchantlogo());

                holder.setImageUrl(R.id.iv_poster, entity.getPosterlogo());
                holder.setText(R.id.tv_merchant_name, entity.getMerchantname());
                holder.setText(R.id.tv_valid_date, String.format("有效期：%s-%s",
                        entity.getValidatebegtime(), entity.getValidateendtime()));

                CheckedTextView tvCollect = (CheckedTextView) holder.getView(R.id.tv_collect);
                tvCollect.setChecked(entity.isCollect());
                holder.setText(R.id.tv_collect, String.valueOf(entity.getCollectionnum()));
                holder.setText(R.id.tv_share, String.valueOf(entity.getSharenum()));

                // In collected mode the collect and share counters are hidden, so collect toggling
                // and sharing are only reachable while browsing.
                holder.setVisible(R.id.tv_collect, !isCollect);
                holder.setVisible(R.id.tv_share, !isCollect);
                // The listener keeps the bind-time position and looks up the entity from the
                // adapter only when it is clicked.
                ViewUtils.setClickListener(tvCollect, new CollectClickListener(holder.getPosition()));

                // 根据 entity 中是否有连锁 id 才显示该 button
                final String chainId = entity.getChainid();
                // A null or empty chain id hides and disables the button. Otherwise a click opens
                // the chain's merchant list with the chain id, type "7" and this poster's id.
                final boolean isEmpty = StringUtils.isEmpty(chainId);
                View viewMerchant = holder.getView(R.id.btn_useable_merchant);
                viewMerchant.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                viewMerchant.setEnabled(!isEmpty);
                holder.setOnClickListener(R.id.btn_useable_merchant, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MerchantChainListActivity.class);
                        intent.putExtra("chain_id", chainId);
                        intent.putExtra("type", "7");
                        intent.putExtra("type_id", entity.getPosterid());
                        startActivity(intent);
                    }
                });

                holder.setOnClickListener(R.id.tv_share, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ShareContent content = new ShareContent(
                                getString(R.string.share_poster_content));
                        content.setTitle(getString(R.string.share_poster_title,
                                entity.getMerchantname()));
                        content.setMedia(new ImageMediaObject(
                                AppHelper.orDefaultImage(entity.getMerchantlogo())));
                        HuhaApp mApp = HuhaApp.getmApp();
                        // Sharing happens only in browsing mode. The target view comes from the
                        // PosterListCallback, and the poster id, current user id and "11" go to
                        // AppHelper.shareWithManager.
                        if (!isCollect)
                            AppHelper.shareWithManager(mContext,
                                    ((PosterListCallback) mActivityCallBack).getTargetView(),
                                    entity.getPosterid(), mApp.getUserEntity().getUserid(),
                                    "11", content,
                                    new Platform.PlatformActionListener() {

                                        @Override
                                        public void onSuccess() {
                                            // The outcome is passed to TaskHelper.post instead of
                                            // being shown directly from the share listener; on
                                            // error the toast shows the throwable's message.
                                            TaskHelper.post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    ToastUtils.show(mContext, "分享成功");
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(final Throwable t) {
                                            TaskHelper.post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    ToastUtils.show(mContext, t.getMessage());
                                                }
                                            });
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    }, null);
                    }
                });
            }
        };
        mRefreshListView.setAdapter(mAdapter);
        mRefreshListView.getRefreshableView().setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down resets paging to the first page. No dialog is shown because the pull
        // indicator already shows progress.
        mPage = 0;
        requestData(0, false);
    }

    /**
     * showDialog selects the progress UI, either a dialog or the pull indicator for the given page
     * direction, and every exit path must close that same UI.
     */
    private void requestData(final int page, final boolean showDialog) {
        cancelRequest();
        if (showDialog)
            showProgressDialog();

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
                AppHelper.buildUrl("v2/app/posters"));

        CityEntity cityEntity = HuhaApp.getmApp().getCurrentCity();
        // With no current city, no request is sent, but the started progress UI is still closed;
        // otherwise the list would stay stuck refreshing.
        if (null == cityEntity) {
            logger.error("city entity is null, please be sure the city is not null");
            if (showDialog)
                dismissProgressDialog();
            else if (page <= 0)
                mRefreshListView.onPullDownRefreshComplete();
            else
                mRefreshListView.onPullUpRefreshComplete();
        } else {
            params.addBodyParameter("cityid", cityEntity.getCityid());
            params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
            LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();
            // Coordinates are sent only when the stored location is valid; otherwise the request
            // carries no position.
            if (locationEntity.isValid()) {
                params.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
                params.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
            }
            // Browsing mode sends the rank flag, the category when it is non-empty, and
            // iscollection 0. Collected mode sends only iscollection 1 on top of the shared city
            // and user parameters.
            if (mActivityCallBack instanceof PosterListCallback) {
                PosterListCallback listCallback = (PosterListCallback) mActivityCallBack;
                params.addBodyParameter("isdistinctrank", listCallback.getIsdistinctrank());
                String categoryId = listCallback.getCategoryId();
                if (!StringUtils.isEmpty(categoryId))
                    params.addBodyParameter("categoryid", categoryId);
                params.addBodyParameter("iscollection", String.valueOf(0));
            } else {
                params.addBodyParameter("iscollection", String.valueOf(1));
            }

            params.addBodyParameter("page", String.valueOf(page));
            // The page size is the same MAX_PAGE that the has-more check in onFinished uses.
            params.addBodyParameter("num", String.valueOf(MAX_PAGE));

            mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<List<PosterEntity>>>() {

                @Override
                public void onSuccess(BaseType<List<PosterEntity>> objResult) {
                    handleListResult(objResult);
                }

                public void handleListResult(BaseType<List<PosterEntity>> baseType) {
                    List<PosterEntity> list = baseType.getObject();
                    // A not-found result shows a "no posters" toast on page 0 and a "no more
                    // posters" toast on later pages. The returned list is still handed to the
                    // adapter below.
                    if (baseType.isNotFound()) {
                        if (page == 0) {
                            ToastUtils.show(mContext, "没有海报数据");
                        } else {
                            ToastUtils.show(mContext, "没有更多海报");
                        }
                    }
                    // Page 0 replaces the whole list, for example after a pull-down or
                    // startRefresh; any later page is appended to the rows already shown.
                    if (page == 0)
                        mAdapter.replaceAll(list);
                    else {
                        mAdapter.addAll(list);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    AppHelper.showRequestError(mContext, ex);
                    // Steps back so the next pull-up asks for this page again.
                    if (page > 0)
                        mPage = page - 1;
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // Only pull-driven loads update the has-more flag; dialog-driven loads just
                    // dismiss the dialog.
                    if (!showDialog) {
                        if (page <= 0) {
                            mRefreshListView.onPullDownRefreshComplete();
                        } else
                            mRefreshListView.onPullUpRefreshComplete();
                        // Rows expected so far: with mPage 1, endIndex is 20, so 20 rows keep
                        // pull-up enabled and 15 rows mark the end. After a failed page 2, onError
                        // has already set mPage to 1, so 20 rows still allow a retry.
                        int endIndex = (mPage + 1)
                                * MAX_PAGE;
                        mRefreshListView.setHasMoreData(mAdapter.getCount() >= endIndex);
                    } else
                        dismissProgressDialog();
                }
            });
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // mPage advances before the request is sent; onError steps it back if the load fails.
        mPage++;
        requestData(mPage, false);
    }

    @Override
    public void updateData(boolean isUpdate) {
        // Refreshes when forced or when isNeedUpdate holds. Before the views are initialised, the
        // refresh is deferred to the init-finish callback instead.
        if (isUpdate || isNeedUpdate()) {
            if (isInitFinish())
                startRefresh();
            else {
                // The callback clears itself after firing, so a deferred refresh runs only once.
                setInitFinishCallback(new ViewPagerFragment.InitFinishCallback() {

                    @Override
                    public void initFinish() {
                        startRefresh();
                        setInitFinishCallback(null);
                    }
                });
            }
        }
    }

    private void startRefresh() {
        // Scrolls back to the top and restarts paging from page 0 with a progress dialog.
        mRefreshListView.getRefreshableView().setSelection(0);
        mPage = 0;
        requestData(0, true);
    }

    private boolean isNeedUpdate() {
        // True before initialisation finishes, or once the adapter exists but holds no rows, so an
        // empty list is fetched again on the next updateData.
        return !isInitFinish() || (null != mAdapter && mAdapter.isEmpty());
    }

    @Override
    public void showEdit() {
        // Pulling is disabled so a refresh cannot reload rows while they are being selected.
        // Multiple choice lets the ListView track the checked rows, and notifying the adapter
        // redraws every row with its checkbox.
        mShowEdit = true;
        mRefreshListView.setPullRefreshEnabled(false);
        mRefreshListView.setPullLoadEnabled(false);
        mRefreshListView.getRefreshableView().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void doFinish() {
        mShowEdit = false;
        // Checks are cleared while the list is still in multiple-choice mode, before it returns to
        // CHOICE_MODE_NONE, so no stale selection remains for the next edit session.
        for (int i = 0; i < mRefreshListView.getRefreshableView().getCount(); i++) {
            mRefreshListView.getRefreshableView().setItemChecked(i, false);
        }

        mRefreshListView.setPullRefreshEnabled(true);
        mRefreshListView.setPullLoadEnabled(true);
        mAdapter.notifyDataSetChanged();
        mRefreshListView.getRefreshableView().setChoiceMode(AbsListView.CHOICE_MODE_NONE);
    }

    @Override
    public void selectAll() {
        // Marks every row checked in the ListView, which is where convert and operation read the
        // selection from.
        for (int i = 0; i < mRefreshListView.getRefreshableView().getCount(); i++) {
            mRefreshListView.getRefreshableView().setItemChecked(i, true);
        }
    }

    @Override
    public void unSelectAll() {

    }

    @Override
    public void doSelectedDel() {

    }

    public void other() {
        for (int i = 0; i < mRefreshListView.getRefreshableView().getCount(); i++) {

        }
    }

    public void operation() {
        // Gathers the checked rows into a list for local removal, along with their poster ids
        // joined by commas for the request.
        final List<PosterEntity> list = new ArrayList<PosterEntity>();
        final StringBuffer ids = new StringBuffer();
        for (int i = 0; i < mRefreshListView.getRefreshableView().getCount(); i++) {
            if (mRefreshListView.getRefreshableView().isItemChecked(i)) {
                PosterEntity entity = mAdapter.getItem(i);
                ids.append(entity.getPosterid()).append(",");
                list.add(entity);
            }
        }
        if (ids.length() > 0) {
            // Drops the trailing separator, for example "a,b," becomes "a,b". The delete is sent
            // only if the user confirms the dialog; with nothing checked, a toast asks the user to
            // pick items.
            ids.deleteCharAt(ids.length() - 1);
            AlertDialogHelper.showMessageDialog(getChildFragmentManager(),
                    getString(R.string.confirm_cancel_collect), new AlertDialogFragment.DialogClickListener() {

                        @Override
                        public void onConfirm() {
                            postDelete(ids.toString(), list);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            ToastUtils.show(mContext, R.string.toast_delete_item_check);
        }
    }

    protected void postDelete(String targetIds, final List<PosterEntity> list) {
        // Cancels collection of every poster id in targetIds with type "5", the same type the
        // collect toggle uses. On success, the given entities are removed from the adapter and all
        // checks are cleared.
        showProgressDialog();
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
                AppHelper.buildUrl("v1/app/cancelcollection"));
        params.addBodyParameter("targetid", targetIds);
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity()
                .getUserid());
        params.addBodyParameter("type", "5");
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onSuccess(BaseType<String> objResult) {
                handleDeleteResult(objResult);
            }

            public void handleDeleteResult(BaseType<String> baseType) {
                // Unless the server reports not-found, the rows are removed locally, with no
                // reload, and the selection is reset because positions shift after removal.
                if (!baseType.isNotFound()) {
                    ToastUtils.show(mContext, R.string.toast_delete_success);
                    for (PosterEntity entity : list) {
                        mAdapter.remove(entity);
                    }
                    for (int i = 0; i < mRefreshListView.getRefreshableView().getCount(); i++) {
                        mRefreshListView.getRefreshableView().setItemChecked(i, false);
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
                dismissProgressDialog();
            }
        });

    }

    public boolean showOther() {
        return true;
    }

    public String otherName() {
        return getString(R.string.outdate);
    }

    public String operationName() {
        return getString(R.string.delete);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside edit mode, a tap opens the poster detail, with the merchant and validity fields
        // passed as extras.
        if (!mShowEdit) {
            Intent intent = new Intent(mContext, PosterDetailActivity.class);
            PosterEntity posterEntity = mAdapter.getItem(position);
            intent.putExtra("posterid", posterEntity.getPosterid());
            intent.putExtra("merchantname", posterEntity.getMerchantname());
            intent.putExtra("merchantlogo", posterEntity.getMerchantlogo());
            intent.putExtra("merchantaddress", posterEntity.getMerchantaddress());
            intent.putExtra("begindate", posterEntity.getValidatebegtime());
            intent.putExtra("enddate", posterEntity.getValidateendtime());
            startActivity(intent);
        } else {
            // In multiple-choice mode the ListView toggles the tapped row's check before this
            // listener runs, so the count includes this tap. The activity's select-all box is
            // checked only when every row is selected.
            int selectedCount = mRefreshListView.getRefreshableView().getCheckedItemCount();
            getActivityCallback().setSelectAllItemCheck(mAdapter.getCount() == selectedCount);
            mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Toggles whether the poster at a row position is collected. Guests get a login dialog
     * instead; other users get a request whose endpoint depends on the poster's current state.
     */
    private class CollectClickListener implements View.OnClickListener {
        private int position;
        
        public CollectClickListener(int position) {
            this.position = position;
        }
        
        @Override
        public void onClick(final View view) {
            // 收藏时的操作,按钮状态切换
            // 点击收藏前，要判断是否登录，没有登录则弹出对话框到登录页面
            UserEntity userEntity = HuhaApp.getmApp().getUserEntity();
            if (userEntity.isGuest()) {
                showLoginDialog();
            } else {
                showProgressDialog();
                cancelRequest();
                final PosterEntity posterEntity = mAdapter.getItem(position);
                final boolean collected = posterEntity.isCollect();
                HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl(
                        collected ? "v1/app/cancelcollection" : "v1/app/collection"));
                params.addBodyParameter("type", "5");
                params.addBodyParameter("userid", userEntity.getUserid());
                params.addBodyParameter("targetid", posterEntity.getPosterid());
                mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {

                    @Override
                    public void onSuccess(BaseType<String> obj) {
                        handleCollectResult(obj);
                    }

                    public void handleCollectResult(BaseType<String> result) {
                        // Any success response flips the local state. For example, a collected
                        // poster with count 5 becomes uncollected with count 4, and the clicked
                        // view is updated directly without rebinding the row.
                        posterEntity.setIscollection(!collected ? 1 : 0);
                        int nums = posterEntity.getCollectionnum();
                        posterEntity.setCollectionnum(collected ? --nums : ++nums);
                        if (view instanceof CheckedTextView) {
                            ((CheckedTextView) view).setChecked(!collected);
                            ((CheckedTextView) view).setText(String.valueOf(nums));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On failure, local state is left unchanged and the toast matches the
                        // attempted action, either cancelling or adding the collection.
                        if (collected)
                            ToastUtils.show(mContext, "无法取消收藏海报， 请稍后再试！");
                        else
                            ToastUtils.show(mContext, "无法收藏海报， 请稍后再试！");
                    }


                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        dismissProgressDialog();
                    }
                });
            }
        }

    }
    
    /**
     * Opens the merchant detail screen for the merchant id captured when the row was bound.
     */
    private class MerchantClickListener implements View.OnClickListener {
        private String merchantId;
        
        public MerchantClickListener(String merchantId) {
            this.merchantId = merchantId;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, MerchantDetailActivity.class);
            intent.putExtra("key_merchant_id", merchantId);
            startActivity(intent);
        }
    }
}
