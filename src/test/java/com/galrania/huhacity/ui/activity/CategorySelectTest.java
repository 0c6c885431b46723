/*
 * Drives the category screen the way the home navigation opens it and checks the intent it fires.
 * The category id travels inside a nested Bundle under key_category_bundle. The screen lists the
 * categories, and tapping a row expands it and fills its child grid. A grid click then starts the
 * tab container on the merchant tab, with the chosen sub-category in another nested Bundle.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.CityEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategorySelectTest extends AppTest {

    /** From the home navigation's 丽人 (no sub-categories): open 休闲娱乐, pick KTV, the merchant tab opens on it. */
    @Test
    public void pickSubCategoryOpensMerchantTab() throws Exception {
        HuhaApp.getmApp().setCurrentCity(new CityEntity("440300", "深圳市"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategorySelectActivity.class);
        Bundle extra = new Bundle();
        extra.putString("key_category_id", "c3");
        intent.putExtra("key_category_bundle", extra);
        CategorySelectActivity select = start(CategorySelectActivity.class, intent);
        ListView list = (ListView) select.findViewById(R.id.category_list);
        // Three top-level categories must be bound before row 1 can be read.
        waitFor(() -> list.getAdapter().getCount() == 3);

        View leisure = list.getAdapter().getView(1, null, list);
        assertTrue(texts(leisure).contains("休闲娱乐"));
        leisure.findViewById(R.id.layout_category).performClick();
        // The row is rebound through getView with its own view as convertView, so the expanded
        // state set by the click is drawn into that view and its child grid becomes reachable.
        leisure = list.getAdapter().getView(1, leisure, list);
        GridView children = (GridView) leisure.findViewById(R.id.category_child_list);
        waitFor(() -> children.getAdapter() != null && children.getAdapter().getCount() == 2);
        // "全部" first, then the sub-categories
        children.performItemClick(children.getAdapter().getView(1, null, children), 1, 1);

        Intent tab = shadowOf(select).getNextStartedActivity();
        assertEquals(TabContainerActivity.class.getName(), tab.getComponent().getClassName());
        // With a default of 0, a missing extra fails here rather than passing.
        assertEquals(1, tab.getIntExtra("key_tab_index", 0));
        assertEquals("c21", tab.getBundleExtra("key_bundle").getString("key_category"));
        assertEquals("KTV", tab.getBundleExtra("key_bundle").getString("key_category_name"));
    }
}
