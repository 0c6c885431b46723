/*
 * Shows one merchant as a clickable row: logo, name, licence and comment check marks, a star
 * rating, collection count, area and circle, distance, and an attention toggle. The constructor
 * inflates the layout, binds the views, sets a row click listener and a one-time layout listener.
 * setData fills the views from a MerchantEntity and stores it together with a category id, and the
 * row click later uses both to open MerchantDetailActivity.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.ui.activity.MerchantDetailActivity;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;

public class TicketAttentionComponent extends AutoRelativeLayout {

    @Bind(R.id.iv_logo) ImageView ivLogo;
    @Bind(R.id.tv_name) TextView tvName;
    @Bind(R.id.tv_merchant_lincese) CheckedTextView tvMerchantLincese;
    @Bind(R.id.tv_merchant_comment) CheckedTextView tvMerchantComment;
    @Bind(R.id.rating_praise) RatingBar ratingBarPraise;
    @Bind(R.id.tv_collect) TextView tvCollect;
    @Bind(R.id.tv_area) TextView tvArea;
    @Bind(R.id.tv_distance) TextView tvDistance;
    @Bind(R.id.tv_ticket_attention) CheckedTextView tvTicketAttention;

    /**
     * Only stored and returned through the getter and setter; nothing in this class invokes it.
     */
    private MerchantItemComponent.MerchantItemLayoutCallback callback;

    public MerchantItemComponent.MerchantItemLayoutCallback getCallback() {
        return callback;
    }

    public void setCallback(MerchantItemComponent.MerchantItemLayoutCallback callback) {
        this.callback = callback;
    }

    /**
     * Only this two-argument constructor exists, so the view must be built with an AttributeSet,
     * as when it is inflated from XML.
     */
    public TicketAttentionComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.component_ticket_attention_item, this);
        ButterKnife.bind(this);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores clicks until setData has stored a non-null entity.
                if (entity == null) {
                    return;
                }
                enterMerchant(entity.getMerchantid());
            }
        });

        //重置Checked宽度
        tvTicketAttention.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // After the first layout pass, the measured width is fixed as the exact width, so
                // later changes to the text or checked state do not resize the view; the listener
                // then removes itself so this runs only once.
                tvTicketAttention.setWidth(tvTicketAttention.getMeasuredWidth());
                tvTicketAttention.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * The merchant id is always sent; the category extra is added only when the last setData call
     * gave a non-null categoryId.
     */
    private void enterMerchant(String merchantId) {
        Intent intent = new Intent(getContext(), MerchantDetailActivity.class);
        intent.putExtra("key_merchant_id", merchantId);
        if (categoryId != null) {
            intent.putExtra("key_category_id", categoryId);
        }
        getContext().startActivity(intent);
    }

    /**
     * Replaced only by setData with a non-null merchant; a null call hides the row but keeps the
     * previous entity.
     */
    private MerchantEntity entity;
    private String categoryId;

    /**
     * A null merchant only hides the row. Otherwise the row is shown, categoryId replaces the
     * previous value even when null, and every view is refilled.
     */
    public void setData(MerchantEntity merchantEntity, String categoryId) {
        if (merchantEntity == null) {
            setVisibility(View.GONE);
        } else {
            entity = merchantEntity;
            setVisibility(View.VISIBLE);

            this.categoryId = categoryId;
            BitmapHelper.bind(ivLogo, entity.getLogo());
            tvName.setText(entity.getMerchantname());

            tvMerchantLincese.setChecked(entity.isBusinesslicense());
            tvMerchantComment.setChecked(entity.hasComment());

            // Reputation is scaled by five, so 0.8 becomes a rating of 4.0.
            ratingBarPraise.setRating(entity.getReputation() * 5.0F);

            tvCollect.setText(getContext().getString(R.string.merchant_list_collect_num, entity.getCollectionnum()));

            String area = entity.getAreaname();
            // Empty area or circle names become "" before formatting, so only the format's fixed
            // parts remain when both are empty.
            if (StringUtils.isEmpty(area)) {
                area = "";
            }
            String circle = entity.getCirclename();
            if (StringUtils.isEmpty(circle)) {
                circle = "";
            }
            tvArea.setText(getContext().getString(
                    R.string.merchant_list_area_circle, area, circle));

            tvDistance.setText(AppHelper.formatDistance(entity.getDistance()));

            // The checked state follows isAttention, while the label is set to the same fixed text
            // whatever that state is.
            tvTicketAttention.setChecked(entity.isAttention());
            tvTicketAttention.setText("关注领取");
        }
    }

    /**
     * Exposes the toggle view to outside code; this class only sets its width, checked state and
     * text.
     */
    public CheckedTextView getTvTicketAttention() {
        return tvTicketAttention;
    }
}
