/*
 * Fills MerchantDynamicsLayout's icon, type, content and divider fields from its inflated layout
 * and clears them again in unbind. It installs no listeners.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.CircleImageView;

public class MerchantDynamicsLayout$$ViewBinder<T extends MerchantDynamicsLayout>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup fails, naming the quoted field, if the id is missing from source.
        target.mIcon = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_dynamics_icon
                , "field 'mIcon'"), R.id.img_dynamics_icon, "field 'mIcon'");
        target.mType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_dynamics_type
                , "field 'mType'"), R.id.txt_dynamics_type, "field 'mType'");
        target.mContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_dynamics_content
                , "field 'mContent'"), R.id.txt_dynamics_content, "field 'mContent'");
        // The divider is kept as a plain View, so it is only looked up, with no castView type
        // check.
        target.mDivider = (View) finder.findRequiredView(source, R.id.divider_line
                , "field 'mDivider'");
    }

    @Override
    public void unbind(T target) {
        target.mIcon = null;
        target.mType = null;
        target.mContent = null;
        target.mDivider = null;
    }
}
