/*
 * Lists the merchants of one chain, with a cover image, name, address and distance for each. The
 * chain_id, type_id and type extras must all be present; otherwise the screen shows a toast and
 * closes at once. The list is built first, and the load waits for an idle handler that reads the
 * app's stored location and calls loadMerchants. That call shows dialog 384 until the single
 * request finishes.
 */
package com.galrania.huhacity.home;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.MerchantEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 连锁商户列表
 */
@ContentView(R.layout.activity_youhui_merchant_list)
public class MerchantChainListActivity extends ToolBarActivity
{
    @ViewInject(R.id.listview)
    private ListView listView;
    BaseListAdapter<MerchantEntity> merchantAdapter;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        if (getIntent().hasExtra("chain_id")
                && getIntent().hasExtra("type_id")
                && getIntent().hasExtra("type")) {
            final String chainId = getIntent().getStringExtra("chain_id");
            final String typeId = getIntent().getStringExtra("type_id");
            final String type = getIntent().getStringExtra("type");

            initList();

            // Runs the load once, after the main queue goes idle; returning false removes the
            // handler.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    LocationEntity locaiton = HuhaCityApplication.getInstance().getLocation();
                    loadMerchants(chainId, locaiton, type, typeId);
                    return false;
                }
            });
        } else {
            ToastUtils.show(context, "参数不合法!");
            finish();
        }


    }

    private void initList() {
        // A transparent selector hides the row highlight when an item is pressed.
        listView.setSelector(getResources().getDrawable(R.drawable.drawable_transparent));
        merchantAdapter = new BaseListAdapter<MerchantEntity>(context, R.layout.listview_item_youhui_merchant) {
            @Override
            protected void bindView(AdapterView<?> adapterView, View view, int position, MerchantEntity item, ViewHolderHelper holderHelper) {
                ImageView merchantPic = holderHelper.getView(R.id.iv_merchant_pic);
                x.image().bind(merchantPic, item.getMerchantpic(), new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setLoadingDrawableId(R.drawable.placeholder).setPlaceholderScaleType(ImageView.ScaleType.CENTER_INSIDE)
                        .setUseMemCache(true).build());
                holderHelper.setText(R.id.tv_merchant_name, item.getMerchantName());
                holderHelper.setText(R.id.tv_address, item.getAddress());
                float distance = (float) item.getDistance();

                // A negative distance shows blank text. Otherwise, 1000 or more is shown in km
                // with one decimal, so 1530 gives "1.5km", and anything lower is shown in whole
                // metres, so 850 gives "850m".
                if (distance >= 0) {
                    if (distance >= 1000) {
                        String distanceText = String.format("%.1fkm", distance / 1000);
                        holderHelper.setText(R.id.tv_distance, distanceText);
                    } else {
                        String distanceText = String.format("%.0fm", distance);
                        holderHelper.setText(R.id.tv_distance, distanceText);
                    }
                } else {
                    holderHelper.setText(R.id.tv_distance, "");
                }
            }
        };
        listView.setAdapter(merchantAdapter);
    }

    final void loadMerchants(String chainId, LocationEntity locaiton, String type, String typeId) {
        showDialog(384);

        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(ApiHelper.getApiUrl("v1/app/chainmerchants"));
        params.addBodyParameter("chainid", chainId);
        // Coordinates are added only when the stored location reports itself valid.
        if (locaiton.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(locaiton.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(locaiton.getLatitude()));
        }
        params.addBodyParameter("typeid", typeId);
        params.addBodyParameter("type", type);
        HttpHelper.post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    JSONArray merchants = json.getJSONArray("merchant");
                    merchantAdapter.setData(MerchantEntity.parse(merchants));
                } catch (JSONException e) {
                    ToastUtils.show(context, R.string.errordata);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean error) {
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and failure, so the progress dialog always closes.
                dismissDialog(384);
            }
        });
    }
}
