package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.ui.fragment.TicketInsuranceLicenseFragment;

/**
 * 功能：票券保。先显示协议页；协议页换成加入页，加入成功后加入页换成成功页，
 * 各页都在 R.id.frag_container 里用本界面的 support fragment manager 切换。
 */
public class MineTicketInsuranceActivity extends ToolBarActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mine_ticket_insurance;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        setTitle("票券保");
        // A restored activity already has its current step in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frag_container, new TicketInsuranceLicenseFragment())
                    .commit();
        }
    }
}
