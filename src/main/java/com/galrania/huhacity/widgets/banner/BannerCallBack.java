package com.galrania.huhacity.widgets.banner;

import android.view.View;
import android.widget.ImageView;

/**
 * 横幅的回调
 */
public class BannerCallBack {

    /**
     * 横幅每一页的图片显示与点击
     */
    public interface ImageListener<T> {
        /**
         * 把数据项显示到该页的ImageView
         */
        public void display(T item, ImageView imageView);

        /**
         * 点击了第position页
         */
        public void onClick(T item, int position, View view);
    }
}
