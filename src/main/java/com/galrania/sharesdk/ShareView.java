/*
 * Vertical panel for the share popup: an optional header at the top, a grid of platform icons and
 * names that takes the remaining height, and a cancel image at the bottom, all styled from
 * ShareUiConfig. setContentData installs an adapter over the platform list. The adapter builds one
 * ShareItemView per cell and reuses recycled cells through a holder stored in each view's tag.
 */
package com.galrania.sharesdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrania.huhacity.R;
import com.galrania.sharesdk.util.DensityUtil;

import java.util.List;

public class ShareView extends LinearLayout {

    private Context context;

    /**
     * 底部显示的内部分享选项
     */
    private GridView platformGrid;

    /**
     * 底部标题: 带图片的 可取消 按钮
     */
    private ImageView cancelButton;
    private View headerView;
    private ShareUiConfig config;

    public void setActionClickListener(OnClickListener actionListener) {
        // The cancel image receives the popup's dismiss action from SharePopupView.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(actionListener);
        }
    }

    /**
     *
     * @param contentItemClickListener 分享的方式提供了一个可单击的监听事件
     */
    public void setContentItemClickListener(AdapterView.OnItemClickListener contentItemClickListener) {
        if (platformGrid != null) {
            platformGrid.setOnItemClickListener(contentItemClickListener);
        }
    }

    public ShareView(Context context) {
        super(context);
        // Stored before initView because setContentData later builds its adapter with this
        // context.
        this.context = context;
        initView(context);
    }

    /**
     * 填充GridButton
     *
     * @param data
     */
    public void setContentData(List<Platform> data) {
        // 设置适配器
        PlatformAdapter adapter = new PlatformAdapter(context, data);
        // A new adapter on each call replaces the previous list entirely. The adapter holds the
        // list itself, so later changes to it show only after the next data change notification.
        platformGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化界面
     *
     * @param context
     */
    private void initView(Context context) {
        this.removeAllViews();
        // config must be set before any ShareItemView is built, since item views read their text
        // color and size from it.
        config = ShareConfig.getInstance(context).getUiConfig();
        //分享组件的界面为垂直布局
        setOrientation(VERTICAL);
        setBackgroundColor(config.getBackgroundColor());

        // headerView is still null when the constructor calls this method, so no header is added
        // here; addHeaderView inserts one later at index 0.
        if (null != headerView) {
            addView(headerView);
        }

        platformGrid = new GridView(context);
        int padding = DensityUtil.dip2px(context, 15);
        int verticalPading = DensityUtil.dip2px(context, 25);
        platformGrid.setPadding(padding, verticalPading, padding, verticalPading);
        platformGrid.setHorizontalSpacing(DensityUtil.dip2px(context, 25));
        platformGrid.setVerticalSpacing(DensityUtil.dip2px(context, 25));
        platformGrid.setNumColumns(config.getNumColumns());
        platformGrid.setSelector(config.getSelectorDrawable());

        // Zero height with weight 1 lets the grid take whatever height the header and cancel image
        // leave.
        LayoutParams gridParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        gridParams.weight = 1;
        addView(platformGrid, gridParams);//添加到视图中

        cancelButton = new ImageView(context);
        // GONE, unlike INVISIBLE, takes no space, so a non-cancelable panel ends at the grid.
        cancelButton.setVisibility(config.isCancelable() ? View.VISIBLE : View.GONE);
        cancelButton.setImageResource(R.drawable.ic_share_cancel);
        cancelButton.setPadding(0, 0, 0, DensityUtil.dip2px(context, 15));
        LayoutParams btnParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(cancelButton, btnParams);//将cancelButton添加到父布局中
    }

    /**
     * 添加顶部布局
     *
     * @param headerView
     */
    public void addHeaderView(View headerView) {
        // Removing first keeps at most one header; index 0 puts it above the grid.
        removeHeaderView();
        this.headerView = headerView;
        if (null != headerView) {
            addView(headerView, 0);
        }
    }

    /**
     * 移除顶部布局
     */
    public void removeHeaderView() {
        removeView(this.headerView);
        this.headerView = null;
    }

    private class PlatformAdapter extends BaseAdapter {

        private List<Platform> data;
        private Context context;


        public PlatformAdapter(Context context, List<Platform> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list shows an empty grid.
            return data != null ? data.size() : 0;
        }

        @Override
        public Platform getItem(int position) {
            return data != null ? data.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, so ids follow the list order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareItemView itemView = null;
            ItemHolder itemHolder = null;
            // A new cell creates the view and caches its two children in a holder tag; a recycled
            // cell reuses both.
            if (convertView == null) {
                itemView = new ShareItemView(context);
                itemHolder = new ItemHolder();
                itemHolder.iconView = itemView.getPlatformImageView();
                itemHolder.nameView = itemView.getPlatformName();
                itemView.setTag(itemHolder);
            } else {
                itemView = (ShareItemView) convertView;
                itemHolder = (ItemHolder) itemView.getTag();
            }
            // Icon and name are set on every call, since a recycled cell still shows the item it
            // had before.
            itemHolder.iconView.setImageResource(data.get(position).getIconRes());
            itemHolder.nameView.setText(data.get(position).getPlatformName());
            return itemView;
        }

        class ItemHolder {
            ImageView iconView;
            TextView nameView;
        }
    }

    /**
     * 单独的分享选项
     * 纵向布局
     */
    private class ShareItemView extends LinearLayout {

        /**
         * iconView 单个分享组件View 的居中图标
         */
        private ImageView platformIcon;
        private TextView platformName;

        public ShareItemView(Context context) {
            super(context);
            initChildView(context);
        }

        private void initChildView(Context context) {
            // Icon above name, both centered horizontally, with 10dp between them.
            setOrientation(LinearLayout.VERTICAL);
            platformIcon = new ImageView(context);    //组件中间的logo

            platformName = new TextView(context);
            // Long platform names stay on one line.
            platformName.setSingleLine();
            platformName.setTextColor(config.getTextColor());
            platformName.setTextSize(DensityUtil.dip2px(context, config.getItemPadding()));


            LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconParams.gravity = Gravity.CENTER_HORIZONTAL;
            iconParams.bottomMargin = DensityUtil.dip2px(context, 10);
            this.addView(platformIcon, iconParams);//添加显示icon

            LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nameParams.gravity = Gravity.CENTER_HORIZONTAL;
            this.addView(platformName, nameParams);//添加显示text
        }

        public ImageView getPlatformImageView() {
            return platformIcon;
        }

        public TextView getPlatformName() {
            return platformName;
        }

    }
}
