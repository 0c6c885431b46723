package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.PocketEntity;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.widgets.component.MerchantTicketComponent;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: Huha tickets of the city, taking one, and the take rules. */
public class TicketTest extends AppTest {

    @Before
    public void loginInShenzhen() throws Exception {
        HuhaApp app = HuhaApp.get(RuntimeEnvironment.getApplication());
        app.login(new Gson().fromJson(server.find("users", "userid", "u1"), UserEntity.class));
        CityEntity city = new CityEntity();
        city.setCityid("440300");
        city.setCityname("深圳市");
        DBHelper.getInstance().saveOrUpdate(city);
        app.setCurrentCity(city);
    }

    /** The ticket row of that title, scrolled into view, or null. */
    static MerchantTicketComponent find(View view, String title) {
        if (view instanceof ListView && view.isShown()) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof PocketEntity && title.equals(((PocketEntity) item).getTitle())) {
                    list.setSelection(i);
                    shadowOf(Looper.getMainLooper()).idle();
                    for (int c = 0; c < list.getChildCount(); c++) {
                        if (list.getChildAt(c) instanceof MerchantTicketComponent && texts(list.getChildAt(c)).contains(title)) {
                            return (MerchantTicketComponent) list.getChildAt(c);
                        }
                    }
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MerchantTicketComponent found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void takeHuhaTicket() throws Exception {
        TicketActivity tickets = start(TicketActivity.class, new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class));
        View root = tickets.getWindow().getDecorView();
        waitFor(() -> find(root, "锅底8折券") != null);
        MerchantTicketComponent row = find(root, "锅底8折券");
        row.findViewById(R.id.btn_use).performClick();
        // taken: stored in the user's pocket, and the row's take button gives way to the obtained stamp
        waitFor(() -> row.findViewById(R.id.btn_use).getVisibility() == View.GONE);
        assertEquals("u1", server.find("pockets", "ticketid", "t2").get("userid").getAsString());
    }

    @Test
    public void takeRules() throws Exception {
        TicketActivity tickets = start(TicketActivity.class, new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class));
        View root = tickets.getWindow().getDecorView();
        waitFor(() -> find(root, "新客关注礼15元") != null);
        find(root, "新客关注礼15元").findViewById(R.id.btn_use).performClick();
        waitFor(() -> "未关注商家,领取失败".equals(ShadowToast.getTextOfLatestToast()));
        find(root, "欢唱5元券").findViewById(R.id.btn_use).performClick();
        waitFor(() -> "劵已过期~".equals(ShadowToast.getTextOfLatestToast()));
    }
}
