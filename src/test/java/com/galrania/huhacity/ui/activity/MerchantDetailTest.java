/*
 * Covers the merchant page opened with KEY_MERCHANT_ID: shop content, collecting, taking a ticket,
 * the product and gathering tabs, all comments, guest refusals, the phone chooser and a missing
 * id. The @Config qualifier gives every test a screen 400dp wide by 2400dp high. Logged-in tests
 * call logIn first with the server's u1 row. open waits until the merchant entity is loaded and
 * the title bar shows text, so each test starts on a filled page.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

import static com.galrania.huhacity.TeamFixtures.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A merchant's page (opened from the merchant tab's row with key_merchant_id), collect and follow. */
@Config(qualifiers = "w400dp-h2400dp")
public class MerchantDetailTest extends AppTest {

    private static void logIn() {
        UserEntity user = new Gson().fromJson(server.find("users", "userid", "u1"), UserEntity.class);
        HuhaApp.get(RuntimeEnvironment.getApplication()).login(user);
    }

    private MerchantDetailActivity open(String merchantId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class);
        intent.putExtra(MerchantDetailActivity.KEY_MERCHANT_ID, merchantId);
        MerchantDetailActivity page = start(MerchantDetailActivity.class, intent);
        waitFor(() -> page.getMerchantEntity() != null && texts(page.findViewById(R.id.merchant_title_bar)).size() > 0);
        return page;
    }

    @Test
    public void shopPageShowsTheMerchantAndCollects() throws Exception {
        logIn();
        MerchantDetailActivity page = open("m1");
        assertTrue(texts(page.findViewById(R.id.merchant_title_bar)).contains("老码头火锅"));
        waitFor(() -> texts(page.findViewById(R.id.container_layout)).contains("满100减20"));
        assertTrue(texts(page.findViewById(R.id.container_layout)).contains("锅底正宗，毛肚新鲜"));
        page.findViewById(R.id.tv_fav_merchant).performClick();
        waitFor(() -> server.find("collections", "targetid", "m1") != null);
        // Collecting raises the merchant's stored collectionnum to 29.
        assertEquals(29, server.find("merchants", "merchantid", "m1").get("collectionnum").getAsInt());
        // The shop content must then show the favorited label from the app's string resources.
        waitFor(() -> texts(page.findViewById(R.id.container_layout)).contains(page.getString(R.string.merchant_detail_favorited)));
    }

    @Test
    public void takesATicketOnTheShopPage() throws Exception {
        logIn();
        MerchantDetailActivity page = open("m5");
        waitFor(() -> findText(page.findViewById(R.id.container_layout), "护理8.5折") != null);
        android.view.View row = findText(page.findViewById(R.id.container_layout), "护理8.5折");
        // Climbs from the text view through its parents to the MerchantTicketComponent that holds
        // it, so the btn_use clicked belongs to this ticket and not to another ticket on the page.
        while (!(row instanceof com.galrania.huhacity.widgets.component.MerchantTicketComponent)) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(R.id.btn_use).performClick();
        waitFor(() -> server.find("pockets", "ticketid", "t5") != null);
        // The pocket row for ticket t5 must belong to u1, the logged-in user.
        assertEquals("u1", server.find("pockets", "ticketid", "t5").get("userid").getAsString());
    }

    @Test
    public void productAndGatheringTabs() throws Exception {
        MerchantDetailActivity page = open("m1");
        page.findViewById(R.id.layout_tab_product).performClick();
        waitFor(() -> texts(page.findViewById(R.id.container_layout)).contains("招牌鲜毛肚"));
        page.findViewById(R.id.layout_tab_jutuan).performClick();
        waitFor(() -> texts(page.findViewById(R.id.container_layout)).contains("老码头火锅 满10人享7折"));
        // Whole days left are the milliseconds to the end time divided by 86400000, truncated:
        // 10.9 days left gives 10, so the row's text must start with 剩余10天 and a space.
        long days = (new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2030-01-31 20:00").getTime() - System.currentTimeMillis()) / 86400000L;
        assertTrue(texts(page.findViewById(R.id.container_layout)).stream().anyMatch(t -> t.startsWith("剩余" + days + "天 ")));
        // the second page lists the ended ones
        waitFor(() -> texts(page.findViewById(R.id.container_layout)).contains("老码头火锅 圣诞聚餐"));
    }

    @Test
    public void allCommentsOfTheMerchant() throws Exception {
        MerchantDetailActivity page = open("m1");
        page.findViewById(R.id.layout_newest_comment).performClick();
        MerchantAllCommentActivity comments = next(page, MerchantAllCommentActivity.class);
        waitFor(() -> texts(comments.findViewById(R.id.pull_refresh_list)).contains("排队太久"));
        assertTrue(texts(comments.findViewById(R.id.pull_refresh_list)).contains("锅底正宗，毛肚新鲜"));
    }

    @Test
    public void guestIsAskedToLogInToCollectOrFollow() throws Exception {
        MerchantDetailActivity page = open("m3");
        page.findViewById(R.id.tv_fav_merchant).performClick();
        page.findViewById(R.id.tv_attention_merchant).performClick();
        waitFor(() -> true);
        android.support.v4.app.Fragment shop = page.getSupportFragmentManager().findFragmentById(R.id.container_layout);
        // The login prompt is an AlertDialogFragment hosted as the first child fragment of the
        // shop fragment in container_layout.
        assertTrue(shop.getChildFragmentManager().getFragments().get(0) instanceof AlertDialogFragment);
        assertEquals(null, server.find("collections", "targetid", "m3"));
        // Neither tap stores a collection or an attention for m3.
        assertEquals(null, server.find("attentions", "merchantid", "m3"));
    }

    @Test
    public void callsAMerchantWhoseOtherPhoneHasNoSeparator() throws Exception {
        // an other phone without the "names;numbers" separator adds no number: the merchant's own two are offered
        server.find("merchantprofiles", "merchantid", "m1").addProperty("otherphone", "13900000102");
        MerchantDetailActivity page = open("m1");
        page.findViewById(R.id.layout_tab_question).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.img_question_phone).performClick();
        ListView numbers = MerchantMapAndContactTest.chooser(page.getSupportFragmentManager());
        // Comparing as sets ignores the order of the numbers and any repeat of one.
        assertEquals(new HashSet<>(Arrays.asList("0755-83000001", "13800000101")), new HashSet<>(items(numbers)));
    }

    @Test
    public void unknownMerchantClosesThePage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class);
        MerchantDetailActivity page = start(MerchantDetailActivity.class, intent);
        // Without a merchant id, the page is already finishing when start returns, with no
        // waiting.
        assertTrue(page.isFinishing());
    }
}
