/*
 * Base page for StepActivity. Each fragment works out its step index from saved state or its
 * arguments, then asks the subclass for an AbstractStepCallback for that index. It wraps that
 * callback in a LoggingStepCallback, which logs each call before forwarding it. The wrapped
 * callback supplies the layout, sets up the view, validates input before nextStep moves on, and
 * receives lifecycle, save/restore and activity-result events. Navigation and shared arguments go
 * to the host through mActivityCallBack. A camera/album helper starts photo requests and routes
 * their results to the callback when it also implements ObtainPhotoCallBack.
 */
package com.galrania.huhacity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrania.common.AppConfig;
import com.galrania.common.Type;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.FileUtils;
import com.galrania.huhacity.interfaces.ChooseDialogCallBack;
import com.galrania.huhacity.interfaces.StepCallBack;
import com.galrania.huhacity.tools.PhotoChoiceHelper;
import com.galrania.huhacity.ui.activity.PhotoAlbumActivity;
import com.galrania.logger.LogManager;
import com.galrania.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class StepFragment extends BaseFragment<StepCallBack> {

	// mCurrentIndex默认为-1，判断为负数时则该界面认为是非法状态
	private int mCurrentIndex = -1;
	/**
	 * Key for the step index, used both in the fragment's arguments and in its saved state.
	 */
	protected static final String CURRENT_INDEX_ARG = "current_index";
	/**
	 * Built once in onCreateView; the lifecycle overrides below call it without a null check, so
	 * they rely on onCreateView having run.
	 */
	private LoggingStepCallback mStepFragmentCallBack;

	/**
	 * Contract between a fragment and the logic for one step. LoggingStepCallback and
	 * AbstractStepCallback both implement it.
	 */
	private interface StepFragmentCallBack {
		void onDestroy();

		void onPause();

		void onResume();

		void init(View rootView);

		int getLayoutRes(int index);

		void onRestoreInstanceState(Bundle savedInstanceState);

		void onSaveInstanceState(Bundle outState);

		/**
		 * 返回true表示已处理，不再交给Fragment处理
		 */
		boolean onActivityResult(int requestCode, int resultCode, Intent data);
		/**
		 * checkArgument gates nextStep, and onCurrentStep runs when a forward move makes this page
		 * current.
		 */
		boolean checkArgument();
		void onCurrentStep();
		void onDestoryView();
		Logger getLogger();
	}
	
	/**
	 * 每个步骤界面的回调基类
	 */
	public static abstract class AbstractStepCallback implements StepFragmentCallBack {
		
		protected Context context ;
		protected StepFragment fragment ;
		private int layoutRes ;
		protected Logger logger ; 
		
		/**
		 * The context is read from the fragment at construction, so the callback should be created
		 * while the fragment is attached; onCreateView creates it there.
		 */
		public AbstractStepCallback(int layoutRes, StepFragment fragment) {
			this.layoutRes = layoutRes ;
			this.fragment = fragment ;
			this.context = fragment.getContext() ;
			this.logger =  LogManager.getLogger(getClass().getName());
		}

		@Override
		public void onDestroy() {
			// Drops the fragment, context and logger; from then on getLogger returns null.
			context = null ;
			fragment = null ;
			logger = null ;
		}

		@Override
		public void onPause() {

		}

		@Override
		public void onResume() {

		}

		@Override
		public int getLayoutRes(int index) {
			return layoutRes ;
		}

		@Override
		public void onRestoreInstanceState(Bundle savedInstanceState) {

		}

		@Override
		public void onSaveInstanceState(Bundle outState) {

		}

		@Override
		public boolean onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// Returning false means the result was not handled, so StepFragment passes it on to
			// super.
			return false ;
		}

		@Override
		public Logger getLogger() {
			return logger;
		}

		@Override
		public boolean checkArgument() {
			// By default every step accepts its input and nextStep may proceed.
			return true ;
		}

		@Override
		public void onCurrentStep() {
			
		}

		@Override
		public void onDestoryView() {
			
		}
	}

	/**
	 * 将传入的callback进行layer，主要是为了管理log
	 */
	static class LoggingStepCallback implements StepFragmentCallBack {
		/**
		 * Set only when the wrapped callback also implements ObtainPhotoCallBack; when it stays
		 * null, photo results are not routed.
		 */
		private ObtainPhotoCallBack photoCallback ;
		private StepFragmentCallBack stepCallback;

		public LoggingStepCallback(StepFragmentCallBack callback) {
			stepCallback = callback;
		}
		
		public void setPhotoCallback(ObtainPhotoCallBack photoCallback){
			this.photoCallback = photoCallback ;
		}
		
		public ObtainPhotoCallBack getPhotoCallback(){
			return photoCallback ;
		}

		@Override
		public void onDestroy() {
			stepCallback.getLogger().verbose("onDestroy()");
			stepCallback.onDestroy();
		}

		@Override
		public void onPause() {
			stepCallback.getLogger().verbose("onPause()");
			stepCallback.onPause();
		}

		@Override
		public void onResume() {
			stepCallback.getLogger().verbose("onResume()");
			stepCallback.onResume();
		}

		@Override
		public void init(View rootView) {
			stepCallback.getLogger().verbose("init()");
			stepCallback.init(rootView);
		}

		@Override
		public int getLayoutRes(int index) {
			stepCallback.getLogger().verbose("getLayoutRes()");
			return stepCallback.getLayoutRes(index);
		}

		@Override
		public void onRestoreInstanceState(Bundle savedInstanceState) {
			stepCallback.getLogger().verbose("onRestoreInstanceState()");
			stepCallback.onRestoreInstanceState(savedInstanceState);
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			stepCallback.getLogger().verbose("onSaveInstanceState()");
			stepCallback.onSaveInstanceState(outState);
		}

		@Override
		public boolean onActivityResult(int requestCode, int resultCode,
				Intent data) {
			stepCallback.getLogger().verbose("onActivityResult(" + requestCode + "," + resultCode + ")");
			return stepCallback.onActivityResult(requestCode, resultCode, data);
		}

		@Override
		public boolean checkArgument() {
			// The wrapped check runs first, then its outcome is logged.
			boolean checkArgument = stepCallback.checkArgument() ;
			stepCallback.getLogger().verbose("checkArgument() " + checkArgument);
			return checkArgument ;
		}

		@Override
		public Logger getLogger() {
			stepCallback.getLogger().verbose("getLogger()");
			return stepCallback.getLogger();
		}

		@Override
		public void onCurrentStep() {
			stepCallback.getLogger().verbose("getLogger()");
			stepCallback.onCurrentStep();
		}

		@Override
		public void onDestoryView() {
			stepCallback.getLogger().verbose("onDestoryView()");
			stepCallback.onDestoryView();
		}

	}

	public StepFragment() {
		super();
	}
	
	/**
	 * Creates the fragment through its public no-argument constructor and returns null if that
	 * throws anything. The index is stored in the arguments under CURRENT_INDEX_ARG, where
	 * onCreateView reads it.
	 */
	public static StepFragment newInstance(int pos, Class<? extends StepFragment> clazz){
		StepFragment fragment = null ;
		try{
			fragment = clazz.getConstructor().newInstance() ;
		}catch(Throwable t){
			// 无法实例化时返回null
		}
		if(fragment != null){
			Bundle bundle = new Bundle() ;
			bundle.putInt(StepFragment.CURRENT_INDEX_ARG, pos) ;
			fragment.setArguments(bundle);
		}
		return fragment ;
	}
	
	public final int getCurrentIndex() {
		return mCurrentIndex;
	}

	public final void setCurrentIndex(int mCurrentIndex) {
		this.mCurrentIndex = mCurrentIndex;
	}

	private void setStepCallback(LoggingStepCallback stepFragmentCallBack) {
		this.mStepFragmentCallBack = stepFragmentCallBack;
	}
	
	public final LoggingStepCallback getStepCallback(){
		return mStepFragmentCallBack ;
	}
	/**
	 * 初始化界面里view的监听器等
	 * 
	 * @param view
	 */
	@Override
	protected void init(View view, Bundle savedInstanceState) {
		// The view is set up before any state is restored, and restoring happens only when the
		// saved bundle is non-empty.
		mStepFragmentCallBack.init(view);
		if(savedInstanceState != null && !savedInstanceState.isEmpty()){
			mStepFragmentCallBack.onRestoreInstanceState(savedInstanceState);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(isLogcat() && logger != null){
			logger.verbose("onCreateView()");
		}
		// The index is taken from saved state first, and from the arguments only while it is still
		// negative. newInstance(2, ...) gives arguments {current_index: 2}, so the first creation
		// reads 2 and removes the key. If the arguments lack the key, getInt yields 0.
		if (savedInstanceState != null && savedInstanceState.containsKey(CURRENT_INDEX_ARG)) {
			setCurrentIndex(savedInstanceState.getInt(CURRENT_INDEX_ARG, getCurrentIndex())); 
			savedInstanceState.remove(CURRENT_INDEX_ARG) ;
		}
		if (savedInstanceState != null && savedInstanceState.containsKey(CAMERA_FILE_ARG)) {
			// Restores the pending camera file path, so a camera result delivered after recreation
			// can still find the photo.
			mCameraFile = new File(savedInstanceState.getString(CAMERA_FILE_ARG));
			savedInstanceState.remove(CAMERA_FILE_ARG) ;
		}
		if(getCurrentIndex() < 0){
			Bundle bundle = getArguments();
			if (bundle != null) {
				setCurrentIndex(bundle.getInt(CURRENT_INDEX_ARG));
				bundle.remove(CURRENT_INDEX_ARG) ;
			}
		}
		// Reached when neither saved state nor arguments held an index.
		if (getCurrentIndex() < 0) {
			throw new IllegalStateException("stepfragment :illegal value of index ");
		}
		// 获取StepFragmentCallBack对象
		if(mStepFragmentCallBack == null){
			AbstractStepCallback mCurrentFragmentCallBack = getStepCallbackByIndex(getCurrentIndex());
			if (mCurrentFragmentCallBack == null) {
				throw new IllegalStateException("getStepCallbackByIndex() can't is null");
			}
			
			LoggingStepCallback stepCallback = new LoggingStepCallback(mCurrentFragmentCallBack);
			// Photo routing is enabled only for callbacks that implement ObtainPhotoCallBack.
			if(mCurrentFragmentCallBack instanceof ObtainPhotoCallBack){
				stepCallback.setPhotoCallback((ObtainPhotoCallBack) mCurrentFragmentCallBack);
			}
			setStepCallback(stepCallback);
		}
		
		View mContentView = inflater.inflate(getLayoutRes(savedInstanceState),
				container, false);
		init(mContentView, savedInstanceState) ;
		return mContentView ;
	}

	/**
	 * 保存当前所属的Index
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if(outState == null){
			outState = new Bundle() ;
		}
		// The index and any pending camera path are written first, then the callback adds its own
		// state, before super saves the fragment's.
		outState.putInt(CURRENT_INDEX_ARG, getCurrentIndex()) ;
		if(mCameraFile != null){
			outState.putString(CAMERA_FILE_ARG, mCameraFile.getAbsolutePath()) ;
		}
		mStepFragmentCallBack.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	private int getLayoutRes(Bundle savedInstanceState){
		return mStepFragmentCallBack.getLayoutRes(getCurrentIndex()) ;
	}
	
	protected abstract AbstractStepCallback getStepCallbackByIndex(int index);

	@Override
	public void onDestroyView() {
		// The callback sees onDestoryView before super tears the view down; in onDestroy, onPause
		// and onResume it runs after super.
		mStepFragmentCallBack.onDestoryView() ;
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mStepFragmentCallBack.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		mStepFragmentCallBack.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mStepFragmentCallBack.onResume() ;
	}

	public void nextStep() {
		// The host is asked to move on only when the step's checkArgument passes and a host
		// callback is attached.
		if (mStepFragmentCallBack.checkArgument() && mActivityCallBack != null) {
			mActivityCallBack.nextStep();
		}
	}

	public void preStep() {
		if (mActivityCallBack != null) {
			mActivityCallBack.preStep();
		}
	}
	
	/**
	 * Called by StepActivity.onPageSelected on a forward move; it is forwarded only while the host
	 * callback is attached.
	 */
	public void currentStep(){
		if(mActivityCallBack != null){
			mStepFragmentCallBack.onCurrentStep() ;
		}
	}
	

	/**
	 * 把数据往下一个界面 传递
	 * @param key
	 * @param data
	 */
	public final void saveArgment(String key, Object data) {
		if (mActivityCallBack != null) {
			mActivityCallBack.saveArgment(key, data);
		}
	}
	
	/**
	 * 把数据往下个界面删除
	 * @param key
	 */
	public final void removeArgment(String key){
		if(mActivityCallBack != null){
			mActivityCallBack.removeArgment(key) ;
		}
	}
	
	@SuppressWarnings("unchecked")
	public final <T> T getArgment(String key, Object defaultValue){
		if(mActivityCallBack != null){
			Object argment = mActivityCallBack.getArgment(key);
			if(argment != null){
				defaultValue = argment;
			}
		}
		return (T) defaultValue ;
	}
	
	public boolean containsArgment(String key){
		if(mActivityCallBack != null){
			return mActivityCallBack.containsArgment(key) ;
		}
		return false ;
	}
	
	/*************************** 照片拍照或者照相 *****************************/
	
	private PhotoChoiceHelper photoHelper = null ;
	/**
	 * Target file for the camera. It is set just before the camera starts and cleared once its
	 * path has been delivered.
	 */
	private File mCameraFile ;
	private static final String CAMERA_FILE_ARG = "camera_file";
	
	public final void popPhotoChoiceWindow(final int choiceType){
		// The helper and its callbacks are created on the first call only, so the choiceType
		// passed on that call is the one every later album request sends.
		if(photoHelper == null){
			photoHelper = new PhotoChoiceHelper(getActivity(), new ChooseDialogCallBack() {
				
				@Override
				public void startCamera() {
					// 确保照片保存目录存在
					File mPath = new File(AppConfig.getTempPath(getContext()));
					// mkdir creates only the last directory level of the temp path.
					if(!mPath.exists()){
						mPath.mkdir() ;
					}
					// Kept in mCameraFile so onActivityResult can hand its path to the callback
					// once the camera returns.
					mCameraFile = new File(mPath,FileUtils.createTempFileName(".jpg"));
					Intent mIntent = FileUtils.createCameraIntent(mCameraFile) ;
					// The camera and album request codes must match the checks in
					// onActivityResult.
					startActivityForResult(mIntent, Type.PhotoOperateType.CAMERA_WITH_DATA);
				}
				
				@Override
				public void startAlbum() {
					Intent mIntent = new Intent(mContext,PhotoAlbumActivity.class) ;
					mIntent.putExtra("choice_photo_album", choiceType) ;
					startActivityForResult(mIntent, Type.PhotoOperateType.PHOTO_PICKED_WITH_DATA);
				}
			});
		}
		photoHelper.show(getView());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Photo results are handled only for the two photo request codes, and only when the
		// callback implements ObtainPhotoCallBack; any result that is not RESULT_OK is ignored
		// here.
		if((Type.PhotoOperateType.PHOTO_PICKED_WITH_DATA == requestCode ||
				Type.PhotoOperateType.CAMERA_WITH_DATA == requestCode)
				&& mStepFragmentCallBack.getPhotoCallback() != null){
			if(resultCode == Activity.RESULT_OK){
				if(Type.PhotoOperateType.CAMERA_WITH_DATA == requestCode){ // 调用相机
					// A camera result is delivered only if the file was kept and the camera
					// actually wrote it.
					if(mCameraFile != null && mCameraFile.exists()){
						// 获取图片地址
						mStepFragmentCallBack.getPhotoCallback().onCamera(mCameraFile.getAbsolutePath()) ;
						// Cleared so that a later onSaveInstanceState does not store an already
						// delivered path.
						mCameraFile = null ;
					}
				} else if (Type.PhotoOperateType.PHOTO_PICKED_WITH_DATA == requestCode){ // 会调到相册
					// The album activity returns the chosen paths under
					// "choice_photo_album_result"; an empty or missing list delivers nothing.
					ArrayList<String> choicePhotos = data
							.getStringArrayListExtra("choice_photo_album_result");
					if( !CollectionUtils.isEmpty(choicePhotos) ){
						// 获取图片地址
						mStepFragmentCallBack.getPhotoCallback().onPhotoAlbum(choicePhotos) ;
					}
				}
			}
		}
		// Every result, photo or not, then reaches the wrapped callback; super runs only when it
		// returns false.
		if(!mStepFragmentCallBack.onActivityResult(requestCode, resultCode, data)){
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Implemented by step callbacks that want camera or album results.
	 */
	public static interface ObtainPhotoCallBack {
		/**
		 * 照相界面回调方法，获取到我们需要的返回值
		 * 
		 * @param photoPath 照片的path
		 */
		void onCamera(String photoPath);

		/**
		 * 
		 * 相册界面回调方法，用于获取照相界面选中的结果
		 * 
		 */
		void onPhotoAlbum(List<String> paths);
	}
	
	@Override
	public void showProgressDialog() {
		super.showProgressDialog();
	}
	
	@Override
	public void showLoginDialog() {
		super.showLoginDialog();
	}
	
	@Override
	public void dismissProgressDialog() {
		super.dismissProgressDialog();
	}
}
