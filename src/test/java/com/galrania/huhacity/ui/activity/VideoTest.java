/*
 * Tests of the video list and video detail screens against the fake server. A logged-in user opens
 * a video from the list, likes it and comments on it, and the counts rise both on screen and in
 * the "videos" table. A guest gets a closed screen and a toast for an unknown id, and a like tap
 * only brings a dialog, with nothing written to "favors".
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.huhacity.ContentTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class VideoTest extends ContentTest {

    @Test
    public void watchLikeAndComment() throws Exception {
        cityAndUser("u1");
        VideoListActivity list = start(VideoListActivity.class, new Intent());
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.refresh_view_listview)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        ListAdapter adapter = rows.getAdapter();
        // The row is built straight from the adapter, since the expected video is its last item.
        View row = adapter.getView(adapter.getCount() - 1, null, rows);
        assertTrue(texts(row).contains("深圳湾的日落"));
        row.findViewById(R.id.tv_comment).performClick();

        VideoDetailActivity detail = next(list, VideoDetailActivity.class);
        TextView title = (TextView) detail.findViewById(R.id.tv_title);
        waitFor(() -> "深圳湾的日落".equals(title.getText().toString()));
        detail.findViewById(R.id.ctv_thumbs).performClick();
        // The like count on screen must reach 13, matching the server's likenum just after.
        waitFor(() -> "13".equals(((TextView) detail.findViewById(R.id.tv_thumbs)).getText().toString()));
        assertEquals("13", server.find("videos", "videoid", "v1").get("likenum").getAsString());

        detail.findViewById(R.id.ctv_comment).performClick();
        EditText input = (EditText) detail.findViewById(R.id.et_input);
        input.setText("看完想去");
        // Sending through the editor action submits the comment without any button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> toastShown("评论成功~"));
        assertNotNull(server.find("videocomments", "commentcontent", "看完想去"));
        // After one new comment, commentnum on the server reads 4.
        assertEquals("4", server.find("videos", "videoid", "v1").get("commentnum").getAsString());
    }

    @Test
    public void unknownVideoClosesAndGuestMustLogIn() throws Exception {
        cityAndUser(null);
        // The server knows no video with this id, so the screen toasts and finishes itself.
        VideoDetailActivity gone = start(VideoDetailActivity.class, new Intent().putExtra("video_id", "nope"));
        waitFor(() -> toastShown("加载数据失败了~"));
        assertTrue(gone.isFinishing());

        VideoDetailActivity detail = start(VideoDetailActivity.class, new Intent().putExtra("video_id", "v2"));
        waitFor(() -> "华强北美食探店".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        // The "favors" count is taken before the tap, so an unchanged size proves a guest like
        // writes nothing.
        int likes = server.table("favors").size();
        click(detail.findViewById(R.id.ctv_thumbs));
        assertTrue(dialogShown(detail));
        assertEquals(likes, server.table("favors").size());
    }
}
