/*
 * Exercises the group-buy detail screen and what it opens, as a guest or as a seeded user, against
 * the stub server. Every test starts from detail(), which opens the screen with a group-buy id and
 * a merchant id and returns once the title text has loaded. From there the tests follow links to
 * the policy dialog, buyer and comment lists, phone chooser, spec picker and payment, comment
 * publishing and collecting, checking both the views and the server tables. Two tests post
 * LoginStateEvent to make the detail load again. One of them swaps the merchant endpoint for a
 * failing one and restores it in a finally block.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.dialogs.PintuanPolicyDialog;
import com.galrania.huhacity.tools.KeyHelper;
import com.google.gson.JsonObject;
import com.galrania.huhacity.datas.entities_v3.PintuanCommentEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanJoinedPeopleEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static com.galrania.huhacity.TeamFixtures.items;
import static com.galrania.huhacity.TeamFixtures.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

public class PintuanTest extends AppTest {

    /** The detail as the team tab opens it. */
    static PintuanDetailActivity detail(String pintuanId, String merchantId) throws Exception {
        PintuanDetailActivity detail = start(PintuanDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PintuanDetailActivity.class)
                        .putExtra("extra_pintuan_id", pintuanId).putExtra("extra_merchant_id", merchantId));
        TextView title = (TextView) detail.findViewById(R.id.tv_title);
        // An empty title means the detail request has not come back yet; callers may inspect the
        // page once this returns.
        waitFor(() -> title.getText().length() > 0);
        return detail;
    }

    @Test
    public void viewsGroupBuyWithBuyersAndComments() throws Exception {
        cityAndUser("u1");
        PintuanDetailActivity detail = detail("sg1", "m1");
        // Gathers every text under the window into one string, which is then searched for the
        // title, a comment and a policy term.
        String shown = texts(detail.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("老码头火锅双人套餐"));
        assertTrue(shown, shown.contains("排队有点久"));
        assertTrue(shown, shown.contains("随时退"));

        detail.findViewById(R.id.layout_policy).performClick();
        // The policy dialog fills its view later, so the wait looks for a PintuanPolicyDialog
        // whose view exists and holds the refund rule.
        waitFor(() -> detail.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PintuanPolicyDialog
                && f.getView() != null && texts(f.getView()).toString().contains("过期未消费自动退款")));

        detail.findViewById(R.id.layout_joined_people).performClick();
        PintuanJoinedPeopleListActivity people = next(detail, PintuanJoinedPeopleListActivity.class);
        ListView peopleList = list(people.getWindow().getDecorView());
        // The buyer list loads after its activity starts; the seed has one buyer, 哈哈.
        waitFor(() -> items(peopleList).size() == 1);
        assertEquals("哈哈", ((PintuanJoinedPeopleEntity) items(peopleList).get(0)).getNickName());

        detail.findViewById(R.id.layout_newest_comment).performClick();
        PintuanAllCommentActivity comments = next(detail, PintuanAllCommentActivity.class);
        ListView commentList = list(comments.getWindow().getDecorView());
        // Two comments are seeded, and the first one listed is the one the detail page already
        // showed.
        waitFor(() -> items(commentList).size() == 2);
        assertEquals("排队有点久", ((PintuanCommentEntity) items(commentList).get(0)).getCommentText());

        // the merchant's numbers come encoded; the one picked is dialled plain
        detail.findViewById(R.id.img_phone).performClick();
        ListView numbers = MerchantMapAndContactTest.chooser(detail.getSupportFragmentManager());
        // The item is picked by its index in the adapter, so the test does not depend on the order
        // the numbers arrive in.
        numbers.performItemClick(null, items(numbers).indexOf("13800000101"), 0);
        assertEquals("tel:13800000101", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void callsAMerchantWhoseOtherPhoneHasNoSeparator() throws Exception {
        cityAndUser("u1");
        // Gives m1 an otherphone of a single number with no separator, before the detail loads.
        server.find("merchants", "merchantid", "m1").addProperty("otherphone", "13900000102");
        PintuanDetailActivity detail = detail("sg1", "m1");
        // the merchant comes with its own request: its rating shows once it is there
        waitFor(() -> ((android.widget.RatingBar) detail.findViewById(R.id.ratingBar)).getRating() > 0);
        detail.findViewById(R.id.img_phone).performClick();
        ListView numbers = MerchantMapAndContactTest.chooser(detail.getSupportFragmentManager());
        // Compared as sets so the order does not matter; the chooser must hold exactly these two
        // numbers.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("0755-83000001", "13800000101")), new java.util.HashSet<>(items(numbers)));
    }

    @Test
    public void loggingInOnTheDetailListsEachBuyerOnce() throws Exception {
        cityAndUser(null);
        PintuanDetailActivity detail = detail("sg1", "m1");
        ListView people = (ListView) detail.findViewById(R.id.list_pintuan_joined);
        // A guest already sees the one seeded buyer.
        waitFor(() -> people.getAdapter().getCount() == 1);
        // logged in as the login screen leaves it: the user stored, then its event; the page loads again
        TextView title = (TextView) detail.findViewById(R.id.tv_title);
        // Clearing the title gives a signal for the reload: it fills again only when the detail
        // has been fetched anew.
        title.setText("");
        cityAndUser("u1");
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.galrania.huhacity.events.LoginStateEvent(0));
        waitFor(() -> title.getText().length() > 0);
        // After the reload the list must still have one row, so the second load must not add the
        // buyer again.
        assertEquals(1, people.getAdapter().getCount());
    }

    @Test
    public void joinsGroupBuyWithSpecAndQuantityThenPays() throws Exception {
        cityAndUser("u1");
        // Paying needs a key pair: the public half goes on u1's server row, the private half on
        // the local user, and login() stores the changed user.
        java.util.Map<String, String> keys = KeyHelper.generateKeyPair();
        server.find("users", "userid", "u1").addProperty("publickey", keys.get("public"));
        UserEntity user = HuhaApp.get(RuntimeEnvironment.getApplication()).getUserEntity();
        user.setPrivatekey(keys.get("private"));
        HuhaApp.get(RuntimeEnvironment.getApplication()).login(user);

        PintuanDetailActivity detail = detail("sg1", "m1");
        detail.findViewById(R.id.btn_go_pintuan).performClick();
        PintuanBuyParamsActivity buy = next(detail, PintuanBuyParamsActivity.class);
        ListView specs = (ListView) buy.findViewById(R.id.list_params);
        waitFor(() -> items(specs).size() == 2);
        View pay = buy.findViewById(R.id.btn_pintuan_pay);
        // The pay button stays disabled until every spec has a choice.
        assertFalse(pay.isEnabled());
        for (int i = 0; i < 2; i++) {
            // 列表限高：滚到该规格再选第一个参数
            specs.setSelection(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // getChildAt counts only visible rows, so the adapter position is shifted by the first
            // visible one; idling first lets the list lay out after setSelection.
            ViewGroup grid = (ViewGroup) specs.getChildAt(i - specs.getFirstVisiblePosition()).findViewById(R.id.grid_view);
            grid.getChildAt(0).performClick();
        }
        assertTrue(pay.isEnabled());
        View plus = buy.findViewById(R.id.img_plus);
        // Three presses end at 3, with the limit toast shown last, so the count cannot go past 3.
        plus.performClick();
        plus.performClick();
        plus.performClick();
        // 限购3份
        assertEquals(buy.getString(R.string.pintuan_param_buy_max_count), ShadowToast.getTextOfLatestToast());
        assertEquals("3", ((TextView) buy.findViewById(R.id.tv_count)).getText().toString());
        pay.performClick();
        // The started activity shows the join request was answered; the new join is the last row
        // in spellgroupjoins.
        waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        JsonObject join = server.table("spellgroupjoins").get(server.table("spellgroupjoins").size() - 1).getAsJsonObject();
        assertEquals("u1", join.get("userid").getAsString());
        assertEquals(3, join.get("buynum").getAsInt());
        assertTrue(join.get("specificationgroup").getAsString().contains("鸳鸯锅"));

        PayForActivity payFor = next(buy, PayForActivity.class);
        TextView cost = (TextView) payFor.findViewById(R.id.tv_cost);
        waitFor(() -> cost.getText().length() > 0);
        // The payment screen fills its cost after its own request, and the text must match
        // exactly, trailing .0 included.
        assertEquals("384.0", cost.getText().toString());
        payFor.findViewById(R.id.btn_submit).performClick();
        // 支付宝的替身回答未支付：订单仍待付款，页面显示失败
        waitFor(() -> payFor.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AlertDialogFragment));
        assertEquals("0", join.get("paystatus").getAsString());
    }

    @Test
    public void commentsOnGroupBuy() throws Exception {
        cityAndUser("u2");
        PintuanDetailActivity detail = detail("sg2", "m2");
        detail.findViewById(R.id.layout_newest_comment).performClick();
        PintuanAllCommentActivity comments = next(detail, PintuanAllCommentActivity.class);
        comments.findViewById(R.id.img_add_comment).performClick();
        EvaluationPublishActivity publish = next(comments, EvaluationPublishActivity.class);
        ((RatingBar) publish.findViewById(R.id.rate_evaluation)).setProgress(5);
        // A rating alone is rejected while the text field is empty, and a toast asks for the text.
        eventClick(publish.findViewById(R.id.btn_evaluation));
        assertEquals("请写下你的感受吧~", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_evaluation)).setText("菜量足，值得再拼");
        eventClick(publish.findViewById(R.id.btn_evaluation));
        // The page finishes once the comment is accepted; the stored row then links it to sg2 and
        // to u2.
        waitFor(publish::isFinishing);
        JsonObject comment = server.find("spellgroupcomments", "commentText", "菜量足，值得再拼");
        assertEquals("sg2", comment.get("spellgroupid").getAsString());
        assertEquals("u2", comment.get("userid").getAsString());
    }

    @Test
    public void collectsGroupBuy() throws Exception {
        cityAndUser("u1");
        PintuanDetailActivity detail = detail("sg3", "m5");
        CheckedTextView fav = (CheckedTextView) detail.findViewById(R.id.ctv_fav);
        assertFalse(fav.isChecked());
        // Runs the main looper's pending tasks before the tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        fav.performClick();
        waitFor(fav::isChecked);
        // 拼团的收藏类型是 8；再打开详情时显示已收藏
        assertTrue(server.table("collections").toString().contains("\"userid\":\"u1\",\"targetid\":\"sg3\",\"type\":\"8\""));
        // A second detail for the same group-buy must read the collected state back from the
        // server.
        PintuanDetailActivity again = detail("sg3", "m5");
        waitFor(((CheckedTextView) again.findViewById(R.id.ctv_fav))::isChecked);
    }

    @Test
    public void tappingCollectMerchantBeforeTheMerchantLoadsKeepsItCollected() throws Exception {
        cityAndUser("u1");
        // Seeds a collection of merchant m1 by u1, so the merchant's real state is collected.
        JsonObject collected = new JsonObject();
        collected.addProperty("userid", "u1");
        collected.addProperty("targetid", "m1");
        collected.addProperty("type", "6");
        server.table("collections").add(collected);
        // Reads the private endpoint map by reflection only to keep the original merchant-detail
        // handler, which the finally block puts back.
        java.lang.reflect.Field endpoints = StubServer.class.getDeclaredField("endpoints");
        endpoints.setAccessible(true);
        @SuppressWarnings("unchecked")
        StubServer.Endpoint merchantDetail = ((java.util.Map<String, StubServer.Endpoint>) endpoints.get(server))
                .get("v3/entry/spellgroupmerchantdetail");
        // Makes the merchant request fail, leaving the page with its group-buy loaded but no
        // merchant state.
        server.route("v3/entry/spellgroupmerchantdetail", request -> {
            throw new StubServer.Failure(StubServer.RESULT_FAILURE, "商家加载失败");
        });
        PintuanDetailActivity detail;
        CheckedTextView favMerchant;
        try {
            detail = detail("sg1", "m1");
            waitFor(() -> "请求失败，请稍后再试...".equals(ShadowToast.getTextOfLatestToast()));
            favMerchant = (CheckedTextView) detail.findViewById(R.id.tv_fav_merchant);
            // the merchant's collected state is not known yet: the tap changes nothing
            favMerchant.performClick();
        } finally {
            // Restored even if the steps above throw, so the reload below gets the real merchant.
            server.route("v3/entry/spellgroupmerchantdetail", merchantDetail);
        }
        // Posting the login event makes the detail load again, this time with the merchant.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.galrania.huhacity.events.LoginStateEvent(0));
        waitFor(() -> ((RatingBar) detail.findViewById(R.id.ratingBar)).getRating() > 0);
        // The earlier tap left the seeded collection alone: the label reads favorited and the row
        // is still on the server.
        assertEquals(detail.getString(R.string.merchant_detail_favorited), favMerchant.getText().toString());
        assertTrue(server.table("collections").contains(collected));
        // once it is there, the tap cancels the collection
        shadowOf(android.os.Looper.getMainLooper()).idle();
        favMerchant.performClick();
        waitFor(() -> detail.getString(R.string.merchant_detail_tip_success_unfav).equals(ShadowToast.getTextOfLatestToast()));
        // List.contains compares JsonObject by content, so the check finds the seeded row even if
        // the server holds an equal copy.
        assertFalse(server.table("collections").contains(collected));
    }
}
