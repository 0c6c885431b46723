package com.galrania.huhacity.ui.fragment;

import android.os.Looper;
import android.view.View;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.ui.activity.LoginActivity;
import com.galrania.huhacity.ui.activity.TabContainerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TabMineTest extends MineCase {

    @Test
    public void dashboardShowsCounters() throws Exception {
        cityAndUser("u1");
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        View mine = mineTab(tabs);
        waitFor(() -> texts(mine).contains("呼哈币 20.5"));
        // one unused ticket in the pocket, one unread ticket, unread messages
        waitFor(() -> texts(mine).contains("呼哈券 1"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_pocket_point).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_sms_new).getVisibility());
        assertEquals(true, texts(mine).contains("小呼"));
    }

    @Test
    public void guestSeesLoginEntry() throws Exception {
        // the user database outlives a test's application: make sure no one is logged in (after the
        // push registration of that user has answered)
        shadowOf(Looper.getMainLooper()).idle();
        HuhaApp.get(RuntimeEnvironment.getApplication()).logout();
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        View mine = mineTab(tabs);
        click(mine.findViewById(R.id.btn_login));
        next(tabs[0], LoginActivity.class);
    }
}
