/*
 * Shows a QR code for a lottery id passed in the intent together with a paged list of merchants,
 * both from one server call. init validates the extra, adds a hidden header holding the QR image
 * and wires the list. The refresh callbacks update mPage and call requestDate, whose response
 * handler builds the QR bitmap, fills the adapter and reveals the header. Tapping the QR image
 * opens an enlarged dialog of the stored bitmap, and tapping a merchant row opens its detail
 * screen; the error handler rolls mPage back.
 */
package com.galrania.huhacity.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto.LotcoderuleDTO;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.MerchantEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.SFAlertDialogBuilder;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.LocationAndContactComponent;
import com.galrania.huhacity.widgets.component.QrCodeContent;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshBase;
import com.galrania.huhacity.widgets.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_pulltorefersh_listview)
@SuppressLint("InflateParams")
public class QRcodeActivity extends ToolBarActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Merchants per page; also used in the has-more check after each load-more.
     */
    private static final int PAGE_COUNT = 8;
    /**
     * Dialog id handled by onCreateDialog; the accompanying bundle must carry a phone string list.
     */
    private final int DIALOG_CHOICE_PHONE_CALL = 2440;
    /**
     * Intent extra holding the lottery id; without it the activity shows a toast and finishes.
     */
    public static final String KEY_LOTTERYID = "key_lotteryid";

    @ViewInject(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullToRefreshListView;
    private View mHeaderView;
    private ImageView mIvQrcode;
    private String mLotteryid;
    private QuickAdapter<MerchantEntity> mAdapter;
    private int mPage;
    /**
     * Last QR bitmap built from the server's code rule, reused for the enlarged dialog; stays null
     * until a response carries a non-empty rule.
     */
    private Bitmap mQrCode;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        if (checkArgs()) {
            // Requests an initial pull-down refresh and enables pull-up loading for later pages.
            mPullToRefreshListView.doPullRefreshing(true, 200);
            mPullToRefreshListView.setOnRefreshListener(this);
            mPullToRefreshListView.setPullLoadEnabled(true);

            ListView actualListView = mPullToRefreshListView.getRefreshableView();
            mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_qrcode_header, null);
            // The header is added as not selectable and kept hidden until a response has been
            // handled, so the QR image cannot be tapped before then. Because it occupies position
            // 0, onItemClick shifts positions by one.
            actualListView.addHeaderView(mHeaderView, null, false);
            mHeaderView.setVisibility(View.GONE);

            mAdapter = new QuickAdapter<MerchantEntity>(mContext, R.layout.listview_item_youhui_merchant) {
                @Override
                protected void convert(AdapterViewHolder holder, MerchantEntity item) {
                    holder.setText(R.id.tv_name, item.getMerchantname());
                    holder.setImageUrl(R.id.iv_logo, AppHelper.orDefaultMerchantLogo(item.getLogo()));
                    holder.setText(R.id.tv_page_view, getString(R.string.pageview_num, item.getLooknum()));
                    holder.setText(R.id.tv_attention_num, getString(R.string.attention_num, item.getAttentionnum()));
                    holder.setText(R.id.tv_subscription_num, getString(R.string.subscription_num, item.getSubscriptionnum()));
                    holder.setText(R.id.tv_category, item.getCategoryname());

                    // The contact component is given the support fragment manager along with the
                    // merchant's phone numbers, area and coordinates, distance, logo and name.
                    LocationAndContactComponent component = holder.getView(R.id.location_contact_view);
                    component.setFragmentManager(getSupportFragmentManager());
                    component.setMobilePhone(item.getMobilephone());
                    component.setTelephone(item.getTelephone());
                    component.setOtherPhone(item.getOtherphone());
                    component.setAddress(item.getAreaname(), item.getLongitude(), item.getLatitude());
                    component.setDistance(item.getDistance());
                    component.setMerchantInfo(AppHelper.orDefaultMerchantLogo(item.getLogo()), item.getMerchantname());

                }
            };
            actualListView.setAdapter(mAdapter);
            actualListView.setOnItemClickListener(this);

            mIvQrcode = (ImageView) mHeaderView.findViewById(R.id.qrCode);
            mIvQrcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showQrcodeDialog();
                }
            });
        } else {
            ToastUtils.showToast(mContext, R.string.args_illeage);
            finish();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle bundle) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_CHOICE_PHONE_CALL:
                final ArrayList<String> phones = bundle.getStringArrayList("phone");
                // Builds a list dialog of the phone strings; picking one dismisses the dialog and
                // dials the trimmed text after the first colon, so an entry like "Mobile: 12345"
                // dials "12345"; an entry with no colon would make split[1] throw.
                if (bundle != null && bundle.containsKey("phone")) {
                    QuickAdapter adapter = new QuickAdapter<String>(mContext, R.layout.listview_item_phone, phones) {
                        @Override
                        protected void convert(AdapterViewHolder helper, String item) {
                            helper.setText(R.id.tv_phone, item);
                        }
                    };

                    dialog = new SFAlertDialogBuilder(mContext).setTitle(R.string.qrcode_message1)
                            .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    String stringPhone = phones.get(which);
                                    String[] split = stringPhone.split(":");
                                    String phone = split[1].trim();
                                    AppHelper.dialPhone(mContext, phone);
                                }
                            }).create();
                }
                break;
            default:
                dialog = super.onCreateDialog(id, bundle);
                break;
        }
        return dialog;
    }

    private void showQrcodeDialog() {
        // The dialog shows mQrCode as it stands, which may still be null when no response so far
        // had a non-empty code rule.
        QrCodeContent qrCodeContent = new QrCodeContent(getLayoutInflater(), getString(R.string.qrcode_message2), "", mQrCode);
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setCustomView(qrCodeContent.getContentView());
        dialog.show(getSupportFragmentManager());
    }

    private boolean checkArgs() {
        // The check is on the key's presence, so an extra present with a null value still passes.
        if (getIntent().hasExtra(KEY_LOTTERYID)) {
            mLotteryid = getIntent().getStringExtra(KEY_LOTTERYID);
            return true;
        }
        return false;
    }

    private void requestDate(final int page) {
        cancelRequest();
        String url = AppHelper.buildUrl("v1/app/lotcoderule");
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(url);
        params.addBodyParameter("lotteryid", mLotteryid);
        // The user id comes from the app-wide user entity and is sent with every request.
        params.addBodyParameter("userid", HuhaApp.getmApp().getUserEntity().getUserid());
        LocationEntity locationEntity = HuhaApp.getmApp().getLocationEntity();
        // Coordinates are sent only when the current location is valid; otherwise the request
        // omits them.
        if (locationEntity.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(locationEntity.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(locationEntity.getLatitude()));
        }
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("num", String.valueOf(PAGE_COUNT));

        mPost = HttpHelper.post(params, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                handleQrcodeResult((BaseType) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppHelper.showRequestError(mContext, ex);
                // Undoes the pre-increment from onPullUpToRefresh so the next load-more retries
                // the same page: mPage 2 becomes 3 on pull-up, and back to 2 on failure.
                if (mPage != 0) mPage--;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Page 0 ends the pull-down indicator; other pages end load-more and recompute
                // has-more, e.g. mPage 2 with 8 per page needs at least 24 rows to keep load-more
                // active.
                if (page == 0) {
                    mPullToRefreshListView.onPullDownRefreshComplete();
                } else {
                    mPullToRefreshListView.onPullUpRefreshComplete();
                    boolean hasMoreDate = mAdapter.getCount() >= (mPage + 1) * PAGE_COUNT;
                    mPullToRefreshListView.setHasMoreData(hasMoreDate);
                }
            }

            public void handleQrcodeResult(BaseType<LotcoderuleDTO> baseType) {
                // refresh is taken from the captured page argument, not from mPage.
                boolean refresh = page == 0;
                if (baseType.isNotFound()) {
                    // A not-found answer on a later page only shows a no-more toast and stops; on
                    // the first page it shows an empty-list toast and still goes on to read the
                    // object.
                    if (!refresh) {
                        ToastUtils.showToast(mContext, R.string.toast_nor_more_date_for_qrcode_merchant);
                        return;
                    }
                    ToastUtils.showToast(mContext, R.string.toast_null_for_qrcode_merchant);
                }
                LotcoderuleDTO dto = baseType.getObject();
                String coderule = dto.getCoderule();
                // The bitmap is built only for a non-empty code rule, sized by scaling 440 through
                // AutoLayoutHelper; an empty rule leaves the previous bitmap and image in place.
                if (!StringUtils.isEmpty(coderule)) {
                    // 创建QrCode并加载到ImageView中
                    mQrCode = AppHelper.createQrCode(coderule, AutoLayoutHelper.getInstance().scale(440, true, false));
                    mIvQrcode.setImageBitmap(mQrCode);
                }
                // The first page replaces the merchant rows, later pages append; the header
                // becomes visible after either.
                if (refresh) mAdapter.replaceAll(dto.getMerchant());
                else mAdapter.addAll(dto.getMerchant());
                mHeaderView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 0;
        requestDate(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestDate(++mPage);
    }

    @Override
    protected void onDestroy() {
        // Cancels any in-flight request before the activity is torn down and drops the reference.
        if (mPost != null) {
            mPost.cancel();
            mPost = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position includes the header at 0, so position 1 maps to adapter item 0.
        MerchantEntity item = mAdapter.getItem(position - 1);// real position(less header)
        if (item != null) {
            Intent intent = new Intent(mContext, MerchantDetailActivity.class);
            intent.putExtra("key_merchant_id", item.getMerchantid());
            startActivity(intent);
        }
    }
}
