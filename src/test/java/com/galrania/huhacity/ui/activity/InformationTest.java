/*
 * Tests the information detail screen opened with an id under VAL_INFORMATION_ID. It covers
 * collecting, liking, commenting and the full comment list for a user, refusals for a guest, and
 * closing on a bad id. open() returns once the article body text is on screen, so later checks see
 * a loaded page. Effects are checked by toast or view text and, where stored, in the fake server's
 * tables.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.huhacity.ContentTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InformationTest extends ContentTest {

    private InformationDetailActivity open() throws Exception {
        InformationDetailActivity detail = start(InformationDetailActivity.class,
                new Intent().putExtra(InformationDetailActivity.VAL_INFORMATION_ID, "i1"));
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("冬季限定锅底，到店即可品尝。"));
        return detail;
    }

    @Test
    public void readCollectLikeAndComment() throws Exception {
        cityAndUser("u1");
        InformationDetailActivity detail = open();
        assertTrue(texts(detail.findViewById(R.id.merchant_component)).contains("锅底很香"));

        shadowOf(detail).clickMenuItem(R.id.collect);
        waitFor(() -> toastShown("收藏资讯成功！"));
        assertNotNull(server.find("collections", "targetid", "i1"));

        click(detail.findViewById(R.id.tv_like));
        waitFor(() -> "7".equals(((TextView) detail.findViewById(R.id.tv_like)).getText().toString()));

        ((EditText) detail.findViewById(R.id.et_comment)).setText("下周再去");
        click(detail.findViewById(R.id.tv_submit));
        waitFor(() -> toastShown("评论成功~"));
        assertNotNull(server.find("infocomments", "commentcontent", "下周再去"));

        click(detail.findViewById(R.id.layout_newest_comment));
        InformationAllCommentActivity all = next(detail, InformationAllCommentActivity.class);
        ListView rows = ((PullToRefreshListView) all.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The list holds the new comment and one older one; the new one at row 0 shows the newest
        // comes first.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("下周再去"));

        View other = rows.getAdapter().getView(1, null, rows);
        click(other.findViewById(R.id.tv_comment_like_count));
        waitFor(() -> server.find("infocomments", "commentid", "ic1").get("likenum").getAsInt() == 2);
        // The like on comment ic1 raises its likenum to 2 and stores a favors row with type "3"
        // for that target.
        assertEquals("3", server.find("favors", "targetid", "ic1").get("type").getAsString());
    }

    @Test
    public void unknownArticleCloses() throws Exception {
        cityAndUser("u1");
        InformationDetailActivity detail = start(InformationDetailActivity.class,
                new Intent().putExtra(InformationDetailActivity.VAL_INFORMATION_ID, "nope"));
        waitFor(() -> toastShown("无法获取到有效信息~"));
        assertTrue(detail.isFinishing());
        InformationDetailActivity none = start(InformationDetailActivity.class, new Intent());
        // No waitFor before this check: without any id extra, the screen is already finishing once
        // started.
        assertTrue(none.isFinishing());
    }

    @Test
    public void emptyCommentIsRefusedAndGuestMustLogIn() throws Exception {
        cityAndUser(null);
        InformationDetailActivity detail = open();
        // The favors count is taken first, so the guest's tap can be shown to store nothing.
        int likes = server.table("favors").size();
        click(detail.findViewById(R.id.tv_submit));
        // The toast is read right after the click, without waiting.
        assertEquals("你还未填写评论~", toast());
        click(detail.findViewById(R.id.tv_like));
        // As a guest, the like tap opens a dialog instead of liking.
        assertTrue(dialogShown(detail));
        assertEquals(likes, server.table("favors").size());
    }
}
