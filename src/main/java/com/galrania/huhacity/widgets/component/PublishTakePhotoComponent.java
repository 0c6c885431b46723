/*
 * A photo section for publishing that starts as a camera button and, once photos are set, becomes
 * a banner of those photos with an edit icon. setData copies the entities and their uris into two
 * parallel lists, hides the camera area and hands the entities to the banner. The banner's image
 * listener loads each uri, and a tap opens MultiPhotoViewActivity with the uri list and the tapped
 * position. Camera and edit taps go to the listeners registered through the two setters.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities.PhotoEntity;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.ui.activity.MultiPhotoViewActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;
import com.galrania.huhacity.widgets.banner.BannerCallBack;
import com.galrania.huhacity.widgets.banner.BannerView;

import java.util.ArrayList;

/**
 * 发布——拍照
 */
public class PublishTakePhotoComponent extends AutoRelativeLayout {
    @Bind(R.id.banner_view_photos)
    BannerView mBannerView;
    @Bind(R.id.layout_camera)
    AutoLinearLayout mLayoutTakePhoto;
    @Bind(R.id.img_edit_photos)
    ImageView mImgEditPhoto;
    private OnTakePhotoClickListener mTakeListener;
    private OnEditPhotoClickListener mEditListener;
    /**
     * Kept in the same order as mPhotoEntities, so a banner position indexes both lists.
     */
    private ArrayList<String> mPhotoUris = new ArrayList<>();
    private ArrayList<PhotoEntity> mPhotoEntities = new ArrayList<>();


    public PublishTakePhotoComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_publish_take_photo, this);
        ButterKnife.bind(this);
    }

    public PublishTakePhotoComponent(Context context) {
        this(context, null);
    }

    public void setData(ArrayList<PhotoEntity> photoEntities) {
        // A null or empty list returns at once, leaving the earlier photos and the current
        // visibility unchanged.
        if (photoEntities == null || photoEntities.size() == 0) return;
        mPhotoEntities.clear();
        mPhotoEntities.addAll(photoEntities);
        mPhotoUris.clear();
        for (int i = 0; i < photoEntities.size(); i++) {
            // After clear, inserting at index i is the same as appending, so uri i matches entity
            // i.
            mPhotoUris.add(i, photoEntities.get(i).getUri());
        }
        mLayoutTakePhoto.setVisibility(View.GONE);
        mBannerView.setVisibility(View.VISIBLE);
        mImgEditPhoto.setVisibility(View.VISIBLE);
        mBannerView.setup(photoEntities, mBannerImageListener);

    }


    /**
     * Returns the internal list itself, so changes the caller makes to it change this component's
     * data.
     */
    public ArrayList<PhotoEntity> getData() {
        return mPhotoEntities;
    }


    @OnClick({R.id.layout_camera, R.id.img_edit_photos})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_camera:
                // With no listener set, the tap does nothing.
                if (mTakeListener != null) {
                    mTakeListener.onTakePhotoClick();
                }
                break;
            case R.id.img_edit_photos:
                if (mEditListener != null) {
                    mEditListener.onEditPhotoClick();
                }
                break;
        }
    }

    /**
     * Kept as a field, so every setData call hands the banner the same listener.
     */
    private BannerCallBack.ImageListener<PhotoEntity> mBannerImageListener = new BannerCallBack.ImageListener<PhotoEntity>() {
        @Override
        public void display(PhotoEntity item, ImageView view) {
            loadPhoto(item, view);
        }

        @Override
        public void onClick(PhotoEntity item, int pos, View view) {
            openPhotoViewer(item, pos, view);
        }

        private void loadPhoto(PhotoEntity item, ImageView view) {
            BitmapHelper.bind(view, item.getUri());
        }

        private void openPhotoViewer(PhotoEntity item, int pos, View v) {
            Intent intent = new Intent(getContext(), MultiPhotoViewActivity.class);
            // The viewer receives the whole uri list and opens at pos; with three photos and the
            // second one tapped, index 1 is sent.
            intent.putStringArrayListExtra("extra_image_url", mPhotoUris);
            intent.putExtra("extra_image_select_index", pos);
            getContext().startActivity(intent);
        }
    };

    public interface OnTakePhotoClickListener {

        void onTakePhotoClick();
    }

    public interface OnEditPhotoClickListener {

        void onEditPhotoClick();
    }

    public void setOnTakePhotoClickListener(OnTakePhotoClickListener listener) {
        this.mTakeListener = listener;
    }

    public void setOnEditPhotoClickListener(OnEditPhotoClickListener listener) {
        this.mEditListener = listener;
    }

    public BannerView getBanner() {
        return mBannerView;
    }
}
