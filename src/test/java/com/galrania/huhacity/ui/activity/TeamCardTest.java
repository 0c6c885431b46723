/*
 * Robolectric tests of TeamCardActivity, the card screen a headman (user u2) reaches by submitting
 * on a gathering's detail and confirming its dialog, both through TeamDetailTest's helpers. One
 * test completes gathering ag3 without a card and checks the row the stub server stores. The other
 * checks that the product card of ag1 shows the merchant and the head's phone, and that it texts
 * the merchant's number.
 */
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
import static org.robolectric.Shadows.shadowOf;

public class TeamCardTest extends AppTest {

    /**
     * Returns the first AlertDialogFragment that already has a view, or null; callers wait until
     * it is non-null.
     */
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

        // The no-card option is found among the touchable views by its text; a later match
        // replaces an earlier one.
        View noCard = null;
        for (View view : card.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && "无卡".equals(((TextView) view).getText().toString())) {
                noCard = view;
            }
        }
        noCard.performClick();
        waitFor(() -> dialog(card) != null);
        dialog(card).getView().findViewById(R.id.dlg_positive).performClick();
        // Confirming the no-card dialog makes the server store a card for ag3 with isneed "0", and
        // a dialog then shows the success message.
        waitFor(() -> server.find("aggcards", "aggid", "ag3") != null);
        JsonObject stored = server.find("aggcards", "aggid", "ag3");
        assertEquals("0", stored.get("isneed").getAsString());
        waitFor(() -> dialog(card) != null && card.getString(R.string.team_card_generate_success).equals(
                ((TextView) dialog(card).getView().findViewById(R.id.tv_message)).getText().toString()));
    }

    @Test
    public void productCardShowsThePlatformMerchantAndTheHeadsPhone() throws Exception {
        cityAndUser("u2");
        TeamDetailActivity detail = TeamDetailTest.detail("ag1");
        eventClick(detail.findViewById(R.id.btn_submit));
        TeamDetailTest.confirm(detail);
        TeamCardActivity card = next(detail, TeamCardActivity.class);
        waitFor(() -> texts(card.getWindow().getDecorView()).contains("老码头火锅"));
        assertEquals("13800000002", ((TextView) card.findViewById(R.id.et_clonol_phone)).getText().toString());
        // the platform merchant's mobile, sent encoded by v1/app/productdetail, is texted plain
        card.findViewById(R.id.iv_sms).performClick();
        // The SMS button starts an activity whose data is an smsto: Uri carrying the plain number.
        assertEquals("smsto:13800000101", shadowOf(card).getNextStartedActivity().getDataString());
    }
}
