/*
 * Connects a TabHomeHeaderViewHolder to its layout. bind looks up each view id in source through
 * the ButterKnife finder and casts it where the field has a narrower type. It stores each view in
 * the holder's package-private field, and for clickable ids it attaches a debouncing listener that
 * forwards to the holder's single onClick. unbind only nulls those fields again. The holder
 * reaches bind through ButterKnife.bind in its constructor, so its fields are set before the
 * constructor uses them.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

/**
 * The bound T lets the same binder serve TabHomeHeaderViewHolder and any subclass, since all
 * access goes through the declared fields and onClick.
 */
public class TabHomeHeaderViewHolder$$ViewBinder<T extends TabHomeHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, which throws with the given description when the id is
   * absent from source. A layout missing any of these ids therefore stops binding at the first
   * absent one and leaves every later field unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the failure message; it names both the field and the
    // method so the error says why the view was required.
    view = finder.findRequiredView(source, R.id.iv_ticket, "field 'ivTicket' and method 'onClick'");
    // castView checks the view against the field's type, here ImageView, and on a mismatch fails
    // with the given description instead of a bare ClassCastException.
    target.ivTicket = finder.castView(view, R.id.iv_ticket, "field 'ivTicket'");
    // DebouncingOnClickListener drops a click that arrives while a click from another such
    // listener is still pending, so a fast double tap does not fire twice. All listeners here call
    // the same onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_bang, "field 'ivBang' and method 'onClick'");
    target.ivBang = finder.castView(view, R.id.iv_bang, "field 'ivBang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_rec, "field 'ivRec' and method 'onClick'");
    target.ivRec = finder.castView(view, R.id.iv_rec, "field 'ivRec'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_poster, "field 'ivPoster' and method 'onClick'");
    target.ivPoster = finder.castView(view, R.id.iv_poster, "field 'ivPoster'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_car, "field 'ivCar' and method 'onClick'");
    target.ivCar = finder.castView(view, R.id.iv_car, "field 'ivCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cloth, "field 'ivCloth' and method 'onClick'");
    target.ivCloth = finder.castView(view, R.id.iv_cloth, "field 'ivCloth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The divider has no click handler and skips castView because its field is typed as plain
    // View.
    view = finder.findRequiredView(source, R.id.video_divider_line, "field 'videoSplitLine'");
    target.videoSplitLine = view;
    // Both video containers are plain View fields that still get a click listener, so a tap
    // anywhere in a container reaches onClick.
    view = finder.findRequiredView(source, R.id.ll_video_preview_01, "field 'videoContainer01' and method 'onClick'");
    target.videoContainer01 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_video_preview_02, "field 'videoContainer02' and method 'onClick'");
    target.videoContainer02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_video_preview_01, "field 'mIvPreView01'");
    target.mIvPreView01 = finder.castView(view, R.id.iv_video_preview_01, "field 'mIvPreView01'");
    view = finder.findRequiredView(source, R.id.iv_video_preview_02, "field 'mIvPreView02'");
    target.mIvPreView02 = finder.castView(view, R.id.iv_video_preview_02, "field 'mIvPreView02'");
    view = finder.findRequiredView(source, R.id.tv_title_01, "field 'mTvTitle01'");
    target.mTvTitle01 = finder.castView(view, R.id.tv_title_01, "field 'mTvTitle01'");
    view = finder.findRequiredView(source, R.id.tv_title_02, "field 'mTvTitle02'");
    target.mTvTitle02 = finder.castView(view, R.id.tv_title_02, "field 'mTvTitle02'");
    view = finder.findRequiredView(source, R.id.tv_author_01, "field 'mTvAuthor01'");
    target.mTvAuthor01 = finder.castView(view, R.id.tv_author_01, "field 'mTvAuthor01'");
    view = finder.findRequiredView(source, R.id.tv_author_02, "field 'mTvAuthor02'");
    target.mTvAuthor02 = finder.castView(view, R.id.tv_author_02, "field 'mTvAuthor02'");
    view = finder.findRequiredView(source, R.id.banner_view_cycle, "field 'mBannerCycle'");
    target.mBannerCycle = finder.castView(view, R.id.banner_view_cycle, "field 'mBannerCycle'");
    view = finder.findRequiredView(source, R.id.navigation_category, "field 'mNavigationBar'");
    target.mNavigationBar = finder.castView(view, R.id.navigation_category, "field 'mNavigationBar'");
    view = finder.findRequiredView(source, R.id.navigation_benefit_convenience, "field 'mBenefitOrConvenienceBar'");
    target.mBenefitOrConvenienceBar = finder.castView(view, R.id.navigation_benefit_convenience, "field 'mBenefitOrConvenienceBar'");
    view = finder.findRequiredView(source, R.id.noticeview, "field 'mNoticeView'");
    target.mNoticeView = finder.castView(view, R.id.noticeview, "field 'mNoticeView'");
    view = finder.findRequiredView(source, R.id.ll_notice, "field 'noticeView' and method 'onClick'");
    target.noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.module_directory, "field 'moduleDirectory'");
    target.moduleDirectory = view;
    view = finder.findRequiredView(source, R.id.list_city_day, "field 'mCityDayList'");
    target.mCityDayList = finder.castView(view, R.id.list_city_day, "field 'mCityDayList'");
    // This title is bound only for its click; it has no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.tv_title_benefit_or_convenience, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.ivTicket = null;
    target.ivBang = null;
    target.ivRec = null;
    target.ivPoster = null;
    target.ivCar = null;
    target.ivCloth = null;
    target.videoSplitLine = null;
    target.videoContainer01 = null;
    target.videoContainer02 = null;
    target.mIvPreView01 = null;
    target.mIvPreView02 = null;
    target.mTvTitle01 = null;
    target.mTvTitle02 = null;
    target.mTvAuthor01 = null;
    target.mTvAuthor02 = null;
    target.mBannerCycle = null;
    target.mNavigationBar = null;
    target.mBenefitOrConvenienceBar = null;
    target.mNoticeView = null;
    target.noticeView = null;
    target.moduleDirectory = null;
    target.mCityDayList = null;
  }
}
