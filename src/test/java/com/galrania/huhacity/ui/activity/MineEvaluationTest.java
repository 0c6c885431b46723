/*
 * Covers the evaluation screen reached from the mine tab as u1: writing a review for a used
 * ticket, deleting a published review, and removing an entry from the waiting list. Each test
 * waits for a list button to be shown, then acts through the screen and its dialogs. It then
 * checks the test server's merchantcomments and pockets tables. confirm() finds the latest
 * dialog's positive button.
 */
package com.galrania.huhacity.ui.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MineEvaluationTest extends MineCase {

    @Test
    public void reviewAVisitedMerchant() throws Exception {
        cityAndUser("u1");
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        click(mineTab(tabs).findViewById(R.id.layout_evaluation));
        MineEvaluationActivity evaluation = next(tabs[0], MineEvaluationActivity.class);
        View root = evaluation.getWindow().getDecorView();
        // used tickets wait for a review of their merchant
        waitFor(() -> root.findViewById(R.id.btn_submit_evaluation) != null && root.findViewById(R.id.btn_submit_evaluation).isShown());
        click(root.findViewById(R.id.btn_submit_evaluation));
        EvaluationPublishActivity publish = next(evaluation, EvaluationPublishActivity.class);
        // The publish screen receives the merchantid and coreid extras. They are read here so the
        // server rows can be matched afterwards.
        String merchantId = publish.getIntent().getStringExtra("merchantid");
        String codeId = publish.getIntent().getStringExtra("coreid");
        String name = server.find("merchants", "merchantid", merchantId).get("merchantname").getAsString();
        assertEquals(true, texts(publish.getWindow().getDecorView()).contains("商家名称:" + name));

        // The three clicks follow the form's order of checks: without a rating it asks for stars,
        // with a rating but no text it asks for text, and only with both does the review go out.
        click(publish.findViewById(R.id.btn_evaluation));
        assertEquals("请评星~", ShadowToast.getTextOfLatestToast());
        ((RatingBar) publish.findViewById(R.id.rate_evaluation)).setProgress(4);
        // After the rating alone is set, the text check is what stops the submit.
        click(publish.findViewById(R.id.btn_evaluation));
        assertEquals("请写下你的感受吧~", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_evaluation)).setText("菜量足，服务好");
        click(publish.findViewById(R.id.btn_evaluation));
        // The publish screen finishing means the submit is done. After that come the comment row
        // and the ticket's commentstate of 1.
        waitFor(() -> publish.isFinishing());
        assertEquals(merchantId, server.find("merchantcomments", "content", "菜量足，服务好").get("merchantid").getAsString());
        assertEquals(1, server.find("pockets", "pocketid", codeId).get("commentstate").getAsInt());
    }

    @Test
    public void deleteMyReview() throws Exception {
        cityAndUser("u1");
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        click(mineTab(tabs).findViewById(R.id.layout_evaluation));
        MineEvaluationActivity evaluation = next(tabs[0], MineEvaluationActivity.class);
        ((TabLayout) evaluation.findViewById(R.id.tl_tabBar)).getTabAt(1).select();
        View root = evaluation.getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.btn_delete_evaluation) != null && root.findViewById(R.id.btn_delete_evaluation).isShown());
        // The count is taken before the click, so the wait below can expect exactly one row fewer.
        int before = server.table("merchantcomments").size();
        click(root.findViewById(R.id.btn_delete_evaluation));
        // Waits for the dialog because confirm() gives null until one is shown.
        waitFor(() -> confirm() != null);
        click(confirm());
        waitFor(() -> server.table("merchantcomments").size() == before - 1);
    }

    @Test
    public void removeFromWaitingList() throws Exception {
        cityAndUser("u1");
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        click(mineTab(tabs).findViewById(R.id.layout_evaluation));
        MineEvaluationActivity evaluation = next(tabs[0], MineEvaluationActivity.class);
        ListView list = ((PullToRefreshListView) evaluation.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        // Rows count as loaded once the adapter holds more entries than footers, meaning at least
        // one real row.
        waitFor(() -> list.getChildCount() > 0 && list.getAdapter().getCount() > list.getFooterViewsCount());
        shadowOf(evaluation).clickMenuItem(R.id.edit);
        // nothing checked yet
        click(evaluation.findViewById(R.id.tv_operate));
        assertEquals("请选择要删除的项", ShadowToast.getTextOfLatestToast());
        // Checking the first row after the empty attempt lets the second click go on to the
        // confirm dialog.
        list.performItemClick(list.getChildAt(0), 0, 0);
        click(evaluation.findViewById(R.id.tv_operate));
        waitFor(() -> confirm() != null);
        click(confirm());
        // Removing a ticket from the waiting list sets its commentstate to "2", unlike the 1 set
        // by a published review.
        waitFor(() -> server.find("pockets", "commentstate", "2") != null);
    }

    /** The confirm button of the shown confirmation dialog, or null. */
    private static View confirm() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Null both when no dialog has been shown and when the latest one has no dlg_positive
        // view.
        return dialog == null ? null : dialog.findViewById(R.id.dlg_positive);
    }
}
