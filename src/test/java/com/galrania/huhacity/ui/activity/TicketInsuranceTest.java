package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.ShadowSFSECCoder;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.ui.fragment.TicketInsuranceSuccessFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 82: insuring the tickets of my pocket: the policy, the applicant's form (required fields), the result.
 * The phone and card numbers go through the native coder, which the JVM can't load: it is shadowed.
 */
@Config(shadows = ShadowSFSECCoder.class)
public class TicketInsuranceTest extends AppTest {

    @Test
    public void acceptPolicyFillFormAndInsure() throws Exception {
        HuhaApp.get(RuntimeEnvironment.getApplication())
                .login(new Gson().fromJson(server.find("users", "userid", "u1"), UserEntity.class));
        MineTicketInsuranceActivity insurance = start(MineTicketInsuranceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineTicketInsuranceActivity.class));
        ((CheckBox) insurance.findViewById(R.id.cb_accept_license)).setChecked(true);
        assertTrue(insurance.findViewById(R.id.btn_next).isEnabled());
        insurance.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        insurance.findViewById(R.id.btn_insurance_join).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        fill(insurance, R.id.ed_ticket_insurance_nick, "小呼");
        fill(insurance, R.id.ed_ticket_insurance_name, "张小呼");
        fill(insurance, R.id.ed_ticket_insurance_card_id, "44030119900101123X");
        shadowOf(Looper.getMainLooper()).idle();
        insurance.findViewById(R.id.btn_insurance_join).performClick();
        assertEquals(insurance.getString(R.string.mine_ticket_insurance_not_null,
                insurance.getString(R.string.mine_ticket_insurance_phone)), ShadowToast.getTextOfLatestToast());
        fill(insurance, R.id.ed_ticket_insurance_phone, "13800000001");
        fill(insurance, R.id.ed_ticket_insurance_address, "深圳市福田区");
        shadowOf(Looper.getMainLooper()).idle();
        insurance.findViewById(R.id.btn_insurance_join).performClick();

        waitFor(() -> insurance.getSupportFragmentManager().findFragmentById(R.id.frag_container)
                instanceof TicketInsuranceSuccessFragment);
        assertEquals("张小呼", server.find("ticprotects", "userid", "u1").get("realname").getAsString());
        Fragment success = insurance.getSupportFragmentManager().findFragmentById(R.id.frag_container);
        assertTrue(texts(success.getView()).contains(insurance.getString(R.string.mine_ticket_insurance_number, "1")));
    }

    private static void fill(MineTicketInsuranceActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
