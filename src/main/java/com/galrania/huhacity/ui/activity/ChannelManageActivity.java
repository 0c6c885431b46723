/*
 * Lets the user edit their channel list for a city through two grids, "mine" and "recommended".
 * requestData loads the user's channels first and then all categories, filtering out those already
 * in "mine" to fill the recommended grid. The checked state of tvEditOrFinish is the edit-mode
 * flag: in edit mode taps move items between grids; otherwise tapping one of my channels posts
 * ChannelChangeEvent and closes. Pressing finish compares the grid with mineChannelList, the last
 * list returned by the server, and sends the additions and removals through updateChannel,
 * replacing both on success.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.event.ChannelChangeEvent;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.ChannelCategoryEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.widgets.MyGridView;
import com.galrania.huhacity.widgets.component.ChannelCategoryComponent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.ex.DbException;

import rx.Subscription;

/**
 * 频道管理界面
 */
public class ChannelManageActivity extends BaseActivity {

    /**
     * Names the city to edit; if absent, or if the database lookup throws, the app's current city
     * is used.
     */
    public static final String KEY_CITY_ID = "city_id";

    @Bind(R.id.grid_mine_channel)
    MyGridView mMineChannelList;//我的频道
    @Bind(R.id.grid_recommend_channel)
    MyGridView mRecommendChannel;//推荐的频道
    @Bind(R.id.tv_edit_or_finish)
    CheckedTextView tvEditOrFinish;//编辑或完成
    @Bind(R.id.layout_recommend)
    View recommendLayout;//推荐频道区域

    private QuickAdapter<CategoryEntity> recommendChannelAdapter;
    private QuickAdapter<ChannelCategoryEntity> mineChannelAdapter;
    private CityEntity requestCity;//需要请求页面的城市
    /**
     * Baseline from the server, compared with the grid's data in doSubmitData; reassigned after
     * each successful load or update.
     */
    private List<ChannelCategoryEntity> mineChannelList = new ArrayList<>();//起始的用户频道

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_channel_manage;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        //初始化用户选择的频道
        if (getIntent().hasExtra(KEY_CITY_ID)) {
            String reqcityid = getIntent().getStringExtra(KEY_CITY_ID);
            try {
                requestCity = CityEntity.query(DBHelper.getInstance(), reqcityid);
            } catch (DbException e) {
                e.printStackTrace();
                requestCity = HuhaApp.get(mContext).getCurrentCity();
            }
        } else {
            requestCity = HuhaApp.get(mContext).getCurrentCity();
        }

        // The subscribers started here reach mineChannelAdapter and recommendChannelAdapter, which
        // are assigned further down in this method.
        requestData();

        mineChannelAdapter = new QuickAdapter<ChannelCategoryEntity>(mContext, R.layout.layout_channel_category) {
            @Override
            protected void convert(AdapterViewHolder helper, ChannelCategoryEntity item) {
                View view = helper.getConvertView();
                // Rows are redrawn as editable or not from the current checked state, so
                // notifyDataSetChanged is enough to switch every row's look.
                if (view instanceof ChannelCategoryComponent) {
                    ((ChannelCategoryComponent) view).setEditable(tvEditOrFinish.isChecked());
                    ((ChannelCategoryComponent) view).setEntity(item);
                }
            }
        };

        mMineChannelList.setAdapter(mineChannelAdapter);
        mMineChannelList.setNumColumns(4);

        recommendChannelAdapter = new QuickAdapter<CategoryEntity>(mContext, R.layout.layout_channel_category) {
            @Override
            protected void convert(AdapterViewHolder helper, CategoryEntity item) {
                View view = helper.getConvertView();
                if (view instanceof ChannelCategoryComponent) {
                    ((ChannelCategoryComponent) view).setEntity(new ChannelCategoryEntity(item.getCategoryid(), item.getCategoryname()));
                }
            }
        };

        mRecommendChannel.setAdapter(recommendChannelAdapter);
        mRecommendChannel.setNumColumns(4);

        mRecommendChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode taps on recommended channels do nothing.
                if (tvEditOrFinish.isChecked()) {
                    CategoryEntity categoryEntity = recommendChannelAdapter.getItem(position);

                    //移除推荐的
                    recommendChannelAdapter.remove(categoryEntity);
                    //添加到我的频道列表
                    mineChannelAdapter.add(new ChannelCategoryEntity(categoryEntity.getCategoryid(), categoryEntity.getCategoryname()));

                    //如果推荐的频道为空，则隐藏推荐的界面
                    if (CollectionUtils.isEmpty(recommendChannelAdapter.getDatas())) {
                        recommendLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        mMineChannelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read before the mode check because both branches use this entry.
                ChannelCategoryEntity categoryEntity = mineChannelAdapter.getItem(position);
                if (tvEditOrFinish.isChecked()) {
                    //移除我的频道
                    mineChannelAdapter.remove(categoryEntity);
                    //添加到推荐的频道
                    recommendChannelAdapter.add(new CategoryEntity(categoryEntity.getCategoryid(), categoryEntity.getCategoryname()));
                    //如果推荐的频道不为空，则显示推荐的界面
                    if (!CollectionUtils.isEmpty(recommendChannelAdapter.getDatas())) {
                        recommendLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The event carries the tapped category id and the city id so another screen
                    // can switch to it.
                    EventBus.getDefault().post(new ChannelChangeEvent(categoryEntity.getCategoryid(), requestCity.getCityid()));
                    finish();
                }
            }
        });

