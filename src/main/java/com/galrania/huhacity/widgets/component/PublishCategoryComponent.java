/*
 * A frame showing one publishing category as an icon and a name. The constructor inflates the
 * layout and binds the two fields; setData keeps the entity, loads the icon through BitmapHelper
 * and sets the name text.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.PublishCategoryEntity;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.autolayout.AutoFrameLayout;

public class PublishCategoryComponent extends AutoFrameLayout {

    @Bind(R.id.iv_category_logo)
    ImageView icCategoryLogo;

    @Bind(R.id.tv_category_name)
    TextView tvCategoryName;

    private PublishCategoryEntity categoryEntity;

    public PublishCategoryComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // inflate attaches the layout to this frame, so binding right after it finds the ids.
        inflate(context, R.layout.component_publish_category, this);
        ButterKnife.bind(this);

    }

    /**
     * The entity must be non-null, since its getters are called without a check.
     */
    public void setData(PublishCategoryEntity categoryEntity) {
        this.categoryEntity = categoryEntity;

        BitmapHelper.bind(icCategoryLogo, categoryEntity.getIcon());
        tvCategoryName.setText(categoryEntity.getCategoryname());
    }
}
