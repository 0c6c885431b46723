package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.ui.fragment.TabHomeFragment;
import com.galrania.huhacity.ui.fragment.TabMerchantFragment;
import com.galrania.huhacity.ui.fragment.TabMineFragment;
import com.galrania.huhacity.ui.fragment.TabTeamFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The program's start: launcher, splash, guide on the first run, the four tabs. */
public class StartTest extends AppTest {

    static Intent launcher() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(intent);
        return intent;
    }

    /** First run: splash, the four guide pages (finish shows on the last), then the tabs on the home tab. */
    @Test
    public void firstStartShowsTheGuideThenTheTabs() throws Exception {
        SplashActivity splash = start(SplashActivity.class, launcher());
        waitFor(splash::isFinishing);
        GuideActivity guide = next(splash, GuideActivity.class);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.banner_view);
        View complete = guide.findViewById(R.id.btn_complete);
        assertEquals(4, pages.getAdapter().getCount());
        for (int i = 1; i < 4; i++) {
            assertEquals(View.GONE, complete.getVisibility());
            pages.setCurrentItem(i);
        }
        assertEquals(View.VISIBLE, complete.getVisibility());
        complete.performClick();
        TabContainerActivity tabs = next(guide, TabContainerActivity.class);
        assertTrue(shown(tabs) instanceof TabHomeFragment);
    }

    /** A later start goes from the splash straight to the tabs; each tab of the bar shows its page. */
    @Test
    public void laterStartSkipsTheGuideAndTheTabsSwitch() throws Exception {
        SplashActivity first = start(SplashActivity.class, launcher());
        waitFor(first::isFinishing);
        next(first, GuideActivity.class);

        SplashActivity again = start(SplashActivity.class, launcher());
        waitFor(again::isFinishing);
        TabContainerActivity tabs = next(again, TabContainerActivity.class);
        ViewGroup bar = (ViewGroup) tabs.findViewById(R.id.tab_bar);
        Class<?>[] pages = {TabHomeFragment.class, TabMerchantFragment.class, TabTeamFragment.class, TabMineFragment.class};
        for (int i = pages.length - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            waitFor(() -> true);
            assertTrue(pages[i].isInstance(shown(tabs)));
            assertTrue(bar.getChildAt(i).isSelected());
        }
    }

    static Fragment shown(TabContainerActivity tabs) {
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
