/*
 * Shows a team-buying entity supplied by the host activity: the product picture, name and price,
 * the merchant logo and name, the team title, the publish time, a type badge and description, and
 * a notice when the entity is marked down. Tapping the product detail text opens
 * ProductDetailActivity for the entity's product id.
 */
package com.galrania.huhacity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galrania.framework.utils.ViewUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.datas.entities.TeamEntity;
import com.galrania.huhacity.interfaces.ParentEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.ui.activity.ProductDetailActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 团购商品详情
 * 
 */
@ContentView(R.layout.frag_team_detail_product)
public class TeamProductFragment extends BaseFragment<ParentEntity<TeamEntity>> {
    @ViewInject(R.id.iv_product_logo)
    ImageView ivLogo;
    @ViewInject(R.id.tv_product_title)
    TextView tvProduct;
    @ViewInject(R.id.tv_platform_price)
    TextView tvPrice;
    @ViewInject(R.id.tv_product_detail)
    TextView mProductDetail;
    @ViewInject(R.id.tv_abate_message)
    TextView tvAbateMsg;
    @ViewInject(R.id.iv_team_type)
    ImageView ivType;
    @ViewInject(R.id.team_publish_time)
    TextView tvPublishTime;
    @ViewInject(R.id.tv_team_title_type)
    TextView tvTitleType;
    @ViewInject(R.id.tv_team_title)
    TextView tvTeamTitle;
    //merchant
    @ViewInject(R.id.rb_merchant)
    RatingBar rbMerchantRatio;
    @ViewInject(R.id.iv_merchant_logo)
    ImageView ivMerchantLogo;
    @ViewInject(R.id.tv_merchant_name)
    TextView tvMerchantName;
    
    /**
     * Set in init from the host activity; the click handler checks it for null before use.
     */
    private TeamEntity entity;

    @Event(R.id.tv_product_detail)
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_product_detail:// show product detail
                if (entity != null) { // to product detail
                    String productid = entity.getProductid();
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    // ProductDetailActivity reads the product id under the key "key_product_id".
                    intent.putExtra("key_product_id", productid);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void init(View root, Bundle savedInstanceState) {
        ViewUtils.applyStyle(mProductDetail);
        // The entity is used straight away below, so the host must supply a non-null one.
        entity = mActivityCallBack.getParentEntity();
        BitmapHelper.bind(ivLogo, AppHelper.defaultIfEmpty(false, entity.getAggpicture()));
        BitmapHelper.bind(ivMerchantLogo, AppHelper.orDefaultMerchantLogo(entity.getLogo()));
        tvMerchantName.setText(entity.getMerchantname());
        String price = entity.getProductprice();
        String priceStr;
        // Price text equal to the negotiable or free-charge strings is shown as it is. Any other
        // value is placed into the price format string.
        if (!getString(R.string.price_negotiable).equals(price) && !mContext.getString(R.string.free_charge).equals(price)) {
            priceStr = String.format(getString(R.string.price), price);
        } else {
            priceStr = price;
        }
        tvPrice.setText(priceStr);
        tvProduct.setText(entity.getProductname());
        // Compares aggtype with a fixed string to choose between the activity and group-buying
        // badge and description. aggtype must be non-null here.
        boolean isActivity = entity.getAggtype().equals("聚活动");
        ivType.setImageResource(isActivity ? R.drawable.ic_ju_houdon_98_34 : R.drawable.ic_ju_tuangou_98_34);
        tvPublishTime.setText(entity.getBegtime());
        tvTitleType.setText(isActivity ? R.string.team_activity_describe : R.string.team_product_describe);
        tvTeamTitle.setText(entity.getAggtitle());
        // The isdown flag decides whether the abate message is visible.
        tvAbateMsg.setVisibility(entity.getIsdown() ? View.VISIBLE : View.GONE);
    }
}
