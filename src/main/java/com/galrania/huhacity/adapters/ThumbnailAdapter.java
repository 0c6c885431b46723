/*
 * Builds one square thumbnail ImageView per item of a flow layout, sized so that three fit across
 * the screen. Each view loads its image from imageUrls at the same position through BitmapHelper,
 * showing a cached drawable as soon as the cache reports one. Tapping a thumbnail hands the tapped
 * view, the container, the position and the whole URL list to the photo tool for zooming.
 */
package com.galrania.huhacity.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrania.framework.utils.ViewUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.tools.BroswerPhotoTool;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.flowlayout.FlowLayoutAdapter;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;

public class ThumbnailAdapter extends FlowLayoutAdapter<String> {

    private Context context;
    private List<String> imageUrls;
    private View containerView;
    private BroswerPhotoTool photoTool;

    /**
     * The list s becomes the adapter's items. imageUrls is read by position, so it needs at least
     * as many entries as s.
     */
    public ThumbnailAdapter(Context context, List<String> s, List<String> imageUrls, View containerView, BroswerPhotoTool photoTool) {
        super(s);
        this.context = context;
        this.imageUrls = imageUrls;
        this.containerView = containerView;
        this.photoTool = photoTool;
    }

    @Override
    public View getView(ViewGroup parent, int position, String item) {
        final ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_imageview, parent, false);
        // The cast requires item_imageview's layout params to be margin params. The bottom margin
        // is then reused as the gap between columns.
        final ViewGroup.MarginLayoutParams ellParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        int margin = ellParams.bottomMargin;
        // Three columns leave four gaps, two edges and two between. For example, a 1080 px screen
        // with a 12 px margin gives (1080 - 48) / 3 = 344 px per side.
        ellParams.width = ellParams.height = (AutoLayoutHelper.getInstance().getScreenWidth() - 4 * margin) / 3;// 一行显示三列
        imageView.setLayoutParams(ellParams);
        ImageOptions options = new ImageOptions.Builder()
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_CENTER)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setFailureDrawableId(R.drawable.ic_picture_load_fail)
                .setUseMemCache(true)
                .build();
        // The URL comes from imageUrls, not from item, so the two lists must stay aligned.
        BitmapHelper.loadDrawable(imageUrls.get(position), options, new Callback.CacheCallback() {
            @Override
            public boolean onCache(Object result) {
                Drawable drawable = (Drawable) result;
                return onCacheDrawable(drawable);
            }

            @Override
            public void onSuccess(Object result) {
                Drawable drawable = (Drawable) result;
                showDrawable(drawable);
            }

            public void showDrawable(Drawable drawable) {

            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            // Shows the cached image at once. Returning false tells xUtils not to trust the cache,
            // so loading continues.
            public boolean onCacheDrawable(Drawable drawable) {
                imageView.setImageDrawable(drawable);
                return false;
            }

            public boolean onCacheNotExist() {
                // Binds item rather than the imageUrls entry.
                BitmapHelper.bind(imageView, item);
                return false;
            }
        });
        ViewUtils.setOnClickListener(imageView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the position and the full list lets the zoom start at the tapped image.
                photoTool.zoomImageFromThumb(view, containerView, position, imageUrls);
            }
        });
        return imageView;
    }
}
