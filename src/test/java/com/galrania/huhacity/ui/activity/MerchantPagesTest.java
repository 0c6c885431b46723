/*
 * Runs the merchant pages against the test server: following a merchant from the detail and
 * introduce pages, the activities, elite-team, hot-info and dynamics lists, an error report that
 * is accepted and one that is refused, a chain's merchant list, and the list of followed
 * merchants. logIn loads a user row from the server and logs it in through HuhaApp, and merchant
 * builds the intent that most of these pages read the merchant id from. Each test starts its page,
 * waits for loading with waitFor, and then checks visible texts or the rows the server stored.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.dialogs.AttentionMerchantDialogFragment;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Follow a merchant, its lists, error reports, a chain's merchants, the merchants I follow. */
@Config(qualifiers = "w400dp-h2400dp")
public class MerchantPagesTest extends AppTest {

    /**
     * The user is taken from the server's users table, so the logged-in id matches the rows the
     * server later checks.
     */
    private static void logIn(String userId) {
        UserEntity user = new Gson().fromJson(server.find("users", "userid", userId), UserEntity.class);
        HuhaApp.get(RuntimeEnvironment.getApplication()).login(user);
    }

    private static Intent merchant(Class<?> type, String merchantId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // The key is given as the literal key_merchant_id, which every page started with this
        // intent must read.
        intent.putExtra("key_merchant_id", merchantId);
        return intent;
    }

