package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galrania.huhacity.ContentTest;
import com.galrania.huhacity.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoeBabyTest extends ContentTest {

    @Test
    public void browseNoticesAndFeedback() throws Exception {
        cityAndUser("u1");
        MoeBabyListActivity list = start(MoeBabyListActivity.class, new Intent());
        waitFor(() -> rows(list.getWindow().getDecorView(), R.id.refresh_listview).size() == 1);
        View row = rows(list.getWindow().getDecorView(), R.id.refresh_listview).get(0);
        List<String> shown = texts(row);
        assertTrue(shown.toString(), shown.contains("寻找走失的乐乐"));
        assertTrue(shown.toString(), String.join("", shown).contains("在华强北地铁站附近见过相似的孩子"));

        click(row.findViewById(R.id.btn_callback_all));
        MoeFeedbackListActivity feedback = next(list, MoeFeedbackListActivity.class);
        waitFor(() -> rows(feedback.getWindow().getDecorView(), R.id.refresh_listview).size() == 1);
        assertTrue(texts(rows(feedback.getWindow().getDecorView(), R.id.refresh_listview).get(0)).contains("哈哈"));
        assertEquals(1, server.find("babycomments", "commentid", "bc1").get("isread").getAsInt());
    }

    @Test
    public void publishRefusesMissingFields() throws Exception {
        cityAndUser("u2");
        MoeBabyListActivity list = start(MoeBabyListActivity.class, new Intent());
        waitFor(() -> toastShown("萌宝信息为空~"));
        shadowOf(list).clickMenuItem(R.id.publish);
        MoeBabyPublishActivity publish = next(list, MoeBabyPublishActivity.class);
        click(publish.findViewById(R.id.btn_submit));
        assertEquals("标题不能为空！", toast());
        ((EditText) publish.findViewById(R.id.et_title)).setText("寻找走失的小明");
        click(publish.findViewById(R.id.btn_submit));
        assertEquals("您还没有上传图片", toast());
    }
}
