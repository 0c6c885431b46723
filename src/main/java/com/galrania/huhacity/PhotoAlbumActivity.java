/*
 * Lets the user pick up to a caller-given number of pictures from a grid and returns their paths.
 * initData reads the cap first, because the grid's choice mode and the title depend on it. It then
 * builds the adapter and queues an idle handler. Loading runs through loadAlbumPhotos, which shows
 * dialog 384 and hands a LoadAlbumTask to TaskHelper. Each tap re-checks the grid's own checked
 * count against the cap, and Complete collects the checked positions into a string list for the
 * caller.
 */
package com.galrania.huhacity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 相册界面
 * 
 */
@ContentView(R.layout.activity_photo_album)
public class PhotoAlbumActivity extends ToolBarActivity {

    @ViewInject(R.id.gridview)
    GridView                        gridView;

    BaseListAdapter<String>         adapter;
    /**
     * Upper bound on checked items, read from the choice_photo_album extra. It is 1 when the extra
     * is missing, and only values above zero are accepted.
     */
    int                             maxChoiceCount;

    ImageOptions                    imageOptions;

    private void initGridView() {
        adapter = new PhotoAlbumAdapter(this, context, R.layout.gridview_item_photo_album);
        gridView.setSelector(R.drawable.drawable_transparent);
        gridView.setAdapter(adapter);
    }

    /**
     * 初始化Activity间传递的参数
     */
    private boolean initIntentData() {
        boolean result = false;
        maxChoiceCount = getIntent().getIntExtra("choice_photo_album", 1);
        // A cap of zero or less makes initIntentData return false, so initData shows a toast and
        // finishes. PhotoEditActivity sends its cap minus its current count, so a full edit list
        // arrives here as 0.
        if (maxChoiceCount > 0) {
            // Above one, the grid allows multiple choice. A cap of exactly one uses single choice,
            // where a new tap replaces the old check, so the count never goes above 1.
            if (maxChoiceCount > 1) {
                gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
            } else {
                gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
            }
            setTitle(String.format("我的相册(%d/%d)", gridView.getCheckedItemCount(), maxChoiceCount));
            result = true;
        }
        return result;
    }

    /**
     * 加载相册图片
     */
    final void loadAlbumPhotos() {
        showDialog(384);
        TaskHelper.run(new LoadAlbumTask(this));
    }

    /**
     * 完成选择，将选择结果返回
     */
    private void completeChoice() {
        // With no adapter or an empty one, the activity just finishes without setting a result
        // here.
        if (adapter != null && !adapter.isEmpty()) {
            // 判断是否有选中图片
            if (gridView.getCheckedItemCount() > 0) {
                // 遍历图片列表，找出被选中的项
                ArrayList<String> resultList = new ArrayList<String>();
                SparseBooleanArray checked = gridView.getCheckedItemPositions();
                // Keys come in ascending position order, so the paths follow grid order, and
                // entries holding false are skipped. Example: checks at positions 2 and 5 yield
                // the items at 2 and 5, in that order.
                for (int i = 0; i < checked.size(); i++) {
                    int position = checked.keyAt(i);
                    if (checked.get(position)) {
                        String path = adapter.getItem(position);
                        resultList.add(path);
                    }
                }
                // 将结果返回至调用的Activity
                Intent data = new Intent();
                data.putStringArrayListExtra("choice_photo_album_result", resultList);
                setResult(RESULT_OK, data);
            } else {
                // Pressing Complete with nothing checked is reported as a cancel.
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }

    /**
     * 点击了Grid Item中某个图片界面的回调
     */
    @Event(value = R.id.gridview, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid updates its own checked state; a check beyond the cap is undone, and the
        // count in the title is kept in step.
        if (gridView.getCheckedItemCount() > maxChoiceCount) {
            // Example with a cap of 3: the fourth check raises the count to 4, so the tapped item
            // is unchecked again and the title reads 3/3.
            gridView.setItemChecked(position, false);
        }
        setTitle(String.format("我的相册(%d/%d)", gridView.getCheckedItemCount(), maxChoiceCount));
    }

    /**
     * 点击了“完成”按钮
     * 
     * @param view
     */
    @Event(R.id.btn_complete)
    private void onComplete(View view) {
        completeChoice();
    }

    /**********************重写父类方法****************************/

    /**
     * 初始化数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        imageOptions = BitmapHelper.generateImageOptions(0,
                true,
                false,
                0,
                false,
                true);
        // The adapter and idle handler are set up only for a valid cap. Otherwise the user sees
        // the args_illeage toast and the screen closes.
        if (initIntentData()) {
            initGridView();
            // 等待UI响应空闲时再执行
            Looper.myQueue().addIdleHandler(new AlbumIdleHandler(this));
        } else {
            ToastUtils.show(context, R.string.args_illeage);
            finish();
        }
    }

    /**
     * 此界面销毁时回调
     */
    @Override
    protected void onDestroy() {
        // BitmapHelper's memory cache is cleared before the framework teardown of this screen.
        BitmapHelper.clearMemCache();
        super.onDestroy();
    }
}
