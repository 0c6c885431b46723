/*
 * Opens two detail screens from their lists. A discount row is opened, collected and uncollected,
 * and each step is checked in the server's collections table. A wash post's second photo is tapped
 * to open the photo viewer. The user, list and view-search helpers come from BenefitListTest.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.component.BenefitOrConvenienceComponent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A discount opened from its list, collected and collected no more. */
public class BenefitDetailTest extends AppTest {

    @Test
    public void viewsAndCollectsDiscount() throws Exception {
        // Logged in, because the collection record is stored under the user's id (u1, asserted
        // below).
        BenefitListTest.setUser("u1");
        YouHuiListActivity list = BenefitListTest.open(YouHuiListActivity.class);
        waitFor(() -> !BenefitListTest.titles(list).isEmpty());
        ListView view = ((PullToRefreshListView) list.findViewById(R.id.refresh_listview)).getRefreshableView();
        // titles() counts only post items, while the adapter has one row ahead of them, so title
        // index i is adapter row i + 1.
        int row = 1 + BenefitListTest.titles(list).indexOf("火锅全场8.8折");
        // Clicks a row view built fresh by the adapter rather than a laid-out child; its click
        // handler opens the detail screen.
        view.getAdapter().getView(row, null, view).performClick();
        BenefitOrConvenienceDetailActivity detail = next(list, BenefitOrConvenienceDetailActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("火锅全场8.8折"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("老码头火锅"));

        shadowOf(detail).clickMenuItem(R.id.collect);
        // The collect request is asynchronous; the record for discount dy1 appears with type 4
        // once the server has handled it.
        waitFor(() -> server.find("collections", "targetid", "dy1") != null);
        assertEquals("u1", server.find("collections", "targetid", "dy1").get("userid").getAsString());
        assertEquals("4", server.find("collections", "targetid", "dy1").get("type").getAsString());
        waitFor(() -> "已收藏~".equals(ShadowToast.getTextOfLatestToast()));

        // The same menu item toggles: a second tap deletes the record and shows the cancel toast.
        shadowOf(detail).clickMenuItem(R.id.collect);
        waitFor(() -> "已取消收藏~".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.find("collections", "targetid", "dy1"));
    }

    @Test
    @Config(qualifiers = "w400dp-h2400dp")
    public void viewsPhotosOfPost() throws Exception {
        BenefitListTest.setUser(null);
        // huhatype 4 lists the car-wash posts, the same list BenefitListTest reads its car-wash
        // title from.
        HuhaxiListActivity car = start(HuhaxiListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HuhaxiListActivity.class).putExtra("huhatype", 4));
        waitFor(() -> {
            BenefitOrConvenienceComponent row = BenefitListTest.first(car.findViewById(R.id.refresh_listview), BenefitOrConvenienceComponent.class);
            // Waits until the first post row's inner photo list holds both of its photos.
            return row != null && row.getList().getChildCount() == 2;
        });
        // Taps the second photo (index 1); the viewer then pages through all photos of the post.
        BenefitListTest.first(car.findViewById(R.id.refresh_listview), BenefitOrConvenienceComponent.class).getList().getChildAt(1).performClick();
        MultiPhotoViewActivity photos = next(car, MultiPhotoViewActivity.class);
        ViewPager pager = BenefitListTest.first(photos.getWindow().getDecorView(), ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
    }
}
