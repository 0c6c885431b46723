/*
 * Connects the error-correction activity's fields to its layout. bind finds the title bar, the
 * message box, the counter text and the submit button by id and casts each one to its field type.
 * unbind sets the same four fields back to null. Each lookup carries a description of its field,
 * so a missing view can be reported by name.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.component.MerchantDetailTitleBar;

public class MerchantErrorCorrectionActicvity$$ViewBinder<T extends com.galrania.huhacity.ui.activity.MerchantErrorCorrectionActicvity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mMerchantTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.merchant_title_bar, "field 'mMerchantTitleBar'"), R.id.merchant_title_bar, "field 'mMerchantTitleBar'");
        target.etErrorMessage = finder.castView((View) finder.findRequiredView(source, R.id.et_error_message, "field 'etErrorMessage'"), R.id.et_error_message, "field 'etErrorMessage'");
        target.mTxtCount = finder.castView((View) finder.findRequiredView(source, R.id.txt_count, "field 'mTxtCount'"), R.id.txt_count, "field 'mTxtCount'");
        View view;
        // The submit button is looked up once, and that single view serves both as the field and
        // as the click source.
        view = finder.findRequiredView(source, R.id.btn_collection, "field 'mBtnCollection' and method 'onClick'");
        target.mBtnCollection = finder.castView(view, R.id.btn_collection, "field 'mBtnCollection'");
        // Clicks go through a debouncing listener and reach the activity's onClick with the
        // clicked view.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clicked
            ) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mMerchantTitleBar = null;
        target.etErrorMessage = null;
        target.mTxtCount = null;
        target.mBtnCollection = null;
    }
}
