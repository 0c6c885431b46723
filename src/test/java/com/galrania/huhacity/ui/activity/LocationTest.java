/*
 * Checks the address screen reached from the city list's relocate button, in city 深圳市 (440300).
 * openFromCityList runs before each test, waiting for the city list adapter and clicking
 * tv_reLocation in the view built for row 0. One test picks a place found by typing and checks the
 * result code, the app's location and the stored history. The other takes the current position
 * from the server with no GPS fix.
 */
package com.galrania.huhacity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.tools.xutils.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends AppTest {

    private LocationActivity location;

    /** The city list's "relocate" opens the address screen. */
    @Before
    public void openFromCityList() throws Exception {
        HuhaApp.getmApp().setCurrentCity(new CityEntity("440300", "深圳市"));
        CityActivity cities = start(CityActivity.class, new Intent(RuntimeEnvironment.getApplication(), CityActivity.class));
        ListView list = (ListView) cities.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_reLocation).performClick();
        location = next(cities, LocationActivity.class);
    }

    /** Typing an address lists the city's matching places; the chosen one becomes my location and is kept in the history. */
    @Test
    public void setAddressByHand() throws Exception {
        EditText input = editText(location.getWindow().getDecorView());
        input.setText("华强北");
        ListView found = (ListView) location.findViewById(R.id.listview_search_location);
        // Typing 华强北 must leave exactly one match before it is read and clicked.
        waitFor(() -> found.getAdapter().getCount() == 1);
        assertEquals("[深圳市福田区华强北路1号]", texts(found.getAdapter().getView(0, null, found)).toString());
        found.performItemClick(null, 0, 0);
        assertTrue(location.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
        assertEquals("深圳市福田区华强北路1号", HuhaApp.getmApp().getLocationEntity().getAddress());
        // The latitude is compared within 1e-6, so only a rounding difference is tolerated.
        assertEquals(22.5461, HuhaApp.getmApp().getLocationEntity().getLatitude(), 1e-6);
        // Entry 0 of the stored location history must hold the chosen address.
        assertEquals("深圳市福田区华强北路1号", LocationEntity.queryAll(DBHelper.getInstance()).get(0).getAddress());
    }

    /** The address box in the tool bar. */
    private static EditText editText(View view) {
        // Depth-first search in child order: returns the view itself if it is an EditText,
        // otherwise the first EditText found beneath it, and null if the tree holds none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** "Current position" without a GPS fix: after 5 s the server's location is taken. */
    @Test
    public void currentPositionFromServer() throws Exception {
        location.findViewById(R.id.btn_current).performClick();
        waitFor(() -> location.isFinishing());
        // The toast joins the label 当前位置: and the server's address with no space between.
        assertEquals("当前位置:深圳市福田区深南大道", ShadowToast.getTextOfLatestToast());
        assertEquals("深圳市福田区深南大道", HuhaApp.getmApp().getLocationEntity().getAddress());
    }
}
