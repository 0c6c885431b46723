/*
 * Checks the collections screen reached from the mine tab for user u1: each tab's page, joining a
 * collected gathering, and deleting a collected poster through edit mode. Every test starts from
 * collections(), which does the shared sign-in and navigation. Results are read back from the test
 * server's tables.
 */
package com.galrania.huhacity.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MineCollectTest extends MineCase {

    /**
     * Each test calls this first, since it signs in u1 and returns the activity the rest of the
     * test drives.
     */
    private static MineCollectActivity collections() throws Exception {
        cityAndUser("u1");
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        click(mineTab(tabs).findViewById(R.id.layout_newspaper));
        return next(tabs[0], MineCollectActivity.class);
    }

    @Test
    public void eachTabListsWhatICollected() throws Exception {
        MineCollectActivity collect = collections();
        String[] shown = {"蜀香川菜馆", "KTV下午场买一送一", "招牌麻辣锅底", "老码头火锅 满10人享7折", "老码头火锅双人套餐", "深圳冬季美食地图"};
        TabLayout tabBar = (TabLayout) collect.findViewById(R.id.tl_tabBar);
        ViewPager pages = (ViewPager) collect.findViewById(R.id.vp_container);
        // Tabs are selected in order, with index i paired with shown[i]. The wait needs both the
        // pager to be on that page and its text to contain the expected entry, so a previous page
        // still on screen cannot pass.
        for (int i = 0; i < shown.length; i++) {
            tabBar.getTabAt(i).select();
            // A final copy of i is needed because the lambda cannot capture the changing loop
            // variable.
            final int page = i;
            try {
                waitFor(() -> pages.getCurrentItem() == page && texts(pages).contains(shown[page]));
            } catch (AssertionError e) {
                throw new AssertionError("tab " + page + " shows " + texts(pages));
            }
        }
    }

    @Test
    public void joinACollectedGathering() throws Exception {
        // With that row gone, the gathering tab offers the join button again, and the later find
        // on ag1 can only match the row the click creates.
        server.table("aggjoins").remove(0); // u1 leaves ag1 first
        MineCollectActivity collect = collections();
        ((TabLayout) collect.findViewById(R.id.tl_tabBar)).getTabAt(3).select();
        ViewPager pages = (ViewPager) collect.findViewById(R.id.vp_container);
        // Waits for the join button, found by its string resource, before clicking, because the
        // tab's list is not filled at once.
        waitFor(() -> findText(pages, collect.getString(R.string.merchant_detail_jutuan_join)) != null);
        click(findText(pages, collect.getString(R.string.merchant_detail_jutuan_join)));
        waitFor(() -> server.find("aggjoins", "aggid", "ag1") != null);
        assertEquals("u1", server.find("aggjoins", "aggid", "ag1").get("userid").getAsString());
    }

    @Test
    public void deleteACollectedPoster() throws Exception {
        MineCollectActivity collect = collections();
        ListView list = ((PullToRefreshListView) collect.findViewById(R.id.refresh_listview)).getRefreshableView();
        waitFor(() -> items(list) == 2);
        // newest collection first: po2 (m2), then po1 (m1)
        shadowOf(collect).clickMenuItem(R.id.edit);
        // Idling the main looper applies the edit-mode changes before a row is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Position 1 is the second row, which is po1 in the order noted above, so po1 is the one
        // marked for deletion.
        list.performItemClick(list.getChildAt(1), 1, 0);
        click(collect.findViewById(R.id.btn_del));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Deleting asks for confirmation in a dialog, and its positive button carries out the
        // deletion.
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
        waitFor(() -> items(list) == 1);
        assertNull(server.find("collections", "targetid", "po1"));
        // The other poster, po2, must still be present as a type 5 collection.
        assertEquals("po2", server.find("collections", "type", "5").get("targetid").getAsString());
    }

    /**
     * Counts only data rows: the adapter count minus header and footer views, or 0 before any
     * adapter is set. For example, 2 posters plus one header and one footer give 4 - 1 - 1 = 2.
     */
    private static int items(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
