/*
 * Shows the insurance terms page from AppConfig.ticProtectDescUrl in a web view. Ticking the
 * acceptance checkbox enables the next button, and tapping next replaces this screen inside
 * frag_container with TicketInsuranceJoinFragment.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.galrania.common.AppConfig;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.ui.activity.MineTicketInsuranceActivity;

public class TicketInsuranceLicenseFragment extends BaseFragment {

    /**
     * Created on the first tap of next and reused on later taps.
     */
    private TicketInsuranceJoinFragment mJoinFragment;

    @Bind(R.id.wb_license)
    WebView mWebView;
    @Bind(R.id.cb_accept_license)
    CheckBox mCbAcceptLicense;
    @Bind(R.id.btn_next)
    Button mBtnNext;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_mine_ticket_insurance_license;
    }

    @Override
    protected void init(View root, Bundle savedInstanceState) {
        mWebView.loadUrl(AppConfig.ticProtectDescUrl);
    }

    /**
     * replace is committed without a back stack entry. The cast requires the host to be
     * MineTicketInsuranceActivity.
     */
    @OnClick(R.id.btn_next)
    public void onClick() {
        if (mJoinFragment == null) {
            mJoinFragment = new TicketInsuranceJoinFragment();
        }
        ((MineTicketInsuranceActivity) getActivityCallback())
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frag_container, mJoinFragment).commit();
    }

    @OnCheckedChanged(R.id.cb_accept_license)
    public void onCheckedChanged() {
        // The button's enabled state follows the checkbox. Its state before the first change comes
        // from the layout, because init does not set it.
        mBtnNext.setEnabled(mCbAcceptLicense.isChecked());
    }
}