    @Test
    public void followTakesTheVoucher() throws Exception {
        logIn("u1");
        MerchantDetailActivity page = start(MerchantDetailActivity.class, merchant(MerchantDetailActivity.class, "m3"));
        waitFor(() -> page.getMerchantEntity() != null);
        // The follow control opens AttentionMerchantDialogFragment, which the test then finds by
        // its tag.
        page.findViewById(R.id.tv_attention_merchant).performClick();
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("AttentionMerchantDialogFragment") != null);
        AttentionMerchantDialogFragment dialog = (AttentionMerchantDialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag("AttentionMerchantDialogFragment");
        ((CheckBox) dialog.getView().findViewById(R.id.cbox_accept)).setChecked(true);
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> server.find("pockets", "ticketid", "tm1") != null);
        // The attention row for m3 must carry the logged-in user u1.
        assertEquals("u1", server.find("attentions", "merchantid", "m3").get("userid").getAsString());
        // The follow control ends up disabled once the follow is done.
        waitFor(() -> !page.findViewById(R.id.tv_attention_merchant).isEnabled());
    }

    @Test
    public void followFromTheIntroducePage() throws Exception {
        logIn("u1");
        MerchantDetailActivity page = start(MerchantDetailActivity.class, merchant(MerchantDetailActivity.class, "m5"));
        waitFor(() -> page.getMerchantEntity() != null);
        page.findViewById(R.id.img_merchant_menu).performClick();
        // The merchant menu is a popup window, and its introduce entry starts
        // MerchantIntroduceActivity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.merchant_detail_menu_introduce).performClick();
        MerchantIntroduceActivity introduce = next(page, MerchantIntroduceActivity.class);
        introduce.findViewById(R.id.txt_attention).performClick();
        waitFor(() -> introduce.getSupportFragmentManager().findFragmentByTag("AttentionMerchantDialogFragment") != null);
        ((AttentionMerchantDialogFragment) introduce.getSupportFragmentManager().findFragmentByTag("AttentionMerchantDialogFragment"))
                .getView().findViewById(R.id.btn_ok).performClick();
        // Here the accept box is left unchecked, and the match is on the table's JSON text, so the
        // row must hold exactly userid then merchantid in that order.
        waitFor(() -> server.table("attentions").toString().contains("{\"userid\":\"u1\",\"merchantid\":\"m5\"}"));
        waitFor(() -> !introduce.findViewById(R.id.txt_attention).isEnabled());
    }

    @Test
    public void activitiesEliteTeamHotInfosAndDynamics() throws Exception {
        // Each list page is started for m1 with the same extra and checked for one known title.
        AllActivitiesActivity activities = start(AllActivitiesActivity.class, merchant(AllActivitiesActivity.class, "m1"));
        waitFor(() -> texts(activities.getWindow().getDecorView()).contains("周末狂欢"));
        AllEliteTeamActivity team = start(AllEliteTeamActivity.class, merchant(AllEliteTeamActivity.class, "m1"));
        waitFor(() -> texts(team.getWindow().getDecorView()).contains("店长小王"));
        MerchantDetailHotInfosActivity infos = start(MerchantDetailHotInfosActivity.class, merchant(MerchantDetailHotInfosActivity.class, "m1"));
        waitFor(() -> texts(infos.getWindow().getDecorView()).contains("老码头火锅华强北店开业"));
        MerchantDynamicsActivity dynamics = start(MerchantDynamicsActivity.class, merchant(MerchantDynamicsActivity.class, "m1"));
        waitFor(() -> texts(dynamics.getWindow().getDecorView()).contains("营业时间：元旦照常营业至凌晨2点"));
    }

    @Test
    public void errorReportIsStored() throws Exception {
        logIn("u1");
        MerchantErrorCorrectionActicvity report = start(MerchantErrorCorrectionActicvity.class, merchant(MerchantErrorCorrectionActicvity.class, "m2"));
        ((EditText) report.findViewById(R.id.et_error_message)).setText("电话已经换了");
        report.findViewById(R.id.btn_collection).performClick();
        // For m2 the report succeeds: the test waits for the page to finish and then checks the
        // success toast and the stored row.
        waitFor(() -> report.isFinishing());
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("电话已经换了", server.find("merchanterrors", "merchantid", "m2").get("errorcontent").getAsString());
        assertEquals("u1", server.find("merchanterrors", "merchantid", "m2").get("userid").getAsString());
    }

    @Test
    public void errorReportTheServerRefusesIsNotShownAsSent() throws Exception {
        logIn("u1");
        // The report for m9 is refused, so the page must stay open and show the failure toast.
        MerchantErrorCorrectionActicvity report = start(MerchantErrorCorrectionActicvity.class, merchant(MerchantErrorCorrectionActicvity.class, "m9"));
        ((EditText) report.findViewById(R.id.et_error_message)).setText("电话已经换了");
        report.findViewById(R.id.btn_collection).performClick();
        waitFor(() -> "发送失败了，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!report.isFinishing());
    }

    @Test
    public void chainMerchants() throws Exception {
        // The chain list reads chain_id, type and type_id; with ch1, 7 and ps1 it must show two
        // merchants and leave out a third.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantChainListActivity.class);
        intent.putExtra("chain_id", "ch1");
        intent.putExtra("type", "7");
        intent.putExtra("type_id", "ps1");
        MerchantChainListActivity chain = start(MerchantChainListActivity.class, intent);
        waitFor(() -> texts(chain.getWindow().getDecorView()).contains("星光KTV"));
        assertTrue(texts(chain.getWindow().getDecorView()).contains("老码头火锅"));
        assertTrue(!texts(chain.getWindow().getDecorView()).contains("蜀香川菜馆"));
    }

    @Test
    public void merchantsIFollow() throws Exception {
        logIn("u2");
        // The same current-city setup as the map tests: the first city of the first area, saved
        // and then set.
        CityEntity city = new Gson().fromJson(server.data.getAsJsonArray("areas").get(0).getAsJsonObject()
                .getAsJsonArray("citys").get(0), CityEntity.class);
        city.save(DBHelper.getInstance());
        HuhaApp.get(RuntimeEnvironment.getApplication()).setCurrentCity(city);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionMerchantActivity.class);
        intent.putExtra("product_id", "pm1");
        AttentionMerchantActivity list = start(AttentionMerchantActivity.class, intent);
        // the gathering's product's merchant heads the list
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("悦颜美容会所"));
        // The list must hold the merchant named in the comment above and also another merchant.
        assertTrue(texts(list.getWindow().getDecorView()).contains("老码头火锅"));
    }
}
