/*
 * Loads the image named by the "image_path_name" extra into a CropImageView, lets the user rotate
 * and crop it, then saves the crop as a JPEG and returns its path. Other optional extras set
 * guidelines, fixed aspect ratio, the ratio itself, an output size and the save directory, which
 * defaults to AppConfig's temp path. The image is loaded on a background task once the main queue
 * is idle. A successful crop replaces the shown image and reveals the complete menu item.
 * Completing writes the file on a background task, then returns the path under "crop_result" with
 * RESULT_OK.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.galrania.common.AppConfig;
import com.galrania.framework.utils.BitmapUtils;
import com.galrania.framework.utils.FileUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;

import java.io.File;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_crop_photo)
public class PhotoCropActivity extends ToolBarActivity {
    private static final boolean SHOW_GUIDE_LINE = true;
    private static final boolean FIXED_ASPECT_RATIO = false;
    /**
     * The crop rectangle must exceed this size on both sides, measured in the units returned by
     * getActualCropRect.
     */
    private static final int BITMAP_MIN_SIZE = 60;
    private static final int ROTATE_NINETY_DEGREES = 90; // 90 degrees
    private static final int ASPECT_RATIO_X = 1;
    private static final int ASPECT_RATIO_Y = 1;
    @ViewInject(R.id.crop_imageview)
    private CropImageView cropImageView;
    @ViewInject(R.id.tv_rotate)
    private TextView tvRotate;
    @ViewInject(R.id.tv_crop)
    private TextView tvCrop;

    /**
     * Directory the cropped JPEG is written into. It is set from the intent or falls back to the
     * app temp path.
     */
    private String saveDir = null;
    private String photoPathName = null;
    private boolean isShowGuideLine = SHOW_GUIDE_LINE;
    private boolean fixedAspectRatio = FIXED_ASPECT_RATIO;
    private int aspectRatioX = ASPECT_RATIO_X;
    private int aspectRatioY = ASPECT_RATIO_Y;
    /**
     * A value of -1 means no output size was requested. Scaling happens only when both width and
     * height are positive.
     */
    private int outputWidth = -1;
    private int outputHeight = -1;
    /**
     * Holds the latest crop. It stays null until the crop button succeeds, and complete uses it to
     * decide between saving and just closing.
     */
    private Bitmap croppedImage;
    /**
     * Controls whether the complete item is visible. onCrop sets it to true and then rebuilds the
     * menu.
     */
    private boolean showMenu = false;

    @Override
    protected void init(Bundle savedInstanceState) {
        if (!checkAragments()) {
            ToastUtils.showToast(mContext, R.string.photo_path_invalid);
            finish();
        } else {
            // Loading waits until the main queue is idle. Returning false makes the handler run
            // only once.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    loadPhoto();
                    return false;
                }
            });
        }
    }

    private void loadPhoto() {
        Bundle args = new Bundle();
        args.putString("dialog_message", getString(R.string.loading));
        showProgressDialog(args);
        TaskHelper.run(new Runnable() {
            @Override
            public void run() {
                final ImageOptions options = BitmapHelper.generateDefault();
                BitmapHelper.loadDrawable(photoPathName, options, new CommonCallback() {
                    // onSuccess and onError set these values, and onFinished reads them to choose
                    // between showing the image and closing.
                    boolean failed = false;
                    Bitmap bitmap = null;

                    @Override
                    public void onSuccess(Object result) {
                        loadBitmap((Drawable) result);
                    }

                    public void loadBitmap(Drawable drawable) {
                        bitmap = BitmapUtils.drawableToBitmap(drawable);
                        // A drawable that cannot be converted to a bitmap counts as a failed load.
                        if (bitmap == null)
                            failed = true;
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        failed = true;
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {
                        dismissProgressDialog();
                        // On failure the user gets a toast and the activity closes without a
                        // result.
                        if (failed) {
                            ToastUtils.showToast(mContext, "加载图片失败了！");
                            finish();
                        } else {
                            cropImageView.setImageBitmap(bitmap);
                            // Guidelines (1 when shown, 0 otherwise), the ratio and the
                            // fixed-ratio flag are applied in a post delayed by 10 ms, after the
                            // bitmap has been set, rather than directly.
                            TaskHelper.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cropImageView.setGuidelines(isShowGuideLine ? 1 : 0);
                                    cropImageView.setAspectRatio(aspectRatioX, aspectRatioY);
                                    cropImageView.setFixedAspectRatio(fixedAspectRatio);
                                }
                            }, 10);
                        }
                    }
                });
            }
        });
    }

    private boolean checkAragments() {
        boolean valid = false;
        // Only a present, non-empty image path makes the arguments valid. Every other extra is
        // optional and falls back to the class defaults.
        if (getIntent().hasExtra("image_path_name")) {
            photoPathName = getIntent().getStringExtra("image_path_name");
            if (!StringUtils.isEmpty(photoPathName)) {
                if (getIntent().hasExtra("save_path_name")) {
                    saveDir = getIntent().getStringExtra("save_path_name");
                } else {
                    saveDir = AppConfig.getTempPath(getApplicationContext());
                }
                isShowGuideLine = getIntent().getBooleanExtra("show_guide_line", SHOW_GUIDE_LINE);
                fixedAspectRatio = getIntent().getBooleanExtra("fixed_aspect_ratio", FIXED_ASPECT_RATIO);
                aspectRatioX = getIntent().getIntExtra("aspect_ratio_x", ASPECT_RATIO_X);
                aspectRatioY = getIntent().getIntExtra("aspect_ratio_y", ASPECT_RATIO_Y);
                outputWidth = getIntent().getIntExtra("output_width", -1);
                outputHeight = getIntent().getIntExtra("output_height", -1);
                valid = true;
            }
        }
        return valid;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The complete item is always added but stays hidden until a crop has been made.
        MenuItem item = menu.add(Menu.NONE, R.id.complete, 1, getString(R.string.complete));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (showMenu) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case R.id.complete:
                complete();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    private void complete() {
        // With nothing cropped, the activity closes without setting a result, so the caller sees
        // the default canceled result.
        if (croppedImage != null) {
            Bundle args = new Bundle();
            args.putString("dialog_message", getString(R.string.save_crop_img));
            showProgressDialog(args);
            TaskHelper.run(new Runnable() {
                @Override
                public void run() {
                    File dir = new File(saveDir);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    // The output file gets a name from FileUtils.createFileName with a .jpg
                    // extension, inside the save directory.
                    File outFile = new File(dir, FileUtils.createFileName(".jpg"));

                    // Scaling needs both output sizes to be positive. A crop larger than the
                    // target on both sides, such as 800x600 with a 400x300 target, uses the call
                    // with the extra true flag. Otherwise, such as 300x200 with the same target,
                    // the three-argument call is used.
                    if (outputHeight > 0 && outputWidth > 0) {
                        if (croppedImage.getWidth() > outputWidth && croppedImage.getHeight() > outputHeight) {
                            croppedImage = BitmapUtils.scaleBitmap(croppedImage, outputWidth, outputHeight, true);
                        } else {
                            croppedImage = BitmapUtils.scaleBitmap(croppedImage, outputWidth, outputHeight);
                        }
                    }
                    final String savedPath;
                    // If saving fails, the path is an empty string, yet the result is still
                    // RESULT_OK, so the caller must check for an empty path.
                    if (BitmapUtils.saveBitmap(croppedImage, outFile)) {
                        savedPath = outFile.getAbsolutePath();
                    } else {
                        savedPath = "";
                    }
                    TaskHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            logger.verbose(" CROP photo save path :" + savedPath);
                            dismissProgressDialog();
                            Intent it = new Intent();
                            it.putExtra("crop_result", savedPath);
                            setResult(RESULT_OK, it);
                            finish();
                        }
                    });
                }
            });

        } else {
            finish();
        }
    }

    @Event(R.id.tv_rotate)
    private void onRotate(View view) {
        // Each tap rotates the image a further 90 degrees.
        cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
    }

    @Event(R.id.tv_crop)
    private void onCrop(View view) {
        RectF rect = cropImageView.getActualCropRect();
        // The sides are truncated to int before the size check. For example, left 10.5 and right
        // 80.9 give a width of 70, which passes the 60 minimum.
        int width = (int) (rect.right - rect.left);
        int height = (int) (rect.bottom - rect.top);
        if (width > BITMAP_MIN_SIZE && height > BITMAP_MIN_SIZE) {
            // The crop replaces the shown image, so later rotates and crops act on it, and
            // repeated crops narrow the image further.
            croppedImage = cropImageView.getCroppedImage();
            cropImageView.setImageBitmap(croppedImage);
            showMenu = true;
            invalidateOptionsMenu();
        } else {
            ToastUtils.showToast(mContext, R.string.crop_size_min_hint);
        }
    }
}
