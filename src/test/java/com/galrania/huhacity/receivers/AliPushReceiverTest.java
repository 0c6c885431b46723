/*
 * Calls AliPushReceiver directly with a notification whose extras JSON holds an "action" value
 * that is itself a JSON string. It then checks which activity the application was asked to start.
 */
package com.galrania.huhacity.receivers;

import android.app.Application;
import android.content.Intent;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.ui.activity.MerchantDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AliPushReceiverTest extends MineCase {

    @Test
    public void openedNotificationRunsItsAction() throws Exception {
        cityAndUser("u1");
        Application app = RuntimeEnvironment.getApplication();
        AliPushReceiver receiver = new AliPushReceiver();
        // The inner action carries A=1 and MERCHANT_ID=m1; this leads to MerchantDetailActivity
        // with m1 under key_merchant_id.
        receiver.onNotificationOpened(app, "老码头火锅上新", "双人套餐128元",
                "{\"action\":\"{\\\"A\\\":\\\"1\\\",\\\"MERCHANT_ID\\\":\\\"m1\\\"}\"}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MerchantDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("m1", opened.getStringExtra("key_merchant_id"));

        // a notification without extras, or a plain message, opens nothing
        receiver.onNotificationOpened(app, "t", "s", "");
        receiver.onNotification(app, "t", "s", null);
        // getNextStartedActivity takes each started intent off the queue, so null here means
        // neither of the two calls started anything.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
