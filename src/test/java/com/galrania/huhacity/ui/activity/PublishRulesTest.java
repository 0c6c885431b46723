/*
 * Checks the rules that gate publishing and paying. A guest who picks a publish category gets a
 * login prompt whose confirm starts LoginActivity, and a guest who opens the pay screen gets a
 * login toast. A logged-in user paying an order id the server doesn't know sees a toast and the
 * pay screen finishes. pay builds the pay-screen intent from an order id, with pay type 1.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.view.View;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.ui.fragment.PublishTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules publishing and paying rest on: guests are sent to log in; an unknown order is refused. */
public class PublishRulesTest extends AppTest {

    private static Intent pay(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), PayForActivity.class).putExtra("pay_id", id).putExtra("pay_type", 1);
    }

    @Test
    public void guestIsAskedToLogIn() throws Exception {
        // Clearing the user makes the app run as a guest for the rest of this test.
        BenefitListTest.setUser(null);
        YouHuiListActivity list = BenefitListTest.open(YouHuiListActivity.class);
        list.findViewById(R.id.tv_publish).performClick();
        PublishActivityV3 publish = next(list, PublishActivityV3.class);
        View root = publish.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("餐饮优惠"));
        PublishTest.click(root, "餐饮优惠");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Confirming the prompt must start LoginActivity, which is read from the publish screen's
        // next started intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive).performClick();
        Intent login = shadowOf(publish).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(publish.findViewById(R.id.tv_display_tip) == null);

        // The same guest opening the pay screen directly for order dy8 gets the login toast.
        start(PayForActivity.class, pay("dy8"));
        assertEquals("需要登录才能使用支付功能~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownOrderIsRefused() throws Exception {
        MinePublishTest.login();
        PayForActivity pay = start(PayForActivity.class, pay("nothing"));
        // The pay screen finishes itself when the order is not found, so the test waits on
        // isFinishing before reading the toast.
        waitFor(pay::isFinishing);
        assertEquals("未找到订单信息~", ShadowToast.getTextOfLatestToast());
    }
}
