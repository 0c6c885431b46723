/*
 * Tests the discount, convenience, module and wash list screens against the test server's data,
 * and holds helpers the detail tests reuse. Each test sets the city and user with setUser, opens a
 * screen, waits for the asynchronous load and compares the post titles in order. titles reads them
 * from the pull-to-refresh list's adapter. first searches a view tree depth-first, and popupGrid
 * finds a filter pop-up's grid through Robolectric's window manager.
 */
package com.galrania.huhacity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.TagEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.YouhuiBianminEntity;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The discount, convenience and wash lists the home page opens. */
public class BenefitListTest extends AppTest {

    /**
     * Always sets the current city to code 440300. A null id leaves the current user untouched;
     * otherwise it logs in the server's users record for that id, as parsed by Gson.
     */
    public static void setUser(String userId) {
        HuhaApp app = HuhaApp.get(RuntimeEnvironment.getApplication());
        app.setCurrentCity(new CityEntity("440300", "深圳市"));
        if (userId != null) {
            app.login(new Gson().fromJson(server.find("users", "userid", userId), UserEntity.class));
        }
    }

    /** The titles of the posts the screen's list holds, in order. */
    public static List<String> titles(Activity activity) {
        // The activity must have a PullToRefreshListView under refresh_listview, or the cast
        // fails.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_listview)).getRefreshableView();
        List<String> out = new ArrayList<>();
        // Walks the whole adapter, header rows included, and keeps only YouhuiBianminEntity items.
        // So a position in the result is not an adapter position (see the +1 in
        // BenefitDetailTest).
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof YouhuiBianminEntity) {
                out.add(((YouhuiBianminEntity) item).getTitle());
            }
        }
        return out;
    }

    /**
     * Starts the screen with an explicit intent that has no extras, so it opens with its defaults.
     */
    public static <T extends Activity> T open(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @Test
    public void browsesDailyDiscounts() throws Exception {
        setUser(null);
        YouHuiListActivity activity = open(YouHuiListActivity.class);
        // The list is empty until the first answer arrives, so the wait ends on the first loaded
        // page.
        waitFor(() -> !titles(activity).isEmpty());
        assertEquals(Arrays.asList("KTV下午场买一送一", "火锅全场8.8折", "周三会员日火锅半价"), titles(activity));
    }

    /** The shown pop-up grid of a filter button (the last window the activity opened). */
    static GridView popupGrid(Activity activity) {
        // The shadow lists the views added to the activity's windows in the order they were added,
        // so the pop-up opened last is at the end. If that window holds no GridView, first returns
        // null, which the callers' waits allow for.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return first(windows.get(windows.size() - 1), GridView.class);
    }

    /**
     * Pre-order depth-first search: the view itself first, then each child's subtree from left to
     * right; it returns null when nothing in the tree matches the type.
     */
    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void filtersDiscountsByTag() throws Exception {
        setUser(null);
        YouHuiListActivity activity = open(YouHuiListActivity.class);
        // Waits for all three discounts unfiltered, so the later drop to two comes from the
        // filter.
        waitFor(() -> titles(activity).size() == 3);
        activity.findViewById(R.id.tv_option1).performClick();
        // Waits for the pop-up to exist and for its three tags to load.
        waitFor(() -> popupGrid(activity) != null && popupGrid(activity).getAdapter().getCount() == 3);
        GridView tags = popupGrid(activity);
        assertEquals("限时", ((TagEntity) tags.getAdapter().getItem(1)).getTagname());
        // Picking row 1 ("限时") reloads the list with that tag: two posts remain, and the button's
        // label becomes the tag name.
        tags.performItemClick(null, 1, 1);
        waitFor(() -> titles(activity).size() == 2);
        assertEquals(Arrays.asList("火锅全场8.8折", "周三会员日火锅半价"), titles(activity));
        assertEquals("限时", ((TextView) activity.findViewById(R.id.tv_option1)).getText().toString());
    }

    @Test
    public void searchesDiscountsByTypedText() throws Exception {
        setUser(null);
        YouHuiListActivity activity = open(YouHuiListActivity.class);
        waitFor(() -> titles(activity).size() == 3);
        MenuItem search = ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        // Expands the search item as a tap on its icon would, before its input and search button
        // are used.
        search.expandActionView();
        ((EditText) search.getActionView().findViewById(R.id.et_input)).setText("火锅");
        // The typed text goes to the server only when this button is tapped; "火锅" leaves the two
        // hotpot discounts.
        search.getActionView().findViewById(R.id.tv_search).performClick();
        waitFor(() -> titles(activity).size() == 2);
        assertEquals(Arrays.asList("火锅全场8.8折", "周三会员日火锅半价"), titles(activity));
    }

    @Test
    public void browsesConveniencePosts() throws Exception {
        setUser(null);
        ConvenienceListActivity activity = open(ConvenienceListActivity.class);
        waitFor(() -> !titles(activity).isEmpty());
        assertEquals(Arrays.asList("川菜馆招聘厨师两名", "景田两房出租 拎包入住"), titles(activity));
    }

    @Test
    public void browsesModuleByCategory() throws Exception {
        setUser("u1");
        // 首页的优惠便民分类：带分类 id 打开只列该分类；不带 id 先列出分类，再列该类型全部。
        Bundle args = new Bundle();
        // The screen reads its arguments from a Bundle under key_args; type 2 with id i1 lists
        // only the rental post and shows the category name.
        args.putString("category_id", "i1");
        args.putString("category_name", "房屋租售");
        args.putInt("category_type", 2);
        BenefitModuleActivity one = start(BenefitModuleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BenefitModuleActivity.class).putExtra("key_args", args));
        waitFor(() -> !titles(one).isEmpty());
        assertEquals(Arrays.asList("景田两房出租 拎包入住"), titles(one));
        assertTrue(texts(one.getWindow().getDecorView()).contains("房屋租售"));

        // Without a category id, type 1 lists all three discount posts and shows the "生活服务"
        // heading.
        Bundle all = new Bundle();
        all.putInt("category_type", 1);
        BenefitModuleActivity module = start(BenefitModuleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BenefitModuleActivity.class).putExtra("key_args", all));
        waitFor(() -> !titles(module).isEmpty());
        assertEquals(Arrays.asList("KTV下午场买一送一", "火锅全场8.8折", "周三会员日火锅半价"), titles(module));
        assertTrue(texts(module.getWindow().getDecorView()).contains("生活服务"));
    }

    @Test
    public void browsesWashOffers() throws Exception {
        setUser(null);
        // The same activity serves both lists: huhatype 4 gives the car-wash post and 3 the
        // dry-cleaning post.
        HuhaxiListActivity car = start(HuhaxiListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HuhaxiListActivity.class).putExtra("huhatype", 4));
        waitFor(() -> !titles(car).isEmpty());
        assertEquals(Arrays.asList("精致洗车仅需19元"), titles(car));
        HuhaxiListActivity cloth = start(HuhaxiListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HuhaxiListActivity.class).putExtra("huhatype", 3));
        waitFor(() -> !titles(cloth).isEmpty());
        assertEquals(Arrays.asList("羽绒服干洗五折"), titles(cloth));
    }
}
