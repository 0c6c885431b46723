/*
 * Binds three views of MerchantIntroduceActivity onto its fields through the ButterKnife finder
 * and routes clicks on the attention view to the activity's onClick; unbind clears the same three
 * fields.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.component.MerchantDetailTitleBar;

public class MerchantIntroduceActivity$$ViewBinder<T extends MerchantIntroduceActivity> implements ButterKnife.ViewBinder<T>
{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    // The quoted description is what the finder reports if the required view is absent; this one
    // view both fills mTvAttention and receives the click listener.
    view = finder.findRequiredView(source, R.id.txt_attention, "field 'mTvAttention' and method 'onClick'");
    target.mTvAttention = finder.castView(view, R.id.txt_attention, "field 'mTvAttention'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    target.mLayoutWebView = finder.findRequiredView(source, R.id.layout_web_view, "field 'mLayoutWebView'");
    target.mMerchantTitleBar = finder.castView(finder.findRequiredView(source, R.id.merchant_title_bar, "field 'mMerchantTitleBar'"), R.id.merchant_title_bar, "field 'mMerchantTitleBar'");
  }

  @Override public void unbind(T target)
  {
    target.mTvAttention = null;
    target.mLayoutWebView = null;
    target.mMerchantTitleBar = null;
  }
}
