/*
 * Walks the merchant sign-up flow from the mine tab through the guide into BusinessActivity's
 * three-step form, once for a single shop and once for a chain, and checks the row the test server
 * stores. entry picks the form type, step waits for a step's fragment to be on screen, type fills
 * a field, and area drives the city picker. The steps must run in order, because each step's view
 * is only looked up after the previous step's next button is clicked. Inherited helpers such as
 * cityAndUser, mineTab, click, next and choose set up the city and user and move between screens.
 */
package com.galrania.huhacity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.StepFragment;
import com.galrania.huhacity.widgets.citypicker.CityPicker;
import com.galrania.sec.HexUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MerchantEnterTest extends MineCase {

    /** The mine tab's merchant entry, then the guide's single-shop (left) or chain (right) form. */
    private static BusinessActivity entry(int button) throws Exception {
        // cityAndUser runs first, so the mine tab opens with a city and user u1 already set.
        cityAndUser("u1");
        // A one-slot array lets mineTab hand back the tab activity it started, which next needs as
        // the parent of the guide.
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        click(mineTab(tabs).findViewById(R.id.layout_merchant_recruitment));
        BusinessGuideActivity guide = next(tabs[0], BusinessGuideActivity.class);
        click(guide.findViewById(button));
        return next(guide, BusinessActivity.class);
    }

    /** The view of the form's step (0, 1, 2), once shown. */
    private static View step(BusinessActivity entry, int index) throws Exception {
        // A one-slot array lets the lambda given to waitFor pass the found view out, since a
        // captured local must be effectively final.
        View[] view = new View[1];
        waitFor(() -> {
            // All fragments are scanned on each poll because the form changes step fragments as it
            // advances; if several match, the last one scanned wins.
            for (Fragment f : entry.getSupportFragmentManager().getFragments()) {
                if (f instanceof StepFragment && ((StepFragment) f).getCurrentIndex() == index && f.getView() != null) {
                    view[0] = f.getView();
                }
            }
            // isShown is also required, so a view that exists but is not yet displayed is not
            // returned.
            return view[0] != null && view[0].isShown();
        });
        return view[0];
    }

    private static void type(View step, int id, String text) {
        ((EditText) step.findViewById(id)).setText(text);
    }

    /** Picks the area on the city picker: the current city's county. */
    private static void area(BusinessActivity entry, View step) throws Exception {
        click(step.findViewById(R.id.tv_province_and_district));
        // Nothing is tapped inside the picker: the test waits for its default selected city id and
        // then presses finish.
        choose(entry, CityPickerActivity.class, R.id.finish,
                p -> waitFor(() -> ((CityPicker) p.findViewById(R.id.citypicker)).getSelectedCityId() != null));
    }

    @Test
    public void singleShopEntry() throws Exception {
        // areasStored puts the area data in place before the form opens; chainEntry does not call
        // it.
        areasStored();
        BusinessActivity entry = entry(R.id.btn_left);
        View step = step(entry, 0);
        type(step, R.id.et_username, "haowei01");
        type(step, R.id.et_pwd, "hw123456");
        type(step, R.id.et_publish_name, "好味餐厅");
        area(entry, step);
        type(step, R.id.et_addr_detail, "华强北路2号");
        type(step, R.id.et_mobile_phone, "13712345678");
        type(step, R.id.et_service_tel, "075588886666");
        click(step.findViewById(R.id.btn_next));
        step = step(entry, 1);
        type(step, R.id.et_goods_introduce, "粤菜");
        click(step.findViewById(R.id.tv_choice_category));
        // The multi-choice category screen and the single-choice screen are both answered with
        // twoLists(c, 0, 1).
        choose(entry, ChoiceMultiActivity.class, R.id.complete, c -> twoLists(c, 0, 1));
        click(step.findViewById(R.id.tv_choice_youhui_type));
        choose(entry, ChoiceSingleActivity.class, R.id.complete, c -> twoLists(c, 0, 1));
        click(step.findViewById(R.id.btn_next));
        step = step(entry, 2);
        // Step 2 reuses the ids et_mobile_phone and et_service_tel for the contact's name and
        // phone, as the contactphone assertion below shows.
        type(step, R.id.et_mobile_phone, "李店长");
        type(step, R.id.et_service_tel, "13787654321");
        // Submit stays disabled until the agreement box is checked.
        assertFalse(step.findViewById(R.id.btn_submit_for_check).isEnabled());
        ((CompoundButton) step.findViewById(R.id.rb_agree)).setChecked(true);
        click(step.findViewById(R.id.btn_submit_for_check));

        // Submission completes later, so the test waits for exactly one row in merchantjoins
        // before reading it.
        waitFor(() -> server.table("merchantjoins").size() == 1);
        JsonObject stored = server.table("merchantjoins").get(0).getAsJsonObject();
        // The stored password is HexUtil.digestHex of the typed text, not the typed text itself.
        assertEquals(HexUtil.digestHex("hw123456"), stored.get("userpwd").getAsString());
        assertEquals("13712345678", stored.get("mobilephone").getAsString());
        assertEquals("075588886666", stored.get("telephone").getAsString());
        assertEquals("13787654321", stored.get("contactphone").getAsString());
        // The area id comes from the picker's default selection, since no area was typed.
        assertEquals("440304", stored.get("areaid").getAsString());
        assertEquals("c11", stored.get("categoryid").getAsString());
        assertEquals("q1", stored.get("circleid").getAsString());
    }

    @Test
    public void chainEntry() throws Exception {
        // The right-hand guide button opens the chain form, whose steps ask for different fields
        // than the single-shop form.
        BusinessActivity entry = entry(R.id.btn_right);
        View step = step(entry, 0);
        type(step, R.id.et_username, "haowei02");
        type(step, R.id.et_pwd, "hw654321");
        area(entry, step);
        type(step, R.id.et_addr_detail, "华强北路3号");
        type(step, R.id.et_contact, "王总");
        type(step, R.id.et_contact_phone, "13812348888");
        click(step.findViewById(R.id.btn_next));
        step = step(entry, 1);
        type(step, R.id.et_company_name, "深圳好味餐饮有限公司");
        type(step, R.id.et_brand_name, "好味");
        click(step.findViewById(R.id.tv_choice_category));
        choose(entry, ChoiceMultiActivity.class, R.id.complete, c -> twoLists(c, 0, 1));
        click(step.findViewById(R.id.btn_next));
        step = step(entry, 2);
        // the business licence from the album
        click(step.findViewById(R.id.iv_upload_img));
        // Item 1 of the photo-source dialog starts the album screen for a result, and the test
        // answers that request with one temp file path under choice_photo_album_result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(entry).getNextStartedActivityForResult().intent;
        File licence = File.createTempFile("licence", ".jpg");
        shadowOf(entry).receiveResult(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("choice_photo_album_result", new ArrayList<>(Collections.singletonList(licence.getPath()))));
        // As in the single-shop form, submit stays disabled until the read-protocol box is
        // checked.
        assertFalse(step.findViewById(R.id.btn_submit_for_check).isEnabled());
        ((CompoundButton) step.findViewById(R.id.cb_have_read_protocol)).setChecked(true);
        click(step.findViewById(R.id.btn_submit_for_check));

        waitFor(() -> server.table("chainjoins").size() == 1);
        JsonObject stored = server.table("chainjoins").get(0).getAsJsonObject();
        assertEquals("好味", stored.get("chainname").getAsString());
        assertEquals("13812348888", stored.get("contactphone").getAsString());
        assertEquals(HexUtil.digestHex("hw654321"), stored.get("userpwd").getAsString());
        // pictures is stored as a count, here 1 for the one licence path returned.
        assertEquals(1, stored.get("pictures").getAsInt());
    }
}
