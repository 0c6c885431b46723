/*
 * Connects TeamPublishActivityFragment's view fields and handlers to the inflated layout for
 * ButterKnife. bind looks up each id in source, casts the view to the field's type and stores it
 * on the target. It also attaches listeners that forward events: the five price and limit check
 * boxes go to onCheckChanged, and the two date labels, the picture image and the publish button go
 * to onClick. bind must run before the fragment reads any of these fields, and unbind undoes only
 * the field assignments.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

/**
 * The type parameter lets one binder serve the fragment or any subclass of it; it writes the
 * fields directly, so they must be visible from this package.
 */
public class TeamPublishActivityFragment$$ViewBinder<T extends com.galrania.huhacity.ui.fragment.TeamPublishActivityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reused local holds each looked-up view until it is cast and, where needed, given a
    // listener.
    View view;
    view = finder.findRequiredView(source, R.id.team_title, "field 'teamTitle'");
    target.teamTitle = finder.castView(view, R.id.team_title, "field 'teamTitle'");
    view = finder.findRequiredView(source, R.id.et_activity_name, "field 'mEtActivityName'");
    target.mEtActivityName = finder.castView(view, R.id.et_activity_name, "field 'mEtActivityName'");
    view = finder.findRequiredView(source, R.id.et_activity_introduce, "field 'mEtActivityIntro'");
    target.mEtActivityIntro = finder.castView(view, R.id.et_activity_introduce, "field 'mEtActivityIntro'");
    // This box is both a field and a handler source, so the same view is stored and then wired;
    // the cast to CompoundButton is needed because View has no setOnCheckedChangeListener.
    view = finder.findRequiredView(source, R.id.cb_price_free, "field 'mCbPriceFree' and method 'onCheckChanged'");
    target.mCbPriceFree = finder.castView(view, R.id.cb_price_free, "field 'mCbPriceFree'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // Forwards the button and its new state unchanged; onCheckChanged switches on the
          // button's id, which is how all five boxes share one handler.
          target.onCheckChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_price_undefinition, "field 'mCbPriceUndefine' and method 'onCheckChanged'");
    target.mCbPriceUndefine = finder.castView(view, R.id.cb_price_undefinition, "field 'mCbPriceUndefine'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onCheckChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_price_money, "field 'mCbPriceMoney' and method 'onCheckChanged'");
    target.mCbPriceMoney = finder.castView(view, R.id.cb_price_money, "field 'mCbPriceMoney'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onCheckChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.et_price_money, "field 'mEtPriceMoney'");
    target.mEtPriceMoney = finder.castView(view, R.id.et_price_money, "field 'mEtPriceMoney'");
    view = finder.findRequiredView(source, R.id.cb_not_limit, "field 'mCbNotLimit' and method 'onCheckChanged'");
    target.mCbNotLimit = finder.castView(view, R.id.cb_not_limit, "field 'mCbNotLimit'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onCheckChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_limit, "field 'mCbLimit' and method 'onCheckChanged'");
    target.mCbLimit = finder.castView(view, R.id.cb_limit, "field 'mCbLimit'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onCheckChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.et_jutuan_limit_count, "field 'mEtLimitCount'");
    target.mEtLimitCount = finder.castView(view, R.id.et_jutuan_limit_count, "field 'mEtLimitCount'");
    view = finder.findRequiredView(source, R.id.tv_begin_date, "field 'mTvBeginDate' and method 'onClick'");
    target.mTvBeginDate = finder.castView(view, R.id.tv_begin_date, "field 'mTvBeginDate'");
    // DebouncingOnClickListener drops clicks that arrive before the current one has been handled,
    // so a quick double tap on the label reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'mTvEndDate' and method 'onClick'");
    target.mTvEndDate = finder.castView(view, R.id.tv_end_date, "field 'mTvEndDate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The four contact boxes get no listener; their checked state is read in checkArgument and
    // submit.
    view = finder.findRequiredView(source, R.id.cb_phone, "field 'mCbPhone'");
    target.mCbPhone = finder.castView(view, R.id.cb_phone, "field 'mCbPhone'");
    view = finder.findRequiredView(source, R.id.cb_message, "field 'mCbMessage'");
    target.mCbMessage = finder.castView(view, R.id.cb_message, "field 'mCbMessage'");
    view = finder.findRequiredView(source, R.id.cb_qq, "field 'mCbQQ'");
    target.mCbQQ = finder.castView(view, R.id.cb_qq, "field 'mCbQQ'");
    view = finder.findRequiredView(source, R.id.cb_wechat, "field 'mCbWechat'");
    target.mCbWechat = finder.castView(view, R.id.cb_wechat, "field 'mCbWechat'");
    view = finder.findRequiredView(source, R.id.img_add_pic_self, "field 'mImgAddPicSelf' and method 'onClick'");
    target.mImgAddPicSelf = finder.castView(view, R.id.img_add_pic_self, "field 'mImgAddPicSelf'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_suggest_pic, "field 'mTvSuggestPic'");
    target.mTvSuggestPic = finder.castView(view, R.id.tv_suggest_pic, "field 'mTvSuggestPic'");
    // The publish button is bound for its click alone, with no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_publish, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }
  @Override
  public void unbind(T target) {
    target.teamTitle = null;
    target.mEtActivityName = null;
    target.mEtActivityIntro = null;
    target.mCbPriceFree = null;
    target.mCbPriceUndefine = null;
    target.mCbPriceMoney = null;
    target.mEtPriceMoney = null;
    target.mCbNotLimit = null;
    target.mCbLimit = null;
    target.mEtLimitCount = null;
    target.mTvBeginDate = null;
    target.mTvEndDate = null;
    target.mCbPhone = null;
    target.mCbMessage = null;
    target.mCbQQ = null;
    target.mCbWechat = null;
    target.mImgAddPicSelf = null;
    target.mTvSuggestPic = null;
  }
}
