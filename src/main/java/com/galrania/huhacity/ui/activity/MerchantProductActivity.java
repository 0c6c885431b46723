/*
 * Lists a merchant's products in a two-column pull-to-refresh grid, loaded page by page from the
 * server. init requires the merchant id extra, sets up the grid and adapter, and then starts the
 * first pull-down refresh once the main thread is idle. Pull-down resets to page 0 and replaces
 * the list; pull-up advances the page and appends to it. Each response's onFinished stops the
 * matching refresh indicator and decides from the item count whether more pages remain. Tapping an
 * item opens the product detail screen.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.ProductEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshGridView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_gridview) public class MerchantProductActivity
        extends ToolBarActivity implements PullToRefreshBase.OnRefreshListener<GridView>
{
    public static final  String                    MERCHANT_ID   = "merchant_id";
    /**
     * Number of items requested per page, also used to decide whether more data exists.
     */
    private static final int                       PAGE_NUM      = 10;
    @ViewInject(R.id.pulltorefershGridView) private PullToRefreshGridView mRefreshView;
    private QuickAdapter<ProductEntity> mAdapter;
    /**
     * Zero-based page last requested; onError steps it back after a failed pull-up.
     */
    private int                         mPage = 0;
    private String                      marchantId;


    @Override protected void init(@Nullable Bundle savedInstanceState)
    {
        // Only the presence of the key is checked, so an extra with a null value still passes.
        if (!getIntent().hasExtra(MERCHANT_ID))
        {
            ToastUtils.show(mContext, "参数不合法！");
            finish();
            return;
        }
        marchantId = getIntent().getStringExtra(MERCHANT_ID);
        initRefreshView();

        // Returning false removes the idle handler after one run, so the first refresh starts once
        // init has finished and the queue is idle rather than inside init.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler()
        {
            @Override public boolean queueIdle()
            {
                mRefreshView.doPullRefreshing(true, 100);
                return false;
            }
        });
    }


    private void initRefreshView()
    {
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setPullRefreshEnabled(true);
        mRefreshView.setPullLoadEnabled(true);
        mRefreshView.getRefreshableView().setNumColumns(2);

        mAdapter = new QuickAdapter<ProductEntity>(mContext, R.layout.listview_item_goods)
        {
            @Override protected void convert(AdapterViewHolder holder, ProductEntity product)
            {
                holder.setImage(R.id.iv_picture, product.getLogo());
                holder.setText(R.id.tv_title, product.getProductname());

                TextView tvOriginalPrice = (TextView) holder.getView(R.id.tv_original_price);
                String orgnlprice = product.getOrgnlprice();
                // An empty original price, or one containing the negotiable-price text, leaves the
                // field blank; otherwise it is formatted with the price string resource and struck
                // through.
                if (StringUtils.isEmpty(orgnlprice) || orgnlprice.contains("价格面议"))
                {
                    tvOriginalPrice.setText(null);
                }
                else
                {
                    // setFlags replaces all paint flags, so anti-aliasing is set here together
                    // with strike-through.
                    tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    tvOriginalPrice.setText(getString(R.string.price, orgnlprice));
                }

                holder.setText(R.id.tv_now_price,
                        AppHelper.formatPrice(MerchantProductActivity.this.mContext, product.getCurrentprice()));
                holder.setText(R.id.tv_distance, AppHelper.formatDistance(product.getDistance()));
                // Group-buy products get the red badge and all others the blue one.
                holder.setImageResource(R.id.img,
                        product.isGroupbuy() ? R.drawable.ic_ju_red_56 : R.drawable.ic_ju_bule_56);
            }
        };

        mRefreshView.setAdapter(mAdapter);
    }


    @Event(value = R.id.pulltorefershGridView,
           type = AdapterView.OnItemClickListener.class) private void onItemClickEvent(AdapterView<?> parent,
                                                                                       View view,
                                                                                       int position,
                                                                                       long id)
    {
        String productId = mAdapter.getItem(position).getProductid();
        Intent intent = new Intent(mContext, ProductDetailActivity.class);
        intent.putExtra("key_product_id", productId);
        intent.putExtra("key_is_merchant", true);
        mContext.startActivity(intent);
    }


    @Override public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView)
    {
        // Reset before requesting so that onSuccess replaces the list instead of appending to it.
        mPage = 0;
        requestDatas(mPage, marchantId);
    }


    @Override public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView)
    {
        // Advanced before the request; a failure undoes the step, for example mPage goes from 2 to
        // 3 on pull-up and back to 2 in onError.
        mPage++;
        requestDatas(mPage, marchantId);
    }


    private void requestDatas(final int page, String merchantId)
    {
        // Called before mPost is replaced by the new request.
        cancelRequest();

        HttpHelper.MyRequestParams params =
                new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/merchantproducts"));
        params.addBodyParameter("merchantid", merchantId);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(PAGE_NUM));

        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<ArrayList<ProductEntity>>>()
        {
            @Override public void onSuccess(BaseType<ArrayList<ProductEntity>> baseType)
            {
                ArrayList<ProductEntity> objects = baseType.getObject();
                // Branches on the field mPage: page 0 replaces the list and shows a no-products
                // toast when the server reports not found, while later pages append and show a
                // no-more-data toast.
                if (mPage == 0)
                {
                    if (baseType.isNotFound()) ToastUtils.show(mContext, "未找到相关产品信息~");
                    mAdapter.replaceAll(objects);
                }
                else
                {
                    if (baseType.isNotFound()) ToastUtils.show(mContext, "没有更多数据了~");
                    mAdapter.addAll(objects);
                }
            }


            @Override public void onError(Throwable ex, boolean isOnCallback)
            {
                // Only pull-up failures roll back the page; a failed page 0 leaves mPage at 0.
                if (page > 0) mPage--;
                ToastUtils.show(mContext, "加载数据失败了！");
            }


            @Override public void onCancelled(Callback.CancelledException cex)
            {
            }


            @Override public void onFinished()
            {
                // The requested page decides which indicator to stop.
                if (page <= 0) mRefreshView.onPullDownRefreshComplete();
                else mRefreshView.onPullUpRefreshComplete();
                // More data is assumed while the list holds at least mPage + 1 full pages. For
                // example, after page 1 with 20 items, 20 >= 20 keeps load-more on, but with 15
                // items it turns off.
                mRefreshView.setHasMoreData(mAdapter.getCount() >= (mPage + 1) * PAGE_NUM); // 是否还有更多数据
            }
        });
    }
}
