/*
 * Renders one information item in a channel feed: merchant logo and name, introduction, a relative
 * publish time, comment count, up to three tags and a horizontal strip of images. The constructor
 * inflates and binds the views, builds the image adapter and list, and sets a whole-item click
 * that opens the detail screen. setChannelEntity then fills everything and keeps the entity for
 * that click. Tapping a single image opens the photo viewer with all of the item's image URLs and
 * the tapped position.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.adapter.QuickRecyclerAdapter;
import com.galrania.huhacity.datas.entities_v3.ChannelEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.ui.activity.InformationDetailActivity;
import com.galrania.huhacity.ui.activity.MultiPhotoViewActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

import java.util.ArrayList;

public class ChannelComponent extends AutoLinearLayout {

    @Bind(R.id.layout_top_bar)
    View layoutTopBar;
    @Bind(R.id.iv_merchant_logo)
    ImageView ivMerchantLogo;
    @Bind(R.id.tv_merchant_name)
    TextView tvMerchantName;
    @Bind(R.id.tv_praise)
    TextView tvPraise;
    @Bind(R.id.tv_publish_time)
    TextView tvPublishTime;
    @Bind(R.id.tv_info_tag_01)
    TextView tvInfoTag01;
    @Bind(R.id.tv_info_tag_02)
    TextView tvInfoTag02;
    @Bind(R.id.tv_info_tag_03)
    TextView tvInfoTag03;
    @Bind(R.id.tv_info_introduce)
    TextView tvInfoIntroduce;
    @Bind(R.id.list_desc_image)
    RecyclerView mList;
    /**
     * Holds the current entity's image URLs, taken from titlepic; an image click copies its full
     * list into the viewer intent.
     */
    private QuickRecyclerAdapter<String> mImgAdapter;

    /**
     * Set by setChannelEntity and read by the item click, so a click before any entity is set
     * opens the detail screen without an id.
     */
    private ChannelEntity entity;

    public ChannelComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_channel, this);
        ButterKnife.bind(this);
        if (mImgAdapter == null) {
            mImgAdapter = new QuickRecyclerAdapter<String>(R.layout.layout_item_channel_image, getContext()) {
                @Override
                protected void convert(final RecyclerView.ViewHolder holder, final String data) {

                    // Each image cell's width is the 186 size run through AutoLayoutHelper's
                    // scaling, while its height fills the list.
                    int imgSize = AutoLayoutHelper.getInstance().scale(186, true, true);
                    AutoLinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(imgSize, ViewGroup.LayoutParams.MATCH_PARENT);
                    holder.itemView.setLayoutParams(layoutParams);
                    BitmapHelper.bind((ImageView) holder.itemView, data);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ChannelComponent.this.getContext(), MultiPhotoViewActivity.class);
                            // Copies the adapter's data into an ArrayList because
                            // putStringArrayListExtra takes that type. getAdapterPosition gives
                            // the tapped index at click time rather than at bind time.
                            ArrayList<String> imgArray = new ArrayList<>();
                            imgArray.addAll(mImgAdapter.getData());
                            intent.putStringArrayListExtra("extra_image_url", imgArray);
                            intent.putExtra("extra_image_select_index", holder.getAdapterPosition());
                            ChannelComponent.this.getContext().startActivity(intent);
                        }
                    });
                }
            };
        }
        mList.setAdapter(mImgAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mList.setLayoutManager(layoutManager);
        // The 10 is used as raw pixels; it is not passed through the scaling helper used for the
        // image width.
        HorizontalSpaceItemDecoration itemDecoration =
                new HorizontalSpaceItemDecoration(10);

        mList.addItemDecoration(itemDecoration);


        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), InformationDetailActivity.class);
                if(entity != null)
                    intent.putExtra("key_information_id", entity.getInfoid());
                getContext().startActivity(intent);
            }
        });
    }

    public void setChannelEntity(ChannelEntity channelEntity) {
        this.entity = channelEntity;
        // channelEntity must not be null, since it is dereferenced right away. A null merchant
        // leaves the logo and name views with whatever they showed before.
        MerchantEntity merchantEntity = channelEntity.getMerchant();
        if (merchantEntity != null) {
            BitmapHelper.bind(ivMerchantLogo, merchantEntity.getLogo());
            tvMerchantName.setText(merchantEntity.getMerchantname());
        }
        tvInfoIntroduce.setText(channelEntity.getIntroduction());
        // createtime is treated as an age in minutes and shown in the largest whole unit, with a
        // month counted as 31 days (44640 minutes). For example, 2000 minutes gives 2000/44640 = 0
        // months, then 2000/1440 = 1, so one day is shown.
        int min = channelEntity.getCreatetime();
        if ((min / (60 * 24 * 31)) > 0) {
            tvPublishTime.setText(String.format("%s个月前", (min / (60 * 24 * 31))));
        } else if ((min / (60 * 24)) > 0) {
            tvPublishTime.setText(String.format("%s天前", (min / (60 * 24))));
        } else if ((min / 60) > 0) {
            tvPublishTime.setText(String.format("%s小时前", (min / (60))));
        } else {
            tvPublishTime.setText(String.format("%s分钟前", min));
        }
        // A count of zero shows a fixed placeholder. Any other count is formatted into a string
        // resource and parsed as HTML, so the resource can carry markup.
        tvPraise.setText(channelEntity.getCommentnum() == 0?"暂无评论~":Html.fromHtml(getContext().getString(R.string.channel_evaluation_count, channelEntity.getCommentnum())));

        // Each tag view is hidden when its tag is empty and shown with the text otherwise. Both
        // branches set visibility, so no view keeps the state from a previous entity.
        if (StringUtils.isEmpty(channelEntity.getTag01())) {
            tvInfoTag01.setVisibility(GONE);
        } else {
            tvInfoTag01.setVisibility(VISIBLE);
            tvInfoTag01.setText(channelEntity.getTag01());
        }

        if (StringUtils.isEmpty(channelEntity.getTag02())) {
            tvInfoTag02.setVisibility(GONE);
        } else {
            tvInfoTag02.setVisibility(VISIBLE);
            tvInfoTag02.setText(channelEntity.getTag02());
        }

        if (StringUtils.isEmpty(channelEntity.getTag03())) {
            tvInfoTag03.setVisibility(GONE);
        } else {
            tvInfoTag03.setVisibility(VISIBLE);
            tvInfoTag03.setText(channelEntity.getTag03());
        }
        /*资讯显示图片*/
        String titlepic = channelEntity.getTitlepic();
        if (TextUtils.isEmpty(titlepic)) {
            mList.setVisibility(GONE);
        } else {
            mList.setVisibility(VISIBLE);
            // titlepic is a comma-separated URL list. The adapter is cleared before adding, so
            // images from an earlier entity are dropped, and one notifyDataSetChanged redraws the
            // strip. An empty titlepic only hides the list.
            String[] array = titlepic.split(",");
            mImgAdapter.clear();
            for (String url : array) {
                mImgAdapter.add(url);
            }
            mImgAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Adds the same right-hand gap after every item, including the last, and no gap on the other
     * sides.
     */
    private class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int mHorizontalSpaceWidth;

        public HorizontalSpaceItemDecoration(int horizontalSpaceWidth) {
            this.mHorizontalSpaceWidth = horizontalSpaceWidth;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = mHorizontalSpaceWidth;
        }
    }
}
