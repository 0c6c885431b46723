package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.view.View;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeTest extends MineCase {

    @Test
    public void phoneCreditAndDataOffers() throws Exception {
        cityAndUser("u1");
        // opened from the home feed's recharge entry
        RechargeActivity recharge = start(RechargeActivity.class, new Intent());
        View grid = recharge.findViewById(R.id.grid_list);
        waitFor(() -> texts(grid).contains("10元"));
        // no number typed: paying is not started
        click(recharge.findViewById(R.id.btn_charge));
        assertNull(shadowOf(recharge).getNextStartedActivity());
        click(recharge.findViewById(R.id.tv_charge_flow));
        waitFor(() -> texts(grid).contains("30M"));
        assertEquals(View.GONE, recharge.findViewById(R.id.btn_charge).getVisibility());
        // prices come once a number is typed: the request encrypts it with the native SFSECCoder,
        // which can't load on the JVM
        assertTrue(texts(grid).contains("2000M"));
    }
}
