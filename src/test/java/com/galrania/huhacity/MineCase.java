package com.galrania.huhacity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galrania.huhacity.datas.entities.AreaEntity;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.ui.activity.TabContainerActivity;
import com.google.gson.reflect.TypeToken;
import com.galrania.huhacity.ui.fragment.TabMineFragment;

import org.robolectric.Robolectric;

import server.StubServer;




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

    protected interface Choice<T> {
        void make(T chooser) throws Exception;
    }

    /**
     * The chooser (area, categories, circle) that the activity started for a result: the user chooses, taps the
     * menu item that completes it, and the result goes back to the activity.
     */
    protected static <T extends Activity> void choose(Activity from, Class<T> type, int done, Choice<T> choice) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null && type.getName().equals(
                shadowOf(from).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        T chooser = Robolectric.buildActivity(type, request).setup().get();
        choice.make(chooser);
        shadowOf(chooser).clickMenuItem(done);
        shadowOf(from).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On a two-list chooser (categories, circles): taps a row on the left, then, once loaded, one on the right. */
    protected static void twoLists(Activity chooser, int left, int right) throws Exception {
        ListView lefts = (ListView) chooser.findViewById(R.id.list_left);
        ListView rights = (ListView) chooser.findViewById(R.id.list_right);
        waitFor(() -> lefts.getCount() > left);
        lefts.performItemClick(null, left, 0);
        waitFor(() -> rights.getCount() > right);
        rights.performItemClick(null, right, 0);
    }

    /** The areas as the city list stores them once the user has chosen a city there (the circle chooser reads them). */
    protected static void areasStored() throws Exception {
        AreaEntity.saveAll(DBHelper.getInstance(), StubServer.GSON.fromJson(server.table("areas"),
                new TypeToken<java.util.List<AreaEntity>>() { }.getType()));
    }
}
