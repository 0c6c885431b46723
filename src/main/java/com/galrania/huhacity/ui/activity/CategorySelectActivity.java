/*
 * Shows a category selection fragment filling the container, built from the bundle stored under
 * KEY_CATEGORY_BUNDLE in the starting intent.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.ui.fragment.CategorySelectFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.layout_fragment_container)
public class CategorySelectActivity extends ToolBarActivity {

    public static final String KEY_CATEGORY_BUNDLE = "key_category_bundle";

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // Null when the intent carries no such bundle; it is passed on unchanged.
        Bundle extras = getIntent().getBundleExtra(KEY_CATEGORY_BUNDLE);
        getSupportFragmentManager().beginTransaction().add(R.id.container, CategorySelectFragment.getInstance(extras)).commit();
    }
}
