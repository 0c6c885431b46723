package com.galrania.huhacity.base;

import com.galrania.huhacity.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AutoLocationTest extends AppTest {

    /** No GPS fix (the AMap stand-in has no position): after 5 s the app takes its location from the server. */
    @Test
    public void serverLocationWithoutGps() throws Exception {
        assertEquals(null, HuhaApp.getmApp().getLocationEntity().getAddress());
        waitFor(() -> "深圳市福田区深南大道".equals(HuhaApp.getmApp().getLocationEntity().getAddress()));
        assertEquals(22.543096, HuhaApp.getmApp().getLocationEntity().getLatitude(), 1e-6);
    }
}
