package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.view.View;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BusinessStatesTest extends MineCase {

    @Test
    public void createAnAlliance() throws Exception {
        cityAndUser("u1");
        // opened from the home feed's alliance entry
        BusinessStatesActivity states = start(BusinessStatesActivity.class, new Intent());
        View root = states.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("您还没有邦会，创建或加入邦会即可要邀请"));
        click(states.findViewById(R.id.btn_create_business_states));
        waitFor(() -> states.findViewById(R.id.btn_submit) != null);
        click(states.findViewById(R.id.btn_submit));
        waitFor(() -> states.findViewById(R.id.btn_create_business_states).getVisibility() == View.GONE);
        assertEquals("小呼的邦会", server.find("bangs", "userid", "u1").get("merchantname").getAsString());

        // the invited merchants page: none yet, no award
        waitFor(() -> states.findViewById(R.id.btn_look_for_invite).isShown());
        click(states.findViewById(R.id.btn_look_for_invite));
        waitFor(() -> texts(root).contains("奖励0元，我的呼哈币20"));
    }
}
