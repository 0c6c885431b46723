/*
 * Shows a full-screen photo pager that grows out of a tapped thumbnail, and shrinks back into the
 * thumbnail of whichever page is showing when it closes. zoomImageFromThumb fills the pager,
 * measures the thumbnail against globalContainer and animates scaleImageContainerView from the
 * thumbnail's rectangle up to full size. hidenBroswerPhotoView asks getScaleFinalBounds to find
 * the current page's view inside originView and plays the reverse move, or a fade when that lookup
 * throws. startBounds, startScaleFinal and mCurrentAnimator are shared by both directions, and
 * each start cancels the running animation first. Tapping a loaded photo closes the viewer, and
 * page changes move the indicator.
 */
package com.galrania.huhacity.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.galrania.huhacity.R;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.MyViewPager;
import com.galrania.huhacity.widgets.banner.IndicatorTextView;
import com.galrania.huhacity.widgets.flowlayout.AdapterFlowLayout;
import com.galrania.huhacity.widgets.scaleimage.PhotoView;
import com.galrania.huhacity.widgets.scaleimage.PhotoViewAttacher;
import com.galrania.huhacity.widgets.scaleimage.ScaleImageContainerView;

import java.util.ArrayList;
import java.util.List;

public class BroswerPhotoTool implements ViewPager.OnPageChangeListener{
	/**
	 * Thumbnail rectangle in globalContainer coordinates, widened to the container's aspect ratio;
	 * the container starts here when opening and returns here when closing.
	 */
	private Rect startBounds;
	private Animator mCurrentAnimator;
	private int mShortAnimationDuration = 300;
	private View bgView;
	/**
	 * startScale is the thumbnail-to-container ratio from the latest measurement; startScaleFinal
	 * keeps the scale the closing animation shrinks to.
	 */
	private float startScale,startScaleFinal;
	private Context mContext;
	private LayoutInflater inflater;

	private View animContainer,globalContainer;
	private MyViewPager viewPager;
	/**
	 * PhotoViews indexed by page number, with null for pages the pager has destroyed or not yet
	 * built; read on close to reset the current page's zoom.
	 */
	List<PhotoView> viewPagerViews;
	private ScaleImageContainerView scaleImageContainerView;
	private IndicatorTextView indicatorView;
	private View originView;

