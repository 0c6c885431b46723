/*
 * Connects FeedbackActivity's views to its fields. It looks up the content EditText and the
 * Spinner by id and assigns them, and it routes taps on the submit button to onClickEvent through
 * a debouncing listener. unbind clears the two fields but leaves the click listener on the button.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field if the id is absent from the
        // layout.
        view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
        target.mEtContent = (EditText) finder.castView(view, R.id.et_content, "field 'mEtContent'");
        view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
        target.mSpinner = (Spinner) finder.castView(view, R.id.spinner, "field 'mSpinner'");
        view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEvent(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mEtContent = null;
        target.mSpinner = null;
    }
}
