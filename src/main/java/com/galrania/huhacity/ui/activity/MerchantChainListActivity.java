/*
 * Shows every merchant that belongs to one chain, as a list whose rows each open that merchant's
 * detail screen. init checks the intent extras and sets up the list adapter. It then defers the
 * network request until the main thread is idle. The request callback fills the adapter that
 * initListView stored in mAdapter, so initListView must run before the request returns. A failed
 * load shows a toast and closes the screen once the progress dialog is dismissed.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.ListView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.MerchantEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.component.LocationAndContactComponent;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_youhui_merchant_list)
public class MerchantChainListActivity extends ToolBarActivity {
    /**
     * Intent extra keys. init requires all three to be present, and the strings read from them are
     * sent unchanged as request body parameters.
     */
    public static final String VAL_CHAIN_ID  = "chain_id";
    public static final String VAL_TYPE      = "type";
    public static final String VAL_TYPE_ID   = "type_id";
    /**
     * String values for the type extra. init forwards whatever string arrives and does not compare
     * it against these.
     */
    public static final String VAL_TYPE_YOUHUI      = "1";
    public static final String VAL_TYPE_BIANMING    = "2";
    public static final String VAL_TYPE_QUAN        = "3";
    public static final String VAL_TYPE_LOTTERY     = "4";
    public static final String VAL_TYPE_INFORMATION = "5";
    public static final String VAL_TYPE_PRODUCT     = "6";
    public static final String VAL_TYPE_POSTER      = "7";
    @ViewInject(R.id.listview)
    private ListView mListview;
    /**
     * Assigned inside initListView and used by the request callback, so it is non-null by the time
     * any response arrives.
     */
    private QuickAdapter<MerchantEntity> mAdapter;

    @Override
    protected void init(Bundle bundle) {
        // Only the presence of each key is checked: a key holding a null or empty string still
        // passes and is sent as-is.
        if (!getIntent().hasExtra(VAL_CHAIN_ID)||!getIntent().hasExtra(VAL_TYPE_ID)||!getIntent().hasExtra(VAL_TYPE)){
            ToastUtils.showToast(mContext,"参数不合法!");
            finish();
            return;
        }

        final String chainId = getIntent().getStringExtra(VAL_CHAIN_ID);
        final String typeId = getIntent().getStringExtra(VAL_TYPE_ID);
        final String type = getIntent().getStringExtra(VAL_TYPE);

        initListView();


        // Load data once the main thread is idle.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();
                requestMerchantsByChainId(chainId, locationEntity, type, typeId);
                // Returning false unregisters the handler, so the request fires once. The location
                // is read at idle time, not when init runs.
                return false;
            }
        });


    }

    private void requestMerchantsByChainId(String chainId,LocationEntity entity,String type,String typeId){
        // Cancels any earlier call stored in mPost, so at most one chain request is outstanding at
        // a time.
        cancelRequest();
        showProgressDialog();
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/app/chainmerchants"));
        params.addBodyParameter("chainid",chainId);
        // Coordinates are only sent when the stored location reports itself valid; otherwise the
        // request carries just the chain id, type id and type.
        if (entity.isValid()){
            params.addBodyParameter("longitude",String.valueOf(entity.getLongitude()));
            params.addBodyParameter("latitude",String.valueOf(entity.getLatitude()));
        }
        params.addBodyParameter("typeid",typeId);
        params.addBodyParameter("type",type);
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<ArrayList<MerchantEntity>>>() {
            // Set only by onError and read in onFinished, which runs after either onSuccess or
            // onError; a cancelled call leaves it false and keeps the screen open.
            boolean failed = false;
            @Override
            public void onSuccess(BaseType<ArrayList<MerchantEntity>> result) {
                addMerchants(result);
            }

            public void addMerchants(BaseType<ArrayList<MerchantEntity>> baseType){
                ArrayList<MerchantEntity> merchants = baseType.getObject();
                // Appends the returned merchants after any rows already in the adapter; nothing
                // here clears earlier results.
                mAdapter.addAll(merchants);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                ToastUtils.showToast(mContext,"加载数据失败了，请稍后再试！");
                failed=true;
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
                // The dialog is dismissed first, then the activity closes only when the load
                // errored.
                if (failed){
                    finish();
                }
            }
        });

    }

    private void initListView() {
        mListview.setSelector(getResources().getDrawable(R.drawable.drawable_transparent));
        // The transparent selector hides the default row highlight, since each row handles taps
        // through its own click listener on rl_merchant.
        mListview.setAdapter(mAdapter=new QuickAdapter<MerchantEntity>(mContext,R.layout.listview_item_youhui_merchant) {

            @Override
            protected void convert(AdapterViewHolder helper, final MerchantEntity entity) {
                helper.setText(R.id.tv_name,entity.getMerchantname());
                helper.setImageUrl(R.id.iv_logo, AppHelper.orDefaultMerchantLogo(entity.getLogo()));
                helper.setText(R.id.tv_page_view,getString(R.string.pageview_num,entity.getLooknum()));
                helper.setText(R.id.tv_attention_num,getString(R.string.attention_num,entity.getAttentionnum()));
                helper.setText(R.id.tv_subscription_num,getString(R.string.subscription_num,entity.getSubscriptionnum()));
                helper.setText(R.id.tv_category,entity.getCategoryname());
                helper.setOnClickListener(R.id.rl_merchant,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MerchantChainListActivity.this.mContext, MerchantDetailActivity.class);
                        // The merchant id travels under key_merchant_id, the same key the merchant
                        // screens in this package read.
                        intent.putExtra("key_merchant_id",entity.getMerchantid());
                        startActivity(intent);
                    }
                });
                // Rows are recycled across merchants, so every setter on the shared component runs
                // on each bind to overwrite values left by the previous merchant.
                LocationAndContactComponent locationAndContactComponent = (LocationAndContactComponent) helper.findView(R.id.location_contact_view);
                locationAndContactComponent.setMobilePhone(entity.getMobilephone());
                locationAndContactComponent.setTelephone(entity.getTelephone());
                locationAndContactComponent.setFragmentManager(getSupportFragmentManager());
                locationAndContactComponent.setOtherPhone(entity.getOtherphone());
                locationAndContactComponent.setAddress(entity.getAreaname(),entity.getLongitude(),entity.getLatitude());
                locationAndContactComponent.setDistance(entity.getDistance());
                locationAndContactComponent.setMerchantInfo(AppHelper.orDefaultMerchantLogo(entity.getLogo()),entity.getMerchantname());

            }
        });
    }
}
