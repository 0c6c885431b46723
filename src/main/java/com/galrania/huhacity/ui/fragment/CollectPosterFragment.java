/*
 * Shows the user's collected posters in a paged pull-to-refresh list and offers an edit mode for
 * deleting several of them at once. requestData posts a page request, and its callback either
 * replaces the adapter contents (page 0) or appends to them, then turns scroll loading on or off.
 * mPage holds the last page requested. updateData starts the first load once init has finished.
 * showEdit and doFinish switch mShowEdit and the ListView choice mode, which the adapter reads to
 * draw checkboxes. doSelectedDel gathers the checked rows and, after confirmation, postDelete
 * removes them on the server and in the adapter; each request first calls cancelRequest and then
 * stores its handle in mPost.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import butterknife.Bind;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.NewspaperPosterDTO;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities_v3.PosterEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.PosterDetailActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.galrania.logger.LogManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class CollectPosterFragment extends CollectFragment
        implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>
{
    /**
     * Bundle key under which newInstance stores the index argument.
     */
    protected static final String CURRENT_INDEX_ARG = "current_index";
    /**
     * Static, so it is shared by every instance, and each newInstance call overwrites it.
     */
    private static String type;

    /**
     * Page size, sent as "num" with each list request and used in onFinished to decide whether
     * another page may exist.
     */
    private static final int MAX_PAGE = 10;
    @Bind(R.id.refresh_listview)
    PullToRefreshListView mRefreshListView;
    private QuickAdapter<PosterEntity> mAdapter;
    /**
     * The adapter's convert reads this flag, so any change must be followed by
     * notifyDataSetChanged to redraw the rows.
     */
    private boolean mShowEdit = false; //是否进入编辑状态
    /**
     * Index of the last page requested: reset to 0 on pull-down and incremented before each
     * pull-up request.
     */
    private int mPage;
    /**
     * Set only after a successful list response; isNeedUpdate reads it so updateData keeps
     * reloading until data has arrived once.
     */
    private boolean hasRequestData = false;


    @Override
    public int getLayoutRes() {
        return R.layout.layout_pulltorefersh_listview_new;
    }

    /**
     * The fragment is built reflectively through its public no-arg constructor. If that fails, the
     * error is logged and null is returned, and only a non-null fragment receives the index
     * argument. The type is stored statically before creation is attempted.
     */
    public static CollectPosterFragment newInstance(String pType, int index)
    {
        type = pType;

        CollectPosterFragment fragment = null;
        try {
            Class<? extends CollectPosterFragment> fragmentClass = CollectPosterFragment.class;
            Constructor<? extends CollectPosterFragment> constructor = fragmentClass.getConstructor();
            fragment = constructor.newInstance();
        } catch (Throwable ex) {
            LogManager.getLogger().error("can't instance fragment " + CollectPosterFragment.class.getCanonicalName());
        }
        if (fragment != null) {
            Bundle args = new Bundle();
            args.putInt(CURRENT_INDEX_ARG, index);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected void init(View rootView,Bundle savedInstanceState)
    {
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setPullLoadEnabled(false);
        mRefreshListView.setAutoScrollLoadEnabled(true);
        mAdapter=new QuickAdapter<PosterEntity>(mContext,R.layout.layout_item_poster_edit) {
            @Override
            protected void convert(AdapterViewHolder helper, PosterEntity item) {
                // Horizontal and top padding are scaled for the screen, and the bottom padding
                // stays 0.
                int paddingR =AutoLayoutHelper.getInstance().scale(30,true,true);
                int paddingT = AutoLayoutHelper.getInstance().scale(20,false,true);
                helper.getConvertView().setPadding(paddingR,paddingT,paddingR,0);
                CompoundButton checkBox=(CompoundButton) helper.getView(R.id.checkBox);
                if(mShowEdit){
                    checkBox.setVisibility(View.VISIBLE);
                    // The checkbox mirrors the ListView's checked state at this position, so a
                    // recycled row shows the right state for its new item.
                    checkBox.setChecked(mRefreshListView.getRefreshableView().isItemChecked(helper.getPosition()));
                }else{
                    checkBox.setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_title,item.getMerchantaddress());
                helper.setText(R.id.tv_distance, AppHelper.formatDistance(item.getDistance()));
                helper.setImageUrl(R.id.iv_logo,item.getPosterlogo());
                helper.setImageUrl(R.id.iv_user_logo,item.getMerchantlogo());
                helper.setText(R.id.tv_user_name,item.getMerchantname());
                // Begin and end validity times are formatted into the string resource.
                helper.setText(R.id.tv_time,getString(R.string.mine_newspaper_poster_valid_time,item.getValidatebegtime(),item.getValidateendtime()));
            }
        };
        mRefreshListView.setAdapter(mAdapter);
        mRefreshListView.getRefreshableView().setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the counter makes later pull-ups continue from page 1.
        mPage=0;
        requestData(0,false);
    }


    private void requestData(final int page,final boolean isShowLoading){
        // cancelRequest runs before mPost is reassigned below, so only the newest request's handle
        // is kept.
        cancelRequest();
        if(isShowLoading)
            showProgressDialog();
        HttpHelper.MyRequestParams params=new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/myposters"));
        params.addBodyParameter("userid", HuhaApp.get(mContext).getUserEntity().getUserid());
        LocationEntity locationEntity=HuhaApp.get(mContext).getLocationEntity();
        // Coordinates are sent only when the stored location is valid; otherwise the request
        // carries no position.
        if(locationEntity.isValid()){
            params.addBodyParameter("longitude",String.valueOf(locationEntity.getLongitude()));
            params.addBodyParameter("latitude",String.valueOf(locationEntity.getLatitude()));
        }
        params.addBodyParameter("page",String.valueOf(page));
        params.addBodyParameter("num",String.valueOf(MAX_PAGE));
        mPost=HttpHelper.post(params, new Callback.CommonCallback<BaseType<NewspaperPosterDTO>>() {
            @Override
            public void onSuccess(BaseType<NewspaperPosterDTO> o) {
                handleSuccess(o);
            }

            public void handleSuccess(BaseType<NewspaperPosterDTO> result){
                List<PosterEntity> entities=result.getObject().getPosters();
                // The "no more posters" toast is shown only for later pages; a not-found first
                // page just goes through replaceAll below.
                if(result.isNotFound()&&page!=0){
                    ToastUtils.show(mContext,"没有更多海报");
                }
                // Page 0 replaces the whole list, for example on a pull-down or startRefresh,
                // while later pages append after the existing rows.
                if(page==0){
                    mAdapter.replaceAll(entities);
                }else{
                    mAdapter.addAll(entities);
                }
                // The default empty view is installed only after the first response, so the empty
                // state does not show before any data has arrived.
                if(!mRefreshListView.hasEmptyView())
                    mRefreshListView.setEmptyView(mRefreshListView.getDefaultEmptyView());
                hasRequestData=true;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppHelper.showRequestError(mContext,ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Requests made with the loading dialog (startRefresh) only dismiss the dialog.
                // Pull requests instead end the matching header or footer animation.
                if(!isShowLoading){
                    if(page==0) {
                        mRefreshListView.onPullDownRefreshComplete();
                        mRefreshListView.setAutoScrollLoadEnabled(true);
                    }else {
                        mRefreshListView.onPullUpRefreshComplete();
                        // Scroll loading stays on only while the list holds at least
                        // (mPage+1)*MAX_PAGE rows. For example, after page 1 a list of 17 rows is
                        // below 20, so loading stops, while 20 rows keeps it enabled.
                        mRefreshListView.setAutoScrollLoadEnabled(mAdapter.getCount()<(mPage+1)*MAX_PAGE?false:true);
                    }
                }else {
                    dismissProgressDialog();
                }
            }
        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // mPage is advanced before the request, so onFinished compares the row count against the
        // page just requested.
        int current=mPage+1;
        mPage=current;
        requestData(current,false);
    }



    @Override
    public void updateData(boolean forceUpdateInBackground)
    {
        // Reloads when forced, when init has not finished, or when no data has been received yet.
        if (forceUpdateInBackground || isNeedUpdate()) {
            if (isInitFinish()) {
                startRefresh();
            } else {
                // If the views are not ready yet, the refresh is deferred to the init callback,
                // which clears itself so it runs only once.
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

    private void startRefresh()
    {
        // Scrolls back to the top and loads page 0 behind the progress dialog; onFinished then
        // dismisses the dialog instead of ending a pull animation.
        mRefreshListView.getRefreshableView().setSelection(0);
        requestData(0,true);
    }

    private boolean isNeedUpdate()
    {
        return !isInitFinish() || !hasRequestData;
    }

    @Override
    public void showEdit() {
        mShowEdit=true;
        // Pull refresh and scroll loading are turned off during editing, so the list is not
        // reloaded while rows are checked.
        mRefreshListView.setPullRefreshEnabled(false);
        mRefreshListView.setAutoScrollLoadEnabled(false);
        // Multiple choice mode lets the ListView track which rows are checked, and the redraw
        // makes the checkboxes appear.
        mRefreshListView.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void doFinish() {
        mShowEdit=false;
        // Every check is cleared before the choice mode is set back to none.
        for(int i=0;i<mRefreshListView.getRefreshableView().getCount();i++){
            mRefreshListView.getRefreshableView().setItemChecked(i,false);
        }
        mRefreshListView.setPullRefreshEnabled(true);
        mRefreshListView.setAutoScrollLoadEnabled(true);
        mAdapter.notifyDataSetChanged();
        mRefreshListView.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_NONE);
    }

    @Override
    public void selectAll() {
        // Marks each adapter row as checked in the ListView's choice state; the rows are not
        // redrawn here.
        for(int i=0;i<mAdapter.getCount();i++){
            mRefreshListView.getRefreshableView().setItemChecked(i,true);
        }
    }

    @Override
    public void unSelectAll() {
        for(int i=0;i<mAdapter.getCount();i++){
            mRefreshListView.getRefreshableView().setItemChecked(i,false);
        }
    }

    @Override
    public void doSelectedDel() {
        final List<PosterEntity> checkedPosters=new ArrayList<>();
        // Collects the checked ids as a comma-separated list. For example, ids 7 and 9 produce
        // "7,9," and the trailing comma is removed below to give "7,9".
        final StringBuffer selectedIds=new StringBuffer();
        for(int i=0;i<mRefreshListView.getRefreshableView().getCount();i++){
            if(mRefreshListView.getRefreshableView().isItemChecked(i)){
                PosterEntity entity=mAdapter.getItem(i);
                selectedIds.append(entity.getPosterid()).append(",");
                checkedPosters.add(entity);
            }
        }
        // A non-empty buffer means at least one row is checked; otherwise a toast asks the user to
        // check an item.
        if(selectedIds.length()>0){
            selectedIds.deleteCharAt(selectedIds.length()-1);
            AlertDialogFragment alertDialogFragment=new AlertDialogFragment();
            alertDialogFragment.setMessage(getString(R.string.dlg_message_delete_record));
            alertDialogFragment.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
                @Override
                public void onConfirm() {
                    // Deletion runs only on confirm; cancel does nothing.
                    postDelete(selectedIds.toString(),checkedPosters);
                }

                @Override
                public void onCancel() {

                }
            });
            alertDialogFragment.show(getChildFragmentManager());
        }else{
            ToastUtils.show(mContext,R.string.toast_delete_item_check);
        }
    }

    /**
     * Sends the joined ids as targetid with type "5". When the result is found, it removes the
     * given posters from the adapter and clears all checks. The progress dialog stays up until
     * onFinished.
     */
    protected void postDelete(final String posterid, final List<PosterEntity> posters){
        showProgressDialog();
        // Calling cancelRequest here also drops any pending list request before mPost is replaced.
        cancelRequest();
        HttpHelper.MyRequestParams params=new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/cancelcollection"));
        params.addBodyParameter("targetid",posterid);
        params.addBodyParameter("userid",HuhaApp.get(mContext).getUserEntity().getUserid());
        params.addBodyParameter("type","5");
        mPost=HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
            @Override
            public void onSuccess(BaseType<String> o) {
                handleSuccess(o);
            }

            public void handleSuccess(BaseType<String> result){
                if(!result.isNotFound()){
                    ToastUtils.show(mContext, R.string.toast_delete_success);
                    for(PosterEntity entity:posters){
                        mAdapter.remove(entity);
                    }
                    // Checks are kept by position, and removing rows shifts positions, so stale
                    // checks would otherwise land on other posters.
                    for(int i=0;i<mRefreshListView.getRefreshableView().getCount();i++){
                        mRefreshListView.getRefreshableView().setItemChecked(i,false);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                logger.error(ex);
                AppHelper.showRequestError(mContext,ex);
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



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In multiple choice mode the ListView has already toggled the tapped row, so this
        // recomputes whether every row is checked and reports it to the activity. With an empty
        // adapter, allCheck stays true.
        if(mShowEdit){
            boolean allCheck=true;
            for(int i=0;i<mAdapter.getCount();i++){
                allCheck=mRefreshListView.getRefreshableView().isItemChecked(i);
                if(!allCheck){
                    break;
                }
            }
            getActivityCallback().setSelectAllItemCheck(allCheck);
            mAdapter.notifyDataSetChanged();
        }else{
            // Outside edit mode, a tap opens the poster detail screen and passes the poster's
            // fields as extras.
            Intent intent=new Intent(mContext, PosterDetailActivity.class);
            PosterEntity entity=mAdapter.getItem(position);
            intent.putExtra("posterid",entity.getPosterid());
            intent.putExtra("merchantname",entity.getMerchantname());
            intent.putExtra("merchantlogo",entity.getMerchantlogo());
            intent.putExtra("merchantaddress",entity.getMerchantaddress());
            intent.putExtra("begindate",entity.getValidatebegtime());
            intent.putExtra("enddate",entity.getValidateendtime());
            startActivity(intent);
        }
    }
}
