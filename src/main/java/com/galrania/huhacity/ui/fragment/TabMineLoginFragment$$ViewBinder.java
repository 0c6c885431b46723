/*
 * Connects the mine fragment's layout views to its fields and click handlers once the view
 * hierarchy exists, and releases those fields on teardown. bind looks up each id through the
 * finder, which fails for a required view that is absent; the description string only names the
 * field or method in that error. It then casts the view to the field's type where needed, and
 * attaches a debouncing listener that forwards taps to personSetting, readSms or the shared
 * onClick. unbind clears only the fields, so the ids and handler names here must stay in step with
 * the fragment's @Bind and @OnClick annotations.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class TabMineLoginFragment$$ViewBinder<T extends TabMineLoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields and handlers on target are package-private, so this class must stay in the same package
   * as the fragment to assign and call them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This view is both a field and a click target, so it is looked up once and reused for the
    // cast and for the listener.
    view = finder.findRequiredView(source, R.id.iv_user_face, "field 'mIvUserFace' and method 'personSetting'");
    target.mIvUserFace = finder.castView(view, R.id.iv_user_face, "field 'mIvUserFace'");
    // Goes to personSetting, the same handler as iv_person_setting below, so the avatar and the
    // settings icon open the same screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.personSetting();
      }
    });
    // Views that are only bound as fields are found and cast in one expression and get no
    // listener.
    target.mTvUsername = finder.castView(finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'"), R.id.tv_username, "field 'mTvUsername'");
    view = finder.findRequiredView(source, R.id.tv_huha_ticket, "field 'mTvHuhaTicket' and method 'onClick'");
    target.mTvHuhaTicket = finder.castView(view, R.id.tv_huha_ticket, "field 'mTvHuhaTicket'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // Passes the clicked view so onClick can branch on its id; tv_huha_ticket ends up on the
        // same screen as layout_pocket.
        target.onClick(v);
      }
    });
    target.mTvHuhaMoney = finder.castView(finder.findRequiredView(source, R.id.tv_huha_money, "field 'mTvHuhaMoney'"), R.id.tv_huha_money, "field 'mTvHuhaMoney'");
    target.mIvPocketPoint = finder.castView(finder.findRequiredView(source, R.id.iv_pocket_point, "field 'mIvPocketPoint'"), R.id.iv_pocket_point, "field 'mIvPocketPoint'");
    target.mBannerCycle = finder.castView(finder.findRequiredView(source, R.id.banner_view, "field 'mBannerCycle'"), R.id.banner_view, "field 'mBannerCycle'");
    // ivSmsNew and shareContainer are declared as plain View, so no castView is needed.
    target.ivSmsNew = finder.findRequiredView(source, R.id.iv_sms_new, "field 'ivSmsNew'");
    // The description spells the field 'ivEnevlop' as it is declared; this text only shows up in
    // the error if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.ic_mine_envelope, "field 'ivEnevlop' and method 'onClick'");
    target.ivEnevlop = finder.castView(view, R.id.ic_mine_envelope, "field 'ivEnevlop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.shareContainer = finder.findRequiredView(source, R.id.vocabulary_nested_scroll, "field 'shareContainer'");
    // From here on, views are bound for clicks only: the local reference is overwritten each time
    // and nothing is stored on the target.
    view = finder.findRequiredView(source, R.id.iv_person_setting, "method 'personSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.personSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_title_sms, "method 'readSms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.readSms();
      }
    });
    // Every layout_ id from here down forwards to the single onClick, whose switch picks the
    // screen by view id; an id wired here without a matching case does nothing when tapped.
    view = finder.findRequiredView(source, R.id.layout_publish, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_pocket, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_ticket_insurance, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_newspaper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_moe_baby, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_merchant_recruitment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_business_cooperation, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_evaluation, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_trace, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_jutuan, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls all nine field references so the fragment stops holding views after its view is gone;
   * the click listeners stay attached to the views and still reference target.
   */
  @Override public void unbind(T target) {
    target.mIvUserFace = null;
    target.mTvUsername = null;
    target.mTvHuhaTicket = null;
    target.mTvHuhaMoney = null;
    target.mIvPocketPoint = null;
    target.mBannerCycle = null;
    target.ivSmsNew = null;
    target.ivEnevlop = null;
    target.shareContainer = null;
  }
}
