/*
 * Shows one image for cropping and rotating, then starts saving the cropped bitmap. initData reads
 * the caller's extras: image path, save path, guide line, aspect ratio and output size. If a
 * non-empty image path came in, initData defers loading to an idle handler; otherwise it shows a
 * toast and finishes. Loading and saving each show dialog 384 with a message and run a task
 * through TaskHelper. The Complete menu item stays hidden until a crop succeeds, and choosing it
 * saves croppedBitmap or simply finishes if there is none.
 */
package com.galrania.huhacity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.galrania.config.AppPaths;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.tools.xutils.TaskHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 自定义裁切图片页面
 */
@ContentView(R.layout.activity_crop_photo)
public class PhotoCropActivity extends ToolBarActivity {

    private static final String    DEFAULT_SAVE_PATH = AppPaths.DEFAULT_SAVE_PATH;

    @ViewInject(R.id.crop_imageview)
    CropImageView                  cropImageView;

    /**
     * Both paths are filled only by initIntentData. savePath falls back to
     * AppPaths.DEFAULT_SAVE_PATH when the caller sends none.
     */
    String                         savePath          = null;
    String                         imagePath         = null;
    boolean                        showGuideLine     = true;

    boolean                        fixedAspectRatio  = false;
    int                            aspectRatioX      = 1;
    int                            aspectRatioY      = 1;

    /**
     * -1 is the value kept for each output size when the caller passes no output_width or
     * output_height.
     */
    int                            outputWidth       = -1;
    int                            outputHeight      = -1;

    /**
     * Set by onCrop and read when saving. Null means no crop has been made yet.
     */
    Bitmap                         croppedBitmap;

    // 是否能完成裁切
    private boolean                hasCropped        = false;

    /**
     * 加载图片
     */
    final void loadImage() {
        Bundle args = new Bundle();
        args.putString("dialog_message", getString(R.string.loading));
        showDialog(384, args);
        TaskHelper.run(new LoadCropImageTask(this));
    }

    /**
     * 初始化调用此页面的传递过来的参数
     */
    private boolean initIntentData() {
        boolean result = false;
        // 传递图片路径
        if (getIntent().hasExtra("image_path_name")) {
            imagePath = getIntent().getStringExtra("image_path_name");
            if (!StringUtils.isEmpty(imagePath)) {
                // 传递保存图片路径，若不传递，则使用默认路径
                if (getIntent().hasExtra("save_path_name")) {
                    savePath = getIntent().getStringExtra("save_path_name");
                } else {
                    savePath = DEFAULT_SAVE_PATH;
                }
                 
                // 是否显示裁切辅助框，默认显示
                showGuideLine = getIntent().getBooleanExtra("show_guide_line", true);
                // 是否固定纵横比，默认不固定
                fixedAspectRatio = getIntent().getBooleanExtra("fixed_aspect_ratio", false);
                // 设置纵横比
                aspectRatioX = getIntent().getIntExtra("aspect_ratio_x", 1);
                aspectRatioY = getIntent().getIntExtra("aspect_ratio_y", 1);
                // 设置裁切图片输出的大小
                outputWidth = getIntent().getIntExtra("output_width", -1);
                outputHeight = getIntent().getIntExtra("output_height", -1);
                result = true;
            }
        }
        return result;
    }

    /**
     * 保存裁切好的图片
     */
    private void saveCroppedImage() {
        // When no crop has produced a bitmap, the screen closes without starting the save task.
        if (croppedBitmap != null) {
            Bundle args = new Bundle();
            args.putString("dialog_message", getString(R.string.save_crop_img));
            showDialog(384, args);
            TaskHelper.run(new SaveCropImageTask(this));
        } else {
            finish();
        }
    }

    /**
     * 先检测裁切的大小，如果大小合适，就可以进行图片裁切操作
     * 
     * @param view
     */
    @Event(value = R.id.btn_crop)
    private void onCrop(View view) {
        boolean canCrop = true;
        RectF cropRect = cropImageView.getActualCropRect();
        // 判断裁切的长宽是否合规（须大于60*60）
        int width = (int) (cropRect.right - cropRect.left);
        int height = (int) (cropRect.bottom - cropRect.top);
        // Both sides must be over 60 after truncation to int. Example: a 60.9 x 200 rectangle
        // gives a width of 60 and is rejected, while 61 x 61 passes.
        if (width <= 60 || height <= 60) {
            canCrop = false;
        }

        if (canCrop) {
            // 真正去做裁切操作
            croppedBitmap = cropImageView.getCroppedImage();
            // The cropped bitmap replaces the shown image, so a later crop or rotation works on
            // the already cropped picture.
            cropImageView.setImageBitmap(croppedBitmap);
            // hasCropped is never set back to false. The invalidateOptionsMenu call below makes
            // the framework rebuild the menu through onCreateOptionsMenu, which now shows
            // Complete.
            hasCropped = true;
            // 切换菜单
            invalidateOptionsMenu();
        } else {
            ToastUtils.show(context, R.string.crop_size_min_hint);
        }
    }

    @Event(value = R.id.btn_rotate)
    private void onRotate(View view) {
        // Each tap turns the image by 90 degrees, so four taps bring it back to the start.
        cropImageView.rotateImage(90);
    }

    /********************** 重写父类方法 ****************************/

    /**
     * 初始化数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (initIntentData()) {
            // 等待UI响应空闲时再执行
            Looper.myQueue().addIdleHandler(new CropIdleHandler(this));
        } else {
            ToastUtils.show(context, R.string.photo_path_invalid);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 图片裁切完成按钮
        MenuItem finishItem = menu.add(Menu.NONE, R.id.complete, 1, getString(R.string.complete));
        // The item is added again every time the menu is rebuilt, and hasCropped alone decides
        // whether it is visible.
        finishItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // 显示或隐藏
        if (hasCropped) {
            finishItem.setVisible(true);
        } else {
            finishItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // “完成”裁切
        if (item.getItemId() == R.id.complete) {
            // Returning true marks the item as handled, so the super class never sees it.
            saveCroppedImage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
