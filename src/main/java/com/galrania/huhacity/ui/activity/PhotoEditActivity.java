/*
 * Lets the user review and adjust a list of photos passed in by the caller, then return the edited
 * list as an activity result. The photos sit in a QuickAdapter that a WrapAdapter wraps, adding a
 * trailing add cell while the count is below maxNum. The add cell opens PhotoChoiceHelper's
 * dialog, which calls back into startCamera or startAlbum. Tapping a photo sends it to
 * PhotoCropActivity. Each of the three flows ends in onActivityResult, which adds to or replaces
 * entries in mAdapter. The WrapAdapter observer then redraws the grid.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.galrania.common.AppConfig;
import com.galrania.common.Type;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.FileUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ViewUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.entities.PhotoEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.interfaces.ChooseDialogCallBack;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.tools.PhotoChoiceHelper;
import com.galrania.huhacity.widgets.GridViewWithHeaderAndFooter;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_photo_edit)
public class PhotoEditActivity extends ToolBarActivity implements ChooseDialogCallBack {

	/**
	 * Photo limit used when the starting intent has no "photo_num" extra.
	 */
	private static final int DEFAULT_MAX_PAPER_NUM = 10;

	@ViewInject(R.id.gridview)
	private GridViewWithHeaderAndFooter mGridView;
	@ViewInject(R.id.ll_hint)
	private View vFooter;

	@ViewInject(R.id.btn_complete)
	private Button btnComplete;

	// data
	private PhotoChoiceHelper photoHelper;
	private QuickAdapter<PhotoEntity> mAdapter;
	/**
	 * Photo limit for this screen; it decides whether the add cell is shown and how many album
	 * picks are allowed.
	 */
	private int maxNum = 0;
	/**
	 * Adapter index of the photo sent for cropping, -1 until a photo is tapped; it is checked
	 * against the current count when the crop result returns.
	 */
	private int curCropPos = -1;
	/**
	 * Pending camera output file, set before the camera launches and cleared after a successful
	 * capture; onSaveInstanceState keeps its path so a recreated activity can still find the
	 * photo.
	 */
	private File mCameraFile;

	@Override
	protected void init(Bundle savedInstanceState) {

		initArgument();
		initGridView();
		// Restores the pending camera path saved by onSaveInstanceState, after the adapter and
		// grid are set up.
		if (savedInstanceState != null) {
			String cameraPath = savedInstanceState.getString("camera_file_path");
			if (cameraPath != null) {
				mCameraFile = new File(cameraPath);
			}
		}

	}

	private void initArgument() {
		List<PhotoEntity> list = getIntent().getParcelableArrayListExtra("photo_edit");
		maxNum = getIntent().getIntExtra("photo_num", DEFAULT_MAX_PAPER_NUM);
		mAdapter = new QuickAdapter<PhotoEntity>(mContext, R.layout.gridview_item_photo_edit) {

			// One listener is shared by every row: it reads the row index from the delete icon's
			// tag and removes that photo, and the removal reaches the grid through the WrapAdapter
			// observer.
			View.OnClickListener ocl = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Integer tag = (Integer) v.getTag();
					if (tag != null) {
						mAdapter.remove(tag);
					}

				}
			};

			@Override
			protected void convert(AdapterViewHolder helper, PhotoEntity item) {
				helper.setImage(R.id.iv_photo, item.getUri());

				View view = helper.getView(R.id.iv_del);
				// view获取helper.getPosition()会变,必须每次重新设置
				view.setTag(helper.getPosition());
				ViewUtils.setOnClickListener(view, ocl);
			}
		};
		mAdapter.addAll(list);
		setHitTitle(mAdapter.getCount());
	}

	private void setHitTitle(int count) {
		setTitle("发布");
	}

	private void initGridView() {
		// 注意要在setAdapter之前设置.
		ViewGroup vg = (ViewGroup) vFooter.getParent();
		if (vg != null) {
			vg.removeView(vFooter);
		}
		mGridView.addFooterView(vFooter, null, false);

		// Both spacings are 20 units scaled by AutoLayoutHelper for the current screen.
		mGridView.setHorizontalSpacing(AutoLayoutHelper.getInstance().scale(20, true, true));
		mGridView.setVerticalSpacing(AutoLayoutHelper.getInstance().scale(20, true, true));

		// The grid is given the wrapper, not mAdapter, so the add cell can follow the photos.
		mGridView.setAdapter(new WrapAdapter(mAdapter, maxNum));
	}

	@Event(type = AdapterView.OnItemClickListener.class, value =
	R.id.gridview)
	private void onGridViewClick(AdapterView<?> parent, View view, int position, long id) {
		// The add cell and footer come after all photos, so a photo's grid position equals its
		// index in mAdapter.
		curCropPos = position;
		String imgUri = mAdapter.getItem(position).getUri();
		Intent intent = new Intent(mContext, PhotoCropActivity.class);
		intent.putExtra("image_path_name", imgUri);
		intent.putExtra("save_path_name",
				AppConfig.getTempPath(getApplicationContext()));
		// Cropping is locked to 16:9, and the 640x360 output has that same ratio.
		intent.putExtra("aspect_ratio_x", 16);
		intent.putExtra("aspect_ratio_y", 9);
		intent.putExtra("output_width", 640);
		intent.putExtra("output_height", 360);
		intent.putExtra("fixed_aspect_ratio", true);
		startActivityForResult(intent, Type.PhotoOperateType.CROP_PHOTO_WITH_DATA);
	}

	@Event(value = R.id.btn_complete)
	private void onComplete(View view) {
		complete();
	}

	private void complete() {
		Intent intent = new Intent();
		// The cast requires getDatas() to return an ArrayList; any other List type throws
		// ClassCastException here.
		intent.putParcelableArrayListExtra("photo_edit_result",
				(ArrayList<PhotoEntity>) mAdapter.getDatas());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Shows the photo adapter's items plus one add cell while there are fewer than mMaxCount
	 * photos; clicking that cell opens the photo source dialog.
	 */
	class WrapAdapter extends BaseAdapter implements View.OnClickListener {

		private QuickAdapter<PhotoEntity> mAdapter;
		private int mMaxCount;

		public WrapAdapter(QuickAdapter<PhotoEntity> adapter, int maxCount) {
			mMaxCount = maxCount;
			mAdapter = adapter;
			// The grid observes only this wrapper, so the inner adapter's notifications are
			// forwarded; without this, adds, removals and crop replacements would not redraw.
			mAdapter.registerDataSetObserver(new DataSetObserver() {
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
			int count = mAdapter.getCount();
			// With mMaxCount 10, 4 photos give 5 cells, the last being the add cell; 10 photos
			// give 10 cells and no add cell.
			return count < mMaxCount ? count + 1 : count;
		}

		@Override
		public Object getItem(int position) {
			// Positions past the last photo return null, and getView uses that null to recognise
			// the add cell.
			if (mAdapter.getCount() - 1 >= position) {
				return mAdapter.getItem(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			if (mAdapter.getCount() - 1 > position) {
				return mAdapter.getItemId(position);
			}
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View convertView_ = null;

			// The add cell is built new on every call as a 130-unit scaled square and is never
			// recycled.
			if (getItem(position) == null) {
				ImageView imageView = new ImageView(mContext);
				convertView_ = imageView;
				int size = AutoLayoutHelper.getInstance().scale(130, true, true);
				imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
				imageView.setImageResource(R.drawable.ic_publish_add);
				// 未添加
				imageView.setBackgroundResource(R.color.rgb_f1f1f1);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				ViewUtils.setOnClickListener(convertView_, this);
			} else {
				// An ImageView convertView is treated as a former add cell and replaced by null,
				// so the photo adapter never reuses it.
				convertView_ = mAdapter.getView(position,
						(convertView instanceof ImageView ? null : convertView), parent);
			}

			return convertView_;
		}

		@Override
		public void onClick(View v) {
			// Created on the first add-cell click and reused afterwards; this activity receives
			// its startCamera and startAlbum callbacks.
			if (photoHelper == null) {
				photoHelper = new PhotoChoiceHelper(mContext, PhotoEditActivity.this);
			}
			photoHelper.showChooseDialog(mGridView.getRootView());
		}

	}

	@Override
	public void startCamera() {
		// Creates the temp directory if needed, then gives the capture a fresh .jpg name inside
		// it.
		File file = new File(AppConfig.getTempPath(getApplicationContext()));
		if (!file.exists()) {
			file.mkdir();
		}
		mCameraFile = new File(file, FileUtils.createFileName(".jpg"));
		startActivityForResult(FileUtils.getCameraIntent(mCameraFile),
				Type.PhotoOperateType.CAMERA_WITH_DATA);
	}

	@Override
	public void startAlbum() {
		Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
		// Asks the album for only the free slots: a limit of 10 with 4 photos allows 6 picks.
		intent.putExtra("choice_photo_album", maxNum - mAdapter.getCount());
		startActivityForResult(intent, Type.PhotoOperateType.PHOTO_PICKED_WITH_DATA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case Type.PhotoOperateType.PHOTO_PICKED_WITH_DATA:
			if (resultCode == RESULT_OK) {
				ArrayList<String> filesPath = intent
						.getStringArrayListExtra("choice_photo_album_result");
				// Each picked path becomes an entity marked DID_NOT_REDUCE, appended in the order
				// the album returned.
				if (!CollectionUtils.isEmpty(filesPath)) {
					List<PhotoEntity> entities = new ArrayList<PhotoEntity>();
					for (String path : filesPath) {
						entities.add(new PhotoEntity(path, PhotoEntity.DID_NOT_REDUCE));
					}
					mAdapter.addAll(entities);
				}
			}
			break;
		case Type.PhotoOperateType.CROP_PHOTO_WITH_DATA:
			// The bounds check covers a list that changed while cropping ran; a valid result
			// replaces that entry in place, marked IS_REDUCE.
			if (resultCode == RESULT_OK && curCropPos >= 0 && curCropPos < mAdapter.getCount()) {
				String resultPath = intent.getStringExtra("crop_result");
				if (!StringUtils.isEmpty(resultPath)) {
					mAdapter.set(curCropPos, new PhotoEntity(resultPath, PhotoEntity.IS_REDUCE));
				}
			}
			break;
		case Type.PhotoOperateType.CAMERA_WITH_DATA:
			if (resultCode == RESULT_OK) {
				// The photo is added only if the camera actually wrote the file; on RESULT_OK the
				// path is cleared either way, so a later save does not keep a stale file.
				if (mCameraFile != null && mCameraFile.exists()) {
					mAdapter.add(new PhotoEntity(mCameraFile.getAbsolutePath(),
							PhotoEntity.DID_NOT_REDUCE));
				}
				mCameraFile = null;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCameraFile != null) {
			outState.putString("camera_file_path", mCameraFile.getAbsolutePath());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key and the toolbar home button both ask for confirmation; confirming finishes
		// without setResult, so the caller receives no edited list.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showGiveupDialog();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 确定返回按钮
		if (item.getItemId() == android.R.id.home) {
			showGiveupDialog();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	private void showGiveupDialog() {
		AlertDialogHelper.showGiveUpEditDialog(mContext, getSupportFragmentManager(),
				new AlertDialogFragment.DialogClickListener() {

					@Override
					public void onConfirm() {
						finish();
					}

					@Override
					public void onCancel() {

					}
				});
	}
}
