/*
 * Shows a data-plan charge offer with its coverage text and price, and reports taps on its charge
 * button to a caller-supplied callback. The constructor inflates and binds the layout and applies
 * scaled padding. setData fills the texts, and setChargeFlowCallback sets who hears the click.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.ChargeFlowWrapData;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;

public class ChargeFlowComponent extends AutoRelativeLayout {

    @Bind(R.id.tv_now_price)
    TextView tvNowPrice;
    @Bind(R.id.tv_area_type)
    TextView tvAreaType;
    private AutoLayoutHelper layoutHelper;
    ChargeFlowCallback chargeFlowCallback;


    public void setChargeFlowCallback(ChargeFlowCallback chargeFlowCallback) {
        this.chargeFlowCallback = chargeFlowCallback;
    }

    public void setData(ChargeFlowWrapData data) {

        if (data != null) {
            String areaType;
            // Charge types 1 and 2 each pick their own coverage label; every other value,
            // including 0, falls to the default label.
            switch (data.getChargeType()) {
                case 1:
                    areaType = "全国可用，即时生效，当月有效";
                    break;
                case 2:
                    areaType = "本地可用，即时生效，当月有效";
                    break;
                default:
                    areaType = "全球可用，即时生效，当月有效";
                    break;

            }
            tvAreaType.setText(areaType);
            // The price is inserted as returned, followed by a yuan suffix.
            tvNowPrice.setText(String.format("%1$s元", data.getAcPrice()));
        }
    }

    public ChargeFlowComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_charge_flow, this);
        ButterKnife.bind(this);
        setPadding(getSize(30), getSize(20), getSize(30), getSize(20));
    }

    /**
     * Fetches the AutoLayoutHelper singleton on first use and caches it, then scales the given
     * design size, such as the 30 and 20 padding values.
     */
    private int getSize(int size) {
        if (layoutHelper == null) {
            layoutHelper = AutoLayoutHelper.getInstance();
        }
        return layoutHelper.scale(size, true, true);
    }

    public interface ChargeFlowCallback {
        void onChargeClick();
    }

    @OnClick(R.id.btn_charge)
    public void onClick() {
        // With no callback set, taps are ignored.
        if (chargeFlowCallback != null) {
            chargeFlowCallback.onChargeClick();
        }
    }
}
