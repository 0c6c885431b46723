/*
 * Shows one merchant offer or convenience listing: merchant logo and name, price, remaining time,
 * a title with an optional ticket icon, a tag, a horizontal strip of photos and a location block.
 * Construction inflates the layout into the view itself, binds the child views and wires the photo
 * strip to an adapter. setData with a YouhuiBianminEntity then fills the views. Tapping a photo
 * starts MultiPhotoViewActivity with the whole photo list and the tapped position.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.adapter.QuickRecyclerAdapter;
import com.galrania.huhacity.datas.entities_v3.ConvenienceEntity;
import com.galrania.huhacity.datas.entities_v3.YouhuiBianminEntity;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.ui.activity.MultiPhotoViewActivity;
import com.galrania.huhacity.widgets.CircleImageView;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

/**
 * 描述：便民优惠组件
 */
public class BenefitOrConvenienceComponent extends AutoRelativeLayout {
    @Bind(R.id.item_divider_line)
    View itemDividerLine;
    @Bind(R.id.img_merchant_icon)
    CircleImageView mImgMerchantIcon;
    @Bind(R.id.txt_merchant_name)
    TextView mMerchantName;
    @Bind(R.id.txt_remain_time)
    TextView mTxtRemainTime;
    @Bind(R.id.txt_price)
    TextView mTxtPrice;
    @Bind(R.id.list_desc_image)
    RecyclerView mList;
    @Bind(R.id.txt_title)
    TextView mTxtTitle;
    @Bind(R.id.txt_tag)
    TextView mTxtTag;
    @Bind(R.id.layout_location)
    LocationAndContactComponent contactComponent;
    @Bind(R.id.tv_person)
    TextView tvPerson;
    private QuickRecyclerAdapter<String> mImgAdapter;

    public BenefitOrConvenienceComponent(Context context) {
        this(context,null);
    }

