/*
 * Shows one product: logo, name, optional search key, current and original price, and group-buy
 * and ticket badges. It also has a checkbox that callers reach through getCheckBox. Both
 * constructors call init, which inflates the layout, binds the fields and strikes through the
 * original-price text once for the view's lifetime. setData fills the view from a ProductEntity
 * and applies padding scaled through AutoLayoutHelper, while a null entity leaves the view as it
 * was.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.ProductEntity;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;

/**
 * 商户详情--商品折叠需要的内容
 */
public class MerchantDetailProductLayout extends AutoRelativeLayout {

    @Bind(R.id.check_product)
    CheckBox mCbProduct;
    @Bind(R.id.tv_product_unit)
    TextView mTvUnit;
    @Bind(R.id.img_product_logo)
    ImageView mImgProduct;
    @Bind(R.id.tv_search_key)
    TextView mTvSearchKey;
    @Bind(R.id.tv_product_price_cur)
    TextView mTVProductPriceCur;
    @Bind(R.id.tv_product_price_ori)
    TextView mTVProductPriceOri;
    @Bind(R.id.tv_product_name)
    TextView mTvProductName;
    @Bind(R.id.img_product_is_jutuan)
    ImageView mImgIsJutuan;
    @Bind(R.id.img_product_is_ticket)
    ImageView mImgIsTicket;

    public MerchantDetailProductLayout(Context context) {
        this(context, null);
    }

    public MerchantDetailProductLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_merchant_detail_product, this);
        ButterKnife.bind(this);
        // setFlags sets the paint's flags to exactly STRIKE_THRU_TEXT_FLAG. It runs once here
        // because nothing in setData touches this paint again.
        mTVProductPriceOri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }


    public void setData(ProductEntity entity) {
        if (entity != null) {
            // Five design units are scaled by width with the ratio kept. Padding is one unit left
            // and right, two on top and none at the bottom. For example, a scaled value of 6 gives
            // padding (6, 12, 6, 0). The padding is only applied once non-null data arrives.
            int autoSize = AutoLayoutHelper.getInstance().scale(5, true, true);
            this.setPadding(autoSize, autoSize * 2, autoSize, 0);
            BitmapHelper.bind(mImgProduct, entity.getLogo());

            String searchKey = entity.getSearchkey();
            if (!TextUtils.isEmpty(searchKey)) {
                mTvSearchKey.setVisibility(VISIBLE);
                mTvSearchKey.setText(searchKey);
            }
            mTvProductName.setText(entity.getProductname());
            // A null or empty current price switches the unit to the negotiable text and blanks
            // both price labels. Otherwise the unit shows the currency string and the original
            // price is that string followed by getOrgnlprice. For example, current 88 with
            // original 120 shows 88 and a struck-through currency string plus 120.
            if (TextUtils.isEmpty(entity.getCurrentprice())) {
                mTvUnit.setText(R.string.price_negotiable);
                mTVProductPriceCur.setText("");
                mTVProductPriceOri.setText("");
            } else {
                mTvUnit.setText(R.string.merchant_detail_rmb);
                mTVProductPriceCur.setText(entity.getCurrentprice());
                mTVProductPriceOri.setText(getContext().getString(R.string.merchant_detail_rmb) + entity.getOrgnlprice());
            }
            // The ticket badge collapses with GONE, while the group-buy badge uses INVISIBLE and
            // keeps its space. Only the value 1 counts as group buy, so 0 or any other value hides
            // it.
            mImgIsTicket.setVisibility(entity.isTick() ? VISIBLE : GONE);
            mImgIsJutuan.setVisibility(entity.getIsgroupbuy() == 1 ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * 返回内部checkbox选择框
     */
    public CheckBox getCheckBox() {
        // Hands out the bound field itself, so it is null before binding and after the binder's
        // unbind.
        return mCbProduct;
    }
}
