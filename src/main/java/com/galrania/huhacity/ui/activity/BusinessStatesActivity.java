/*
 * Keeps a stack of fragments in one container, starting with the entry fragment, and unwinds it on
 * back or toolbar-home presses. addFragment swaps the visible fragment through FragmentHelper and
 * pushes the new one, so the top of stackFrag is always the fragment on screen.
 * dismissFragOrActivity pops that top, removes it and shows the one beneath, or finishes the
 * activity once nothing is left. For example, with [entry, detail], back removes detail and shows
 * entry, and back again removes entry and finishes.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.tools.FragmentHelper;
import com.galrania.huhacity.ui.fragment.BusinessStatesEntryFragment;

import java.util.Stack;

/**
 * 业务状态查询界面
 */
public class BusinessStatesActivity extends ToolBarActivity {

    /**
     * Holds fragments in the order they were added; the last element is the one currently shown.
     */
    Stack<Fragment> stackFrag = new Stack<Fragment>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_common_frag_container;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // Nothing is shown yet, so there is no previous fragment to hide and null is passed.
        addFragment(BusinessStatesEntryFragment.getInstance(), null);
    }

    private void dismissFragOrActivity() {
        if (!stackFrag.isEmpty()) {
            Fragment lastFragment = stackFrag.pop();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(lastFragment);
            if (!stackFrag.isEmpty()) {
                // After the pop, lastElement is the fragment that was under the removed one.
                ft.show(stackFrag.lastElement());
            } else {
                finish();
            }
            // Allows the commit even when the activity's state has already been saved, so a late
            // back press still removes the fragment.
            ft.commitAllowingStateLoss();
        } else {
            finish();
        }
    }


    public void addFragment(Fragment newFragment, Fragment lastFragment) {
        FragmentHelper.switchFragment(getSupportFragmentManager(), lastFragment, newFragment, R.id.container);
        // Callers pass the fragment currently on screen as lastFragment so the switch can hide it
        // before the new one becomes the top.
        stackFrag.push(newFragment);
    }

    @Override
    public void onBackPressed() {
        dismissFragOrActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            dismissFragOrActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
