/*
 * Fills PintuanListComponent's eight view fields from views found by id in the source when
 * ButterKnife.bind is called on the component, casting each to the field's declared type. unbind
 * sets all eight back to null. Seven ids come from the app's R class, while the checkbox id comes
 * from the widgets module's R class, matching the @Bind on mCheckBox. Every lookup is required, so
 * bind fails if the inflated layout lacks any of these ids.
 */
package com.galrania.huhacity.widgets.component;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class PintuanListComponent$$ViewBinder<T extends PintuanListComponent> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mImgCover = finder.castView(finder.findRequiredView(source, R.id.img_cover, "field 'mImgCover'"), R.id.img_cover, "field 'mImgCover'");
        target.mImgSupportCity = finder.castView(finder.findRequiredView(source, R.id.img_support_city, "field 'mImgSupportCity'"), R.id.img_support_city, "field 'mImgSupportCity'");
        target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
        target.mTvCount = finder.castView(finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'"), R.id.tv_count, "field 'mTvCount'");
        target.mTvPrice = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'"), R.id.tv_price, "field 'mTvPrice'");
        target.mTvOriginPrice = finder.castView(finder.findRequiredView(source, R.id.tv_origin_price, "field 'mTvOriginPrice'"), R.id.tv_origin_price, "field 'mTvOriginPrice'");
        target.mBtnPintuan = finder.castView(finder.findRequiredView(source, R.id.btn_pintuan, "field 'mBtnPintuan'"), R.id.btn_pintuan, "field 'mBtnPintuan'");
        target.mCheckBox = finder.castView(finder.findRequiredView(source, com.galrania.huhacity.widgets.R.id.checkbox, "field 'mCheckBox'"), com.galrania.huhacity.widgets.R.id.checkbox, "field 'mCheckBox'");
    }

    @Override
    public void unbind(T target) {
        target.mImgCover = null;
        target.mImgSupportCity = null;
        target.mTvTitle = null;
        target.mTvCount = null;
        target.mTvPrice = null;
        target.mTvOriginPrice = null;
        target.mBtnPintuan = null;
        target.mCheckBox = null;
    }
}
