/*
 * Tests of WebActivity and the share panel. Tests call the JsShareBridge that the page exposes
 * under "huha_ad_action", just as page script would. They then check the loaded URL, the next
 * started intent, toasts and the rows added to the server's "shares" table. panel() reads the last
 * PopupWindow the app showed. pickFirstApp() taps row 0 of the first AbsListView inside that
 * popup. shareFirstVideo() logs in as u1 and taps share on the first video row. Picking an app
 * from the panel ends in a toast containing "未安装", which several tests wait for.
 */
package com.galrania.huhacity.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.webkit.WebView;

import com.galrania.huhacity.ContentTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities.AdvertisementEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.JsShareBridge;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.galrania.sharesdk.ShareSDK;
import com.galrania.sharesdk.platforms.SmsPlatform;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebTest extends ContentTest {

    /**
     * Null until a popup has been shown, so it can serve as a waitFor condition.
     */
    private static PopupWindow panel() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks the first app of the share panel now shown, as a user taps it. */
    private static void pickFirstApp() {
        PopupWindow panel = panel();
        assertNotNull(panel);
        AbsListView apps = find(panel.getContentView());
        // Row 0 is built from the adapter and passed to performItemClick, so no layout of the
        // popup is needed.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
    }

    /** Logs in as u1 and taps share on the first row of the video list. */
    private void shareFirstVideo() throws Exception {
        cityAndUser("u1");
        VideoListActivity list = start(VideoListActivity.class, new Intent());
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.refresh_view_listview)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_share));
    }

    /**
     * Depth-first search returning the view itself if it is an AbsListView, otherwise the first
     * one among its descendants, or null.
     */
    private static AbsListView find(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                AbsListView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void adOpensPageWhoseBridgeSharesAndOpens() throws Exception {
        cityAndUser("u1");
        // A bare activity serves as the context that launches the ad.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AdvertisementEntity adv = new AdvertisementEntity();
        adv.setAdstitle("深圳美食节");
        adv.setAdslink("http://h5.example/food-festival.html");
        adv.setAction("{\"A\":\"3\"}");
        // With this ad's link and action, the click starts WebActivity on that link, as the next
        // assertions check.
        AppHelper.handleAdvertisementClick(adv, home);
        WebActivity web = next(home, WebActivity.class);
        WebView page = (WebView) web.findViewById(R.id.wb_browse);
        assertEquals("http://h5.example/food-festival.html", shadowOf(page).getLastLoadedUrl());

        JsShareBridge bridge = (JsShareBridge) shadowOf(page).getJavascriptInterface("huha_ad_action");
        // A share without a server record only opens the panel.
        bridge.share(false);
        waitFor(() -> panel() != null);
        pickFirstApp();
        waitFor(() -> toast() != null && toast().contains("未安装"));

        // The row count before the share gives the index the new row must take.
        int shares = server.table("shares").size();
        // Sharing with the first argument true adds one "shares" row for the current user, with
        // the given type.
        bridge.share(true, "springfestival", "新春活动", "一起来玩", "", false);
        waitFor(() -> server.table("shares").size() == shares + 1);
        JsonObject share = server.table("shares").get(shares).getAsJsonObject();
        assertEquals("springfestival", share.get("type").getAsString());
        assertEquals("u1", share.get("userid").getAsString());

        // An action naming a merchant starts MerchantDetailActivity with that merchant's id.
        bridge.do_ad_action("{\"A\":\"1\",\"MERCHANT_ID\":\"m1\"}");
        Intent merchant = shadowOf(web).getNextStartedActivity();
        assertEquals(MerchantDetailActivity.class.getName(), merchant.getComponent().getClassName());
        assertEquals("m1", merchant.getStringExtra("key_merchant_id"));
    }

    @Test
    public void inAppPageLoadsItsCustomPageAndNoLinkIsRefused() throws Exception {
        // A web_id with no URL loads the server's custom page path for that id. A start with
        // neither extra finishes with the invalid_url toast.
        WebActivity web = start(WebActivity.class, new Intent().putExtra("web_id", "a3").putExtra("title", "周末去哪儿"));
        String url = shadowOf((WebView) web.findViewById(R.id.wb_browse)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("public/customPage/a3"));
        WebActivity none = start(WebActivity.class, new Intent());
        assertTrue(none.isFinishing());
        assertEquals(none.getString(R.string.invalid_url), toast());
    }

    @Test
    public void aResultBeforeAnyAppIsPickedLeavesThePageOpen() throws Exception {
        // As in a process started afresh, e.g. after the system ended it while QQ was in front: no app picked yet
        ShareSDK.getShareConfig().setSelectedPlatform(null);
        WebActivity web = start(WebActivity.class, new Intent().putExtra("web_id", "a3").putExtra("title", "周末去哪儿"));
        // A result for this request code arrives with no platform selected, and the page must stay
        // open.
        shadowOf(web).callOnActivityResult(10103, Activity.RESULT_OK, new Intent());
        assertFalse(web.isFinishing());
    }

    @Test
    public void sharingAVideoAsksTheServerForItsLink() throws Exception {
        shareFirstVideo();
        // The server row for v2 and the panel are both awaited, because the share asks the server
        // first.
        waitFor(() -> server.find("shares", "targetid", "v2") != null && panel() != null);
        assertEquals("u1", server.find("shares", "targetid", "v2").get("userid").getAsString());
        pickFirstApp();
        waitFor(() -> toast() != null && toast().contains("未安装"));
    }

    @Test
    public void smsShareOutlivesAnOutboxItCannotRead() throws Exception {
        shareFirstVideo();
        waitFor(() -> panel() != null);
        AbsListView apps = find(panel().getContentView());
        // The SMS entry is the adapter's last item.
        int sms = apps.getAdapter().getCount() - 1;
        assertTrue(apps.getAdapter().getItem(sms) instanceof SmsPlatform);
        apps.performItemClick(apps.getAdapter().getView(sms, null, apps), sms, sms);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri messages = Uri.parse("content://sms");
        // Tapping SMS registers an observer on the SMS content URI, and the test waits for it.
        waitFor(() -> !shadowOf(resolver).getContentObservers(messages).isEmpty());
        // The messaging app stores the sent message; without the SMS read permission the outbox query gives no cursor.
        resolver.notifyChange(messages, null);
        // Idling runs the observer. The test passes as long as nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAppRefusingTheSharedPageStillAnswersTheNextTap() throws Exception {
        cityAndUser("u1");
        // Only a URL is given here, so the bridge is used without any ad.
        WebActivity web = start(WebActivity.class, new Intent().putExtra("web_url", "http://h5.example/food-festival.html"));
        JsShareBridge bridge = (JsShareBridge) shadowOf((WebView) web.findViewById(R.id.wb_browse)).getJavascriptInterface("huha_ad_action");
        // The page shares a text with neither title nor picture, which the first app refuses
        bridge.share(true, "springfestival", "", "一起来玩", "", false);
        waitFor(() -> panel() != null);
        pickFirstApp();
        waitFor(() -> toastShown("share date is not complete"));
        // The toast count taken after the first refusal proves that the second tap raised a new
        // toast of its own.
        int toasts = ShadowToast.shownToastCount();
        pickFirstApp();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("share date is not complete", toast());
    }
}
