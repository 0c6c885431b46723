/*
 * Binds five views of WebActivity by resource id into its package-private fields, and unbind nulls
 * them again, so bind must run before any of those fields is used.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails when the id is missing, and the quoted field name goes into
     * the error message; castView converts to the field's declared type, except vMarkContainer,
     * which is a plain View and is assigned as found.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wb_browse, "field 'wbBrowse'");
        target.wbBrowse = finder.castView(view, R.id.wb_browse, "field 'wbBrowse'");
        view = finder.findRequiredView(source, R.id.rl_mark, "field 'vMarkContainer'");
        target.vMarkContainer = view;
        view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
        target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
        view = finder.findRequiredView(source, R.id.progressbar, "field 'pbProgress'");
        target.pbProgress = finder.castView(view, R.id.progressbar, "field 'pbProgress'");
        view = finder.findRequiredView(source, R.id.iv_load_err, "field 'ivError'");
        target.ivError = finder.castView(view, R.id.iv_load_err, "field 'ivError'");
    }

    @Override public void unbind(T target) {
        target.wbBrowse = null;
        target.vMarkContainer = null;
        target.tvMessage = null;
        target.pbProgress = null;
        target.ivError = null;
    }
}
