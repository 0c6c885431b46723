package com.galrania.huhacity;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import android.view.View;


import org.junit.After;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Base of the content area's tests: the user logs in and picks a city as the app does after login / the city list. */
public abstract class ContentTest extends AppTest {
    /** Whether the screen shows a dialog fragment (the login dialog for a guest). */
    protected static boolean dialogShown(FragmentActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clicks as a user does, after the screen has caught up. Both view libraries drop a click that follows another
     * too soon: ButterKnife until a task posted to the clicked view has run (a list row made here from its adapter is
     * never attached, so it would never run), xUtils within 300 ms of its last click by the clock, which each test
     * starts again. Their state is set back as the time between two taps would.
     */
    protected static void click(View view) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        resetEventClickTime();
        view.performClick();
    }

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the fragment on top of a container screen (the last one added). */
    protected static View top(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (!(fragments.get(i) instanceof DialogFragment) && fragments.get(i).getView() != null) {
                return fragments.get(i).getView();
            }
        }
        return null;
    }

    /** The rows a pull-to-refresh list of that id holds (its adapter's row views, header rows left out). */
    protected static java.util.List<View> rows(View root, int id) {
        android.widget.ListView list = ((com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView) root.findViewById(id)).getRefreshableView();
        java.util.List<View> out = new java.util.ArrayList<>();
        android.widget.ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            out.add(adapter.getView(i, null, list));
        }
        return out;
    }

    /** Clicks the view showing that text (or its nearest clickable parent). */
    protected static void clickText(View root, String text) throws Exception {
        View view = findText(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to click shows " + text);
        }
        click(view);
    }

    /** Whether a toast with that text was shown (later ones may have followed it). */
    protected static boolean toastShown(String text) {
        return ShadowToast.showedToast(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
