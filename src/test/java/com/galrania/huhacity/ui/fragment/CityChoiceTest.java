/*
 * Tests of choosing a city: from the home title bar, from NoCityIdDialog, and from CityActivity's
 * stored areas and pinyin search. Each caller's request is read with
 * peekNextStartedActivityForResult before next() takes the CityActivity. The city screen's result
 * code and intent are then fed to the caller through receiveResult, because Robolectric does not
 * pass results between activities by itself. cityTag() lays the list out, finds the first view
 * showing a name and climbs to its nearest clickable ancestor.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.dialogs.NoCityIdDialog;
import com.galrania.huhacity.tools.PreferenceUtil;
import com.galrania.huhacity.ui.activity.CityActivity;
import com.galrania.huhacity.ui.activity.TabContainerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CityChoiceTest extends AppTest {

    /** First start has no city: the home title bar's city button opens the city list; 深圳 brings its home page. */
    @Test
    public void chooseCityFromHomeTitleBar() throws Exception {
        TabContainerActivity tabs = start(TabContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabContainerActivity.class));
        // A first start has no current city, and the title bar lacks the city search hint.
        assertNull(HuhaApp.getmApp().getCurrentCity());
        View titleBar = tabs.findViewById(R.id.component_home_title_bar);
        assertFalse(texts(titleBar).contains("搜索商家、优惠、便民信息"));
        tabs.findViewById(R.id.tv_choice_city).performClick();
        // Peeking reads the request without removing it, so its intent is at hand for
        // receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(tabs).peekNextStartedActivityForResult();
        CityActivity cities = next(tabs, CityActivity.class);
        ListView list = (ListView) cities.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        cityTag(list, "深圳市").performClick();
        assertTrue(cities.isFinishing());
        // Feeding the result back sets the current city to 440300.
        shadowOf(tabs).receiveResult(request.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("440300", HuhaApp.getmApp().getCurrentCity().getCityid());
        // the city's search hint comes with its home page
        waitFor(() -> texts(titleBar).contains("搜索商家、优惠、便民信息"));
        // The title bar's first text is the city name.
        assertEquals("深圳市", texts(titleBar).get(0));
    }

    /** A screen that needs a city and has none opens the no-city prompt; its button leads to the city list. */
    @Test
    public void noCityPromptChoosesCity() throws Exception {
        NoCityIdDialog prompt = start(NoCityIdDialog.class, new Intent(RuntimeEnvironment.getApplication(), NoCityIdDialog.class));
        prompt.findViewById(R.id.btn_choice_city).performClick();
        ShadowActivity.IntentForResult request = shadowOf(prompt).peekNextStartedActivityForResult();
        CityActivity cities = next(prompt, CityActivity.class);
        ListView list = (ListView) cities.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        cityTag(list, "广州市").performClick();
        shadowOf(prompt).receiveResult(request.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        // The chosen city becomes current and is stored as recent_city.
        assertEquals("440100", HuhaApp.getmApp().getCurrentCity().getCityid());
        assertEquals("440100", PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "recent_city", ""));
        // The prompt finishes once it has passed on the chosen city.
        assertTrue(prompt.isFinishing());
    }

    /** The second open reads the stored areas (the server answers "not updated"); typing pinyin finds the city. */
    @Test
    public void storedAreasAndPinyinSearch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityActivity.class);
        CityActivity first = start(CityActivity.class, intent);
        ListView firstList = (ListView) first.findViewById(R.id.listview);
        waitFor(() -> firstList.getAdapter() != null && firstList.getAdapter().getCount() > 1);
        // The first open stores the areas together with the server's version, which replaces the
        // "0" default.
        first.finish();
        // the areas are stored with the server's version, which the next open sends
        assertFalse("0".equals(PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "area_version", "0")));

        // The second open with the same intent reads the stored areas.
        CityActivity cities = start(CityActivity.class, intent);
        ListView list = (ListView) cities.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        ((EditText) cities.findViewById(R.id.search_city)).setText("shen");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("[深圳市, Shenzhen]", texts(list.getAdapter().getView(0, null, list)).toString());
        // The item click works by position alone, so no view is passed.
        list.performItemClick(null, 0, 0);
        assertTrue(cities.isFinishing());
        // Choosing a city returns its id under city_id and finishes the screen.
        assertEquals("440300", shadowOf(cities).getResultIntent().getStringExtra("city_id"));
    }

    /** The clickable city tag of the laid-out list that shows the given name. */
    public static View cityTag(ListView list, String name) {
        // Measuring and laying out creates the child views that findViewsWithText searches.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(name + " not shown", found.isEmpty());
        View tag = found.get(0);
        // The match may be an inner text view, so the loop climbs parents to the first one with a
        // click listener.
        while (!tag.hasOnClickListeners()) {
            tag = (View) tag.getParent();
        }
        return tag;
    }
}
