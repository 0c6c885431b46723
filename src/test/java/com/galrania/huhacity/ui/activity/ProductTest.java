/*
 * Drives the hot-product flow for a logged-in user in Shenzhen, city id 440300. The city page's
 * product tab leads to the hot-product list, and its first product opens the detail page. There
 * the test checks the recommendations tab and collects and then uncollects the product. Assertions
 * read the views and the server's collections table.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.adapters.RecommendAdapter;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Hot products from the city page, a product's detail, collecting it, its recommendations. */
public class ProductTest extends AppTest {

    /**
     * Runs before each test, so every screen the test opens starts with user u1 logged in and
     * Shenzhen as the current city.
     */
    @Before
    public void loginInShenzhen() throws Exception {
        HuhaApp app = HuhaApp.get(RuntimeEnvironment.getApplication());
        // The user record is read from the server's users table as JSON and turned into the app's
        // entity with Gson before it is handed to login.
        app.login(new Gson().fromJson(server.find("users", "userid", "u1"), UserEntity.class));
        CityEntity city = new CityEntity();
        city.setCityid("440300");
        city.setCityname("深圳市");
        // The city is saved to the local database as well as set as the app's current city.
        DBHelper.getInstance().saveOrUpdate(city);
        app.setCurrentCity(city);
    }

    @Test
    public void hotProductsThenDetailAndCollect() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityDayActivity.class);
        // This extra makes the city page open on its product tab, which is the entry to the
        // hot-product list.
        intent.putExtra("key_index", CityDayActivity.TAB_PRODUCT);
        CityDayActivity cityDay = start(CityDayActivity.class, intent);
        HotProductsListActivity list = next(cityDay, HotProductsListActivity.class);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view_product);
        // The list loads asynchronously, so the assertions below run only after the first
        // product's name has appeared.
        waitFor(() -> texts(recycler).contains("鸳鸯锅双人套餐"));
        // hottest first, 4 a page, only the city's products
        assertEquals(4, recycler.getAdapter().getItemCount());
        // Comparing the two indexes checks the ranking: 鸳鸯锅双人套餐 must come before 水煮鱼.
        assertTrue(texts(recycler).indexOf("鸳鸯锅双人套餐") < texts(recycler).indexOf("水煮鱼"));
        assertTrue(!texts(recycler).contains("虾饺皇"));
        // Position 0 is the hottest product, so the detail page that opens should show its shop,
        // 老码头火锅.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();

        ProductDetailActivity detail = next(list, ProductDetailActivity.class);
        waitFor(() -> texts(detail.findViewById(R.id.slide_details)).contains("老码头火锅"));
        // recommendations: the city's products on the second tab of the details below
        ((TabLayout) detail.findViewById(R.id.tl_tabBar)).getTabAt(1).select();
        // The recommendation ListView has header views, which is why its adapter is a
        // HeaderViewListAdapter and the RecommendAdapter must be unwrapped from it.
        RecommendAdapter recommend = (RecommendAdapter) ((HeaderViewListAdapter) ((ListView) detail
                .findViewById(R.id.vp_container).findViewById(R.id.refresh_view)).getAdapter()).getWrappedAdapter();
        waitFor(() -> recommend.getProductList().size() > 0);
        // The top recommendation is the same hottest product that the list showed first.
        assertEquals("鸳鸯锅双人套餐", recommend.getProductList().get(0).getProductname());
        MenuItem collect = ((android.support.v7.widget.Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.collect);
        assertTrue(!collect.isChecked());
        // Calls the menu handler directly rather than tapping the toolbar. Each call flips the
        // checked state, and the test waits for that flip before it checks the collections row for
        // target pr1.
        detail.onOptionsItemSelected(collect);
        waitFor(() -> collect.isChecked());
        assertNotNull(server.find("collections", "targetid", "pr1"));
        detail.onOptionsItemSelected(collect);
        waitFor(() -> !collect.isChecked());
        assertNull(server.find("collections", "targetid", "pr1"));
    }
}