    public BenefitOrConvenienceComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Order matters here. The layout must be inflated before ButterKnife.bind, which finds child
     * views by id, and mList must be bound before the adapter and layout manager are set on it.
     */
    private void init(){
        inflate(getContext(), R.layout.component_benefit_or_convenience, this);
        setBackgroundColor(Color.WHITE);
        ButterKnife.bind(this);
        if(mImgAdapter == null){
            mImgAdapter = new QuickRecyclerAdapter<String>(R.layout.constant_11_image_h2w, getContext()) {
                @Override
                protected void convert(RecyclerView.ViewHolder holder, final String url) {
                    // Each cell's item view is cast straight to ImageView, so the root of the cell
                    // layout must be an ImageView.
                    BitmapHelper.bind((ImageView) holder.itemView, url);
                    holder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), MultiPhotoViewActivity.class);
                            ArrayList<String> photos = new ArrayList<>();
                            photos.addAll(mImgAdapter.getData());
                            intent.putStringArrayListExtra("extra_image_url", photos);
                            // The position is read when the click happens rather than at bind
                            // time, so it reflects the item's current place in the adapter.
                            intent.putExtra("extra_image_select_index", holder.getAdapterPosition());
                            getContext().startActivity(intent);
                        }
                    });
                }
            };
        }
        mList.setAdapter(mImgAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mList.setLayoutManager(llm);
        // Each photo gets 10 pixels of space on its right, the last one included. The value is
        // used as raw pixels and is not scaled.
        mList.addItemDecoration(new HorizontalSpaceItemDecoration(10));
    }

    public void setData(ConvenienceEntity entity){

    }

    public void setData(YouhuiBianminEntity model){
        if(model != null){
            BitmapHelper.bind(mImgMerchantIcon, model.getMerchantlogo());

            String merchantName = model.getMerchantname();
            // Names of 12 or more characters keep their first 12 and get "..." appended. A
            // 15-character name shows 12 characters plus the ellipsis, and a name of exactly 12
            // characters also gains it.
            if(merchantName.length()>=12){
                merchantName = merchantName.substring(0,12)+"...";
            }
            mMerchantName.setText(merchantName);
            boolean hasPrice = !TextUtils.isEmpty(model.getPriceinfo());
            if(hasPrice){
                mTxtPrice.setText(model.getPriceinfo());
            }
            mTxtPrice.setVisibility(hasPrice?VISIBLE:GONE);
            String time = formatTime(model.getLimitcount());
            mTxtRemainTime.setText(time);

            // The person label shows only for models that are not merchants.
            tvPerson.setVisibility(model.isMerchant()?GONE:VISIBLE);

            String picture = model.getPictures();
            // With no pictures the strip is only hidden, and the adapter keeps its previous URLs.
            if(TextUtils.isEmpty(picture)){
                mList.setVisibility(GONE);
            }else{
                mList.setVisibility(VISIBLE);
                // The picture string is comma-separated, so "a.jpg,b.jpg" gives two URLs. Old
                // entries are cleared first, so reusing the component for another model replaces
                // its photos rather than appending to them.
                String[] urls = picture.split(",");
                if(urls != null){
                    mImgAdapter.clear();
                    int length = urls.length;
                    for(int i =0;i<length;i++){
                        mImgAdapter.add(urls[i]);
                    }
                }
                mImgAdapter.notifyDataSetChanged();
            }

            String title = model.getTitle();
            mTxtTitle.setText(title);
            boolean hasTicket = model.hasTicket();
            if (hasTicket) {
                // The ticket icon is drawn on the left of the title. The else branch clears it,
                // which matters when the view is reused for a model without a ticket.
                mTxtTitle.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_merchant_detail_product_ticket, 0, 0, 0);
            } else {
                mTxtTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            String tagname = model.getTagname();
            // The tag text is set only when a tag name is present; otherwise the tag is hidden.
            if (!TextUtils.isEmpty(tagname)) {
                mTxtTag.setText(tagname);
                mTxtTag.setVisibility(VISIBLE);
            } else {
                mTxtTag.setVisibility(GONE);
            }

            // The location block gets the distance, the merchant logo and name, and the
            // coordinates. Its phone entry is hidden on every call.
            contactComponent.setDistance(model.getDistance());
            contactComponent.setMerchantInfo(model.getMerchantlogo(),model.getMerchantname());
            contactComponent.setPhoneVisiable(false);
            contactComponent.setAddress(model.getAddress(),model.getLongitude(),model.getLatitude());
        }
    }

    /**
     * Treats the count as hours. Negative input gives an empty string. Under 24 uses the hour-only
     * string, so 23 shows 23 hours and 0 shows 0. Otherwise it splits into whole days and leftover
     * hours, so 50 gives 2 days and 2 hours.
     */
    private String formatTime(int remainTime) {
        if (remainTime < 0) {
            return "";
        }
        String remainString;
        int remainDay = remainTime / 24;
        if (remainDay < 1) {
            remainString = getContext().getResources().getString(R.string.youhui_list_remain_time_hour, remainTime);
        } else {
            remainString = getContext().getResources()
                    .getString(R.string.youhui_list_remain_time_day_hour, remainDay, remainTime % 24);
        }
        return remainString;
    }

    public RecyclerView getList() {
        return mList;
    }

    /**
     * Shows the bottom divider. removeDividerLine hides it with GONE, so it then takes no space.
     */
    public void addDividerLine() {
        itemDividerLine.setVisibility(VISIBLE);
    }
    public void removeDividerLine() {
        itemDividerLine.setVisibility(GONE);
    }




    /**
     * 横向间距 ItemDecoration
     */
    private class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * The right-hand offset in pixels.
         */
        private int mHorizontalSpaceWidth;

        public HorizontalSpaceItemDecoration(int horizontalSpaceWidth) {
            mHorizontalSpaceWidth = horizontalSpaceWidth;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {
            outRect.right = mHorizontalSpaceWidth;
        }
    }
}
