/*
 * Shows a poster's pictures in a swipeable pager, with a horizontal thumbnail strip, a page
 * indicator and buttons to collect, share and save the current picture. onAfterCreate reads the
 * intent extras and finishes when "posterid" is absent. Otherwise it attaches the indicator over
 * the pager and posts the detail request. bindData builds the thumbnails, pictures and collect
 * state from the detail field, so detail must be set before it runs. Page changes keep the
 * thumbnail selection, indicator and thumbnail scroll in step.
 */
package com.galrania.huhacity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galrania.common.AppPaths;
import com.galrania.framework.utils.BitmapUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.adapter.PosterThumbsAdapter;
import com.galrania.huhacity.base.BaseActivity;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.dto.PosterDetailDTO;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.MyViewPager;
import com.galrania.huhacity.ui.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.ui.banner.IndicatorTextView;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;
import com.galrania.ui.scaleimage.PhotoView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_poster_detail)
public class PosterDetailActivity extends BaseActivity implements OnPageChangeListener{
	@ViewInject(R.id.vp_pictures)
	MyViewPager        pictureViewPager;
	@ViewInject(R.id.toolbar)
	View               toolbarView;
	@ViewInject(R.id.tv_collect)
	CheckedTextView    collectView;
	@ViewInject(R.id.recycle_thumbs)
	RecyclerView       thumbsView;
	/**
	 * Created in code rather than injected, and attached over the pager in onAfterCreate.
	 */
	private IndicatorTextView indicator;
	/**
	 * Read by bindData; it is never assigned in this class.
	 */
	PosterDetailDTO    detail;
	/**
	 * Used to load the detail, to collect and to share; the merchant and date fields below are
	 * used only to build the share text.
	 */
	private String posterId;
	private String merchantName;
	private String merchantAddress;
	private String merchantLogo;
	private String beginDate;
	private String endDate;
	private PosterThumbsAdapter    thumbsAdapter;
	private PosterPicturesAdapter  picturesAdapter;
	
	/**
	 * Shows dialog 384, then posts the current user's id and the poster id; the reply is handled
	 * by a PosterDetailCallback.
	 */
	private void loadDetail(String id){
		showDialog(384);
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(ApiHelper.getApiUrl("v2/app/posterdetail"));
		UserEntity userEntity = HuhaCityApplication.getInstance().getUser();
		params.addBodyParameter("userid", userEntity.getUserid());
		params.addBodyParameter("posterid", id);
		HttpHelper.post(params, new PosterDetailCallback(this));
	}

	/**
	 * fillAfter keeps the thumbnail strip and toolbar in their end position once each animation
	 * ends, and each animation gets its own listener.
	 */
	private void toggleAnimation(boolean isShow){
		if(isShow){
			Animation bottomEnter = AnimationUtils.loadAnimation(context, R.anim.bottom_enter);
			bottomEnter.setFillAfter(true);
			thumbsView.startAnimation(bottomEnter);
			bottomEnter.setAnimationListener(new PosterBottomEnterListener(this));
			
			Animation topEnter = AnimationUtils.loadAnimation(context, R.anim.top_enter);
			topEnter.setFillAfter(true);
			toolbarView.startAnimation(topEnter);
			topEnter.setAnimationListener(new PosterTopEnterListener(this));
		}else {
			Animation bottomExit = AnimationUtils.loadAnimation(context, R.anim.bottom_exit);
			bottomExit.setFillAfter(true);
			thumbsView.startAnimation(bottomExit);
			bottomExit.setAnimationListener(new PosterBottomExitListener(this));
			Animation topExit = AnimationUtils.loadAnimation(context, R.anim.top_exit);
			topExit.setFillAfter(true);
			toolbarView.startAnimation(topExit);
			topExit.setAnimationListener(new PosterTopExitListener(this));
		}
	}

	/**
	 * Every extra is optional except "posterid", and only its presence decides the result; missing
	 * extras leave their fields null.
	 */
	private boolean readIntentExtras(){
		Intent intent = getIntent();
		boolean hasPosterId = intent.hasExtra("posterid");
		if(hasPosterId){
			posterId = intent.getStringExtra("posterid");
		}
		if(intent.hasExtra("merchantname")){
			merchantName = intent.getStringExtra("merchantname");
		}
		if(intent.hasExtra("merchantaddress")){
			merchantAddress = intent.getStringExtra("merchantaddress");
		}
		if(intent.hasExtra("merchantlogo")){
			merchantLogo = intent.getStringExtra("merchantlogo");
		}
		if(intent.hasExtra("begindate")){
			beginDate = intent.getStringExtra("begindate");
		}
		if(intent.hasExtra("enddate")){
			endDate = intent.getStringExtra("enddate");
		}
		return hasPosterId;
	}

