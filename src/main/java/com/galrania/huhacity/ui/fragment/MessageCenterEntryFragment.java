/*
 * Shows the message-center entry screen with four categories: system, subscription, consultation
 * and team. On init it sets the title and asks the repository for per-category data for the
 * logged-in user. It then walks the returned list and, per entry type, shows or hides that
 * category's unread counter and newest-message block and writes its last time. Tapping a row hands
 * a list fragment, or the system-message fragment, to the activity callback. onHiddenChanged
 * restores this screen's title because those child screens set their own.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.datas.entities_v3.MessageCenterEntity;
import com.galrania.huhacity.ui.activity.MessageCenterActivity;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 功能：消息中心
 */
public class MessageCenterEntryFragment extends BaseFragment<MessageCenterActivity> {

    /**
     * Fields are package-private rather than private because the binder class assigns them
     * directly.
     */
    @Bind(R.id.tv_unread_team)
    TextView mTvUnreadTeam;
    @Bind(R.id.tv_unread_consult)
    TextView mTvUnreadConsult;
    @Bind(R.id.tv_unread_subscribe)
    TextView mTvUnreadSubscribe;
    @Bind(R.id.tv_unread_system)
    TextView mTvUnreadSystem;

    @Bind(R.id.tv_last_time_system)//最新的系统消息
            TextView mTvLastTimeSystem;
    @Bind(R.id.tv_last_time_subscribe)//最新的订阅消息
            TextView mTvLastTimeSubscribe;
    @Bind(R.id.tv_last_time_consult)//最新的咨询消息
            TextView mTvLastTimeConsult;
    @Bind(R.id.tv_last_time_team)//最新的组队信息
            TextView mTvLastTimeTeam;

    /**
     * Whole newest-message blocks per category, toggled together with the matching unread counter.
     */
    @Bind(R.id.ll_newest_team)
    View mLLNewestTeam;
    @Bind(R.id.ll_newest_consult)
    View mLLNewestConsult;
    @Bind(R.id.ll_newest_subscribe)
    View mLLNewestSubscribe;
    @Bind(R.id.ll_newest_system)
    View mLLNewestSystem;




    @Override
    public int getLayoutRes() {
        return R.layout.frag_message_center;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        getActivity().setTitle("消息中心");
        // A fresh request is made each time init runs, so the counts are reloaded with the view.
        requestData();
    }

    /**
     * The progress dialog opened here is closed in onFinish; a server error is shown as a toast
     * and leaves the views as laid out.
     */
    private void requestData() {
        showProgressDialog();
        repository.messagePoint(HuhaApp.get(mContext).getUserEntity().getUserid())
                .subscribe(new ResultSubscriber<List<MessageCenterEntity>>(mContext) {
                    @Override
                    protected void onData(List<MessageCenterEntity> entityList) {
                        updateUI(entityList);
                    }

                    @Override
                    protected void onErrorMessage(String msg) {
                        ToastUtils.show(mContext, msg);
                    }

                    @Override
                    protected void onFinish() {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Observable.from with no scheduler emits the items one by one on the calling thread, in list
     * order. If two entries share a type, the later one overwrites the earlier one's views.
     */
    private void updateUI(List<MessageCenterEntity> entityList) {
        Observable.from(entityList)
                .subscribe(new Action1<MessageCenterEntity>() {
                    @Override
                    public void call(MessageCenterEntity messageCenterEntity) {
                        bindEntity(messageCenterEntity);
                    }

                    public void bindEntity(MessageCenterEntity entity) {
                        // with no unread messages both the counter and the newest-message block are hidden
                        boolean noUnread = entity.getNum() == 0;
                        // Types 1 to 4 map to the four rows, and any other type is ignored. For
                        // example, type 3 with num 0 hides the consult counter and block but still
                        // writes the time; type 3 with num 5 shows both. Only the counter's
                        // visibility changes here, never its text.
                        switch (entity.getType()) {
                            case 1://系统消息
                                mTvUnreadSystem.setVisibility(noUnread ? View.GONE : View.VISIBLE);
                                mLLNewestSystem.setVisibility(noUnread ? View.GONE : View.VISIBLE);
                                mTvLastTimeSystem.setText(entity.getTime());
                                break;
                            case 2://系统消息(订阅)
                                mTvUnreadSubscribe.setVisibility(noUnread ? View.GONE : View.VISIBLE);
                                mLLNewestSubscribe.setVisibility(noUnread ? View.GONE : View.VISIBLE);
                                mTvLastTimeSubscribe.setText(entity.getTime());
                                break;
                            case 3://用户咨询
                                mTvUnreadConsult.setVisibility(noUnread ? View.GONE : View.VISIBLE);
                                mLLNewestConsult.setVisibility(noUnread ? View.GONE : View.VISIBLE);
                                mTvLastTimeConsult.setText(entity.getTime());
                                break;
                            case 4://组队
                                mTvUnreadTeam.setVisibility(noUnread ? View.GONE : View.VISIBLE);
                                mLLNewestTeam.setVisibility(noUnread ? View.GONE : View.VISIBLE);
                                mTvLastTimeTeam.setText(entity.getTime());
                                break;
                        }
                    }
                });
    }

    /**
     * Arguments are attached, but init does not read them.
     */
    public static Fragment getInstance(Bundle bundle) {
        MessageCenterEntryFragment fragment = new MessageCenterEntryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Child screens replace the activity title, so it is set back whenever this fragment is shown
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            getActivity().setTitle("消息中心");
    }

    /**
     * Each case builds its own Bundle inside a braced block, so the name args can be reused. The
     * tab values passed for subscribe, consult and team equal the type codes 2, 3 and 4 used in
     * bindEntity.
     */
    @OnClick({R.id.rl_team, R.id.rl_consult, R.id.rl_subscribe, R.id.rl_system})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_team: {
                Bundle args = new Bundle();
                args.putString(MessageListFragment.KEY_TAB_TYPE, MessageListFragment.KEY_TAB_TEAM);
                getActivityCallback().addFragment(MessageListFragment.getInstance(args), this);
            }
            break;
            case R.id.rl_consult: {
                Bundle args = new Bundle();
                args.putString(MessageListFragment.KEY_TAB_TYPE, MessageListFragment.KEY_TAB_CONSULT);
                getActivityCallback().addFragment(MessageListFragment.getInstance(args), this);
            }
            break;
            case R.id.rl_subscribe: {
                Bundle args = new Bundle();
                args.putString(MessageListFragment.KEY_TAB_TYPE, MessageListFragment.KEY_TAB_SUBSCRIBE);
                getActivityCallback().addFragment(MessageListFragment.getInstance(args), this);
            }
            break;
            // System messages use a separate fragment with a fixed type, so no arguments are
            // passed.
            case R.id.rl_system:
                getActivityCallback().addFragment(MessageSystemFragment.getInstance(), this);
                break;
        }
    }
}
