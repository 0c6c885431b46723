/*
 * Exercises the merchant tab under Robolectric with fixture data from server. Before each test,
 * the first city of the first area in server.data is parsed with Gson, saved through DBHelper and
 * made the app's current city. Then TabContainerActivity is started and the second child of its
 * tab bar is clicked. One test narrows the list by category and then by county and circle. The
 * other opens a merchant's row and checks the intent it fires.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.ui.activity.MerchantDetailActivity;
import com.galrania.huhacity.ui.activity.TabContainerActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant tab lists the merchants of the current city, by category and by business circle. */
@Config(qualifiers = "w400dp-h2400dp")
public class TabMerchantTest extends AppTest {

    /**
     * Set anew by setUp before each test, so no test sees another test's activity.
     */
    private TabContainerActivity tabs;

    @Before
    public void setUp() throws Exception {
        // The city as the city list stores it (CityFragment): saved with its counties, then made current.
        CityEntity city = new Gson().fromJson(server.data.getAsJsonArray("areas").get(0).getAsJsonObject()
                .getAsJsonArray("citys").get(0), CityEntity.class);
        city.save(DBHelper.getInstance());
        HuhaApp.get(RuntimeEnvironment.getApplication()).setCurrentCity(city);
        // The city is made current before the activity starts, so it is in place by the time the
        // activity is created.
        tabs = start(TabContainerActivity.class, new Intent(RuntimeEnvironment.getApplication(), TabContainerActivity.class));
        ((android.view.ViewGroup) tabs.findViewById(R.id.tab_bar)).getChildAt(1).performClick();
    }

    /**
     * Reads the texts again on every call, so a waitFor condition built on it sees the list as it
     * is at that moment, not a copy taken earlier.
     */
    private List<String> list() {
        return texts(tabs.findViewById(R.id.refresh_listview));
    }

    @Test
    public void browseByCategoryAndCircle() throws Exception {
        waitFor(() -> list().contains("蜀香川菜馆"));
        assertTrue(list().contains("星光KTV"));
        assertFalse(list().contains("羊城早茶"));

        // 商家分类: 美食 -> 全部
        tabs.findViewById(R.id.layout_category).performClick();
        ListView left = (ListView) tabs.findViewById(R.id.component_category_select).findViewById(R.id.list_left);
        // Position 0 is clicked next, so the condition waits until the category adapter holds its
        // three entries.
        waitFor(() -> left.getAdapter().getCount() == 3);
        left.performItemClick(null, 0, 0);
        ListView right = (ListView) tabs.findViewById(R.id.component_category_select).findViewById(R.id.list_right);
        right.performItemClick(null, 0, 0);
        // The list changing is the only sign that the category filter has been applied; the
        // containsAll check below would be meaningless on the old list.
        waitFor(() -> !list().contains("星光KTV"));
        assertTrue(list().containsAll(java.util.Arrays.asList("老码头火锅", "蜀香川菜馆")));

        // 区域商圈: 南山区 -> 海岸城: of 美食 only the Sichuan restaurant
        tabs.findViewById(R.id.layout_area).performClick();
        ListView counties = (ListView) tabs.findViewById(R.id.component_circular_select).findViewById(R.id.list_left);
        counties.performItemClick(null, 1, 0);
        ListView circles = (ListView) tabs.findViewById(R.id.component_circular_select).findViewById(R.id.list_right);
        // Position 1 is clicked next, so more than one circle must be loaded or the click would be
        // out of range.
        waitFor(() -> circles.getAdapter().getCount() > 1);
        circles.performItemClick(null, 1, 0);
        // The other district's circle text leaving the list shows that the area filter is applied;
        // the check below then shows the category filter still holds alongside it.
        waitFor(() -> !list().contains("福田区 华强北"));
        assertTrue(list().contains("蜀香川菜馆"));
    }

    @Test
    public void merchantRowOpensItsPage() throws Exception {
        waitFor(() -> list().contains("蜀香川菜馆"));
        // Only attached children are searched; the tall screen from the class's @Config qualifiers
        // gives room for many rows.
        RecyclerView recycler = (RecyclerView) tabs.findViewById(R.id.refresh_listview);
        View row = null;
        // If several rows show the name, the last one wins; if none does, row stays null and the
        // click below throws.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (texts(recycler.getChildAt(i)).contains("蜀香川菜馆")) {
                row = recycler.getChildAt(i);
            }
        }
        row.performClick();
        // Robolectric hands back the next intent the activity started; it is null if the click
        // started nothing.
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(MerchantDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("m2", intent.getStringExtra(MerchantDetailActivity.KEY_MERCHANT_ID));
    }
}
