/*
 * Walks u1 from the mine tab's business-cooperation entry through the guide screen to the demand
 * form. It then fills and submits the form and checks the single row the fake server stores.
 */
package com.galrania.huhacity.ui.activity;

import android.widget.EditText;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CooperationDemandTest extends MineCase {

    @Test
    public void sendACooperationRequest() throws Exception {
        cityAndUser("u1");
        // mineTab fills this one-element array with the tab container it opens, which next() needs
        // as the activity that started the guide.
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        click(mineTab(tabs).findViewById(R.id.layout_business_cooperation));
        BusinessGuideActivity guide = next(tabs[0], BusinessGuideActivity.class);
        waitFor(() -> texts(guide.getWindow().getDecorView()).contains("合作需求"));
        click(guide.findViewById(R.id.btn_right));
        CooperationDemandActivity demand = next(guide, CooperationDemandActivity.class);

        ((EditText) demand.findViewById(R.id.et_require)).setText("年货节联合促销");
        ((EditText) demand.findViewById(R.id.et_merchant)).setText("深圳好味餐饮有限公司");
        ((EditText) demand.findViewById(R.id.et_name)).setText("王经理");
        ((EditText) demand.findViewById(R.id.et_phone)).setText("13912345678");
        click(demand.findViewById(R.id.btn_submit));
        waitFor(() -> server.table("cooperations").size() == 1);
        JsonObject stored = server.table("cooperations").get(0).getAsJsonObject();
        assertEquals("深圳好味餐饮有限公司", stored.get("companyname").getAsString());
        assertEquals("13912345678", stored.get("contactphone").getAsString());
        // No field of the form holds a city id, so 440300 has to be filled in by the app itself.
        assertEquals("440300", stored.get("cityid").getAsString());
    }
}
