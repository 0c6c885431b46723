package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.ui.fragment.LoginDefaultFragment;
import com.galrania.huhacity.ui.fragment.LoginPhoneFragment;
import com.galrania.huhacity.ui.fragment.TabMineGuestFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in (jobs 58-60). The phone number and password go through AppHelper.encryptText, whose native coder
 * (com.galrania.sec.SFSECCoder) can't be had: the login click ends in UnsatisfiedLinkError before any request.
 */
public class LoginTest extends AppTest {

    static LoginActivity openLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabContainerActivity.class);
        intent.putExtra("key_tab_index", 3);
        TabContainerActivity tabs = start(TabContainerActivity.class, intent);
        page(tabs, TabMineGuestFragment.class).findViewById(R.id.btn_login).performClick();
        return next(tabs, LoginActivity.class);
    }

    /** The view of the shown fragment of that type, among the activity's fragments and theirs. */
    static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        View view = find(activity.getSupportFragmentManager().getFragments(), type);
        assertNotNull(type.getSimpleName() + " not shown", view);
        return view;
    }

    static boolean showing(FragmentActivity activity, Class<? extends Fragment> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type) != null;
    }

    private static View find(List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment fragment : fragments) {
            View view = type.isInstance(fragment) ? fragment.getView() : find(fragment.getChildFragmentManager().getFragments(), type);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    static void set(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Clicks and runs what the click posted (ButterKnife's clicks are off until their posted re-enable runs). */
    static void click(View view) {
        try {
            view.performClick();
        } finally {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void logInWithPassword() throws Exception {
        View page = page(openLogin(), LoginDefaultFragment.class);
        set(page, R.id.et_account, "13800000001");
        set(page, R.id.et_pwd, "123456");
        clickNeedsNativeCoder(page.findViewById(R.id.btn_login));
        assertTrue(HuhaApp.getmApp().getUserEntity().isGuest());
    }

    @Test
    public void loginWaitsForBothFields() throws Exception {
        View page = page(openLogin(), LoginDefaultFragment.class);
        View login = page.findViewById(R.id.btn_login);
        assertFalse(login.isEnabled());
        set(page, R.id.et_account, "13800000001");
        assertFalse(login.isEnabled());
        set(page, R.id.et_pwd, "123456");
        assertTrue(login.isEnabled());
        set(page, R.id.et_account, "");
        assertFalse(login.isEnabled());
    }

    @Test
    public void logInWithSmsCode() throws Exception {
        LoginActivity login = openLogin();
        View page = page(login, LoginPhoneFragment.class);
        // The app sends any number; the server refuses a malformed one, and the screen says the request failed.
        set(page, R.id.et_account, "138");
        click(page.findViewById(R.id.tv_get_code));
        waitFor(() -> "请求失败，请稍后再试...".equals(ShadowToast.getTextOfLatestToast()));
        set(page, R.id.et_account, "13800000001");
        click(page.findViewById(R.id.tv_get_code));
        waitFor(() -> page.findViewById(R.id.tv_get_code).getVisibility() == View.GONE);
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        String code = server.find("validatecodes", "mobile", "13800000001").get("code").getAsString();
        set(page, R.id.et_pwd, code);
        clickNeedsNativeCoder(page.findViewById(R.id.btn_login));
        assertTrue(HuhaApp.getmApp().getUserEntity().isGuest());
    }

    @Test
    public void thirdPartyAppsAreNotInstalled() throws Exception {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_login_with_weichat));
        assertEquals("当前系统没有安装微信，请尝试其它方式登录吧~", ShadowToast.getTextOfLatestToast());
        // QQ and Weibo report the missing client to their listeners, which close the progress and stay on the screen.
        click(login.findViewById(R.id.tv_login_with_qq));
        click(login.findViewById(R.id.tv_login_with_sina));
        assertTrue(!login.isFinishing());
        assertNull(server.find("users", "logintype", "qq"));
        assertTrue(HuhaApp.getmApp().getUserEntity().isGuest());
    }
}
