/*
 * Runs a multi-step flow inside a ViewPager. Subclasses supply the page count, the titles, the
 * StepFragment pages and the pager, and this class wires them into a FragmentPagerAdapter.
 * nextStep moves forward and calls onSubmit after the last page. preStep moves back and is shared
 * by the toolbar home button and the back key; on the first page it finishes the activity. A
 * single Bundle, seeded from the launching intent and kept across recreation, holds the values
 * that steps share through the StepCallBack argument methods. When the user moves to a higher
 * page, that page's fragment is told it has become the current step.
 */
package com.galrania.huhacity.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.interfaces.StepCallBack;
import com.galrania.huhacity.tools.AlertDialogHelper;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

public abstract class StepActivity extends
		ToolBarActivity implements ViewPager.OnPageChangeListener, StepCallBack {
	
	/**
	 * Key under which the visible page index is saved; SAVE_BUNDLE holds the shared arguments.
	 */
	private static final String CURRENT_INDEX = "current_index";
	private static final String SAVE_BUNDLE = "save_bundle";
	private FragmentPagerAdapter mAdapter;
	private ViewPager mViewPager;
	/**
	 * Shared step arguments; null until the intent supplies the "step_argment" extra or
	 * saveArgment first writes a value.
	 */
	private Bundle mBundle;
	/**
	 * Page index at the last selection, used by onPageSelected to tell forward moves from backward
	 * ones; -1 until initFragment sets it.
	 */
	private int prePosition = -1;
	@Override
	protected void init(Bundle savedInstanceState) {
		// If the subclass's initialize returns false, the activity closes without building any
		// pages.
		if(!initialize()){
			finish();
		} else {
			// The start page comes from the "step_index" extra and defaults to 0.
			int mCurrentIndex = getIntent().getIntExtra("step_index", 0) ;
			if(getIntent().hasExtra("step_argment")){
				mBundle = getIntent().getBundleExtra("step_argment") ;
			}
			initFragment(mCurrentIndex) ;
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initFragment(int mCurrentIndex){
		// The adapter holds no data of its own; count, titles and pages are all read back from the
		// abstract methods on each call.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()){

			@Override
			public int getCount() {
				return StepActivity.this.getCount();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return StepActivity.this.getPageTitle(position);
			}

			@Override
			public Fragment getItem(int position) {
				StepFragment fragment = StepActivity.this.getItem(position) ;
				// Every page the adapter creates has setLogcat(false) applied before the pager
				// receives it.
				fragment.setLogcat(false);
				return fragment;
			}
			
		};
		
		mViewPager = getViewPager() ;
		// getViewPager must return a pager that already exists at this point, otherwise an
		// IllegalArgumentException ends setup.
		if(mViewPager == null){
			throw new IllegalArgumentException("you have to provider myViewPager()") ;
		}
		mViewPager.setOnPageChangeListener(this);
		// Keeps one page on each side of the current one alive, so a neighbouring step keeps its
		// view while the user is on the adjacent page.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(mCurrentIndex);
		setTitle(mAdapter.getPageTitle(mCurrentIndex));
		// Setting prePosition to the start index means the next selection is compared against it;
		// for example, starting at 2 and moving to 1 does not count as a forward move.
		prePosition = mCurrentIndex ;
	}
	
	protected abstract boolean initialize() ;
	
	protected abstract int getCount(); 
	
	protected abstract CharSequence getPageTitle(int position) ;
	
	protected abstract StepFragment getItem(int position) ;
	
	protected abstract ViewPager getViewPager() ;

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Only forward moves notify the page. Going from 1 to 2 calls currentStep on page 2; going
		// from 2 back to 1 only updates prePosition.
		if(position > prePosition){	// 向右滑动，并且切换到下一个。
			// instantiateItem returns the fragment already held for this position, or creates it
			// through the adapter's getItem.
			StepFragment mCurrentStepFragment = (StepFragment) mAdapter.instantiateItem(mViewPager, position);
			if(mCurrentStepFragment != null){
				mCurrentStepFragment.currentStep() ;
			}
		}
		prePosition = position ;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		logger.verbose("onSaveInstanceState()");
		if(outState == null){
			outState = new Bundle() ;
		}
		// The visible page and the shared arguments are saved, so onRestoreInstanceState can
		// reopen the same step with the same data.
		outState.putInt(CURRENT_INDEX, mViewPager.getCurrentItem());
		outState.putBundle(SAVE_BUNDLE, mBundle);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		logger.verbose("onRestoreInstanceState()");
		if(savedInstanceState != null && !savedInstanceState.isEmpty()){
			Integer currentIndex = (Integer) savedInstanceState.get(CURRENT_INDEX);
			// The index key is removed before the bundle is passed to super.
			savedInstanceState.remove(CURRENT_INDEX);
			if(currentIndex != null && mViewPager != null){
				mViewPager.setCurrentItem(currentIndex);
			}
			Bundle saveBundle = savedInstanceState.getBundle(SAVE_BUNDLE);
			if(saveBundle != null){
				if(mBundle == null){
					mBundle = new Bundle() ;
				}
				// putAll merges the saved values into any bundle that init already read from the
				// intent; where the same key appears in both, the saved value wins.
				mBundle.putAll(saveBundle);
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true ;
		switch(item.getItemId()) {
		// The toolbar's up button acts as a step back, not as plain navigation.
		case android.R.id.home:
			preStep() ;
			break ;
		default:
			flag = super.onOptionsItemSelected(item) ;
		}
		return flag ;
	}
	
	@Override
	public void nextStep() {
		int currentItem = mViewPager.getCurrentItem() ;
		// With 3 pages at index 2, 2 + 1 >= 3, so onSubmit runs instead of a page change.
		if(currentItem + 1 >= mAdapter.getCount()){
			onSubmit() ;
		} else {
			mViewPager.setCurrentItem(currentItem + 1);
			setTitle(mAdapter.getPageTitle(currentItem + 1));
		}
	}
	
	@Override
	public void preStep() {
		int pos = mViewPager.getCurrentItem() ;
		// At index 0, going back leaves the whole flow.
		if(pos - 1 < 0){
			finish() ;
		} else {
			mViewPager.setCurrentItem(pos - 1);
			setTitle(mAdapter.getPageTitle(pos - 1));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键直接触发HOME事件
		switch(keyCode){
		// The back key is always turned into preStep, and super.onKeyDown is skipped for that key.
		case KeyEvent.KEYCODE_BACK:
			preStep() ;
			return false ;
		}
		return super.onKeyDown(keyCode, event) ;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void saveArgment(String key, Object data) {
		// Null data removes the key. Any other value is stored by the first typed put it matches,
		// checked in this order: String, the boxed primitives, Parcelable, Serializable, Bundle,
		// then ArrayList and array types. A value matching none of them is not stored.
		if(mBundle == null){
			mBundle = new Bundle() ;
		}
		if(data == null){
			if(!mBundle.isEmpty()){
				mBundle.remove(key) ;
			}
			return ;
		} 
		if(data instanceof String){
			mBundle.putString(key, (String)data) ;
			return ;
		}
		if(data instanceof Boolean){
			mBundle.putBoolean(key, (Boolean)data) ;
			return ;
		}
		if(data instanceof Integer){
			mBundle.putInt(key, (Integer)data) ;
			return ;
		}
		if(data instanceof Long){
			mBundle.putLong(key, (Long)data) ;
			return ;
		}
		if(data instanceof Double){
			mBundle.putDouble(key, (Double)data) ;
			return ;
		}
		if(data instanceof Float){
			mBundle.putFloat(key, (Float)data) ;
			return ;
		}
		if(data instanceof Parcelable){
			mBundle.putParcelable(key, (Parcelable) data) ;
			return ;
		}
		if(data instanceof Serializable){
			mBundle.putSerializable(key, (Serializable) data) ;
			return ;
		}
		if(data instanceof Bundle){
			mBundle.putBundle(key, (Bundle) data) ;
			return ;
		}
		Class<? extends Object> clazz = data.getClass() ;
		
		// 集合类型
		if(clazz.equals(ArrayList.class)){
			ParameterizedType parameterizedType = (ParameterizedType) clazz.getGenericSuperclass();
			Class<?> actualTypeArgument = (Class<?>) parameterizedType.getActualTypeArguments()[0];
			if(actualTypeArgument.equals(String.class)){
				mBundle.putStringArrayList(key, (ArrayList<String>)data) ;
				return ;
			}
			if(actualTypeArgument.equals(Integer.class)){
				mBundle.putIntegerArrayList(key, (ArrayList<Integer>) data);
				return ;
			}
			if(actualTypeArgument.equals(Parcelable.class)){
				mBundle.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) data);
			}
		}
		
		// 数组类型
		if(clazz.isArray()){
			Class<?> componentType = clazz.getComponentType();
			if(componentType.equals(String.class)){
				mBundle.putStringArray(key, (String[])data);
				return ;
			}
			if(componentType.equals(Integer.class)){
				mBundle.putIntArray(key, (int[])data);
				return ;
			}
			if(componentType.equals(Long.class)){
				mBundle.putLongArray(key, (long[])data);
				return ;
			}
			if(componentType.equals(Double.class)){
				mBundle.putDoubleArray(key, (double[])data);
				return ;
			}
			if(componentType.equals(Float.class)){
				mBundle.putFloatArray(key, (float[])data);
				return ;
			}
			if(componentType.equals(Parcelable.class)){
				mBundle.putParcelableArray(key, (Parcelable[])data);
				return ;
			}
		}
	}

	@Override
	public void removeArgment(String key) {
		// Both this method and the two lookups below treat a null or empty bundle as having no
		// keys.
		if(mBundle != null && !mBundle.isEmpty()){
			mBundle.remove(key) ;
		}
	}
	
	@Override
	public boolean containsArgment(String key){
		if(mBundle != null && !mBundle.isEmpty()){
			return mBundle.containsKey(key) ;
		}
		return false ;
	}

	@Override
	public Object getArgment(String key) {
		if(mBundle != null && !mBundle.isEmpty()){
			return mBundle.get(key);
		}
		return null ;
	}
	
	/**
	 * Runs when nextStep is called on the last page; by default it does nothing.
	 */
	protected void onSubmit(){
		
	}
	
	/**
	 * Confirming the give-up dialog finishes the activity; cancelling leaves the flow as it is.
	 */
	public void showGiveupDialog(){
		AlertDialogHelper.showGiveUpEditDialog(mContext, getSupportFragmentManager(),new AlertDialogFragment.DialogClickListener() {
			
			@Override
			public void onConfirm() {
				finish() ;
			}
			
			@Override
			public void onCancel() {
				
			}
		});
	}
}
