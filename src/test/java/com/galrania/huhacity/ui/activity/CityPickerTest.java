package com.galrania.huhacity.ui.activity;

import android.app.Activity;
import android.content.Intent;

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
}
