/*
 * Looks up the views the activity needs in the inflated layout, stores five of them in the
 * activity's fields, and sends clicks on the pay button, the top layout and the close icon to the
 * activity's one onClick method. The unbind method clears those fields again.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.component.MaxHeightListView;

public class PintuanBuyParamsActivity$$ViewBinder<T extends PintuanBuyParamsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error if the id is absent, and the quoted text names the
    // field in that message; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.img_picture, "field 'mImgPicture'");
    target.mImgPicture = finder.castView(view, R.id.img_picture, "field 'mImgPicture'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tv_pick_params, "field 'mTvPickParams'");
    target.mTvPickParams = finder.castView(view, R.id.tv_pick_params, "field 'mTvPickParams'");
    view = finder.findRequiredView(source, R.id.list_params, "field 'mListParams'");
    target.mListParams = finder.castView(view, R.id.list_params, "field 'mListParams'");
    view = finder.findRequiredView(source, R.id.btn_pintuan_pay, "field 'mBtnPay' and method 'onClick'");
    target.mBtnPay = finder.castView(view, R.id.btn_pintuan_pay, "field 'mBtnPay'");
    // The debouncing listener drops repeated taps that arrive right after one it has handled, so
    // the pay action is not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The top layout and close icon get only a click listener and no field, so the activity cannot
    // reach these views except through onClick.
    view = finder.findRequiredView(source, R.id.layout_top, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners set in bind stay attached to
    // their views.
    target.mImgPicture = null;
    target.mTvPrice = null;
    target.mTvPickParams = null;
    target.mListParams = null;
    target.mBtnPay = null;
  }
}
