/*
 * Drives the message center from the mine tab with user u1 signed in. It checks what each message
 * category shows, and that opening a category marks its message read in the test server's messages
 * table. Both tests reach the center the same way: mineTab opens the tab container and stores it
 * in the one-element array, and next then uses that activity to pick up the started
 * MessageCenterActivity.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MessageCenterTest extends MineCase {

    @Test
    public void readSystemAndSubscriptionMessages() throws Exception {
        cityAndUser("u1");
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        click(mineTab(tabs).findViewById(R.id.iv_title_sms));
        MessageCenterActivity center = next(tabs[0], MessageCenterActivity.class);
        // The system block's newest timestamp appearing shows that the center's data has loaded,
        // so the visibility check below runs on filled data.
        waitFor(() -> texts(center.findViewById(R.id.ll_newest_system)).contains("2026-12-14 09:00:00"));
        // the only team message is read: its block stays hidden
        assertEquals(View.GONE, center.findViewById(R.id.ll_newest_team).getVisibility());

        click(center.findViewById(R.id.rl_system));
        waitFor(() -> texts(center.findViewById(R.id.pulltorefreshlistview)).contains("满100减20将于2027-01-31到期。"));
        // Opening the system list is what sets isread on ms2. The assertion comes after the wait
        // so that the list request has completed by then.
        assertEquals(1, server.find("messages", "messageid", "ms2").get("isread").getAsInt());
    }

    @Test
    public void subscriptionList() throws Exception {
        cityAndUser("u1");
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        click(mineTab(tabs).findViewById(R.id.iv_title_sms));
        MessageCenterActivity center = next(tabs[0], MessageCenterActivity.class);
        click(center.findViewById(R.id.rl_subscribe));
        waitFor(() -> texts(center.findViewById(R.id.pulltorefreshlistview)).contains("您订阅的美食栏目有新文章。"));
        assertEquals(1, server.find("messages", "messageid", "ms3").get("isread").getAsInt());
    }
}
