/*
 * Keeps a stack of the fragments added through addFragment. Back and the home button pop the top
 * fragment and show the one beneath it, and finish the activity when at most one remains.
 */
package com.galrania.huhacity.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.galrania.huhacity.R;
import com.galrania.huhacity.tools.FragmentHelper;

import java.util.Stack;

/**
 * 基于toolbar的切换fragment回退栈管理activity
 * 
 */
public abstract class ToolbarFragmentContainerActivity extends ToolBarActivity {

	// 回退栈管理
	Stack<Fragment> stackFrag = new Stack<>();

	@Override
	protected int getLayoutRes() {
		return R.layout.layout_fragment_container;
	}

	private void dismissFragOrActivity() {
		// With stack A, B, one press removes B and shows A; a second press finds one fragment and
		// finishes.
		if (stackFrag.size() > 1) {
			Fragment first = stackFrag.pop();

			FragmentManager FM = getSupportFragmentManager();
			FragmentTransaction transaction = FM.beginTransaction();
			transaction.remove(first);
			if (!stackFrag.isEmpty()) {
				transaction.show((stackFrag.lastElement()));
			} else
				finish();
			// Allowing state loss stops a pop after onSaveInstanceState from throwing.
			transaction.commitAllowingStateLoss();
		}

		else
			finish();
	}

	/**
	 * 添加新的fragment至activity
	 * 
	 * @param next
	 *            新添加的fragment
	 * @param current
	 *            当前显示的fragment
	 */
	public void addFragment(Fragment next, Fragment current) {
		FragmentHelper.switchFragment(getSupportFragmentManager(), current,
				next, R.id.container);
		// A fragment shown without this method is not on the stack, so it is not counted when back
		// decides whether to finish.
		stackFrag.push(next);
	}

	@Override
	public void onBackPressed() {
		dismissFragOrActivity();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			dismissFragOrActivity();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
