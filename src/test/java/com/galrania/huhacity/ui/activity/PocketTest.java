/*
 * Covers the pocket of claimed tickets and the code-scan result screen, with the seeded user u1
 * logged in before each test. The list tests find rows by title through TicketTest.ticket, turn on
 * edit mode from the options menu, and check rows by adapter position. They confirm deletes
 * through a dialog held by the first fragment's child manager. The detail test walks from a row to
 * its detail, similar tickets, help and QR screen. The scan tests answer the scanner that
 * QrcodeResultActivity starts for itself, and check that no second scanner opens after a failed
 * check or after the activity is gone.
 */
package com.galrania.huhacity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.PocketEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My pocket of claimed tickets (the list, deleting the checked ones); a claimed ticket's detail, QR code and help; a scanned code's check. */
public class PocketTest extends AppTest {

    @Before
    public void login() {
        // Logs in with u1's server row turned into a UserEntity, so the app's session matches the
        // seed.
        HuhaApp.get(RuntimeEnvironment.getApplication())
                .login(new Gson().fromJson(server.find("users", "userid", "u1"), UserEntity.class));
    }

    @Test
    public void listAndDelete() throws Exception {
        MinePocketActivity pocket = start(MinePocketActivity.class, new Intent(RuntimeEnvironment.getApplication(), MinePocketActivity.class));
        View root = pocket.getWindow().getDecorView();
        // The list loads after the activity starts; once a known title is there, its rows are in.
        waitFor(() -> TicketTest.ticket(root, "10元代金券") != null);
        // The row's parent is the list itself, which saves looking the list up by id.
        ListView list = (ListView) TicketTest.ticket(root, "10元代金券").getParent();
        // unused tickets first
        assertEquals("满100减20", ((PocketEntity) list.getItemAtPosition(list.getHeaderViewsCount())).getTitle());

        MenuItem edit = shadowOf(pocket).getOptionsMenu().findItem(R.id.edit);
        // Turns on edit mode, in which a tap checks a row instead of opening its detail.
        pocket.onOptionsItemSelected(edit);
        pocket.findViewById(R.id.btn_del).performClick();
        // Deleting with nothing checked only shows a toast.
        assertEquals(pocket.getString(R.string.toast_delete_item_check), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        // Adapter positions count the header views; one past them is the second ticket, the 10元代金券
        // row that is p2.
        int used = list.getHeaderViewsCount() + 1;
        // getChildAt counts only visible children, hence the subtraction of the first visible
        // position.
        list.performItemClick(list.getChildAt(used - list.getFirstVisiblePosition()), used, 0);
        pocket.findViewById(R.id.btn_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment pocketTab = pocket.getSupportFragmentManager().getFragments().get(0);
        // The confirm dialog belongs to the pocket tab fragment, not to the activity, and carries
        // the tag alertdialog.
        DialogFragment confirm = (DialogFragment) pocketTab.getChildFragmentManager().findFragmentByTag("alertdialog");
        assertNotNull(confirm);
        confirm.getDialog().findViewById(R.id.dlg_positive).performClick();
        waitFor(() -> server.find("pockets", "pocketid", "p2") == null);
        waitFor(() -> TicketTest.ticket(root, "10元代金券") == null);
        // Only the checked ticket is deleted; p1 stays on the server.
        assertNotNull(server.find("pockets", "pocketid", "p1"));
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheTicket() throws Exception {
        MinePocketActivity pocket = start(MinePocketActivity.class, new Intent(RuntimeEnvironment.getApplication(), MinePocketActivity.class));
        View root = pocket.getWindow().getDecorView();
        waitFor(() -> TicketTest.ticket(root, "满100减20") != null);
        ListView list = (ListView) TicketTest.ticket(root, "满100减20").getParent();
        pocket.onOptionsItemSelected(shadowOf(pocket).getOptionsMenu().findItem(R.id.edit));
        // The first position after the headers is p1, the 满100减20 ticket.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first - list.getFirstVisiblePosition()), first, 0);
        pocket.findViewById(R.id.btn_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment pocketTab = pocket.getSupportFragmentManager().getFragments().get(0);
        DialogFragment confirm = (DialogFragment) pocketTab.getChildFragmentManager().findFragmentByTag("alertdialog");
        // the session has expired meanwhile, so the server refuses the delete
        HuhaApp app = HuhaApp.get(RuntimeEnvironment.getApplication());
        UserEntity expired = app.getUserEntity();
        expired.setSessionkey("expired");
        app.modifyUserInfo(expired);
        confirm.getDialog().findViewById(R.id.dlg_positive).performClick();
        // Waits until the loading view is gone from the layout, which marks the refused request as
        // finished.
        waitFor(() -> pocket.findViewById(R.id.layout_loadding_view) == null);
        assertNotNull(server.find("pockets", "pocketid", "p1"));
        assertNotNull(TicketTest.ticket(root, "满100减20"));
        // The success toast must not be the latest one shown.
        assertNotEquals(pocket.getString(R.string.toast_delete_pocket_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailChangeHelpAndQrCode() throws Exception {
        MinePocketActivity pocket = start(MinePocketActivity.class, new Intent(RuntimeEnvironment.getApplication(), MinePocketActivity.class));
        View root = pocket.getWindow().getDecorView();
        waitFor(() -> TicketTest.ticket(root, "满100减20") != null);
        View row = TicketTest.ticket(root, "满100减20");
        ListView list = (ListView) row.getParent();
        // Outside edit mode, a tap on the row opens its detail.
        list.performItemClick(row, list.getPositionForView(row), 0);
        PocketDetailActivity detail = next(pocket, PocketDetailActivity.class);
        waitFor(() -> texts(detail.findViewById(R.id.tv_merchant_name)).contains("老码头火锅"));
        assertEquals("20.0元", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        // Opening the detail marks p1 read on the server.
        assertEquals(1, server.find("pockets", "pocketid", "p1").get("isread").getAsInt());
        // tickets of the same type, then another batch of them
        ListView like = (ListView) detail.findViewById(R.id.ticket_list);
        waitFor(() -> like.getCount() > 0);
        Object first = ((PocketEntity) like.getItemAtPosition(0)).getTicketid();
        detail.findViewById(R.id.tv_change).performClick();
        // The change is seen through the first item's ticket id.
        waitFor(() -> !first.equals(((PocketEntity) like.getItemAtPosition(0)).getTicketid()));

        detail.findViewById(R.id.iv_ticket_helper).performClick();
        TicketHelperActivity help = next(detail, TicketHelperActivity.class);
        waitFor(() -> texts(help.getWindow().getDecorView()).contains("怎样用券？"));

        // Back on the pocket list, the row's use button opens the QR screen, which shows this
        // ticket's merchant.
        TicketTest.ticket(root, "满100减20").findViewById(R.id.btn_use).performClick();
        TicketUseQrcodeDetailActivity qr = next(pocket, TicketUseQrcodeDetailActivity.class);
        waitFor(() -> texts(qr.getWindow().getDecorView()).contains("老码头火锅"));
    }

    @Test
    public void codeNotFoundShowsTheDialogWithoutAnotherScanner() throws Exception {
        // Every code check in this test fails with not-found.
        server.route("v1/app/testcode", request -> {
            throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "二维码不存在");
        });
        QrcodeResultActivity scan = start(QrcodeResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), QrcodeResultActivity.class));
        // The scan screen starts the scanner for a result as soon as it opens; the test answers
        // with a scanned text.
        Intent scanner = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", "tttc://code/none"));
        // The check is over once the loading view is gone and the AlertDialogFragment, tagged with
        // its simple class name, is shown.
        waitFor(() -> scan.findViewById(R.id.layout_loadding_view) == null
                && scan.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName()) != null);
        // No second scanner opens: the dialog is the only answer to a missing code.
        assertNull(shadowOf(scan).getNextStartedActivityForResult());
    }

    @Test
    public void leavingWhileTheCodeIsCheckedOpensNoScanner() throws Exception {
        // The latch holds the server's answer until the activity has been destroyed.
        CountDownLatch left = new CountDownLatch(1);
        server.route("v1/app/testcode", request -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // The answer is a success, so only the activity's state decides whether a scanner
            // would open next.
            JsonObject code = new JsonObject();
            code.addProperty("status", "1");
            code.addProperty("type", "2");
            code.addProperty("title", "领取成功");
            return code;
        });
        ActivityController<QrcodeResultActivity> controller = Robolectric.buildActivity(QrcodeResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QrcodeResultActivity.class)).setup();
        QrcodeResultActivity scan = controller.get();
        Intent scanner = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", "tttc://code/1"));
        // Pauses, stops and destroys the activity while its request still waits on the latch.
        controller.pause().stop().destroy();
        left.countDown();
        // The removal of the loading view marks the late answer as handled.
        waitFor(() -> scan.findViewById(R.id.layout_loadding_view) == null);
        // Even a successful check opens no scanner once the activity is gone.
        assertNull(shadowOf(scan).getNextStartedActivityForResult());
    }
}
