/*
 * Edits the list of photos to upload and returns it to the caller. initData loads the incoming
 * PhotoEntity list and the cap into a PhotoEditAdapter, then shows it through a PhotoGridAdapter
 * in a grid with a footer. New photos come from the camera (request 3023) or from
 * PhotoAlbumActivity (3021). Tapping a photo opens PhotoCropActivity (3022) with a fixed 16:9
 * ratio, and onActivityResult merges each result into the adapter. Complete sends the adapter's
 * list back with RESULT_OK, while Back and the toolbar Home button open a give-up dialog instead
 * of closing at once.
 */
package com.galrania.huhacity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galrania.config.AppPaths;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.FileUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.entities.PhotoEntity;
import com.galrania.huhacity.listener.PhotoPickListener;
import com.galrania.huhacity.tools.AlertBuilder;
import com.galrania.huhacity.tools.ImageChooser;
import com.galrania.huhacity.ui.GridViewWithHeaderAndFooter;

import java.io.File;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_photo_edit)
public class PhotoEditActivity extends ToolBarActivity implements PhotoPickListener {

    // 相机拍照和相册的选择监听
    ImageChooser                        photoManager;

    /**
     * Target file for the camera shot. It is set in openCamera and cleared only after a RESULT_OK
     * camera return.
     */
    private File                        cameraFile;
    // 放弃编辑对话框的id
    private final int                   giveUpDialogId = 136;

    @ViewInject(R.id.gridview)
    GridViewWithHeaderAndFooter     gridView;
    @ViewInject(R.id.ll_hint)
    private View                    footerView;
    // 图片编辑的适配器
    BaseListAdapter<PhotoEntity>    adapter;

    // 最大上传图片数量
    private int                     maxPhotoNum     = 0;
    // 被点击图片的位置
    private int                     clickedPosition = -1;

    /**
     * 更新标题
     * 
     * @param howMany 已选择照片数量
     */
    private void updateTitle(int howMany) {
        setTitle(getString(R.string.how_many_paper, howMany));
    }

    /**
     * 获取传递过来的照片，并显示
     */
    private void initPhotos() {
        // 获取传递过来的照片
        ArrayList<PhotoEntity> initPhotos = getIntent().getParcelableArrayListExtra("photo_edit");
        // The cap defaults to 10 photos when the caller sends no photo_num.
        maxPhotoNum = getIntent().getIntExtra("photo_num", 10);
        // 添加已上传了的图片
        adapter = new PhotoEditAdapter(this, context, R.layout.gridview_item_photo_edit);
        // The adapter starts with the caller's photos, and the title shows their count.
        adapter.addAll(initPhotos);
        updateTitle(adapter.getCount());
    }

    /**
     * 初始化GridView，添加footer，设置Adapter
     */
    private void initGridView() {
        // 注意，一个View只能有一个Parent，因此如果已经有Parent，得移除之，不然程序会抛出异常
        ViewGroup parent = (ViewGroup)footerView.getParent();
        if (parent != null) {
            parent.removeView(footerView);
        }
        gridView.a(footerView, null, false);
        // The grid shows PhotoGridAdapter, built from the photo adapter and the cap.
        // onGridViewClick uses the grid position directly as an index into adapter.
        gridView.setAdapter(new PhotoGridAdapter(this, adapter, maxPhotoNum));
    }

