/*
 * Shows one product's detail: an image banner, prices, a merchant header and a web page built from
 * the product id. It also offers menu actions to collect and share, and buttons to open the
 * merchant, start or list teams, and consult. initViews reads the intent extras, configures the
 * WebView, posts the productdetail request with DetailLoadCallback2 and loads the detail page URL.
 * productDetail and consultHelper are not set in this class. The menu and click handlers treat
 * them as possibly null, and guest users get dialog 386 instead of collect and team actions.
 */
package com.galrania.huhacity.category;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.config.AppPaths;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.dto.ProductDetailDTO;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.MerchantEntity;
import com.galrania.huhacity.entities.ProductEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.person.MineCollectActivity;
import com.galrania.huhacity.team.TeamPublishActivity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.ConsultHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.CenterTextView;
import com.galrania.huhacity.ui.MyWebView;
import com.galrania.huhacity.ui.banner.BannerView;
import com.galrania.huhacity.ui.component.LocationAndContactView;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：聚商品详情
 */
@ContentView(R.layout.activity_product_detail)
public class ProductDetailActivity extends ToolBarActivity {

    @ViewInject(R.id.tv_original_price)
    TextView originalPriceView;
    @ViewInject(R.id.webView)
    MyWebView webView;
    @ViewInject(R.id.banner_view)
    BannerView<String> bannerView;
    @ViewInject(R.id.tv_title)
    TextView titleView;
    @ViewInject(R.id.tv_team_price)
    TextView teamPriceView;
    @ViewInject(R.id.tv_team_count)
    TextView teamCountView;
    @ViewInject(R.id.ll_select)
    View selectView;
    @ViewInject(R.id.merchant_header)
    View merchantHeaderView;
    @ViewInject(R.id.tv_join_num)
    TextView joinNumView;
    @ViewInject(R.id.iv_logo)
    ImageView logoView;
    @ViewInject(R.id.tv_name)
    TextView nameView;
    @ViewInject(R.id.tv_page_view)
    TextView pageView;
    @ViewInject(R.id.tv_attention_num)
    TextView attentionNumView;
    @ViewInject(R.id.tv_subscription_num)
    TextView subscriptionNumView;
    @ViewInject(R.id.tv_category)
    TextView categoryView;
    @ViewInject(R.id.ll_team_bg)
    View teamBgView;
    @ViewInject(R.id.location_contact_view)
    LocationAndContactView locationContactView;
    @ViewInject(R.id.consult)
    CenterTextView consultView;

    private String productId;
    /**
     * Read by the share, merchant and new-team actions, each of which checks it for null first.
     */
    ProductDetailDTO productDetail;
    WebViewClient webViewClient = new ProductDetailWebViewClient(this);
    /**
     * Comes from the key_is_merchant extra and defaults to false when the extra is absent.
     */
    boolean isMerchant;

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Without a product id a toast is shown and finish() is called, but the rest of initViews
        // still runs.
        if (!readIntentExtras()) {
            ToastUtils.show(context, R.string.args_illeage);
            finish();
        }
        // The built-in zoom flag turned off here is switched back on further down, so the value
        // that takes effect is true, with the controls hidden through setZoomControlVisible.
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        loadProductDetail();

        //添加删除线
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        webView.setZoomControlVisible(View.GONE);
        webView.setWebViewClient(webViewClient);
        // The detail page URL is AppPaths.PRODUCT_DETAIL_URL formatted with productId as its
        // argument.
        webView.loadUrl(String.format(AppPaths.PRODUCT_DETAIL_URL, productId));
    }

