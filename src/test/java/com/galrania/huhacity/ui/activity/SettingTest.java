package com.galrania.huhacity.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.galrania.framework.util.StorageUtils;
import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.services.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends MineCase {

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
        assertTrue(HuhaApp.get(settings).getUserEntity().isGuest());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clearCache() throws Exception {
        SettingActivity settings = settings();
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
        assertTrue(shadowOf((android.webkit.WebView) about.findViewById(R.id.wb_browse)).getLastLoadedUrl()
                .endsWith("public/customPage/ABOUT_US"));
    }

    @Test
    public void feedback() throws Exception {
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.layout_feed_back));
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        click(feedback.findViewById(R.id.btn_submit));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜宵分类");
        click(feedback.findViewById(R.id.btn_submit));
        waitFor(() -> feedback.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("feedbacks").get(0).getAsJsonObject().get("content").getAsString().startsWith("希望增加夜宵分类:"));
    }

    @Test
    public void checkVersionAndDownload() throws Exception {
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.layout_version_update));
        waitFor(() -> settings.findViewById(R.id.btn_update) != null
                && settings.findViewById(R.id.btn_update).isShown());
        click(settings.findViewById(R.id.btn_update));
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.port() + "/apk/huhacity-310.apk", download.getStringExtra("url"));
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }
}
