/*
 * Shows one channel category as a name label with a delete icon that appears only in edit mode.
 * The constructor inflates the layout and binds the views. Each setter stores its value and then
 * calls updateUI, so entity and editable may be set in either order.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities.ChannelCategoryEntity;
import com.galrania.huhacity.widgets.autolayout.AutoFrameLayout;

public class ChannelCategoryComponent extends AutoFrameLayout {

    @Bind(R.id.tv_channel_name)
    TextView tvChannelName;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    private boolean editable;
    private ChannelCategoryEntity entity;

    public ChannelCategoryComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_channel_category, this);
        ButterKnife.bind(this);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        updateUI();
    }

    public void setEntity(ChannelCategoryEntity entity) {
        this.entity = entity;
        updateUI();
    }

    /**
     * Does nothing until an entity with a non-empty name is set, so the delete icon's visibility
     * also waits for that. A name longer than six characters, for example seven, drops the label
     * to 12sp.
     */
    public void updateUI() {
        if(entity != null) {
            String name = entity.getCategoryname();
            if(!StringUtils.isEmpty(name)) {
                tvChannelName.setText(name);
                if (name.length() > 6) {
                    tvChannelName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
                ivDelete.setVisibility(editable ? VISIBLE : GONE);
            }
        }
    }
}
