/*
 * Renders one merchant row in a list. init inflates and binds the layout, setData fills the views
 * from a MerchantEntity, and two taps are handled. A tap on the whole row opens
 * MerchantDetailActivity for platform merchants and shows a toast for others. A tap on the offer
 * row toggles tvNewestPreferential's checked state, swaps the arrow icon and reports expand or
 * shrink to an optional MerchantItemLayoutCallback. Both tap handlers read the entity kept by
 * setData, so setData needs a non-null entity before the row is tapped.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.entities_v3.PocketEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.ui.activity.MerchantDetailActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;

import java.util.List;

public class MerchantItemComponent extends AutoRelativeLayout {
    @Bind(R.id.iv_logo)
    ImageView ivLogo;// 商家logo
    @Bind(R.id.tv_name)
    TextView tvName;// 商家名称
    @Bind(R.id.tv_merchant_lincese)
    CheckedTextView tvMerchantLincese;// 是否认证
    @Bind(R.id.tv_merchant_comment)
    CheckedTextView tvMerchantComment;// 是否有评论
    @Bind(R.id.rating_praise)
    RatingBar ratingBarPraise;// 商家赞
    @Bind(R.id.tv_collect)
    TextView tvCollect;// 收藏量
    @Bind(R.id.tv_area)
    TextView tvArea;// 商家区域
    @Bind(R.id.tv_distance)
    TextView tvDistance;// 距离
    @Bind(R.id.tv_top_value)
    TextView tvTopValue;// 澳币量
    @Bind(R.id.tv_join_platform)
    TextView tvJoinPlatform;
    @Bind(R.id.divider_line)
    View dividerLine;
    @Bind(R.id.layout_preferential)
    View layoutPreferential;// 最新优惠
    @Bind(R.id.tv_newest_preferential)
    CheckedTextView tvNewestPreferential;// 最新优惠
    @Bind(R.id.iv_newest_more)
    ImageView ivNewestMore;// 查看更多优惠箭头

    private MerchantEntity entity;
    private String categoryId;
    /**
     * Optional; when it is null the offer toggle only changes this row's own views.
     */
    private MerchantItemLayoutCallback callback;

    public MerchantItemLayoutCallback getCallback() {
        return callback;
    }

    public void setCallback(MerchantItemLayoutCallback callback) {
        this.callback = callback;
    }

    public MerchantItemComponent(Context context) {
        super(context);
        init(context);
    }

    public MerchantItemComponent(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors run init. Views are inflated and bound for every instance.
        init(context);
    }

    /**
     * The fields must be bound here, before any setData call writes to them; the row-wide click
     * listener is attached once per instance.
     */
    private void init(Context context) {
        inflate(context, R.layout.component_merchant_item, this);
        ButterKnife.bind(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!entity.isOur()) {
                    ToastUtils.showToast(getContext(), "此商家不是平台商家~");
                } else {
                    enterMerchant(entity.getMerchantid());
                }
            }
        });
    }

    /**
     * The category id extra is added only when setData received a non-null one, so the detail
     * screen sees it absent rather than null.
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
     * The checked state of tvNewestPreferential is the open flag. A tap while checked shows the
     * down arrow and calls shrink; a tap while unchecked calls expand with the entity's tickets
     * and shows the up arrow. The flag flips last, so the callback runs while the old state is
     * still in place.
     */
    @OnClick(R.id.layout_preferential)
    public void newestPreferentialClick() {
        boolean checked = tvNewestPreferential.isChecked();
        if (checked) {
            // 如果之前是展开的状态则收起
            ivNewestMore.setImageResource(R.drawable.ic_merchant_item_more_bottom);
            if (null != callback) {
                callback.onMerchantNewestShrink(entity.getMerchantid());
            }
        } else {
            // 如果之前不是展开的状态则展开
            if (null != callback) {
                callback.onMerchantNewestExpand(entity.getTickets(), entity.getMerchantid());
            }
            ivNewestMore.setImageResource(R.drawable.ic_merchant_item_more_top);
        }
        tvNewestPreferential.setChecked(!checked);
    }

    /**
     * A null entity hides the row and returns early, leaving the stored entity and category from
     * any earlier call in place; otherwise the row is shown and its views are refilled below.
     */
    public void setData(MerchantEntity entity, String categoryId) {
        if (null == entity) {
            setVisibility(GONE);
            return;
        }
        this.entity = entity;
        this.categoryId = categoryId;
        setVisibility(VISIBLE);

        // 是否是置顶商家
        tvTopValue.setVisibility(entity.getTopnum() == 0 ? GONE : VISIBLE);
        tvTopValue.setText(String.valueOf(entity.getTopnum()));
        // The same scaled 35 is used for the minimum width and the minimum height, so the badge is
        // never narrower than it is tall.
        int width = AutoLayoutHelper.getInstance().scale(35, true, true);
        tvTopValue.setMinWidth(width);
        tvTopValue.setMinHeight(width);

        BitmapHelper.bind(ivLogo, entity.getLogo());
        tvName.setText(entity.getMerchantname());// 名称
        tvMerchantLincese.setChecked(entity.isBusinesslicense());
        tvMerchantComment.setChecked(entity.hasComment());
        // Reputation is multiplied by 5, so a reputation of 0.8 gives a rating of 4.
        ratingBarPraise.setRating(entity.getReputation() * 5);
        tvCollect.setText(getContext().getString(R.string.merchant_list_collect_num,entity.getCollectionnum()));
        String areaname = entity.getAreaname();
        // Empty or null names become empty strings before formatting, so the area text never shows
        // the word null.
        areaname = (StringUtils.isEmpty(areaname)) ? "" : areaname;
        String circlename = entity.getCirclename();
        circlename = (StringUtils.isEmpty(circlename)) ? "" : circlename;
        tvArea.setText(getContext().getString(R.string.merchant_list_area_circle, areaname, circlename));
        tvDistance.setText(AppHelper.formatDistance(entity.getDistance()));
        List<PocketEntity> preferentiallist = entity.getTickets();
        // The divider and offer row appear only for a non-null, non-empty ticket list; the offer
        // title is set even while they are hidden.
        boolean preferential = preferentiallist != null && preferentiallist.size() > 0;
        dividerLine.setVisibility(preferential ? VISIBLE : GONE);
        tvNewestPreferential.setText(entity.getTickettitle());
        layoutPreferential.setVisibility(preferential ? VISIBLE : GONE);

        // Shown exactly for merchants where isOur is false, the same ones for which a row tap
        // shows the toast.
        tvJoinPlatform.setVisibility(entity.isOur() ? GONE : VISIBLE);
    }

    public View getLayoutPreferential() {
        return layoutPreferential;
    }

    /**
     * Receives the toggles from newestPreferentialClick; expand carries the entity's ticket list,
     * and both calls pass the merchant id.
     */
    public interface MerchantItemLayoutCallback {
        public void onMerchantNewestExpand(List<PocketEntity> preferentialList, String merchantId);

        public void onMerchantNewestShrink(String merchantId);
    }
}
