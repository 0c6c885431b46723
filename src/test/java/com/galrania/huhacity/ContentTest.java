package com.galrania.huhacity;

import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
