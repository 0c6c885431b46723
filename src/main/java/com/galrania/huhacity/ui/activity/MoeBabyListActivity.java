/*
 * Shows the current user's MoeBaby entries from the v3/app/myfindbabys endpoint, ten per page, in
 * a pull-to-refresh list. init builds the row adapter and loads page 0 behind a progress dialog.
 * Pulling down resets mPage to 0 and replaces the list, while scroll loading increments mPage and
 * appends. Both then use onFinished to end the refresh indicator and decide whether scroll loading
 * stays on. Each row links to its feedback list and to sharing, and the options menu opens the
 * publish screen.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.MoeBabyDTO;
import com.galrania.huhacity.datas.entities_v3.MoeBabyEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.flowlayout.AdapterFlowLayout;
import com.galrania.huhacity.widgets.flowlayout.ListTagAdapter;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;

/**
 * Description: 萌宝列表
 */

@ContentView(R.layout.layout_pulltorefersh_listview_new)
public class MoeBabyListActivity extends ToolBarActivity //
        implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Package-private so the ButterKnife binder can assign it.
     */
    @Bind(R.id.refresh_listview)
    PullToRefreshListView mRefreshListView;

    private QuickAdapter<MoeBabyEntity> mAdapter;
    private ListView mListView;

    /**
     * Zero-based index of the last page requested by a gesture: onPullDownToRefresh resets it and
     * onPullUpToRefresh advances it.
     */
    private int mPage;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // The real ListView inside the pull-to-refresh wrapper, used here only to remove dividers.
        mListView = mRefreshListView.getRefreshableView();

        mAdapter = new QuickAdapter<MoeBabyEntity>(mContext, R.layout.layout_item_moe_baby) {

            @Override
            protected void convert(AdapterViewHolder helper, final MoeBabyEntity item) {
                helper.setText(R.id.tv_title, item.getBabytitle());
                helper.setText(R.id.tv_disappear_time, getString(R.string.mine_moe_item_disappear_time, item.getMissingtime()));
                helper.setText(R.id.tv_share_count, String.valueOf(item.getSharenum()));
                helper.setText(R.id.tv_name, getString(R.string.mine_moe_item_name, item.getBabyname()));
                helper.setText(R.id.tv_appearance, getString(R.string.mine_moe_item_appearance, item.getMissingappearance()));
                // The callback row is hidden when newmessage is empty, although its text is still
                // set.
                helper.setVisible(R.id.layout_callback, !StringUtils.isEmpty(item.getNewmessage()));
                helper.setText(R.id.tv_callback, getString(R.string.mine_moe_item_callback_newest, item.getNewmessage()));
                helper.setText(R.id.tv_share_attention_count, getString(R.string.mine_moe_item_share_or_attention_count, //
                        item.getOthersharenum()));

                // The feedback screen gets this entry's id under the "moe_baby_id" extra.
                helper.setOnClickListener(R.id.btn_callback_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MoeFeedbackListActivity.class);
                        intent.putExtra("moe_baby_id", item.getBabyid());
                        startActivity(intent);
                    }
                });
                helper.setOnClickListener(R.id.btn_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doShare(item.getBabyid(), item.getBabytitle(), item.getPictures());
                    }
                });

                AdapterFlowLayout adapterFlowLayout = (AdapterFlowLayout) helper.getView(R.id.pictures);
                String picture = item.getPictures();
                // pictures is a comma-separated string; when it is empty the flow layout stays
                // hidden and keeps no new adapter.
                helper.setVisible(R.id.pictures, !StringUtils.isEmpty(picture));
                if (!StringUtils.isEmpty(picture)) {
                    final String[] pictures = picture.split(",");
                    adapterFlowLayout.setAdapter(new ListTagAdapter<String>(pictures) {
                        @Override
                        public View getView(ViewGroup parent, int position, String bean) {
                            ImageView imageView = new ImageView(mContext);
                            // Each picture gets a square ImageView of 130 units, scaled by
                            // AutoLayoutHelper.
                            int with = AutoLayoutHelper.getInstance().scale(130, true, true);
                            ViewGroup.MarginLayoutParams layoutParams//
                                    = new ViewGroup.MarginLayoutParams(with, with);
                            // Only items before the last get the scaled 20-unit right margin, so
                            // gaps fall between images only. With three pictures, positions 0 and
                            // 1 get it.
                            if (position != pictures.length - 1) {
                                layoutParams.rightMargin = AutoLayoutHelper.getInstance().scale(20, true, true);
                            }
                            imageView.setLayoutParams(layoutParams);
                            BitmapHelper.bind(imageView, bean);
                            return imageView;
                        }
                    });
                }
            }
        };

        mListView.setDividerHeight(0);
        mRefreshListView.setAdapter(mAdapter);
        mRefreshListView.setOnRefreshListener(this);
        // Scroll-to-bottom loading pages forward in place of the pull-up gesture, while pull-down
        // stays as the way to reload.
        mRefreshListView.setAutoScrollLoadEnabled(true);
        mRefreshListView.setPullLoadEnabled(false);
        mRefreshListView.setPullRefreshEnabled(true);
        // The first load shows a dialog, so its onFinished closes the dialog and leaves the
        // refresh state alone.
        requestMoeBabyList(0, true);
    }

    /**
     * 分享萌宝
     */
    private void doShare(String moeBabyId, String title, String pictures) {
        // Only a null id stops here; an empty id goes on to the share call.
        if (moeBabyId == null) {
            ToastUtils.showToast(mContext, "无法分享，商家信息不全");
            return;
        }

        ShareContent shareContent = new ShareContent(getString(R.string.share_moe_baby_content));
        shareContent.setTitle(getString(R.string.share_moe_baby_title, title));
        String picture;
        // String.split drops trailing empty strings, so "a.jpg,b.jpg" gives "a.jpg". A null or
        // empty pictures string reaches the default image, as does a string of commas alone,
        // such as ",,".
        String[] pics = StringUtils.isEmpty(pictures) ? new String[0] : pictures.split(",");
        if (pics.length > 0) {
            picture = pics[0];
        } else {
            // With no usable picture, AppHelper.orDefaultImage(null) supplies the image.
            picture = AppHelper.orDefaultImage(null);
        }
        shareContent.setMedia(new ImageMediaObject(picture));

        HuhaApp app = HuhaApp.get(mContext);

        // Passes the entry id, the current user id and the fixed "12" argument along with the
        // content and listener.
        AppHelper.shareWithManager(mContext, mRefreshListView, moeBabyId, app.getUserEntity().getUserid(), "12", shareContent, new Platform.PlatformActionListener() {
            @Override
            public void onSuccess() {
                ToastUtils.showToast(mContext, "分享成功");
            }

            @Override
            public void onError(final Throwable error) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(mContext, error.getMessage());
                    }
                });

            }

            @Override
            public void onCancel() {

            }
        }, null);
    }

    /**
     * 请求萌宝列表
     */
    private void requestMoeBabyList(final int page, final boolean isShowDialog) {
        // Runs before mPost is overwritten by the new request below.
        cancelRequest();
        if (isShowDialog) {
            showProgressDialog();
        }
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/myfindbabys"));
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
        params.addBodyParameter("page", String.valueOf(page));
        // page is the zero-based index, and num fixes the page size at 10, which matches the check
        // in onFinished.
        params.addBodyParameter("num", String.valueOf(10));

        mPost = HttpHelper.post(params, new CommonCallback<BaseType<MoeBabyDTO>>() {
            // A not-found answer gets a different toast for the first page than for later ones.
            // The list changes only when isScOk is true: page 0 replaces every entry and later
            // pages append.
            public void handleBabyListResponse(BaseType<MoeBabyDTO> type) {
                if (type.isNotFound()) {
                    if (page == 0) {
                        ToastUtils.showToast(mContext, "萌宝信息为空~");
                    } else {
                        ToastUtils.showToast(mContext, "没有更多的萌宝信息了~");
                    }

                } else if (type.isFailure()) {
                    ToastUtils.showToast(mContext, "获取萌宝找家信息失败，请稍后重试！");
                }
                if (type.isScOk()) {
                    if (page == 0) {
                        mAdapter.replaceAll(type.getObject().getBabys());
                    } else {
                        mAdapter.addAll(type.getObject().getBabys());
                    }
                }
            }

            @Override
            public void onSuccess(BaseType<MoeBabyDTO> result) {
                handleBabyListResponse(result);
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Requests without a dialog come from the pull gestures. A page-0 reload finishes
                // the pull-down and turns scroll loading back on. A later page keeps scroll
                // loading only if the list holds a full set of pages. Example: mPage 2 expects 30
                // entries, so 25 turns loading off.
                if (!isShowDialog) {
                    if (page == 0) {
                        mRefreshListView.onPullDownRefreshComplete();
                        mRefreshListView.setAutoScrollLoadEnabled(true);
                    } else {
                        boolean hasMore = true;
                        mRefreshListView.onPullUpRefreshComplete();
                        if (mAdapter.getCount() < (mPage + 1) * 10) {
                            hasMore = false;
                        }
                        mRefreshListView.setAutoScrollLoadEnabled(hasMore);
                    }
                } else {
                    // The dialog request started in init only needs its dialog closed.
                    dismissProgressDialog();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the publish item, always shown in the toolbar.
        menu.add(Menu.NONE, R.id.publish, 1, "发布").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.publish) {
            startActivity(new Intent(mContext, MoeBabyPublishActivity.class));
        }
        // super still runs for every item, including publish.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets paging so the reload replaces the list from the first page.
        mPage = 0;
        requestMoeBabyList(mPage, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances the shared page index before requesting, and onFinished reads the same index to
        // judge whether more pages remain.
        ++mPage;
        requestMoeBabyList(mPage, false);
    }
}
