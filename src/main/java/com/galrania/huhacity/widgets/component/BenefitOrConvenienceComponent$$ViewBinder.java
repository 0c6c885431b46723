/*
 * Connects the views of a BenefitOrConvenienceComponent to its package-private fields once its
 * layout has been inflated, and clears them again. ButterKnife.bind on the component leads here.
 * bind looks up each id in the source view and casts it to the field's type. unbind nulls the same
 * ten fields so the views can be released.
 */
package com.galrania.huhacity.widgets.component;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.CircleImageView;

public class BenefitOrConvenienceComponent$$ViewBinder<T extends BenefitOrConvenienceComponent>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required. A layout that lacks any of these ids, or holds one with a
     * different view type, fails at bind time with an error naming the field given in the
     * description string.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_merchant_icon, "field 'mImgMerchantIcon'");
        target.mImgMerchantIcon = finder.castView(view, R.id.img_merchant_icon, "field 'mImgMerchantIcon'");
        view = finder.findRequiredView(source, R.id.txt_merchant_name, "field 'mMerchantName'");
        target.mMerchantName = finder.castView(view, R.id.txt_merchant_name, "field 'mMerchantName'");
        view = finder.findRequiredView(source, R.id.txt_remain_time, "field 'mTxtRemainTime'");
        target.mTxtRemainTime = finder.castView(view, R.id.txt_remain_time, "field 'mTxtRemainTime'");
        view = finder.findRequiredView(source, R.id.txt_price, "field 'mTxtPrice'");
        target.mTxtPrice = finder.castView(view, R.id.txt_price, "field 'mTxtPrice'");
        view = finder.findRequiredView(source, R.id.list_desc_image, "field 'mList'");
        target.mList = finder.castView(view, R.id.list_desc_image, "field 'mList'");
        view = finder.findRequiredView(source, R.id.txt_title, "field 'mTxtTitle'");
        target.mTxtTitle = finder.castView(view, R.id.txt_title, "field 'mTxtTitle'");
        view = finder.findRequiredView(source, R.id.txt_tag, "field 'mTxtTag'");
        target.mTxtTag = finder.castView(view, R.id.txt_tag, "field 'mTxtTag'");
        view = finder.findRequiredView(source, R.id.layout_location, "field 'contactComponent'");
        target.contactComponent = finder.castView(view, R.id.layout_location, "field 'contactComponent'");
        view = finder.findRequiredView(source, R.id.tv_person, "field 'tvPerson'");
        target.tvPerson = finder.castView(view, R.id.tv_person, "field 'tvPerson'");
        // The divider is stored as a plain View, so it needs no cast.
        view = finder.findRequiredView(source, R.id.item_divider_line, "field 'itemDividerLine'");
        target.itemDividerLine = view;
    }

    /**
     * Nulls exactly the fields that bind set. After this the component must not be used until it
     * is bound again, because its methods read these fields.
     */
    @Override
    public void unbind(T target) {
        target.mImgMerchantIcon = null;
        target.mMerchantName = null;
        target.mTxtRemainTime = null;
        target.mTxtPrice = null;
        target.mList = null;
        target.mTxtTitle = null;
        target.mTxtTag = null;
        target.contactComponent = null;
        target.tvPerson = null;
        target.itemDividerLine = null;
    }
}
