/*
 * Draws one row for a person who joined a group purchase, showing their avatar, nickname, area and
 * join time. The constructor pads the row, inflates the layout into itself and binds the annotated
 * fields, so setData can be called right after construction.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.PintuanJoinedPeopleEntity;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;

public class PintuanJoinedPeopleCompt extends AutoRelativeLayout {

    @Bind(R.id.img_user_icon)
    ImageView mImgUserIcon;

    @Bind(R.id.tv_name)
    TextView mTvName;

    @Bind(R.id.tv_city)
    TextView mTvCity;

    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.divider)
    View mDivider;

    public PintuanJoinedPeopleCompt(Context context) {
        this(context, null);
    }

    public PintuanJoinedPeopleCompt(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The padding values pass through AutoLayoutHelper scaling, so 30 and 20 are design units
        // rather than pixels.
        setPadding(getSize(30), 0, getSize(30), getSize(20));
        inflate(getContext(), R.layout.compt_layout_pintuan_joined_people, this);
        // bind has to follow inflate, because the fields are looked up among the views just
        // inflated into this layout.
        ButterKnife.bind(this);
    }

    private int getSize(int size) {
        return AutoLayoutHelper.getInstance().scale(size, false, false);
    }

    public void setData(PintuanJoinedPeopleEntity data) {
        // Null data leaves the row's current contents unchanged.
        if (data != null) {
            BitmapHelper.bind(mImgUserIcon, data.getUserIcon());
            mTvName.setText(data.getNickName());
            mTvCity.setText(data.getAreaName());
            // The creation time is formatted into the pintuan_joined_time string resource rather
            // than shown raw.
            mTvTime.setText(getResources().getString(R.string.pintuan_joined_time, data.getCreateTime()));
        }
    }

}
