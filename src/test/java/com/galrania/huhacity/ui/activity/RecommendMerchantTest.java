/*
 * Recommends a merchant as user u1. The test opens the form from the home screen's recommend icon,
 * fills in the merchant's name, phones, address and business, and picks the area, category and
 * business circle on three picker screens. It then submits and checks the single stored row in
 * recommendmerchants field by field.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.citypicker.CityPicker;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RecommendMerchantTest extends MineCase {

    @Test
    public void recommendAMerchant() throws Exception {
        cityAndUser("u1");
        areasStored();
        TabContainerActivity tabs = start(TabContainerActivity.class, new Intent());
        // The recommend icon appears only once the home screen has loaded it.
        waitFor(() -> tabs.findViewById(R.id.iv_rec) != null);
        click(tabs.findViewById(R.id.iv_rec));
        enableClicks(); // the home header is not attached: ButterKnife would wait for it to take clicks again
        RecommendMerchantActivity recommend = next(tabs, RecommendMerchantActivity.class);
        View root = recommend.getWindow().getDecorView();
        click(recommend.findViewById(R.id.btn_go_publish));
        // The form fields appear only after the go-publish button is pressed, so the test waits
        // for the merchant field.
        waitFor(() -> recommend.findViewById(R.id.et_merchant) != null);
        ((EditText) root.findViewById(R.id.et_merchant)).setText("阿婆牛杂");
        ((EditText) root.findViewById(R.id.et_mobile_phone)).setText("13712345678");
        ((EditText) root.findViewById(R.id.et_service_tel)).setText("075512345678");
        ((EditText) root.findViewById(R.id.et_address)).setText("福田区华强北路1号");
        ((EditText) root.findViewById(R.id.et_main_business)).setText("牛杂、糖水");
        click(root.findViewById(R.id.layout_area));
        // The city picker is closed with its finish item once a city id is selected; the stored
        // areaid 440304 comes from this choice.
        choose(recommend, CityPickerActivity.class, R.id.finish,
                p -> waitFor(() -> ((CityPicker) p.findViewById(R.id.citypicker)).getSelectedCityId() != null));
        click(root.findViewById(R.id.layout_category));
        // The category and circle pickers are each closed with their complete item; the stored ids
        // c11 and q1 come from these choices.
        choose(recommend, ChoiceMultiActivity.class, R.id.complete, c -> twoLists(c, 0, 1));
        click(root.findViewById(R.id.layout_circular));
        choose(recommend, ChoiceSingleActivity.class, R.id.complete, c -> twoLists(c, 0, 1));
        click(root.findViewById(R.id.btn_submit));

        // Waits for exactly one row, so index 0 is the submitted recommendation.
        waitFor(() -> server.table("recommendmerchants").size() == 1);
        JsonObject stored = server.table("recommendmerchants").get(0).getAsJsonObject();
        assertEquals("阿婆牛杂", stored.get("merchantname").getAsString());
        assertEquals("13712345678", stored.get("mobilephone").getAsString());
        assertEquals("075512345678", stored.get("telephone").getAsString());
        assertEquals("440304", stored.get("areaid").getAsString());
        assertEquals("c11", stored.get("categoryid").getAsString());
        assertEquals("q1", stored.get("circleid").getAsString());
    }
}
