/*
 * Tests the lost-child notices. u1 browses the single notice and its feedback, which marks the
 * feedback read. u2, who has no notices, publishes a new one with a photo and a full form. Screens
 * are started directly, and results are checked in the test server's babycomments and findbabys
 * tables.
 */
package com.galrania.huhacity.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galrania.huhacity.ContentTest;
import com.galrania.huhacity.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoeBabyTest extends ContentTest {

    @Test
    public void browseNoticesAndFeedback() throws Exception {
        cityAndUser("u1");
        MoeBabyListActivity list = start(MoeBabyListActivity.class, new Intent());
        // u1 has exactly one row. The texts are joined for the second check, since the sentence
        // may be spread across several text views.
        waitFor(() -> rows(list.getWindow().getDecorView(), R.id.refresh_listview).size() == 1);
        View row = rows(list.getWindow().getDecorView(), R.id.refresh_listview).get(0);
        List<String> shown = texts(row);
        assertTrue(shown.toString(), shown.contains("寻找走失的乐乐"));
        assertTrue(shown.toString(), String.join("", shown).contains("在华强北地铁站附近见过相似的孩子"));

        // btn_callback_all opens the full feedback list, and viewing it sets bc1 to read.
        click(row.findViewById(R.id.btn_callback_all));
        MoeFeedbackListActivity feedback = next(list, MoeFeedbackListActivity.class);
        waitFor(() -> rows(feedback.getWindow().getDecorView(), R.id.refresh_listview).size() == 1);
        assertTrue(texts(rows(feedback.getWindow().getDecorView(), R.id.refresh_listview).get(0)).contains("哈哈"));
        assertEquals(1, server.find("babycomments", "commentid", "bc1").get("isread").getAsInt());
    }

    @Test
    public void publishNotice() throws Exception {
        cityAndUser("u2");
        MoeBabyListActivity list = start(MoeBabyListActivity.class, new Intent());
        // The empty-list toast shows that u2 has no notices yet.
        waitFor(() -> toastShown("萌宝信息为空~"));
        shadowOf(list).clickMenuItem(R.id.publish);
        MoeBabyPublishActivity publish = next(list, MoeBabyPublishActivity.class);
        // a picture for the first slot: the chooser's album, then the crop screen's answer
        click(publish.findViewById(R.id.iv_01));
        // startAlbum is called right after the slot click. The album activity it starts is then
        // answered with one temporary file path.
        publish.startAlbum();
        ShadowActivity shadow = shadowOf(publish);
        java.io.File photo = java.io.File.createTempFile("baby", ".jpg");
        // The album result gives the path in choice_photo_album_result. The crop screen started
        // after it is answered next, with crop_result pointing at the same file.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("choice_photo_album_result", new java.util.ArrayList<>(java.util.Collections.singletonList(photo.getPath()))));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("crop_result", photo.getPath()));
        // fields and values are paired by index, so both arrays must keep the same order and
        // length.
        int[] fields = {R.id.et_title, R.id.et_name, R.id.et_age, R.id.et_address, R.id.et_disappear_impression, R.id.et_parent_father,
                R.id.et_father_id_code, R.id.et_contact_phone};
        String[] values = {"寻找走失的小明", "小明", "5", "东门步行街", "红色外套", "王大明", "440301198001011234", "13800000002"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) publish.findViewById(fields[i])).setText(values[i]);
        }
        // Submit stays disabled until checkBox2 is checked.
        assertFalse(publish.findViewById(R.id.btn_submit).isEnabled());
        ((CheckBox) publish.findViewById(R.id.checkBox2)).setChecked(true);
        click(publish.findViewById(R.id.btn_submit));
        // Every field is filled but the disappearance time is not set, so the submit stops with
        // this toast.
        waitFor(() -> toastShown("您还未设置失踪时间"));
        // Opens the time dialog. Accepting it with the positive button sets the time, so the next
        // submit goes through.
        click(publish.findViewById(R.id.tv_disappear_time));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(publish.findViewById(R.id.btn_submit));
        waitFor(() -> toastShown("发布萌宝找家成功！"));
        // The row is found by the title typed. Its contact phone, father's id number and owner are
        // then checked.
        JsonObject baby = server.find("findbabys", "babytitle", "寻找走失的小明");
        assertEquals("13800000002", baby.get("contactphone").getAsString());
        assertEquals("440301198001011234", baby.get("fatheridentitynum").getAsString());
        assertEquals("u2", baby.get("userid").getAsString());
    }
}
