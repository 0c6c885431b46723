/*
 * Shows a poster's pictures in a swipeable pager with a strip of thumbnails below, loaded from the
 * server by the poster id passed in the launching intent. init validates the intent extras,
 * attaches a page indicator over the pager and requests the detail. The response fills the
 * thumbnail list, the pager adapter and the collect toggle in updateUI. Page changes keep the
 * thumbnail selection, the indicator and the thumbnail scroll in step, and tapping a loaded
 * picture slides the toolbar and thumbnails in or out. Both network calls call cancelRequest
 * before storing their new handle in the shared mPost.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import com.galrania.common.PathUtils;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.ImageUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.adapters.ThumbsRecycleAdapter;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.PosterDetailDTO;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.tools.ImageLoadCallback;
import com.galrania.huhacity.tools.ImageOptions;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.widgets.MyViewPager;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.banner.IndicatorTextView;
import com.galrania.huhacity.widgets.scaleimage.PhotoView;
import com.galrania.huhacity.widgets.scaleimage.PhotoViewAttacher;
import com.galrania.sharesdk.Platform;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 海报详情页
 */
@ContentView(R.layout.activity_poster_detail)
public class PosterDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Intent extra keys read by checkArgs. Only VAL_POSTERID is required; any other extra that is
	 * absent leaves its field null.
	 */
	public static final String VAL_POSTERID = "posterid";
	public static final String VAL_MERCHANT_NAME = "merchantname";
	public static final String VAL_MERCHANT_ADDRESS = "merchantaddress";
	public static final String VAL_MERCHANT_LOGO = "merchantlogo";
	public static final String VAL_BEGIN_DATE = "begindate";
	public static final String VAL_END_DATE = "enddate";

	@ViewInject(R.id.recycle_thumbs)
	RecyclerView mThumbsPictures;
	@ViewInject(R.id.toolbar)
	View mToolbarView;
	@ViewInject(R.id.vp_pictures)
	MyViewPager mVpPictures;

	/**
	 * Stays null until updateUI receives a non-empty minpictures string, which is why
	 * onPageSelected checks it.
	 */
	private ThumbsRecycleAdapter mThumbsRecycleAdapter;
	private IndicatorTextView mIndicatorTextView;
	/**
	 * Assigned only when the detail request succeeds and the server does not report the poster as
	 * not found.
	 */
	private PosterDetailDTO mDetailDTO;
	/**
	 * Stays null until updateUI receives a non-empty pictures string; the download branch checks
	 * for this before using it.
	 */
	private PicPagerApapter mPicPagerApapter;
	@ViewInject(R.id.tv_collect)
	CheckedTextView tvCollect;

	private String mPosterid;
	private String mMerchantName;
	private String mMerchantAddress;
	private String mMerchantLogo;
	private String mBrginDate;
	private String mEndDate;

	@Override
	protected void init(@Nullable Bundle savedInstanceState) {
		// A missing poster id closes the page at once, before any view setup or request.
		if(!checkArgs()){
			finish();
			ToastUtils.show(mContext, R.string.args_illeage);
			return;
		}
		mIndicatorTextView = new IndicatorTextView(mContext);
		// The indicator is attached only when the pager's parent is a FrameLayout, 130 scaled
		// units above the bottom and centred. With any other parent it is still created and
		// updated, but never shown.
		ViewGroup parent = (ViewGroup) mVpPictures.getParent();
		if(parent instanceof FrameLayout){
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			flp.bottomMargin = AutoLayoutHelper.getInstance().scale(130,false,true);
			flp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			parent.addView(mIndicatorTextView,flp);
		}
		requestData(mPosterid);
	}

	//请求海报详情数据
	private void requestData(String posterId) {
		// The progress dialog is shown first; onFinished dismisses it whichever way the request
		// ends.
		showProgressDialog();
		cancelRequest();

		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v2/app/posterdetail"));
		// The current user's id is sent along with the poster id, so the response can include
		// whether this user has collected the poster.
		params.addBodyParameter("userid",HuhaApp.getmApp().getUserEntity().getUserid());
		params.addBodyParameter("posterid",posterId);

		mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<PosterDetailDTO>>() {
			@Override
			public void onSuccess(BaseType<PosterDetailDTO> posterDetailDTOBaseType) {
				// A not-found result closes the page without calling updateUI, so the views are
				// never filled.
				if(posterDetailDTOBaseType.isNotFound()){
					ToastUtils.show(mContext,"数据不完整,无法是查看海报");
					finish();
					return;
				}
				mDetailDTO = posterDetailDTOBaseType.getObject();
				updateUI();
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				AppHelper.showRequestError(mContext,throwable);
			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {
				dismissProgressDialog();
			}
		});
	}

	//更新ＵＩ
	protected void updateUI() {
		// Thumbnails come from a comma-separated string; "a.jpg,b.jpg" gives two items. A
		// thumbnail click jumps the pager to the same index, so the thumbnail at position i is
		// taken to stand for picture i.
		String minpictures = mDetailDTO.getMinpictures();
		if(!StringUtils.isEmpty(minpictures)){
			List<String> minPicItems = Arrays.asList(minpictures.split(","));
			//底部缩略图
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			mThumbsPictures.setLayoutManager(linearLayoutManager);
			mThumbsRecycleAdapter = new ThumbsRecycleAdapter(mContext, R.layout.layout_item_poster_thumbs,minPicItems);
			mThumbsRecycleAdapter.setOnItemClickListener(new ThumbsRecycleAdapter.OnItemClickListener() {
				@Override
				public void onItemLongClick(View view, int pos) {
				}
				@Override
				public void onItemClick(View view, int pos) {
					mVpPictures.setCurrentItem(pos);
				}
			});
			// Marks the first thumbnail as selected, matching a freshly set pager, which starts on
			// page 0.
			mThumbsRecycleAdapter.setSelectedPosition(0);
			mThumbsPictures.setAdapter(mThumbsRecycleAdapter);
		}

		//顶部ViewPager
		String pictures = mDetailDTO.getPictures();
		if(!StringUtils.isEmpty(pictures)){
			List<String> PicItems = Arrays.asList(pictures.split(","));
			// The indicator counts the full-size pictures, not the thumbnails. The current index
			// is read from the pager before the new adapter is set.
			mIndicatorTextView.setIndicatorSize(PicItems.size());
			mIndicatorTextView.setCurrentIndex(mVpPictures.getCurrentItem());
			mPicPagerApapter = new PicPagerApapter(PicItems);
			mVpPictures.setAdapter(mPicPagerApapter);
			// The listener is registered only when there are pictures, so without them
			// onPageSelected is never called.
			mVpPictures.setOnPageChangeListener(this);
		}

		//收藏按钮更新
		tvCollect.setChecked(mDetailDTO.isCollection());
	}

	/**
	 * Copies each extra that is present into its field and reports whether the poster id extra
	 * exists. An extra that exists but holds null still counts as present.
	 */
	private boolean checkArgs() {
		Intent intent = getIntent();
		boolean hasExtra = intent.hasExtra(VAL_POSTERID);
		if(hasExtra){
			mPosterid = intent.getStringExtra(VAL_POSTERID);
		}
		if(intent.hasExtra(VAL_MERCHANT_NAME)){
			mMerchantName = intent.getStringExtra(VAL_MERCHANT_NAME);
		}
		if(intent.hasExtra(VAL_MERCHANT_ADDRESS)){
			mMerchantAddress = intent.getStringExtra(VAL_MERCHANT_ADDRESS);
		}
		if(intent.hasExtra(VAL_MERCHANT_LOGO)){
			mMerchantLogo = intent.getStringExtra(VAL_MERCHANT_LOGO);
		}
		if(intent.hasExtra(VAL_BEGIN_DATE)){
			mBrginDate = intent.getStringExtra(VAL_BEGIN_DATE);
		}
		if(intent.hasExtra(VAL_END_DATE)){
			mEndDate = intent.getStringExtra(VAL_END_DATE);
		}
		return hasExtra;
	}

	@Event(value = { R.id.iv_back, R.id.tv_collect, R.id.iv_download,R.id.btn_share})
	private void clickEvent(View v){
		switch(v.getId()){
			case R.id.iv_back:
				this.finish();
				break;
			case R.id.tv_collect:
				doCollect(v);
				break;
			case R.id.iv_download://保存图片
				// Saves the picture on the current page by finding its PhotoView among the pages
				// the adapter currently has instantiated.
				int currentItem = mVpPictures.getCurrentItem();
				List<PicPagerApapter.PhotoViewItem> phtotViews = mPicPagerApapter == null ? null : mPicPagerApapter.getPhtotViews();
				if(CollectionUtils.isEmpty(phtotViews)){
					ToastUtils.show(mContext, "图片资源不存在，无法下载图片");
					return ;
				}
				//按当前页的图片地址查找（实例化顺序与页面位置不一定一致）
				String currentUrl = mPicPagerApapter.sDrawables.get(currentItem);
				PicPagerApapter.PhotoViewItem photoViewItem = null;
				for(int i = phtotViews.size() - 1; i >= 0; i--){
					if(phtotViews.get(i).imageUrl.equals(currentUrl)){
						photoViewItem = phtotViews.get(i);
						break;
					}
				}
				if(photoViewItem == null){
					ToastUtils.show(mContext, "图片资源不存在，无法下载图片");
					return ;
				}
				PhotoView photoView = photoViewItem.photoView;
				String imgUrl = photoViewItem.imageUrl;
				// The file name is the last path segment, so ".../p/abc.jpg" gives "abc.jpg".
				// String.split drops trailing empty strings, so a URL ending in "/" still yields
				// its last non-empty segment.
				String[] split = imgUrl.split("/");
				String filename = "temp.jpg";
				if(split != null && split.length > 0){
					filename = split[split.length -1];
				}
				if(photoView != null){
					//获取photoview的图片
					Drawable drawable = photoView.getDrawable();
					// A null drawable means nothing has been bound to the view yet, so the user is
					// asked to wait.
					if (drawable == null) {
						ToastUtils.show(mContext, "图片加载中，请稍后保存!", 0, Gravity.CENTER_VERTICAL);
						return;
					}
					File file = new File(PathUtils.getImageSaveDir(mContext));
					if(!file.exists()){//相册根目录未创建，先创建相册目录
						file.mkdirs();
					}

					file = new File(file, filename);
					// A file already saved under the same name is not overwritten. Two pictures
					// whose URLs end in the same segment therefore save only once.
					if(file.exists()){
						ToastUtils.show(mContext, "图片已下载！", 0, Gravity.CENTER_VERTICAL);
						return;
					}
					ImageUtils.saveImage(mContext, file, ImageUtils.drawableToBitmap(drawable));
					ToastUtils.show(mContext, "已下载到手机相册~", 0, Gravity.CENTER_VERTICAL);
				}
				break;
			case R.id.btn_share://分享按钮
				//分享内容
				String tip = getString(R.string.share_poster_content);
				// The title is formatted with the merchant name extra, which is null if the
				// launching intent did not supply it.
				String title = getString(R.string.share_poster_title, mMerchantName);
				ShareContent content = new ShareContent(tip);
				content.setTitle(title);
				//设置分享图片
				String imageUrl = AppHelper.orDefaultImage(mMerchantLogo);
				ImageMediaObject iMediaObject = new ImageMediaObject(imageUrl);
				content.setMedia(iMediaObject);
				HuhaApp app = HuhaApp.getmApp();
				AppHelper.shareWithManager(mContext, mVpPictures, mPosterid, app.getUserEntity().getUserid(),
						"11", content, new Platform.PlatformActionListener() {
					@Override
					public void onSuccess() {
						TaskHelper.post(new Runnable() {
							@Override
							public void run() {
								ToastUtils.show(mContext, "分享成功");
							}
						});
					}
					@Override
					public void onError(final Throwable e) {
						TaskHelper.post(new Runnable() {
							@Override
							public void run() {
								ToastUtils.show(mContext, e.getMessage());
							}
						});
					}
					@Override
					public void onCancel() {
					}
				},null);
				break;
		}
	}

	//收藏海报
	private void doCollect(final View v) {
		// Guests get the login dialog and no request is sent.
		UserEntity userEntity = HuhaApp.getmApp().getUserEntity();
		if(userEntity.isGuest()){
			showLoginDialog();
			return ;
		}
		showProgressDialog();

		if(v instanceof CheckedTextView){
			// The checked state before the click picks the endpoint: unchecked collects, checked
			// cancels. The view toggles only in onSuccess, so after a failed request it keeps its
			// old state.
			final boolean checked = ((CheckedTextView) v).isChecked();
			cancelRequest();
			String requestUrl = !checked?"v1/app/collection":"v1/app/cancelcollection";
			HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl(requestUrl));
			params.addBodyParameter("type", "5");//海报收藏类型为5
			params.addBodyParameter("userid", userEntity.getUserid());
			params.addBodyParameter("targetid", mPosterid);
			mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<String>>() {
				@Override
				public void onSuccess(BaseType<String> baseType) {
					((CheckedTextView) v).setChecked(!checked);
				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
					// The failure message follows the direction that was attempted, using the
					// state captured before the request.
					if(checked){
						ToastUtils.show(mContext,"无法取消收藏海报， 请稍后再试！");
					}else{
						ToastUtils.show(mContext,"无法收藏海报， 请稍后再试！");
					}
				}

				@Override
				public void onCancelled(CancelledException e) {

				}

				@Override
				public void onFinished() {
					dismissProgressDialog();
				}
			});

		}
	}



	//隐藏或者显示ToolBar
	private void setToolbarVisiable(boolean visiable){
		// On show, both views are made visible as their enter animations start. fillAfter keeps
		// each animation's final transform once it ends.
		if(visiable){
			//进入动画
			Animation bottomEnterAnim = AnimationUtils.loadAnimation(mContext, R.anim.bottom_enter);
			bottomEnterAnim.setFillAfter(true);
			mThumbsPictures.startAnimation(bottomEnterAnim);
			bottomEnterAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					mThumbsPictures.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					mThumbsPictures.setVisibility(View.VISIBLE);
				}
			});

			//顶部toolbar
			Animation topEnterAnim = AnimationUtils.loadAnimation(mContext, R.anim.top_enter);
			topEnterAnim.setFillAfter(true);
			mToolbarView.startAnimation(topEnterAnim);
			topEnterAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					mToolbarView.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					mToolbarView.setVisibility(View.VISIBLE);
				}
			});
		}else{
			//退出动画
			Animation bottomEnterAnim = AnimationUtils.loadAnimation(mContext, R.anim.bottom_exit);
			bottomEnterAnim.setFillAfter(true);
			mThumbsPictures.startAnimation(bottomEnterAnim);
			bottomEnterAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					mThumbsPictures.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					mThumbsPictures.setVisibility(View.GONE);
				}
			});

			//顶部toolbar
			Animation topEnterAnim = AnimationUtils.loadAnimation(mContext, R.anim.top_exit);
			topEnterAnim.setFillAfter(true);
			mToolbarView.startAnimation(topEnterAnim);
			topEnterAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					mToolbarView.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					mToolbarView.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * ViewPager页面切换
	 * @param position
	 */
	@Override
	public void onPageSelected(int position) {
		//切换缩略图选中状态
		if(mThumbsRecycleAdapter != null){
			// Keeps the selected thumbnail, the indicator text and the thumbnail scroll position
			// on the same index as the pager.
			mThumbsRecycleAdapter.setSelectedPosition(position);
		}
		mIndicatorTextView.setCurrentIndex(position);
		mThumbsPictures.scrollToPosition(position);
	}


	/**
	 * Builds one zoomable page per picture URL. It also records each live page's PhotoView with
	 * its URL so the download action can find the image on screen.
	 */
	class PicPagerApapter extends PagerAdapter{

		private List<String> sDrawables;
		public PicPagerApapter(List<String> drawables) {
			sDrawables = drawables;
		}
		/**
		 * Created on first use. Entries are added in instantiateItem and removed in destroyItem,
		 * so the list holds only the pages the pager currently keeps.
		 */
		List<PhotoViewItem> photoViews;//海报列表

		class PhotoViewItem{
			PhotoView photoView;
			String imageUrl;
			public PhotoViewItem(String url,PhotoView prPhotoView) {
				photoView = prPhotoView;
				imageUrl = url;
			}
		}

		@Override
		public int getCount() {
			// A null list gives zero pages.
			return sDrawables!= null?sDrawables.size():0;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// The page is inflated without a parent and then added to the container at full width
			// and height.
			View convertView = LayoutInflater.from(mContext).inflate(R.layout.ui_browser_photoview, null) ;
			final PhotoView photoView = (PhotoView) convertView.findViewById(R.id.siv_small_img);
			final View progressBar = convertView.findViewById(R.id.pb_wait_for);
			container.addView(convertView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			//绑定图片
			String imageUrl = sDrawables.get(position);
			PhotoViewItem item = new PhotoViewItem(imageUrl,photoView);
			// The spinner is hidden only in onSuccess; onError is empty, so after a failed load
			// the spinner stays visible.
			progressBar.setVisibility(View.VISIBLE);
			if(photoViews == null){
				photoViews = new ArrayList<>();
			}
			photoViews.add(item);
			BitmapHelper.bind(photoView,imageUrl,
					new ImageOptions.Builder()
							.setLoadingResId(R.drawable.ic_bitmap_load_default)
							.setFailResId(R.drawable.ic_bitmap_load_fail)
							.setDiskCache(true)
							.setPriority(ImageOptions.Priority.HIGH)
							.setCircle(false)
							.build(),
					new ImageLoadCallback() {
						@Override
						public void onSuccess(Bitmap bitmap) {
							// The tap listener is attached only after the bitmap loads, so taps on
							// a page that has not loaded do not toggle the bars. Each tap shows
							// the bars if the thumbnail list is hidden and hides them if it is
							// showing.
							photoView.setOnPhotoTapListener(null);
							photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
								@Override
								public void onPhotoTap(View view, float x, float y) {
									setToolbarVisiable(!mThumbsPictures.isShown());
								}
							});
							progressBar.setVisibility(View.GONE);
						}
						@Override
						public void onError() {
						}
					});
			return convertView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The matching registry entry is found by comparing the destroyed page's PhotoView by
			// identity. The loop runs backwards so that removing an entry does not skip the next
			// one.
			container.removeView((View) object);
			if(photoViews != null){
				View destroyedPhotoView = ((View) object).findViewById(R.id.siv_small_img);
				for(int i = photoViews.size() - 1; i >= 0; i--){
					if(photoViews.get(i).photoView == destroyedPhotoView){
						photoViews.remove(i);
					}
				}
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view returned by instantiateItem is itself the key object for the pager.
			return view == object;
		}

		/**
		 * Returns the adapter's own list, which is null until the first page is instantiated.
		 */
		public List<PhotoViewItem> getPhtotViews(){
			return photoViews;
		}
	}
}
