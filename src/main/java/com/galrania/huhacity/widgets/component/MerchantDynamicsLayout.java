/*
 * Shows one merchant-dynamics entry: an icon and a label chosen by the entry's activity type, the
 * entry's text, and a divider line the caller can hide. The constructor inflates the layout, sets
 * padding and binds the views. setData then fills them, and setDividerVibility shows or hides the
 * line.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.MerchantDynamicsEntity;
import com.galrania.huhacity.widgets.CircleImageView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;

/**
 * 商家动态的Item布局，展示动态的类别图标、类别和内容
 * Package: com.galrania.huhacity.widgets.component
 * ClassName: MerchantDynamicsLayout
 * Description: 商家动态布局
 */
public class MerchantDynamicsLayout extends AutoRelativeLayout {

    /**
     * 商家动态的类别图标
     */
    @Bind(R.id.img_dynamics_icon) CircleImageView mIcon;
    /**
     * 商家动态的类别
     */
    @Bind(R.id.txt_dynamics_type) TextView mType;
    /**
     * 商家动态的内容
     */
    @Bind(R.id.txt_dynamics_content) TextView mContent;

    /**
     * 分隔线
     */
    @Bind(R.id.divider_line) View mDivider;

    public MerchantDynamicsLayout(Context context) {
        this(context, null);
    }

    public MerchantDynamicsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MerchantDynamicsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化相关参数
     */
    private void init() {
        // The layout must be inflated into this before ButterKnife.bind runs, because the bound
        // ids live in that layout.
        inflate(getContext(), R.layout.layout_merchant_dynamics, this);
        // Left padding is 30 units scaled on width and top padding 20 units scaled on height;
        // right and bottom are zero, and none of them keeps the aspect ratio.
        this.setPadding(getAutoSize(30, true, false),
                getAutoSize(20, false, false), 0, getAutoSize(0, false, false));

        ButterKnife.bind(this);
    }

    /**
     * 代码中换算尺寸的辅助方法，需要考虑在dimens中定义好，再使用
     * @param size 尺寸
     * @param isWidth true 水平方向的宽度或者是距离（水平方向的Margin/Padding/TextSize），false 竖直方向的高度或者是距离）
     */
    private int getAutoSize(int size, boolean isWidth, boolean keepRatio) {
        return AutoLayoutHelper.getInstance().scale(size, isWidth, keepRatio);
    }

    /**
     * 设置商家的动态类别和内容
     * @param entity 商家动态的实体
     */
    public void setData(MerchantDynamicsEntity entity) {
        // A null entity leaves the row unchanged.
        if (null != entity) {
            // Codes "1", "2" and "3" select the activity, notice and recommendation label and
            // icon. Any other code leaves the label and icon as they were, so a reused row keeps
            // its earlier values.
            if (entity.getActivitytype().equals("1")) { // 商家活动
                mType.setText(R.string.merchant_dynamics_type_activity);
                mIcon.setImageResource(R.drawable.ic_merchant_dynamics_acivity);
            } else if (entity.getActivitytype().equals("2")) { // 商家公告
                mType.setText(R.string.merchant_dynamics_type_notify);
                mIcon.setImageResource(R.drawable.ic_merchant_dynamics_notify);
            } else if (entity.getActivitytype().equals("3")) { // 商家推荐
                mType.setText(R.string.merchant_dynamics_type_recommand);
                mIcon.setImageResource(R.drawable.ic_merchant_dynamics_recommand);
            }

            // The content text is set for every non-null entity, whatever its type.
            mContent.setText(entity.getActivitycount());
        }
    }

    /**
     * 设置分隔线的可见性
     * @param visibility 分隔线的可见性
     */
    public void setDividerVibility(int visibility) {
        mDivider.setVisibility(visibility);
    }
}
