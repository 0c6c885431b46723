/*
 * Tests the poster list and poster detail against the stub server: browsing by category tab,
 * collecting and uncollecting, a guest's collect, an unknown poster id, a poster with no pictures,
 * and distances from a set location. rows() reaches the list inside the fragment at a given index
 * in the list activity's fragment manager. The tests read rows by building views from that list's
 * adapter.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.galrania.huhacity.ContentTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PosterTest extends ContentTest {

    private static ListView rows(PosterListActivity list, int page) {
        // The fragment index is taken as the tab's page index; the pull-to-refresh view wraps the
        // ListView that holds the rows.
        Fragment fragment = list.getSupportFragmentManager().getFragments().get(page);
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
    }

    @Test
    public void browseByCategoryAndCollect() throws Exception {
        cityAndUser("u1");
        PosterListActivity list = start(PosterListActivity.class, new Intent());
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tl_tabBar);
        // Three tabs and two posters on the first page mark the list as loaded.
        waitFor(() -> tabs.getTabCount() == 3 && rows(list, 0).getAdapter().getCount() == 2);
        assertEquals("餐饮", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        waitFor(() -> rows(list, 1).getAdapter().getCount() == 1);

        ListView rows = rows(list, 1);
        // Builds a row view straight from the adapter, so the test can act on it without
        // scrolling.
        View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(texts(row).contains("老码头火锅"));
        click(row.findViewById(R.id.tv_collect));
        waitFor(() -> ((CheckedTextView) row.findViewById(R.id.tv_collect)).isChecked());
        // The collect reaches the server as a collections row for po3.
        assertNotNull(server.find("collections", "targetid", "po3"));

        rows.performItemClick(row, 0, 0);
        PosterDetailActivity detail = next(list, PosterDetailActivity.class);
        CheckedTextView collect = (CheckedTextView) detail.findViewById(R.id.tv_collect);
        // The detail shows the collect made from the list, and undoing it there removes the server
        // row.
        waitFor(collect::isChecked);
        click(collect);
        waitFor(() -> !collect.isChecked());
        assertNull(server.find("collections", "targetid", "po3"));
    }

    @Test
    public void unknownPosterClosesAndGuestMustLogIn() throws Exception {
        cityAndUser(null);
        PosterDetailActivity gone = start(PosterDetailActivity.class, new Intent().putExtra(PosterDetailActivity.VAL_POSTERID, "nope"));
        // An id the server does not know makes the detail show a toast and finish.
        waitFor(() -> toastShown("数据不完整,无法是查看海报"));
        assertTrue(gone.isFinishing());

        PosterDetailActivity detail = start(PosterDetailActivity.class, new Intent().putExtra(PosterDetailActivity.VAL_POSTERID, "po4"));
        int collections = server.table("collections").size();
        click(detail.findViewById(R.id.tv_collect));
        // A guest's tap only opens a dialog, and the collections table keeps its size.
        assertTrue(dialogShown(detail));
        assertEquals(collections, server.table("collections").size());
    }

    @Test
    public void posterWithoutPicturesHasNothingToDownload() throws Exception {
        cityAndUser("u1");
        PosterDetailActivity detail = start(PosterDetailActivity.class, new Intent().putExtra(PosterDetailActivity.VAL_POSTERID, "po4"));
        click(detail.findViewById(R.id.iv_download));
        // po4 has no pictures, so the download tap only shows a toast.
        assertTrue(toastShown("图片资源不存在，无法下载图片"));
    }

    /** Each poster's distance is its merchant's from where I am (at 老码头火锅), not a stored figure. */
    @Test
    public void distancesFromMyPosition() throws Exception {
        cityAndUser("u1");
        LocationEntity here = new LocationEntity();
        here.setLatitude(22.5461);
        here.setLongitude(114.0859);
        // Puts the app's location at these coordinates before the list loads.
        HuhaApp.getmApp().setLocationEntity(here);
        PosterListActivity list = start(PosterListActivity.class, new Intent());
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tl_tabBar);
        waitFor(() -> tabs.getTabCount() == 3 && rows(list, 0).getAdapter().getCount() == 2);
        ListView rows = rows(list, 0);
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("15.7km"));
        // The second row's merchant is at this very spot, so its distance rounds to 0m.
        assertTrue(texts(rows.getAdapter().getView(1, null, rows)).contains("0m"));
    }
}
