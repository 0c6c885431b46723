package com.galrania.huhacity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.YouhuiBianminEntity;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Jobs 27-30: the discount, convenience and wash lists the home page opens. */
public class BenefitListTest extends AppTest {

    static void setUser(String userId) {
        HuhaApp app = HuhaApp.get(RuntimeEnvironment.getApplication());
        app.setCurrentCity(new CityEntity("440300", "深圳市"));
        if (userId != null) {
            app.login(new Gson().fromJson(server.find("users", "userid", userId), UserEntity.class));
        }
    }

    /** The titles of the posts the screen's list holds, in order. */
    static List<String> titles(Activity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_listview)).getRefreshableView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof YouhuiBianminEntity) {
                out.add(((YouhuiBianminEntity) item).getTitle());
            }
        }
        return out;
    }

    static <T extends Activity> T open(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @Test
    public void browsesDailyDiscounts() throws Exception {
        setUser(null);
        YouHuiListActivity activity = open(YouHuiListActivity.class);
        waitFor(() -> !titles(activity).isEmpty());
        assertEquals(Arrays.asList("KTV下午场买一送一", "火锅全场8.8折", "周三会员日火锅半价"), titles(activity));
    }
}
