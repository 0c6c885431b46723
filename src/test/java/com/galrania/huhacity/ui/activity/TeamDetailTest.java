/*
 * Robolectric tests of the gathering detail screen, opened the way a user does. detail() starts
 * the tab screen on its team tab, selects the sub-tab for the gathering's aggtype, taps the
 * gathering's card and waits until the headman's name shows. confirm() and dialog() press the
 * positive button of the AlertDialogFragment the screen shows, and TeamCardTest reuses detail()
 * and confirm(). As u1, the tests join, chat in, quit and collect ag4, and see a newly arrived
 * group message on ag3. As headman u2, they list ag3's members and their dynamics. Results are
 * checked in the stub server's tables.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ui.chat.ChattingActivity;
import com.galrania.huhacity.AppTest;
import com.galrania.im.LoginHelper;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities.TeamDynamicEntity;
import com.galrania.huhacity.datas.entities_v3.TeamJutuanActivityEntity;
import com.galrania.huhacity.datas.entities_v3.TeamJutuanProductEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.ui.fragment.MemberInforDetailFragment;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshGridView;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.galrania.huhacity.TeamFixtures.itemView;
import static com.galrania.huhacity.TeamFixtures.items;
import static com.galrania.huhacity.TeamFixtures.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeamDetailTest extends AppTest {

    /**
     * Returns the index of the card whose aggid matches among the list's items, or -1 when none
     * matches yet.
     */
    private static int position(List<Object> cards, String aggId) {
        for (int i = 0; i < cards.size(); i++) {
            Object card = cards.get(i);
            // Activity and product cards each read their own aggid, and an item of any other type
            // never matches.
            if (card instanceof TeamJutuanActivityEntity ? aggId.equals(((TeamJutuanActivityEntity) card).getAggid())
                    : card instanceof TeamJutuanProductEntity && aggId.equals(((TeamJutuanProductEntity) card).getAggid())) {
                return i;
            }
        }
        return -1;
    }

    /** The detail as a gathering card of the team tab opens it, once loaded. */
    static TeamDetailActivity detail(String aggId) throws Exception {
        // Extra key_tab_index 2 opens the tab container on the team tab that holds
        // list_view_jutuan.
        TabContainerActivity tabs = start(TabContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabContainerActivity.class).putExtra("key_tab_index", 2));
        ListView list = ((PullToRefreshListView) tabs.findViewById(R.id.list_view_jutuan)).getRefreshableView();
        // group buys (aggtype 1) on the second tab, activities (2) on the third
        int tab = server.find("aggs", "aggid", aggId).get("aggtype").getAsInt();
        ((TabLayout) list.findViewById(R.id.tl_tabBar)).getTabAt(tab).select();
        // The card appears only after the sub-tab's list loads, so its position is awaited before
        // the card is tapped.
        waitFor(() -> position(items(list), aggId) >= 0);
        itemView(list, position(items(list), aggId)).performClick();
        TeamDetailActivity detail;
        // 设备上工具栏菜单在第一帧就建好，详情的回答在那之后才到：建好菜单前让服务器等着（它按自身加锁处理请求）
        synchronized (server) {
            detail = next(tabs, TeamDetailActivity.class);
            shadowOf(detail).getOptionsMenu();
        }
        TextView colonel = (TextView) detail.findViewById(R.id.tv_team_colonel);
        // A non-empty headman name shows that the detail answer has been applied, so callers can
        // use the screen from then on.
        waitFor(() -> colonel.getText().length() > 0);
        return detail;
    }

    /** Confirms the message dialog the screen shows. */
    static void confirm(TeamDetailActivity detail) throws Exception {
        // Waits until a dialog with a view is present, then presses its positive button.
        waitFor(() -> dialog(detail) != null);
        dialog(detail).getView().findViewById(R.id.dlg_positive).performClick();
    }

    private static AlertDialogFragment dialog(TeamDetailActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment && f.getView() != null) {
                return (AlertDialogFragment) f;
            }
        }
        return null;
    }

    /**
     * Matches by substring on the table's JSON text, so the stored object must begin with aggid
     * followed by userid in that order. For ag4 and u1 it looks for {"aggid":"ag4","userid":"u1".
     */
    private static boolean member(String aggId, String userId) {
        return server.table("aggjoins").toString().contains("{\"aggid\":\"" + aggId + "\",\"userid\":\"" + userId + "\"");
    }

    @Test
    public void joinsChatsInAndQuitsGathering() throws Exception {
        cityAndUser("u1");
        TeamDetailActivity detail = detail("ag4");
        // Before joining, u1 sees ag4's headman 哈哈 but no group-chat entry. The entry becomes
        // visible only after the join is confirmed, together with a success toast and a row in
        // aggjoins.
        assertEquals("哈哈", ((TextView) detail.findViewById(R.id.tv_team_colonel)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.group_chat).getVisibility());
        eventClick(detail.findViewById(R.id.btn_submit));
        confirm(detail);
        waitFor(() -> detail.findViewById(R.id.group_chat).getVisibility() == View.VISIBLE);
        assertEquals("加入聚团成功", ShadowToast.getTextOfLatestToast());
        assertTrue(member("ag4", "u1"));

        // 登录后 IM 也登录了（v3/app/findimuser 给出 IM 账号）
        waitFor(() -> LoginHelper.getInstance().getIMKit() != null);
        eventClick(detail.findViewById(R.id.group_chat));
        // Tapping group chat starts ChattingActivity for the tribe conversation tribe10004.
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("tribe10004", chat.getStringExtra(ChattingActivity.EXTRA_CONVERSATION_ID));

        // The quit control is found among the touchables by its short label; a later match
        // replaces an earlier one.
        View quit = null;
        for (View view : detail.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && detail.getString(R.string.quit_team_short).equals(((TextView) view).getText().toString())) {
                quit = view;
            }
        }
        assertNotNull(quit);
        quit.performClick();
        confirm(detail);
        waitFor(() -> !member("ag4", "u1"));
        // Quitting removes the aggjoins row and appends a history entry for u1 with joinstatus 2,
        // read here as the table's last element.
        JsonObject last = server.table("agghistorys").get(server.table("agghistorys").size() - 1).getAsJsonObject();
        assertEquals("u1", last.get("userid").getAsString());
        assertEquals(2, last.get("joinstatus").getAsInt());
    }

    @Test
    public void headmanSeesMembersAndTheirHistory() throws Exception {
        cityAndUser("u2");
        TeamDetailActivity detail = detail("ag3");
        // The headman opens the member list from the group logo. ag3 has exactly one member, whose
        // profile opens on tapping position 0.
        eventClick(detail.findViewById(R.id.iv_team_group_logo));
        MemberInforActivity members = next(detail, MemberInforActivity.class);
        GridView grid = ((PullToRefreshGridView) members.findViewById(R.id.pulltorefershGridView)).getRefreshableView();
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        waitFor(() -> profile(members) != null
                && "小呼".equals(((TextView) profile(members).findViewById(R.id.tv_nickname)).getText().toString()));
        assertEquals("深圳市", ((TextView) profile(members).findViewById(R.id.tv_area)).getText().toString());
        // phone, Weibo, WeChat and QQ come encoded
        assertTrue(texts(profile(members)).containsAll(Arrays.asList("13800000001", "xiaohu_weibo", "xiaohu_wx", "20001")));

        // The toolbar's team_dynamic item opens the dynamics list, which shows one entry by that
        // same member.
        shadowOf(members).clickMenuItem(R.id.team_dynamic);
        TeamDynamicActivity dynamics = next(members, TeamDynamicActivity.class);
        ListView history = list(dynamics.getWindow().getDecorView());
        waitFor(() -> items(history).size() == 1);
        assertEquals("小呼", ((TeamDynamicEntity) items(history).get(0)).getNickname());
    }

    /**
     * Returns the view of the first MemberInforDetailFragment, or null until one is added; that
     * view can itself be null before the fragment creates it.
     */
    private static View profile(MemberInforActivity members) {
        for (Fragment f : members.getSupportFragmentManager().getFragments()) {
            if (f instanceof MemberInforDetailFragment) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void showsTheNewestGroupMessageWhenOneArrives() throws Exception {
        cityAndUser("u1");
        TeamDetailActivity detail = detail("ag3");
        // 新群消息到达时的广播（消息id）
        LocalBroadcastManager.getInstance(detail).sendBroadcast(new Intent("com.galrania.huhacity.ACTION_RECEIVER_NEW_MESSAGE")
                .putExtra("group_id", "ag3").putExtra("message_id", "msg1"));
        TextView last = (TextView) detail.findViewById(R.id.tv_last_member_mesage);
        // The new message is shown as nickname, colon and text, and the message count reads 1.
        waitFor(() -> "哈哈: 周六早上八点地铁站集合".equals(last.getText().toString()));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_message_count)).getText().toString());
    }

    @Test
    public void collectsGathering() throws Exception {
        cityAndUser("u1");
        TeamDetailActivity detail = detail("ag4");
        // The collect item stores a collection for u1 and ag4 with type "0", after which the menu
        // item shows as checked.
        shadowOf(detail).clickMenuItem(R.id.collect);
        waitFor(() -> server.table("collections").toString().contains("\"userid\":\"u1\",\"targetid\":\"ag4\",\"type\":\"0\""));
        waitFor(() -> shadowOf(detail).getOptionsMenu().findItem(R.id.collect).isChecked());
    }
}
