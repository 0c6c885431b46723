/*
 * Walks a merchant user through the alliance screen. It opens BusinessStatesActivity from the home
 * page's iv_bang, creates an alliance once the protocol box is checked, then fills the invite form
 * and picks area, categories and circle through MineCase.choose. After submitting, it checks the
 * server's bangs and banginvites tables and finally the invite list. Areas are stored first
 * because the circle chooser reads them.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.citypicker.CityPicker;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class BusinessStatesTest extends MineCase {

    @Test
    public void createAnAllianceAndInviteAMerchant() throws Exception {
        // The server's user record is changed before logging in, so the user the app receives is a
        // merchant.
        server.find("users", "userid", "u1").addProperty("usertype", 1); // a merchant
        cityAndUser("u1");
        areasStored();
        TabContainerActivity tabs = start(TabContainerActivity.class, new Intent());
        waitFor(() -> tabs.findViewById(R.id.iv_bang) != null);
        click(tabs.findViewById(R.id.iv_bang));
        enableClicks(); // the home header is not attached: ButterKnife would wait for it to take clicks again
        BusinessStatesActivity states = next(tabs, BusinessStatesActivity.class);
        View root = states.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("您还没有邦会，创建或加入邦会即可要邀请"));
        click(states.findViewById(R.id.btn_create_business_states));
        waitFor(() -> states.findViewById(R.id.btn_submit) != null);
        // Submit stays disabled until the protocol box is checked.
        assertFalse(states.findViewById(R.id.btn_submit).isEnabled());
        ((CompoundButton) states.findViewById(R.id.cb_protocol)).setChecked(true);
        click(states.findViewById(R.id.btn_submit));
        // Once the alliance exists, the create button is hidden and the server holds it under u1's
        // name.
        waitFor(() -> states.findViewById(R.id.btn_create_business_states).getVisibility() == View.GONE);
        assertEquals("小呼的邦会", server.find("bangs", "userid", "u1").get("merchantname").getAsString());

        click(states.findViewById(R.id.btn_invite_business));
        waitFor(() -> root.findViewById(R.id.et_main_business) != null);
        ((EditText) root.findViewById(R.id.et_merchant)).setText("阿婆牛杂");
        ((EditText) root.findViewById(R.id.et_mobile_phone)).setText("13712345678");
        ((EditText) root.findViewById(R.id.et_service_tel)).setText("075512345678");
        ((EditText) root.findViewById(R.id.et_address)).setText("华强北路1号");
        ((EditText) root.findViewById(R.id.et_main_business)).setText("牛杂");
        click(root.findViewById(R.id.layout_area));
        // The city picker completes only after its picker reports a selected city id.
        choose(states, CityPickerActivity.class, R.id.finish,
                p -> waitFor(() -> ((CityPicker) p.findViewById(R.id.citypicker)).getSelectedCityId() != null));
        click(root.findViewById(R.id.layout_category));
        // Categories: left row 0, then right row 1, completed with R.id.complete as the multi
        // chooser requires.
        choose(states, ChoiceMultiActivity.class, R.id.complete, c -> twoLists(c, 0, 1));
        click(root.findViewById(R.id.layout_circular));
        // Circle: right row 1 under left row 0 is circle q1, which the invite must carry.
        choose(states, ChoiceSingleActivity.class, R.id.complete, c -> twoLists(c, 0, 1));
        click(root.findViewById(R.id.btn_submit));
        // Exactly one invite is expected; its phone, service number and circle are checked field
        // by field.
        waitFor(() -> server.table("banginvites").size() == 1);
        JsonObject invite = server.table("banginvites").get(0).getAsJsonObject();
        assertEquals("13712345678", invite.get("mobilephone").getAsString());
        assertEquals("075512345678", invite.get("telephone").getAsString());
        assertEquals("q1", invite.get("circleid").getAsString());

        // back on the alliance page: the invited merchant and its award
        waitFor(() -> states.findViewById(R.id.btn_look_for_invite).isShown());
        // The button shows once the page has returned to the alliance view; its list shows the
        // invited merchant's award.
        click(states.findViewById(R.id.btn_look_for_invite));
        waitFor(() -> texts(root).contains("奖励10元，我的呼哈币20"));
    }
}
