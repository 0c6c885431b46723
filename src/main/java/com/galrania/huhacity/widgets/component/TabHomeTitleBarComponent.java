/*
 * A title bar with a city label, a search field and a menu icon. The constructor inflates the
 * layout into the bar and then binds the child fields with ButterKnife. Taps on the city and menu
 * views are passed to an optional ClickCallback. A tap on the search field opens
 * SearchNaviActivity directly, handing over the field's current text. setTransparentResource
 * switches the search field between two looks: white text and icon, or grey text and a black icon.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.ui.activity.SearchNaviActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

public class TabHomeTitleBarComponent extends AutoLinearLayout {

    @Bind(R.id.tv_choice_city)
    TextView tvCity;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;

    /**
     * Null until setCallback is called, and city and menu taps do nothing while it is null.
     */
    ClickCallback callback;

    public ClickCallback getCallback() {
        return callback;
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }


    public TabHomeTitleBarComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_home_top, this);
        // Binding must come after inflate, because the bound ids exist only in the inflated
        // children.
        ButterKnife.bind(this);

        // Setting even an empty listener makes the bar clickable, so taps on its own area are
        // consumed there rather than passed to views behind it.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void setCityName(String cityName){
        tvCity.setText(cityName);
    }
    public void setSearchText(String text){
        tvSearch.setText(text);
    }

    /**
     * One handler serves all three ids; the id of the tapped view picks the branch.
     */
    @OnClick({R.id.tv_choice_city, R.id.tv_search, R.id.iv_menu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choice_city:
                if(callback != null) {
                    callback.onCityClick();
                }
                break;
            case R.id.tv_search:
                // Whatever text the field shows, for example a value set through setSearchText, is
                // passed on as "search_hint". If the text is empty, no extra is added and the
                // activity gets no hint.
                String search = tvSearch.getText().toString();
                Intent intent = new Intent(getContext(), SearchNaviActivity.class);
                if(!StringUtils.isEmpty(search)) {
                    intent.putExtra("search_hint", search);
                }
                getContext().startActivity(intent);
                break;
            case R.id.iv_menu:
                if(callback != null) {

                    callback.onMenuClick();

                }
                break;
        }
    }

    /**
     * true selects the shape_solid_afff background, the rgb_ffffff text and the white search icon;
     * false selects shape_solid_fff, rgb_646464 and the black icon.
     */
    public void setTransparentResource(boolean isTransparent){
        if(isTransparent){
            tvSearch.setBackgroundResource(R.drawable.shape_solid_afff_corners_15dp);
            tvSearch.setTextColor(getResources().getColor(com.galrania.huhacity.R.color.rgb_ffffff));
            tvSearch.setCompoundDrawablesWithIntrinsicBounds(com.galrania.huhacity.R.drawable.ic_home_search_white, 0, 0, 0);
        }else{
            tvSearch.setTextColor(getResources().getColor(com.galrania.huhacity.R.color.rgb_646464));
            tvSearch.setCompoundDrawablesWithIntrinsicBounds(com.galrania.huhacity.R.drawable.ic_home_search_black, 0, 0, 0);
            tvSearch.setBackgroundResource(R.drawable.shape_solid_fff_corners_15dp);
        }
    }

    /**
     * The method called tells the host which view was tapped, so neither method takes an argument.
     */
    public interface ClickCallback {
        public void onCityClick();

        public void onMenuClick();
    }
}
