/*
 * An Android screen for writing a star rating and text comment, with optional photos, about one
 * item whose id and name come in the launching Intent. The type extra picks one of four kinds;
 * each kind has its own label, visible widgets and server endpoint. The photo grid shows the
 * chosen photos plus an add tile until there are nine. The add tile leads through a chooser to the
 * camera or album, and tapping a photo opens cropping; each result comes back through
 * onActivityResult into the inner adapter. On submit, the input is checked, then the request is
 * dispatched by type; success posts an EventBus event or sets RESULT_OK, then finishes.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galrania.common.AppConfig;
import com.galrania.common.Type;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.DateUtils2;
import com.galrania.framework.utils.FileUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.framework.utils.ViewUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.event.CommentEvent;
import com.galrania.huhacity.events.CommentEvent2;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.PhotoEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.CommentEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_AllCommentEntity;
import com.galrania.huhacity.interfaces.ChooseDialogCallBack;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.PhotoChoiceHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.widgets.GridViewWithHeaderAndFooter;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_evaluation_publish)
public class EvaluationPublishActivity extends ToolBarActivity implements ChooseDialogCallBack {

	/**
	 * Photo cap. WrapAdapter shows the add tile only below this count, and startAlbum subtracts
	 * the current count from it.
	 */
	private static final int MAX_ICON_NUM = 9;
	/**
	 * Intent key of the int extra that selects one of the TYPE_EVALUATION_ constants below; if the
	 * extra is absent, the merchant type is used.
	 */
	public static final String TYPE_EVALUATION = "type_evaluation_exhibition";
	public static final String VAR_MERCHANT_ID = "merchantid";
	public static final String VAR_CORE_ID = "coreid";
	public static final String VAR_MERCHANT_NAME = "merchantname";
	/**
	 * The four kind codes. Each selects the name label, whether the grid and anonymity checkbox
	 * show, and which send method submitClick calls.
	 */
	public static final int TYPE_EVALUATION_INFORMATION = 0;
	public static final int TYPE_EVALUATION_MERCHANT = 1;
	public static final int TYPE_EVALUATION_EXHIBITION = 2;
	public static final int TYPE_EVALUATION_PINTUAN = 3;

	@ViewInject(R.id.et_evaluation)
	EditText mEtEvaluation;
	@ViewInject(R.id.cb_hide_name)
	CheckBox mCbHideName;
	@ViewInject(R.id.gridview)
	private GridViewWithHeaderAndFooter mGridView;
	/**
	 * Holds the chosen photos. It is both the grid's data, through WrapAdapter, and the upload
	 * source for the send methods.
	 */
	private QuickAdapter<PhotoEntity> mAdapter;
	@ViewInject(R.id.btn_evaluation)
	Button mBtnEvaluation;
	@ViewInject(R.id.rate_evaluation)
	RatingBar mRateEvaluation;
	@ViewInject(R.id.tv_merchant_name)
	TextView mTvMerchantName;
	private String mMerchantName;
	private String mMerchantId;
	private String mCoreId;
	private int mEvaluationType;
	PhotoChoiceHelper mPhotoChoiceHelper;
	/**
	 * Target file of the camera capture. It is set in startCamera, then read and cleared when the
	 * camera result arrives.
	 */
	private File mCameraFile;
	private String mPhotoPath;
	/**
	 * Index of the photo being cropped. onGridViewClick records it, and the crop result replaces
	 * the entry at this index.
	 */
	private int curCropPos = -1;

	@Override
	protected void init(@Nullable Bundle savedInstanceState) {
		// checkArgs also fills mMerchantId, mMerchantName and mCoreId, so it must run before the
		// switch below reads mMerchantName.
		if (!checkArgs()) {
			ToastUtils.showToast(mContext, R.string.args_illeage);
			finish();
			return;
		}
		mEvaluationType = getIntent().getIntExtra(TYPE_EVALUATION, TYPE_EVALUATION_MERCHANT);
		// A type value outside 0..3 matches no case, so the label and visibilities keep their
		// layout defaults.
		switch (mEvaluationType) {
		case TYPE_EVALUATION_INFORMATION:
			mTvMerchantName.setText(String.format("资讯名称:%s", mMerchantName));
			mGridView.setVisibility(View.GONE);
			mCbHideName.setVisibility(View.GONE);
			break;
		case TYPE_EVALUATION_MERCHANT:
			mTvMerchantName.setText(String.format("商家名称:%s", mMerchantName));
			mCbHideName.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.VISIBLE);
			break;
		case TYPE_EVALUATION_EXHIBITION:
			mTvMerchantName.setText(String.format("展会名称:%s", mMerchantName));
			mGridView.setVisibility(View.VISIBLE);
			mCbHideName.setVisibility(View.GONE);
			break;
		case TYPE_EVALUATION_PINTUAN:
			mTvMerchantName.setText(String.format("拼团名称:%s", mMerchantName));
			mGridView.setVisibility(View.VISIBLE);
			mCbHideName.setVisibility(View.GONE);
			break;
		}
		// Each delete icon is tagged with its row position, so the one shared listener knows which
		// photo to remove.
		mAdapter = new QuickAdapter<PhotoEntity>(mContext, R.layout.gridview_item_photo_edit) {

			@Override
			protected void convert(AdapterViewHolder holder, PhotoEntity data) {
				holder.setImageUri(R.id.iv_photo, data.getUri());
				View ivDel = holder.getView(R.id.iv_del);
				ivDel.setTag(holder.getPosition());
				ViewUtils.setOnClickListener(ivDel, ocl);
			}

			View.OnClickListener ocl = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Integer position = (Integer) v.getTag();
					// A view with no tag is ignored. Removing the item notifies WrapAdapter
					// through its observer.
					if (null != position)
						mAdapter.remove(position.intValue());
				}
			};
		};
		// Wrapped so that the grid gets an extra add tile while fewer than MAX_ICON_NUM photos
		// exist.
		mGridView.setAdapter(new WrapAdapter(mAdapter, MAX_ICON_NUM));
		mGridView.getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Event(R.id.btn_evaluation)
	private void submitClick(View v) {
		switch (v.getId()) {
		case R.id.btn_evaluation:
			// paramCheck shows its own toast when the rating or text is missing, so nothing else
			// happens here on failure.
			if (paramCheck()) {
				UserEntity userEntity = HuhaApp.getmApp().getUserEntity();
				// Guests get the login dialog. Others are dispatched by the type chosen in init,
				// and an unknown type sends nothing.
				if (!userEntity.isGuest())
					switch (mEvaluationType) {
					case TYPE_EVALUATION_INFORMATION:
						sendInformationComment(
								mEtEvaluation.getText().toString().trim(),
								userEntity.getUserid());
						break;
					case TYPE_EVALUATION_MERCHANT:
						submitEvcaluation(userEntity.getUserid());
						break;
					case TYPE_EVALUATION_EXHIBITION:
						sendExhibitionComment(mEtEvaluation.getText()
								.toString().trim(), userEntity.getUserid());
						break;
					case TYPE_EVALUATION_PINTUAN:
						submitPintuan();
						break;
					}
				else
					showLoginDialog();
			}
			break;
		}
	}

	private void sendExhibitionComment(final String content,
			final String userId) {
		// Cancels any earlier request before starting a new one. The progress dialog shown here is
		// dismissed in onFinished.
		cancelRequest();
		showProgressDialog();
		final HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
				AppHelper.buildUrl("v3/app/sendexhibitioncomment"));
		params.addBodyParameter("userid", userId);
		params.addBodyParameter("exhibitionid", mMerchantId);
		params.addBodyParameter("content", content);
		// The level is always sent as "1" here, whatever the rating bar shows, and the local
		// entity below mirrors it with 1f.
		params.addBodyParameter("commentlevel", "1");
		// Photo attachment and the post run inside a Runnable handed to TaskHelper, so mPost is
		// assigned only once that Runnable runs.
		TaskHelper.post(new Runnable() {

			@Override
			public void run() {

				// The cast requires getDatas to return an ArrayList. The same list is reused in
				// onSuccess to build the picture string.
				final ArrayList<PhotoEntity> datas = (ArrayList<PhotoEntity>) mAdapter
						.getDatas();
				AppHelper.addPhotos(datas, params);

				mPost = HttpHelper
						.post(params, new CommonCallback<BaseType<String>>() {

							@Override
							public void onSuccess(BaseType<String> result) {
								if (result.isFailure()) {
									ToastUtils.showToast(mContext, "评论失败了~");
									return;
								}
								ToastUtils.showToast(mContext, "评论成功~");
								MerchantDetail_AllCommentEntity comment = new MerchantDetail_AllCommentEntity();
								comment.setName(HuhaApp.get(mContext).getUserEntity()
										.getNickname());
								comment.setPmcid(result.getObject());
								comment.setContent(content);
								comment.setCommentlevel(1f);
								comment.setCommenttime(DateUtils2.getCurrentTime());
								comment.setIslike(0);
								comment.setLikenum(0);

								// Joins the photo URIs with commas, then drops the trailing comma.
								// For example, paths a and b give "a,b," and then "a,b". Without
								// photos, both picture fields are left unset.
								if (!CollectionUtils.isEmpty(datas)) {
									StringBuilder sb = new StringBuilder();
									for (int i = 0; i < datas.size(); i++) {
										sb.append(datas.get(i).getUri())
												.append(",");
									}
									if (sb.length() > 1) {
										sb.deleteCharAt(sb.length() - 1);
									}
									comment.setSmallpictures(sb.toString());
									comment.setPictures(sb.toString());
								}
								comment.setLogo(userId);
								// Subscribers to CommentEvent receive this locally built comment,
								// with the id the server returned, before the screen closes.
								EventBus.getDefault().post(
										new CommentEvent(comment));

								finish();
							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								ToastUtils.showToast(mContext, "评论失败了~");
							}

							@Override
							public void onCancelled(CancelledException cex) {
							}

							@Override
							public void onFinished() {
								dismissProgressDialog();
							}
						});
			}
		});
	}

	private void sendInformationComment(final String content,
			final String userId) {
		cancelRequest();
		showProgressDialog();
		final HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
				AppHelper.buildUrl("v1/app/commitinfor"));
		params.addBodyParameter("userid", userId);
		params.addBodyParameter("infoid", mMerchantId);
		params.addBodyParameter("commentcontent", content);
		// The rating is sent as progress/5. paramCheck has already limited this to (0,1]; for
		// example, progress 4 sends "0.8".
		params.addBodyParameter("commentlevel",
				String.valueOf(mRateEvaluation.getProgress() / 5f));
		// No photos are sent for this kind, so the request is posted directly, not through
		// TaskHelper.
		mPost = HttpHelper.post(params, new CommonCallback<BaseType<String>>() {

			@Override
			public void onSuccess(BaseType<String> result) {
				if (result.isFailure()) {
					ToastUtils.showToast(mContext, "评论失败了~");
					return;
				}
				ToastUtils.showToast(mContext, "评论成功~");
				CommentEntity comment = new CommentEntity();
				comment.setCommentid(result.getObject());
				comment.setCommentcontent(content);
				comment.setCommentlevel(mRateEvaluation.getProgress() / 5f);
				comment.setCommenttime(DateUtils2.getCurrentTime());
				comment.setIslike(0);
				comment.setLikenum(0);
				comment.setUsericon(HuhaApp.get(mContext).getUserEntity()
						.getUsericon());
				// This kind reports through CommentEvent2 carrying a CommentEntity, not the
				// CommentEvent used for exhibitions.
				EventBus.getDefault().post(new CommentEvent2(comment));

				finish();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.showToast(mContext, "评论失败了~");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				dismissProgressDialog();
			}
		});
	}

	private void submitEvcaluation(String userId) {
		cancelRequest();
		showProgressDialog();
		final HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
				AppHelper.buildUrl("v2/app/sendmerchantcomment"));
		params.addBodyParameter("userid", userId);
		params.addBodyParameter("merchantid", mMerchantId);
		params.addBodyParameter("content", mEtEvaluation.getText().toString()
				.trim());
		// The anonymity checkbox is shown only for the merchant kind. "1" means anonymous.
		params.addBodyParameter("isanonymous", mCbHideName.isChecked() ? "1"
				: "0");
		params.addBodyParameter("commentlevel",
				String.valueOf(mRateEvaluation.getProgress() / 5f));
		// The optional core id from the Intent is sent under the "codeid" key, and only when it is
		// non-empty.
		if (!StringUtils.isEmpty(mCoreId))
			params.addBodyParameter("codeid", mCoreId);
		TaskHelper.post(new Runnable() {

			@Override
			public void run() {

				final ArrayList<PhotoEntity> datas = (ArrayList<PhotoEntity>) mAdapter
						.getDatas();
				AppHelper.addPhotos(datas, params);

				mPost = HttpHelper
						.post(params, new CommonCallback<BaseType<String>>() {

							@Override
							public void onSuccess(BaseType<String> result) {
								// A failed result shows no toast and keeps the screen open.
								// onFinished still dismisses the progress dialog.
								if (!result.isFailure()) {
									dismissProgressDialog();
									ToastUtils.showToast(mContext, "发表成功，请到“我的评价”查看");
									setResult(RESULT_OK);
									finish();
								}
							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								AppHelper.showRequestError(mContext, ex);
							}

							@Override
							public void onCancelled(CancelledException cex) {
							}

							@Override
							public void onFinished() {
								dismissProgressDialog();
							}
						});
			}
		});
	}

	private void submitPintuan() {
		// Guests are sent to login here too, before any request is built.
		if (HuhaApp.get(mContext).getUserEntity().isGuest())
			showLoginDialog();
		else {
			cancelRequest();
			showProgressDialog();
			final HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(
					AppHelper.buildUrl("v3/app/spegroupcomment"));
			params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity()
					.getUserid());
			params.addBodyParameter("spellgroupid", mMerchantId);
			// This endpoint uses camelCase keys, and photos go under the "commentImg" field
			// through addPhotosUnder.
			params.addBodyParameter("commentLevel",
					String.valueOf(mRateEvaluation.getProgress() / 5f));
			params.addBodyParameter("commentText", mEtEvaluation.getText()
					.toString().trim());
			TaskHelper.post(new Runnable() {

				@Override
				public void run() {
					final ArrayList<PhotoEntity> datas = (ArrayList<PhotoEntity>) mAdapter
							.getDatas();
					AppHelper.addPhotosUnder(datas, params, "commentImg");
					mPost = HttpHelper.post(params,
							new CommonCallback<BaseType<String>>() {

								@Override
								public void onSuccess(
										BaseType<String> result) {
									com.orhanobut.logger.Logger.d("result=" + result);
									if (!result.isFailure()) {
										dismissProgressDialog();
										ToastUtils.showToast(mContext,
												"发表成功，请到“我的评价”查看");
										setResult(RESULT_OK);
										finish();
									}
								}

								@Override
								public void onError(Throwable ex,
										boolean isOnCallback) {
									AppHelper.showRequestError(mContext, ex);
								}

								@Override
								public void onCancelled(CancelledException cex) {
								}

								@Override
								public void onFinished() {
									dismissProgressDialog();
								}
							});
				}
			});
		}
	}

	/**
	 * 弹出拍照选择对话框
	 */
	private void popPhotoChoiceDialog() {
		// Created lazily with this activity as the callback, so the chooser ends in startCamera or
		// startAlbum. It is anchored to the toolbar.
		if (null == mPhotoChoiceHelper)
			mPhotoChoiceHelper = new PhotoChoiceHelper(mContext, this);
		mPhotoChoiceHelper.show(mToolBarHelper.getToolBar());
	}

	/**
	 * 检查参数
	 */
	private boolean checkArgs() {
		// Both the id and the name extras are required. The core id is optional and may stay null.
		boolean flag = false;
		if (getIntent().hasExtra(VAR_MERCHANT_ID)
				&& getIntent().hasExtra(VAR_MERCHANT_NAME)) {
			flag = true;
			mMerchantId = getIntent().getStringExtra(VAR_MERCHANT_ID);
			mMerchantName = getIntent().getStringExtra(VAR_MERCHANT_NAME);
			mCoreId = getIntent().getStringExtra(VAR_CORE_ID);
		}
		return flag;
	}

	/**
	 * 检查输入参数
	 */
	private boolean paramCheck() {
		boolean flag = false;
		// The rating must fall in (0,1] after dividing by 5. For example, progress 3 gives 0.6 and
		// is accepted; 0 gives 0 and is rejected; 6 gives 1.2 and is rejected.
		float ratingLevel = mRateEvaluation.getProgress() / 5f;
		if (ratingLevel <= 0 || ratingLevel > 1) {
			ToastUtils.showToast(mContext, "请评星~");
		} else if (StringUtils.isEmpty(mEtEvaluation.getText().toString()
				.trim())) {
			// Whitespace-only input is cleared from the field before the prompt is shown.
			mEtEvaluation.setText("");
			ToastUtils.showToast(mContext, "请写下你的感受吧~");
		} else
			flag = true;
		return flag;
	}

	@Override
	public void startCamera() {
		// Capture goes to the app temp directory. mkdir creates only the last directory level.
		File dir = new File(AppConfig.getTempPath(getApplicationContext()));
		if (!dir.exists()) {
			dir.mkdir();
		}
		// The file is kept in a field so that onActivityResult can add it to the grid after the
		// camera returns.
		mCameraFile = new File(dir, FileUtils.generateFileName(".jpg"));
		Intent i = FileUtils.getCameraIntent(mCameraFile);
		startActivityForResult(i, Type.PhotoOperateType.CAMERA_WITH_DATA);
	}

	@Override
	public void startAlbum() {
		Intent i = new Intent(mContext, PhotoAlbumActivity.class);
		// Only the remaining slots are offered. With 6 photos the album may return at most 3.
		i.putExtra("choice_photo_album", MAX_ICON_NUM - mAdapter.getCount());
		startActivityForResult(i, Type.PhotoOperateType.PHOTO_PICKED_WITH_DATA);
	}

	@Event(type = AdapterView.OnItemClickListener.class, value = {
		R.id.gridview
	})
	private void onGridViewClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The index is remembered because the crop result arrives later, in onActivityResult, with
		// no position attached.
		curCropPos = position;
		String url = mAdapter.getItem(position).getUri();
		Intent i = new Intent(mContext, PhotoCropActivity.class);
		i.putExtra("image_path_name", url);
		i.putExtra("save_path_name",
				AppConfig.getTempPath(getApplicationContext()));
		startActivityForResult(i, Type.PhotoOperateType.CROP_PHOTO_WITH_DATA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera and album results are handled only on RESULT_OK. Otherwise nothing is added.
		if ((Type.PhotoOperateType.PHOTO_PICKED_WITH_DATA == requestCode || Type.PhotoOperateType.CAMERA_WITH_DATA == requestCode)
				&& resultCode == RESULT_OK) {
			if (Type.PhotoOperateType.CAMERA_WITH_DATA == requestCode) {
				// If the capture was abandoned or no file was written, nothing is added.
				if (mCameraFile != null && mCameraFile.exists()) {
					mAdapter.add(new PhotoEntity(mCameraFile.getAbsolutePath(),
							PhotoEntity.DID_NOT_REDUCE));
				}
				// Cleared so that a later result cannot re-add the same capture.
				mCameraFile = null;/* 拍照的操作 */
			} else if (Type.PhotoOperateType.PHOTO_PICKED_WITH_DATA == requestCode) {
				ArrayList<String> select = data
						.getStringArrayListExtra("choice_photo_album_result");/* 选图片的操作 */
				if (!CollectionUtils.isEmpty(select)) {
					ArrayList<PhotoEntity> photoPaths = new ArrayList<PhotoEntity>();
					for (String path : select)
						photoPaths.add(new PhotoEntity(path,
								PhotoEntity.DID_NOT_REDUCE));
					// Album paths are added as unreduced photos. startAlbum already limited how
					// many may come back.
					mAdapter.addAll(photoPaths);
				}
			}
		}
		// A successful crop replaces the photo at curCropPos with the cropped file, marked as
		// reduced. An empty result path leaves the photo unchanged.
		if (requestCode == Type.PhotoOperateType.CROP_PHOTO_WITH_DATA && resultCode == RESULT_OK) {
			mPhotoPath = data.getStringExtra("crop_result");
			if (!StringUtils.isEmpty(mPhotoPath))
				mAdapter.set(curCropPos, new PhotoEntity(mPhotoPath,
						PhotoEntity.IS_REDUCE));
		}
	}

	/**
	 * Presents the inner photo adapter plus one trailing add tile, and shows no tile once the
	 * inner count reaches mMaxCount.
	 */
	class WrapAdapter extends BaseAdapter implements View.OnClickListener {

		private QuickAdapter<PhotoEntity> mAdapter;
		private int mMaxCount;

		public WrapAdapter(QuickAdapter<PhotoEntity> adapter, int maxCount) {
			super();
			this.mMaxCount = maxCount;
			this.mAdapter = adapter;
			// Forwards the inner adapter's change and invalidation events, so the grid redraws
			// after photos are added, removed or replaced.
			this.mAdapter.registerDataSetObserver(new DataSetObserver() {

				@Override
				public void onChanged() {
					WrapAdapter.this.notifyDataSetChanged();

				}

				@Override
				public void onInvalidated() {
					WrapAdapter.this.notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			// For example, 3 photos give 4 cells, the last being the add tile; 9 photos give 9
			// cells and no tile.
			int i = mAdapter.getCount();
			if (i < mMaxCount)
				i = i + 1;
			return i;
		}

		@Override
		public Object getItem(int position) {
			// Positions past the last photo return null. getView uses that null to build the add
			// tile.
			return mAdapter.getCount() - 1 >= position ? mAdapter
					.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Positions before the last photo return the inner adapter's id; every other position
			// returns the position itself.
			return mAdapter.getCount() - 1 > position ? mAdapter
					.getItemId(position) : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View retval = null;
			// The add tile is built in code as a square ImageView of scaled size 188, with this
			// adapter as its click listener.
			if (getItem(position) == null) {
				ImageView iv = new ImageView(mContext);
				retval = iv;
				int size = AutoLayoutHelper.getInstance().scale(188, true,
						true);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(size, size);
				iv.setLayoutParams(lp);
				iv.setImageResource(R.drawable.ic_add);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				ViewUtils.setOnClickListener(retval, this);
			} else {
				// Add tiles are ImageView instances, so an ImageView convertView is not passed to
				// the inner adapter for reuse.
				retval = mAdapter.getView(
						position,
						(convertView instanceof ImageView) ? null : convertView,
						parent);
			}
			return retval;
		}

		@Override
		public void onClick(View v) {
			// Tapping the add tile opens the camera or album chooser.
			popPhotoChoiceDialog();
		}

	}
}
