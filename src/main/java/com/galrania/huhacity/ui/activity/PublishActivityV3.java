/*
 * Hosts publishing fragments: init adds PublishFragmentV3 as the first fragment, and
 * generateSuggestFragment opens PublishGenerateCategoryFragment for a given city and category.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolbarFragmentContainerActivity;
import com.galrania.huhacity.datas.entities_v3.PublishCategoryEntity;
import com.galrania.huhacity.ui.fragment.PublishFragmentV3;
import com.galrania.huhacity.ui.fragment.PublishGenerateCategoryFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.layout_fragment_container)
public class PublishActivityV3 extends ToolbarFragmentContainerActivity {


    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        addFragment(PublishFragmentV3.getInstance(), null);
    }

    /**
     * The city id goes under key_city_id and the category entity, which must be Parcelable, under
     * key_category_type; f is passed through to addFragment unchanged.
     */
    public void generateSuggestFragment(String cityId, PublishCategoryEntity typeEntity, Fragment f) {
        Bundle arguments = new Bundle();
        arguments.putString("key_city_id", cityId);
        arguments.putParcelable("key_category_type", typeEntity);
        addFragment(PublishGenerateCategoryFragment.getInstance(arguments), f);
    }

}
