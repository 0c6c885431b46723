/*
 * Shows one charge option as a fee and a selling-price line inside a container that can be marked
 * selected. setData fills the texts, setChecked drives the selected look, and setActualVisiable
 * hides or shows the price line.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.ChargeFlowEntity;
import com.galrania.huhacity.widgets.autolayout.AutoFrameLayout;

public class ChargeComponent extends AutoFrameLayout {

    @Bind(R.id.tv_fee)
    TextView tvFee;
    @Bind(R.id.tv_actual)
    TextView tvActual;
    @Bind(R.id.container)
    View container;

    public ChargeComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_charge, this);
        ButterKnife.bind(this);
    }

    public void setActualVisiable(boolean visiable) {
        tvActual.setVisibility(visiable ? VISIBLE : GONE);
    }

    public void setData(ChargeFlowEntity entity) {
        // A null entity leaves the texts unchanged. An inprice of exactly 0 shows a fixed
        // placeholder instead of a price; any other value, such as 9.5, is formatted into the
        // price label.
        if (entity != null) {
            tvFee.setText(entity.getP());
            if (entity.getInprice() != 0f) {
                tvActual.setText(String.format("售价 %1$s", entity.getInprice()));
            } else {
                tvActual.setText("备货中");
            }
        }
    }

    /**
     * Sets the selected state on all three views together so that state-based drawables change as
     * one.
     */
    public void setChecked(boolean checked) {
        container.setSelected(checked);
        tvActual.setSelected(checked);
        tvFee.setSelected(checked);

    }
}
