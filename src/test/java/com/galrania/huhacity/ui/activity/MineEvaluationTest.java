package com.galrania.huhacity.ui.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.galrania.huhacity.MineCase;
import com.galrania.huhacity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class MineEvaluationTest extends MineCase {

    @Test
    public void reviewAVisitedMerchant() throws Exception {
        login("u1");
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        click(mineTab(tabs).findViewById(R.id.layout_evaluation));
        MineEvaluationActivity evaluation = next(tabs[0], MineEvaluationActivity.class);
        View root = evaluation.getWindow().getDecorView();
        // the used ticket of m2 waits for a review
        waitFor(() -> texts(root).contains("10元代金券"));
        click(root.findViewById(R.id.btn_submit_evaluation));
        EvaluationPublishActivity publish = next(evaluation, EvaluationPublishActivity.class);
        assertEquals(true, texts(publish.getWindow().getDecorView()).contains("商家名称:蜀香川菜馆"));

        click(publish.findViewById(R.id.btn_evaluation));
        assertEquals("请评星~", ShadowToast.getTextOfLatestToast());
        ((RatingBar) publish.findViewById(R.id.rate_evaluation)).setProgress(4);
        click(publish.findViewById(R.id.btn_evaluation));
        assertEquals("请写下你的感受吧~", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_evaluation)).setText("菜量足，服务好");
        click(publish.findViewById(R.id.btn_evaluation));
        waitFor(() -> publish.isFinishing());
        assertEquals("菜量足，服务好", server.find("merchantcomments", "merchantid", "m2").get("content").getAsString());
        assertEquals(1, server.find("pockets", "pocketid", "p2").get("commentstate").getAsInt());
    }

    @Test
    public void deleteMyReview() throws Exception {
        login("u1");
        TabContainerActivity[] tabs = new TabContainerActivity[1];
        click(mineTab(tabs).findViewById(R.id.layout_evaluation));
        MineEvaluationActivity evaluation = next(tabs[0], MineEvaluationActivity.class);
        ((TabLayout) evaluation.findViewById(R.id.tl_tabBar)).getTabAt(1).select();
        View root = evaluation.getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.btn_delete_evaluation) != null && root.findViewById(R.id.btn_delete_evaluation).isShown());
        int before = server.table("merchantcomments").size();
        click(root.findViewById(R.id.btn_delete_evaluation));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
        waitFor(() -> server.table("merchantcomments").size() == before - 1);
    }
}
