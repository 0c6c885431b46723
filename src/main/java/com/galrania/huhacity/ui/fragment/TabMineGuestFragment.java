/*
 * Shows the guest version of the Mine tab, with two buttons that start the login or the register
 * screen.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.TabFragment;
import com.galrania.huhacity.ui.activity.LoginActivity;
import com.galrania.huhacity.ui.activity.RegisterActivity;

/**
 * 我的（未登录）: shown by TabMineFragment while the user is a guest; it leads to login or register.
 */
public class TabMineGuestFragment extends TabFragment implements View.OnClickListener {

    public static TabMineGuestFragment getInstance() {
        return new TabMineGuestFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.frag_tab_mine_guest;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the login and register buttons use this listener. A click whose id is not the login
        // button opens registration, so each button maps to one screen.
        startActivity(new Intent(mContext, v.getId() == R.id.btn_login ? LoginActivity.class : RegisterActivity.class));
    }
}