ConsultHelper consultHelper;
    /**
     * Shows dialog 384 before posting. userid is sent only for a non-guest user, and longitude and
     * latitude only when the location entity reports itself valid, so a guest with no fix sends
     * productid alone.
     */
    private void loadProductDetail() {
        showDialog(384);
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(ApiHelper.buildApiUrl("v1/app/productdetail"));
        UserEntity userEntity = HuhaCityApplication.e().a();
        if (!userEntity.isGuset()) {
            params.addBodyParameter("userid", userEntity.getUserid());
        }
        params.addBodyParameter("productid", productId);
        LocationEntity entity = HuhaCityApplication.e().d();
        if (entity.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(entity.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(entity.getLatitude()));
        }
        HttpHelper.post(params, new DetailLoadCallback2(this));
    }

    /**
     * Turns the pictures string into a list through ApiHelper.parsePictureList and hands it to the
     * banner along with a BannerCallback bound to this activity.
     */
    void showPictures(String pictures) {
        List<String> images = ApiHelper.parsePictureList(pictures);
        bannerView.a(images, new BannerCallback(this));
    }

    /**
     * Null until onCreateOptionsMenu runs, so collect-state updates arriving earlier are dropped.
     */
    private MenuItem collectMenuItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_information_detail, menu);
        collectMenuItem = menu.findItem(R.id.collect);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Checked true gives the ic_collect_state_check icon and the menu_collected title. False
     * restores the normal icon and the menu_collect title.
     */
    public void updateCollectState(boolean checked) {
        if (collectMenuItem != null) {
            collectMenuItem.setChecked(checked);
            collectMenuItem.setIcon(checked ? R.drawable.ic_collect_state_check : R.drawable.ic_collect_state_normal);
            collectMenuItem.setTitle(checked ? R.string.menu_collected : R.string.menu_collect);
        }
    }

    /**
     * Returns false only when key_product_id is missing. The merchant flag is read only when the
     * id is present.
     */
    private boolean readIntentExtras() {
        if (getIntent().hasExtra("key_product_id")) {
            productId = getIntent().getStringExtra("key_product_id");
            isMerchant = getIntent().getBooleanExtra("key_is_merchant", false);
            return true;
        }
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Guest checks return false before any action, so neither MineCollectActivity nor a
        // collect request is reached.
        switch (item.getItemId()) {
            case R.id.mine_collect:
                if (HuhaCityApplication.e().a().isGuset()) {
                    showDialog(386);
                    return false;
                }
                Intent intent = new Intent(context, MineCollectActivity.class);
                intent.putExtra("collect_type", 3);
                startActivity(intent);
                break;
            case R.id.collect:
                // The target state is the inverse of the item's current check. Unchecked posts to
                // v1/app/collection and checked posts to v1/app/cancelcollection. The item itself
                // is not toggled here; updateCollectState does that.
                boolean willCollect = !item.isChecked();
                if (HuhaCityApplication.e().a().isGuset()) {
                    showDialog(386);
                    return false;
                }
                submitCollect(willCollect);
                break;
            case R.id.share:
                // Sharing needs the loaded detail and its merchant. The subtitle has two lines:
                // "来自：" with the merchant name, then "地址：" with the address.
                StringBuffer subtitle = new StringBuffer();
                MerchantEntity merchantEntity = productDetail == null ? null : productDetail.getMerchant();
                if (merchantEntity == null){
                    ToastUtils.show(context, "无法分享，商家信息不全");
                    return false;
                }
                subtitle.append("来自：").append(merchantEntity.getMerchantname()).append("\n");
                subtitle.append("地址：").append(merchantEntity.getMerchantaddress());

                ShareContent shareContent = new ShareContent(subtitle.toString());
                shareContent.a(productDetail.getProductname());
                shareContent.a(new ImageMediaObject(ApiHelper.getLogoImageUrl(merchantEntity.getLogo())));
                HuhaCityApplication application = HuhaCityApplication.e();
                // Shares with type "2", the same value submitCollect sends for products, with the
                // merchant logo as the image and the current user's id.
                ApiHelper.share(context,
                        appConfig.getAppKey(),
                        productDetail.getProductid(),
                        application.a().getUserid(),
                        "2",
                        shareContent,
                        new ShareCallback(this),
                        null
                );
            // The share case runs on into this default, which only breaks, so it too ends at the
            // super call.
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One method serves both directions, choosing the endpoint from the flag. The product id, the
     * user id and type "2" are posted, and CollectCallback receives the same flag.
     */
    private void submitCollect(boolean collect) {
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(ApiHelper.buildApiUrl(collect ? "v1/app/collection" : "v1/app/cancelcollection"));
        params.addBodyParameter("targetid", productId);
        params.addBodyParameter("userid", HuhaCityApplication.e().a().getUserid());
        params.addBodyParameter("type", "2");
        HttpHelper.post(params, new CollectCallback(this, collect));
    }


    @Event({R.id.consult, R.id.tv_new_team, R.id.tv_has_team, R.id.rl_merchant})
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_merchant:
                // A tap on the merchant row does nothing until the detail with its merchant is
                // available.
                if (productDetail != null && productDetail.getMerchant() != null) {
                    Intent intent = new Intent(context, MerchantDetailActivity.class);
                    intent.putExtra("key_merchant_id", productDetail.getMerchant().getMerchantid());
                    startActivity(intent);
                }
                break;
            case R.id.tv_new_team:
                if (HuhaCityApplication.e().a().isGuset()) {
                    showDialog(386);
                    break;
                }
                Intent intent = new Intent(context, TeamPublishActivity.class);
                // The extra keyed "聚活动" always carries "聚产品", while platform_entity is attached
                // only when merchant data is loaded. Otherwise TeamPublishActivity starts without
                // it.
                intent.putExtra("聚活动", "聚产品");
                MerchantEntity merchantEntity = productDetail == null ? null : productDetail.getMerchant();
                if (merchantEntity != null) {
                    // The first four fields are null and the seventh is 0. The rest come from the
                    // detail (current price, group-buy flag, formatted picture, original price,
                    // name), the product id and the merchant (distance, id, formatted logo, name).
                    ProductEntity productEntity = new ProductEntity(null, null,
                            null, null, productDetail.getCurrentprice(), merchantEntity.getDistance(), 0,
                            productDetail.getIsgroupbuy(),
                            ApiHelper.formatPicture(productDetail.getPictures()),
                            productDetail.getOrgnlprice(),
                            productId,
                            productDetail.getProductname(),
                            merchantEntity.getMerchantid(),
                            ApiHelper.formatLogo(merchantEntity.getLogo()),
                            merchantEntity.getMerchantname()
                    );
                    intent.putExtra("platform_entity", productEntity);
                }
                startActivity(intent);
                break;
            case R.id.tv_has_team:
                if (HuhaCityApplication.e().a().isGuset()) {
                    showDialog(386);
                    break;
                }
                // Lists existing teams for this product, identified by key_productid.
                Intent teamListIntent = new Intent(context, ExistTeamListActivity.class);
                teamListIntent.putExtra("key_productid", productId);
                startActivity(teamListIntent);
                break;
            case R.id.consult:
                // Consulting is a no-op until consultHelper has been assigned.
                if (consultHelper != null) {
                    consultHelper.startConsult();
                }
                break;
        }
    }


}
