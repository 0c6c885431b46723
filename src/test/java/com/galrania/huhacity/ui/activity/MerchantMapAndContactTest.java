package com.galrania.huhacity.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: the merchant's place on the map and a route (AMap stand-ins), and QQ / WeChat from the page. */
@Config(qualifiers = "w400dp-h2400dp")
public class MerchantMapAndContactTest extends AppTest {

    private MerchantDetailActivity page;

    @Before
    public void openMerchant() throws Exception {
        CityEntity city = new Gson().fromJson(server.data.getAsJsonArray("areas").get(0).getAsJsonObject()
                .getAsJsonArray("citys").get(0), CityEntity.class);
        city.save(DBHelper.getInstance());
        HuhaApp.get(RuntimeEnvironment.getApplication()).setCurrentCity(city);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class);
        intent.putExtra(MerchantDetailActivity.KEY_MERCHANT_ID, "m1");
        page = start(MerchantDetailActivity.class, intent);
        waitFor(() -> page.getMerchantEntity() != null && texts(page.findViewById(R.id.location_contact_view)).contains("深圳市福田区华强北路1号"));
    }

    @Test
    public void mapAndRoute() throws Exception {
        page.findViewById(R.id.location_contact_view).findViewById(R.id.tv_address).performClick();
        MapActivity map = next(page, MapActivity.class);
        assertEquals("深圳市福田区华强北路1号", ((android.widget.TextView) map.findViewById(R.id.txt_company_detail_address)).getText().toString());
        map.onOptionsItemSelected(new RoboMenuItem(R.id.message));
        View route = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        route.findViewById(R.id.tv_confirm).performClick();
        // the search stand-in has no network: the page says so
        waitFor(() -> map.getString(R.string.net_disable).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void qqAndWechat() throws Exception {
        page.findViewById(R.id.layout_tab_question).performClick();
        View help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        help.findViewById(R.id.img_question_qq).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", shadowOf(page).getNextStartedActivity().getDataString());
        page.findViewById(R.id.layout_tab_question).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.img_question_wechat).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("laomatou", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(page.getString(R.string.tips_without_wechat_app), ShadowToast.getTextOfLatestToast());
    }
}