    /**
     * 准备好了上传的图片，抛给上一级界面
     */
    private void finishWithResult() {
        Intent data = new Intent();
        // The cast requires adapter.getData() to return an ArrayList. The caller reads the list
        // under photo_edit_result.
        data.putParcelableArrayListExtra("photo_edit_result", (ArrayList<? extends Parcelable>)adapter.getData());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 点击了“完成”按钮
     * 
     * @param view
     */
    @Event(R.id.btn_complete)
    private void onComplete(View view) {
        finishWithResult();
    }

    /**
     * 点击了Grid Item中某个图片界面的回调
     */
    @Event(value = R.id.gridview, type = AdapterView.OnItemClickListener.class)
    private void onGridViewClick(AdapterView<?> parent, View view, int position, long id) {
        // 设置被点击图片的位置
        clickedPosition = position;
        String path = adapter.getItem(position).getUri();
        // Every photo is cropped at a fixed 16:9 ratio with a 640 x 360 output and saved to the
        // default path. Request code 3022 routes the answer to the crop branch of
        // onActivityResult.
        Intent intent = new Intent(context, PhotoCropActivity.class);
        intent.putExtra("image_path_name", path);
        // 存储路径
        intent.putExtra("save_path_name", AppPaths.DEFAULT_SAVE_PATH);
        // 给定一个固定纵横比
        intent.putExtra("aspect_ratio_x", 16);
        intent.putExtra("aspect_ratio_y", 9);
        intent.putExtra("output_width", 640);
        intent.putExtra("output_height", 360);
        intent.putExtra("fixed_aspect_ratio", true);
        startActivityForResult(intent, 3022);
    }

    /**
     * 开启相机
     */
    @Override
    public void openCamera() {
        File photoDir = new File(AppPaths.DEFAULT_SAVE_PATH);
        if (!photoDir.exists()) {
            // File.mkdir creates only the last directory level, so the parent path must already
            // exist for the folder to be made.
            photoDir.mkdir();
        }
        // onActivityResult reads the shot's path from cameraFile, not from the returned intent.
        cameraFile = new File(photoDir, FileUtils.generateFileName(".jpg"));
        Intent intent = FileUtils.getCameraIntent(cameraFile);
        startActivityForResult(intent, 3023);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initPhotos must run first, since initGridView hands maxPhotoNum and adapter to the grid
        // adapter.
        initPhotos();
        initGridView();
    }

    /**
     * 打开相册
     */
    @Override
    public void openAlbum() {
        Intent intent = new Intent(context, PhotoAlbumActivity.class);
        // Only the remaining slots are offered. Example: a cap of 10 with 7 photos sends 3, while
        // 10 photos send 0, which PhotoAlbumActivity rejects by finishing.
        intent.putExtra("choice_photo_album", maxPhotoNum-adapter.getCount());
        startActivityForResult(intent, 3021);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 相机返回
            case 3023:
                if (resultCode == RESULT_OK) {
                    // 添加照相的图片到列表
                    if (cameraFile != null && cameraFile.exists()) {
                        // A shot is added only if its file exists, and it is marked DID_NOT_REDUCE
                        // like album picks.
                        adapter.add(new PhotoEntity(cameraFile.getAbsolutePath(), PhotoEntity.DID_NOT_REDUCE));
                    }
                    // 置空
                    cameraFile = null;
                }
                break;
            // 相册返回
            case 3021:
                if (resultCode == RESULT_OK) {
                    // 获取选择的图片
                    ArrayList<String> resultList = data.getStringArrayListExtra("choice_photo_album_result");
                    // An empty or missing list adds nothing; otherwise each returned path becomes
                    // a new DID_NOT_REDUCE entry.
                    if (!CollectionUtils.isEmpty(resultList)) {
                        ArrayList<PhotoEntity> photos = new ArrayList<PhotoEntity>();
                        for (String path : resultList) {
                            photos.add(new PhotoEntity(path, PhotoEntity.DID_NOT_REDUCE));
                        }
                        adapter.addAll(photos);
                    }
                }
                break;
            // 从裁切返回
            case 3022:
                if (resultCode == RESULT_OK) {
                    // A clicked position outside the current list is ignored. Only a non-empty
                    // crop_result replaces the entry, now flagged IS_REDUCE.
                    if (clickedPosition >= 0 && clickedPosition < adapter.getCount()) {
                        String resultPath = data.getStringExtra("crop_result");
                        if (!StringUtils.isEmpty(resultPath)) {
                            adapter.set(clickedPosition, new PhotoEntity(resultPath, PhotoEntity.IS_REDUCE));
                        }
                    }
                }
                break;
            default:
                break;
        }
        // super is called for every request code, after any handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // 用户要放弃照片编辑的对话框
            case giveUpDialogId:
                // Cancel only dismisses the dialog; the positive button runs GiveUpClickListener
                // with this activity.
                dialog = new AlertBuilder(context).setTitle(R.string.prompt)
                        .setMessage(R.string.give_up_edit_hint)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.give_up, new GiveUpClickListener(this))
                        .create();
                break;
            // 其他对话框，交给父类处理
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * 此界面销毁了
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 实现设备按键的监听接口
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 弹出提示框，是否放弃照片编辑
            showDialog(giveUpDialogId);
            // Back is not passed to super, so the give-up dialog decides what happens next.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 实现Toolbar的Home键的监听接口
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // 弹出提示框，是否放弃照片编辑
            showDialog(giveUpDialogId);
            // Returning true consumes Home, so the super class does not handle it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