	public BroswerPhotoTool(Context mContext, ScaleImageContainerView scaleImageContainerView, View animContainer, View globalContainer, View bgView) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.scaleImageContainerView = scaleImageContainerView;
		this.viewPager = scaleImageContainerView.getMyViewPager();
		// Registers this object as the pager's page listener so onPageSelected keeps the indicator
		// in step.
		this.viewPager.setOnPageChangeListener(this);
		this.indicatorView = scaleImageContainerView.getIndicatorView();
		this.globalContainer = globalContainer;
		this.animContainer = animContainer;
		this.bgView = bgView;
	}

	public void hidenBroswerPhotoView(){
		if (mCurrentAnimator != null) {
			mCurrentAnimator.cancel();
		}
		int currentPage = viewPager.getCurrentItem();
		// viewPagerViews is indexed by page and holds null for pages not currently instantiated,
		// so this lookup can miss. The exception is ignored so closing still goes ahead.
		try {
			PhotoView currentPhotoView = viewPagerViews.get(currentPage);
			if (currentPhotoView != null) {
				currentPhotoView.clearZoom();
			}
		}catch (IndexOutOfBoundsException ioe){

		}

		// Recomputes startBounds and startScaleFinal for the current page, since the user may have
		// swiped away from the page that was opened; false means the lookup threw and a fade is
		// used instead.
		boolean isScaleAnim = this.getScaleFinalBounds(currentPage);

		AnimatorSet animatorSet = new AnimatorSet();
		// Single-value animators run from the property's current value to the target, so the
		// container moves from its full-size position back to the thumbnail rectangle; the
		// background alpha goes from 0 to 1 on close.
		ObjectAnimator bgViewAlpha = ObjectAnimator.ofFloat(bgView, "alpha", new float[] { 0f,1f });
		if (isScaleAnim){
			ObjectAnimator scaleXView = ObjectAnimator.ofFloat(scaleImageContainerView, "x", new float[] { startBounds.left });
			ObjectAnimator scaleYView = ObjectAnimator.ofFloat(scaleImageContainerView, "y", new float[] { startBounds.top });
			ObjectAnimator scaleXSizeView = ObjectAnimator.ofFloat(scaleImageContainerView, "scaleX", new float[] { startScaleFinal });
			ObjectAnimator scaleYSizeView = ObjectAnimator.ofFloat(scaleImageContainerView, "scaleY", new float[] { startScaleFinal });
			animatorSet.play(bgViewAlpha).with(scaleXView).with(scaleYView).with(scaleXSizeView).with(scaleYSizeView);
		}else{
			// Used when no target rectangle is available: the container fades to 0.1 alpha while
			// the background animates, and the end listener then hides it.
			animatorSet.play(ObjectAnimator.ofFloat(scaleImageContainerView, "alpha",new float[] { 0.1f })).with(bgViewAlpha);

		}
		animatorSet.setDuration(mShortAnimationDuration);
		animatorSet.setInterpolator(new DecelerateInterpolator());
		// Both end and cancel hide animContainer and clear mCurrentAnimator, so a close cancelled
		// by a new open still removes the viewer before zoomImageFromThumb makes it visible again.
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@SuppressLint("NewApi")
			@Override
			public void onAnimationEnd(Animator animation) {
				animContainer.clearAnimation();
				animContainer.setVisibility(View.GONE);
				mCurrentAnimator = null;
			}

			@SuppressLint("NewApi")
			@Override
			public void onAnimationCancel(Animator animation) {
				animContainer.clearAnimation();
				animContainer.setVisibility(View.GONE);
				mCurrentAnimator = null;
			}
		});
		animatorSet.start();
		mCurrentAnimator = animatorSet;
	}

	/**
	 * Opens the viewer at position within imgaeUrl, starting from thumbView's on-screen rectangle;
	 * odgView is kept as originView so closing can find the thumbnail of a different page. A null
	 * list gives an empty pager and an indicator size of 0.
	 */
	@SuppressLint("NewApi")
	public void zoomImageFromThumb(final View thumbView, View odgView, int position, List<String> imgaeUrl) {
		// If there's an animation in progress, cancel it
		// immediately and proceed with this one.
		if (mCurrentAnimator != null) {
			mCurrentAnimator.cancel();
		}
		this.originView = odgView;
		//设置viewpager数据
		viewPager.setAdapter(new SamplePagerAdapter(imgaeUrl));
		//设置数量
		indicatorView.setIndicatorSize(imgaeUrl != null ? imgaeUrl.size(): 0);
		//设置当前点击的点击
		viewPager.setCurrentItem(position);
		indicatorView.setCurrentIndex(position);
		startBounds = new Rect();
		final Rect finalBounds = new Rect();
		Point globalOffset = new Point();
		// “放大”查看的图像从哪里得到
		thumbView.getGlobalVisibleRect(startBounds);
		// “放大”查看的容器，相当于最终放大从这里结束
		globalContainer.getGlobalVisibleRect(finalBounds, globalOffset);

		// Shifting both rectangles by globalContainer's offset measures the x and y targets from
		// globalContainer's top-left corner.
		startBounds.offset(-globalOffset.x, -globalOffset.y);
		finalBounds.offset(-globalOffset.x, -globalOffset.y);

		// 调整开始的绑定到最终的边界长宽比
		if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width()/ startBounds.height()) {
			// 扩展开始绑定水平
			startScale = (float) startBounds.height() / finalBounds.height();
			// Height decides the scale in this branch, so the scaled container is exactly as tall
			// as the thumbnail and wider than it by 2 × deltaWidth.
			float startWidth = startScale * finalBounds.width();
			float deltaWidth = (startWidth - startBounds.width()) / 2;
			startBounds.left -= deltaWidth;
			startBounds.right += deltaWidth;
		} else {
			// 扩展开始边界垂直
			startScale = (float) startBounds.width() / finalBounds.width();
			// Example: container 1080×1920 (ratio 0.5625) and thumbnail 200×200 (ratio 1) land
			// here; startScale = 200/1080 ≈ 0.185, startHeight ≈ 355.6, deltaHeight ≈ 77.8, so top
			// and bottom move out by about 77 px (the int fields drop the fraction).
			float startHeight = startScale * finalBounds.height();
			float deltaHeight = (startHeight - startBounds.height()) / 2;
			startBounds.top -= deltaHeight;
			startBounds.bottom += deltaHeight;
		}
		// 显示“放大”视图的容器
		animContainer.setVisibility(View.VISIBLE);
		// 设置缩放中心和透明度的初始值
		AnimatorSet initSet = new AnimatorSet();
		// A 1 ms set puts the pivot at the top-left corner, so after scaling x and y still mark
		// the image's top-left, and restores full alpha in case the last close faded the container
		// to 0.1.
		initSet.setDuration(1);
		initSet.play(ObjectAnimator.ofFloat(scaleImageContainerView, "pivotX", new float[] { 0 }))
		.with(ObjectAnimator.ofFloat(scaleImageContainerView, "pivotY", new float[] { 0 }))
		.with(ObjectAnimator.ofFloat(scaleImageContainerView, "alpha", new float[] { 1.0f }));
		initSet.start();
		// 从缩略图的位置放大到容器大小
		AnimatorSet set = new AnimatorSet();
		// Opening mirrors closing: background alpha 1 to 0, position from startBounds to
		// finalBounds, and scale from startScale to 1.
		ObjectAnimator bgViewAlpha = ObjectAnimator.ofFloat(bgView, "alpha", new float[] { 1f, 0f });
		ObjectAnimator scaleXView = ObjectAnimator.ofFloat(scaleImageContainerView, "x",new float[] { startBounds.left, finalBounds.left });
		ObjectAnimator scaleYView = ObjectAnimator.ofFloat(scaleImageContainerView, "y",new float[] { startBounds.top, finalBounds.top });
		ObjectAnimator scaleXSizeView = ObjectAnimator.ofFloat(scaleImageContainerView, "scaleX",new float[] { startScale, 1f });
		ObjectAnimator scaleYSizeView = ObjectAnimator.ofFloat(scaleImageContainerView, "scaleY",new float[] { startScale, 1f });
		set.play(bgViewAlpha).with(scaleXView).with(scaleYView).with(scaleXSizeView).with(scaleYSizeView);
		set.setDuration(mShortAnimationDuration);
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new AnimatorListenerAdapter() {
			@SuppressLint("NewApi")
			@Override
			public void onAnimationEnd(Animator animation) {
				mCurrentAnimator = null;
			}

			@SuppressLint("NewApi")
			@Override
			public void onAnimationCancel(Animator animation) {
				mCurrentAnimator = null;
			}
		});
		set.start();
		// 正在进行中动画
		mCurrentAnimator = set;
		// Kept for closing; getScaleFinalBounds replaces it whenever it returns true.
		this.startScaleFinal = startScale;
	}
	
	//获取结束后要缩放到的最终位置
	public boolean getScaleFinalBounds(int position){
		// Finds the view showing this page inside originView. For GridView and ListView the page
		// index becomes a child index by subtracting the first visible position; for
		// AdapterFlowLayout it is used as the child index directly; a plain ImageView serves every
		// page; any other type leaves the view null.
		View finalZoomView = null;
		if (originView instanceof GridView){
			// Example: page 12 with first visible position 9 reads child 3; a page scrolled off
			// screen has no child at that index, and getChildAt gives null.
			finalZoomView = ((GridView)originView).getChildAt(position - ((GridView)originView).getFirstVisiblePosition());
		}else if (originView instanceof ListView){
			finalZoomView = ((ListView)originView).getChildAt(position - ((ListView)originView).getFirstVisiblePosition());
		}else if (originView instanceof AdapterFlowLayout){
			finalZoomView = ((AdapterFlowLayout)originView).getChildAt(position);
		}else if (originView instanceof ImageView){
			finalZoomView = originView;
		}
		
		startBounds = new Rect();
		final Rect finalBounds = new Rect();
		Point globalOffset = new Point();
		
		// With no view found, startBounds stays empty, so the ratio test compares against 0/0
		// (NaN), takes the else branch and startScale becomes 0; the method still returns true and
		// the container shrinks to scale 0. Only an exception returns false.
		try{
			// “放大”查看的图像从哪里得到
			if(finalZoomView == null) Log.i("info", "null");
			else {
				finalZoomView.getGlobalVisibleRect(startBounds);
			}
			Log.i(position+">>", "("+startBounds.left+","+startBounds.top+","+startBounds.right+","+startBounds.bottom+")");
		}catch(Exception e){
			Log.i("info", "Exception:" + e.getMessage());
			return false;
		}

		globalContainer.getGlobalVisibleRect(finalBounds, globalOffset);

		startBounds.offset(-globalOffset.x, -globalOffset.y);
		finalBounds.offset(-globalOffset.x, -globalOffset.y);

		// 调整开始的绑定到最终的边界长宽比
		if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width()/ startBounds.height()) {
			// 扩展开始绑定水平
			startScale = (float) startBounds.height() / finalBounds.height();
			float startWidth = startScale * finalBounds.width();
			float deltaWidth = (startWidth - startBounds.width()) / 2;
			startBounds.left -= deltaWidth;
			startBounds.right += deltaWidth;
		} else {
			// 扩展开始边界垂直
			startScale = (float) startBounds.width() / finalBounds.width();
			float startHeight = startScale * finalBounds.height();
			float deltaHeight = (startHeight - startBounds.height()) / 2;
			startBounds.top -= deltaHeight;
			startBounds.bottom += deltaHeight;
		}

		// 记录缩小时要用到的比例
		this.startScaleFinal = startScale;
		return true;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * Keeps the indicator on the page the user swiped to.
	 */
	@Override
	public void onPageSelected(int position) {
		if (indicatorView != null) {
			indicatorView.setCurrentIndex(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	/**
	 * Pager adapter over the image URLs; each page is inflated from ui_browser_photoview and
	 * recorded in viewPagerViews so the outer class can reach the current PhotoView.
	 */
	class SamplePagerAdapter extends PagerAdapter {
		private List<String> imageUrls;
		
		public SamplePagerAdapter(List<String> listEntity) {
			this.imageUrls = listEntity;
		}
		
		@Override
		public int getCount() {
			return imageUrls != null ? imageUrls.size() : 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View pageView = inflater.inflate(R.layout.ui_browser_photoview, null);
			final PhotoView photoView = (PhotoView) pageView.findViewById(R.id.siv_small_img);
			final View loadingView = pageView.findViewById(R.id.pb_wait_for);
			container.addView(pageView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			//加载图片
			loadingView.setVisibility(View.VISIBLE);
			// The loading view stays visible until the bitmap arrives. Only onSuccess hides it and
			// installs the tap-to-close listener, so after onError the loading view remains and no
			// close listener is set on that page.
			BitmapHelper.bind(photoView, imageUrls.get(position),
					new ImageOptions.Builder()
						.setLoadingResId(R.drawable.ic_bitmap_load_default)
						.setFailResId(R.drawable.ic_bitmap_load_fail)
						.setDiskCache(true)
						.setPriority(ImageOptions.Priority.HIGH)
						.setCircle(false).build(), new ImageLoadCallback() {
				
				@Override public void onSuccess(Bitmap bitmap) {
					loadingView.setVisibility(View.GONE);
					photoView.setOnPhotoTapListener(null);
					//设置手势
					photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
						@Override
						public void onPhotoTap(View view, float x, float y) {
							hidenBroswerPhotoView();
						}
					});
				}
				
				@Override public void onError() {

				}
			});
			// Each instantiated page is stored at its page index, replacing any earlier view there.
			if (viewPagerViews == null){
				viewPagerViews = new ArrayList<PhotoView>();
			}
			// Pads with nulls so set() works when pages are built out of order; building position
			// 3 first on an empty list adds four nulls, then fills index 3.
			while (viewPagerViews.size() <= position) {
				viewPagerViews.add(null);
			}
			viewPagerViews.set(position, photoView);
			return pageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			// The slot is cleared only when it still holds this page's PhotoView, so a newer view
			// stored at the same index is not erased.
			View destroyedPhotoView = ((View) object).findViewById(R.id.siv_small_img);
			if (viewPagerViews != null && position < viewPagerViews.size()
					&& viewPagerViews.get(position) == destroyedPhotoView) {
				viewPagerViews.set(position, null);
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return view == object;
		}
	}


}
