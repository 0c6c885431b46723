package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.ui.fragment.CityChoiceTest;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.galrania.huhacity.ui.fragment.TabHomeFragment;
import com.galrania.huhacity.ui.fragment.TabMerchantFragment;
import com.galrania.huhacity.ui.fragment.TabMineFragment;
import com.galrania.huhacity.ui.fragment.TabTeamFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: launcher, splash, guide on the first run, the four tabs. */
public class StartTest extends AppTest {

    static Intent launcher() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(intent);
        return intent;
    }

    /**
     * First run: splash, the four guide pages (finish shows on the last), then the tabs on the home tab, which
     * has no city yet; the city chosen from its title bar brings the city's home page from the server.
     */
    @Test
    public void firstStartShowsTheGuideThenTheTabs() throws Exception {
        SplashActivity splash = start(SplashActivity.class, launcher());
        show("SplashActivity", splash.getWindow().getDecorView());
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
        show("GuideActivity (last page)", guide.getWindow().getDecorView());
        complete.performClick();
        TabContainerActivity tabs = next(guide, TabContainerActivity.class);
        assertTrue(shown(tabs) instanceof TabHomeFragment);
        show("TabContainerActivity, home tab", tabs.getWindow().getDecorView());

        tabs.findViewById(R.id.tv_choice_city).performClick();
        ShadowActivity.IntentForResult request = shadowOf(tabs).peekNextStartedActivityForResult();
        CityActivity cities = next(tabs, CityActivity.class);
        ListView list = (ListView) cities.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        show("CityActivity", cities.getWindow().getDecorView());
        CityChoiceTest.cityTag(list, "深圳市").performClick();
        shadowOf(tabs).receiveResult(request.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        View titleBar = tabs.findViewById(R.id.component_home_title_bar);
        // the city's home page from the server: its search hint, and its sections
        waitFor(() -> texts(titleBar).contains("搜索商家、优惠、便民信息"));
        ListView feed = ((PullToRefreshListView) tabs.findViewById(R.id.refresh_view_listview)).getRefreshableView();
        waitFor(() -> rows(feed).contains("地铁14号线试运营通知"));
        show("TabContainerActivity, home tab of 深圳市", tabs.getWindow().getDecorView());
        System.out.println("== home feed rows: " + rows(feed));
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

    /** The texts of every row of a list (its header first), whether or not laid out. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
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
