/*
 * Shows one exhibition: its logo, title, time range and location and contact details, all filled
 * by setData.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.ExhibitionEntity;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

public class ExhibitionComponent extends AutoLinearLayout {
    @Bind(R.id.iv_logo) ImageView ivLogo;
    @Bind(R.id.tv_title) TextView tvTitle;
    @Bind(R.id.tv_datetime) TextView tvDateTime;
    @Bind(R.id.location_contact_component) LocationAndContactComponent contactComponent;


    public ExhibitionComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.compoent_exhibition, this);
        // Binding follows inflate so the four annotated views can be found among the new children.
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
    }

    /**
     * A null entity leaves every view as it was. The pictures value serves both as the logo and as
     * the merchant info, and the phone entry is hidden. Example: begin "10:00" and end "18:00" put
     * "10:00-18:00" after the time prefix.
     */
    public void setData(ExhibitionEntity entity){
        if (entity != null){
            BitmapHelper.bind(ivLogo, entity.getPictures());
            tvTitle.setText(entity.getTitle());
            tvDateTime.setText(String.format("时间：%1$s-%2$s",entity.getBegtime(),entity.getEndtime()));
            contactComponent.setAddress(entity.getAddress(),entity.getLongitude(),entity.getLatitude());
            contactComponent.setDistance(entity.getDistance());
            contactComponent.setMerchantInfo(entity.getPictures(), entity.getTitle());
            contactComponent.setPhoneVisiable(false);
        }
    }
}
