/*
 * Shows a merchant summary card from one MerchantDetail_MerchantInfoEntity: logo, name, licence
 * and comment badges, rating, collect count, distance and area. Both constructors reach init,
 * which inflates the layout into this view and then binds the annotated fields through
 * ButterKnife, so the fields are usable only after construction. setClosedData either hides the
 * whole view for null data, or makes it visible and writes every field.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_MerchantInfoEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;

/**
 * 商户关闭显示组件
 */
public class MerchantDetailClosedView extends AutoRelativeLayout {

    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_merchant_lincese)
    CheckedTextView tvMerchantLincese;
    @Bind(R.id.tv_merchant_comment)
    CheckedTextView tvMerchantComment;
    @Bind(R.id.rating_praise)
    RatingBar ratingBarPraise;
    @Bind(R.id.tv_collect)
    TextView tvCollect;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.tv_distance)
    TextView tvDistance;

    public MerchantDetailClosedView(Context context) {
        this(context, null);
    }

    public MerchantDetailClosedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflation must come before binding, because the binder looks up the ids among the freshly
     * inflated children and fails if they are absent.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_merchant_closed_view, this);
        ButterKnife.bind(this);
    }

    /**
     * A null argument hides the view and leaves the children's old values untouched. A non-null
     * argument sets VISIBLE again, so repeated calls can switch the view between hidden and
     * filled.
     */
    public void setClosedData(MerchantDetail_MerchantInfoEntity info) {
        if (info == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        BitmapHelper.bind(ivLogo, info.getLogo());
        tvName.setText(info.getMerchantname());
        tvMerchantLincese.setChecked(info.hasLicense());
        tvMerchantComment.setChecked(info.hasComment());
        // The average level is multiplied by 5 for the rating bar. For example, a level of 0.8
        // gives a rating of 4.0.
        ratingBarPraise.setRating(info.getAvglevel() * 5.0F);
        tvCollect.setText(getContext().getString(R.string.merchant_list_collect_num, info.getCollectcount()));
        tvDistance.setText(AppHelper.formatDistance(info.getDistance()));

        // TextUtils.isEmpty treats null as empty, so a missing area or circle name becomes an
        // empty string and the format never prints the text null. For example, an empty area with
        // a circle set fills only the second slot.
        String area = TextUtils.isEmpty(info.getAreaname()) ? "" : info.getAreaname();
        String circle = TextUtils.isEmpty(info.getCirclename()) ? "" : info.getCirclename();
        tvArea.setText(getResources().getString(R.string.merchant_list_area_circle, area, circle));
    }
}
