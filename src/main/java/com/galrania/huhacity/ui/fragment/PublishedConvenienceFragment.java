/*
 * Lists the signed-in user's published convenience items in a paged pull-to-refresh list and lets
 * the user share, pay for, modify or delete them. Pull gestures and updateData feed requestDate,
 * which posts a page index and page size. Page 0 replaces the adapter's rows and later pages are
 * appended. The adapter's convert draws each row and picks its state icon and enabled buttons from
 * the paid flag and status. showEdit and doFinish bracket an edit mode: mSource keeps the full
 * list while the list is filtered to deletable rows and the ListView tracks checks. doSelectedDel
 * and deleteConvenience then remove the checked rows. Every request first calls cancelRequest and
 * stores itself in mPost, so a new request replaces the one in flight.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.PublishConvenienceDTO;
import com.galrania.huhacity.datas.entities_v3.PublishConvenienceEntity;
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
 * 已发布信息-便民信息
 */
public class PublishedConvenienceFragment extends ViewPagerFragment<MinePublishActivity> implements MenuSelectCallback,
        ShareOrDelView.ShareOrDelCallback, PullToRefreshBase.OnRefreshListener<ListView> {
    public static PublishedConvenienceFragment newInstance() {
        PublishedConvenienceFragment fragment = new PublishedConvenienceFragment();
        return fragment;
    }

    /**
     * Items per page, sent as "num"; onFinished also uses it to decide whether more pages exist.
     */
    private static final int PAGE_COUNT = 10;
    /**
     * Request code that onActivityResult matches to recognise a return from the modify screen.
     */
    private static final int REQUEST_MODIFY = 1;
    @Bind(R.id.refresh_listview)
    PullToRefreshListView mRefreshListView;
    private ListView mListView;

    private QuickAdapter<PublishConvenienceEntity> mAdapter;
    /**
     * Zero-based index of the last page requested: reset to 0 on refresh, incremented before a
     * pull-up load and decremented again when that load fails.
     */
    private int mPage;
    /**
     * True while edit mode is on; it switches row clicks from opening details to toggling checks
     * and makes convert show the checkboxes.
     */
    private boolean mShowEdit = false;
    /**
     * Full row list saved when edit mode starts, so doFinish can restore the rows hidden by the
     * filter; deleted items are removed from it as well.
     */
    private List<PublishConvenienceEntity> mSource = new ArrayList<>();
    /**
     * Adapter position of the row last sent to the modify screen, read back in onActivityResult;
     * it points at the same item only if the list has not changed in between.
     */
    private int mModifyPosi;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_pulltorefersh_listview_new;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        mListView = mRefreshListView.getRefreshableView();
        mRefreshListView.setPullLoadEnabled(true);
        mRefreshListView.setOnRefreshListener(this);
        initAdapter();
        // In multiple-choice mode the ListView toggles the clicked row's check before this
        // listener runs. The checked count therefore already includes the click: with 3 rows and 3
        // checked, the activity's select-all box is set to checked.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                logger.info("info click");
                if (mShowEdit) {
                    int checkedItemCount = mListView.getCheckedItemCount();
                    getActivityCallback().setSelectAllItemCheck(mAdapter.getCount() == checkedItemCount);
                    mAdapter.notifyDataSetChanged();
                } else {
                    PublishConvenienceEntity item = mAdapter.getItem(position);
                    // Outside edit mode, opens the detail screen with the item's id and type 2.
                    Intent intent = new Intent(mContext, BenefitOrConvenienceDetailActivity.class);
                    intent.putExtra("benefit_convenience_id", item.getConvenienceid());
                    intent.putExtra("type_benefit_or_convenience", 2);
                    startActivity(intent);
                }
            }
        });
    }

    private void initAdapter() {
        mAdapter = new QuickAdapter<PublishConvenienceEntity>(mContext, R.layout.layout_item_convenience_publish) {
            @Override
            protected void convert(final AdapterViewHolder holder, final PublishConvenienceEntity item) {
                CompoundButton cbChoose = holder.<CompoundButton>getView(R.id.checkBox);
                if (mShowEdit) {
                    cbChoose.setVisibility(View.VISIBLE);
                    // The checkbox mirrors the ListView's checked state for this position rather
                    // than holding its own, so any change to the checks needs notifyDataSetChanged
                    // to show.
                    cbChoose.setChecked(mListView.isItemChecked(holder.getPosition()));
                } else {
                    cbChoose.setVisibility(View.GONE);
                }
                BitmapHelper.bind(holder.<ImageView>getView(R.id.iv_logo), AppHelper.orDefaultInfLogo(item.getLogo()));
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_address, item.getAddress());
                // If either the begin or the end time is empty, the not-started text is shown;
                // otherwise both dates are formatted into the HTML valid-date string.
                if (StringUtils.isEmpty(item.getBegtime()) || StringUtils.isEmpty(item.getEndtime())) {
                    holder.setText(R.id.tv_time, getString(R.string.mine_publish_convenience_activity_no_start)
                    );
                } else {
                    holder.setText(R.id.tv_time, Html.fromHtml(
                            getString(R.string.mine_newspaper_convenience_valid_date,
                                    item.getBegtime(), item.getEndtime()))
                    );
                }
                holder.setText(R.id.tv_location, getString(R.string.mine_newspaper_convince_location, item.getCityname()));
                final TextView shareView = holder.getView(R.id.tv_share);
                // Sharing uses the first segment of the item's logo, or a default, as the image.
                // The item id, the current user id and type "4" go to AppHelper.shareWithManager.
                // Success and error toasts are posted through a new Handler.
                shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShareContent content = new ShareContent(getString(R.string.share_convenience_content));
                        content.setTitle(getString(R.string.share_convenience_title, item.getTitle()));
                        String logo = AppHelper.orDefaultDayLogo(AppHelper.firstSegment(item.getLogo()));
                        ImageMediaObject mediaObject = new ImageMediaObject(logo);
                        content.setMedia(mediaObject);
                        HuhaApp app = HuhaApp.get(mContext);
                        AppHelper.shareWithManager(mContext, mRefreshListView, item.getConvenienceid(),
                                app.getUserEntity().getUserid(), "4", content, new Platform.PlatformActionListener() {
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
                                    public void onError(final Throwable throwable) {
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.show(mContext, throwable.getMessage());
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, null);
                    }
                });
                // 重新选择地区,投放信息
                holder.setOnClickListener(R.id.tv_choose_city, new View.OnClickListener() {
                    // Opens the modify screen in choose-city mode (modify=false). The row position
                    // is read from the holder at click time, not when the row was drawn.
                    @Override
                    public void onClick(View v) {
                        doModify(holder.getPosition(), false);
                    }
                });
                holder.setOnClickListener(R.id.tv_modify, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doModify(holder.getPosition(), true);
                    }
                });
                // The state icon is actionable in two cases only. An unpaid item opens the payment
                // screen for this convenience id. A paid, unapproved item opens the modify screen.
                // In every other state a tap does nothing.
                holder.setOnClickListener(R.id.iv_state, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!item.hasPay()) {
                            Intent intent = new Intent(mContext, PayForActivity.class);
                            intent.putExtra("pay_id", item.getConvenienceid());
                            intent.putExtra("pay_type", PayType.Pay_Type_bianmin);
                            startActivity(intent);
                        } else if (item.getStatus() == PublishStateType.STATE_UNAPPROVED) {
                            doModify(holder.getPosition(), true);
                        }
                    }
                });
                // Unpaid items always show the pay icon with share and modify enabled, whatever
                // their status. For paid items the status decides: modify is enabled only for
                // unapproved and pending-audit, and share is disabled for outdated, closed and
                // useless.
                if (!item.hasPay()) {
                    holder.setImageResource(R.id.iv_state, R.drawable.ic_mine_publish_state_pay);
                    holder.setEnabled(R.id.tv_share, true);
                    holder.setEnabled(R.id.tv_modify, true);
                } else {
                    switch (item.getStatus()) {
                        case PublishStateType.STATE_UNAUDITED:
                            holder.setImageResource(R.id.iv_state, R.drawable.ic_mine_publish_state_not_audit);
                            holder.setEnabled(R.id.tv_share, true);
                            holder.setEnabled(R.id.tv_modify, false);
                            break;
                        case PublishStateType.STATE_APPROVED:
                            holder.setImageResource(R.id.iv_state, R.drawable.ic_mine_publish_state_approved);
                            holder.setEnabled(R.id.tv_share, true);
                            holder.setEnabled(R.id.tv_modify, false);
                            break;
                        case PublishStateType.STATE_UNAPPROVED:
                            holder.setImageResource(R.id.iv_state, R.drawable.ic_mine_publish_state_audit_not_passed);
                            holder.setEnabled(R.id.tv_share, true);
                            holder.setEnabled(R.id.tv_modify, true);
                            break;
                        case PublishStateType.STATE_OUTDATE:
                            holder.setImageResource(R.id.iv_state, R.drawable.ic_mine_publish_state_expire);
                            holder.setEnabled(R.id.tv_share, false);
                            holder.setEnabled(R.id.tv_modify, false);
                            break;
                        case PublishStateType.STATE_PENDING_AUDIT:
                            holder.setImageResource(R.id.iv_state, R.drawable.ic_mine_publish_state_audit);
                            holder.setEnabled(R.id.tv_share, true);
                            holder.setEnabled(R.id.tv_modify, true);
                            break;
                        case PublishStateType.STATE_CLOSE:
                            holder.setImageResource(R.id.iv_state, R.drawable.ic_mine_publish_state_close);
                            holder.setEnabled(R.id.tv_share, false);
                            holder.setEnabled(R.id.tv_modify, false);
                            break;
                        case PublishStateType.STATE_USELESS:
                            holder.setImageResource(R.id.iv_state, R.drawable.ic_mine_publish_state_deprecated);
                            holder.setEnabled(R.id.tv_share, false);
                            holder.setEnabled(R.id.tv_modify, false);
                            break;
                    }
                }
            }
        };
        // Attached once in init; later data changes go through replaceAll, addAll and remove on
        // this adapter.
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void showEdit() {
        // Pull refresh and pull load are turned off so that no page request can replace the
        // filtered list while the user is checking rows.
        mShowEdit = true;
        mRefreshListView.setPullLoadEnabled(false);
        mRefreshListView.setPullRefreshEnabled(false);
        // The current rows are copied before filtering so that doFinish can put back the items
        // hidden here.
        mSource.clear();
        mSource.addAll(mAdapter.getDatas());
        // 关闭、过期、不予发布、未审核的可删除
        List<PublishConvenienceEntity> list = new ArrayList<>();
        // Example: rows with statuses approved, closed and unaudited leave only the closed and
        // unaudited rows visible. The approved row comes back in doFinish.
        for (int i = 0; i < mListView.getCount(); i++) {
            PublishConvenienceEntity item = mAdapter.getItem(i);
            int state = item.getStatus();
            if (state == PublishStateType.STATE_CLOSE || state == PublishStateType.STATE_OUTDATE
                    || state == PublishStateType.STATE_USELESS || state == PublishStateType.STATE_UNAUDITED) {
                list.add(item);
            }
        }
        mAdapter.replaceAll(list);
        // Multiple-choice mode makes the ListView keep the checked positions that convert, the
        // item click listener and doSelectedDel read.
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void doFinish() {
        // Checks are cleared before the choice mode is reset and the saved list is restored, so no
        // stale checked positions carry over to the restored rows.
        mShowEdit = false;
        mRefreshListView.setPullLoadEnabled(true);
        mRefreshListView.setPullRefreshEnabled(true);
        for (int i = 0; i < mListView.getCount(); i++) {
            mListView.setItemChecked(i, false);
        }
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        mAdapter.notifyDataSetChanged();
        mAdapter.replaceAll(mSource);
    }

    /**
     * Checks every row and redraws so the checkboxes follow. The activity's select-all state is
     * not updated here.
     */
    @Override
    public void selectAll() {
        for (int i = 0; i < mListView.getCount(); i++) {
            mListView.setItemChecked(i, true);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears every row's check and redraws, mirroring selectAll.
     */
    @Override
    public void unSelectAll() {
        for (int i = 0; i < mListView.getCount(); i++) {
            mListView.setItemChecked(i, false);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void doSelectedDel() {
        // Collects the checked rows and their ids joined with commas. For ids 5 and 9 the buffer
        // is "5,9," and the trailing comma is dropped to give "5,9". With nothing checked, only a
        // toast is shown.
        final ArrayList<PublishConvenienceEntity> list = new ArrayList<>();
        final StringBuffer selectedIds = new StringBuffer();
        for (int i = 0; i < mListView.getCount(); i++) {
            if (mListView.isItemChecked(i)) {
                PublishConvenienceEntity item = mAdapter.getItem(i);
                list.add(item);
                selectedIds.append(item.getConvenienceid()).append(",");
            }
        }
        if (selectedIds.length() > 0) {
            selectedIds.deleteCharAt(selectedIds.length() - 1);
            AlertDialogFragment dialogFragment = new AlertDialogFragment();
            dialogFragment.setMessage(getString(R.string.dlg_message_delete_record));
            dialogFragment.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
                @Override
                public void onConfirm() {
                    // The delete request is sent only after the user confirms the dialog;
                    // cancelling leaves everything as it was.
                    deleteConvenience(selectedIds.toString(), list);
                }

                @Override
                public void onCancel() {
                }
            });
            dialogFragment.show(getChildFragmentManager());
        } else {
            ToastUtils.show(mContext, R.string.toast_delete_item_check);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        // Pull-down starts again from page 0 without a progress dialog, so onFinished ends the
        // pull-down indicator.
        mPage = 0;
        requestDate(mPage, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        // Pre-increment: mPage already holds the new page when the request is built, and onError
        // rolls it back if the load fails.
        requestDate(++mPage, false);
    }

    @Override
    public void updateData(boolean forceUpdate) {
        if (forceUpdate || isNeedUpdate()) {
            if (isInitFinish()) {
                startRefresh();
            } else {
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

    /**
     * Scrolls to the top and reloads page 0 with a progress dialog instead of the pull indicator.
     */
    private void startRefresh() {
        ListView listView = mRefreshListView.getRefreshableView();
        listView.setSelection(0);
        mPage = 0;
        requestDate(mPage, true);
    }

    private boolean isNeedUpdate() {
        // && binds tighter than ||, so this is true before init, or once the adapter exists and
        // holds no rows.
        return !isInitFinish()
                || mAdapter != null && mAdapter.isEmpty();
    }

    // 请求数据
    private void requestDate(final int page, final boolean showProgress) {
        if (showProgress) {
            showProgressDialog();
        }
        // Any earlier list or delete request is cancelled before mPost is replaced, so only one
        // request is in flight at a time.
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.getApiUrl("v3/app/mysendinfs"));
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(PAGE_COUNT));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<PublishConvenienceDTO>>() {
            @Override
            public void onSuccess(BaseType<PublishConvenienceDTO> result) {
                applyPageData(result);
            }

            public void applyPageData(BaseType<PublishConvenienceDTO> result) {
                {
                    // A not-found result on a later page shows a no-more-data toast and leaves the
                    // list unchanged. On page 0 it shows the empty toast and then goes on to the
                    // replace below.
                    boolean replace = page == 0;
                    if (result.isNotFound()) {
                        if (replace) {
                            ToastUtils.show(mContext, R.string.toast_null_for_publish);
                        } else {
                            ToastUtils.show(mContext, R.string.toast_nor_more_date_for_publish);
                            return;
                        }
                    }
                    List<PublishConvenienceEntity> list = result.getObject().getInfs();
                    if (replace) {
                        mAdapter.replaceAll(list);
                    } else {
                        mAdapter.addAll(list);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppHelper.showRequestError(mContext, ex);
                // Rolls back the page only if this request's page is still current and above 0, so
                // the next pull-up asks for the same page again. For example, a failed page 2
                // leaves mPage at 1.
                if (page > 0 && mPage == page) {
                    mPage--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Loads started by a pull gesture end the matching indicator and update the
                // has-more flag. Progress-dialog loads only dismiss the dialog. Example: with
                // mPage 1 and 20 rows, more data is assumed; with 15 rows it is not.
                if (!showProgress) {
                    if (page == 0) {
                        mRefreshListView.onPullDownRefreshComplete();
                    } else {
                        mRefreshListView.onPullUpRefreshComplete();
                    }
                    mRefreshListView.setHasMoreData(mAdapter.getCount() >= (mPage + 1) * PAGE_COUNT);
                } else {
                    dismissProgressDialog();
                }
            }
        });
    }

    // 删除便民信息
    private void deleteConvenience(String deleteIds, final ArrayList<PublishConvenienceEntity> data) {
        // Sends the comma-joined ids with type "3". The same item list is used on success to
        // update the rows locally rather than reloading them.
        cancelRequest();

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.getApiUrl("v1/app/mydelete"));
        params.addBodyParameter("deleteid", deleteIds);
        params.addBodyParameter("type", "3");
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onSuccess(BaseType<String> result) {
                handleDeleteSuccess(result);
            }

            public void handleDeleteSuccess(BaseType<String> result) {
                // Each deleted item is removed from both the saved list and the adapter, so
                // doFinish does not restore it. Checks are cleared because positions shift after
                // removal.
                ToastUtils.show(mContext, R.string.toast_delete_bianmin_success);
                for (PublishConvenienceEntity item : data) {
                    mSource.remove(item);
                    mAdapter.remove(item);
                }
                mListView.clearChoices();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Server-status, timeout and connection errors get their own toasts; any other
                // failure shows the generic delete-failed message.
                if (ex instanceof ServerStatusException) {
                    ToastUtils.show(mContext, R.string.toast_server_unknow_error);
                } else if (ex instanceof SocketTimeoutException) {
                    ToastUtils.show(mContext, R.string.toast_timeout_error);
                } else if (ex instanceof ConnectException) {
                    ToastUtils.show(mContext, R.string.toast_network_error);
                } else {
                    ToastUtils.show(mContext, R.string.toast_delete_bianmin_fail);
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

    // 关闭便民信息
    @Deprecated
    private void doClose(final int position) {
        // Closes the item at the given position with type "1". On success the item at the same
        // position is marked closed locally and redrawn, without a reload.
        cancelRequest();

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.getApiUrl("v1/app/myclose"));
        params.addBodyParameter("closeid", mAdapter.getItem(position).getConvenienceid());
        params.addBodyParameter("type", "1");
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onSuccess(BaseType<String> result) {
                handleCloseSuccess(result);
            }

            public void handleCloseSuccess(BaseType<String> result) {
                ToastUtils.show(mContext, R.string.toast_close_bianmin_success);
                PublishConvenienceEntity item = mAdapter.getItem(position);
                item.setStatus(PublishStateType.STATE_CLOSE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof ServerStatusException) {
                    ToastUtils.show(mContext, R.string.toast_server_unknow_error);
                } else if (ex instanceof SocketTimeoutException) {
                    ToastUtils.show(mContext, R.string.toast_timeout_error);
                } else if (ex instanceof ConnectException) {
                    ToastUtils.show(mContext, R.string.toast_network_error);
                } else {
                    ToastUtils.show(mContext, R.string.toast_close_bianmin_fail);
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

    private void doModify(int position, boolean modify) {
        // Stores the position so onActivityResult can find the row. The extra-modify flag is true
        // only for unapproved items, and the modify flag tells the screen whether this is an edit
        // or a city choice.
        mModifyPosi = position;
        PublishConvenienceEntity entity = mAdapter.getItem(position);
        boolean modifyExtra = entity.getStatus() == PublishStateType.STATE_UNAPPROVED; // 审核不通过
        Intent intent = new Intent(mContext, ModifyPublishActivity.class);
        intent.putExtra("publish_type", 2);
        intent.putExtra("key_info_id", entity.getConvenienceid());
        intent.putExtra("key_is_modify_extra", modifyExtra);
        intent.putExtra("key_is_modify", modify);
        startActivityForResult(intent, REQUEST_MODIFY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful return, an unapproved item is moved to pending-audit locally so its
        // icon and buttons change without a reload. Items in any other status are left as they
        // are.
        if (requestCode == REQUEST_MODIFY && resultCode == Activity.RESULT_OK) {
            PublishConvenienceEntity entity = mAdapter.getItem(mModifyPosi);
            if (entity.getStatus() == PublishStateType.STATE_UNAPPROVED) { // 审核不通过
                entity.setStatus(PublishStateType.STATE_PENDING_AUDIT);
                mAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
