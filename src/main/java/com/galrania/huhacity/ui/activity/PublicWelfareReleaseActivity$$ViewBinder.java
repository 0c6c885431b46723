/*
 * Connects the publish screen's layout to the activity's fields and handlers. bind looks up each
 * view by id in the given source, casts it to the field's type and stores it on the target. It
 * then attaches click and checked-change listeners that forward to the target's onClick and
 * onCheckedChanged. Every lookup is required, so a layout lacking any of these ids fails at bind
 * time with the quoted field or method description. bind must run before the target reads a bound
 * field; unbind later sets those fields back to null.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

/**
 * The generic bound lets the same binder serve the activity or any subclass of it, since only
 * fields and methods declared on the activity are touched.
 */
public class PublicWelfareReleaseActivity$$ViewBinder<T extends PublicWelfareReleaseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves ids against source, which may differ from target, so the lookup root and
   * the object receiving fields are passed separately.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookup and cast are separate steps so each failure names the field being bound:
    // findRequiredView reports a missing id, castView reports a view of the wrong type.
    view = finder.findRequiredView(source, R.id.component_take_photo, "field 'mComponentTakePhoto'");
    target.mComponentTakePhoto = finder.castView(view, R.id.component_take_photo, "field 'mComponentTakePhoto'");
    view = finder.findRequiredView(source, R.id.tv_person_org, "field 'mTvPersonOrg'");
    target.mTvPersonOrg = finder.castView(view, R.id.tv_person_org, "field 'mTvPersonOrg'");
    view = finder.findRequiredView(source, R.id.tv_welfare_realease_start, "field 'mTvStartTime'");
    target.mTvStartTime = finder.castView(view, R.id.tv_welfare_realease_start, "field 'mTvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_welfare_realease_end, "field 'mTvEndTime'");
    target.mTvEndTime = finder.castView(view, R.id.tv_welfare_realease_end, "field 'mTvEndTime'");
    view = finder.findRequiredView(source, R.id.tv_welfare_realease_address_set, "field 'mTvAddressSet'");
    target.mTvAddressSet = finder.castView(view, R.id.tv_welfare_realease_address_set, "field 'mTvAddressSet'");
    view = finder.findRequiredView(source, R.id.et_welfare_release_address_detail, "field 'mEtAddressDetail'");
    target.mEtAddressDetail = finder.castView(view, R.id.et_welfare_release_address_detail, "field 'mEtAddressDetail'");
    view = finder.findRequiredView(source, R.id.et_welfare_release_qq, "field 'mEtQq'");
    target.mEtQq = finder.castView(view, R.id.et_welfare_release_qq, "field 'mEtQq'");
    view = finder.findRequiredView(source, R.id.et_welfare_release_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_welfare_release_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_welfare_release_count, "field 'mEtJoinCount'");
    target.mEtJoinCount = finder.castView(view, R.id.et_welfare_release_count, "field 'mEtJoinCount'");
    view = finder.findRequiredView(source, R.id.et_welfare_publish_name, "field 'mEtHostName'");
    target.mEtHostName = finder.castView(view, R.id.et_welfare_publish_name, "field 'mEtHostName'");
    view = finder.findRequiredView(source, R.id.et_welfare_project_name, "field 'mEtProjectName'");
    target.mEtProjectName = finder.castView(view, R.id.et_welfare_project_name, "field 'mEtProjectName'");
    view = finder.findRequiredView(source, R.id.et_welfare_help_object, "field 'mEtHelpObject'");
    target.mEtHelpObject = finder.castView(view, R.id.et_welfare_help_object, "field 'mEtHelpObject'");
    view = finder.findRequiredView(source, R.id.et_welfare_mothed, "field 'mEtMothed'");
    target.mEtMothed = finder.castView(view, R.id.et_welfare_mothed, "field 'mEtMothed'");
    view = finder.findRequiredView(source, R.id.et_welfare_introduce, "field 'mEtIntroduce'");
    target.mEtIntroduce = finder.castView(view, R.id.et_welfare_introduce, "field 'mEtIntroduce'");
    view = finder.findRequiredView(source, R.id.et_welfare_release_wechat, "field 'mEtWechat'");
    target.mEtWechat = finder.castView(view, R.id.et_welfare_release_wechat, "field 'mEtWechat'");
    // The submit button is both a bound field and a click target, so its lookup description names
    // both; its cast uses the field-only description.
    view = finder.findRequiredView(source, R.id.btn_submit_welfare, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit_welfare, "field 'mBtnSubmit'");
    // The debouncing listener drops a second click that arrives before it re-enables itself, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.grid_view_header_footer, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid_view_header_footer, "field 'mGridView'");
    // The protocol checkbox is never stored in a field; it only gets a checked-change listener, so
    // the activity can reach it only through the callback argument.
    view = finder.findRequiredView(source, R.id.cb_protocol, "method 'onCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // castParam converts the listener's CompoundButton argument to CheckBox to match the
          // target method's parameter type, reporting the method and argument index if the cast
          // fails.
          target.onCheckedChanged(finder.<CheckBox>castParam(buttonView, "onCheckedChanged", 0, "onCheckedChanged", 0));
        }
      });
    // These three layouts and the protocol text are click-only views with no fields; all of them,
    // like the submit button, route to the single onClick, which branches on the view id.
    view = finder.findRequiredView(source, R.id.layout_start_time, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_end_time, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_welfare_address_set, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_protocol, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the seventeen fields assigned in bind are cleared; the listeners set in bind stay
   * attached to their views, and the click-only views and checkbox were never stored.
   */
  @Override public void unbind(T target) {
    target.mComponentTakePhoto = null;
    target.mTvPersonOrg = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mTvAddressSet = null;
    target.mEtAddressDetail = null;
    target.mEtQq = null;
    target.mEtPhone = null;
    target.mEtJoinCount = null;
    target.mEtHostName = null;
    target.mEtProjectName = null;
    target.mEtHelpObject = null;
    target.mEtMothed = null;
    target.mEtIntroduce = null;
    target.mEtWechat = null;
    target.mBtnSubmit = null;
    target.mGridView = null;
  }
}
