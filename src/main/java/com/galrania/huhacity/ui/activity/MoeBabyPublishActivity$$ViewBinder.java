/*
 * Wires the publish activity's layout to its fields and handlers. bind looks up each required view
 * in source by resource id, casts it into the matching field on target, and attaches listeners
 * that forward to the target's methods. The four image slots go to pickPicture, the two time
 * labels and the protocol label go to setTime, the check box goes to onCheckChange and the submit
 * button goes to submit. unbind must come after bind; it nulls the same fields so the target stops
 * holding the views, while the listeners stay attached to the views themselves.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

public class MoeBabyPublishActivity$$ViewBinder<T extends com.galrania.huhacity.ui.activity.MoeBabyPublishActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * A single local view is reused for every lookup. findRequiredView throws when an id is absent,
   * and the exception carries the description string naming the field or method. A layout missing
   * any of these ids therefore stops binding at that lookup, and every later field stays unset.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.et_title, "field 'mEtTitle'");
    target.mEtTitle = finder.castView(view, com.galrania.huhacity.R.id.et_title, "field 'mEtTitle'");
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.iv_01, "field 'mIvO1' and method 'pickPicture'");
    target.mIvO1 = finder.castView(view, com.galrania.huhacity.R.id.iv_01, "field 'mIvO1'");
    // DebouncingOnClickListener ignores a click that comes too soon after another, so a quick
    // double tap on a slot starts only one pick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view is passed on so that pickPicture can record, through its id, which of
          // the four slots was tapped.
          target.pickPicture(p0);
        }
      });
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.iv_02, "field 'mIvO2' and method 'pickPicture'");
    target.mIvO2 = finder.castView(view, com.galrania.huhacity.R.id.iv_02, "field 'mIvO2'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pickPicture(p0);
        }
      });
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.iv_03, "field 'mIvO3' and method 'pickPicture'");
    target.mIvO3 = finder.castView(view, com.galrania.huhacity.R.id.iv_03, "field 'mIvO3'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pickPicture(p0);
        }
      });
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.iv_04, "field 'mIv04' and method 'pickPicture'");
    target.mIv04 = finder.castView(view, com.galrania.huhacity.R.id.iv_04, "field 'mIv04'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pickPicture(p0);
        }
      });
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, com.galrania.huhacity.R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.et_age, "field 'mEtAge'");
    target.mEtAge = finder.castView(view, com.galrania.huhacity.R.id.et_age, "field 'mEtAge'");
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.et_address, "field 'mEtAddress'");
    target.mEtAddress = finder.castView(view, com.galrania.huhacity.R.id.et_address, "field 'mEtAddress'");
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.tv_disappear_time, "field 'mTvDisappearTime' and method 'setTime'");
    target.mTvDisappearTime = finder.castView(view, com.galrania.huhacity.R.id.tv_disappear_time, "field 'mTvDisappearTime'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Both time labels share setTime, which switches on the view id to decide which label to
          // fill.
          target.setTime(p0);
        }
      });
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.tv_recode_time, "field 'mTvRecodeTime' and method 'setTime'");
    target.mTvRecodeTime = finder.castView(view, com.galrania.huhacity.R.id.tv_recode_time, "field 'mTvRecodeTime'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setTime(p0);
        }
      });
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.et_recode_code, "field 'mEtRecodeCode'");
    target.mEtRecodeCode = finder.castView(view, com.galrania.huhacity.R.id.et_recode_code, "field 'mEtRecodeCode'");
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.et_disappear_impression, "field 'mEetDisappearImpression'");
    target.mEetDisappearImpression = finder.castView(view, com.galrania.huhacity.R.id.et_disappear_impression, "field 'mEetDisappearImpression'");
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.et_parent_father, "field 'mEtParentFather'");
    target.mEtParentFather = finder.castView(view, com.galrania.huhacity.R.id.et_parent_father, "field 'mEtParentFather'");
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.et_parent_mother, "field 'mEtParentMother'");
    target.mEtParentMother = finder.castView(view, com.galrania.huhacity.R.id.et_parent_mother, "field 'mEtParentMother'");
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.et_father_id_code, "field 'mEtFatherIdCode'");
    target.mEtFatherIdCode = finder.castView(view, com.galrania.huhacity.R.id.et_father_id_code, "field 'mEtFatherIdCode'");
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.et_mother_id_code, "field 'mEtMotherIdCode'");
    target.mEtMotherIdCode = finder.castView(view, com.galrania.huhacity.R.id.et_mother_id_code, "field 'mEtMotherIdCode'");
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.et_parent_address, "field 'mEtParentAddress'");
    target.mEtParentAddress = finder.castView(view, com.galrania.huhacity.R.id.et_parent_address, "field 'mEtParentAddress'");
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.et_contact_phone, "field 'mEtContactPhone'");
    target.mEtContactPhone = finder.castView(view, com.galrania.huhacity.R.id.et_contact_phone, "field 'mEtContactPhone'");
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.checkBox2, "field 'mCheckbox' and method 'onCheckChange'");
    // The listener is attached only after a cast to CompoundButton, because
    // setOnCheckedChangeListener is declared there and not on View.
    target.mCheckbox = finder.castView(view, com.galrania.huhacity.R.id.checkBox2, "field 'mCheckbox'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          // Only the checked flag is forwarded and the button argument is dropped, so
          // onCheckChange works for this single box alone.
          target.onCheckChange(p1);
        }
      });
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = finder.castView(view, com.galrania.huhacity.R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // submit takes no arguments, so the clicked view is discarded.
          target.submit();
        }
      });
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.nested_scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, com.galrania.huhacity.R.id.nested_scrollview, "field 'mScrollView'");
    // The protocol label has no field and only its click is bound. It shares setTime, whose switch
    // opens the agreement page for this id.
    view = finder.findRequiredView(source, com.galrania.huhacity.R.id.tv_moe_protocol, "method 'setTime'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setTime(p0);
        }
      });
  }

  /**
   * Clears exactly the fields that bind set. tv_moe_protocol has no field, so there is nothing to
   * clear for it. Activity code that reads these fields after unbind gets null.
   */
  @Override public void unbind(T target) {
    target.mEtTitle = null;
    target.mIvO1 = null;
    target.mIvO2 = null;
    target.mIvO3 = null;
    target.mIv04 = null;
    target.mEtName = null;
    target.mEtAge = null;
    target.mEtAddress = null;
    target.mTvDisappearTime = null;
    target.mTvRecodeTime = null;
    target.mEtRecodeCode = null;
    target.mEetDisappearImpression = null;
    target.mEtParentFather = null;
    target.mEtParentMother = null;
    target.mEtFatherIdCode = null;
    target.mEtMotherIdCode = null;
    target.mEtParentAddress = null;
    target.mEtContactPhone = null;
    target.mCheckbox = null;
    target.btnSubmit = null;
    target.mScrollView = null;
  }
}
