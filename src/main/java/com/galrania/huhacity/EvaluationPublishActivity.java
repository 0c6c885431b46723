/*
 * Collects a star rating, text, an anonymity flag and up to nine photos for a merchant review,
 * then posts it. Start-up needs the "merchantid" and "merchantname" extras and finishes without
 * them; "coreid" is optional. Photos arrive through onActivityResult from the camera (3023), the
 * album (3021) or the cropper (3022), are held in photoAdapter, and the grid shows them through a
 * nine-slot wrapper. The submit button validates input, shows dialog 386 to guests, and otherwise
 * hands a built request to CommentSubmitTask.
 */
package com.galrania.huhacity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galrania.config.AppPaths;
import com.galrania.framework.util.CollectionUtils;
import com.galrania.framework.util.FileUtils;
import com.galrania.framework.util.StringUtils;
import com.galrania.framework.util.ToastUtils;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.entities.PhotoEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.listener.PhotoPickListener;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.ImageChooser;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.ui.GridViewWithHeaderAndFooter;

import java.io.File;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_evaluation_publish)
public class EvaluationPublishActivity extends ToolBarActivity implements PhotoPickListener {

    @ViewInject(R.id.rate_evaluation)
    RatingBar ratingBar;
    @ViewInject(R.id.et_evaluation)
    EditText contentEdit;
    @ViewInject(R.id.cb_hide_name)
    CheckBox hideNameBox;
    @ViewInject(R.id.tv_merchant_name)
    TextView merchantNameView;
    @ViewInject(R.id.gridview)
    private GridViewWithHeaderAndFooter photoGrid;
    BaseListAdapter<PhotoEntity> photoAdapter;
    ImageChooser helper;
    /**
     * Set by openCamera and read once when the camera result returns, then cleared.
     */
    private File cameraFile;
    private String merchantId;
    private String merchantName;
    private String coreId;
    private String cropResultPath;
    /**
     * Row tapped for cropping, whose photo the crop result replaces. It stays -1 until a grid item
     * is clicked.
     */
    private int clickedPosition = -1;

    /**
     * Request codes are 3023 for the camera, 3021 for the album and 3022 for the crop. Results
     * other than RESULT_OK are ignored for all three.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            boolean fromCamera = 3023 == requestCode;
            boolean fromAlbum = 3021 == requestCode;
            if (fromCamera || fromAlbum) {
                if (fromCamera) {//相机
                    // The file is added only if the camera app actually wrote it, and cameraFile
                    // is reset either way so a later result cannot reuse it.
                    if (cameraFile != null && cameraFile.exists()) {
                        photoAdapter.add(new PhotoEntity(cameraFile.getAbsolutePath(), PhotoEntity.DID_NOT_REDUCE));
                    }
                    cameraFile = null;
                } else {//相册
                    // Album paths are added as photos not yet reduced, and an empty or missing
                    // list adds nothing.
                    ArrayList<String> images = data.getStringArrayListExtra("choice_photo_album_result");
                    if (!CollectionUtils.isEmpty(images)) {
                        ArrayList<PhotoEntity> photos = new ArrayList<PhotoEntity>();
                        for (String url : images) {
                            photos.add(new PhotoEntity(url, PhotoEntity.DID_NOT_REDUCE));
                        }
                        photoAdapter.addAll(photos);
                    }
                }
            }
        }

        // Cropped images are marked as reduced and replace the photo at clickedPosition instead of
        // being appended.
        if (requestCode == 3022 && resultCode == RESULT_OK) {
            cropResultPath = data.getStringExtra("crop_result");
            if (!StringUtils.isEmpty((CharSequence) cropResultPath)) {
                photoAdapter.set(clickedPosition, new PhotoEntity(cropResultPath, PhotoEntity.IS_REDUCE));
            }
        }
    }

    private void submitComment(String userId) {
        showDialog(384);

        String url = ApiHelper.buildUrl("v2/app/sendmerchantcomment");
        MyRequestParams params = new MyRequestParams(url);
        params.addBodyParameter("userid", userId);  //当前登录用户的ID
        params.addBodyParameter("merchantid", merchantId);
        params.addBodyParameter("content", contentEdit.getText().toString().trim());  //评论的内容
        params.addBodyParameter("isanonymous", hideNameBox.isChecked() ? "1" : "0");
        // Rating progress is divided by five: a progress of 4 sends "0.8" and a progress of 5
        // sends "1.0".
        float commentlevel = ratingBar.getProgress() / 5.0f;
        params.addBodyParameter("commentlevel", String.valueOf(commentlevel));

        // The optional id is sent only when present, under the body key "codeid".
        if (!StringUtils.isEmpty((CharSequence) coreId)) {
            params.addBodyParameter("codeid", coreId);
        }

        TaskHelper.post(new CommentSubmitTask(this, params));
    }

    /**
     * Creates the chooser once and reuses it, showing it over the toolbar helper's content view on
     * each call.
     */
    final void initHelper() {
        if (helper == null) {
            helper = new ImageChooser(context, this);
        }
        helper.show(toolBarHelper.getContentView());
    }


