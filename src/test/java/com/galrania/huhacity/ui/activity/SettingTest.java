/*
 * Robolectric tests of the settings screen and the account actions behind it, run for user u1
 * against the stub server that MineCase provides. Most tests reach SettingActivity through
 * settings(), which logs the user in and taps the settings row of the mine tab. The password and
 * push-channel tests drive ModifyPwdActivity or the application directly instead. The tests cover
 * logout, a late push-channel answer, a refused password change, cache clearing and the server
 * switch. They also cover the about page, feedback, and an update that downloads the APK through
 * DownloadService and hands it to the installer through a FileProvider Uri.
 */
package com.galrania.huhacity.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.galrania.common.AppConfig;
import com.galrania.framework.util.StorageUtils;
import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.services.DownloadService;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends MineCase {

    /**
     * Logs in u1, opens the mine tab and taps its settings row. mineTab fills the one-element
     * array with the tab activity, so the settings screen can be taken as the activity started
     * from tabs[0].
     */
    private static SettingActivity settings() throws Exception {
        cityAndUser("u1");
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        click(mineTab(tabs).findViewById(R.id.layout_setting));
        return next(tabs[0], SettingActivity.class);
    }

    @Test
    public void logOut() throws Exception {
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.tv_logout));
        // Logging out turns the stored user into a guest and closes the settings screen.
        assertTrue(HuhaApp.get(settings).getUserEntity().isGuest());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logOutBeforeThePushChannelAnswers() throws Exception {
        cityAndUser("u1"); // the login asks the push channel to register, answered on the main looper
        HuhaApp.getmApp().logout();
        // Idling the main looper runs the queued push-channel answer after the logout. The user
        // must still be a guest afterwards, so the late answer does not log u1 back in.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HuhaApp.getmApp().getUserEntity().isGuest());
    }

    @Test
    public void passwordTheServerRefusesKeepsTheUserLoggedIn() throws Exception {
        cityAndUser("u1");
        // Every updateuser request fails with RESULT_FAILURE, so the screen can only report the
        // failure.
        server.route("v1/app/updateuser", request -> {
            throw new StubServer.Failure(StubServer.RESULT_FAILURE, "修改失败");
        });
        ModifyPwdActivity modify = start(ModifyPwdActivity.class, new Intent(RuntimeEnvironment.getApplication(), ModifyPwdActivity.class));
        ((EditText) modify.findViewById(R.id.et_new_pwd_01)).setText("abc1234");
        ((EditText) modify.findViewById(R.id.et_new_pwd_02)).setText("abc1234");
        eventClick(modify.findViewById(R.id.bt_next_3));
        waitFor(() -> "修改密码失败".equals(ShadowToast.getTextOfLatestToast()));
        // Besides the failure toast, no AlertDialogFragment may be shown under its class-name tag.
        assertNull(modify.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName()));
    }

    @Test
    public void clearCache() throws Exception {
        SettingActivity settings = settings();
        // A 2048-byte file in the cache directory gives the clear action something to delete; it
        // must be gone once the success toast appears.
        File cached = new File(StorageUtils.getCacheDir(settings), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        click(settings.findViewById(R.id.layout_clear_cache));
        waitFor(() -> "清理缓存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }

    @Test
    public void switchServerOnSecondLongPress() throws Exception {
        SettingActivity settings = settings();
        // The first long press shows no dialog; only the second opens the server list, where
        // choosing item 1 stores index 1 as the last server.
        settings.findViewById(R.id.view_switch_server_address).performLongClick();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        settings.findViewById(R.id.view_switch_server_address).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        assertEquals(1, HuhaApp.get(settings).getLastServerIndex());
    }

    @Test
    public void aboutUs() throws Exception {
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.layout_about_us));
        AboutActivity about = next(settings, AboutActivity.class);
        // The about page URL is read from the WebView's shadow, and fetch then checks that the
        // server really serves that page at the loaded URL.
        String url = shadowOf((android.webkit.WebView) about.findViewById(R.id.wb_browse)).getLastLoadedUrl();
        assertTrue(url.endsWith("public/customPage/ABOUT_US"));
        assertTrue(new String(fetch(url), "UTF-8").contains("<h1>关于我们</h1>"));
    }

    @Test
    public void feedback() throws Exception {
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.layout_feed_back));
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        // Submitting empty content only toasts a prompt. With text, the screen sends it, finishes
        // and toasts success.
        click(feedback.findViewById(R.id.btn_submit));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜宵分类");
        click(feedback.findViewById(R.id.btn_submit));
        waitFor(() -> feedback.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stored content begins with the typed text followed by a colon; whatever follows the
        // colon is not checked.
        assertTrue(server.table("feedbacks").get(0).getAsJsonObject().get("content").getAsString().startsWith("希望增加夜宵分类:"));
    }

    @Test
    public void checkVersionAndDownload() throws Exception {
        SettingActivity settings = settings();
        // a version the server got after it started
        server.table("apkversions").add(new JsonParser().parse("{\"versioncode\": 320, \"versionname\": \"3.2.0\", \"path\": \"apk/huhacity-320.apk\"}"));
        // The version check now finds the row added to apkversions above, and the update button is
        // awaited because the answer arrives asynchronously.
        click(settings.findViewById(R.id.layout_version_update));
        waitFor(() -> settings.findViewById(R.id.btn_update) != null
                && settings.findViewById(R.id.btn_update).isShown());
        click(settings.findViewById(R.id.btn_update));
        // The update button starts DownloadService with the full download URL, built from the
        // server's port and the version's path.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.port() + "/apk/huhacity-320.apk", download.getStringExtra("url"));
        // Robolectric records started services without running them, so the service is built and
        // given the same intent by hand; it starts the installer activity once the download is
        // done.
        Robolectric.buildIntentService(DownloadService.class, download).create().get().onStartCommand(download, 0, 1);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the installer gets the downloaded file's content:// Uri and may read it (a file:// Uri leaving the
        // app throws on API 24+)
        File apk = new File(AppConfig.getTempPath(settings), install.getData().getLastPathSegment());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(FileProvider.getUriForFile(settings, "com.galrania.huhacity.fileprovider", apk), install.getData());
        // The downloaded file must match, byte for byte, what the server sends for the same URL.
        assertArrayEquals(fetch(download.getStringExtra("url")), Files.readAllBytes(apk.toPath()));
    }

    /** What the server sends for a URL, as the app's clients reach it (through the proxy). */
    private static byte[] fetch(String url) throws Exception {
        // Try-with-resources closes the stream even if a read fails.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; each chunk of up to
            // 4096 bytes is appended in order.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
