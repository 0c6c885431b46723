package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.PintuanCommentEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanJoinedPeopleEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.galrania.huhacity.TeamFixtures.cityAndUser;
import static com.galrania.huhacity.TeamFixtures.items;
import static com.galrania.huhacity.TeamFixtures.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PintuanTest extends AppTest {

    /** The detail as the team tab opens it. */
    static PintuanDetailActivity detail(String pintuanId, String merchantId) throws Exception {
        PintuanDetailActivity detail = start(PintuanDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PintuanDetailActivity.class)
                        .putExtra("extra_pintuan_id", pintuanId).putExtra("extra_merchant_id", merchantId));
        TextView title = (TextView) detail.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().length() > 0);
        return detail;
    }

    @Test
    public void viewsGroupBuyWithBuyersAndComments() throws Exception {
        cityAndUser("u1");
        PintuanDetailActivity detail = detail("sg1", "m1");
        String shown = texts(detail.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("老码头火锅双人套餐"));
        assertTrue(shown, shown.contains("排队有点久"));
        assertTrue(shown, shown.contains("随时退"));

        detail.findViewById(R.id.layout_joined_people).performClick();
        PintuanJoinedPeopleListActivity people = next(detail, PintuanJoinedPeopleListActivity.class);
        ListView peopleList = list(people.getWindow().getDecorView());
        waitFor(() -> items(peopleList).size() == 1);
        assertEquals("哈哈", ((PintuanJoinedPeopleEntity) items(peopleList).get(0)).getNickName());

        detail.findViewById(R.id.layout_newest_comment).performClick();
        PintuanAllCommentActivity comments = next(detail, PintuanAllCommentActivity.class);
        ListView commentList = list(comments.getWindow().getDecorView());
        waitFor(() -> items(commentList).size() == 2);
        assertEquals("排队有点久", ((PintuanCommentEntity) items(commentList).get(0)).getCommentText());
    }
}
