/*
 * Renders one hot-info item: title, cover image, creation time, a count formatted into the
 * accepted string, and up to three optional tags. The one- and two-argument constructors delegate
 * to the three-argument one. That constructor calls init, which inflates the item layout, applies
 * padding scaled through AutoLayoutHelper and binds the fields. setData fills these fields from a
 * MerchantDetail_HotInfoEntity, showing each tag only when its text is non-empty.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_HotInfoEntity;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;

/**
 * 商户详情页--热门资讯
 */
public class MerchantDetailHotInfosLayout extends AutoRelativeLayout {

    @Bind(R.id.txt_info_tag_01)
    TextView mTag01;
    @Bind(R.id.txt_info_tag_02)
    TextView mTag02;
    @Bind(R.id.txt_info_tag_03)
    TextView mTag03;
    @Bind(R.id.txt_info_title)
    TextView mTitle;
    @Bind(R.id.img_info)
    ImageView mImgInfo;
    @Bind(R.id.txt_info_time)
    TextView mTime;
    @Bind(R.id.txt_info_accepted)
    TextView mAccepted;

    public MerchantDetailHotInfosLayout(Context context) {
        this(context, null);
    }

    public MerchantDetailHotInfosLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MerchantDetailHotInfosLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_merchant_detail_infos, this);
        // Padding is given as 30 horizontally and 20 vertically in design units. Left and right
        // are scaled by width and top and bottom by height, without keeping the ratio, so the
        // spacing follows the screen size on each axis.
        setPadding(getAutoSize(30, true, false),
                getAutoSize(20, false, false),
                getAutoSize(30, true, false),
                getAutoSize(20, false, false));
        ButterKnife.bind(this);
    }

    /**
     * Delegates to the shared AutoLayoutHelper instance. The result depends on that helper's scale
     * for the chosen axis and ratio flag.
     */
    private int getAutoSize(int px, boolean isWidth, boolean keepRatio) {
        return AutoLayoutHelper.getInstance().scale(px, isWidth, keepRatio);
    }

    /**
     * A null entity changes nothing, so the view keeps whatever it showed before.
     */
    public void setData(MerchantDetail_HotInfoEntity itemEntity) {
        if (itemEntity != null) {
            mTitle.setText(itemEntity.getInfotitle());
            BitmapHelper.bind(mImgInfo, itemEntity.getTitlepic());
            mTime.setText(itemEntity.getCreatetime());
            mAccepted.setText(getResources().getString(R.string.merchant_detail_info_accepted, itemEntity.getLooknum()));

            // Each tag is set to GONE when its text is null or empty, so it takes no space.
            // VISIBLE is set explicitly in the other branch, so a tag hidden by an earlier call
            // shows again when this view is filled a second time.
            String tag01 = itemEntity.getTag01();
            if (!TextUtils.isEmpty(tag01)) {
                mTag01.setVisibility(VISIBLE);
                mTag01.setText(tag01);
            } else {
                mTag01.setVisibility(GONE);
            }
            String tag02 = itemEntity.getTag02();
            if (!TextUtils.isEmpty(tag02)) {
                mTag02.setVisibility(VISIBLE);
                mTag02.setText(tag02);
            } else {
                mTag02.setVisibility(GONE);
            }
            String tag03 = itemEntity.getTag03();
            if (!TextUtils.isEmpty(tag03)) {
                mTag03.setVisibility(VISIBLE);
                mTag03.setText(tag03);
            } else {
                mTag03.setVisibility(GONE);
            }
        }
    }
}
