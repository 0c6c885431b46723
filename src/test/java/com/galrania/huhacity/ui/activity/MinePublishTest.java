/*
 * Each test first calls login(), which signs u1 in with a fresh key pair. It then opens the screen
 * with openMine() and finds list rows by title through row(). The tests cover paying, modifying,
 * republishing, the convenience tab and deleting in edit mode. Outcomes are checked in the test
 * server's dayinfs table, in toasts and in the latest dialog's texts.
 */
package com.galrania.huhacity.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.tools.KeyHelper;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My published posts, and paying for one that is still unpaid. */
public class MinePublishTest extends AppTest {

    /** Logs u1 in as the login screen does: its new public key goes to the server, the private key stays with the user. */
    public static void login() throws Exception {
        // A new key pair is made on each call. The public half is written into u1's server row
        // before that row becomes the user, so the server and the app hold matching halves.
        Map<String, String> keys = KeyHelper.generateKeyPair();
        JsonObject row = server.find("users", "userid", "u1");
        row.addProperty("publickey", keys.get("public"));
        // The entity is parsed from the changed row, so it carries the new public key as well.
        UserEntity user = new Gson().fromJson(row, UserEntity.class);
        user.setPrivatekey(keys.get("private"));
        HuhaApp app = HuhaApp.get(RuntimeEnvironment.getApplication());
        app.setCurrentCity(new CityEntity("440300", "深圳市"));
        app.login(user);
    }