        //设置推荐的 和 我的频道的长按事件
        mRecommendChannel.setOnItemLongClickListener(mLongClickListener);
        mMineChannelList.setOnItemLongClickListener(mLongClickListener);
    }


    @OnClick({R.id.tv_edit_or_finish, R.id.iv_exit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit_or_finish:
                // Entering edit mode happens here directly; leaving it goes through doSubmitData,
                // which flips the check back only when nothing changed or when the server replies,
                // so on an error the screen stays in edit mode.
                if (!tvEditOrFinish.isChecked()) {
                    tvEditOrFinish.setText(R.string.finish);
                    tvEditOrFinish.setChecked(!tvEditOrFinish.isChecked());
                } else {
                    //取差集
                    doSubmitData();
                }
                // Redraws my channels so each row picks up the new editable state.
                mineChannelAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_exit:
                finish();
                break;
        }
    }


    /**
     * 提交数据
     */
    private void doSubmitData() {
        // Builds the change set sent to the server from the grid's current list and the baseline.
        List<ChannelCategoryEntity> currentChannelList = mineChannelAdapter.getDatas();
        //如果没有发生修改
        if (currentChannelList == mineChannelList) {
            tvEditOrFinish.setText(R.string.edit);
            tvEditOrFinish.setChecked(!tvEditOrFinish.isChecked());
        } else {
            List<ChannelCategoryEntity> delChannelList = new ArrayList<>();
            List<ChannelCategoryEntity> addChannelList = new ArrayList<>();
            //取增加的集合
            for (ChannelCategoryEntity entity : currentChannelList) {
                // Membership uses ChannelCategoryEntity.equals; for baseline [A, B] and grid [B,
                // C] the additions are [C] and the removals [A].
                if (!mineChannelList.contains(entity)) {
                    addChannelList.add(entity);
                }
            }
            //取需要删除的集合
            for (ChannelCategoryEntity entity : mineChannelList) {
                if (!currentChannelList.contains(entity)) {
                    delChannelList.add(entity);
                }
            }

            StringBuilder addStb = new StringBuilder();
            for (ChannelCategoryEntity entity : addChannelList) {
                // Additions are sent as category ids, while removals below are sent as channel
                // ids.
                addStb.append(entity.getCategoryid())
                        .append(",");
            }

            // Drops the trailing comma, so ids 12 and 7 give "12,7," and then "12,7".
            if (addStb.length() > 1) {
                addStb.deleteCharAt(addStb.lastIndexOf(","));
            }

            StringBuilder delStb = new StringBuilder();
            for (ChannelCategoryEntity entity : delChannelList) {
                delStb.append(entity.getChannelid())
                        .append(",");
            }
            if (delStb.length() > 1) {
                delStb.deleteCharAt(delStb.lastIndexOf(","));
            }

            //如果没有更改，直接恢复编辑状态
            if (StringUtils.isEmpty(delStb.toString()) && StringUtils.isEmpty(addStb.toString())) {
                tvEditOrFinish.setText(R.string.edit);
                tvEditOrFinish.setChecked(!tvEditOrFinish.isChecked());
            } else {//有更改
                String userid = HuhaApp.get(mContext).getUserEntity().getUserid();
                String cityid = requestCity.getCityid();
                addSubscription(repository.updateChannel(userid, cityid, addStb.toString(), delStb.toString()).subscribe(new ResultSubscriber<List<ChannelCategoryEntity>>(mContext) {
                    @Override
                    protected void onData(List<ChannelCategoryEntity> channelCategoryList) {
                        // The server's list becomes the new baseline and grid content, so the next
                        // diff starts from it.
                        mineChannelList = channelCategoryList;
                        tvEditOrFinish.setText(R.string.edit);
                        tvEditOrFinish.setChecked(!tvEditOrFinish.isChecked());
                        mineChannelAdapter.replaceAll(channelCategoryList);
                        ToastUtils.show(mContext, "已更新我的频道~");
                    }

                    @Override
                    protected void onErrorMessage(String message) {
                        ToastUtils.show(mContext, message);
                    }

                    @Override
                    protected void onResultNull() {
                        // A null result is treated as the user now having no channels.
                        mineChannelList = new ArrayList<>();
                        tvEditOrFinish.setText(R.string.edit);
                        tvEditOrFinish.setChecked(!tvEditOrFinish.isChecked());
                        mineChannelAdapter.clear();
                        ToastUtils.show(mContext, "已更新我的频道~");
                    }

                    @Override
                    protected String getServerErrorMessage() {
                        return "更新我的频道失败~，请重试";
                    }

                    @Override
                    protected void onFinish() {

                    }
                }));
            }
        }
    }

    /**
     * 请求我的频道和推荐的频道
     */
    private void requestData() {
        // The two requests run one after another: the category request is started from the first
        // one's onFinish, so filtering sees mineChannelList as set by onData or onResultNull.
        showProgressDialog();
        HuhaApp app = HuhaApp.get(mContext);
        String userid = app.getUserEntity().getUserid();
        String cityid = requestCity.getCityid();
        Subscription subscription = repository.getMineChanel(userid, cityid).subscribe(new ResultSubscriber<List<ChannelCategoryEntity>>(mContext) {
            @Override
            protected void onData(List<ChannelCategoryEntity> channelCategoryEntities) {
                mineChannelList = channelCategoryEntities;
                mineChannelAdapter.addAll(channelCategoryEntities);
            }

            @Override
            protected void onResultNull() {
                // With the baseline empty, no category is filtered out of the recommended list.
                mineChannelList.clear();
            }

            @Override
            protected void onErrorMessage(String message) {
                ToastUtils.show(mContext, message);
            }

            @Override
            protected void onFinish() {
                dismissProgressDialog();
                //请求所有频道分类过滤我的频道分类
                Subscription subscription = repository.firstCategory(requestCity.getCityid(), null, null).subscribe(new ResultSubscriber<List<CategoryEntity>>(mContext) {
                    @Override
                    protected void onData(List<CategoryEntity> recommendChannelList) {
                        updateRecommendAdapter(recommendChannelList);
                    }

                    // Failures of the category request are ignored; the recommended grid simply
                    // stays empty.
                    @Override
                    protected void onErrorMessage(String message) {

                    }

                    @Override
                    protected void onFinish() {

                    }
                });
                addSubscription(subscription);
            }
        });

        addSubscription(subscription);

    }

    private void updateRecommendAdapter(List<CategoryEntity> recommendChannelList) {
        //过滤用户频道分类
        List<CategoryEntity> filterRecommendChannelList = filterRecommendChannelList(recommendChannelList, mineChannelList);
        // Hides the recommended area when every category is already one of my channels; addAll
        // still runs with the empty list.
        if (CollectionUtils.isEmpty(filterRecommendChannelList)) {
            recommendLayout.setVisibility(View.GONE);
        }
        recommendChannelAdapter.addAll(filterRecommendChannelList);
    }

    /**
     * 取差集，过滤我的频道，得到推荐的子频道
     */
    private List<CategoryEntity> filterRecommendChannelList(List<CategoryEntity> mRecommendChannelList, List<ChannelCategoryEntity> mineChannelList) {
        // Matches on categoryid by nested loops; categories [1, 2, 3] with my channels [2] give
        // [1, 3].
        List<CategoryEntity> recommendChannelList = new ArrayList<>();
        for (CategoryEntity recommendEntity : mRecommendChannelList) {
            boolean contains = false;
            for (ChannelCategoryEntity mineEntity : mineChannelList) {
                if (recommendEntity.getCategoryid().equals(mineEntity.getCategoryid())) {
                    contains = true;
                    break;
                }
            }
            if (!contains)
                recommendChannelList.add(recommendEntity);
        }
        return recommendChannelList;
    }

    /**
     * Shared by both grids; any long press enters edit mode.
     */
    private AdapterView.OnItemLongClickListener mLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            {
                // Set to true rather than toggled, so a long press while already editing keeps
                // edit mode on.
                tvEditOrFinish.setChecked(true);
                tvEditOrFinish.setText(R.string.finish);
                mineChannelAdapter.notifyDataSetChanged();
            }
            // Reports the long press as consumed.
            return true;
        }
    };

}
