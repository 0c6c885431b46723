/*
 * Checks the channel screens for user u1 in 深圳市 (440300): managing channels, reading feeds and
 * switching city. openHome logs in and sets the city before the tab container starts, so every
 * screen sees both. Results are read on screen, by flattening row views to text, and in the fake
 * server's tables. The feed tests host MineChannelListFragment directly and reach its pages
 * through its child fragment manager.
 */
package com.galrania.huhacity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.ui.fragment.ChannelListFragment;
import com.galrania.huhacity.ui.fragment.MineChannelListFragment;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChannelTest extends AppTest {

    private TabContainerActivity tabs;

    @Before
    public void openHome() {
        HuhaApp.getmApp().login(new Gson().fromJson(server.find("users", "userid", "u1"), UserEntity.class));
        HuhaApp.getmApp().setCurrentCity(new CityEntity("440300", "深圳市"));
        tabs = start(TabContainerActivity.class, new Intent(RuntimeEnvironment.getApplication(), TabContainerActivity.class));
    }

    /** The home menu opens channel management: add 休闲娱乐, drop 美食, finish; the server keeps the new channels. */
    @Test
    public void manageChannels() throws Exception {
        tabs.findViewById(R.id.iv_menu).performClick();
        ChannelManageActivity manage = next(tabs, ChannelManageActivity.class);
        GridView mine = (GridView) manage.findViewById(R.id.grid_mine_channel);
        GridView recommend = (GridView) manage.findViewById(R.id.grid_recommend_channel);
        // Both counts must be reached before the item clicks below, which address positions.
        waitFor(() -> mine.getAdapter().getCount() == 1 && recommend.getAdapter().getCount() == 2);
        assertEquals("[美食]", texts(mine.getAdapter().getView(0, null, mine)).toString());

        manage.findViewById(R.id.tv_edit_or_finish).performClick();
        recommend.performItemClick(null, 0, 0);
        mine.performItemClick(null, 0, 0);
        // the button takes one tap per main-loop turn
        shadowOf(Looper.getMainLooper()).idle();
        manage.findViewById(R.id.tv_edit_or_finish).performClick();
        waitFor(() -> "已更新我的频道~".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(mine.getAdapter().getView(0, null, mine)).contains("休闲娱乐"));
        assertEquals(1, mine.getAdapter().getCount());
        String stored = server.table("channels").toString();
        // The stored row must tie user u1 and city 440300 to category c2, and the id ch1 must no
        // longer appear anywhere in the table.
        assertTrue(stored, stored.contains("\"userid\":\"u1\",\"cityid\":\"440300\",\"categoryid\":\"c2\""));
        assertTrue(stored, !stored.contains("\"ch1\""));
    }

    /** My channels open over the home tab: 推荐 lists the city's information, 美食 only its own. */
    @Test
    public void readChannelFeeds() throws Exception {
        MineChannelListFragment channels = new MineChannelListFragment();
        tabs.addFragment(channels);
        // At least two child pages must exist before they are collected; the loop keeps only
        // ChannelListFragment instances, in the order the child manager lists them.
        waitFor(() -> channels.getChildFragmentManager().getFragments().size() >= 2);
        List<ChannelListFragment> pages = new ArrayList<>();
        for (Object f : channels.getChildFragmentManager().getFragments()) {
            if (f instanceof ChannelListFragment) {
                pages.add((ChannelListFragment) f);
            }
        }
        waitFor(() -> rows(pages.get(0)).contains("暖身又暖心。"));
        assertTrue(rows(pages.get(0)).contains("几家新开的KTV。"));
        ((TabLayout) channels.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting tab 1 shows the 美食 page, which lists the first item but not the KTV one.
        waitFor(() -> rows(pages.get(1)).contains("暖身又暖心。"));
        assertTrue(!rows(pages.get(1)).contains("几家新开的KTV。"));
    }

    private static List<String> rows(ChannelListFragment page) {
        // Asks the adapter for a fresh view of every position, so rows that are off screen count
        // too; the result is the texts of all rows joined in order.
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.refresh_listview)).getRefreshableView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** Picking another city in my channels: the pages are the new city's, not the old city's. */
    @Test
    public void pickAnotherCity() throws Exception {
        MineChannelListFragment channels = new MineChannelListFragment();
        tabs.addFragment(channels);
        waitFor(() -> channels.getChildFragmentManager().getFragments().size() >= 2);
        DBHelper.getInstance().saveOrUpdate(new CityEntity("440100", "广州市"));
        // onActivityResult is called directly with request code 21 and RESULT_OK, carrying the new
        // city id as a picker's return would.
        channels.onActivityResult(21, Activity.RESULT_OK, new Intent().putExtra("city_id", "440100"));
        // The page at position 0 must be recreated, attached and built for city 440100; a page
        // left over from 440300 would fail the last check.
        waitFor(() -> firstPage(channels) != null && firstPage(channels).isAdded()
                && "440100".equals(firstPage(channels).getArguments().getString("city_id")));
    }

    private static Fragment firstPage(MineChannelListFragment channels) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the page at position 0 of vp_container, or null if none is attached.
        return channels.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_container + ":0");
    }
}
