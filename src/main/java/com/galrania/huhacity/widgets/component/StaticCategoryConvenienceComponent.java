/*
 * Builds the form for a convenience publish page with three text fields: a name, details and a
 * price with unit. The constructor inflates and binds the layout. The host then uses
 * PublishGeneratePageCallback to prefill the fields with setSuggestViewList, validate them with
 * checkArg and read them as a JSON array from getRequireValue. The merchant flag changes nothing
 * here.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.DynamicView;
import com.galrania.huhacity.datas.entities_v3.InnerKeyValue;
import com.galrania.huhacity.interfaces.PublishGeneratePageCallback;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class StaticCategoryConvenienceComponent extends AutoLinearLayout implements PublishGeneratePageCallback {

    @Bind(R.id.et_activity_name)
    EditText etActivityName;
    @Bind(R.id.et_activity_detail)
    EditText etActivityDetail;
    @Bind(R.id.et_price_with_unit)
    EditText etPriceWithUnit;

    public StaticCategoryConvenienceComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflation has to come before ButterKnife.bind, which looks up the three fields among the
        // inflated children.
        inflate(context, R.layout.component_static_categoty_convenience, this);
        setBackgroundColor(getResources().getColor(com.galrania.huhacity.widgets.R.color.rgb_f1f1f1));
        ButterKnife.bind(this);

        // The detail box's minimum height is set in code through AutoLayoutHelper.scale instead of
        // in the layout.
        etActivityDetail.setMinHeight(AutoLayoutHelper.getInstance().scale(120, false, true));
    }

    @Override
    public void onMerchantChange(boolean isMerchant) {

    }

    @Override
    public boolean checkArg() {
        boolean result = false;
        // Fields are checked in the order name, detail, price, and only the first empty one is
        // reported with a toast; result is true only when all three are non-empty.
        if (StringUtils.isEmpty(etActivityName.getText().toString()))
            ToastUtils.show(this.getContext(), this.getContext().getString(R.string.publish_error_message1));
        else if (StringUtils.isEmpty(etActivityDetail.getText().toString()))
            ToastUtils.show(this.getContext(), this.getContext().getString(R.string.publish_error_message2));
        else if (StringUtils.isEmpty(etPriceWithUnit.getText().toString()))
            ToastUtils.show(this.getContext(), this.getContext().getString(R.string.publish_error_message3));
        else
            result = true;
        return result;
    }

    @Override
    public String getRequireValue() {
        //priceinfo 价格和单位\productintroduction  说明产品信息\title 商家信息标题、
        // Values are trimmed on output but not in checkArg.
        InnerKeyValue priceInfo = new InnerKeyValue("priceinfo", etPriceWithUnit.getText().toString().trim());
        InnerKeyValue activeDetail = new InnerKeyValue("productintroduction", etActivityDetail.getText().toString().trim());
        InnerKeyValue activeName = new InnerKeyValue("title", etActivityName.getText().toString().trim());
        // The array order is priceinfo, productintroduction, title, and Gson writes the list as a
        // JSON array in that order.
        List<InnerKeyValue> values = new ArrayList<>();
        values.add(priceInfo);
        values.add(activeDetail);
        values.add(activeName);
        Gson gson = new Gson();
        return gson.toJson(values);
    }

    @Override
    public void setSuggestViewList(List<DynamicView> dVs) {
        // Entries overwrite fields in list order, so a repeated key leaves the last value. Unknown
        // keys are skipped, and a null key throws NullPointerException from the string switch.
        if (!CollectionUtils.isEmpty(dVs)) {
            for (DynamicView dv : dVs) {
                switch (dv.getKey()) {
                    case "priceinfo":
                        etPriceWithUnit.setText(dv.getKeyvalue());
                        break;
                    case "productintroduction":
                        etActivityDetail.setText(dv.getKeyvalue());
                        break;
                    case "title":
                        etActivityName.setText(dv.getKeyvalue());
                        break;
                }
            }
        }
    }
}
