/*
 * Drives gathering publishing from the chooser screen into TeamPublishActivity. It fills the form,
 * checks the validation toasts in the order they fire and confirms the picture-suggestion dialog.
 * It then reads the record the server stored in its aggs table. Three tests cover an activity
 * gathering, a product gathering whose product comes from the collections screen and then shows on
 * the gathering list, and a product gathering started from a product page. Button presses go
 * through click, pickDate and send reuse it, and dialog finds the confirmation fragment so the
 * test can wait on it.
 */
package com.galrania.huhacity.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.TeamJutuanProductEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshGridView;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galrania.huhacity.TeamFixtures.itemView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PublishJutuanTest extends AppTest {

    /** ButterKnife 的点击防抖要等一轮主线程才再接受下一次点击。 */
    private static void click(TeamPublishActivity publish, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        publish.findViewById(id).performClick();
    }

    /**
     * Opens the date dialog behind a date field and accepts it with its positive button, so the
     * field takes the dialog's current selection.
     */
    private static void pickDate(TeamPublishActivity publish, int id) {
        click(publish, id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void publishesAnActivityGathering() throws Exception {
        // The stored gathering is later checked against this user, u1, and this city, 440300.
        cityAndUser("u1");
        PublishJutuanActivity choose = start(PublishJutuanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishJutuanActivity.class));
        // Choosing the activity option opens the publish form.
        choose.findViewById(R.id.txt_jutuan_activity).performClick();
        TeamPublishActivity publish = next(choose, TeamPublishActivity.class);
        // With an empty form, the title check is the first one to refuse.
        click(publish, R.id.btn_publish);
        assertEquals(publish.getString(R.string.toast_check_team_title), ShadowToast.getTextOfLatestToast());

        ((EditText) publish.findViewById(R.id.team_title)).setText("周日羽毛球约起");
        ((EditText) publish.findViewById(R.id.et_activity_name)).setText("羽毛球双打");
        ((EditText) publish.findViewById(R.id.et_activity_introduce)).setText("福田体育公园，自带球拍");
        ((CheckBox) publish.findViewById(R.id.cb_price_free)).setChecked(true);
        // Both dates must be picked before publishing, otherwise the next refusal would not be the
        // contact check.
        pickDate(publish, R.id.tv_begin_date);
        pickDate(publish, R.id.tv_end_date);
        click(publish, R.id.btn_publish);
        // Title, fields, free price and dates now pass, so the only refusal left is the missing
        // contact method.
        assertEquals(publish.getString(R.string.toast_check_contact_one), ShadowToast.getTextOfLatestToast());
        ((CheckBox) publish.findViewById(R.id.cb_phone)).setChecked(true);
        click(publish, R.id.btn_publish);
        // 没有图片时先提示建议上传，确定后照样发布
        waitFor(() -> dialog(publish) != null);
        // The positive button of the picture-suggestion dialog lets the publish go on without any
        // images.
        dialog(publish).getView().findViewById(R.id.dlg_positive).performClick();
        // Publishing is asynchronous, so the test polls the aggs table until a row with this title
        // exists.
        waitFor(() -> server.find("aggs", "aggtitle", "周日羽毛球约起") != null);
        JsonObject agg = server.find("aggs", "aggtitle", "周日羽毛球约起");
        assertEquals("u1", agg.get("userid").getAsString());
        assertEquals("440300", agg.get("cityid").getAsString());
        // The checked free-price box is stored as activityfeestatus 1.
        assertEquals(1, agg.get("activityfeestatus").getAsInt());
        assertNotNull(agg.get("endtime"));
    }

    /** Sends the product form with its title, dates and a phone contact, and waits until the server holds it. */
    private static JsonObject send(TeamPublishActivity publish, String title) throws Exception {
        ((EditText) publish.findViewById(R.id.team_title)).setText(title);
        pickDate(publish, R.id.tv_begin_date);
        pickDate(publish, R.id.tv_end_date);
        ((CheckBox) publish.findViewById(R.id.cb_phone)).setChecked(true);
        click(publish, R.id.btn_publish);
        waitFor(() -> dialog(publish) != null);
        dialog(publish).getView().findViewById(R.id.dlg_positive).performClick();
        // Polls until the row exists and then returns it, so callers can check the fields the form
        // sent.
        waitFor(() -> server.find("aggs", "aggtitle", title) != null);
        return server.find("aggs", "aggtitle", title);
    }

    @Test
    public void publishesAProductGatheringFromTheCollectionsAndListsIt() throws Exception {
        cityAndUser("u1");
        PublishJutuanActivity choose = start(PublishJutuanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishJutuanActivity.class));
        // The group option is labelled 聚产品 and opens the product form.
        assertEquals("聚产品", ((TextView) choose.findViewById(R.id.txt_jutuan_group)).getText().toString());
        choose.findViewById(R.id.txt_jutuan_group).performClick();
        TeamPublishActivity publish = next(choose, TeamPublishActivity.class);
        // 没选产品不能发布
        ((EditText) publish.findViewById(R.id.team_title)).setText("麻辣锅底拼单");
        // With only a title filled in, publishing is refused until a product is chosen.
        click(publish, R.id.btn_publish);
        assertEquals(publish.getString(R.string.publish_jutuan_product_choose), ShadowToast.getTextOfLatestToast());

        // The product field opens the collections screen, which should list exactly one collected
        // product.
        click(publish, R.id.tv_platform_product);
        CollectProductActivity collect = next(publish, CollectProductActivity.class);
        GridView grid = ((PullToRefreshGridView) collect.findViewById(R.id.pulltorefershGridView)).getRefreshableView();
        waitFor(() -> grid.getCount() == 1);
        grid.performItemClick(itemView(grid, 0), 0, 0);
        // The finish menu item sets the screen's result. Robolectric does not pass that result
        // back by itself, so receiveResult hands its code and intent to the publish form.
        shadowOf(collect).clickMenuItem(R.id.finish);
        shadowOf(publish).receiveResult(collect.getIntent(), shadowOf(collect).getResultCode(), shadowOf(collect).getResultIntent());
        // The form now shows the chosen product's name, and the stored record below carries its id
        // mpr1.
        assertEquals("招牌麻辣锅底", ((TextView) publish.findViewById(R.id.tv_platform_product)).getText().toString());
        JsonObject agg = send(publish, "麻辣锅底拼单");
        assertEquals("mpr1", agg.get("productid").getAsString());

        // Opens the main tabs at index 2 and takes the ListView inside the gathering list's
        // pull-to-refresh wrapper.
        ListView list = ((PullToRefreshListView) start(TabContainerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TabContainerActivity.class).putExtra("key_tab_index", 2)).findViewById(R.id.list_view_jutuan)).getRefreshableView();
        ((TabLayout) list.findViewById(R.id.tl_tabBar)).getTabAt(1).select();
        // The second tab lists product gatherings; the test waits until an item of the product
        // entity type with this title appears.
        waitFor(() -> com.galrania.huhacity.TeamFixtures.<Object>items(list).stream().anyMatch(item -> item instanceof TeamJutuanProductEntity
                && "麻辣锅底拼单".equals(((TeamJutuanProductEntity) item).getAggtitle())));
    }

    @Test
    public void publishesAProductGatheringFromAProductPage() throws Exception {
        cityAndUser("u1");
        CityDayActivity cityDay = start(CityDayActivity.class, new Intent(RuntimeEnvironment.getApplication(), CityDayActivity.class)
                .putExtra("key_index", CityDayActivity.TAB_PRODUCT));
        HotProductsListActivity hot = next(cityDay, HotProductsListActivity.class);
        RecyclerView recycler = (RecyclerView) hot.findViewById(R.id.recycler_view_product);
        waitFor(() -> texts(recycler).contains("鸳鸯锅双人套餐"));
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        ProductDetailActivity detail = next(hot, ProductDetailActivity.class);
        waitFor(() -> texts(detail.findViewById(R.id.slide_details)).contains("老码头火锅"));
        // Publishing from a product page opens the form with that product already filled in, so no
        // collections step is needed. The stored record is then checked for product id pr1 and fee
        // 128.
        detail.findViewById(R.id.layout_team_publish).performClick();
        TeamPublishActivity publish = next(detail, TeamPublishActivity.class);
        assertEquals("鸳鸯锅双人套餐", ((TextView) publish.findViewById(R.id.tv_platform_product)).getText().toString());
        JsonObject agg = send(publish, "鸳鸯锅双人团");
        assertEquals("pr1", agg.get("productid").getAsString());
        assertEquals("128", agg.get("aggfee").getAsString());
    }

    private static AlertDialogFragment dialog(TeamPublishActivity publish) {
        // Searches only the child fragments of the activity's first fragment. A dialog fragment
        // counts only once its view exists; null means none is showing yet, which is what waitFor
        // polls on.
        for (Fragment f : publish.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment && f.getView() != null) {
                return (AlertDialogFragment) f;
            }
        }
        return null;
    }
}
