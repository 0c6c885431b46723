/*
 * Connects PersonInfoFragment to its layout. bind looks up nine views by id and stores them in the
 * fragment's package-visible fields. It then attaches a click listener to each of ten editable
 * rows, and every listener routes to the fragment's onClickEvent, which tells the rows apart by
 * view id. unbind clears the nine fields, so they hold no views until bind runs again.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

/**
 * The type parameter lets one binder serve PersonInfoFragment and its subclasses, since it only
 * touches the fields and the method declared there.
 */
public class PersonInfoFragment$$ViewBinder<T extends PersonInfoFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the root the finder searches. Each lookup uses findRequiredView, so a missing id
     * stops binding with an error that quotes the description string, for example "field
     * 'mTvSex'".
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Finding and casting are separate steps, so a view of the wrong class gives an error
        // naming both the id and the field instead of a bare ClassCastException.
        view = (View) finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'");
        target.mTvSex = (TextView) finder.castView(view, R.id.tv_sex, "field 'mTvSex'");
        view = (View) finder.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickname'");
        target.mTvNickname = (TextView) finder.castView(view, R.id.tv_nickname, "field 'mTvNickname'");
        view = (View) finder.findRequiredView(source, R.id.tv_qq, "field 'mTvQQ'");
        target.mTvQQ = (TextView) finder.castView(view, R.id.tv_qq, "field 'mTvQQ'");
        view = (View) finder.findRequiredView(source, R.id.tv_weichat, "field 'mTvWeiChat'");
        target.mTvWeiChat = (TextView) finder.castView(view, R.id.tv_weichat, "field 'mTvWeiChat'");
        view = (View) finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
        target.mTvPhone = (TextView) finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
        view = (View) finder.findRequiredView(source, R.id.tv_area, "field 'mTvArea'");
        target.mTvArea = (TextView) finder.castView(view, R.id.tv_area, "field 'mTvArea'");
        view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
        target.mTvAddress = (TextView) finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
        view = (View) finder.findRequiredView(source, R.id.iv_user_face, "field 'mIvUserFace'");
        target.mIvUserFace = (ImageView) finder.castView(view, R.id.iv_user_face, "field 'mIvUserFace'");
        view = (View) finder.findRequiredView(source, R.id.tv_email, "field 'mTvEmail'");
        target.mTvEmail = (TextView) finder.castView(view, R.id.tv_email, "field 'mTvEmail'");
        // Rows are looked up but not stored: the local view is reused, and the description names
        // the method rather than a field.
        view = (View) finder.findRequiredView(source, R.id.ll_mod_area, "method 'onClickEvent'");
        // DebouncingOnClickListener drops further taps that arrive before the main thread
        // re-enables clicks, so a quick double tap does not open two screens. doClick passes the
        // tapped view along so onClickEvent can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_mod_address, "method 'onClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_mod_nickname, "method 'onClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_mod_qq, "method 'onClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_mod_sex, "method 'onClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_mod_email, "method 'onClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_mod_weichat, "method 'onClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_mod_user_face, "method 'onClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_mod_phone, "method 'onClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_mod_pwd, "method 'onClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClickEvent(clickedView);
            }
        });
    }

    /**
     * Only the nine stored fields are reset. The click listeners set in bind stay on the row views
     * and keep a reference to the target through their anonymous classes.
     */
    @Override public void unbind(T target) {
        target.mTvSex = null;
        target.mTvNickname = null;
        target.mTvQQ = null;
        target.mTvWeiChat = null;
        target.mTvPhone = null;
        target.mTvArea = null;
        target.mTvAddress = null;
        target.mIvUserFace = null;
        target.mTvEmail = null;
    }
}
