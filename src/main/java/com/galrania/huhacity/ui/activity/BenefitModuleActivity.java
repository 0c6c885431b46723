/*
 * Hosts a single list fragment, built from an optional argument bundle carried in the intent. The
 * activity closes itself whenever a ResetTabEvent is posted on the default EventBus. It registers
 * in init and unregisters in onDestroy, so it receives events only between those two points.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.events.ResetTabEvent;
import com.galrania.huhacity.ui.fragment.BenefitOrConvenienceListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * BenefitOrConvenienceListFragment的容器Activity
 */
public class BenefitModuleActivity extends BaseActivity {
	/**
	 * 传递给BenefitOrConvenienceListFragment的参数
	 */
	public static final String KEY_ARGS = "key_args";

	@Override
	protected int getLayoutRes() {
		return R.layout.layout_fragment_container;
	}

	@Override
	protected void init(@Nullable Bundle savedInstanceState) {
		// When the extra is absent, null is passed to getInstance.
		Bundle bundle = getIntent().hasExtra(KEY_ARGS) ? getIntent().getBundleExtra(KEY_ARGS) : null;
		// The fragment is added only when there is no saved state. After recreation the fragment
		// manager restores the earlier fragment itself, so adding again would stack a second copy.
		if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container, BenefitOrConvenienceListFragment.getInstance(bundle)).commitAllowingStateLoss();
		EventBus.getDefault().register(this);
	}

	/**
	 * 收到ResetTabEvent时关闭当前页面
	 */
	@Subscribe
	public void onScribe(ResetTabEvent resetTabEvent) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops events from arriving once teardown has begun.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
