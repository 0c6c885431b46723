/*
 * Runs registration as three steps in a pager that cannot be swiped, with titles from the three
 * string resources. The StepActivity hooks return the step count, the titles by position, and a
 * RegisterStepFragment for every position. setupPager also initialises SMSSDK with the key and
 * secret from resources and registers SmsEventHandler3, and onDestroy unregisters all SMS
 * handlers. A Cancel menu item finishes the activity.
 */
package com.galrania.huhacity.person;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import cn.smssdk.SMSSDK;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.StepActivity;
import com.galrania.huhacity.base.StepFragment;
import com.galrania.huhacity.ui.MyViewPager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户注册
 * 
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends StepActivity {

	public static final String TAG = RegisterActivity.class.getSimpleName();

	/**
	 * The array order sets the step order, and its length is the step count; getStepTitle indexes
	 * it directly, so positions must be 0 to 2.
	 */
	private final int[] stepTitles = { R.string.register_account, R.string.register_ver_code,
			R.string.register_name };

	@ViewInject(R.id.vp_container)
	MyViewPager viewPager;

	@SuppressLint("all")
	Handler handler = new RegisterHandler(this);

	@Override
	protected CharSequence getStepTitle(int position) {
		return getString(stepTitles[position]);
	}

	@Override
	protected StepFragment createStepFragment(int position) {
		return StepFragment.newInstance(position, RegisterStepFragment.class);
	}

	@Override
	protected boolean setupPager() {
		// With swiping disabled, moving between steps happens only through code.
		viewPager.setScrollable(false);

		initSms();
		return true;
	}

	@Override
	protected ViewPager getViewPager() {
		return viewPager;
	}

	@Override
	protected int getStepCount() {
		return stepTitles.length;
	}

	private void initSms() {
		// The SDK is initialised before the event handler is registered.
		SMSSDK.initSDK(this, getResources().getString(R.string.app_key),
				getResources().getString(R.string.app_secret));
		SMSSDK.registerEventHandler(new SmsEventHandler3(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The cancel item is added with order 1 and always shown as an action, and its id is
		// handled in onOptionsItemSelected.
		MenuItem cancelItem = menu.add(Menu.NONE, R.id.cancel, 1, getString(R.string.cancel));
		cancelItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The only dialog id that onCreateDialog reacts to.
	 */
	private final int msgId = 385;

	/** 取消注册 */
	private void cancel() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This removes every SMSSDK event handler, not just the one registered in initSms.
		SMSSDK.unregisterAllEventHandler();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		int itemId = item.getItemId();
		if (itemId == R.id.cancel) {
			cancel();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Asking for msgId closes the activity instead of showing a dialog. Every id returns null,
		// so this class never produces a dialog.
		if (msgId == id) {
			finish();
		}
		return null;
	}

}
