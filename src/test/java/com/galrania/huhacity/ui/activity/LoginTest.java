/*
 * Drives the login screen from the guest mine tab through each way in, checking the result in the
 * app's user and in the fake server's tables. openLogin opens the tab container on tab 3, where
 * the guest mine fragment shows a login button, and returns the LoginActivity that button starts.
 * page, showing and find locate a fragment's view by type anywhere in the fragment tree. click
 * idles the main looper after each tap, and loggedInAs is the shared end check.
 */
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
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with a password, an SMS code the server sends, or a QQ or Weibo account. */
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
        // Fails the test with the fragment's name when none is found, so callers can use the view
        // without a null check.
        assertNotNull(type.getSimpleName() + " not shown", view);
        return view;
    }

    static boolean showing(FragmentActivity activity, Class<? extends Fragment> type) {
        // Same search as page, but reports absence instead of failing.
        return find(activity.getSupportFragmentManager().getFragments(), type) != null;
    }

    private static View find(List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment fragment : fragments) {
            // A matching fragment returns its own view and its children are not searched; any
            // other fragment is searched through its child fragment manager. A match whose view is
            // null gives null, and the search goes on with the next fragment.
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
            // Placed in finally, so the queued work runs even if the click throws.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The app is logged in as the server's user, with the session the server gave it, and the screen closed. */
    private static void loggedInAs(LoginActivity login, String userid) throws Exception {
        // Finishing is awaited first, so the user is read only after the login has ended.
        waitFor(login::isFinishing);
        assertEquals(userid, HuhaApp.getmApp().getUserEntity().getUserid());
        // The session key must be the one the server row holds, not just any value.
        assertEquals(server.find("users", "userid", userid).get("sessionkey").getAsString(),
                HuhaApp.getmApp().getUserEntity().getSessionkey());
    }

    @Test
    public void logInWithPassword() throws Exception {
        LoginActivity login = openLogin();
        View page = page(login, LoginDefaultFragment.class);
        set(page, R.id.et_account, "13800000001");
        set(page, R.id.et_pwd, "1234567");
        click(page.findViewById(R.id.btn_login));
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(HuhaApp.getmApp().getUserEntity().isGuest());
        set(page, R.id.et_pwd, "123456");
        click(page.findViewById(R.id.btn_login));
        loggedInAs(login, "u1");
    }

    @Test
    public void loginWaitsForBothFields() throws Exception {
        View page = page(openLogin(), LoginDefaultFragment.class);
        View login = page.findViewById(R.id.btn_login);
        // Each assertion follows a set with no idling, so the button's state follows the text at
        // once; it is enabled only while both fields are non-empty.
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
        // The code is read from the server's validatecodes row for the number, as the SMS would
        // carry it.
        String code = server.find("validatecodes", "mobile", "13800000001").get("code").getAsString();
        set(page, R.id.et_pwd, code);
        click(page.findViewById(R.id.btn_login));
        loggedInAs(login, "u1");
        // A code that has been used is removed from the server.
        assertNull(server.find("validatecodes", "mobile", "13800000001"));
    }

    /** QQ signs in as the account of the open id, made by the server the first time; WeChat is not installed. */
    @Test
    public void logInWithQQ() throws Exception {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_login_with_weichat));
        // WeChat is refused before any request, so the toast is read with no wait.
        assertEquals("当前系统没有安装微信，请尝试其它方式登录吧~", ShadowToast.getTextOfLatestToast());
        // The open id is set as a system property before the QQ tap, and the user row is then
        // looked up by the same id.
        System.setProperty("qq.openid", "QQ0PENID0001");
        click(login.findViewById(R.id.tv_login_with_qq));
        waitFor(() -> server.find("users", "openid", "QQ0PENID0001") != null);
        JsonObject user = server.find("users", "openid", "QQ0PENID0001");
        // The first QQ login makes the user row, whose logintype must be qq.
        assertEquals("qq", user.get("logintype").getAsString());
        assertEquals("QQ用户0001", user.get("nickname").getAsString());
        loggedInAs(login, user.get("userid").getAsString());
    }

    @Test
    public void logInWithWeibo() throws Exception {
        LoginActivity login = openLogin();
        System.setProperty("weibo.uid", "1800000001");
        click(login.findViewById(R.id.tv_login_with_sina));
        waitFor(() -> server.find("users", "openid", "1800000001") != null);
        JsonObject user = server.find("users", "openid", "1800000001");
        assertEquals("sina", user.get("logintype").getAsString());
        loggedInAs(login, user.get("userid").getAsString());
    }

    /** Leaving the screen while the code countdown runs: its end finds the screen gone and does nothing. */
    @Test
    public void leaveDuringCodeCountdown() throws Exception {
        TabContainerActivity tabs = start(TabContainerActivity.class, new Intent(RuntimeEnvironment.getApplication(), TabContainerActivity.class).putExtra("key_tab_index", 3));
        page(tabs, TabMineGuestFragment.class).findViewById(R.id.btn_login).performClick();
        // The login activity is built with an ActivityController from the intent the tab started,
        // so the test can step it through pause, stop and destroy itself.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, shadowOf(tabs).getNextStartedActivity()).setup();
        View page = page(login.get(), LoginPhoneFragment.class);
        set(page, R.id.et_account, "13800000002");
        click(page.findViewById(R.id.tv_get_code));
        waitFor(() -> page.findViewById(R.id.tv_get_code).getVisibility() == View.GONE);
        login.pause().stop().destroy();
        // Advancing the main looper 61 seconds runs every delayed task due in that span, including
        // the countdown's, after the activity is destroyed; the test passes if none of them fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(login.get().isDestroyed());
    }
}
