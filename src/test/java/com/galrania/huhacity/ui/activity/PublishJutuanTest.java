package com.galrania.huhacity.ui.activity;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PublishJutuanTest extends AppTest {

    /** ButterKnife 的点击防抖要等一轮主线程才再接受下一次点击。 */
    private static void click(TeamPublishActivity publish, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        publish.findViewById(id).performClick();
    }

    private static void pickDate(TeamPublishActivity publish, int id) {
        click(publish, id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void publishesAnActivityGathering() throws Exception {
        cityAndUser("u1");
        PublishJutuanActivity choose = start(PublishJutuanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishJutuanActivity.class));
        choose.findViewById(R.id.txt_jutuan_activity).performClick();
        TeamPublishActivity publish = next(choose, TeamPublishActivity.class);
        click(publish, R.id.btn_publish);
        assertEquals(publish.getString(R.string.toast_check_team_title), ShadowToast.getTextOfLatestToast());

        ((EditText) publish.findViewById(R.id.team_title)).setText("周日羽毛球约起");
        ((EditText) publish.findViewById(R.id.et_activity_name)).setText("羽毛球双打");
        ((EditText) publish.findViewById(R.id.et_activity_introduce)).setText("福田体育公园，自带球拍");
        ((CheckBox) publish.findViewById(R.id.cb_price_free)).setChecked(true);
        pickDate(publish, R.id.tv_begin_date);
        pickDate(publish, R.id.tv_end_date);
        click(publish, R.id.btn_publish);
        assertEquals(publish.getString(R.string.toast_check_contact_one), ShadowToast.getTextOfLatestToast());
        ((CheckBox) publish.findViewById(R.id.cb_phone)).setChecked(true);
        click(publish, R.id.btn_publish);
        // 没有图片时先提示建议上传，确定后照样发布
        waitFor(() -> dialog(publish) != null);
        dialog(publish).getView().findViewById(R.id.dlg_positive).performClick();
        waitFor(() -> server.find("aggs", "aggtitle", "周日羽毛球约起") != null);
        JsonObject agg = server.find("aggs", "aggtitle", "周日羽毛球约起");
        assertEquals("u1", agg.get("userid").getAsString());
        assertEquals("440300", agg.get("cityid").getAsString());
        assertEquals(1, agg.get("activityfeestatus").getAsInt());
        assertNotNull(agg.get("endtime"));
    }

    private static AlertDialogFragment dialog(TeamPublishActivity publish) {
        for (Fragment f : publish.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment && f.getView() != null) {
                return (AlertDialogFragment) f;
            }
        }
        return null;
    }
}
