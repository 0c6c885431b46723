/*
 * Robolectric tests of the ticket screen. Before each test, the user u1 from the server's "users"
 * table is logged in, and Shenzhen (440300) is saved and set as the current city. Each test opens
 * TicketActivity and finds list rows by the entity they hold. It taps a button, then checks the
 * row's views, the latest toast and the server's "pockets" or "attentions" tables. row() walks the
 * decor view tree to the first shown ListView with a matching item, and ticket() narrows the match
 * to a PocketEntity with a given title. Reads go through waitFor until the screen has filled its
 * lists.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.entities_v3.PocketEntity;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Huha tickets of the city, taking one, and the take rules; following merchants for their tickets. */
public class TicketTest extends AppTest {

    /**
     * Runs before every test, so each one starts logged in as u1. The city is both stored through
     * DBHelper and set on the app, so code reading either place finds 440300.
     */
    @Before
    public void loginInShenzhen() throws Exception {
        HuhaApp app = HuhaApp.get(RuntimeEnvironment.getApplication());
        // Gson maps the server's JSON row for u1 straight into a UserEntity.
        app.login(new Gson().fromJson(server.find("users", "userid", "u1"), UserEntity.class));
        CityEntity city = new CityEntity();
        city.setCityid("440300");
        city.setCityname("深圳市");
        DBHelper.getInstance().saveOrUpdate(city);
        app.setCurrentCity(city);
    }

    /** The shown list's row of the first item that matches, scrolled into view, or null. */
    static View row(View view, Predicate<Object> item) {
        // Only a ListView that is shown is searched, so lists behind hidden tabs are skipped.
        if (view instanceof ListView && view.isShown()) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                if (item.test(list.getItemAtPosition(i))) {
                    // setSelection scrolls the item into view, and idling the main looper lets
                    // layout run. The child index is the adapter position minus the first visible
                    // one: item 7 with row 5 at the top gives child 2.
                    list.setSelection(i);
                    shadowOf(Looper.getMainLooper()).idle();
                    return list.getChildAt(i - list.getFirstVisiblePosition());
                }
            }
        }
        // If no list matched, the search goes depth-first through the children. This also covers a
        // ListView with no match or one that is hidden.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), item);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches, which lets waitFor keep polling until the rows arrive.
        return null;
    }

    /**
     * title.equals is called on the argument, so a ticket with a null title just fails to match.
     */
    static View ticket(View root, String title) {
        return row(root, item -> item instanceof PocketEntity && title.equals(((PocketEntity) item).getTitle()));
    }

    /**
     * Taking ticket t2 should hide the row's take button and write a pocket row for u1.
     */
    @Test
    public void takeHuhaTicket() throws Exception {
        TicketActivity tickets = start(TicketActivity.class, new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class));
        View root = tickets.getWindow().getDecorView();
        waitFor(() -> ticket(root, "锅底8折券") != null);
        // The row is looked up again once it exists, because the lambda's result is not kept.
        View row = ticket(root, "锅底8折券");
        row.findViewById(R.id.btn_use).performClick();
        // taken: stored in the user's pocket, and the row's take button gives way to the obtained stamp
        waitFor(() -> row.findViewById(R.id.btn_use).getVisibility() == View.GONE);
        assertEquals("u1", server.find("pockets", "ticketid", "t2").get("userid").getAsString());
    }

    @Test
    public void takeRules() throws Exception {
        // u2 follows no merchant
        HuhaApp.get(RuntimeEnvironment.getApplication())
                .login(new Gson().fromJson(server.find("users", "userid", "u2"), UserEntity.class));
        TicketActivity tickets = start(TicketActivity.class, new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class));
        View root = tickets.getWindow().getDecorView();
        waitFor(() -> ticket(root, "新客关注礼15元") != null);
        ticket(root, "新客关注礼15元").findViewById(R.id.btn_use).performClick();
        waitFor(() -> "未关注商家,领取失败".equals(ShadowToast.getTextOfLatestToast()));
        // This row is not waited for: it is in the same list that was already loaded for the first
        // ticket.
        ticket(root, "欢唱5元券").findViewById(R.id.btn_use).performClick();
        waitFor(() -> "劵已过期~".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * rb_option_02 switches the screen to its merchant list. There, following m2 should check the
     * toggle, store an attention and give u1 ticket t4.
     */
    @Test
    public void followMerchantForItsTicket() throws Exception {
        TicketActivity tickets = start(TicketActivity.class, new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class));
        View root = tickets.getWindow().getDecorView();
        tickets.findViewById(R.id.rb_option_02).performClick();
        Predicate<Object> shuxiang = item -> item instanceof MerchantEntity && "m2".equals(((MerchantEntity) item).getMerchantid());
        waitFor(() -> row(root, shuxiang) != null);
        CheckedTextView follow = (CheckedTextView) row(root, shuxiang).findViewById(R.id.tv_ticket_attention);
        // m2 starts unfollowed, so the later checked state comes from the tap.
        assertFalse(follow.isChecked());
        follow.performClick();
        waitFor(() -> follow.isChecked());
        assertNotNull(server.find("attentions", "merchantid", "m2"));
        // following gave the merchant's followers' ticket
        assertEquals("u1", server.find("pockets", "ticketid", "t4").get("userid").getAsString());
    }
}
