/*
 * Robolectric tests set a city on the app, open the tab container on the home feed, and page
 * through it by scrolling the list to its end. What has loaded is checked by reading the texts of
 * every adapter row. One test follows the paging to its footer, confirms that one more scroll
 * sends no homepage request, and opens a discount row's detail. The other pulls up after the
 * convenience posts to bring in merchant rows. openHome must run first, since it fills the tabs
 * and list fields that the helpers read.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.ui.activity.BenefitOrConvenienceDetailActivity;
import com.galrania.huhacity.ui.activity.TabContainerActivity;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import org.junit.Test;

import server.StubServer;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabHomeTest extends AppTest {

    private TabContainerActivity tabs;
    private ListView list;

    private void openHome(String cityId, String cityName) {
        HuhaApp.getmApp().setCurrentCity(new CityEntity(cityId, cityName));
        tabs = start(TabContainerActivity.class, new Intent(RuntimeEnvironment.getApplication(), TabContainerActivity.class));
        list = ((PullToRefreshListView) tabs.findViewById(R.id.refresh_view_listview)).getRefreshableView();
    }

    /** The header comes with page 0; scrolling to the end loads the city's sections one page at a time. */
    @Test
    public void browseHomeFeed() throws Exception {
        openHome("440300", "深圳市");
        // The header texts come with the first load, while the discount titles are absent until
        // later pages.
        waitFor(() -> shown().contains("地铁14号线试运营通知"));
        List<String> header = shown();
        assertTrue(header.containsAll(java.util.Arrays.asList("深圳湾的日落", "华强北美食探店")));
        assertFalse(header.contains("火锅全场8.8折"));
        // The condition scrolls before it reads, so every check asks the list to reach its end
        // again.
        waitFor(() -> {
            scrollToEnd();
            return shown().contains("川菜馆招聘厨师两名");
        });
        List<String> feed = shown();
        // navigation and the discount/convenience categories, then the discounts and the convenience posts
        assertTrue(feed.containsAll(java.util.Arrays.asList("美食", "餐饮优惠", "火锅全场8.8折", "KTV下午场买一送一",
                "景田两房出租 拎包入住")));

        // page 6 ends the paging (the footer shows); scrolling on asks the server for nothing more
        waitFor(() -> {
            scrollToEnd();
            return list.getFooterViewsCount() > 0;
        });
        // The last homepage request is kept by identity; after one more scroll it must still be
        // the same object, so no new request was made.
        StubServer.Request last = server.lastRequests.get("v4/entry/homepage");
        scrollToEnd();
        waitFor(() -> true);
        assertSame(last, server.lastRequests.get("v4/entry/homepage"));

        // a discount row opens its detail
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (texts(item).contains("火锅全场8.8折")) {
                item.performClick();
                break;
            }
        }
        Intent detail = shadowOf(tabs).getNextStartedActivity();
        assertEquals(BenefitOrConvenienceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("dy1", detail.getStringExtra("benefit_convenience_id"));
    }

    /** After the convenience posts a pull-up brings the city's stuck merchants, each in its merchant row. */
    @Test
    public void homeFeedShowsMerchants() throws Exception {
        openHome("440300", "深圳市");
        waitFor(() -> {
            scrollToEnd();
            return shown().contains("景田两房出租 拎包入住");
        });
        // Fragment 0 is taken as the home tab, and its pull-up callback is called directly with
        // null.
        TabHomeFragment home = (TabHomeFragment) tabs.getSupportFragmentManager().getFragments().get(0);
        home.onPullUpToRefresh(null);
        waitFor(() -> shown().contains("28人收藏"));
        assertTrue(shown().contains("福田区 华强北"));
    }

    private void scrollToEnd() {
        // A fixed 1080x1920 measure and layout after setSelection makes the list lay out around
        // its last position.
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The texts of every row of the home list, its header first. */
    private List<String> shown() {
        List<String> out = new ArrayList<>();
        // Positions run over the adapter from getAdapter, which here includes header and footer
        // views.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }
}
