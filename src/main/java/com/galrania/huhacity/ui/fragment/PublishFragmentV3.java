/*
 * Shows a three-column grid of publish categories for the current city, under a header that names
 * the city and opens a city picker. init builds the header and adapter, wires the grid, and loads
 * categories through requestCategoryList, whose callback fills the adapter. Tapping a category
 * either asks a guest to log in, adds a child-category fragment, or has the host activity generate
 * a suggestion fragment, using the cityId field as it stands at tap time. A city returned by the
 * picker updates that field, the header label and the list.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.github.jdsjlzx.util.RecyclerViewUtils;
import com.github.jdsjlzx.recyclerview.HeaderSpanSizeLookup;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.adapters.itemdecoration.DividerGridItemDecoration;
import com.galrania.huhacity.base.BaseFragment;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.QuickRecyclerAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.PublishCategoryDTO;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities_v3.PublishCategoryEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.CityActivity;
import com.galrania.huhacity.ui.activity.PublishActivityV3;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.PublishCategoryComponent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

public class PublishFragmentV3 extends BaseFragment<PublishActivityV3>
{
    /**
     * Request code that onActivityResult checks to recognise the picker's result.
     */
    private static final int REQUEST_CITY = 0x00000895;

    public static Fragment getInstance()
    {
        return new PublishFragmentV3();
    }

    @Bind(R.id.category_list)
    LRecyclerView recyclerView;

    /**
     * Wrapped in an LRecyclerViewAdapter in init; requestCategoryList replaces its contents only
     * when a non-empty list arrives.
     */
    private QuickRecyclerAdapter<PublishCategoryEntity> mAdapter;
    /**
     * Id of the city whose categories are shown; set in init, replaced in onActivityResult, and
     * read by item clicks when they fire, so taps after a city change use the new id.
     */
    private String cityId;
    private TextView tvCurrentCity;
    private TextView tvChangeCity;

    @Override
    public int getLayoutRes()
    {
        return R.layout.frag_publish;
    }

    @Override
    protected void init(View root, Bundle savedInstanceState)
    {
        // Needs a current city to already be set; its id seeds the first request and its name the
        // header label.
        CityEntity currentCity = HuhaApp.get(mContext).getCurrentCity();
        cityId = currentCity.getCityid();

        // Inflated without a parent, so layout params from the XML root are not applied, which is
        // why size and padding are set in code below.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.publish_header, null, false);
        tvCurrentCity = (TextView) headerView.findViewById(R.id.tv_current_city);
        tvChangeCity = (TextView) headerView.findViewById(R.id.tv_change_city);
        tvCurrentCity.setText(currentCity.getCityname());
        tvChangeCity.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, CityActivity.class);
                startActivityForResult(intent, REQUEST_CITY);
            }
        });
        // Height and side padding come from AutoLayoutHelper.scale rather than fixed pixel values.
        int height = AutoLayoutHelper.getInstance().scale(98, false, true);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        int hPadding = AutoLayoutHelper.getInstance().scale(30, true, true);
        headerView.setPadding(hPadding, 0, hPadding, 0);
        headerView.setLayoutParams(params);

        // Pull-to-refresh is off; categories reload only from init and after a city change.
        recyclerView.setPullRefreshEnabled(false);
        mAdapter = new QuickRecyclerAdapter<PublishCategoryEntity>(R.layout.layout_item_publish_category, mContext)
        {
            // Runs on every bind, so size and click listener are reset each time and a recycled
            // view always acts on the category it currently shows.
            @Override
            protected void convert(RecyclerView.ViewHolder holder, final PublishCategoryEntity category)
            {
                View itemView = holder.itemView;
                // Only a PublishCategoryComponent root receives the category data; any other item
                // view is still sized and made clickable.
                if (itemView instanceof PublishCategoryComponent)
                {
                    PublishCategoryComponent categoryComponent = (PublishCategoryComponent) itemView;
                    categoryComponent.setData(category);
                }
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        AutoLayoutHelper.getInstance().scale(213, true, true));
                itemView.setLayoutParams(params);
                itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (HuhaApp.get(mContext).getUserEntity().isGuest())//如果为游客
                        {
                            showLoginDialog();
                        }
                        else
                        {
                            // For a logged-in user a null category makes the tap do nothing.
                            if (category != null)
                            {
                                ArrayList<PublishCategoryEntity> childcategorys =
                                        category.getChildcategorys();
                                if (!CollectionUtils.isEmpty(childcategorys))//存在二级分类
                                {
                                    // The child fragment gets the current city id and the child
                                    // list in a Bundle, and this fragment is handed to the host's
                                    // addFragment with it.
                                    Bundle arguments = new Bundle();
                                    arguments.putString("key_city_id", cityId);
                                    arguments.putSerializable("key_category_list", childcategorys);
                                    getActivityCallback().addFragment(
                                            PublishChildCategoryFragment.getInstance(arguments),
                                            PublishFragmentV3.this);
                                }
                                else//不存在子分类
                                {
                                    getActivityCallback().generateSuggestFragment(cityId, category,
                                            PublishFragmentV3.this);
                                }
                            }
                        }
                    }
                });
            }
        };
        // Three columns per row; for example, nine categories fill three rows below the header.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);

        // Must run before the span lookup is built, because that line casts
        // recyclerView.getAdapter() back to this LRecyclerViewAdapter wrapper.
        recyclerView.setAdapter(new LRecyclerViewAdapter(mContext, mAdapter));

        // HeaderSpanSizeLookup receives the wrapper and the span count of 3 so header positions
        // can be sized apart from category cells.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup(
                (LRecyclerViewAdapter) recyclerView.getAdapter(), manager.getSpanCount()));
        RecyclerViewUtils.setHeaderView(recyclerView, headerView);

        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(mContext));
        requestCategoryList(cityId);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Restores this screen's title each time the fragment becomes visible again.
        if (!hidden)
            getActivity().setTitle(getString(R.string.title_mine_publish));
    }

    private void requestCategoryList(String cityId)
    {
        // The dialog shown here is closed in onFinished of the callback below.
        showProgressDialog();
        cancelRequest();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.getApiUrl("v3/entry/getdayinfcategorys"));
        params.addBodyParameter("cityid", cityId);
        params.addBodyParameter("versionnum", "-1");
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<PublishCategoryDTO>>()
        {
            @Override
            public void onSuccess(BaseType<PublishCategoryDTO> result)
            {
                BaseType<PublishCategoryDTO> type = (BaseType<PublishCategoryDTO>) result;
                handleCategories(type);
            }

            // Keeps the current list unless the reply says data changed, carries an object and
            // holds at least one category; an unchanged or empty reply leaves earlier categories
            // on screen, even after a city switch.
            public void handleCategories(BaseType<PublishCategoryDTO> type)
            {
                if (!type.isDataNotUpdate())
                {
                    PublishCategoryDTO object = type.getObject();
                    if (object != null)
                    {
                        List<PublishCategoryEntity> categorys = object.getCategorys();
                        if (!CollectionUtils.isEmpty(categorys))
                        {
                            mAdapter.replaceAll(categorys);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // AppHelper.handleError reports the failure; the grid keeps whatever it showed
                // before.
                AppHelper.handleError(mContext, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {
                // Pairs with showProgressDialog at the start of requestCategoryList.
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a picker closed without RESULT_OK are ignored.
        if (requestCode == REQUEST_CITY && resultCode == Activity.RESULT_OK)
        {
            final String cityId = data.getStringExtra("city_id");
            // Choosing the same city again sends no request; this.cityId must be non-null for the
            // comparison.
            if (!this.cityId.equals(cityId))
            {
                // The field changes before the database lookup, so if the lookup fails or finds
                // nothing, later taps use the new id while the header and list still show the old
                // city.
                this.cityId = cityId;
                CityEntity entity = null;
                try
                {
                    entity = CityEntity.query(DBHelper.getInstance(), cityId);
                }
                catch (DbException e)
                {
                    // A database failure is only logged, leaving entity null and skipping the
                    // refresh below.
                    com.orhanobut.logger.Logger.d(e.toString(), new Object[0]);
                }
                if (entity != null)
                {
                    tvCurrentCity.setText(entity.getCityname());
                    // Reloads categories for the new city; the grid changes only if the reply
                    // carries categories.
                    requestCategoryList(cityId);
                }
            }
        }
    }
}
