/*
 * Lets the user pick up to a given number of JPEG or PNG images from the device's MediaStore and
 * returns their file paths. The limit comes from the "choice_photo_album" intent extra and picks
 * single or multiple choice mode on the GridView. Once the main queue first goes idle, the image
 * list is queried on a background task and then posted to the adapter. The title shows the checked
 * count against the limit. Completing returns the checked paths under "choice_photo_album_result"
 * with RESULT_OK, or RESULT_CANCELED when nothing is checked.
 */
package com.galrania.huhacity.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_photo_album)
public class PhotoAlbumActivity extends ToolBarActivity {
    @ViewInject(R.id.gridview)
    private GridView mGridView;
    @ViewInject(R.id.btn_complete)
    private Button btnComplete;
    /**
     * Holds absolute image file paths in query order, so the newest modified image comes first.
     */
    private QuickAdapter<String> mAdapter;
    /**
     * Largest number of images that may be checked. It defaults to 1 when the extra is missing,
     * and values of 0 or below are rejected.
     */
    private int mChoiceMaxNum;

    @Override
    protected void init(Bundle savedInstanceState) {
        // A non-positive limit is treated as bad input: a toast is shown and the activity closes.
        if (!receiverIntent()) {
            ToastUtils.showToast(mContext, R.string.args_illeage);
            finish();
        } else {
            initGridView();
            // Defers the MediaStore query until the main queue is idle, so the first layout is
            // drawn before the dialog and query start. Returning false removes the handler after a
            // single run.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    getPhotoList();
                    return false;
                }
            });
        }
    }

    @Event(value = R.id.gridview, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position,
                             long id) {
        // By the time this listener runs, the grid has already updated the check state. For
        // example, a limit of 3 with two images checked gives the title (2/3).
        setTitle(String.format("我的相册(%d/%d)", mGridView.getCheckedItemCount(), mChoiceMaxNum));
    }

    private void initGridView() {
        mAdapter = new QuickAdapter<String>(mContext, R.layout.gridview_item_photo_album) {
            @Override
            protected void convert(AdapterViewHolder holder,
                                   String item) {
                holder.setImagePath(R.id.iv_photo, item);
            }

            @Override
            public boolean isEnabled(int position) {
                // In multiple mode, once the checked count reaches the limit, only checked cells
                // stay enabled. They can still be unchecked, but no new cell can be checked. For
                // example, with a limit of 3 and 3 checked, every unchecked cell is disabled.
                if (mGridView.getChoiceMode() == GridView.CHOICE_MODE_MULTIPLE) {
                    if (mChoiceMaxNum > mGridView.getCheckedItemCount()) {
                        return true;
                    } else {
                        return mGridView.isItemChecked(position);
                    }
                } else {
                    return super.isEnabled(position);
                }
            }
        };
        // A transparent selector hides the grid's own press highlight.
        mGridView.setSelector(R.drawable.drawable_transparent);
        mGridView.setAdapter(mAdapter);
    }

    /**
     * Maps an adapter position to its on-screen child, or returns null when that position is not
     * laid out. For example, if the first visible position is 10 with 5 children, the last is 14:
     * position 12 gives child 2, and position 15 gives null.
     */
    public View getViewByPosition(int position, AbsListView listView) {
        final int first = listView.getFirstVisiblePosition();
        final int last = first + listView.getChildCount() - 1;

        return (position < first || position > last) ?
                null :
                listView.getChildAt(position - first);
    }

    private boolean receiverIntent() {
        mChoiceMaxNum = getIntent().getIntExtra("choice_photo_album", 1);
        boolean valid = false;
        if (mChoiceMaxNum > 0) {
            // A limit of exactly 1 uses single choice, and anything above uses multiple choice.
            if (mChoiceMaxNum <= 1) {
                mGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
            } else {
                mGridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
            }
            // Nothing is checked yet, so the title starts at (0/max).
            setTitle(String.format("我的相册(%d/%d)", mGridView.getCheckedItemCount(), mChoiceMaxNum));
            valid = true;
        }
        return valid;
    }

    private void getPhotoList() {
        showProgressDialog();
        TaskHelper.run(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> photoPaths = new ArrayList<>();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver resolver = mContext.getContentResolver();
                // Only JPEG and PNG rows are selected, sorted newest modified first, and each path
                // is read from the DATA column.
                Cursor cursor = resolver.query(mImageUri, null,
                        "mime_type=? or mime_type=?",
                        new String[]{"image/jpeg", "image/png"}, "date_modified DESC");

                // A null cursor yields an empty list, and the adapter is still replaced and the
                // dialog dismissed.
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    photoPaths.add(path);
                }
                if (cursor != null) {
                    cursor.close();
                }
                // The adapter update and dialog dismissal are done in a posted runnable rather
                // than on the worker that ran the query.
                TaskHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.replaceAll(photoPaths);
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    @Event(R.id.btn_complete)
    private void onComplete(View view) {
        complete();
    }

    @Override
    protected void onDestroy() {
        BitmapHelper.clearMemCache();
        super.onDestroy();
    }

    private void complete() {
        // With no adapter or no images, the activity finishes without setting a result, so the
        // caller sees the default canceled result.
        if (mAdapter != null && !mAdapter.isEmpty()) {
            if (mGridView.getCheckedItemCount() > 0) {
                ArrayList<String> result = new ArrayList<>();
                // The array can hold false entries for positions that were unchecked, so each
                // value is tested. Keys come in ascending position order, so the result keeps the
                // grid's newest-first order.
                SparseBooleanArray array = mGridView.getCheckedItemPositions();
                for (int i = 0; i < array.size(); i++) {
                    int id = array.keyAt(i);
                    if (array.get(id)) {
                        result.add(mAdapter.getItem(id));
                    }
                }
                Intent it = new Intent();
                it.putStringArrayListExtra("choice_photo_album_result", result);
                setResult(RESULT_OK, it);
            } else {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
