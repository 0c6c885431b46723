/*
 * Shows one followed merchant as a horizontal row of logo, name and a free-text label, and opens
 * the merchant detail screen when the row is tapped. setData stores the merchant and the optional
 * category, and onClick later puts both into the intent. The label text is set on its own through
 * setAttionText.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.ui.activity.MerchantDetailActivity;

/**
 * 关注的商家一行：商家logo、名称和右边的操作文字；点击进入商家详情
 */
public class TraceAttentionComponent extends LinearLayout implements View.OnClickListener {

    private ImageView mIvLogo;
    private TextView mTvName;
    private TextView mTvAttention;
    private MerchantEntity entity;
    private String categoryId;

    public TraceAttentionComponent(Context context) {
        this(context, null);
    }

    public TraceAttentionComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(10);
        setPadding(padding, padding, padding, padding);
        mIvLogo = new ImageView(context);
        mIvLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mIvLogo, new LayoutParams(dp(50), dp(50)));
        mTvName = new TextView(context);
        mTvName.setSingleLine(true);
        mTvName.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 lets the name take whatever space the fixed 50dp logo and the
        // label leave, so a long single-line name is cut instead of pushing the label out.
        addView(mTvName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTvAttention = new TextView(context);
        addView(mTvAttention, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    /**
     * Converts dp to pixels with the current display metrics, e.g. 10 becomes 20 at density 2.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * @param categoryId 进入商家详情时带上的分类，null时不带
     */
    public void setData(MerchantEntity entity, String categoryId) {
        this.entity = entity;
        this.categoryId = categoryId;
        // entity must not be null here, since its logo and name are read right away.
        BitmapHelper.bind(mIvLogo, entity.getLogo());
        mTvName.setText(entity.getMerchantname());
    }

    public void setAttionText(String text) {
        mTvAttention.setText(text);
    }

    @Override
    public void onClick(View v) {
        // A tap before setData does nothing.
        if (entity == null) {
            return;
        }
        Intent intent = new Intent(getContext(), MerchantDetailActivity.class);
        intent.putExtra("key_merchant_id", entity.getMerchantid());
        // The category extra is left out of the intent when none was given, instead of being sent
        // as null.
        if (categoryId != null) {
            intent.putExtra("key_category_id", categoryId);
        }
        getContext().startActivity(intent);
    }
}
