package com.galrania.huhacity;

import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.view.View;

import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the group-buy and gathering tests share: the city and user the app would hold, and list items. */
public final class TeamFixtures {

    private TeamFixtures() {
    }

    /** Shenzhen as the current city; the user as the server stores it logged in (null: a guest). */
    public static void cityAndUser(String userId) {
        HuhaApp app = HuhaApp.get(RuntimeEnvironment.getApplication());
        app.setCurrentCity(new CityEntity("440300", "深圳市"));
        if (userId != null) {
            app.login(new Gson().fromJson(AppTest.server.find("users", "userid", userId), UserEntity.class));
        }
    }

    /** The data items of a list, headers and footers left out. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> items(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<T> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add((T) adapter.getItem(i));
        }
        return out;
    }

    /** Clicks a view whose handler xUtils binds (@Event): xUtils drops a click that follows another within 300 ms. */
    public static void eventClick(View view) throws InterruptedException {
        Thread.sleep(310);
        view.performClick();
    }

    /** The first list view under a view (a screen's list), or null. */
    public static android.widget.ListView list(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = list(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view the list's adapter makes for data item `index`, as the user would see it. */
    public static View itemView(AdapterView<?> list, int index) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getView(index, null, list);
    }
}
