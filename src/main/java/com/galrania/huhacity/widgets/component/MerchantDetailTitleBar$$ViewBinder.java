/*
 * Attaches the merchant title bar's child views to its fields and sends taps on its three icon
 * buttons to the bar's onClick. bind runs after the layout has been inflated into the target and
 * looks each view up by id in source. unbind clears the same six fields so the bar no longer holds
 * those views.
 */
package com.galrania.huhacity.widgets.component;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class MerchantDetailTitleBar$$ViewBinder<T extends MerchantDetailTitleBar>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from source, and the quoted text names the
        // field in that failure; castView then checks that the view fits the field's type.
        target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar
                , "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title
                , "field 'mTitle'"), R.id.toolbar_title, "field 'mTitle'");
        target.mTitleIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.title_icon
                , "field 'mTitleIcon'"), R.id.title_icon, "field 'mTitleIcon'");

        View view;

        // The view is looked up once and used twice: it is stored in the field, and it also gets
        // the click listener.
        view = (View) finder.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onClick'");
        target.mImgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'mImgBack'");
        // DebouncingOnClickListener drops a tap that arrives before the previous one has been
        // handled, so a quick double tap gives one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.img_merchant_menu, "field 'mImgMerchantMenu' and method 'onClick'");
        target.mImgMerchantMenu = (ImageView) finder.castView(view, R.id.img_merchant_menu, "field 'mImgMerchantMenu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.img_merchant_share, "field 'mImgMerchantShare' and method 'onClick'");
        target.mImgMerchantShare = (ImageView) finder.castView(view, R.id.img_merchant_share, "field 'mImgMerchantShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mTitle = null;
        target.mTitleIcon = null;
        target.mImgBack = null;
        target.mImgMerchantMenu = null;
        target.mImgMerchantShare = null;
    }
}
