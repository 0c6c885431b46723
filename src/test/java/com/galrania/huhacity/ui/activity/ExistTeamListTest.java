/*
 * Checks the list of teams already formed for one product, opened with the product id under
 * KEY_PRODUCTID. One test reads the single team of pr1 and opens its detail. The other seeds 25
 * teams for pr9 and pages through them, checking that a full page keeps loading enabled.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.datas.entities.TeamEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.galrania.huhacity.TeamFixtures.items;
import static com.galrania.huhacity.TeamFixtures.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExistTeamListTest extends AppTest {

    @Test
    public void listsTeamsFormedForAProductAndOpensOne() throws Exception {
        cityAndUser("u1");
        // 商品详情打开时带上商品id
        ExistTeamListActivity teams = start(ExistTeamListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ExistTeamListActivity.class).putExtra(ExistTeamListActivity.KEY_PRODUCTID, "pr1"));
        ListView list = list(teams.getWindow().getDecorView());
        waitFor(() -> items(list).size() == 1);
        TeamEntity team = (TeamEntity) items(list).get(0);
        assertEquals("老码头火锅 满10人享7折", team.getAggtitle());
        assertEquals("哈哈", team.getNickname());
        // Position getHeaderViewsCount() is the first data row, since list positions count header
        // views first.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent opened = shadowOf(teams).getNextStartedActivity();
        assertEquals(TeamDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ag1", opened.getStringExtra("key_aggid"));
    }

    @Test
    public void aFullPulledUpPageLeavesMoreToLoad() throws Exception {
        cityAndUser("u1");
        // 25 teams for one product: pages 0 and 1 come back full
        for (int i = 0; i < 25; i++) {
            // Re-parsing the ag1 row's text gives an independent copy, so changing its id and
            // product leaves ag1 itself as it was.
            JsonObject team = new JsonParser().parse(server.find("aggs", "aggid", "ag1").toString()).getAsJsonObject();
            team.addProperty("aggid", "agp" + i);
            team.addProperty("productid", "pr9");
            server.table("aggs").add(team);
        }
        ExistTeamListActivity teams = start(ExistTeamListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ExistTeamListActivity.class).putExtra(ExistTeamListActivity.KEY_PRODUCTID, "pr9"));
        ListView list = list(teams.getWindow().getDecorView());
        // The first load brings 10 rows and one pull-up adds the next 10; with 25 rows, a third
        // page would hold only 5.
        waitFor(() -> items(list).size() == 10);
        teams.onPullUpToRefresh(teams.refreshListView);
        waitFor(() -> items(list).size() == 20);
        // Idling runs what the load posted before hasMoreData is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(teams.refreshListView.hasMoreData());
    }
}
