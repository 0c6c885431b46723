package com.galrania.huhacity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.PickerEntity;
import com.galrania.huhacity.widgets.citypicker.CityPicker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CityPickerTest extends AppTest {

    /** Nothing stored yet: the picker loads the areas from the server, stands on the current city and returns its county. */
    @Test
    public void pickCountyOfCurrentCity() throws Exception {
        HuhaApp.getmApp().setCurrentCity(new CityEntity("440300", "深圳市"));
        CityPickerActivity picker = start(CityPickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CityPickerActivity.class));
        waitFor(() -> picker.findViewById(R.id.citypicker) != null
                && ((CityPicker) picker.findViewById(R.id.citypicker)).getSelectedCityId() != null);
        shadowOf(picker).clickMenuItem(R.id.finish);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        PickerEntity picked = shadowOf(picker).getResultIntent().getParcelableExtra(CityPickerActivity.ENTITY_PICKER);
        assertEquals("440300", picked.getCityid());
        assertEquals("440304", picked.getPickerid());
        assertEquals("广东省深圳市福田区", picked.getPickername());
    }

    /** Two pickers in the back stack, as a quick double tap on an opener leaves them: the top one's choice does not steer the one under it. */
    @Test
    public void pickerUnderAnotherPickerReturnsItsOwnCity() throws Exception {
        HuhaApp.getmApp().setCurrentCity(new CityEntity("440300", "深圳市"));
        CityPickerActivity under = start(CityPickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CityPickerActivity.class));
        CityPickerActivity top = start(CityPickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CityPickerActivity.class));
        CityPicker underPicker = (CityPicker) under.findViewById(R.id.citypicker);
        CityPicker topPicker = (CityPicker) top.findViewById(R.id.citypicker);
        waitFor(() -> underPicker.getSelectedCityId() != null && topPicker.getSelectedCityId() != null);
        // on the top picker 北京 is chosen (province wheel one down), then the user goes back
        turnOneDown(topPicker.getChildAt(0));
        assertEquals("110100", topPicker.getSelectedCityId());
        top.finish();
        // on the one under it, 广州 (city wheel one down)
        turnOneDown(underPicker.getChildAt(1));
        shadowOf(under).clickMenuItem(R.id.finish);
        PickerEntity picked = shadowOf(under).getResultIntent().getParcelableExtra(CityPickerActivity.ENTITY_PICKER);
        assertEquals("440100", picked.getCityid());
        assertEquals("440106", picked.getPickerid());
        assertEquals("广东省广州市天河区", picked.getPickername());
    }

    /** Drags a wheel up by one item and lets go. */
    private static void turnOneDown(View wheel) {
        float item = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, wheel.getResources().getDisplayMetrics());
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 3 * item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 2 * item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 2 * item, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
