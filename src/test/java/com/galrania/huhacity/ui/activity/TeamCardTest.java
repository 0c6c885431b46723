package com.galrania.huhacity.ui.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class TeamCardTest extends AppTest {

    private static AlertDialogFragment dialog(TeamCardActivity card) {
        for (Fragment f : card.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment && f.getView() != null) {
                return (AlertDialogFragment) f;
            }
        }
        return null;
    }

    @Test
    public void headmanCompletesGatheringWithATeamCard() throws Exception {
        cityAndUser("u2");
        TeamDetailActivity detail = TeamDetailTest.detail("ag3");
        eventClick(detail.findViewById(R.id.btn_submit));
        TeamDetailTest.confirm(detail);
        TeamCardActivity card = next(detail, TeamCardActivity.class);
        // 活动名片：地点必填
        eventClick(card.findViewById(R.id.btn_send_confirm));
        assertEquals(card.getString(R.string.toast_check_gather_address_or_merchant_name), ShadowToast.getTextOfLatestToast());

        View noCard = null;
        for (View view : card.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && "无卡".equals(((TextView) view).getText().toString())) {
                noCard = view;
            }
        }
        noCard.performClick();
        waitFor(() -> dialog(card) != null);
        dialog(card).getView().findViewById(R.id.dlg_positive).performClick();
        waitFor(() -> server.find("aggcards", "aggid", "ag3") != null);
        JsonObject stored = server.find("aggcards", "aggid", "ag3");
        assertEquals("0", stored.get("isneed").getAsString());
        waitFor(() -> dialog(card) != null && card.getString(R.string.team_card_generate_success).equals(
                ((TextView) dialog(card).getView().findViewById(R.id.tv_message)).getText().toString()));
    }
}