    /** The list row (built as the list builds it) whose texts hold the title. */
    static View row(MinePublishActivity mine, String title) {
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.refresh_listview)).getRefreshableView();
        // Each row is built fresh through getView with no recycled view, so rows off screen are
        // found too. It returns null when no row matches, which tests use to check that a post is
        // gone.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(title)) {
                return row;
            }
        }
        return null;
    }

    static MinePublishActivity openMine() throws Exception {
        // The KTV post's row appearing shows the list has loaded before any test uses it.
        MinePublishActivity mine = start(MinePublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MinePublishActivity.class));
        waitFor(() -> row(mine, "KTV周末包厢八折") != null);
        return mine;
    }

    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives an empty string when there is no dialog, so contains checks inside waits stay
        // false instead of failing on null.
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView()).toString();
    }

    @Test
    public void paysUnpaidPost() throws Exception {
        login();
        MinePublishActivity mine = openMine();
        // iv_state on the unpaid row leads to PayForActivity.
        row(mine, "KTV周末包厢八折").findViewById(R.id.iv_state).performClick();
        PayForActivity pay = next(mine, PayForActivity.class);
        // The amount 35.00元 being shown means the order has loaded before paying.
        waitFor(() -> texts(pay.findViewById(android.R.id.content)).contains("35.00元"));

        // 支付宝（默认）：替身答未付款，页面显示支付未完成
        pay.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> dialogTexts().contains("支付未完成"));
        assertTrue(dialogTexts().contains("订单：KTV周末包厢八折"));
        // After the unfinished payment, dy8 still has haspay 0.
        assertEquals(0, server.find("dayinfs", "discountid", "dy8").get("haspay").getAsInt());

        // 微信：测试设备上没有装微信
        ListView ways = (ListView) pay.findViewById(R.id.listview_pay_way);
        // Position 1 in the pay-way list is the second way, the one the comment above refers to.
        ways.performItemClick(ways.getChildAt(1), 1, 1);
        // Idles the main looper so the selection is applied before submitting.
        shadowOf(Looper.getMainLooper()).idle();
        pay.findViewById(R.id.btn_submit).performClick();
        assertEquals(pay.getString(R.string.toast_pay_no_weichat_install), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modifiesUnpaidPost() throws Exception {
        login();
        MinePublishActivity mine = openMine();
        row(mine, "KTV周末包厢八折").findViewById(R.id.btn_modify).performClick();
        ModifyPublishActivity modify = next(mine, ModifyPublishActivity.class);
        // Waits for the form, then for the name field's text, because the post is filled in only
        // after it loads.
        waitFor(() -> modify.findViewById(R.id.et_activity_name) != null);
        EditText name = (EditText) modify.findViewById(R.id.et_activity_name);
        waitFor(() -> "KTV周末包厢八折".equals(name.getText().toString()));
        assertEquals("小呼", ((EditText) modify.findViewById(R.id.et_publish_name)).getText().toString());
        // the server sends the number sealed; the form shows it decoded
        assertEquals("13800000001", ((EditText) modify.findViewById(R.id.et_mobile_phone)).getText().toString());
        name.setText("KTV周末包厢七折");
        ((EditText) modify.findViewById(R.id.et_days)).setText("10");
        // Submit stays disabled until the protocol box is checked, even with the fields filled.
        assertFalse(modify.findViewById(R.id.btn_submit).isEnabled());
        ((CompoundButton) modify.findViewById(R.id.cb_protocol)).setChecked(true);
        modify.findViewById(R.id.btn_submit).performClick();
        JsonObject post = server.find("dayinfs", "discountid", "dy8");
        waitFor(() -> "KTV周末包厢七折".equals(post.get("title").getAsString()));
        // The stored phone is the plain number shown in the form, not the sealed form it was sent
        // in.
        assertEquals("13800000001", post.get("mobilephone").getAsString());
        // The 10 days comes from the et_days field set above.
        assertEquals(10, post.get("days").getAsInt());
        // the post was unlimited and stays so
        assertEquals("0", post.get("islimit").getAsString());
    }

    @Test
    public void republishesPost() throws Exception {
        login();
        MinePublishActivity mine = openMine();
        // btn_choose_city on a row opens ModifyPublishActivity as well, here to publish the post
        // again.
        row(mine, "周三会员日火锅半价").findViewById(R.id.btn_choose_city).performClick();
        ModifyPublishActivity again = next(mine, ModifyPublishActivity.class);
        waitFor(() -> again.findViewById(R.id.et_activity_name) != null);
        EditText name = (EditText) again.findViewById(R.id.et_activity_name);
        waitFor(() -> "周三会员日火锅半价".equals(name.getText().toString()));
        ((EditText) again.findViewById(R.id.et_mobile_phone)).setText("13800000001");
        ((EditText) again.findViewById(R.id.et_days)).setText("3");
        // Counted before submitting, because republishing appends a new row, so the new post sits
        // at index posts.
        int posts = server.table("dayinfs").size();
        ((CompoundButton) again.findViewById(R.id.cb_protocol)).setChecked(true);
        again.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> server.table("dayinfs").size() == posts + 1);
        JsonObject post = server.table("dayinfs").get(posts).getAsJsonObject();
        assertEquals("周三会员日火锅半价", post.get("title").getAsString());
        assertEquals("13800000001", post.get("mobilephone").getAsString());
        // After saving, the next started activity gets the new post's discountid as its pay_id
        // extra.
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(post.get("discountid").getAsString(), shadowOf(again).getNextStartedActivity().getStringExtra("pay_id"));
    }

    @Test
    public void listsMyConveniencePosts() throws Exception {
        login();
        // 付款成功后回到“我的发布”的便民页
        MinePublishActivity mine = start(MinePublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MinePublishActivity.class).putExtra("key_tab_index", 2));
        // Opened with key_tab_index 2, so the convenience post's row is waited on without
        // selecting a tab.
        waitFor(() -> row(mine, "华强北单间转租") != null);
    }

    @Test
    public void deletesEndedPost() throws Exception {
        login();
        MinePublishActivity mine = openMine();
        // The wait below, for the unpaid KTV row to disappear, shows the list has been redrawn in
        // edit mode.
        shadowOf(mine).clickMenuItem(R.id.edit);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.refresh_listview)).getRefreshableView();
        waitFor(() -> row(mine, "KTV周末包厢八折") == null);
        // 编辑时只列出可删的（已失效）
        assertTrue(row(mine, "双十一火锅套餐") != null);
        // The first delete, with nothing checked, only gives the check-an-item toast.
        mine.findViewById(R.id.btn_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mine.getString(R.string.toast_delete_item_check), ShadowToast.getTextOfLatestToast());
        ((CompoundButton) mine.findViewById(R.id.share_or_del).findViewById(R.id.checkBox)).setChecked(true);
        // Idles after the share_or_del box is checked, so the check applies before the second
        // delete, which then reaches the confirm dialog.
        shadowOf(Looper.getMainLooper()).idle();
        mine.findViewById(R.id.btn_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive).performClick();
        // The post disappears from the server table first, and from the list once it reloads.
        waitFor(() -> server.find("dayinfs", "discountid", "dy7") == null);
        waitFor(() -> row(mine, "双十一火锅套餐") == null);
    }

    @Test
    public void deletingOnePostLeavesTheNextUnchecked() throws Exception {
        login();
        // two posts the user closed
        for (String id : new String[]{"dy21", "dy22"}) {
            // Each new row starts from dy9's fields, then gets its own id, a title with that id,
            // and closed set to 1. These rows are what the edit list offers for deletion.
            JsonObject post = new Gson().fromJson(server.find("dayinfs", "discountid", "dy9"), JsonObject.class);
            post.addProperty("discountid", id);
            post.addProperty("title", "已关闭" + id);
            post.addProperty("closed", 1);
            server.table("dayinfs").add(post);
        }
        MinePublishActivity mine = openMine();
        shadowOf(mine).clickMenuItem(R.id.edit);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.refresh_listview)).getRefreshableView();
        waitFor(() -> row(mine, "KTV周末包厢八折") == null);
        // Rows are built one by one to find dy21's position, and only that row is clicked.
        for (int i = 0; i < list.getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains("已关闭dy21")) {
                shadowOf(list).performItemClick(i);
            }
        }
        mine.findViewById(R.id.btn_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive).performClick();
        waitFor(() -> row(mine, "已关闭dy21") == null);
        assertTrue(row(mine, "已关闭dy22") != null);
        // After the delete the list holds no checked positions, so dy22 is not left marked.
        assertEquals(0, list.getCheckedItemCount());
    }
}
