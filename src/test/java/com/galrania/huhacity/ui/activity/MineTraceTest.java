package com.galrania.huhacity.ui.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MineTraceTest extends MineCase {

    @Test
    public void followedMerchantsAndUnfollow() throws Exception {
        login("u1");
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        click(mineTab(tabs).findViewById(R.id.layout_trace));
        MineTraceActivity trace = next(tabs[0], MineTraceActivity.class);
        ((TabLayout) trace.findViewById(R.id.tl_tabBar)).getTabAt(1).select();
        ListView list = ((PullToRefreshListView) trace.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(true, texts(list).contains("老码头火锅"));
        View first = list.getChildAt(0);
        click(first.findViewById(R.id.delete));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertNull(server.find("attentions", "merchantid", "m1"));
    }
}
