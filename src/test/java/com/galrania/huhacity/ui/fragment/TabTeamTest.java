/*
 * Exercises the group-buy tab under Robolectric, opened in TabContainerActivity through the
 * key_tab_index extra. One test lists deals, filters them by the 生活 category and opens the
 * remaining one. The other switches between the tabs of a TabLayout inside the list, then joins a
 * gathering and checks the toast and the server's aggjoins table. Rows are read as entities
 * through TeamFixtures helpers rather than as views wherever the test can.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.PintuanTabTeamListEntity;
import com.galrania.huhacity.datas.entities_v3.TeamJutuanActivityEntity;
import com.galrania.huhacity.datas.entities_v3.TeamJutuanProductEntity;
import com.galrania.huhacity.ui.activity.PintuanDetailActivity;
import com.galrania.huhacity.ui.activity.TabContainerActivity;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.galrania.huhacity.TeamFixtures.itemView;
import static com.galrania.huhacity.TeamFixtures.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabTeamTest extends AppTest {

    private TabContainerActivity tabs;

    /**
     * Index 2 in the extra asks for the third tab; the returned ListView is the inner view of the
     * pull-to-refresh wrapper, which holds the rows and the adapter.
     */
    private ListView openTeamTab() {
        tabs = start(TabContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabContainerActivity.class).putExtra("key_tab_index", 2));
        return ((PullToRefreshListView) tabs.findViewById(R.id.list_view_jutuan)).getRefreshableView();
    }

    /**
     * The type witness makes every item a PintuanTabTeamListEntity; an item of another type would
     * throw ClassCastException inside the loop.
     */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (PintuanTabTeamListEntity deal : TabTeamTest.<PintuanTabTeamListEntity>items(list)) {
            out.add(deal.getTitle());
        }
        return out;
    }

    /**
     * A member method so that callers can give T as a type witness (TabTeamTest.<T>items), which a
     * static import alone does not allow.
     */
    private static <T> List<T> items(ListView list) {
        return com.galrania.huhacity.TeamFixtures.items(list);
    }

    @Test
    public void browsesGroupBuysByCategoryAndOpensOne() throws Exception {
        // Null as the user here, unlike u1 in the join test.
        cityAndUser(null);
        ListView list = openTeamTab();
        // Waiting for both the category text and three deals keeps the exact-order check below
        // from running on a half-filled list.
        waitFor(() -> texts(list).contains("生活") && titles(list).size() == 3);
        // 本城的和支持异地的，新的在前；别的城市的不在
        assertEquals("[美容护理套装 全国包邮, 蜀香川菜四人餐, 老码头火锅双人套餐]", titles(list).toString());
        View life = null;
        // Keeps the last touchable CheckedTextView labelled 生活; if none exists, life stays null
        // and the click throws.
        for (View view : list.getTouchables()) {
            if (view instanceof android.widget.CheckedTextView && "生活".equals(((android.widget.TextView) view).getText().toString())) {
                life = view;
            }
        }
        life.performClick();
        waitFor(() -> titles(list).size() == 1);
        assertEquals("[美容护理套装 全国包邮]", titles(list).toString());
        itemView(list, 0).performClick();
        Intent opened = shadowOf(tabs).getNextStartedActivity();
        assertEquals(PintuanDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("sg3", opened.getStringExtra("extra_pintuan_id"));
    }

    @Test
    public void browsesGatheringsAndJoinsOne() throws Exception {
        cityAndUser("u1");
        ListView list = openTeamTab();
        // The TabLayout is looked up under the list view itself, so it sits in the list's own view
        // hierarchy.
        TabLayout tabBar = (TabLayout) list.findViewById(R.id.tl_tabBar);
        tabBar.getTabAt(1).select();
        waitFor(() -> items(list).size() == 2);
        TeamJutuanProductEntity product = (TeamJutuanProductEntity) items(list).get(0);
        assertEquals("KTV包厢团 价格面议", product.getAggtitle());
        tabBar.getTabAt(2).select();
        // Both tabs give two items, so size alone would already match on the old product list; the
        // type check waits for the gathering data to replace it.
        waitFor(() -> items(list).size() == 2 && items(list).get(0) instanceof TeamJutuanActivityEntity);
        View card = itemView(list, 0);
        TextView join = (TextView) card.findViewById(R.id.txt_join_or_discuss);
        assertEquals("加入", join.getText().toString());
        join.performClick();
        // The button text changing to 去讨论 is what marks the join as done, so the toast and table
        // checks come after it.
        waitFor(() -> "去讨论".equals(join.getText().toString()));
        assertEquals("加入聚团成功", ShadowToast.getTextOfLatestToast());
        // The table is expected to hold two rows before the test; for example three rows after the
        // join gives 3 - 2 = 1 new row.
        assertEquals(1, server.table("aggjoins").size() - 2);
    }
}
