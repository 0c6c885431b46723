/*
 * Resets a forgotten password starting from the login screen. Step one requests a code for a
 * registered number and types in the code the server stored. Step three checks the new password's
 * length and that both entries match; the confirmation dialog and the stored digest for u2 are
 * then checked. A second test covers an empty number and an unregistered number, which is offered
 * registration.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.sec.HexUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.galrania.huhacity.ui.activity.LoginTest.click;
import static com.galrania.huhacity.ui.activity.LoginTest.openLogin;
import static com.galrania.huhacity.ui.activity.LoginTest.page;
import static com.galrania.huhacity.ui.activity.LoginTest.set;
import static com.galrania.huhacity.ui.activity.LoginTest.showing;
import static org.junit.Assert.assertEquals;

/** Reset a forgotten password: a registered number gets a code, then a new password, which the server keeps. */
public class RetakePwdTest extends AppTest {

    private static RetakePwdActivity openRetake() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_retake_pwd));
        return next(login, RetakePwdActivity.class);
    }

    @Test
    public void resetPassword() throws Exception {
        RetakePwdActivity retake = openRetake();
        // All the steps share one view tree, so the fields are set through its root view.
        View root = retake.findViewById(R.id.ll_step1).getRootView();
        set(root, R.id.et_account, "13800000002");
        click(retake.findViewById(R.id.tv_get_code));
        waitFor(() -> retake.findViewById(R.id.tv_get_code).getVisibility() == View.GONE);
        set(root, R.id.et_code, server.find("validatecodes", "mobile", "13800000002").get("code").getAsString());
        click(retake.findViewById(R.id.bt_next_1));
        // Once the code passes, step three becomes visible.
        waitFor(() -> retake.findViewById(R.id.ll_step3).getVisibility() == View.VISIBLE);

        set(root, R.id.et_new_pwd_01, "abc");
        click(retake.findViewById(R.id.bt_next_3));
        // Three characters break the 6-to-16 rule; the next attempt passes the length check and
        // fails only because the two entries differ.
        assertEquals("密码长度为6到16位", ShadowToast.getTextOfLatestToast());
        set(root, R.id.et_new_pwd_01, "abc1234");
        set(root, R.id.et_new_pwd_02, "abc1235");
        click(retake.findViewById(R.id.bt_next_3));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        set(root, R.id.et_new_pwd_02, "abc1234");
        click(retake.findViewById(R.id.bt_next_3));
        waitFor(() -> showing(retake, AlertDialogFragment.class));
        // 13800000002 belongs to user u2, so that user's stored digest must now match abc1234.
        assertEquals(HexUtil.digestHex("abc1234"), server.find("users", "userid", "u2").get("pwddigest").getAsString());
    }

    @Test
    public void unregisteredPhoneIsOfferedRegistration() throws Exception {
        RetakePwdActivity retake = openRetake();
        // Pressing next with no number entered gives the prompt toast.
        click(retake.findViewById(R.id.bt_next_1));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        set(retake.findViewById(R.id.ll_step1), R.id.et_account, "13900000097");
        click(retake.findViewById(R.id.tv_get_code));
        waitFor(() -> showing(retake, AlertDialogFragment.class));
        View dialog = page(retake, AlertDialogFragment.class);
        assertEquals("该手机号未注册，是否立即注册？", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // Confirming the dialog opens RegisterActivity.
        click(dialog.findViewById(R.id.dlg_positive));
        next(retake, RegisterActivity.class);
    }
}
