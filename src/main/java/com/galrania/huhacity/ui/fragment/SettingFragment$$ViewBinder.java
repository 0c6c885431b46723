/*
 * Connects a SettingFragment to its layout. bind stores the cache-size and version labels, the
 * logout button and the server-switch view in the fragment, and sends clicks from the logout
 * button and five settings rows to the fragment's single onClick(View). unbind clears only the
 * four stored fields. The rows are not kept, and the server-switch view gets no click listener
 * here because the fragment's init sets its long-click handler.
 */
package com.galrania.huhacity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.tvCacheValue = finder.castView((View) finder.findRequiredView(source, R.id.tv_cache_value, "field 'tvCacheValue'"), R.id.tv_cache_value, "field 'tvCacheValue'");
        target.mTvVersionValue = finder.castView((View) finder.findRequiredView(source, R.id.tv_version_value, "field 'mTvVersionValue'"), R.id.tv_version_value, "field 'mTvVersionValue'");
        view = (View) finder.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onClick'");
        target.tvLogout = finder.castView(view, R.id.tv_logout, "field 'tvLogout'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so one tap cannot run logout twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.viewSwitchServer = (View) finder.findRequiredView(source, R.id.view_switch_server_address, "field 'viewSwitchServer'");
        ((View) finder.findRequiredView(source, R.id.layout_person_info, "method 'onClick'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View)finder.findRequiredView(source,R.id.layout_about_us,"method 'onClick'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.layout_version_update, "method 'onClick'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.layout_clear_cache, "method 'onClick'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.layout_feed_back, "method 'onClick'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvCacheValue = null;
        target.mTvVersionValue = null;
        target.tvLogout = null;
        target.viewSwitchServer = null;
    }
}
