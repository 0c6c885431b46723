/*
 * Shows the current user's business-group list in a pull-to-refresh list, with a header that
 * reports award values and links to a rules page, and offers a share action in the options menu.
 * init reads the group id and title from the arguments, then wires the header, adapter and refresh
 * listener, then calls startRefresh for page 0. requestData asks the repository for one page; page
 * 0 replaces the adapter contents, later pages append, and the header text is rewritten from every
 * response. The isShowDialog flag decides whether a finished request dismisses the progress dialog
 * or ends the list's pull-down or pull-up state.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto_v3.BusinessStatesDTO;
import com.galrania.huhacity.datas.entities_v3.BusinessStatesEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.ui.activity.BusinessStatesActivity;
import com.galrania.huhacity.ui.activity.MerchantDetailActivity;
import com.galrania.huhacity.ui.activity.WebActivity;
import com.galrania.huhacity.widgets.component.BusinessStatesComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ShareContent;

import java.util.List;

/**
 * 商家帮列表
 */
public class BusinessStatesListFragment extends BaseFragment<BusinessStatesActivity> implements
        PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Argument keys read in init; a caller puts the group id and title under these keys in the
     * bundle passed to getInstance.
     */
    public static final String KEY_BUSINESS_STATES_ID = "key_business_states_id";
    public static final String KEY_BUSINESS_STATES_TITILE = "key_business_states_title";

    /**
     * Both stay null when no arguments are given; a null id makes the share action show a toast
     * instead of sharing.
     */
    private String mBusinessStatesId;
    private String mBusinessStatesTitle;
    @Bind(R.id.pulltorefreshlistview)
    PullToRefreshListView mRefreshListView;
    private QuickAdapter<BusinessStatesEntity> mAdapter;
    private View mHeaderView;
    private TextView mTvAwardValue;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_pulltorefersh_listview;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.title_invite_list));
        setHasOptionsMenu(true);
        // The pull-up gesture is off while automatic loading on scroll is on; onFinish later
        // switches automatic loading off when a page comes back short.
        mRefreshListView.setAutoScrollLoadEnabled(true);
        mRefreshListView.setPullLoadEnabled(false);
        mRefreshListView.setOnRefreshListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBusinessStatesId = bundle.getString(KEY_BUSINESS_STATES_ID);
            mBusinessStatesTitle = bundle.getString(KEY_BUSINESS_STATES_TITILE);
        }


        // Inflated without a parent and added below as a non-selectable list header with its
        // divider hidden.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.frag_business_states_footer, null,
                false);

        mRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
        // Added before setAdapter, which Android versions before API 19 require for header views.
        mRefreshListView.getRefreshableView().addHeaderView(mHeaderView, null, false);
        // Each row view is expected to be a BusinessStatesComponent; a row of any other type is
        // left unbound. Tapping a row opens MerchantDetailActivity with that row's merchant id.
        mAdapter = new QuickAdapter<BusinessStatesEntity>(mContext, R.layout.layout_item_merchant_bang) {
            @Override
            protected void convert(AdapterViewHolder viewHolder, final BusinessStatesEntity item) {
                View view = viewHolder.getConvertView();
                if (view instanceof BusinessStatesComponent) {
                    BusinessStatesComponent component = (BusinessStatesComponent) view;
                    component.setData(item);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BusinessStatesListFragment.this.mContext,
                                    MerchantDetailActivity.class);
                            intent.putExtra("key_merchant_id", item.getMerchantid());
                            startActivity(intent);
                        }
                    });
                }
            }
        };
        mRefreshListView.getRefreshableView().setAdapter(mAdapter);

        // Kept in a field so requestData can rewrite the award text after every response.
        mTvAwardValue = (TextView) mHeaderView.findViewById(R.id.tv_award_value);

        // The help icon opens the rules page in WebActivity with the web menu hidden.
        mHeaderView.findViewById(R.id.iv_helper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webIntent = new Intent(mContext, WebActivity.class);
                webIntent.putExtra("web_url", AppConfig.bangRuleDescUrl);
                webIntent.putExtra("title", "商家帮规则说明");
                webIntent.putExtra("show_web_menu", false);
                startActivity(webIntent);
            }
        });
        // The first load shows the progress dialog, so its onFinish dismisses the dialog rather
        // than ending a refresh gesture.
        startRefresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The share item is added in code; it only appears because init called
        // setHasOptionsMenu(true).
        menu.add(0, R.id.share, 0, R.string.share).setIcon(R.drawable.ic_share_white_40)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean onSelect = false;
        switch (item.getItemId()) {
            case R.id.share:
                // Without a group id nothing is shared and onSelect stays false, so the method
                // returns false.
                if (null == mBusinessStatesId) {
                    ToastUtils.show(mContext, "您还为创建或被邀请加入邦会~，无法分享");
                    break;
                }
                ShareContent content = new ShareContent(getString(R.string.share_merchant_group_content));
                content.setTitle(getString(R.string.share_merchant_group_title, mBusinessStatesTitle));
                // Shares the group id together with the logged-in user's id; the fixed "13" string
                // is passed through as it stands.
                HuhaApp app = HuhaApp.getmApp();
                AppHelper.share(mContext, getView(), mBusinessStatesId, app.getUserEntity()
                        .getUserid(), "13", content, new Platform.PlatformActionListener() {
                    @Override
                    public void onSuccess() {
                        // Results are shown by posting a Runnable through TaskHelper.post rather
                        // than by calling ToastUtils directly inside the listener.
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
                });
                onSelect = true;
                break;
            default:
                // Any other item falls back to the base class handling.
                onSelect = super.onOptionsItemSelected(item);
                break;
        }
        return onSelect;
    }

    /**
     * Hiding and showing a fragment does not run init again, so the title is set again whenever
     * the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            getActivity().setTitle(getString(R.string.title_invite_list));
        }
    }

    /**
     * Loads page 0 with the dialog and scrolls back to the first list position.
     */
    private void startRefresh() {
        requestData(0, true);
        mRefreshListView.getRefreshableView().setSelection(0);
    }

    /**
     * Index of the last requested page: pull-down sets it to 0 and each pull-up increments it
     * before calling requestData.
     */
    private int mPage = 0;
    /**
     * Sent with every request, and treated in onFinish as the number of entries on a full page.
     */
    private int MAX_PAGE = 5;

    private void requestData(final int page, final boolean isShowDialog) {
        if (isShowDialog) {
            showProgressDialog();
        }
        // The user id comes from the app's user entity, which must be set before any request is
        // made.
        HuhaApp app = HuhaApp.get(mContext);
        String userID = app.getUserEntity().getUserid();
        addSubscription(repository.getBusinessStatesList(userID, String.valueOf(page), String.valueOf(MAX_PAGE))
                .subscribe(new ResultSubscriber<BusinessStatesDTO>(mContext) {
            @Override
            protected void onData(BusinessStatesDTO data) {
                int award = data.getAwardhuhabi();
                int huhab = data.getMyhuhabi();
                List<BusinessStatesEntity> datas = data.getMyinvitebangs();
                // Page 0 replaces the list contents; every other page appends to them.
                if (page == 0) {
                    mAdapter.clear();
                }
                mAdapter.addAll(datas);
                // The award value and the user's own value are formatted into an HTML string
                // resource and rendered with Html.fromHtml.
                mTvAwardValue.setText(Html.fromHtml(getString(R.string.business_states_award_value, award, huhab)));
            }

            @Override
            protected void onErrorMessage(String msg) {
                ToastUtils.show(mContext, msg);
            }

            @Override
            protected void onFinish() {
                // Dialog-driven loads only dismiss the dialog. Gesture loads end the matching
                // refresh state instead.
                if (!isShowDialog) {
                    if (page == 0) {
                        mRefreshListView.onPullDownRefreshComplete();
                    } else {
                        mRefreshListView.onPullUpRefreshComplete();
                        // More data is assumed only while every page so far was full. For example,
                        // on page 1 with MAX_PAGE 5, 10 entries keep has-more and auto-loading on,
                        // while 8 entries turn both off.
                        mRefreshListView.setHasMoreData(mAdapter.getCount() == (page + 1) * MAX_PAGE);
                        mRefreshListView.setAutoScrollLoadEnabled(mAdapter.getCount() == (page + 1) * MAX_PAGE);
                    }
                } else {
                    dismissProgressDialog();
                }
            }
        }));
    }

    /**
     * The bundle may be null; init then leaves the id and title null.
     */
    public static Fragment getInstance(Bundle bundle) {
        BusinessStatesListFragment fragment = new BusinessStatesListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at page 0 and does not show the dialog.
        mPage = 0;
        requestData(mPage, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up advances to the next page before requesting it.
        mPage++;
        requestData(mPage, false);
    }
}
