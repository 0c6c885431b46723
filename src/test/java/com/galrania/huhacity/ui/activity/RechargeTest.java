package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RechargeTest extends MineCase {

    @Test
    public void topUpPhoneCreditAndData() throws Exception {
        MinePublishTest.login();
        // opened from the home feed's recharge entry
        RechargeActivity recharge = start(RechargeActivity.class, new Intent());
        AdapterView<?> grid = (AdapterView<?>) recharge.findViewById(R.id.grid_list);
        // the number is encrypted while typed; the prices of its segment come back
        ((EditText) recharge.findViewById(R.id.et_mobile_phone)).setText("13800000001");
        waitFor(() -> texts(grid).contains("售价 9.98"));
        assertTrue(texts(recharge.findViewById(R.id.tv_phone_area)).contains("广东深圳移动"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        click(recharge.findViewById(R.id.btn_charge));
        pay(next(recharge, ChargePayForActivity.class), "rc1", "10元话费", "9.98");

        click(recharge.findViewById(R.id.tv_charge_flow));
        waitFor(() -> texts(recharge.findViewById(R.id.tv_phone_area)).contains("广东移动"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ListView packs = (ListView) recharge.findViewById(R.id.flow_list_charge);
        waitFor(() -> packs.getCount() == 2);
        View local = packs.getAdapter().getView(1, null, packs);
        assertTrue(texts(local).contains("3.0元"));
        click(local.findViewById(R.id.btn_charge));
        enableClicks(); // ButterKnife takes clicks again once the (detached) row attaches
        pay(next(recharge, ChargePayForActivity.class), "rc2", "移动省内30M", "3");
    }

    /** Pays with Alipay (the default): the order is stored unpaid, and the stand-in's Alipay answers unpaid. */
    private static void pay(ChargePayForActivity pay, String orderId, String name, String price) throws Exception {
        ShadowToast.reset();
        click(pay.findViewById(R.id.btn_submit));
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.find("rechargeorders", "orderid", orderId);
        assertEquals("13800000001", order.get("phoneno").getAsString());
        assertEquals(name, order.get("name").getAsString());
        assertEquals(price, order.get("price").getAsString());
    }
}
