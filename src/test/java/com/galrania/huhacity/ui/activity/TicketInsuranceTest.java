/*
 * Robolectric test of insuring tickets from the mine tab as user u1. The policy must be accepted
 * before the next button works. The form then reports its first empty required field by toast, and
 * a complete form is submitted to v3/app/addticprotect. That endpoint is first swapped for a
 * not-found failure, with the original handler kept through reflection and restored afterwards.
 * The stored ticprotects row and the policy number on screen come from the same server record.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Insuring the tickets of my pocket: the policy, the applicant's form (required fields), the result. */
public class TicketInsuranceTest extends MineCase {

    @Test
    @SuppressWarnings("unchecked")
    public void acceptPolicyFillFormAndInsure() throws Exception {
        cityAndUser("u1");
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        click(mineTab(tabs).findViewById(R.id.layout_ticket_insurance));
        MineTicketInsuranceActivity insurance = next(tabs[0], MineTicketInsuranceActivity.class);
        // The next button stays disabled until the license checkbox is checked.
        assertFalse(insurance.findViewById(R.id.btn_next).isEnabled());
        ((CheckBox) insurance.findViewById(R.id.cb_accept_license)).setChecked(true);
        assertTrue(insurance.findViewById(R.id.btn_next).isEnabled());
        insurance.findViewById(R.id.btn_next).performClick();
        // Idling the main looper lets the queued main-thread work from the click run before the
        // form is used.
        shadowOf(Looper.getMainLooper()).idle();

        insurance.findViewById(R.id.btn_insurance_join).performClick();
        // With the form empty, the nickname is the first required field reported.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        fill(insurance, R.id.ed_ticket_insurance_nick, "小呼");
        fill(insurance, R.id.ed_ticket_insurance_name, "张小呼");
        fill(insurance, R.id.ed_ticket_insurance_card_id, "44030119900101123X");
        shadowOf(Looper.getMainLooper()).idle();
        insurance.findViewById(R.id.btn_insurance_join).performClick();
        // With nickname, name and ID filled, the phone is the next missing field, named through
        // the formatted not-null message.
        assertEquals(insurance.getString(R.string.mine_ticket_insurance_not_null,
                insurance.getString(R.string.mine_ticket_insurance_phone)), ShadowToast.getTextOfLatestToast());
        fill(insurance, R.id.ed_ticket_insurance_phone, "13800000001");
        fill(insurance, R.id.ed_ticket_insurance_address, "深圳市福田区");
        shadowOf(Looper.getMainLooper()).idle();
        // a not-found answer (no object) leaves the form as it is, with no error shown
        Field endpoints = StubServer.class.getDeclaredField("endpoints");
        endpoints.setAccessible(true);
        StubServer.Endpoint insure = ((Map<String, StubServer.Endpoint>) endpoints.get(server)).get("v3/app/addticprotect");
        server.route("v3/app/addticprotect", request -> {
            throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "未找到");
        });
        insurance.findViewById(R.id.btn_insurance_join).performClick();
        // The loading view is gone once the failed request ends. The latest toast is still the
        // earlier phone message, so nothing new was shown.
        waitFor(() -> insurance.findViewById(R.id.layout_loadding_view) == null);
        assertEquals(insurance.getString(R.string.mine_ticket_insurance_not_null,
                insurance.getString(R.string.mine_ticket_insurance_phone)), ShadowToast.getTextOfLatestToast());
        // Restoring the original endpoint lets the same submission succeed.
        server.route("v3/app/addticprotect", insure);
        insurance.findViewById(R.id.btn_insurance_join).performClick();
        waitFor(() -> server.find("ticprotects", "userid", "u1") != null);
        JsonObject stored = server.find("ticprotects", "userid", "u1");
        assertEquals("13800000001", stored.get("contactphone").getAsString());
        assertEquals("44030119900101123X", stored.get("identitynumber").getAsString());
        waitFor(() -> insurance.findViewById(R.id.tv_ticket_number) != null);
        // The result screen shows the protect number from the stored row through the formatted
        // number string.
        assertEquals(insurance.getString(R.string.mine_ticket_insurance_number, stored.get("protectnum").getAsString()),
                ((TextView) insurance.findViewById(R.id.tv_ticket_number)).getText().toString());
    }

    private static void fill(MineTicketInsuranceActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
