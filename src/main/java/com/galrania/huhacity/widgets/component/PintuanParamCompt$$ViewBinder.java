/*
 * Assigns PintuanParamCompt's title view and parameter grid from the source by id on bind, casting
 * each to its field type, and nulls both on unbind. A layout missing either id makes bind fail.
 */
package com.galrania.huhacity.widgets.component;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class PintuanParamCompt$$ViewBinder<T extends PintuanParamCompt> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTvParamTitle = finder.castView(finder.findRequiredView(source, R.id.tv_param_title, "field 'mTvParamTitle'"), R.id.tv_param_title, "field 'mTvParamTitle'");
        target.mGridParams = finder.castView(finder.findRequiredView(source, R.id.grid_view, "field 'mGridParams'"), R.id.grid_view, "field 'mGridParams'");
    }

    @Override
    public void unbind(T target) {
        target.mTvParamTitle = null;
        target.mGridParams = null;
    }
}
