/*
 * Square tile that shows one charity category's icon and name. The constructor inflates the
 * layout, centres the content and binds the two views. onMeasure forces the height to equal the
 * measured width, and setData fills the views from an entity, doing nothing when the entity is
 * null.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.PublicWelfareCategoryEntity;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;

/**
 * 慈善分类模块
 */
public class PublicWelfareCategoryComponent extends AutoRelativeLayout {


    @Bind(R.id.img_welfare_icon)
    ImageView mImgIcon;
    @Bind(R.id.tv_welfare_category)
    TextView mTvCategory;

    public PublicWelfareCategoryComponent(Context context) {
        this(context, null);
    }

    public PublicWelfareCategoryComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_public_welfare_category, this);
        setGravity(Gravity.CENTER);
        ButterKnife.bind(this);
    }

    /**
     * Measures normally first and then replaces the height: a tile measured 240 wide becomes 240
     * by 240, whatever height the parent allowed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        Logger.d("width = " + width);
        setMeasuredDimension(width, width);
    }

    public void setData(PublicWelfareCategoryEntity entity) {
        if (entity != null) {
            BitmapHelper.bind(mImgIcon, entity.getIcon());
            mTvCategory.setText(entity.getCategoryname());
        }
    }
}
