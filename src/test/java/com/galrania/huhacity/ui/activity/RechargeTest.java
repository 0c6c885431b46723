/*
 * Logs in and finds the home list row that shows 充值, then taps it to open the top-up screen. The
 * test buys phone credit and then a data pack for the same number. rowShowing lays out home rows
 * off screen to find a text, and tapText climbs from that text to the first list row or clickable
 * ancestor. pay submits on the pay screen and checks the stored recharge order's number, name and
 * price by order id.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RechargeTest extends MineCase {

    @Test
    public void topUpPhoneCreditAndData() throws Exception {
        MinePublishTest.login();
        // the home navigation's 充值 (action 997) opens the top-up screen for a logged-in user
        TabContainerActivity tabs = start(TabContainerActivity.class, new Intent());
        ListView home = ((PullToRefreshListView) tabs.findViewById(R.id.refresh_view_listview)).getRefreshableView();
        View[] navigation = new View[1];
        // rowShowing returns null until the list has loaded the navigation. The one-element array
        // lets the lambda hand the found row out to the test.
        waitFor(() -> (navigation[0] = rowShowing(home, "充值")) != null);
        tapText(navigation[0], "充值");
        RechargeActivity recharge = next(tabs, RechargeActivity.class);
        AdapterView<?> grid = (AdapterView<?>) recharge.findViewById(R.id.grid_list);
        // the number is encrypted while typed; the prices of its segment come back
        ((EditText) recharge.findViewById(R.id.et_mobile_phone)).setText("13800000001");
        waitFor(() -> texts(grid).contains("售价 9.98"));
        assertTrue(texts(recharge.findViewById(R.id.tv_phone_area)).contains("广东深圳移动"));
        // Chooses the first price in the grid, which for credit is the 10元话费 item sold at 9.98,
        // stored as order rc1.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        click(recharge.findViewById(R.id.btn_charge));
        pay(next(recharge, ChargePayForActivity.class), "rc1", "10元话费", "9.98");

        // Switching to data reloads the area label, now showing only the province; the wait on
        // that label marks the data prices as loaded.
        click(recharge.findViewById(R.id.tv_charge_flow));
        waitFor(() -> texts(recharge.findViewById(R.id.tv_phone_area)).contains("广东移动"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ListView packs = (ListView) recharge.findViewById(R.id.flow_list_charge);
        waitFor(() -> packs.getCount() == 2);
        // Row 1 is built straight from the adapter as a detached view, and its own charge button
        // is clicked. It is the 3.0元 local pack, stored as order rc2 at price 3.
        View local = packs.getAdapter().getView(1, null, packs);
        assertTrue(texts(local).contains("3.0元"));
        click(local.findViewById(R.id.btn_charge));
        enableClicks(); // ButterKnife takes clicks again once the (detached) row attaches
        pay(next(recharge, ChargePayForActivity.class), "rc2", "移动省内30M", "3");
    }

    /** The home list's row that shows this text, laid out so that its pages are made; the list loads on to its end. */
    private static View rowShowing(ListView list, String text) {
        // Selecting the last row makes the list load further pages while the test polls.
        list.setSelection(list.getCount() - 1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built without a recycled view and laid out at 1080 wide with unbounded
            // height, so its nested views exist before the text search.
            View row = list.getAdapter().getView(i, null, list);
            row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, 1080, row.getMeasuredHeight());
            if (findText(row, text) != null) {
                return row;
            }
        }
        // When no row matches, the list itself is laid out at 1080 by 1920, so rows loaded in the
        // meantime are present on the next poll.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return null;
    }

    /** Taps the row or clickable view that shows this text. */
    private static void tapText(View root, String text) {
        // Walks up from the view that shows the text, and stops once a parent is no longer a View.
        for (View view = findText(root, text); view != null && view.getParent() instanceof View; view = (View) view.getParent()) {
            // A row inside an AdapterView gets an item click at its own position, because such
            // rows need not have a click listener of their own.
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> parent = (AdapterView<?>) view.getParent();
                int position = parent.getPositionForView(view);
                parent.performItemClick(view, position, parent.getItemIdAtPosition(position));
                return;
            }
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
        }
    }

    /** Pays with Alipay (the default): the order is stored unpaid, and the stand-in's Alipay answers unpaid. */
    private static void pay(ChargePayForActivity pay, String orderId, String name, String price) throws Exception {
        // Resetting the toasts stops the wait below from matching the toast left by an earlier
        // payment.
        ShadowToast.reset();
        click(pay.findViewById(R.id.btn_submit));
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.find("rechargeorders", "orderid", orderId);
        assertEquals("13800000001", order.get("phoneno").getAsString());
        assertEquals(name, order.get("name").getAsString());
        assertEquals(price, order.get("price").getAsString());
    }
}