    /**
     * Success needs both merchant extras; a missing "coreid" just leaves coreId null.
     */
    private boolean readArguments() {
        boolean ok = getIntent().hasExtra("merchantid") && getIntent().hasExtra("merchantname"); //coreid可选
        if (ok) {
            merchantId = getIntent().getStringExtra("merchantid");
            merchantName = getIntent().getStringExtra("merchantname");
            coreId = getIntent().getStringExtra("coreid");
        }

        return ok;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        if (!readArguments()) {
            ToastUtils.show(context, R.string.args_illeage);
            finish();
        } else {
            photoAdapter = new PhotoEditAdapter2(this, context, R.layout.gridview_item_photo_edit);
            // The wrapper gets the same limit of 9 that openAlbum uses to size album requests.
            PhotoGridAdapter2 adapter = new PhotoGridAdapter2(this, photoAdapter, 9);
            photoGrid.setAdapter(adapter);
            // Asks the grid's parent not to intercept touch events, so the grid receives them.
            photoGrid.getParent().requestDisallowInterceptTouchEvent(true);

            merchantNameView.setText(String.format("商家名称:%s", merchantName));
        }
    }

    /**
     * After division by five, a rating outside (0, 1] is rejected: progress 0 gives 0.0 and fails,
     * while progress 3 gives 0.6 and passes. Text that is only whitespace is cleared from the
     * field and rejected.
     */
    private boolean validateInput() {
        boolean ok = false;
        float promisescore = ratingBar.getProgress() / 5.0f;

        if (promisescore <= 0.0 || promisescore > 1.0) {
            ToastUtils.show(context, "请评星~");
        } else {
            String content = contentEdit.getText().toString().trim();
            if (StringUtils.isEmpty((CharSequence) content)) {
                contentEdit.setText("");
                ToastUtils.show(context, "请写下你的感受吧~");
            } else {
                ok = true;
            }
        }

        return ok;
    }

    /**
     * Remembers the tapped position for the 3022 result and opens the cropper on that photo, which
     * saves into the app photo directory.
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.gridview)
    private void onGridViewClick(AdapterView<?> parent, View view, int position, long id) {
        clickedPosition = position;
        String url = photoAdapter.getItem(position).getUri();
        Intent intent = new Intent(context, PhotoCropActivity.class);
        intent.putExtra("image_path_name", url);
        intent.putExtra("save_path_name", AppPaths.photoDir);
        startActivityForResult(intent, 3022);
    }

    @Event(R.id.btn_evaluation)
    private void submitClick(View view) {
        switch (view.getId()) {
            case R.id.btn_evaluation:
                if (validateInput()) {
                    UserEntity user = HuhaCityApplication.getInstance().getUser();
                    // By this point validation has passed, and guests get dialog 386 instead of a
                    // submission.
                    if (user.isGuset()) {
                        showDialog(386);
                    } else {
                        submitComment(user.getUserid());
                    }
                    break;
                }
        }
    }

    @Override
    public void openAlbum() {
        Intent intent = new Intent(context, PhotoAlbumActivity.class);
        // Asks the album for only the remaining slots: with 3 photos already added, up to 6 more
        // may be chosen.
        intent.putExtra("choice_photo_album", 9 - photoAdapter.getCount());
        startActivityForResult(intent, 3021);
    }

    @Override
    public void openCamera() {
        // Creates the photo directory if needed, with mkdir making only the last level. It then
        // makes a fresh .jpg file whose path stays in cameraFile for onActivityResult.
        File path = new File(AppPaths.photoDir);
        if (!path.exists()) {
            path.mkdir();
        }
        cameraFile = new File(path, FileUtils.createFileName(".jpg"));
        startActivityForResult(FileUtils.getCameraIntent(cameraFile), 3023);
    }

}
