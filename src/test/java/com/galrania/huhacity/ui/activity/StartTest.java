package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void firstStart() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launcher);
        SplashActivity splash = start(SplashActivity.class, launcher);
        waitFor(() -> splash.isFinishing());
        GuideActivity guide = next(splash, GuideActivity.class);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.banner_view);
        View complete = guide.findViewById(R.id.btn_complete);
        assertEquals(4, pages.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, complete.getVisibility());
            pages.setCurrentItem(i + 1 < 4 ? i + 1 : 3);
        }
        complete.performClick();
        TabContainerActivity tabs = next(guide, TabContainerActivity.class);
        waitFor(() -> false);
    }
}
