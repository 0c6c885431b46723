/*
 * Shows the current user's published discounts as a list inside a pager page of
 * MinePublishActivity, loaded from the server in pages of PAGE_COUNT, with pull-down refresh and
 * pull-up loading of further pages. Each row shows the discount's details and a status icon, and
 * enables share, modify and pay actions according to its payment and audit status. The host drives
 * an edit mode: showEdit keeps the full list in mSource and shows only deletable items,
 * select-all, unselect and delete work on the ListView's checked positions, and doFinish restores
 * mSource. Every network call is stored in the shared mPost handle and starts with cancelRequest,
 * so a new call cancels the one still running.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.galrania.common.Type.PayType;
import com.galrania.common.Type.PublishStateType;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.PublishBenefitDTO;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities_v3.PublishBenefitEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.exceptions.ServerStatusException;
import com.galrania.huhacity.interfaces.MenuSelectCallback;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.BenefitOrConvenienceDetailActivity;
import com.galrania.huhacity.ui.activity.MinePublishActivity;
import com.galrania.huhacity.ui.activity.ModifyPublishActivity;
import com.galrania.huhacity.ui.activity.PayForActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.ShareOrDelView;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 我发布的优惠列表
 */
public class PublishedBenefitFragment extends ViewPagerFragment<MinePublishActivity>
        implements MenuSelectCallback, ShareOrDelView.ShareOrDelCallback, PullToRefreshBase.OnRefreshListener<ListView>{

    /**
     * Sent to the server as the "num" page size and used in onFinished to decide whether more
     * pages may exist.
     */
    private static final int PAGE_COUNT = 10;
    /**
     * Request code for the modify screen; onActivityResult acts only on results with this code.
     */
    private static final int REQUEST_MODIFY = 1;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_pulltorefersh_listview_new;
    }

    public static PublishedBenefitFragment newIntance() {
        return new PublishedBenefitFragment();
    }

    @Bind(R.id.refresh_listview) PullToRefreshListView mRefreshListView;

    /**
     * Inner ListView of the refresh widget; it holds the choice mode and the checked positions
     * that edit mode reads.
     */
    private ListView mListView;

    private QuickAdapter<PublishBenefitEntity> mAdapter;

    /**
     * Edit-mode flag: shows row checkboxes, turns item clicks into selection, and makes list loads
     * show a progress dialog instead of the pull indicators.
     */
    private boolean mShowEdit = false;

    /**
     * Zero-based page of the latest list request; pull-up increments it before requesting, and a
     * failed or cancelled later page rolls it back.
     */
    private int mPage;

    /**
     * Adapter position saved by doModify so onActivityResult can find the row that was edited.
     */
    private int mModifyPosi;

    /**
     * Full copy of the list while edit mode shows only the filtered rows; doFinish puts it back
     * into the adapter.
     */
    private List<PublishBenefitEntity> mSource = new ArrayList<>();

    @Override
    protected void init(View baseView, Bundle savedInstanceState) {
        // The inner ListView must be taken before initAdapter, which sets the adapter and click
        // listener on it.
        mListView = mRefreshListView.getRefreshableView();
        mRefreshListView.setPullLoadEnabled(true);
        mRefreshListView.setOnRefreshListener(this);

        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new QuickAdapter<PublishBenefitEntity>(mContext, R.layout.layout_item_youhui_publish) {
            @Override
            protected void convert(final AdapterViewHolder holder,final PublishBenefitEntity entity) {

                // Horizontal padding scales 30 and top padding scales 20 through AutoLayoutHelper;
                // bottom padding stays 0.
                final int itemSpan = AutoLayoutHelper.getInstance().scale(30, true, true);
                final int topBottom = AutoLayoutHelper.getInstance().scale(20, false, true);

                holder.getConvertView().setPadding(itemSpan, topBottom, itemSpan, 0);

                // Checkbox state comes from the ListView's checked positions, not from the row
                // view, so after checks change the rows are redrawn with notifyDataSetChanged to
                // update the boxes.
                CompoundButton checkBox = (CompoundButton)holder.getView(R.id.checkBox);
                if(mShowEdit) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(mListView.isItemChecked(holder.getPosition()));
                }else {
                    checkBox.setVisibility(View.GONE);
                }

                TextView title = (TextView)holder.getView(R.id.tv_huha_ticket_describe);
                title.setText(entity.getTitle());

                ImageView logo = (ImageView)holder.getView(R.id.ad_container);
                BitmapHelper.bind(logo, AppHelper.buildImageUrl(entity.getLogo()));

                holder.setText(R.id.tv_address, entity.getAddress());
                holder.setText(R.id.tv_distance, AppHelper.formatDistance(entity.getDistance()));

                // If either begin or end time is empty the time line is hidden and the state shows
                // the not-started text; otherwise the ticket state is drawn from the ticket flag
                // and counts, and the time range is set as HTML.
                if(StringUtils.isEmpty(entity.getBegtime()) || StringUtils.isEmpty(entity.getEndtime())) {
                    holder.setVisible(R.id.tv_activity_time, false);
                    holder.setText(R.id.tv_huha_ticket_state, getString(R.string.mine_publish_benefit_activity_no_start));
                }else {
                    AppHelper.showTicketState((TextView) holder.getView(R.id.tv_huha_ticket_state), entity.isTicket(), entity.getTicketcount(), entity.getLimitcounteveryone());
                    holder.setText(R.id.tv_activity_time, Html.fromHtml(getString(R.string.mine_newspaper_benefit_activity_time, entity.getBegtime(), entity.getEndtime())));
                }

                holder.setText(R.id.tv_location, getString(R.string.mine_newspaper_convince_location, entity.getCityname()));

                Button btnShare = (Button)holder.getView(R.id.btn_share);
                btnShare.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ShareContent content = new ShareContent(getString(R.string.share_benefit_content));
                        content.setTitle(getString(R.string.share_benefit_title, entity.getTitle()));
                        String url = AppHelper.buildImageUrl(AppHelper.firstSegment(entity.getLogo()));
                        content.setMedia(new ImageMediaObject(url));

                        HuhaApp app = HuhaApp.get(mContext);

                        // Shares with the discount id and the logged-in user id; success and error
                        // toasts are posted through a Handler, and cancelling shows nothing.
                        AppHelper.shareWithManager(mContext, mRefreshListView, entity.getDiscountid(), app.getUserEntity().getUserid(), "5", content, new Platform.PlatformActionListener() {
                            @Override
                            public void onSuccess() {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(mContext, "分享成功");
                                    }
                                });
                            }

                            @Override
                            public void onError(final Throwable e) {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(mContext, e.getMessage());
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, null);
                    }
                });

                // Both buttons open the modify screen for this row; choose-city passes isModify
                // false, the modify button passes true.
                holder.setOnClickListener(R.id.btn_choose_city, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doModify(holder.getPosition(), false);
                    }
                });

                holder.setOnClickListener(R.id.btn_modify, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doModify(holder.getPosition(), true);
                    }
                });

                holder.setOnClickListener(R.id.iv_state, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Unpaid items open the payment screen for this discount; paid items open
                        // the modify screen only when unapproved; all other states do nothing on
                        // click.
                        if(!entity.hasPay()) {
                            Intent intent = new Intent(mContext, PayForActivity.class);
                            intent.putExtra("pay_id", entity.getDiscountid());
                            intent.putExtra("pay_type", PayType.Pay_Type_Youhui);
                            startActivity(intent);
                        }else if(entity.getStatus() == PublishStateType.STATE_UNAPPROVED){
                            doModify(holder.getPosition(), true);
                        }
                    }
                });

                // An unpaid item shows the pay icon with share and modify enabled whatever its
                // status; for paid items the switch sets the icon, enables modify only for
                // unapproved and pending-audit items, and disables share for outdated, closed and
                // useless items.
                if(!entity.hasPay()) {
                    holder.setImageResource(R.id.iv_state, R.drawable.ic_mine_publish_state_pay);
                    holder.setEnabled(R.id.btn_share, true);
                    holder.setEnabled(R.id.btn_modify, true);

                }else
                    switch (entity.getStatus()) {
                        case PublishStateType.STATE_UNAUDITED://未审核
                            holder.setImageResource(R.id.iv_state, R.drawable.ic_mine_publish_state_not_audit);
                            holder.setEnabled(R.id.btn_share, true);
                            holder.setEnabled(R.id.btn_modify, false);
                            break;
                        case PublishStateType.STATE_APPROVED://审核通过
                            holder.setImageResource(R.id.iv_state, R.drawable.ic_mine_publish_state_approved);
                            holder.setEnabled(R.id.btn_share, true);
                            holder.setEnabled(R.id.btn_modify, false);
                            break;
                        case PublishStateType.STATE_UNAPPROVED://Not pass
                            holder.setImageResource(R.id.iv_state, R.drawable.ic_mine_publish_state_audit_not_passed);
                            holder.setEnabled(R.id.btn_share, true);
                            holder.setEnabled(R.id.btn_modify, true);
                            break;
                        case PublishStateType.STATE_OUTDATE://失效
                            holder.setImageResource(R.id.iv_state, R.drawable.ic_mine_publish_state_expire);
                            holder.setEnabled(R.id.btn_share, false);
                            holder.setEnabled(R.id.btn_modify, false);
                            break;
                        case PublishStateType.STATE_PENDING_AUDIT://审核中
                            holder.setImageResource(R.id.iv_state, R.drawable.ic_mine_publish_state_audit);
                            holder.setEnabled(R.id.btn_share, true);
                            holder.setEnabled(R.id.btn_modify, true);
                            break;
                        case PublishStateType.STATE_CLOSE://已关闭
                            holder.setImageResource(R.id.iv_state, R.drawable.ic_mine_publish_state_close);
                            holder.setEnabled(R.id.btn_share, false);
                            holder.setEnabled(R.id.btn_modify, false);
                            break;
                        case PublishStateType.STATE_USELESS://已废弃
                            holder.setImageResource(R.id.iv_state, R.drawable.ic_mine_publish_state_deprecated);
                            holder.setEnabled(R.id.btn_share, false);
                            holder.setEnabled(R.id.btn_modify, false);
                            break;
                    }
            }
        };

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!mShowEdit) {
                    Intent intent = new Intent(mContext, BenefitOrConvenienceDetailActivity.class);
                    intent.putExtra("benefit_convenience_id", mAdapter.getItem(position).getDiscountid());
                    intent.putExtra("type_benefit_or_convenience", 1);
                    startActivity(intent);
                }else {
                    // In multiple-choice mode the ListView toggles the clicked row's check before
                    // calling this listener, so the count includes this click; with 3 rows and 3
                    // checked, the host's select-all check is set to true.
                    int count = mListView.getCheckedItemCount();
                    getActivityCallback().setSelectAllItemCheck(mAdapter.getCount() == count);
                    // Redraws rows so each checkbox picks up the new checked state.
                    mAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Deprecated
    private void doClose(final int position) {
        cancelRequest();

        HttpHelper.MyRequestParams requestParams = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/myclose"));
        requestParams.addBodyParameter("closeid", mAdapter.getItem(position).getDiscountid());
        requestParams.addBodyParameter("type", "0");

        mPost = HttpHelper.post(requestParams, new Callback.CommonCallback<BaseType<String>>() {

            public void handleCloseResult(BaseType<String> result) {
                //not check server data
                ToastUtils.show(mContext, getString(R.string.toast_close_youhui_success));
                // The status change is applied without reading the server result.
                mAdapter.getItem(position).setStatus(PublishStateType.STATE_CLOSE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(BaseType<String> result) {
                handleCloseResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Server-status, timeout and connection failures get their own toasts; any other
                // error shows the close-failed message.
                if(ex instanceof ServerStatusException) {
                    ToastUtils.show(mContext, R.string.toast_server_unknow_error);
                }else if(ex instanceof SocketTimeoutException) {
                    ToastUtils.show(mContext, R.string.toast_timeout_error);
                }else if(ex instanceof ConnectException) {
                    ToastUtils.show(mContext, R.string.toast_network_error);
                }else {
                    ToastUtils.show(mContext, getString(R.string.toast_close_youhui_fail));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Opens the modify screen for the row at position and stores that position for
     * onActivityResult.
     */
    private void doModify(int position, boolean isModify) {
        mModifyPosi = position;
        PublishBenefitEntity entity = mAdapter.getItem(position);
        Intent intent = new Intent(mContext, ModifyPublishActivity.class);
        intent.putExtra("publish_type", 1);
        intent.putExtra("key_info_id", entity.getDiscountid());
        intent.putExtra("key_is_modify", isModify);
        // Tells the modify screen whether the item was unapproved, the only case in which
        // onActivityResult changes its status.
        intent.putExtra("key_is_modify_extra", entity.getStatus() == PublishStateType.STATE_UNAPPROVED);
        startActivityForResult(intent, REQUEST_MODIFY);
    }

    @Deprecated
    private void doDelete(final int position) {
        PublishBenefitEntity item = mAdapter.getItem(position);
        List<PublishBenefitEntity> itemSet = new ArrayList<PublishBenefitEntity>();
        itemSet.add(item);

        deleteBenefit(item.getDiscountid(), itemSet);
    }

    /**
     * ids is one id or several joined with commas; cancelRequest first cancels any list load still
     * running, since both use mPost.
     */
    private void deleteBenefit(String ids, final List<PublishBenefitEntity> itemSet) {
        cancelRequest();

        HttpHelper.MyRequestParams requestParams = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/mydelete"));
        requestParams.addBodyParameter("deleteid", ids);
        requestParams.addBodyParameter("type", "2");

        mPost = HttpHelper.post(requestParams, new Callback.CommonCallback<BaseType<String>>() {

            public void handleDeleteResult(BaseType<String> result) {
                //not check server data
                ToastUtils.show(mContext, getString(R.string.toast_delete_youhui_success));

                // Removing from both mSource and the adapter keeps deleted items from coming back
                // when doFinish restores mSource.
                for(PublishBenefitEntity entity : itemSet) {
                    mSource.remove(entity);
                    mAdapter.remove(entity);
                }
                // Removal shifts positions, so the old checked positions would otherwise point at
                // other items.
                mListView.clearChoices();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(BaseType<String> result) {
                handleDeleteResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(ex instanceof ServerStatusException) {
                    ToastUtils.show(mContext, R.string.toast_server_unknow_error);
                }else if(ex instanceof SocketTimeoutException) {
                    ToastUtils.show(mContext, R.string.toast_timeout_error);
                }else if(ex instanceof ConnectException) {
                    ToastUtils.show(mContext, R.string.toast_network_error);
                }else {
                    ToastUtils.show(mContext, getString(R.string.toast_delete_youhui_fail));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void showEdit() {
        mShowEdit = true;
        mSource.clear();

        mRefreshListView.setPullLoadEnabled(false);
        mRefreshListView.setPullRefreshEnabled(false);

        // Snapshot is taken before filtering so doFinish can restore every item.
        mSource.addAll(mAdapter.getDatas());

        List<PublishBenefitEntity> removeList = new ArrayList<PublishBenefitEntity>();

        for(int i = 0;i < mListView.getCount(); i++) {
            PublishBenefitEntity item = mAdapter.getItem(i);
            int status = item.getStatus();
            if(status == PublishStateType.STATE_CLOSE || status == PublishStateType.STATE_OUTDATE
                    || status == PublishStateType.STATE_USELESS || status == PublishStateType.STATE_UNAUDITED) {
                removeList.add(item);
            }
        }
        // The adapter now holds only the collected items; with none matching, the list shows
        // empty.
        mAdapter.replaceAll(removeList);

        // Multiple-choice mode makes the ListView track the checked rows that the checkboxes show.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void doFinish() {
        mShowEdit = false;

        mRefreshListView.setPullLoadEnabled(true);
        mRefreshListView.setPullRefreshEnabled(true);

        for(int i = 0; i < mListView.getCount(); i++) {
            mListView.setItemChecked(i, false);
        }
        mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        mAdapter.replaceAll(mSource);
    }

    @Override
    public void selectAll() {
        // Checks each row in the ListView, then redraws so every checkbox shows checked.
        for(int i = 0; i < mListView.getCount(); i++) {
            mListView.setItemChecked(i, true);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void unSelectAll() {
        // Unchecks each row, then redraws so every checkbox shows unchecked.
        for(int i = 0; i < mListView.getCount(); i++) {
            mListView.setItemChecked(i, false);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void doSelectedDel() {
        final List<PublishBenefitEntity> selected = new ArrayList<PublishBenefitEntity>();
        final StringBuffer ids = new StringBuffer();

        for(int i = 0; i < mListView.getCount(); i++) {
            if(mListView.isItemChecked(i)) {
                PublishBenefitEntity item = mAdapter.getItem(i);
                selected.add(item);
                ids.append(item.getDiscountid()).append(",");
            }
        }

        if(ids.length() > 0) {
            // Drops the trailing comma, so ids "a,b," becomes "a,b".
            ids.deleteCharAt(ids.length() - 1);
            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.setMessage(getString(R.string.dlg_message_delete_record));
            dialog.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
                @Override
                public void onConfirm() {
                    // The delete runs only on confirm; cancelling leaves the selection as it was.
                    deleteBenefit(ids.toString(), selected);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show(getChildFragmentManager());
        } else {
            ToastUtils.show(mContext, R.string.toast_delete_item_check);
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always reloads from page 0; mShowEdit decides whether a progress dialog is
        // shown.
        mPage = 0;
        requestDate(mPage, mShowEdit);
    }

    /**
     * Loads one page of the user's discounts; isCancelAble true shows a progress dialog and skips
     * the pull indicators, false finishes the pull indicators and updates has-more.
     */
    private void requestDate(final int page, final boolean isCancelAble) {
        if(isCancelAble) {
            showProgressDialog();
        }
        cancelRequest();

        HttpHelper.MyRequestParams requestParams = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/mysenddays"));
        requestParams.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
        LocationEntity locationEntity = HuhaApp.get(mContext).getLocationEntity();
        // Position is sent only when the stored location is valid.
        if(locationEntity.isValid()) {
            requestParams.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
            requestParams.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
        }
        requestParams.addBodyParameter("page", String.valueOf(page));
        requestParams.addBodyParameter("num", String.valueOf(PAGE_COUNT));

        mPost = HttpHelper.post(requestParams, new Callback.CommonCallback<BaseType<PublishBenefitDTO>>() {

            public void handleRequestResult(BaseType<PublishBenefitDTO> result) {
                // Page 0 replaces the list and any later page is appended; a not-found result on a
                // later page only shows the no-more-data toast and stops.
                boolean isNewOp = page == 0;
                if(result.isNotFound()) {
                    if(isNewOp) {
                        ToastUtils.show(mContext, R.string.toast_null_for_publish);
                    }else {
                        ToastUtils.show(mContext, R.string.toast_nor_more_date_for_publish);
                        return;
                    }
                }

                List<PublishBenefitEntity> myYouhuis = result.getObject().getDays();
                if(isNewOp) {
                    mAdapter.replaceAll(myYouhuis);
                }else {
                    mAdapter.addAll(myYouhuis);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(BaseType<PublishBenefitDTO> result) {
                handleRequestResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.show(mContext, R.string.data_load_fail);
                // Rolls back the page so the next pull-up asks again: mPage 2 becomes 3 on
                // pull-up, fails, returns to 2, and the next pull-up requests 3 again.
                if(page > 0 && mPage == page) {
                    mPage--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Same rollback when the call is cancelled, such as when a delete or a new load
                // calls cancelRequest.
                if(page > 0 && mPage == page) {
                    mPage--;
                }
            }

            @Override
            public void onFinished() {
                // Which pull indicator to finish follows the requested page: page 0 ends
                // pull-down, later pages end pull-up.
                if(!isCancelAble) {
                    if(page == 0) {
                        mRefreshListView.onPullDownRefreshComplete();
                    }else {
                        mRefreshListView.onPullUpRefreshComplete();
                    }

                    // More data is assumed while the list fills every loaded page: with mPage 1
                    // and 20 items it is true, with 15 items it is false.
                    mRefreshListView.setHasMoreData(mAdapter.getCount() >= (mPage + 1) * PAGE_COUNT);
                }else {
                    dismissProgressDialog();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful modify, an unapproved item is shown as pending audit locally without
        // reloading the list.
        if(requestCode == REQUEST_MODIFY && resultCode == Activity.RESULT_OK) {
            PublishBenefitEntity entity = mAdapter.getItem(mModifyPosi);
            if(entity.getStatus() == PublishStateType.STATE_UNAPPROVED) {
                entity.setStatus(PublishStateType.STATE_PENDING_AUDIT);
                mAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pre-increment so the request and mPage both name the new page, which the error and
        // cancel handlers compare.
        requestDate(++mPage, mShowEdit);
    }

    @Override
    public void updateData(boolean forceCall) {
        // Loads when forced or when isNeedUpdate holds; if the views are not ready the load is
        // deferred to the init-finished callback.
        if(forceCall || isNeedUpdate()) {
            if(isInitFinish()) {
                startRefresh();
            }else {
                // The callback loads once and then removes itself so later init notices do not
                // reload.
                setInitFinishCallback(new InitFinishCallback() {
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
        // Scrolls to the top, resets paging and loads page 0 with the progress dialog.
        mRefreshListView.getRefreshableView().setSelection(0);
        mPage = 0;
        requestDate(0, true);
    }

    private boolean isNeedUpdate() {
        // A load is needed before init has finished or when the adapter exists but holds no items.
        return !isInitFinish()  || (mAdapter != null && mAdapter.isEmpty());
    }
}
