package com.galrania.huhacity;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import android.view.View;

import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Base of the content area's tests: the user logs in and picks a city as the app does after login / the city list. */
public abstract class ContentTest extends AppTest {

    protected static void loginAndCity(String userId) {
        HuhaApp app = HuhaApp.get(RuntimeEnvironment.getApplication());
        if (userId != null) {
            app.login(new Gson().fromJson(server.find("users", "userid", userId), UserEntity.class));
        }
        for (JsonElement province : server.table("areas")) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("citys")) {
                JsonObject c = city.getAsJsonObject();
                if (c.get("cityid").getAsString().equals("440300")) {
                    app.setCurrentCity(new Gson().fromJson(c, CityEntity.class));
                }
            }
        }
    }

    /** Whether the screen shows a dialog fragment (the login dialog for a guest). */
    protected static boolean dialogShown(FragmentActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return true;
            }
        }
        return false;
    }

    /** Clicks as a user does, after the screen has caught up (ButterKnife ignores a click until its last one is done). */
    protected static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
