/*
 * Drives the profile screens end to end under Robolectric against the stub server. Each test
 * reaches PersonInfoActivity from the mine tab, edits one field, then checks both a1's users row
 * on the server and what the screens show. Setup logs in as a1 and idles the main looper before
 * any test starts, and teardown logs out so the next test begins without that session. Inputs the
 * app must reject are tried first, each checked by its toast, before a valid value is sent.
 * Repeated taps go through clickAgain, since the click filter would otherwise swallow them.
 */
package com.galrania.huhacity.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.ui.fragment.PersonInfoFragment;
import com.galrania.huhacity.ui.fragment.PersonInfoModifyNameFragment;
import com.galrania.huhacity.ui.fragment.TabMineLoginFragment;
import com.galrania.sec.HexUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;


import static com.galrania.huhacity.ui.activity.LoginTest.click;
import static com.galrania.huhacity.ui.activity.LoginTest.page;
import static com.galrania.huhacity.ui.activity.LoginTest.set;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Edit my profile and change my password, as the user a1 of the server's seed. */
public class PersonInfoTest extends AppTest {

    @Before
    public void logInAsA1() {
        cityAndUser("a1");
        // Drains the main looper's pending tasks, so work posted during login has run before a
        // test opens any screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void logOut() {
        // Ends the session each test opened, so the next test's login starts fresh.
        HuhaApp.getmApp().logout();
    }

