/*
 * Robolectric tests drive the city-day screen, opened on its exhibition tab, through the
 * exhibition flows: browsing by category and opening an article, following an exhibition, listing
 * its merchants and commenting, applying to exhibit with a phone code, leaving during the code
 * countdown, and paging articles. Every test first sets up city and user u1 with cityAndUser and
 * then opens the tab with openExhibitions. openApplyForm builds on that tab to reach the apply
 * form. Views are looked up through a fresh top(city) call after each navigation rather than kept,
 * and lookups in the stub server's tables confirm what each action stored.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.huhacity.ContentTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.ui.activity.CityDayActivity;
import com.galrania.huhacity.ui.activity.InformationDetailActivity;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends ContentTest, from which the unqualified helpers used below (start, top, rows, texts,
 * click, clickText, waitFor, toastShown, cityAndUser) and the stub server come.
 */
public class ExhibitionTest extends ContentTest {

    /**
     * Starts the activity with the exhibition tab passed as the index extra, and returns only
     * after the list shows exactly one row, so callers begin on a loaded first page.
     */
    private static CityDayActivity openExhibitions() throws Exception {
        CityDayActivity city = start(CityDayActivity.class, new Intent().putExtra(CityDayActivity.KEY_INDEX, CityDayActivity.TAB_EXHIBITION));
        waitFor(() -> rows(top(city), R.id.refresh_list_view).size() == 1);
        return city;
    }

    /** The apply form of the food exhibition, from the exhibitions' category 美食展 and its detail. */
    private static View openApplyForm(CityDayActivity city) throws Exception {
        clickText(top(city), "美食展");
        waitFor(() -> rows(top(city), R.id.refresh_list_view).size() == 1);
        ListView list = ((PullToRefreshListView) top(city).findViewById(R.id.refresh_list_view)).getRefreshableView();
        // getView(0, null, list) builds the row view for position 0 straight from the adapter to
        // hand to performItemClick, so the click does not rely on the list's own laid-out
        // children.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The detail page carries the attend layout; the form is whatever top(city) returns after
        // that layout is clicked.
        waitFor(() -> top(city).findViewById(R.id.layout_attend) != null);
        click(top(city).findViewById(R.id.layout_attend));
        return top(city);
    }

    @Test
    public void browseByCategoryAndInformation() throws Exception {
        cityAndUser("u1");
        CityDayActivity city = openExhibitions();
        // The tab's first row is checked for the article title before any category is chosen.
        assertTrue(texts(rows(top(city), R.id.refresh_list_view).get(0)).contains("老码头火锅冬季新品上市"));

        clickText(top(city), "美食展");
        waitFor(() -> rows(top(city), R.id.refresh_list_view).size() == 1);
        assertTrue(texts(rows(top(city), R.id.refresh_list_view).get(0)).contains("深圳国际美食博览会"));

        // Back leaves the category list for the tab page, where the information layout leads to
        // the article list.
        city.onBackPressed();
        click(top(city).findViewById(R.id.layout_information));
        // Both conditions are needed: the category layout marks the article page, and a single row
        // means its list has been filled.
        waitFor(() -> top(city).findViewById(R.id.layout_category) != null && rows(top(city), R.id.refresh_list_view).size() == 1);
        ListView infos = ((PullToRefreshListView) top(city).findViewById(R.id.refresh_list_view)).getRefreshableView();
        infos.performItemClick(infos.getAdapter().getView(0, null, infos), 0, 0);
        // The article click starts the detail activity; the shadow records that intent, which
        // carries the article id under key_information_id.
        Intent article = shadowOf(city).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("i1", article.getStringExtra("key_information_id"));
    }

    @Test
    public void viewCollectMerchantsAndComment() throws Exception {
        cityAndUser("u1");
        CityDayActivity city = openExhibitions();
        clickText(top(city), "美食展");
        waitFor(() -> rows(top(city), R.id.refresh_list_view).size() == 1);
        ListView list = ((PullToRefreshListView) top(city).findViewById(R.id.refresh_list_view)).getRefreshableView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The exhibition number text confirms that the detail has loaded for the exhibition picked
        // in row 0.
        waitFor(() -> top(city).findViewById(R.id.exhibition_number) != null
                && "展会号：A-2026-18".equals(((TextView) top(city).findViewById(R.id.exhibition_number)).getText().toString()));

        click(top(city).findViewById(R.id.layout_attention));
        waitFor(() -> toastShown("已关注该展会~"));
        // Following stores a collections record whose targetid is e1; that record must carry type
        // 7.
        assertEquals("7", server.find("collections", "targetid", "e1").get("type").getAsString());

        click(top(city).findViewById(R.id.layout_members));
        // The merchant list is checked once it holds two rows, and the merchant is looked for in
        // the second one.
        waitFor(() -> rows(top(city), R.id.refresh_list_view).size() == 2);
        assertTrue(texts(rows(top(city), R.id.refresh_list_view).get(1)).contains("蜀香川菜馆"));

        // Back returns from the merchant list to the detail page, where the evaluation layout
        // opens the comments.
        city.onBackPressed();
        click(top(city).findViewById(R.id.layout_evaluation));
        waitFor(() -> top(city).findViewById(R.id.comment_component) != null
                && rows(top(city), R.id.pull_refresh_list).size() == 1);
        // The comment page is kept in a variable, so the row count after submitting is read from
        // that same page.
        View page = top(city);
        ((EditText) page.findViewById(R.id.et_comment)).setText("下次还来");
        click(page.findViewById(R.id.tv_submit));
        waitFor(() -> toastShown("评论成功~"));
        // The submitted text must appear in the server's exhibitioncomments table, and the comment
        // list must grow from one row to two.
        assertNotNull(server.find("exhibitioncomments", "content", "下次还来"));
        assertEquals(2, rows(page, R.id.pull_refresh_list).size());
    }

