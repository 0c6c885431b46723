/*
 * A header with two tabs, information and product, that reports taps to an OnTabClickListener and
 * lets the caller hide either tab or mark one as selected. The constructor inflates the layout and
 * then runs xUtils injection, which fills the two @ViewInject fields and attaches the @Event
 * method to both tab views. Selection is only a swap of backgrounds, and a tap does not change it
 * here, so the current selection shows only what the setCheck methods last set.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.galrania.huhacity.R;
import com.galrania.huhacity.tools.xutils.ViewHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 商户详情头部
 */
public class MerchantDetailInfoHeaderView extends AutoLinearLayout {

    /**
     * Stays null until setOnTabClickListener is called. Taps before that are dropped by the null
     * checks in the click handler.
     */
    private OnTabClickListener onCallback;

    @ViewInject(R.id.ll_information)
    private View vInfomation;
    @ViewInject(R.id.ll_product)
    private View vProducts;

    public MerchantDetailInfoHeaderView(Context context) {
        this(context, null);
    }

    public MerchantDetailInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A clickable view consumes the touches it receives, so taps on the header's background
        // stop here.
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.layout_merchant_detail_info_header, this);
        // The injected ids live in the layout inflated just above, so inflation has to come first.
        // Before this line, both tab fields are null.
        ViewHelper.inject(this, this);
    }

    @Event({R.id.ll_information, R.id.ll_product})
    private void onButtonClickEvent(View view) {
        // Routes by the tapped view's id. Both registered ids have a case, and any other id falls
        // through with no effect.
        switch (view.getId()) {
            case R.id.ll_information:
                if (onCallback != null) {
                    onCallback.onClickInformation();
                }
                break;
            case R.id.ll_product:
                if (onCallback != null) {
                    onCallback.onClickProduct();
                }
                break;
        }
    }

    /**
     * GONE removes the tab from layout, not only from sight.
     */
    public void hidenInfomation() {
        vInfomation.setVisibility(GONE);
    }

    public void hidenProduct() {
        vProducts.setVisibility(GONE);
    }

    /**
     * Each setter writes both backgrounds, so after either call exactly one tab has the checked
     * drawable.
     */
    public void setCheckProduct() {
        vProducts.setBackgroundResource(R.drawable.ic_merchant_detail_baseline_check);
        vInfomation.setBackgroundResource(R.drawable.ic_merchant_detail_baseline_normal);
    }

    public void setCheckInfomation() {
        vInfomation.setBackgroundResource(R.drawable.ic_merchant_detail_baseline_check);
        vProducts.setBackgroundResource(R.drawable.ic_merchant_detail_baseline_normal);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onCallback = listener;
    }

    public interface OnTabClickListener {
        void onClickInformation();

        void onClickProduct();
    }
}
