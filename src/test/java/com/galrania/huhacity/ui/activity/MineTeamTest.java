/*
 * Checks the group-buy screen for u1 in two parts. The first page lists pintuan entries, with the
 * unpaid one payable. The second option lists gatherings split into joined and published tabs.
 * Items and row views are read through TeamFixtures' items and itemView, and titles() maps
 * gathering entries to their titles.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_JutuanEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanMineEntity;
import com.galrania.huhacity.ui.fragment.MineTeamJutuanFragment;
import com.galrania.huhacity.widgets.component.PintuanListComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.galrania.huhacity.TeamFixtures.itemView;
import static com.galrania.huhacity.TeamFixtures.items;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MineTeamTest extends AppTest {

    private static MineTeamActivity open() {
        // Started directly by intent rather than through the mine tab.
        return start(MineTeamActivity.class, new Intent(RuntimeEnvironment.getApplication(), MineTeamActivity.class));
    }

    @Test
    public void listsMyGroupBuysAndPaysThePendingOne() throws Exception {
        cityAndUser("u1");
        MineTeamActivity mine = open();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        // Two entries are loaded. The unpaid sj3 must come first and the ongoing one second.
        waitFor(() -> items(list).size() == 2);
        PintuanMineEntity pending = (PintuanMineEntity) items(list).get(0);
        assertEquals("sj3", pending.getJoinId());
        assertEquals(PintuanMineEntity.PinStatus.UNPAY, pending.getStatus());
        assertEquals(PintuanMineEntity.PinStatus.ING, ((PintuanMineEntity) items(list).get(1)).getStatus());
        ((PintuanListComponent) itemView(list, 0)).getBtnPintuan().performClick();
        // The unpaid row's button starts PayForActivity, passing the join id as pay_id and 3 as
        // pay_type.
        Intent pay = shadowOf(mine).getNextStartedActivity();
        assertEquals(PayForActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("sj3", pay.getStringExtra("pay_id"));
        // getIntExtra falls back to 0, so a missing pay_type fails this check.
        assertEquals(3, pay.getIntExtra("pay_type", 0));
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (Object item : items(list)) {
            // Casts each item, so this works only on lists holding MerchantDetail_JutuanEntity
            // items.
            out.add(((MerchantDetail_JutuanEntity) item).getAggtitle());
        }
        return out;
    }

    @Test
    public void listsMyGatheringsJoinedAndPublished() throws Exception {
        cityAndUser("u1");
        MineTeamActivity mine = open();
        mine.findViewById(R.id.rb_option_02).performClick();
        // The fragment is found by type among the activity's fragments after rb_option_02 is
        // clicked. If none matches it stays null, and the line using it throws.
        MineTeamJutuanFragment jutuan = null;
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineTeamJutuanFragment) {
                jutuan = (MineTeamJutuanFragment) f;
            }
        }
        // Child fragment 0 is taken as the joined tab and 1 as the published tab, matching the tab
        // index selected below.
        List<Fragment> tabs = jutuan.getChildFragmentManager().getFragments();
        ListView joined = ((PullToRefreshListView) tabs.get(0).getView().findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        waitFor(() -> titles(joined).size() == 2);
        // Comparing the whole list string checks both the titles and their order.
        assertEquals("[周末梧桐山徒步, 老码头火锅 满10人享7折]", titles(joined).toString());
        ((TabLayout) jutuan.getView().findViewById(R.id.tl_tabBar)).getTabAt(1).select();
        ListView published = ((PullToRefreshListView) tabs.get(1).getView().findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        waitFor(() -> titles(published).size() == 1);
        assertEquals("[KTV包厢团 价格面议]", titles(published).toString());
    }
}
