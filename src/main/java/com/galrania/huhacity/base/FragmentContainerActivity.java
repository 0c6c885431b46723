/*
 * Activity that keeps a stack of fragments in the shared container layout. addFragment switches to
 * a new fragment and pushes it; back and the toolbar home item both pop the top fragment and show
 * the one below, and they finish the activity instead when one fragment or none remain.
 */
package com.galrania.huhacity.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.galrania.huhacity.R;
import com.galrania.huhacity.tools.FragmentHelper;

import java.util.Stack;

public abstract class FragmentContainerActivity extends BaseActivity {
    Stack<Fragment> stackFrag = new Stack<Fragment>();

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_fragment_container;
    }

    private void dismissFragOrActivity() {
        // With three fragments, for example, the top is popped and removed, and the new top of two
        // is shown; with one or zero, the activity finishes.
        if (stackFrag.size() > 1) {
            Fragment removeLast = stackFrag.pop();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(removeLast);
            if (!stackFrag.isEmpty()) {
                transaction.show(stackFrag.lastElement());
            } else {
                finish();
            }
            // Allowing state loss lets a back press after the state is saved commit without
            // throwing.
            transaction.commitAllowingStateLoss();
        } else {
            finish();
        }
    }

    /**
     * Only sf is pushed onto the stack; how cf and sf are swapped is up to FragmentHelper.
     */
    public void addFragment(Fragment sf, Fragment cf) {
        FragmentHelper.switchFragment(getSupportFragmentManager(), cf, sf, R.id.container);
        stackFrag.push(sf);
    }

    @Override
    public void onBackPressed() {
        dismissFragOrActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            dismissFragOrActivity();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
