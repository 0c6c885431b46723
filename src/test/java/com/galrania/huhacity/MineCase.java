package com.galrania.huhacity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.ui.activity.TabContainerActivity;
import com.galrania.huhacity.ui.fragment.TabMineFragment;

import org.robolectric.RuntimeEnvironment;


import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Tests of the Mine tab's screens: a logged-in user, and the Mine tab opened as the user opens it. */
public abstract class MineCase extends AppTest {

    /**
     * Runs what the main looper has queued (as between two taps), then clicks. xUtils' @Event drops a click
     * that follows the last one within 300 ms of real time.
     */
    protected static void click(View view) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        view.performClick();
    }

    /** Logs the user in as the app does after a login, in the city the app located (Shenzhen). */
    protected static void login(String userId) {
        CityEntity city = StubServer.GSON.fromJson(server.data.getAsJsonArray("areas").get(0).getAsJsonObject()
                .getAsJsonArray("citys").get(0), CityEntity.class);
        HuhaApp.get(RuntimeEnvironment.getApplication()).setCurrentCity(city);
        UserEntity user = StubServer.GSON.fromJson(server.find("users", "userid", userId), UserEntity.class);
        HuhaApp.get(RuntimeEnvironment.getApplication()).login(user);
    }

    /** Starts the tab container and clicks the Mine tab; returns the shown Mine child's view. */
    protected static View mineTab(TabContainerActivity[] tabs) throws Exception {
        tabs[0] = start(TabContainerActivity.class, new Intent());
        ((ViewGroup) tabs[0].findViewById(R.id.tab_bar)).getChildAt(3).performClick();
        waitFor(() -> child(tabs[0]) != null);
        return child(tabs[0]).getView();
    }

    private static Fragment child(TabContainerActivity tabs) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabMineFragment && f.getView() != null) {
                Fragment c = f.getChildFragmentManager().findFragmentById(R.id.container);
                return c != null && c.getView() != null ? c : null;
            }
        }
        return null;
    }
}
