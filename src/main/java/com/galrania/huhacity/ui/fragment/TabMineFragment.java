/*
 * Hosts the Mine tab by swapping a guest or logged-in child fragment into its container. onResume
 * picks the child from the current user's guest flag. While registered, LoginStateEvent posts
 * switch the child: state 0 to the logged-in fragment, state 1 to the guest one.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.galrania.huhacity.R;
import com.galrania.huhacity.events.LoginStateEvent;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.TabFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class TabMineFragment extends TabFragment{

    @Override
    public int getLayoutRes() {
        return R.layout.layout_fragment_container;
    }

    @Override
    protected void init(View contentView, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView. EventBus refuses a second registration of
        // the same subscriber, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginStateEvent event) {
        switch (event.getState()) {
            case 0:
                showLoginFragment();
                break;
            case 1:
                showGuestFragment();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TabFragment fragment = HuhaApp.get(mContext).getUserEntity().isGuest() ?
                TabMineGuestFragment.getInstance() : TabMineLoginFragment.getInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private void showGuestFragment() {
        // Event-driven swaps use commitAllowingStateLoss because an event can arrive after the
        // fragment's state has been saved, where a plain commit would throw.
        getChildFragmentManager().beginTransaction().replace(R.id.container, TabMineGuestFragment.getInstance()).commitAllowingStateLoss();
    }

    private void showLoginFragment() {
        getChildFragmentManager().beginTransaction().replace(R.id.container, TabMineLoginFragment.getInstance()).commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