    /** Applying to exhibit as a platform merchant: its account, the phone and the code sent to it. */
    @Test
    public void applyToExhibit() throws Exception {
        cityAndUser("u1");
        CityDayActivity city = openExhibitions();
        View form = openApplyForm(city);
        // The label of the non-platform option is checked first; then the platform-merchant option
        // is chosen and the account, password and phone are filled in.
        assertEquals("非平台商家", ((TextView) form.findViewById(R.id.rb_not_join_platform)).getText().toString());
        ((android.widget.RadioButton) form.findViewById(R.id.rb_join_platform)).setChecked(true);
        ((EditText) form.findViewById(R.id.et_join_merchant_account)).setText("xingguang");
        ((EditText) form.findViewById(R.id.et_join_merchant_pwd)).setText("888888");
        ((EditText) form.findViewById(R.id.et_mobile_phone)).setText("13800000101");
        click(form.findViewById(R.id.tv_get_code));
        // The code the server issues is stored under the phone number in validatecodes; the test
        // reads it back from there to fill the code field.
        waitFor(() -> server.find("validatecodes", "mobile", "13800000101") != null);
        ((EditText) form.findViewById(R.id.et_code)).setText(server.find("validatecodes", "mobile", "13800000101").get("code").getAsString());
        click(form.findViewById(R.id.btn_submit));
        waitFor(() -> toastShown("参展成功~"));
        // Index 2 of exhibitionjoins is read as the new join, which must hold the typed phone and
        // merchantid m3.
        assertEquals("13800000101", server.table("exhibitionjoins").get(2).getAsJsonObject().get("mobilephone").getAsString());
        assertEquals("m3", server.table("exhibitionjoins").get(2).getAsJsonObject().get("merchantid").getAsString());
    }

    /** Leaving the form while the code countdown runs: the countdown ends without touching the closed form. */
    @Test
    public void leaveApplyDuringCodeCountdown() throws Exception {
        cityAndUser("u1");
        CityDayActivity city = openExhibitions();
        View form = openApplyForm(city);
        ((EditText) form.findViewById(R.id.et_mobile_phone)).setText("13800000102");
        click(form.findViewById(R.id.tv_get_code));
        // The get-code button hides once the countdown starts, so this wait marks the point at
        // which the timer is running.
        waitFor(() -> form.findViewById(R.id.tv_get_code).getVisibility() == View.GONE);
        city.onBackPressed();
        // Idling the main looper for 61 seconds lets the queued countdown work run after the form
        // has been left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After back, the detail page with its attend layout must be on top again.
        assertNotNull(top(city).findViewById(R.id.layout_attend));
    }

    /** Exhibition articles past the first page: pulling up adds them under the first page's rows. */
    @Test
    public void pullUpAddsArticles() throws Exception {
        cityAndUser("u1");
        CityDayActivity city = openExhibitions();
        // Ten copies of article i1, with ids ie2 to ie11, are added so that there are eleven
        // articles.
        List<JsonObject> added = new ArrayList<>();
        for (int i = 2; i <= 11; i++) {
            // Each copy is parsed from the JSON text of i1, so setting its infoid leaves the
            // stored i1 untouched.
            JsonObject info = new JsonParser().parse(server.find("informations", "infoid", "i1").toString()).getAsJsonObject();
            info.addProperty("infoid", "ie" + i);
            added.add(info);
            server.table("informations").add(info);
        }
        // The finally block removes exactly the objects that were added, even if a wait fails, so
        // the informations table returns to its earlier rows.
        try {
            click(top(city).findViewById(R.id.layout_information));
            // Ten rows make up the first page; the eleventh article (i1 plus ten copies) needs a
            // second page.
            waitFor(() -> top(city).findViewById(R.id.layout_category) != null && rows(top(city), R.id.refresh_list_view).size() == 10);
            // The article fragment is found among the activity's fragments, and its pull-up
            // callback is invoked directly with null in place of a drag gesture.
            for (Fragment fragment : city.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ExhibitionInfoFragment) {
                    ((ExhibitionInfoFragment) fragment).onPullUpToRefresh(null);
                }
            }
            // Eleven rows show that the second page was added under the first ten.
            waitFor(() -> rows(top(city), R.id.refresh_list_view).size() == 11);
        } finally {
            for (JsonObject info : added) {
                server.table("informations").remove(info);
            }
        }
    }
}
