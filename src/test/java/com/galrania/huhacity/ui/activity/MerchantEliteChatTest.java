/*
 * Drives merchant m1's detail page from its elite-team list into the chat screen, using
 * Robolectric and the test server that AppTest exposes as server. It also checks that the IM login
 * follows the app's own login across an account switch. Both tests log a user in through HuhaApp
 * first and wait for LoginHelper's IM kit, since the later steps read it.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.mobileim.ui.chat.ChattingActivity;
import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.im.LoginHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat with an elite member of a merchant's team, over the OpenIM stand-in. */
@Config(qualifiers = "w400dp-h2400dp")
public class MerchantEliteChatTest extends AppTest {

    @Test
    public void chatWithEliteMember() throws Exception {
        // logging in also logs into IM with the account the server keeps for the user
        HuhaApp.get(RuntimeEnvironment.getApplication()).login(new Gson().fromJson(server.find("users", "userid", "u1"), UserEntity.class));
        // The IM side of login completes later, so the test polls until getIMKit returns a kit
        // before opening any page.
        waitFor(() -> LoginHelper.getInstance().getIMKit() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class);
        intent.putExtra(MerchantDetailActivity.KEY_MERCHANT_ID, "m1");
        MerchantDetailActivity page = start(MerchantDetailActivity.class, intent);
        ListView elites = (ListView) page.findViewById(R.id.list_elite_team);
        // The adapter is set after the merchant loads, so the test waits until it holds exactly
        // one elite member before building row 0 itself.
        waitFor(() -> elites.getAdapter() != null && elites.getAdapter().getCount() == 1);
        View row = elites.getAdapter().getView(0, null, elites);
        assertTrue(texts(row).contains("店长小王"));
        // the server sends the member's phone encoded
        assertTrue(texts(row).contains("13800000002"));
        // The chat control starts ChattingActivity; the assertions check the conversation id gm1
        // carried in the extra, not the member's name.
        row.findViewById(R.id.tv_team_elite_chat).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("gm1", chat.getStringExtra(ChattingActivity.EXTRA_CONVERSATION_ID));
        // The chat screen is built from the exact intent the page started, as a real launch would
        // be.
        ChattingActivity chatting = Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
        waitFor(() -> texts(chatting.getWindow().getDecorView()).contains("老码头火锅"));
        assertTrue(texts(chatting.getWindow().getDecorView()).contains("用心做好每一锅"));
        assertTrue(texts(chatting.getWindow().getDecorView()).contains(page.getString(R.string.merchant_detail_elite_phone, "13800000002")));
        // enableClicks from AppTest is called before the phone control is clicked; the dial intent
        // must carry the number decoded, as a tel: URI.
        enableClicks();
        row.findViewById(R.id.tv_team_elite_phone).performClick();
        assertEquals("tel:13800000002", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void imFollowsTheAccountAfterASwitch() throws Exception {
        LoginHelper.getInstance().setIMKit(null); // a fresh install has no IM kit yet
        HuhaApp app = HuhaApp.get(RuntimeEnvironment.getApplication());
        app.login(new Gson().fromJson(server.find("users", "userid", "u1"), UserEntity.class));
        waitFor(() -> LoginHelper.getInstance().getIMKit() != null);
        app.logout();
        app.login(new Gson().fromJson(server.find("users", "userid", "u2"), UserEntity.class));
        // Waiting for the kit's user id to become u2 shows that the IM account was switched, not
        // just kept from u1.
        waitFor(() -> "u2".equals(LoginHelper.getInstance().getIMKit().getUserId()));
    }
}
