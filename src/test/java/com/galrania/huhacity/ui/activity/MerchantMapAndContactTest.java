/*
 * Opens merchant m1's detail page with a current city saved, then checks what its address and help
 * controls start: the map and its route search, dial and SMS through the phone chooser, the
 * chooser closing when the page is recreated, and the QQ and WeChat controls. openMerchant runs
 * before each test and also writes extra phone numbers into the merchant's server profile, so the
 * chooser lists four numbers. Most actions are reached by clicking layout_tab_question and then a
 * control inside the popup window Robolectric recorded last.
 */
package com.galrania.huhacity.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import static com.galrania.huhacity.TeamFixtures.items;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The merchant's place on the map and a route (AMap stand-ins), calling, texting, QQ / WeChat from the page. */
@Config(qualifiers = "w400dp-h2400dp")
public class MerchantMapAndContactTest extends AppTest {

    /**
     * Set by openMerchant before every test.
     */
    private MerchantDetailActivity page;

    @Before
    public void openMerchant() throws Exception {
        // The first city of the first area in the server data becomes the current city; it is
        // saved through DBHelper as well as set on HuhaApp.
        CityEntity city = new Gson().fromJson(server.data.getAsJsonArray("areas").get(0).getAsJsonObject()
                .getAsJsonArray("citys").get(0), CityEntity.class);
        city.save(DBHelper.getInstance());
        HuhaApp.get(RuntimeEnvironment.getApplication()).setCurrentCity(city);
        // The otherphone value mixes ',' and ';' separators; with it the chooser must list
        // 0755-83000002 and 13900000102 besides the merchant's own two numbers.
        server.find("merchantprofiles", "merchantid", "m1").addProperty("otherphone", "前台,仓库;0755-83000002,13900000102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class);
        intent.putExtra(MerchantDetailActivity.KEY_MERCHANT_ID, "m1");
        page = start(MerchantDetailActivity.class, intent);
        // Waiting for the address text, not just the entity, makes sure the location view is
        // filled before any test clicks it.
        waitFor(() -> page.getMerchantEntity() != null && texts(page.findViewById(R.id.location_contact_view)).contains("深圳市福田区华强北路1号"));
    }

    @Test
    public void mapAndRoute() throws Exception {
        page.findViewById(R.id.location_contact_view).findViewById(R.id.tv_address).performClick();
        MapActivity map = next(page, MapActivity.class);
        assertEquals("深圳市福田区华强北路1号", ((android.widget.TextView) map.findViewById(R.id.txt_company_detail_address)).getText().toString());
        // The message menu item opens the route popup, and its confirm control starts the search
        // checked below.
        map.onOptionsItemSelected(new RoboMenuItem(R.id.message));
        View route = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        route.findViewById(R.id.tv_confirm).performClick();
        // the search stand-in has no network: the page says so
        waitFor(() -> map.getString(R.string.net_disable).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The phone chooser (ListChooseFragment) once shown: its items are the numbers it lists. */
    static ListView chooser(FragmentManager fragments) throws Exception {
        // Waits for the dialog as well as the fragment, because the list is looked up inside the
        // dialog.
        waitFor(() -> fragments.findFragmentByTag("ListChooseFragment") != null
                && ((DialogFragment) fragments.findFragmentByTag("ListChooseFragment")).getDialog() != null);
        return (ListView) ((DialogFragment) fragments.findFragmentByTag("ListChooseFragment")).getDialog().findViewById(R.id.phone_list);
    }

    @Test
    public void callsAndTextsTheMerchant() throws Exception {
        // the server sends the numbers encoded (the other phones' too): the chooser lists them decoded, the dial and SMS carry them plain
        page.findViewById(R.id.layout_tab_question).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.img_question_phone).performClick();
        ListView numbers = chooser(page.getSupportFragmentManager());
        // The numbers are compared as sets, so only which four are listed matters, not their
        // order.
        assertEquals(new HashSet<>(Arrays.asList("0755-83000001", "13800000101", "0755-83000002", "13900000102")), new HashSet<>(items(numbers)));
        // The position is looked up by text, so the click does not depend on the list's order.
        numbers.performItemClick(null, items(numbers).indexOf("13800000101"), 0);
        assertEquals("tel:13800000101", shadowOf(page).getNextStartedActivity().getDataString());
        // The help popup is opened again to reach its message control.
        page.findViewById(R.id.layout_tab_question).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.img_question_msg).performClick();
        ListView again = chooser(page.getSupportFragmentManager());
        again.performItemClick(null, items(again).indexOf("0755-83000001"), 0);
        assertEquals("smsto:0755-83000001", shadowOf(page).getNextStartedActivity().getDataString());
    }

    /** The page recreated (e.g. turned) while the phone chooser is open: the chooser, whose numbers only the old page had, closes. */
    @Test
    public void theChooserClosesWhenThePageIsRecreated() throws Exception {
        // A second page is built through an ActivityController from the same intent, because
        // recreate is done through the controller.
        ActivityController<MerchantDetailActivity> controller = Robolectric.buildActivity(MerchantDetailActivity.class, page.getIntent()).setup();
        MerchantDetailActivity turned = controller.get();
        waitFor(() -> turned.getMerchantEntity() != null);
        turned.findViewById(R.id.layout_tab_question).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.img_question_phone).performClick();
        // The chooser must be showing before recreate, or the final wait would pass without
        // testing anything.
        chooser(turned.getSupportFragmentManager());
        controller.recreate();
        // After recreate, controller.get() returns the new instance, and the test passes once its
        // fragment manager holds no fragment with the chooser's tag.
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("ListChooseFragment") == null);
    }

    @Test
    public void qqAndWechat() throws Exception {
        page.findViewById(R.id.layout_tab_question).performClick();
        View help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        help.findViewById(R.id.img_question_qq).performClick();
        // The QQ control starts an intent whose data is a chat URI with uin 10001.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", shadowOf(page).getNextStartedActivity().getDataString());
        page.findViewById(R.id.layout_tab_question).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.img_question_wechat).performClick();
        // The WeChat control copies the account name laomatou to the clipboard, and the latest
        // toast must be tips_without_wechat_app.
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("laomatou", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(page.getString(R.string.tips_without_wechat_app), ShadowToast.getTextOfLatestToast());
    }
}
