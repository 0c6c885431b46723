/*
 * Binds PintuanJoinedPeopleCompt's five view fields to views found by id in the source, casting
 * each to its field's type, and sets them back to null on unbind. ButterKnife.bind on that
 * component reaches this class through its name. Every lookup is required, so bind fails if the
 * layout lacks any of these ids.
 */
package com.galrania.huhacity.widgets.component;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class PintuanJoinedPeopleCompt$$ViewBinder<T extends PintuanJoinedPeopleCompt> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mDivider = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
        target.mImgUserIcon = finder.castView(finder.findRequiredView(source, R.id.img_user_icon, "field 'mImgUserIcon'"), R.id.img_user_icon, "field 'mImgUserIcon'");
        target.mTvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
        target.mTvCity = finder.castView(finder.findRequiredView(source, R.id.tv_city, "field 'mTvCity'"), R.id.tv_city, "field 'mTvCity'");
        target.mTvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
    }

    @Override
    public void unbind(T target) {
        target.mDivider = null;
        target.mImgUserIcon = null;
        target.mTvName = null;
        target.mTvCity = null;
        target.mTvTime = null;
    }
}
