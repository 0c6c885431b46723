package com.galrania.huhacity.base;

import com.galrania.huhacity.AppTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GpsLocationTest extends AppTest {

    @BeforeClass
    public static void deviceHasFix() {
        System.setProperty("amap.location.lat", "22.5170");
        System.setProperty("amap.location.lng", "113.9368");
    }

    @AfterClass
    public static void noFix() {
        System.clearProperty("amap.location.lat");
        System.clearProperty("amap.location.lng");
    }

    /** A GPS fix at start is the app's location, and the server fallback is dropped. */
    @Test
    public void gpsFixIsTheLocation() throws Exception {
        waitFor(() -> HuhaApp.getmApp().getLocationEntity().getLatitude() != 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(22.5170, HuhaApp.getmApp().getLocationEntity().getLatitude(), 1e-6);
        assertEquals(113.9368, HuhaApp.getmApp().getLocationEntity().getLongitude(), 1e-6);
        // the map's address lookup has no network here, and the server's address never came
        assertNull(HuhaApp.getmApp().getLocationEntity().getAddress());
    }
}