    private static PersonInfoActivity openPersonInfo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabContainerActivity.class);
        // Tab index 3 is the one whose page holds TabMineLoginFragment, which page() finds below;
        // that page's settings icon is the way into the profile screen, which next() returns.
        intent.putExtra("key_tab_index", 3);
        TabContainerActivity tabs = start(TabContainerActivity.class, intent);
        click(page(tabs, TabMineLoginFragment.class).findViewById(R.id.iv_person_setting));
        return next(tabs, PersonInfoActivity.class);
    }

    /** xUtils drops a click that comes within 300 ms (real time) of the one before. */
    private static void clickAgain(View view) throws Exception {
        // Resets the click-time record before clicking, so a tap that follows another one closely
        // is not dropped.
        resetEventClickTime();
        click(view);
    }

    private static String shown(PersonInfoActivity info, int id) {
        return ((TextView) page(info, PersonInfoFragment.class).findViewById(id)).getText().toString();
    }

    @Test
    public void editNicknameAndSex() throws Exception {
        PersonInfoActivity info = openPersonInfo();
        // The seed gives a1 the nickname 阿甲, so seeing 阿乙 later proves the change took.
        assertEquals("阿甲", shown(info, R.id.tv_nickname));
        click(page(info, PersonInfoFragment.class).findViewById(R.id.ll_mod_nickname));
        PersonInfoModifyNameFragment name = (PersonInfoModifyNameFragment) info.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        set(name.getView(), R.id.et_message, "  ");
        // Two spaces are rejected like an empty name, with a toast instead of a submit.
        name.onOptionsItemSelected(new RoboMenuItem(R.id.finish));
        assertEquals("您还未填写昵称，无法提交修改~", ShadowToast.getTextOfLatestToast());
        set(name.getView(), R.id.et_message, "阿乙");
        name.onOptionsItemSelected(new RoboMenuItem(R.id.finish));
        // The change must reach a1's server row and then the fragment's label; the success toast
        // is checked only after both have been seen.
        waitFor(() -> "阿乙".equals(server.find("users", "userid", "a1").get("nickname").getAsString()));
        waitFor(() -> "阿乙".equals(shown(info, R.id.tv_nickname)));
        assertEquals("资料更新成功", ShadowToast.getTextOfLatestToast());

        click(page(info, PersonInfoFragment.class).findViewById(R.id.ll_mod_sex));
        AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
        // a1 starts as 女, so 男 is a change, and its answer lands before the test ends
        sex.getListView().performItemClick(null, 0, 0);
        // Item 0 of the list is 男, and the positive button sends it; the server is expected to
        // store gender "0" for that choice.
        sex.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "0".equals(server.find("users", "userid", "a1").get("gender").getAsString()));
        waitFor(() -> "男".equals(shown(info, R.id.tv_sex)));
        // The app-wide user entity must hold the new nickname too, not only the page and the
        // server.
        assertEquals("阿乙", HuhaApp.getmApp().getUserEntity().getNickname());
    }

    @Test
    public void changePassword() throws Exception {
        PersonInfoActivity info = openPersonInfo();
        click(page(info, PersonInfoFragment.class).findViewById(R.id.ll_mod_pwd));
        ModifyPwdActivity modify = next(info, ModifyPwdActivity.class);
        set(modify.findViewById(R.id.bt_next_3).getRootView(), R.id.et_new_pwd_01, "abc");
        // abc is three characters, below the six-to-sixteen range, so the length check rejects it
        // before the two fields are compared.
        click(modify.findViewById(R.id.bt_next_3));
        assertEquals("密码长度为6到16位", ShadowToast.getTextOfLatestToast());
        set(modify.findViewById(R.id.bt_next_3).getRootView(), R.id.et_new_pwd_01, "abc1234");
        set(modify.findViewById(R.id.bt_next_3).getRootView(), R.id.et_new_pwd_02, "abc1239");
        // abc1234 passes the length rule with seven characters but differs from abc1239, so the
        // match check fires.
        clickAgain(modify.findViewById(R.id.bt_next_3));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        set(modify.findViewById(R.id.bt_next_3).getRootView(), R.id.et_new_pwd_02, "abc1234");
        clickAgain(modify.findViewById(R.id.bt_next_3));
        // The server row gains pwddigest, and its value must equal HexUtil.digestHex of the same
        // text.
        waitFor(() -> server.find("users", "userid", "a1").has("pwddigest"));
        assertEquals(HexUtil.digestHex("abc1234"), server.find("users", "userid", "a1").get("pwddigest").getAsString());
    }

    @Test
    public void changePhone() throws Exception {
        // Sets the code the SMS check will accept: 1234 is entered first and fails, then 4321
        // passes.
        System.setProperty("smssdk.code", "4321");
        PersonInfoActivity info = openPersonInfo();
        click(page(info, PersonInfoFragment.class).findViewById(R.id.ll_mod_phone));
        // The profile still shows a1's seeded number while the phone screen opens.
        assertEquals("13900000011", shown(info, R.id.tv_phone));
        ModifyPhoneActivity modify = next(info, ModifyPhoneActivity.class);
        View root = modify.findViewById(R.id.ll_step1).getRootView();
        set(root, R.id.et_account, "1390000");
        // A seven-digit number fails the format check.
        click(modify.findViewById(R.id.bt_next_1));
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        set(root, R.id.et_account, "13900000012");
        clickAgain(modify.findViewById(R.id.bt_next_1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> modify.findViewById(R.id.ll_step2).getVisibility() == View.VISIBLE);
        set(root, R.id.et_ver_code, "1234");
        clickAgain(modify.findViewById(R.id.bt_next_2));
        waitFor(() -> "验证码校验失败".equals(ShadowToast.getTextOfLatestToast()));
        set(root, R.id.et_ver_code, "4321");
        clickAgain(modify.findViewById(R.id.bt_next_2));
        waitFor(modify::isFinishing);
        assertEquals("13900000012", server.find("users", "userid", "a1").get("mobilephone").getAsString());
        // A freshly opened profile screen must show the new number as well.
        assertEquals("13900000012", shown(openPersonInfo(), R.id.tv_phone));
    }

    @Test
    public void changeAvatar() throws Exception {
        PersonInfoActivity info = openPersonInfo();
        click(page(info, PersonInfoFragment.class).findViewById(R.id.ll_mod_user_face));
        // Item 1 of the avatar menu starts the album picker for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(PhotoAlbumActivity.class.getName(), album.getComponent().getClassName());
        File photo = File.createTempFile("face", ".jpg");
        // A few bytes under a .jpg name are enough here: the test checks only the path passed on
        // and the upload that follows.
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        // Returns the file as the album's single choice; the activity must then start a crop
        // screen carrying that path.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("choice_photo_album_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(photo.getPath(), crop.getStringExtra("image_path_name"));
        // The crop result hands back the same path, and the picture is uploaded from it.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop_result", photo.getPath()));
        // The server names the stored icon after the user id, so only the suffix is checked.
        waitFor(() -> server.find("users", "userid", "a1").get("usericon").getAsString().endsWith("/a1.jpg"));
        waitFor(() -> "资料更新成功".equals(ShadowToast.getTextOfLatestToast()));
        String icon = server.find("users", "userid", "a1").get("usericon").getAsString();
        // The locally held user must carry exactly the server's new icon value.
        assertEquals(icon, HuhaApp.getmApp().getUserEntity().getUsericon());
    }
}
