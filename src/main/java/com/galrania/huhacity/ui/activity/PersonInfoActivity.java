/*
 * Hosts a PersonInfoFragment in the container layout and sends both the toolbar home item and the
 * back key down one dismissal path. That path pops the top back-stack entry at once, asks every
 * attached PersonInfoFragment to refresh, and closes the activity once the back stack is empty.
 * New fragments are placed into R.id.container through FragmentHelper.switchFragment.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.tools.FragmentHelper;
import com.galrania.huhacity.ui.fragment.PersonInfoFragment;

import org.xutils.view.annotation.ContentView;

import java.util.List;

@ContentView(R.layout.layout_fragment_container)
public class PersonInfoActivity extends ToolBarActivity {
    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        setInterruptHomeEvent(true);
        // No fragment is being replaced on first start, so the source fragment is null.
        addFragment(PersonInfoFragment.getInstance(), null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home acts like back here: it pops one fragment instead of leaving the activity
                // straight away.
                dismissFragOrActivity();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    private void dismissFragOrActivity() {
        FragmentManager mgr = getSupportFragmentManager();
        // The immediate pop makes the back-stack count read below already reflect this pop, which
        // the finish check depends on.
        mgr.popBackStackImmediate();
        updateUI();
        // With no entries left there is nothing to return to, so the activity closes.
        if (mgr.getBackStackEntryCount() == 0) {
            finish();
        }
    }

    public void addFragment(Fragment to, @Nullable Fragment from) {
        FragmentHelper.switchFragment(getSupportFragmentManager(), from, to, R.id.container);
    }

    @Override
    public void onBackPressed() {
        dismissFragOrActivity();
    }

    public void updateUI() {
        // Each remaining PersonInfoFragment is refreshed so it can redraw after the fragment above
        // it has been popped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof PersonInfoFragment) {
                ((PersonInfoFragment) f).updateUI();
            }
        }
    }
}
