/*
 * Shows whether the current user belongs to a group and offers three buttons that push further
 * fragments, plus a share action in the options menu. init sets the title, turns on the menu,
 * starts requestData and registers with EventBus. requestData fills the label and stores the group
 * id and title, which the click handler and the share action read later. A BangCreatedEvent
 * triggers a reload, and onDestroyView unregisters. For a guest user every button opens a login
 * dialog instead of acting.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.datas.dto_v3.BusinessStatesEntryDTO;
import com.galrania.huhacity.event.BangCreatedEvent;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.ui.activity.BusinessStatesActivity;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ShareContent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusinessStatesEntryFragment extends BaseFragment<BusinessStatesActivity> {

    @Bind(R.id.btn_create_business_states)
    Button btnCreateBusinessStates;
    @Bind(R.id.tv_business_states_name)
    TextView tvBusinessStatesName;

    /**
     * Stays null until requestData or a BangCreatedEvent sets it, and the share action treats null
     * as having no group to share.
     */
    String mBusinessStatesId;

    /**
     * Set only from the loaded data, then passed to the create and list screens and into the share
     * title.
     */
    String mBusinessStatesTitle;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_business_states_entry;
    }

    @Override
    protected void init(View savedInstanceState, Bundle bundle) {

        getActivity().setTitle(this.getString(R.string.title_business_states_entry));
        setHasOptionsMenu(true);
        requestData();

        // Paired with the unregister in onDestroyView, so the subscriber is not left registered
        // after the view goes away.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribe(BangCreatedEvent dto) {
        // The id is updated here. The title and name label are reloaded through requestData.
        mBusinessStatesId = dto.getId();
        // Hides the create button at once instead of waiting for the reload to decide.
        btnCreateBusinessStates.setVisibility(View.GONE);
        requestData();
    }

    private void requestData() {
        // The dialog is closed in onFinish below.
        showProgressDialog();
        repository.getBangEntryData(HuhaApp.get(mContext).getUserEntity().getUserid()).subscribe(new ResultSubscriber<BusinessStatesEntryDTO>(mContext) {
            @Override
            protected void onData(BusinessStatesEntryDTO data) {
                // group type 1 means the user already belongs to a group
                boolean needCreate = data.getGrouptype() != 1;
                // For example, grouptype 1 gives needCreate false, which hides the button and
                // shows the merchant name. Grouptype 0 or 2 shows the button and the prompt text.
                btnCreateBusinessStates.setVisibility(needCreate ? View.VISIBLE : View.GONE);
                if (needCreate) {
                    tvBusinessStatesName.setText("您还没有邦会，创建或加入邦会即可要邀请");
                } else {
                    tvBusinessStatesName.setText(String.format("所在邦会：%s", data.getMerchantname()));
                }
                // Both values are stored whatever needCreate is, and the share action checks only
                // the id for null.
                mBusinessStatesTitle = data.getMerchantname();
                mBusinessStatesId = data.getMerchantgroupid();
            }

            @Override
            protected void onErrorMessage(String msg) {
                ToastUtils.show(BusinessStatesEntryFragment.this.mContext, msg);
            }

            @Override
            protected void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public static Fragment getInstance() {
        return new BusinessStatesEntryFragment();
    }

    @OnClick({R.id.btn_create_business_states, R.id.btn_invite_business, R.id.btn_look_for_invite})
    public void onClick(View view) {
        // Guests are stopped before the id switch, so none of the three screens opens for them.
        if (HuhaApp.get(mContext).getUserEntity().isGuest()) {
            showLoginDialog();
        } else {
            switch (view.getId()) {

                case R.id.btn_create_business_states: {
                    Bundle bundle = new Bundle();
                    // The create screen gets only the title under "key_title". The invite screen
                    // gets only the id, and the list screen gets both.
                    bundle.putString("key_title", mBusinessStatesTitle);
                    getActivityCallback().addFragment(BusinessStatesCreateFragment.getInstance(bundle), this);
                    break;
                }
                case R.id.btn_invite_business: {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_business_states_id", mBusinessStatesId);
                    getActivityCallback().addFragment(BusinessStatesInviteFragment.getInstance(bundle), this);
                    break;
                }
                case R.id.btn_look_for_invite: {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_business_states_id", mBusinessStatesId);
                    bundle.putString("key_business_states_title", mBusinessStatesTitle);
                    getActivityCallback().addFragment(BusinessStatesListFragment.getInstance(bundle), this);
                    break;
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item is added in code with id R.id.share, the id that onOptionsItemSelected matches.
        menu.add(0, R.id.share, 0, R.string.share)
                .setIcon(R.drawable.ic_share_white_40)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                // With no id the share is refused and false is returned, so the selection is not
                // marked as handled.
                if (mBusinessStatesId == null) {
                    ToastUtils.show(mContext, "您还为创建或被邀请加入邦会~，无法分享");
                    return false;
                } else {
                    ShareContent content = new ShareContent(getString(R.string.share_merchant_group_content));
                    content.setTitle(getString(R.string.share_merchant_group_title, mBusinessStatesTitle));
                    HuhaApp app = HuhaApp.getmApp();

                    Platform.PlatformActionListener listener = new Platform.PlatformActionListener() {
                        @Override
                        public void onSuccess() {
                            TaskHelper.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(mContext, "分享成功");
                                }
                            });
                        }

                        @Override
                        public void onError(final Throwable t) {
                            // The throwable is final so the Runnable can read it, and its message
                            // is shown unchanged.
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
                    };
                    // Sends the group id and the current user id with the content. Success or
                    // error comes back later through the listener, and a cancel does nothing.
                    AppHelper.share(mContext, getView(), mBusinessStatesId, app.getUserEntity().getUserid(), "13", content, listener);

                }
                // Returns true as soon as the share starts, before any result arrives.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Sets the title again when the fragment is shown after being hidden, because init sets it
        // only once.
        if (!hidden) {
            getActivity().setTitle(R.string.title_business_states_entry);
        }
    }
}
