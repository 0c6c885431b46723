package com.galrania.huhacity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.galrania.huhacity.ui.activity.TabContainerActivity;
import com.galrania.huhacity.ui.fragment.TabMineFragment;




import static org.robolectric.Shadows.shadowOf;

/** Tests of the Mine tab's screens: a logged-in user, and the Mine tab opened as the user opens it. */
public abstract class MineCase extends AppTest {

    /**
     * Runs what the main looper has queued (as between two taps), then clicks. xUtils' @Event drops a click
     * that follows the last one within 300 ms of real time.
     */
    protected static void click(View view) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        resetEventClickTime();
        view.performClick();
    }
    /** Starts the tab container and clicks the Mine tab; returns the shown Mine child's view. */
    protected static View mineTab(TabContainerActivity[] tabs) throws Exception {
        tabs[0] = start(TabContainerActivity.class, new Intent());
        ((ViewGroup) tabs[0].findViewById(R.id.tab_bar)).getChildAt(3).performClick();
        waitFor(() -> child(tabs[0]) != null);
        return child(tabs[0]).getView();
    }

    private static Fragment child(TabContainerActivity tabs) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabMineFragment && f.getView() != null) {
                Fragment c = f.getChildFragmentManager().findFragmentById(R.id.container);
                return c != null && c.getView() != null ? c : null;
            }
        }
        return null;
    }
}
