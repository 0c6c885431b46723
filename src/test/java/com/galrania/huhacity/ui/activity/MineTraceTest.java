/*
 * Unfollows a merchant from the followed tab of the trace screen, reached from the mine tab as u1,
 * and checks that the attentions row for m1 is gone.
 */
package com.galrania.huhacity.ui.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertNull;

public class MineTraceTest extends MineCase {

    @Test
    public void followedMerchantsAndUnfollow() throws Exception {
        cityAndUser("u1");
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        click(mineTab(tabs).findViewById(R.id.layout_trace));
        MineTraceActivity trace = next(tabs[0], MineTraceActivity.class);
        ((TabLayout) trace.findViewById(R.id.tl_tabBar)).getTabAt(1).select();
        ListView list = ((PullToRefreshListView) trace.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        waitFor(() -> texts(list).contains("老码头火锅"));
        View row = list.getChildAt(0);
        // Walks the visible children from index 0 until one contains the name. The wait above
        // ensures one does, so the loop ends.
        for (int i = 0; !texts(row).contains("老码头火锅"); i++) {
            row = list.getChildAt(i + 1);
        }
        click(row.findViewById(R.id.delete));
        waitFor(() -> !texts(list).contains("老码头火锅"));
        // Besides leaving the list, the follow row must be removed from the server.
        assertNull(server.find("attentions", "merchantid", "m1"));
    }
}