	@Event({R.id.iv_back, R.id.tv_collect, R.id.iv_share, R.id.iv_download})
	private void clickEvent(View view){
		switch (view.getId()) {
			case R.id.iv_download:{
					// Nothing is saved until bindData has created the pictures adapter.
					if(picturesAdapter == null)break;
					int currentItem = pictureViewPager.getCurrentItem();
					PosterPictureItem item = (PosterPictureItem) picturesAdapter.getItems().get(currentItem);
					PhotoView imageView    = item.photoView;
					// The file name is the last path segment of the image URL, so ".../img/p1.jpg"
					// is saved as "p1.jpg".
					String[]  pname        = item.imageUrl.split("/");
					String    fileName     = "temp.jpg";
					if(pname != null && pname.length > 0)
						fileName = pname[pname.length - 1];
					if(imageView == null)return;
					Drawable d = imageView.getDrawable();
					// A missing drawable means the picture has not finished loading, so a toast is
					// shown and nothing is written.
					if(d == null){
						ToastUtils.show(context, "图片加载中，请稍后保存!", Toast.LENGTH_SHORT, Gravity.CENTER_VERTICAL);
						return;
					}
					File f = new File(AppPaths.IMAGE_DIR);
					if(!f.exists()){
						f.mkdirs();
					}
					f = new File(f, fileName);
					// An existing file with the same name counts as already saved and is not
					// overwritten.
					if(f.exists()){
						ToastUtils.show(context, "图片已下载！", Toast.LENGTH_SHORT, Gravity.CENTER_VERTICAL);
					}else{
						// The drawable is converted into a bitmap, which is then written into the
						// image directory.
						Bitmap bmp = BitmapUtils.drawableToBitmap(d);
						BitmapUtils.saveBitmap(context, f, bmp);
						ToastUtils.show(context, "已下载到手机相册~", Toast.LENGTH_SHORT, Gravity.CENTER_VERTICAL);
					}
				}
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_collect:
				doCollect(view);
				break;
			case R.id.iv_share:{
					// The share text holds the validity dates on one line and the address on the
					// next, the title holds the merchant name, and the merchant logo URL is the
					// image.
					StringBuffer sb = new StringBuffer();
					sb.append(String.format("优惠有效期：%s-%s", beginDate, endDate)).append("\n");
					sb.append("地址：").append(merchantAddress);
					ShareContent content = new ShareContent(sb.toString());
					content.setTitle(String.format("%s最新促销海报，赶紧去看看吧！", merchantName));
					ImageMediaObject imageDataSrc = new ImageMediaObject(ApiHelper.getImageUrl(merchantLogo));
					content.setMediaObject(imageDataSrc);
					HuhaCityApplication app = HuhaCityApplication.getInstance();
					// Passes the pager view, poster id, user id and type "11", together with the
					// content and a ShareCallback.
					ApiHelper.share(context, pictureViewPager, posterId, app.getUser().getUserid(), "11", content, new ShareCallback(this), null);
				}
				break;
		}
	}
	
	/**
	 * Guests get dialog 386 and no request is sent. For signed-in users, the checked state means
	 * the poster is already collected, so the cancel endpoint is called; otherwise the collect
	 * endpoint is called. The view's checked state is not changed here, and both the view and the
	 * old state go to CollectCallback.
	 */
	private void doCollect(View view){
		UserEntity userEntity = HuhaCityApplication.getInstance().getUser();
		if(userEntity.isGuset()){
			showDialog(386);
			return;
		}
		
		if(view instanceof CheckedTextView){
			boolean isCollect = ((CheckedTextView)view).isChecked();
			String url = isCollect ? "v1/app/cancelcollection" : "v1/app/collection";
			HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(ApiHelper.getApiUrl(url));
			params.addBodyParameter("type", "5");
			params.addBodyParameter("userid", userEntity.getUserid());
			params.addBodyParameter("targetid", posterId);
			HttpHelper.post(params, new CollectCallback(this, view, isCollect));
		}
	}
	
	/**
	 * Both picture fields are comma-separated, so "a.jpg,b.jpg" yields two entries. An empty field
	 * skips its block and leaves that adapter null, which is why onPageSelected and the download
	 * branch check for null.
	 */
	protected void bindData(){
		String minpictures = detail.getMinpictures();
		if(!StringUtils.isEmpty(minpictures)){
			List<String> thumbs = Arrays.asList(minpictures.split(","));
			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			thumbsView.setLayoutManager(layoutManager);
			thumbsAdapter = new PosterThumbsAdapter(context, R.layout.layout_item_poster_thumbs, thumbs);
			thumbsAdapter.setOnItemClickListener(new ThumbItemClickListener(this));
			thumbsAdapter.setSelectedPosition(0);
			thumbsView.setAdapter(thumbsAdapter);
		}
		String pictures = detail.getPictures();
		if(!StringUtils.isEmpty(pictures)){
			List<String> pics = Arrays.asList(pictures.split(","));
			// The indicator is sized to the picture count and starts at the pager's current item.
			indicator.setIndicatorSize(pics.size());
			indicator.setCurrentIndex(pictureViewPager.getCurrentItem());
			picturesAdapter = new PosterPicturesAdapter(this, pics);
			pictureViewPager.setAdapter(picturesAdapter);
			pictureViewPager.setOnPageChangeListener(this);
		}
		// Collect state comes from the detail whether or not any pictures were present.
		collectView.setChecked(detail.isCollection());
	}
	
	@Override
	protected void onAfterCreate(@Nullable Bundle savedInstanceState){
		if(!readIntentExtras()){
			// finish() does not end this method, so the toast still shows.
			finish();
			ToastUtils.show(context, R.string.args_illeage);
		}else {
			indicator = new IndicatorTextView(context);
			ViewGroup vp = (ViewGroup) pictureViewPager.getParent();
			// The indicator is added only when the pager sits in a FrameLayout, where it is placed
			// bottom-centre with a 130-unit margin scaled by AutoLayoutHelper.
			if(vp instanceof FrameLayout){
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				AutoLayoutHelper layoutHelper = AutoLayoutHelper.getInstance();
				lp.bottomMargin = layoutHelper.scale(130, false, true);
				lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				vp.addView(indicator, lp);
			}
			loadDetail(posterId);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

	}

	@Override
	public void onPageSelected(int position){
		// The thumbnail adapter exists only when the detail had thumbnails.
		if(thumbsAdapter != null)
			thumbsAdapter.setSelectedPosition(position);
		indicator.setCurrentIndex(position);
		thumbsView.scrollToPosition(position);
	}

	@Override
	public void onPageScrollStateChanged(int state){

	}
}
