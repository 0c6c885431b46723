/*
 * Builds the form for a benefit publish page: a name, details, a limit choice with a count, a use
 * condition, and a begin and end date. The constructor inflates the layout, binds the views and
 * sizes some of them. The host then drives it through PublishGeneratePageCallback:
 * setSuggestViewList fills fields from key/value entries, onMerchantChange shows or hides the
 * limit row, checkArg validates, and getRequireValue writes the fields to JSON under the same
 * keys. The radio group and the two date views react to the user, keeping the count field and the
 * date pair consistent.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.DateUtils2;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.DynamicView;
import com.galrania.huhacity.datas.entities_v3.InnerKeyValue;
import com.galrania.huhacity.interfaces.PublishGeneratePageCallback;
import com.galrania.huhacity.tools.SFDatePickerDialog;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StaticCategoryBenefitComponent extends AutoLinearLayout implements RadioGroup.OnCheckedChangeListener, PublishGeneratePageCallback {

    @Bind(R.id.et_activity_name)
    EditText etActivityName;
    @Bind(R.id.et_activity_detail)
    EditText etActivityDetail;
    @Bind(R.id.rg_limit)
    RadioGroup rgLimit;
    @Bind(R.id.et_number_unit)
    EditText etNumberUnit;
    @Bind(R.id.tv_begin_date)
    TextView tvBeginDate;
    @Bind(R.id.tv_end_date)
    TextView tvEndDate;
    @Bind(R.id.et_condition)
    EditText etCondition;
    @Bind(R.id.layout_limit)
    View layoutLimit;
    @Bind(R.id.tv_display_limit)
    View tvDisplayLimit;
    @Bind(R.id.rb_infinite)
    RadioButton rbInfinite;
    @Bind(R.id.rb_limit)
    RadioButton rbLimit;

    public StaticCategoryBenefitComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating happens here, before bind, because bind needs the children to exist; the radio
        // listener below in turn needs rgLimit from bind.
        inflate(context, R.layout.component_static_categoty_benefit, this);

        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(com.galrania.huhacity.widgets.R.color.rgb_f1f1f1));
        ButterKnife.bind(this);

        rgLimit.setOnCheckedChangeListener(this);

        // These minimum sizes and text sizes come from AutoLayoutHelper.scale in code rather than
        // from the layout file.
        etActivityDetail.setMinHeight(AutoLayoutHelper.getInstance().scale(120, false, true));
        etCondition.setMinHeight(AutoLayoutHelper.getInstance().scale(120, false, true));
        etNumberUnit.setMinHeight(AutoLayoutHelper.getInstance().scale(51, false, true));
        etNumberUnit.setMinWidth(AutoLayoutHelper.getInstance().scale(96, true, true));
        rbInfinite.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoLayoutHelper.getInstance().scale(28, false, false));
        rbLimit.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoLayoutHelper.getInstance().scale(28, false, false));
    }

    @Override
    public void onMerchantChange(boolean isMerchant) {
        // Every call resets the choice to infinite; if infinite was not already checked, the group
        // listener then clears the count field.
        layoutLimit.setVisibility(isMerchant ? VISIBLE : GONE);
        rbInfinite.setChecked(true);
        tvDisplayLimit.setVisibility(isMerchant ? VISIBLE : GONE);
    }

    @Override
    public boolean checkArg() {
        // Checks run in a fixed order and stop at the first failure, which gets one toast; result
        // turns true only when every check passes.
        boolean result = false;
        if (StringUtils.isEmpty(etActivityName.getText().toString()))
            ToastUtils.show(getContext(), getContext().getString(R.string.publish_error_message4));
        else if (StringUtils.isEmpty(etActivityDetail.getText().toString()))
            ToastUtils.show(getContext(), getContext().getString(R.string.publish_error_message5));
        else {
            int maxNum = -1;
            try {
                // Empty or non-numeric text throws here and leaves maxNum at -1. That value fails
                // the check below, as does any parsed negative number.
                maxNum = Integer.valueOf(etNumberUnit.getText().toString());
            } catch (NumberFormatException e) {
                Logger.d(e.toString());
            }
            // With "limit" sent (row shown, "infinite" not chosen), "", "abc" and "-1" are
            // rejected, while "0" passes.
            if (layoutLimit.getVisibility() != GONE && rgLimit.getCheckedRadioButtonId() != R.id.rb_infinite && maxNum < 0)
                ToastUtils.show(getContext(), getContext().getString(R.string.publish_error_message6));
            else if (StringUtils.isEmpty(etCondition.getText().toString()))
                ToastUtils.show(getContext(), getContext().getString(R.string.publish_error_message7));
            else {
                // Dates are checked only after all text fields pass; both must be non-empty and
                // parse as yyyy.MM.dd.
                String beginDateStr = tvBeginDate.getText().toString();
                String endDateStr = tvEndDate.getText().toString();
                if (StringUtils.isEmpty(beginDateStr) || StringUtils.isEmpty(endDateStr))
                    ToastUtils.show(getContext(), getContext().getString(R.string.publish_error_message17));
                else
                    try {
                        Date beginDate = DateUtils2.parse(beginDateStr, "yyyy.MM.dd");
                        Date endDate = DateUtils2.parse(endDateStr, "yyyy.MM.dd");
                        // before is strict, so an end date equal to the begin date passes.
                        if (endDate.before(beginDate))
                            ToastUtils.show(getContext(), getContext().getString(R.string.publish_error_message8));
                        else
                            result = true;
                    } catch (ParseException e) {
                        // An unparsable date gets the same toast as an end date before the begin
                        // date.
                        Logger.d(e.toString());
                        ToastUtils.show(getContext(), getContext().getString(R.string.publish_error_message8));
                    }
            }
        }
        return result;
    }

    @Override
    public String getRequireValue() {
        //优惠开始时间\优惠结束时间\优惠限领的张数、\优惠活动的名称、\优惠活动的详情、\说明优惠的使用条件

        InnerKeyValue beginDate = new InnerKeyValue("discountbegtime", tvBeginDate.getText().toString().trim());
        InnerKeyValue endDate = new InnerKeyValue("discountendtime", tvEndDate.getText().toString().trim());
        // islimit is "0" when the limit row is hidden or infinite is chosen, otherwise "1"; for
        // example, a merchant with the limit button checked sends "1".
        InnerKeyValue isLimit = new InnerKeyValue("islimit", layoutLimit.getVisibility() == GONE ? "0" : (rbInfinite.isChecked() ? "0" : "1"));
        // The count is sent trimmed whatever islimit is. Choosing infinite in the radio group
        // empties it, though a later setSuggestViewList entry can fill it again.
        InnerKeyValue limitCount = new InnerKeyValue("limitcount", etNumberUnit.getText().toString().trim());
        InnerKeyValue benefitName = new InnerKeyValue("title", etActivityName.getText().toString().trim());
        InnerKeyValue benefitInfo = new InnerKeyValue("productintroduction", etActivityDetail.getText().toString().trim());
        InnerKeyValue conditionInfo = new InnerKeyValue("usecondition", etCondition.getText().toString().trim());

        // The list keeps the order begin, end, islimit, limitcount, title, productintroduction,
        // usecondition, and Gson writes it as a JSON array in that order.
        List<InnerKeyValue> values = new ArrayList<>();
        values.add(beginDate);
        values.add(endDate);
        values.add(isLimit);
        values.add(limitCount);
        values.add(benefitName);
        values.add(benefitInfo);
        values.add(conditionInfo);
        Gson gson = new Gson();
        return gson.toJson(values);
    }

    @Override
    public void setSuggestViewList(List<DynamicView> dVs) {
        // Entries are applied in list order, using the same keys that getRequireValue writes, and
        // unknown keys are ignored. Each key must be non-null, since a switch on a null String
        // throws NullPointerException.
        if (!CollectionUtils.isEmpty(dVs)) {
            for (DynamicView dv : dVs) {
                switch (dv.getKey()) {
                    case "discountbegtime":
                        tvBeginDate.setText(dv.getKeyvalue());
                        break;
                    case "discountendtime":
                        tvEndDate.setText(dv.getKeyvalue());
                        break;
                    case "islimit":
                        // Only "0" checks infinite; any other value unchecks it without checking
                        // the limit button. When infinite was not already checked, checking it
                        // clears the count field, so a limitcount entry placed before an islimit
                        // "0" entry is lost.
                        rbInfinite.setChecked("0".equals(dv.getKeyvalue()));
                        break;
                    case "limitcount":
                        etNumberUnit.setText(dv.getKeyvalue());
                        break;
                    case "title":
                        etActivityName.setText(dv.getKeyvalue());
                        break;
                    case "productintroduction":
                        etActivityDetail.setText(dv.getKeyvalue());
                        break;
                    case "usecondition":
                        etCondition.setText(dv.getKeyvalue());
                        break;
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Choosing limit moves focus to the count field: clearFocus on this layout drops focus
        // from whichever child holds it before the count field takes it.
        switch (checkedId) {
            case R.id.rb_limit:
                clearFocus();
                etNumberUnit.setFocusableInTouchMode(true);
                etNumberUnit.requestFocus();
                break;
            case R.id.rb_infinite:
                // Choosing infinite empties the count, so a count typed earlier is not sent along
                // with islimit "0".
                etNumberUnit.clearFocus();
                etNumberUnit.setText("");
                break;
        }
    }

    @OnClick(value = {R.id.tv_begin_date, R.id.tv_end_date})
    public void onClick(View view) {
        switch (view.getId()) {
            // The picker opens at the shown begin date, or today when the text is empty or
            // unparsable.
            case R.id.tv_begin_date: {
                Date beginDate;
                try {
                    beginDate = DateUtils2.parse(tvBeginDate.getText().toString(), "yyyy.MM.dd");
                } catch (ParseException e) {
                    beginDate = new Date();
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(beginDate);
                SFDatePickerDialog dialog = new SFDatePickerDialog(this.getContext(), new SFDatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, hence the +1. The date_format resource
                        // must yield yyyy.MM.dd text for checkArg and the parses below to read it
                        // back.
                        String beginDateStr = getContext().getString(R.string.date_format, year, monthOfYear + 1, dayOfMonth);
                        tvBeginDate.setText(beginDateStr);
                        try {
                            Date beginDate = DateUtils2.parse(beginDateStr, "yyyy.MM.dd");
                            // When the new begin date lies after the shown end date, the end date
                            // is moved to the begin date. An empty end date makes parse throw, and
                            // that is only logged.
                            Date endDate = DateUtils2.parse(tvEndDate.getText().toString(), "yyyy.MM.dd");
                            if (endDate.before(beginDate))
                                tvEndDate.setText(beginDateStr);
                        } catch (ParseException e) {
                            Logger.d(e.toString());
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.setTitle(R.string.choice_begin_date);
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.show();
                break;
            }
            case R.id.tv_end_date: {
                // The calendar starts at now and moves to the shown end date only if that text
                // parses.
                Calendar calendar = Calendar.getInstance();
                try {
                    Date endDate = DateUtils2.parse(tvEndDate.getText().toString(), "yyyy.MM.dd");
                    calendar.setTime(endDate);
                } catch (ParseException e) {
                    Logger.d(e.toString());
                }
                SFDatePickerDialog dialog = new SFDatePickerDialog(this.getContext(), new SFDatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String endDateStr = getContext().getString(R.string.date_format, year, monthOfYear + 1, dayOfMonth);
                        tvEndDate.setText(endDateStr);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The end picker cannot go below the begin date, or below the current time when no
                // begin date parses, which keeps end-before-begin out of picker input.
                try {
                    Date beginDate = DateUtils2.parse(tvBeginDate.getText().toString(), "yyyy.MM.dd");
                    dialog.getDatePicker().setMinDate(beginDate.getTime());
                } catch (ParseException e) {
                    dialog.getDatePicker().setMinDate(new Date().getTime());
                }
                dialog.setTitle(R.string.choice_end_date);
                dialog.show();
                break;
            }
        }
    }
}
