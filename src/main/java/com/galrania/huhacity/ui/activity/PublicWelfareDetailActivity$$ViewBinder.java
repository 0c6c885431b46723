/*
 * Connects the public-welfare detail screen's layout views to fields of the activity and sends
 * their taps to its single onClick method. bind looks up each view by resource id in the source
 * through the Finder, casts it to the field's declared type and stores it on the target. Seven
 * views also get a debouncing listener that forwards to target.onClick, where the activity's
 * switch on the view id picks the action. unbind clears the nineteen view fields again, so those
 * fields are only usable between a bind call and the matching unbind.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class PublicWelfareDetailActivity$$ViewBinder<T extends com.galrania.huhacity.ui.activity.PublicWelfareDetailActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each findRequiredView call fails with an error that includes the quoted description when the
   * id is absent from the source. The description text only labels that error and does not affect
   * which field is assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_view, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner_view, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    // tv_vol is both stored in a field and given a click listener. The cast below and the listener
    // share the same view object.
    view = finder.findRequiredView(source, R.id.tv_vol, "field 'mTvVol' and method 'onClick'");
    target.mTvVol = finder.castView(view, R.id.tv_vol, "field 'mTvVol'");
    // DebouncingOnClickListener suppresses rapid repeated taps before calling doClick. The
    // activity still applies its own 500 ms throttle for this view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'mTvFinish'");
    target.mTvFinish = finder.castView(view, R.id.tv_finish, "field 'mTvFinish'");
    view = finder.findRequiredView(source, R.id.layout_days_residue, "field 'mLayoutDaysResidue'");
    // The field is a plain View, so it is stored directly without castView.
    target.mLayoutDaysResidue = view;
    view = finder.findRequiredView(source, R.id.tv_days_residue, "field 'mTvDaysResidue'");
    target.mTvDaysResidue = finder.castView(view, R.id.tv_days_residue, "field 'mTvDaysResidue'");
    view = finder.findRequiredView(source, R.id.progress_bar_days_residue, "field 'mProsBarDays'");
    target.mProsBarDays = finder.castView(view, R.id.progress_bar_days_residue, "field 'mProsBarDays'");
    view = finder.findRequiredView(source, R.id.location_view, "field 'mLocationView'");
    target.mLocationView = finder.castView(view, R.id.location_view, "field 'mLocationView'");
    view = finder.findRequiredView(source, R.id.tv_thanks, "field 'mTvThanks'");
    target.mTvThanks = finder.castView(view, R.id.tv_thanks, "field 'mTvThanks'");
    view = finder.findRequiredView(source, R.id.img_people1, "field 'mImgPeople1'");
    target.mImgPeople1 = finder.castView(view, R.id.img_people1, "field 'mImgPeople1'");
    view = finder.findRequiredView(source, R.id.img_people2, "field 'mImgPeople2'");
    target.mImgPeople2 = finder.castView(view, R.id.img_people2, "field 'mImgPeople2'");
    view = finder.findRequiredView(source, R.id.img_people3, "field 'mImgPeople3'");
    target.mImgPeople3 = finder.castView(view, R.id.img_people3, "field 'mImgPeople3'");
    view = finder.findRequiredView(source, R.id.img_people4, "field 'mImgPeople4'");
    target.mImgPeople4 = finder.castView(view, R.id.img_people4, "field 'mImgPeople4'");
    view = finder.findRequiredView(source, R.id.img_people5, "field 'mImgPeople5'");
    target.mImgPeople5 = finder.castView(view, R.id.img_people5, "field 'mImgPeople5'");
    view = finder.findRequiredView(source, R.id.tv_help_people, "field 'mTvHelpPeople'");
    target.mTvHelpPeople = finder.castView(view, R.id.tv_help_people, "field 'mTvHelpPeople'");
    view = finder.findRequiredView(source, R.id.tv_org, "field 'mTvOrg'");
    target.mTvOrg = finder.castView(view, R.id.tv_org, "field 'mTvOrg'");
    view = finder.findRequiredView(source, R.id.tv_way, "field 'mTvWay'");
    target.mTvWay = finder.castView(view, R.id.tv_way, "field 'mTvWay'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    // btn_status is handled like tv_vol: it is assigned to a field and its taps are routed to the
    // shared onClick.
    view = finder.findRequiredView(source, R.id.btn_status, "field 'mBtnStatus' and method 'onClick'");
    target.mBtnStatus = finder.castView(view, R.id.btn_status, "field 'mBtnStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This and the four ids that follow are bound only for clicks. No field keeps them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_wechat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_message, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_view_all, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are nulled here; the listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mBanner = null;
    target.mTvTitle = null;
    target.mTvVol = null;
    target.mTvFinish = null;
    target.mLayoutDaysResidue = null;
    target.mTvDaysResidue = null;
    target.mProsBarDays = null;
    target.mLocationView = null;
    target.mTvThanks = null;
    target.mImgPeople1 = null;
    target.mImgPeople2 = null;
    target.mImgPeople3 = null;
    target.mImgPeople4 = null;
    target.mImgPeople5 = null;
    target.mTvHelpPeople = null;
    target.mTvOrg = null;
    target.mTvWay = null;
    target.mWebView = null;
    target.mBtnStatus = null;
  }
}
