/*
 * Shows a paged two-column grid of products for the current city, filtered by a category picked
 * from a toolbar popup and sorted by the option chosen in a SelectTypeView, above the current
 * address and a button to change location. init sets up the views and then calls startRefresh.
 * requestData is the single path to the repository and reads the shared state mPage, orderBy,
 * categoryId and requestCity on every call. Page 0 replaces the list and later pages append to it.
 * tvMenuCategory is created in onCreateCustomToolBar and must exist before the category popup is
 * toggled.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.HeaderSpanSizeLookup;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.orhanobut.logger.Logger;
import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.QuickRecyclerAdapter;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.datas.dto_v3.HotProductListDTO;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.entities_v3.ProductEntity;
import com.galrania.huhacity.widgets.SelectTypeView;
import com.galrania.huhacity.widgets.component.CategorySelectPopViewHelper;
import com.galrania.huhacity.widgets.component.MerchantDetailProductLayout;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_hot_products)
public class HotProductsListActivity extends ToolBarActivity implements CategorySelectPopViewHelper.CategorySelectCallback {
    /**
     * These fields are package-private because the view binder assigns them directly.
     */
    @Bind(R.id.recycler_view_product)
    LRecyclerView mRefreshView;

    @Bind(R.id.tv_location)
    TextView tvLocationInfo;
    @Bind(R.id.tv_reset)
    TextView tvResetLocation;
    @Bind(R.id.select_view)
    SelectTypeView mSelectView;
    /**
     * Created lazily on the first toggle and then reused.
     */
    private CategorySelectPopViewHelper popViewHelper;
    private QuickRecyclerAdapter<ProductEntity> mAdapter;
    /**
     * Its checked state records whether the category popup is currently shown.
     */
    private CheckedTextView tvMenuCategory;

    /**
     * Pull-to-refresh resets mPage to 0, and reaching the bottom pre-increments it. For example,
     * after pages 0 and 1 have loaded, mPage is 1, so onBottom requests page 2.
     */
    private LRecyclerView.LScrollListener mSListener = new LRecyclerView.LScrollListener() {
        @Override
        public void onRefresh() {
            requestData(mPage = 0 ,false);
        }

        @Override
        public void onScrollUp() {
        }

        @Override
        public void onScrollDown() {
        }

        @Override
        public void onBottom() {
            requestData(++mPage,false);
        }

        @Override
        public void onScrolled(int distanceX, int distanceY) {
        }
    };
    /**
     * Request code for LocationActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_RESET_LOCATION = 0x88;
    private CityEntity requestCity;

    @Override
    protected void init(Bundle savedInstanceState) {
        // requestCity is read after the views are ready and before startRefresh, because
        // requestData needs it.
        initLocationInfo();
        initSelectView();
        initRefreshView();
        // This is the only place requestCity is assigned, so the city stays fixed for the life of
        // this activity.
        requestCity = HuhaApp.get(mContext).getCurrentCity();
        startRefresh();
    }

    private void initLocationInfo() {
        // The location is re-read from the app on each call, so calling this again after
        // LocationActivity returns shows the new address.
        LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();

        if (StringUtils.isEmpty(locationEntity.getAddress())) {
            tvLocationInfo.setText("无法获取当前位置信息...");
        } else {
            tvLocationInfo.setText(locationEntity.getAddress());
        }
    }

    /**
     * Toggles the popup based on the menu's checked state, then flips that state so the next click
     * does the opposite.
     */
    private void showOrDismissCategoryPopView() {
        boolean isShown = tvMenuCategory.isChecked();
        if(popViewHelper == null) {
            popViewHelper = new CategorySelectPopViewHelper(tvMenuCategory,mContext);
        }
        // City and category are pushed on every toggle, so the popup reflects the latest
        // selection.
        popViewHelper.setCity(requestCity);
        popViewHelper.setCurrentCategory(categoryId);
        if(isShown){
            popViewHelper.dismiss();
        }else{
            popViewHelper.show(this);
        }
        tvMenuCategory.setChecked(!isShown);
    }

    private void initSelectView() {
        mSelectView.setExpandItemClickListener(new SelectTypeView.OnItemClickListener(){
            // Starts at 0 to match the default orderBy of HOT. Tapping the selected position again
            // does nothing; for example, tapping 1 sets DISTANCE and refreshes, and tapping 1
            // again is ignored.
            int lastPosition = 0;
            @Override
            public void itemClick(int position) {
                if(lastPosition != position) {
                    if (position == 0) {
                        orderBy = ORDER_TYPE_HOT;
                    } else if (position == 1) {
                        orderBy = ORDER_TYPE_DISTANCE;
                    } else if (position == 2) {
                        orderBy = ORDER_TYPE_TIME;
                    }else{
                        orderBy = ORDER_TYPE_HOT;
                    }
                    startRefresh();
                    lastPosition = position;
                }
            }
        });
    }

    private void initRefreshView() {
        // Each item view is cast to MerchantDetailProductLayout, so the item layout's root must be
        // that class.
        mAdapter = new QuickRecyclerAdapter<ProductEntity>(mContext,R.layout.layout_item_merchant_detail_product) {

            @Override
            protected void convert(RecyclerView.ViewHolder holder, ProductEntity datas) {
                ((MerchantDetailProductLayout)holder.itemView).setData(datas);
            }
        };

        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mContext,mAdapter);

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext,ProductDetailActivity.class);
                intent.putExtra("key_is_merchant",true);
                // The clicked position indexes the inner adapter's data to get the product id sent
                // to ProductDetailActivity.
                String productId = mAdapter.getData().get(position).getProductid();
                Logger.d("productId = "+productId);
                intent.putExtra("key_product_id",productId);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        mRefreshView.setAdapter(mLRecyclerViewAdapter);
        mRefreshView.setLScrollListener(mSListener);

        // Two columns, with the span lookup built from the same wrapping adapter and the same span
        // count of 2.
        GridLayoutManager manager = new GridLayoutManager(mContext,2);
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((LRecyclerViewAdapter) mRefreshView.getAdapter(),2));
        mRefreshView.setLayoutManager(manager);
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        // Builds the right-aligned category menu in the toolbar.
        tvMenuCategory = (CheckedTextView) generateCustomMenu(
                mContext,
                generateCustomMenuContainer(toolbar),
                getResources().getDrawable(R.drawable.selector_arrow_top_bottom),
                MenuGravity.RIGHT,
                getString(R.string.category),
                DensityUtils.dipToPx(mContext,10)
        );
        tvMenuCategory.setCompoundDrawablePadding(DensityUtils.dipToPx(mContext,5));
        // Gives the menu the id that the binder's click listener and onClick look for.
        tvMenuCategory.setId(R.id.category);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case REQUEST_RESET_LOCATION:
                // Only the address text is refreshed; the product list is not re-requested after
                // the location changes.
                if(resultCode == RESULT_OK){
                    initLocationInfo();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @OnClick({R.id.category,R.id.tv_reset})
    public void onClick(View view){
        // Both bound click targets arrive here and are told apart by view id.
        switch (view.getId()){
            case R.id.tv_reset:
                Intent intent = new Intent(mContext,LocationActivity.class);
                startActivityForResult(intent,REQUEST_RESET_LOCATION);
                break;
            case R.id.category:
                showOrDismissCategoryPopView();
                break;

        }
    }
    /**
     * Sort codes are sent to the server as strings. Selector position 1 maps to 3 (distance) and
     * position 2 maps to 2 (time).
     */
    private static final int ORDER_TYPE_HOT = 1;

    private static final int ORDER_TYPE_DISTANCE = 3;
    private static final int ORDER_TYPE_TIME =2;

    /**
     * showDialog is true only from startRefresh; pull-to-refresh and load-more pass false and rely
     * on the list's own indicator.
     */
    private void requestData(final int page, final boolean showDialog) {
        if(showDialog){
            showProgressDialog();
        }
        UserEntity userEntity = HuhaApp.getmApp().getUserEntity();
        LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();
        String longitude = null;
        String latitude = null;
        // Coordinates are sent only when the location is valid; otherwise both stay null.
        if (locationEntity.isValid()){
            longitude = String.valueOf(locationEntity.getLongitude());
            latitude = String.valueOf(locationEntity.getLatitude());
        }

        // A missing city is sent as a null id.
        String requestCityId = requestCity!= null ? requestCity.getCityid() : null;


        addSubscription(repository.getProductList(
                String.valueOf(orderBy),
                userEntity.getUserid(),
                requestCityId,
                longitude,
                latitude,
                String.valueOf(page),
                String.valueOf(PAGE_NUM),
                categoryId,
                null
        ).subscribe(new ResultSubscriber<HotProductListDTO>(mContext) {

            @Override
            protected void onData(HotProductListDTO datas) {
                // Clearing before adding makes page 0 replace the list, while later pages append.
                if(page == 0) {
                    mAdapter.clear();
                }
                mAdapter.addAll(datas.getProducts());
            }

            @Override
            protected void onResultNull() {
                super.onResultNull();
                if(page == 0){
                    ToastUtils.show(mContext,"未找到相关热门产品信息~");
                    mAdapter.clear();
                }else{
                    ToastUtils.show(mContext,"没有更多数据了~");
                }
            }

            @Override
            protected void onErrorMessage(String message) {
                ToastUtils.show(mContext,message);
                // Rolls mPage back so the next onBottom retries the failed page. For example, if
                // page 3 fails, mPage returns to 2 and the next bottom requests page 3 again.
                if(page > 0) mPage--;
            }

            @Override
            protected void onFinish() {
                // Pull-to-refresh (page 0 without a dialog) ends the list's refresh state, and
                // dialog requests dismiss the dialog. Load-more pages finish with nothing to do
                // here.
                if(!showDialog) {
                    if (page == 0) {
                        mRefreshView.refreshComplete();
                    }
                }else {
                    dismissProgressDialog();
                }
            }
        }));
    }
    private int mPage = 0;

    /**
     * Sent with every request right after the page number.
     */
    private static final int PAGE_NUM = 4;

    /**
     * The default matches the selector listener's initial lastPosition of 0.
     */
    private int orderBy = ORDER_TYPE_HOT;

    private void startRefresh() {
        // Scrolls to the top and resets mPage so that the reloaded first page is what the user
        // sees.
        mRefreshView.scrollToPosition(0);
        requestData(mPage = 0,true);
    }

    /**
     * Null until a category is chosen; it is passed both to the popup and to each request.
     */
    private String categoryId;

    @Override
    public void onCategorySelect(CategoryEntity entity) {
        Logger.i("select category name with"+entity.getCategoryname());
        // The popup may never have been opened, so the helper can still be null.
        if(popViewHelper != null) {
            popViewHelper.dismiss();
        }
        //更新Toolbar的文本内容
        String categoryName = entity.getCategoryname();

        tvMenuCategory.setText(categoryName);
        // Unchecking keeps the menu state in step with the now-hidden popup, so the next click
        // opens it again.
        tvMenuCategory.setChecked(false);
        categoryId = entity.getCategoryid();
        startRefresh();
    }

    @Override
    public void onCategoryDismiss() {
        // The popup closed without a choice, so the menu is marked as not shown.
        tvMenuCategory.setChecked(false);
    }
}
