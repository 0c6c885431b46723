/*
 * Follows u2 from the home tab's notice strip to the notice list and one notice's page. It checks
 * order, read marks and the click record sent to the server. The user and city are set on HuhaApp
 * directly, not through a login screen.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.NoticeEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeTest extends AppTest {

    /** The home's notice strip opens the city's notices (newest first, read ones marked); opening one records the read. */
    @Test
    public void readCityNotices() throws Exception {
        HuhaApp.getmApp().login(new Gson().fromJson(server.find("users", "userid", "u2"), UserEntity.class));
        HuhaApp.getmApp().setCurrentCity(new CityEntity("440300", "深圳市"));
        TabContainerActivity tabs = start(TabContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabContainerActivity.class));
        ListView home = ((PullToRefreshListView) tabs.findViewById(R.id.refresh_view_listview)).getRefreshableView();
        // The home list's first adapter view is its header, which holds the notice strip. It is
        // built directly with getView.
        View header = home.getAdapter().getView(0, null, home);
        waitFor(() -> texts(header).contains("地铁14号线试运营通知"));
        header.findViewById(R.id.ll_notice).performClick();

        NoticeListActivity notices = next(tabs, NoticeListActivity.class);
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.refresh_view_listview)).getRefreshableView();
        // The city has two notices. Item 0 must be n2's title and still unread before the click.
        waitFor(() -> list.getAdapter().getCount() == 2);
        NoticeEntity newest = (NoticeEntity) list.getAdapter().getItem(0);
        assertEquals("地铁14号线试运营通知", newest.getNoticetitle());
        assertFalse(newest.isRead());

        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        // Clicking the row marks the entity itself read at once, before the detail screen is
        // checked.
        assertTrue(newest.isRead());
        NoticeDetailActivity detail = next(notices, NoticeDetailActivity.class);
        assertEquals("n2", detail.getIntent().getStringExtra("web_id"));
        // Reads the page at the WebView's last loaded URL. The \\A delimiter makes Scanner return
        // the whole content as one token.
        String page = new Scanner(new URL(shadowOf((WebView) detail.findViewById(R.id.wb_browse)).getLastLoadedUrl()).openStream(), "UTF-8")
                .useDelimiter("\\A").next();
        assertTrue(page, page.contains("地铁14号线试运营通知") && page.contains("地铁14号线将于本月底开始试运营。"));
        // The click record is matched as the exact JSON of a noticeclicks row for u2 and n2.
        waitFor(() -> server.table("noticeclicks").toString().contains("{\"userid\":\"u2\",\"noticeid\":\"n2\"}"));
    }
}
