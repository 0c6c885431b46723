package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.datas.entities.TeamEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.galrania.huhacity.TeamFixtures.items;
import static com.galrania.huhacity.TeamFixtures.list;
import static org.junit.Assert.assertEquals;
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
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent opened = shadowOf(teams).getNextStartedActivity();
        assertEquals(TeamDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ag1", opened.getStringExtra("key_aggid"));
    }
}
