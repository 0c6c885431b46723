/*
 * Fills a team detail screen from the TeamEntity given by the parent activity callback: price,
 * product name, description, logo, type badge, start time and title. Nothing is shown when the
 * parent gives no entity.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.datas.entities.TeamEntity;
import com.galrania.huhacity.interfaces.ParentEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_team_detail_activity)
public class TeamActivityFragment extends BaseFragment<ParentEntity<TeamEntity>> {

    @ViewInject(R.id.iv_product_logo)
    ImageView ivLogo;
    @ViewInject(R.id.iv_team_type)
    ImageView ivType;
    @ViewInject(R.id.team_publish_time)
    TextView tvPublishTime;
    @ViewInject(R.id.tv_product_title)
    TextView tvProduct;
    @ViewInject(R.id.tv_platform_price)
    TextView tvPrice;
    @ViewInject(R.id.tv_describe)
    TextView tvDescribe;
    @ViewInject(R.id.tv_team_title)
    TextView tvTeamTitle;
    @ViewInject(R.id.tv_team_title_type)
    TextView tvTitleType;

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // May be null; every field below is written only when an entity is present.
        TeamEntity teamEntity = mActivityCallBack.getParentEntity();
        if (teamEntity != null) {
            String price = teamEntity.getProductprice();
            // The free and negotiable texts are shown as they are; any other price is formatted
            // through R.string.price.
            price = mContext.getString(R.string.free_charge).equals(price) || mContext.getString(R.string.price_negotiable).equals(price)
                    ? price : String.format(getString(R.string.price), price);
            tvPrice.setText(price);
            tvProduct.setText(teamEntity.getProductname());
            tvDescribe.setText(teamEntity.getAggdesc());
            // As in the list rows, the type text "聚活动" selects the activity logo default, badge
            // and description heading; other types use the group buy ones.
            boolean isHudong = teamEntity.getAggtype().equals("聚活动");
            BitmapHelper.bind(ivLogo, AppHelper.defaultIfEmpty(isHudong, teamEntity.getAggpicture()));
            ivType.setImageResource(isHudong ? R.drawable.ic_ju_houdon_98_34
                    : R.drawable.ic_ju_tuangou_98_34);
            tvPublishTime.setText(teamEntity.getBegtime());
            tvTitleType.setText(isHudong ? R.string.team_activity_describe
                    : R.string.team_product_describe);
            tvTeamTitle.setText(teamEntity.getAggtitle());
        }
    }
}
