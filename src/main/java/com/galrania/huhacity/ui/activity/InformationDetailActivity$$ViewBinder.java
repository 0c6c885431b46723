/*
 * Connects InformationDetailActivity to the views in its inflated layout and wires three of those
 * views' clicks to the activity's handler methods. bind looks up each id through the Finder and
 * requires it to be present. Where the field is narrower than View, the lookup result is cast to
 * the field's type before it is stored on the target. tv_like, layout_newest_comment and
 * layout_merchant also get debounced click listeners that call into the target. unbind reverses
 * only the field assignments by setting each one back to null.
 */
package com.galrania.huhacity.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

/**
 * Parameterised on T so that any subclass of InformationDetailActivity can be bound, since every
 * field it writes is declared on that class.
 */
public class InformationDetailActivity$$ViewBinder<T extends InformationDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs the steps in layout order, reusing one local view variable for each lookup; the first
     * id missing from source stops the whole bind, so later fields are left unset.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ButterKnife's findRequiredView throws when the id is absent, and castView throws when
        // the view is not of the field's type; the quoted description goes into that error
        // message.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.iv_top_logo, "field 'ivTopLogo'");
        target.ivTopLogo = finder.castView(view, R.id.iv_top_logo, "field 'ivTopLogo'");
        // container is declared as a plain View, so the found view is assigned directly with no
        // cast.
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = view;
        view = finder.findRequiredView(source, R.id.tv_title_after, "field 'tvTitleAfter'");
        target.tvTitleAfter = finder.castView(view, R.id.tv_title_after, "field 'tvTitleAfter'");
        view = finder.findRequiredView(source, R.id.tv_tag_01, "field 'tvTag01'");
        target.tvTag01 = finder.castView(view, R.id.tv_tag_01, "field 'tvTag01'");
        view = finder.findRequiredView(source, R.id.tv_tag_02, "field 'tvTag02'");
        target.tvTag02 = finder.castView(view, R.id.tv_tag_02, "field 'tvTag02'");
        view = finder.findRequiredView(source, R.id.tv_tag_03, "field 'tvTag03'");
        target.tvTag03 = finder.castView(view, R.id.tv_tag_03, "field 'tvTag03'");
        view = finder.findRequiredView(source, R.id.tv_title_head, "field 'tvTitleHead'");
        target.tvTitleHead = finder.castView(view, R.id.tv_title_head, "field 'tvTitleHead'");
        view = finder.findRequiredView(source, R.id.ticket_component, "field 'takeComponent'");
        target.takeComponent = finder.castView(view, R.id.ticket_component, "field 'takeComponent'");
        view = finder.findRequiredView(source, R.id.tv_page_view, "field 'tvPageView'");
        target.tvPageView = finder.castView(view, R.id.tv_page_view, "field 'tvPageView'");
        view = finder.findRequiredView(source, R.id.tv_collect_number, "field 'tvCollectNumber'");
        target.tvCollectNumber = finder.castView(view, R.id.tv_collect_number, "field 'tvCollectNumber'");
        view = finder.findRequiredView(source, R.id.tv_publish_date, "field 'tvPublishDate'");
        target.tvPublishDate = finder.castView(view, R.id.tv_publish_date, "field 'tvPublishDate'");
        view = finder.findRequiredView(source, R.id.tv_introduce, "field 'tvIntroduce'");
        target.tvIntroduce = finder.castView(view, R.id.tv_introduce, "field 'tvIntroduce'");
        view = finder.findRequiredView(source, R.id.web_view_detail, "field 'webViewDetail'");
        target.webViewDetail = finder.castView(view, R.id.web_view_detail, "field 'webViewDetail'");
        // The description names both the field and the handler because this one view is stored in
        // tvLike and also receives the like click.
        view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike' and method 'likeOrNot'");
        target.tvLike = finder.castView(view, R.id.tv_like, "field 'tvLike'");
        // A DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not fire two
        // like requests; the anonymous class keeps a reference to target to forward the click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.likeOrNot();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_merchant_logo, "field 'ivMerchantLogo'");
        target.ivMerchantLogo = finder.castView(view, R.id.iv_merchant_logo, "field 'ivMerchantLogo'");
        view = finder.findRequiredView(source, R.id.tv_merchant_name, "field 'tvMerchantName'");
        target.tvMerchantName = finder.castView(view, R.id.tv_merchant_name, "field 'tvMerchantName'");
        view = finder.findRequiredView(source, R.id.tv_praise, "field 'tvPraise'");
        target.tvPraise = finder.castView(view, R.id.tv_praise, "field 'tvPraise'");
        view = finder.findRequiredView(source, R.id.rating_praise, "field 'ratingPraise'");
        target.ratingPraise = finder.castView(view, R.id.rating_praise, "field 'ratingPraise'");
        view = finder.findRequiredView(source, R.id.tv_collect, "field 'tvCollect'");
        target.tvCollect = finder.castView(view, R.id.tv_collect, "field 'tvCollect'");
        view = finder.findRequiredView(source, R.id.location_contact_component, "field 'locationAndContactComponent'");
        target.locationAndContactComponent = finder.castView(view, R.id.location_contact_component, "field 'locationAndContactComponent'");
        view = finder.findRequiredView(source, R.id.tv_merchant_detail_good_comment, "field 'tvGoodComment'");
        target.tvGoodComment = finder.castView(view, R.id.tv_merchant_detail_good_comment, "field 'tvGoodComment'");
        view = finder.findRequiredView(source, R.id.merchant_component, "field 'merchantCommentLayout'");
        target.merchantCommentLayout = finder.castView(view, R.id.merchant_component, "field 'merchantCommentLayout'");
        view = finder.findRequiredView(source, R.id.comment_component, "field 'commentComponent'");
        target.commentComponent = finder.castView(view, R.id.comment_component, "field 'commentComponent'");
        // This view is only looked up to attach its listener; no field holds it, so unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.layout_newest_comment, "method 'enterAllComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.enterAllComment();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_merchant, "method 'enterMerchantDetail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.enterMerchantDetail();
            }
        });
    }

    /**
     * Clears every field set in bind so the activity stops holding its views; the click listeners
     * attached in bind are not removed here.
     */
    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.ivTopLogo = null;
        target.container = null;
        target.tvTitleAfter = null;
        target.tvTag01 = null;
        target.tvTag02 = null;
        target.tvTag03 = null;
        target.tvTitleHead = null;
        target.takeComponent = null;
        target.tvPageView = null;
        target.tvCollectNumber = null;
        target.tvPublishDate = null;
        target.tvIntroduce = null;
        target.webViewDetail = null;
        target.tvLike = null;
        target.ivMerchantLogo = null;
        target.tvMerchantName = null;
        target.tvPraise = null;
        target.ratingPraise = null;
        target.tvCollect = null;
        target.locationAndContactComponent = null;
        target.tvGoodComment = null;
        target.merchantCommentLayout = null;
        target.commentComponent = null;
    }
}
