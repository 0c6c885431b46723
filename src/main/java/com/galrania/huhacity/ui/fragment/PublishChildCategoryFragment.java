/*
 * Shows one level of a tree of publish categories as a list. getInstance passes the category list
 * and city id in a bundle, and init reads them before it fills the adapter. Tapping an entry that
 * has children pushes another instance of this fragment with those children and the same city id.
 * Tapping a leaf hands the city id and the item to the activity's generateSuggestFragment, so the
 * tree is walked one fragment per level until a leaf is chosen.
 */
package com.galrania.huhacity.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.adapters.itemdecoration.LinearDividerItemDecoration;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.adapter.QuickRecyclerAdapter;
import com.galrania.huhacity.datas.entities_v3.PublishCategoryEntity;
import com.galrania.huhacity.ui.activity.PublishActivityV3;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class PublishChildCategoryFragment extends BaseFragment<PublishActivityV3> {

    @Bind(R.id.category_list)
    LRecyclerView recyclerView;
    private QuickRecyclerAdapter<PublishCategoryEntity> mAdapter;
    private ArrayList<PublishCategoryEntity> categoryEntities;
    public static final String KEY_CITY_ID = "key_city_id";

    /**
     * With null args the fragment gets no arguments, and init then leaves cityId and
     * categoryEntities unset.
     */
    static public PublishChildCategoryFragment getInstance(Bundle args) {

        if (args == null) {
            return new PublishChildCategoryFragment();
        }

        PublishChildCategoryFragment fragment = new PublishChildCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static final String KEY_CATEGORY = "key_category_list";

    private String cityId;

    @Override
    public int getLayoutRes() {
        return R.layout.frag_publish;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        getActivity().setTitle(mContext.getString(R.string.publish_type_select));
        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable obj = arguments.getSerializable(KEY_CATEGORY);
            cityId = arguments.getString(KEY_CITY_ID);
            // Unchecked cast: the bundle must hold an ArrayList of PublishCategoryEntity under
            // KEY_CATEGORY.
            categoryEntities = (ArrayList<PublishCategoryEntity>) obj;
        }

        // Pull refresh is off because the rows come only from the arguments, with nothing to
        // reload.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(mContext, 1)); //分割线

        mAdapter = new QuickRecyclerAdapter<PublishCategoryEntity>(R.layout.
                listview_item_child_category, mContext) {
            @Override
            protected void convert(RecyclerView.ViewHolder holder, final PublishCategoryEntity item) {
                View parent = holder.itemView;
                // Each row's height and horizontal padding are scaled through AutoLayoutHelper and
                // reapplied every time a row is bound.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoLayoutHelper.getInstance().scale
                        (88, false, true));
                parent.setLayoutParams(lp);
                TextView tvCategory = (TextView) parent.findViewById(R.id.tv_category);
                int padding = AutoLayoutHelper.getInstance().scale(30, true, true);
                parent.setPadding(padding, 0, padding, 0);
                tvCategory.setText(item.getCategoryname());

                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item != null) {
                            ArrayList<PublishCategoryEntity> childcategorys = item.getChildcategorys();
                            // A non-empty child list means one more level to show; a null or empty
                            // list makes the item a leaf.
                            if (!CollectionUtils.isEmpty(childcategorys)) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(KEY_CATEGORY, childcategorys);
                                // The city id is passed down unchanged, so every level and the
                                // final leaf call use the city given to the first fragment.
                                bundle.putString(KEY_CITY_ID, cityId);
                                getActivityCallback().addFragment(PublishChildCategoryFragment.getInstance
                                                (bundle),
                                        PublishChildCategoryFragment.this);
                            } else {
                                getActivityCallback().generateSuggestFragment(cityId, item,
                                        PublishChildCategoryFragment.this);
                            }
                        }
                    }
                });


            }
        };
        // The recycler gets the LRecyclerViewAdapter wrapper, which holds mAdapter.
        LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(mContext, mAdapter);
        recyclerView.setAdapter(adapter);

        // Fills the rows from the list read out of the arguments in init.
        mAdapter.replaceAll(categoryEntities);

    }
}
