/*
 * Registers a phone number starting from the guest Mine tab. Step one picks an area code from the
 * country list, requests a code and types in the code the server stored. Step two sets a password;
 * afterwards the server's users row and the app's logged-in user are checked. Other tests cover
 * refusing a registered number and a wrong code, and leaving the screen while the code countdown
 * runs. openRegister and sendCode are shared by the tests, and the view helpers come from
 * LoginTest.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.ui.fragment.RegisterFragmentStep1;
import com.galrania.huhacity.ui.fragment.RegisterFragmentStep2;
import com.galrania.huhacity.ui.fragment.TabMineGuestFragment;
import com.galrania.sec.HexUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.galrania.huhacity.ui.activity.LoginTest.click;
import static com.galrania.huhacity.ui.activity.LoginTest.page;
import static com.galrania.huhacity.ui.activity.LoginTest.set;
import static com.galrania.huhacity.ui.activity.LoginTest.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with a phone number: the code the server sends, the area picker, the password; the app is then logged in. */
public class RegisterTest extends AppTest {

    /**
     * Tab index 3 shows the guest Mine page, whose register button opens RegisterActivity.
     */
    private static RegisterActivity openRegister() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabContainerActivity.class);
        intent.putExtra("key_tab_index", 3);
        TabContainerActivity tabs = start(TabContainerActivity.class, intent);
        click(page(tabs, TabMineGuestFragment.class).findViewById(R.id.btn_register));
        return next(tabs, RegisterActivity.class);
    }

    private static void sendCode(View step1, String phone) throws Exception {
        set(step1, R.id.et_mobile_phone, phone);
        click(step1.findViewById(R.id.tv_get_code));
        // The get-code button is hidden once the code has been sent, which marks the request as
        // done.
        waitFor(() -> step1.findViewById(R.id.tv_get_code).getVisibility() == View.GONE);
    }

    @Test
    public void register() throws Exception {
        RegisterActivity register = openRegister();
        View step1 = page(register, RegisterFragmentStep1.class);
        // The area picker answers the chosen area's code.
        click(step1.findViewById(R.id.layout_native));
        // The area picker is started for a result, so the test builds CountryActivity from that
        // intent and then feeds its result back.
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        CountryActivity countries = Robolectric.buildActivity(CountryActivity.class, pick).setup().get();
        waitFor(() -> ((ListView) countries.findViewById(R.id.lv_country)).getAdapter() != null);
        ListView list = (ListView) countries.findViewById(R.id.lv_country);
        // Row 1 gives area code +852, which is stored without the plus sign as 852.
        shadowOf(list).performItemClick(1);
        shadowOf(register).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+852", ((TextView) step1.findViewById(R.id.tv_area_no)).getText().toString());

        sendCode(step1, "13900000099");
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        set(step1, R.id.et_code, server.find("validatecodes", "mobile", "13900000099").get("code").getAsString());
        click(step1.findViewById(R.id.btn_next));
        waitFor(() -> showing(register, RegisterFragmentStep2.class));
        View step2 = page(register, RegisterFragmentStep2.class);
        set(step2, R.id.et_pwd, "abc");
        click(step2.findViewById(R.id.btn_next));
        assertEquals("密码长度为6到20位", ShadowToast.getTextOfLatestToast());
        set(step2, R.id.et_pwd, "abc123");
        click(step2.findViewById(R.id.btn_next));
        waitFor(() -> server.find("users", "mobilephone", "13900000099") != null);
        JsonObject user = server.find("users", "mobilephone", "13900000099");
        // The server keeps HexUtil.digestHex of the password, not the password itself.
        assertEquals(HexUtil.digestHex("abc123"), user.get("pwddigest").getAsString());
        assertEquals("852", user.get("phoneareacode").getAsString());
        // After registering, the app is logged in as the new user.
        waitFor(() -> user.get("userid").getAsString().equals(HuhaApp.getmApp().getUserEntity().getUserid()));
    }

    @Test
    public void registeredPhoneAndWrongCodeAreRefused() throws Exception {
        RegisterActivity register = openRegister();
        View step1 = page(register, RegisterFragmentStep1.class);
        set(step1, R.id.et_mobile_phone, "13800000001");
        click(step1.findViewById(R.id.tv_get_code));
        waitFor(() -> showing(register, AlertDialogFragment.class));
        assertEquals("该手机号已注册，是否直接登录？",
                ((TextView) page(register, AlertDialogFragment.class).findViewById(R.id.tv_message)).getText().toString());

        sendCode(step1, "13900000098");
        set(step1, R.id.et_code, "000000x");
        click(step1.findViewById(R.id.btn_next));
        waitFor(() -> "验证码错误~".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.find("users", "mobilephone", "13900000098") == null);
    }

    @Test
    public void leavingWhileTheCodeCountdownRuns() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabContainerActivity.class);
        intent.putExtra("key_tab_index", 3);
        TabContainerActivity tabs = start(TabContainerActivity.class, intent);
        click(page(tabs, TabMineGuestFragment.class).findViewById(R.id.btn_register));
        // Built with a controller rather than start, so the test can pause, stop and destroy the
        // screen itself.
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup();
        sendCode(page(register.get(), RegisterFragmentStep1.class), "13900000097");
        // The screen is destroyed while the countdown is still running; the test passes if
        // advancing the looper past 60 seconds afterwards throws nothing.
        register.pause().stop().destroy();
        // the 60 s countdown ends after the screen is gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }
}
