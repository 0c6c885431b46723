/*
 * Tests of the public-welfare tab of CityDayActivity and the screens it leads to. They cover the
 * list, likes, category tabs, the help list, joining and quitting on the detail screen, joins that
 * are blocked, a like tapped before the detail loads, and publishing through type, category,
 * photos, dates, place and form. openCharity() opens the tab and waits for its three rows, and
 * row() picks one by the texts it shows. Results are checked against the server's "loves" and
 * "lovejoins" tables. Activities started for a result are answered by hand through
 * ShadowActivity.receiveResult.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.huhacity.ContentTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities.PhotoEntity;
import com.galrania.huhacity.datas.entities.PickerEntity;
import com.galrania.huhacity.ui.activity.AllWelfarePeoplesActivity;
import com.galrania.huhacity.ui.activity.CityDayActivity;
import com.galrania.huhacity.ui.activity.PhotoEditActivity;
import com.galrania.huhacity.ui.activity.PublicWelfareCategoryActivity;
import com.galrania.huhacity.ui.activity.PublicWelfareDetailActivity;
import com.galrania.huhacity.ui.activity.PublicWelfareHelpActivity;
import com.galrania.huhacity.ui.activity.PublicWelfareReleaseActivity;
import com.galrania.huhacity.ui.activity.PublicWelfareTypeActivity;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CharityTest extends ContentTest {

    /**
     * Three rows are the fixture count for this city. Later tests rely on these rows being loaded.
     */
    private static CityDayActivity openCharity() throws Exception {
        CityDayActivity city = start(CityDayActivity.class, new Intent().putExtra(CityDayActivity.KEY_INDEX, CityDayActivity.TAB_PUBLIC_WELFARE));
        waitFor(() -> rows(top(city), R.id.list_view_content).size() == 3);
        return city;
    }

    /**
     * Returns the first row whose texts include the title. A missing row fails with its title
     * rather than a NullPointerException.
     */
    private static View row(CityDayActivity city, String title) {
        for (View row : rows(top(city), R.id.list_view_content)) {
            if (texts(row).contains(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void browseByCategoryLikeAndHelp() throws Exception {
        cityAndUser("u1");
        CityDayActivity city = openCharity();
        CheckedTextView vol = (CheckedTextView) row(city, "山区儿童图书募捐").findViewById(R.id.tv_vol);
        // Liking cw1 checks the toggle, shows 6 participants and stores likenum 6 on the server.
        click(vol);
        waitFor(vol::isChecked);
        assertEquals("6人参与", vol.getText().toString());
        assertEquals(6, server.find("loves", "commonwealid", "cw1").get("likenum").getAsInt());

        ListView list = ((PullToRefreshListView) top(city).findViewById(R.id.list_view_content)).getRefreshableView();
        TabLayout categories = null;
        // Header positions come first in the adapter. Each is inflated to find the TabLayout; if
        // several are found, the last one wins.
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View header = list.getAdapter().getView(i, null, list);
            if (header instanceof TabLayout) {
                categories = (TabLayout) header;
            }
        }
        assertEquals(3, categories.getTabCount());
        // Tab index 2 filters the list down to the two rows of that category.
        categories.getTabAt(2).select();
        waitFor(() -> rows(top(city), R.id.list_view_content).size() == 2);
        assertNotNull(row(city, "敬老院周末陪伴"));

        // Adapter position 0 is the first header, which holds the help entry.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_public_welfare_help));
        PublicWelfareHelpActivity help = next(city, PublicWelfareHelpActivity.class);
        waitFor(() -> rows(help.getWindow().getDecorView(), R.id.refresh_listview).size() == 2);
    }

    @Test
    public void viewJoinQuitAndSeePeople() throws Exception {
        cityAndUser("u1");
        CityDayActivity city = openCharity();
        // Tapping a row's photo opens that activity's detail.
        click(row(city, "山区儿童图书募捐").findViewById(R.id.img_photo));
        PublicWelfareDetailActivity detail = next(city, PublicWelfareDetailActivity.class);
        TextView status = (TextView) detail.findViewById(R.id.btn_status);
        waitFor(() -> "山区儿童图书募捐".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        // Before joining, the status button offers the join text.
        assertEquals(detail.getString(R.string.public_welfare_join), status.getText().toString());

        click(status);
        // Joining needs confirming in the dialog's btn_join.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_join).performClick();
        waitFor(() -> toastShown(detail.getString(R.string.public_welfare_join_success)));
        assertNotNull(server.find("lovejoins", "userid", "u1"));
        // Once joined, the same button offers cancelling.
        waitFor(() -> detail.getString(R.string.public_welfare_join_cancel).equals(status.getText().toString()));

        click(detail.findViewById(R.id.tv_view_all));
        AllWelfarePeoplesActivity people = next(detail, AllWelfarePeoplesActivity.class);
        waitFor(() -> texts(people.getWindow().getDecorView()).contains("小呼"));

        // A second tap quits without a dialog and deletes u1's "lovejoins" row.
        click(status);
        waitFor(() -> toastShown(detail.getString(R.string.public_welfare_exit_success)));
        assertNull(server.find("lovejoins", "userid", "u1"));
    }

    @Test
    public void likeTappedBeforeTheDetailLoadsStaysTappable() throws Exception {
        cityAndUser("u1");
        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        // The check holds the lovedetail request on the latch, so the detail cannot load before
        // vol is tapped.
        server.check(request -> {
            if (request.path.endsWith("v3/app/lovedetail")) {
                try {
                    answer.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            return null;
        });
        PublicWelfareDetailActivity detail = start(PublicWelfareDetailActivity.class, new Intent().putExtra("commonweal_id", "cw1"));
        CheckedTextView vol = (CheckedTextView) detail.findViewById(R.id.tv_vol);
        vol.performClick();
        // The latch is released only after the tap, so the tap lands on a screen that has not
        // loaded yet.
        answer.countDown();
        waitFor(() -> "山区儿童图书募捐".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        // The early tap must not leave the like toggle unclickable.
        assertTrue(vol.isClickable());
    }

    @Test
    public void finishedOrFullActivityCannotBeJoined() throws Exception {
        cityAndUser("u1");
        // cw2 is finished, so its status button shows the finished text and is disabled.
        PublicWelfareDetailActivity detail = start(PublicWelfareDetailActivity.class, new Intent().putExtra("commonweal_id", "cw2"));
        TextView status = (TextView) detail.findViewById(R.id.btn_status);
        waitFor(() -> detail.getString(R.string.public_welfare_finished).equals(status.getText().toString()));
        assertFalse(status.isEnabled());

        // cw3 is full: the join goes through the dialog, but the server refuses it, and no
        // "lovejoins" row is made.
        PublicWelfareDetailActivity full = start(PublicWelfareDetailActivity.class, new Intent().putExtra("commonweal_id", "cw3"));
        TextView join = (TextView) full.findViewById(R.id.btn_status);
        waitFor(() -> "社区义诊".equals(((TextView) full.findViewById(R.id.tv_title)).getText().toString()));
        click(join);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_join).performClick();
        waitFor(() -> toastShown(full.getString(R.string.public_welfare_join_full)));
        assertNull(server.find("lovejoins", "userid", "u1"));
    }

    @Test
    public void publishGoesThroughTypeAndCategory() throws Exception {
        cityAndUser("u1");
        CityDayActivity city = openCharity();
        click(top(city).findViewById(R.id.img_publish_welfare));
        PublicWelfareTypeActivity type = next(city, PublicWelfareTypeActivity.class);
        click(type.findViewById(R.id.txt_welfare_personal));
        PublicWelfareCategoryActivity category = next(type, PublicWelfareCategoryActivity.class);
        RecyclerView choices = (RecyclerView) category.findViewById(R.id.recycler_view_category);
        waitFor(() -> choices.getAdapter().getItemCount() >= 2);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create item views for
        // clickText to search.
        choices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 1080, 1920);
        clickText(choices, "助学");
        PublicWelfareReleaseActivity release = next(category, PublicWelfareReleaseActivity.class);
        // The chosen category's id is handed to the release form.
        assertEquals("lc1", release.getIntent().getStringExtra(PublicWelfareCategoryActivity.EXTRA_CATEGORY_ID));
        // a photo as the photo editor answers it, the dates as the pickers set them, the place from the city picker
        java.io.File photo = java.io.File.createTempFile("love", ".jpg");
        try (java.io.OutputStream out = new java.io.FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowActivity shadow = shadowOf(release);
        // The editor is started for a result, which is answered with one PhotoEntity under
        // photo_edit_result.
        release.onEditPhotoClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                "photo_edit_result", new java.util.ArrayList<>(java.util.Collections.singletonList(new PhotoEntity(photo.getPath(), 1)))));
        // 简介图片: the add tile opens the empty photo editor, whose add tile picks from the album
        GridView intro = (GridView) release.findViewById(R.id.grid_view_header_footer);
        click(intro.getAdapter().getView(0, null, intro));
        Intent editRequest = shadow.getNextStartedActivityForResult().intent;
        // The editor is built from the intent the form sent, so it starts empty, as a real launch
        // would.
        PhotoEditActivity edit = Robolectric.buildActivity(PhotoEditActivity.class, editRequest).setup().get();
        GridView photos = (GridView) edit.findViewById(R.id.gridview);
        click(photos.getAdapter().getView(0, null, photos));
        // Item 1 of the dialog starts the album picker for a result, which answers with the temp
        // file's path.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("choice_photo_album_result", new java.util.ArrayList<>(java.util.Collections.singletonList(photo.getPath()))));
        eventClick(edit.findViewById(R.id.btn_complete));
        // The editor's result code and intent go back to the form under the request it made.
        shadow.receiveResult(editRequest, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Each time field opens a date dialog, which is confirmed at its shown date. Later the
        // server records totaldays 1.
        for (int layout : new int[]{R.id.layout_start_time, R.id.layout_end_time}) {
            click(release.findViewById(layout));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        click(release.findViewById(R.id.layout_welfare_address_set));
        // The city picker is answered with district 440304 inside city 440300.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("entity_picker", new PickerEntity("440304", "福田区", "440300")));
        // The field ids and values are parallel arrays, so field i receives values[i].
        int[] fields = {R.id.et_welfare_publish_name, R.id.et_welfare_project_name, R.id.et_welfare_introduce,
                R.id.et_welfare_release_address_detail, R.id.et_welfare_release_count, R.id.et_welfare_release_qq,
                R.id.et_welfare_release_phone, R.id.et_welfare_release_wechat};
        String[] values = {"小呼", "旧衣回收", "冬衣捐给山区", "市民中心", "10", "10002", "13800000001", "xiaohu"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) release.findViewById(fields[i])).setText(values[i]);
        }
        // Submit stays disabled until the protocol box is checked.
        assertFalse(release.findViewById(R.id.btn_submit_welfare).isEnabled());
        ((CheckBox) release.findViewById(R.id.cb_protocol)).setChecked(true);
        click(release.findViewById(R.id.btn_submit_welfare));
        waitFor(() -> server.find("loves", "commonwealtitle", "旧衣回收") != null);
        JsonObject love = server.find("loves", "commonwealtitle", "旧衣回收");
        assertEquals("13800000001", love.get("mobilephone").getAsString());
        assertEquals("lc1", love.get("categoryid").getAsString());
        assertEquals(1, love.get("totaldays").getAsInt());
        // The server stores the detail pictures under a path built from the new activity's id:
        // upload/<commonwealid>/detailpics.
        assertEquals("upload/" + love.get("commonwealid").getAsString() + "/detailpics", love.get("detailpics").getAsString());
        // its detail gets the organiser's number sealed and dials it decoded
        PublicWelfareDetailActivity detail = start(PublicWelfareDetailActivity.class,
                new Intent().putExtra("commonweal_id", love.get("commonwealid").getAsString()));
        waitFor(() -> "旧衣回收".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        click(detail.findViewById(R.id.tv_phone));
        // The dial intent carries the plain number the organiser entered.
        assertEquals("tel:13800000001", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
