/*
 * Robolectric tests of search started from the home title bar, with 深圳市 as the current city. Each
 * test opens SearchNaviActivity from the tab screen, searches 火锅 through the toolbar search item
 * and checks the result screen. It then opens search again and re-runs the keyword from the
 * history list. The chosen category decides where a search lands: the information category opens
 * SearchDetailActivity and stores the key with type 4, while the default merchant category opens
 * MerchantListActivity. Each second opening relies on the first search having been recorded in the
 * history.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.SearchKeyEntity;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {

    /** From the home title bar: search information for 火锅; the keyword is kept in the history and the city's matching articles are listed. */
    @Test
    public void searchInformationFromHome() throws Exception {
        // Setting the city before the tab screen starts makes it open on this city; the awaited
        // search hint shows that the city's home page has arrived.
        HuhaApp.getmApp().setCurrentCity(new CityEntity("440300", "深圳市"));
        TabContainerActivity tabs = start(TabContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabContainerActivity.class));
        waitFor(() -> texts(tabs.findViewById(R.id.component_home_title_bar)).contains("搜索商家、优惠、便民信息"));
        tabs.findViewById(R.id.tv_search).performClick();

        SearchNaviActivity navi = next(tabs, SearchNaviActivity.class);
        EditText input = (EditText) navi.findViewById(R.id.et_input);
        assertEquals("搜索商家、优惠、便民信息", input.getHint().toString());
        waitFor(() -> navi.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        navi.findViewById(R.id.tv_condition).performClick();
        // The category list is a PopupWindow, so it is reached through the shadow application's
        // latest popup and searched by the information label; the first matching view is clicked.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ArrayList<View> info = new ArrayList<>();
        types.getContentView().findViewsWithText(info, navi.getString(R.string.search_infomation), View.FIND_VIEWS_WITH_TEXT);
        info.get(0).performClick();
        input.setText("火锅");
        shadowOf(navi).clickMenuItem(R.id.search);

        // Pressing search writes the keyword to the history table before the results open; the
        // entry at index 0 holds 火锅 with type 4 for the information category.
        List<SearchKeyEntity> history = SearchKeyEntity.queryAll(DBHelper.getInstance());
        assertEquals("火锅", history.get(0).getKey());
        assertEquals(4, history.get(0).getType());
        SearchDetailActivity detail = next(navi, SearchDetailActivity.class);
        GridView list = ((PullToRefreshGridView) detail.findViewById(R.id.refreshview_gridview)).getRefreshableView();
        // The adapter can still be null or empty while the result request runs, so both conditions
        // are awaited.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> shown = new ArrayList<>();
        // Each row is built through getView with no recycled view, so rows outside the screen are
        // read too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        assertTrue(shown.toString(), shown.contains("冬天吃火锅的五家好店"));
        // An article that does not match the keyword must be filtered out of the results.
        assertTrue(!shown.contains("周末K歌去哪儿"));

        // the next open lists the keyword with its category; tapping it searches again
        eventClick(tabs.findViewById(R.id.tv_search));
        SearchNaviActivity again = next(tabs, SearchNaviActivity.class);
        ListView records = (ListView) again.findViewById(R.id.listview_recode);
        // The history row shows the keyword together with its category label, and both appear only
        // after the list loads.
        waitFor(() -> texts(records).contains("火锅") && texts(records).contains(again.getString(R.string.search_infomation)));
        resetEventClickTime();
        // Row 0 is the 火锅 entry, and tapping it runs the search again without any typing.
        records.performItemClick(records.getChildAt(0), 0, 0);
        SearchDetailActivity second = next(again, SearchDetailActivity.class);
        // The result screen receives the stored key as the parcelable search_key extra, with the
        // same keyword and type as the typed search.
        SearchKeyEntity key = second.getIntent().getParcelableExtra("search_key");
        assertEquals("火锅", key.getKey());
        assertEquals(4, key.getType());
    }

    /** From the home title bar: the city's hot keywords show; a 商家 search for 火锅 (typed, then from the history) lists the matching merchants (a tall screen shows the whole list), the bar shows the keyword. */
    @Test
    @Config(qualifiers = "w400dp-h2400dp")
    public void searchMerchantsFromHome() throws Exception {
        HuhaApp.getmApp().setCurrentCity(new CityEntity("440300", "深圳市"));
        TabContainerActivity tabs = start(TabContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabContainerActivity.class));
        waitFor(() -> texts(tabs.findViewById(R.id.component_home_title_bar)).contains("搜索商家、优惠、便民信息"));
        tabs.findViewById(R.id.tv_search).performClick();

        SearchNaviActivity navi = next(tabs, SearchNaviActivity.class);
        // Before any input, the screen shows the city's hot keywords in the multi-level pager, and
        // the category already reads merchants, so no popup is needed here.
        waitFor(() -> texts(navi.findViewById(R.id.mul_level_viewpager)).containsAll(Arrays.asList("火锅", "KTV")));
        assertEquals(navi.getString(R.string.search_merchant), ((TextView) navi.findViewById(R.id.tv_condition)).getText().toString());
        ((EditText) navi.findViewById(R.id.et_input)).setText("火锅");
        shadowOf(navi).clickMenuItem(R.id.search);
        MerchantListActivity merchants = next(navi, MerchantListActivity.class);
        View list = merchants.findViewById(R.id.refresh_listview);
        waitFor(() -> texts(list).contains("老码头火锅"));
        // A merchant that does not match 火锅 must not be listed.
        assertFalse(texts(list).contains("蜀香川菜馆"));
        // The merchant list's own search field carries the keyword over from the search screen.
        assertEquals("火锅", ((TextView) merchants.findViewById(R.id.search)).getText().toString());

        // the history row of that kind opens the merchant list again
        eventClick(tabs.findViewById(R.id.tv_search));
        SearchNaviActivity again = next(tabs, SearchNaviActivity.class);
        ListView records = (ListView) again.findViewById(R.id.listview_recode);
        waitFor(() -> texts(records).contains("火锅"));
        resetEventClickTime();
        // A history row of the merchant kind opens MerchantListActivity again, not
        // SearchDetailActivity.
        records.performItemClick(records.getChildAt(0), 0, 0);
        MerchantListActivity second = next(again, MerchantListActivity.class);
        waitFor(() -> texts(second.findViewById(R.id.refresh_listview)).contains("老码头火锅"));
        assertFalse(texts(second.findViewById(R.id.refresh_listview)).contains("蜀香川菜馆"));
    }
}
