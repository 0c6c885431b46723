/*
 * Shows the detail of one discount, identified by the "youhui_id" intent extra, and lets the user
 * claim it, bookmark it, share it or open the related merchants. initView validates the extra,
 * hides the content view and queues DetailIdleHandler2 on the main looper. Details are requested
 * by `loadDetail`, and the response is handed to DetailCallback; the resulting `detail` field is
 * read by the claim, merchant and share paths. Claiming branches on whether the user is a guest,
 * on the discount's tag and on the enabled state of the get button. The collect menu icon follows
 * the `collected` flag, and the collect action sends its inverse.
 */
package com.galrania.huhacity.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.common.AppPaths;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.category.MerchantDetailActivity;
import com.galrania.huhacity.dto.YouHuiDetailDTO;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.person.PocketDetialActivity;
import com.galrania.huhacity.tools.AlertBuilder;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.ui.banner.BannerView;
import com.galrania.huhacity.ui.component.LocationAndContactView;
import com.galrania.sharesdk.media.ImageMediaObject;
import com.galrania.sharesdk.media.ShareContent;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_youhui_detail)
public class YouHuiDetailActivity extends ToolBarActivity {

    @ViewInject(R.id.tv_title)
    TextView titleText;

    @ViewInject(R.id.tv_tag)
    TextView tagText;

    @ViewInject(R.id.tv_attention_num)
    TextView attentionNumText;

    @ViewInject(R.id.tv_subscription_num)
    TextView subscriptionNumText;

    @ViewInject(R.id.tv_merchant_top)
    TextView merchantTopText;

    @ViewInject(R.id.tv_category)
    TextView categoryText;

    @ViewInject(R.id.tv_page_view)
    TextView pageViewText;

    @ViewInject(R.id.iv_zhuangxiangquan)
    ImageView couponIcon;

    @ViewInject(R.id.layout_huhaxi)
    View huhaxiLayout;

    @ViewInject(R.id.tv_resttime)
    TextView restTimeText;

    @ViewInject(R.id.tv_surplus)
    TextView surplusText;

    @ViewInject(R.id.tv_total)
    TextView totalText;

    @ViewInject(R.id.tv_useful_life)
    TextView usefulLifeText;

    @ViewInject(R.id.tv_xianlaing_count)
    TextView limitCountText;

    @ViewInject(R.id.tv_lingqu_count)
    TextView receivedCountText;

    @ViewInject(R.id.rl_quan_container)
    View quanContainer;

    @ViewInject(R.id.location_contact_view)
    LocationAndContactView locationContactView;

    @ViewInject(R.id.tv_condition)
    TextView conditionText;

    @ViewInject(R.id.tv_name)
    TextView nameText;

    @ViewInject(R.id.iv_logo)
    ImageView logoImage;

    @ViewInject(R.id.tv_introduce)
    TextView introduceText;

    @ViewInject(R.id.tv_get)
    TextView getButton;

    @ViewInject(R.id.banner_view)
    BannerView<String> bannerView;

    @ViewInject(R.id.rl_merchant)
    View merchantView;

    @ViewInject(R.id.rl_all_merchant)
    View allMerchantView;

    String youhuiId;
    YouHuiDetailDTO detail;
    /**
     * Set by showCountDialog to the limit minus the count already taken; it is the count that
     * dialog starts from.
     */
    int remaining;

    /**
     * The default image is appended after the parsed pictures, so the banner gets at least one
     * entry even when no picture URL parses.
     */
    private void loadBannerImages(String pictures) {
        List<String> images = ApiHelper.parsePictureUrls(pictures);
        images.add(AppPaths.DEFAULT_IMAGE_URL);
        bannerView.setImages(images, new BannerLoadCallback(YouHuiDetailActivity.this));
    }

    /**
     * The user id is sent only for non-guests, and the coordinates only when the location is
     * valid, so the server may receive neither.
     */
    private void loadDetail(String youhuiId, UserEntity user, LocationEntity location) {
        MyRequestParams params = new MyRequestParams(ApiHelper.getApiUrl("v2/app/daydetail"));
        params.addBodyParameter("discountid", youhuiId);
        if (!user.isGuset()) {
            params.addBodyParameter("userid", user.getUserid());
        }
        if (location.isValid()) {
            params.addBodyParameter("longitude", String.valueOf(location.getLongitude()));
            params.addBodyParameter("latitude", String.valueOf(location.getLatitude()));
        }
        HttpHelper.post(params, new DetailCallback(YouHuiDetailActivity.this));
    }

    /**
     * Decides which icon onPrepareOptionsMenu shows and which of the two endpoints
     * toggleCollection calls next.
     */
    boolean collected = false;

    private void receiveCoupon(String youhuiId, String userid, int count) {
        // A dialog is shown before the request starts; ReceiveCallback is given the requested
        // count.
        showDialog(384);

        MyRequestParams params = new MyRequestParams(ApiHelper.getApiUrl("v2/app/receiveday"));
        params.addBodyParameter("discountid", youhuiId);
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("count", String.valueOf(count));

        HttpHelper.post(params, new ReceiveCallback(YouHuiDetailActivity.this, count));
    }


    private void toggleCollection(boolean collect, String userId, String targetId) {
        showDialog(384);

        // true selects the collect endpoint and false the cancel endpoint, and CollectCallback3
        // receives the same flag.
        String api = collect ? "v1/app/collection" : "v1/app/cancelcollection";

        MyRequestParams params = new MyRequestParams(ApiHelper.getApiUrl(api));
        params.addBodyParameter("targetid", targetId);
        params.addBodyParameter("userid", userId);
        params.addBodyParameter("type", "4");//收藏/取消收藏的类型

        HttpHelper.post(params, new CollectCallback3(YouHuiDetailActivity.this, collect));
    }

    /**
     * Requires `detail` to be loaded; only these two exact tag names lead to the count-choosing
     * dialog instead of a single-coupon claim.
     */
    final boolean isLaundryPromotion() {
        String tag = detail.getTagname();
        return "洗衣专享".equals(tag) || "洗车专享".equals(tag);
    }

    private void showCountDialog(String userId) {
        int maxCount = detail.getLimitcounteveryone();
        int received = detail.getTakecount();//已经领取的数量
        // Example: a limit of 5 with 2 already taken gives 3, which is shown as the starting
        // count, while the header reads "限领5张，您已领取2张".
        remaining = maxCount - received;

        View content = LayoutInflater.from(context).inflate(R.layout.dialog_huhaxi, null);

        TextView xianlingText = (TextView) content.findViewById(R.id.tv_xianling);
        xianlingText.setText(String.format("请选择领取数量（限领%s张，您已领取%s张）", maxCount, received));

        TextView countText = (TextView) content.findViewById(R.id.tv_count);
        countText.setText(String.valueOf(remaining));

        View decBtn = content.findViewById(R.id.btn_decrement);
        decBtn.setOnClickListener(new DecrementClickListener(YouHuiDetailActivity.this, decBtn, countText));

        View incBtn = content.findViewById(R.id.btn_increament);
        // The increment listener receives the limit and the taken count, while the decrement
        // listener only gets the count view.
        incBtn.setOnClickListener(new IncrementClickListener(YouHuiDetailActivity.this, maxCount, received, incBtn, countText));

        new AlertBuilder(context).setView(content)
                .setPositiveButton(R.string.ok, new PositiveClickListener(YouHuiDetailActivity.this, userId))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * A disabled button also changes what a tap does: onCatQuanDetail then opens the pocket detail
     * page instead of claiming.
     */
    private void updateGetButton(boolean valid) {
        if (!valid) {
            getButton.setEnabled(false);
            getButton.setText(R.string.got);
        } else {
            getButton.setEnabled(true);
            getButton.setText(R.string.click_to_get);
        }
    }


    @SuppressWarnings("unused")
    @Event(R.id.rl_all_merchant)
    private void onAllMerchant(View v) {
        // The chain id comes from the view's tag, so it must be set before this row is tapped; the
        // discount id is forwarded with type "1".
        String chainId = (String) v.getTag();
        Intent intent = new Intent(context, MerchantChainListActivity.class);
        intent.putExtra("chain_id", chainId);
        intent.putExtra("type", "1");
        intent.putExtra("type_id", detail.getDiscountid());
        v.getContext().startActivity(intent);
    }

    @SuppressWarnings("unused")
    @Event(R.id.rl_merchant)
    private void onMerchant(View v) {
        // Tapping does nothing until the detail has loaded.
        if (detail != null) {
            Intent intent = new Intent(context, MerchantDetailActivity.class);
            intent.putExtra("key_merchant_id", detail.getMerchantid());
            startActivity(intent);
        }
    }

    @ViewInject(R.id.tv_more_introduce)
    private TextView moreIntroduceText;

    @SuppressWarnings("unused")
    @Event(R.id.tv_more_introduce)
    private void onMoreIntroduce(View v) {
        // The "more" link is hidden once and the line cap is lifted, so the full introduction is
        // shown from then on.
        moreIntroduceText.setVisibility(View.GONE);
        introduceText.setMaxLines(Integer.MAX_VALUE);
        introduceText.requestLayout();
    }

    /**
     * Used as a switch case label in onCreateDialog, so it must stay final with a constant
     * initializer.
     */
    private final int lingquanDialogId = 2439;

    @SuppressWarnings("unused")
    @Event(R.id.tv_get)
    private void onCatQuanDetail(View v) {
        // Enabled means the coupon can still be claimed; guests are shown dialog 386 instead of
        // sending a request.
        if (getButton.isEnabled()) {
            UserEntity user = HuhaCityApplication.getInstance().getUser();
            if (user.isGuset()) {
                showDialog(386);
            } else {
                if (isLaundryPromotion()) {
                    showCountDialog(user.getUserid());
                } else {
                    receiveCoupon(youhuiId, user.getUserid(), 1);
                }
            }
        } else {
            Intent intent = new Intent(context, PocketDetialActivity.class);
            intent.putExtra("key_ticketid", youhuiId);
            intent.putExtra("key_ticket_type", 2);
            startActivity(intent);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without the extra, the screen shows a toast and closes, and the return stops the rest of
        // the setup from running.
        if (!getIntent().hasExtra("youhui_id")) {
            ToastUtils.show(context, "参数不合法!");
            finish();
            return;
        }
        youhuiId = getIntent().getStringExtra("youhui_id");

        // The toolbar's content view is hidden before any detail has been requested.
        toolbarHelper.getContentView().setVisibility(View.INVISIBLE);

        Looper.myQueue().addIdleHandler(new DetailIdleHandler2(YouHuiDetailActivity.this));//主线程空闲时执行
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Only the dialog id below is built here; every other id, including those shown elsewhere
        // in this class, is left to the base class.
        switch (id) {
            case lingquanDialogId:
                dialog = new AlertBuilder(context).setView(R.layout.dlg_content_lingquan)
                        .setNegativeButton(R.string.back, null)
                        .setPositiveButton(R.string.go, new GoDialogClickListener(YouHuiDetailActivity.this))
                        .create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_youhui_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem collect = menu.findItem(R.id.collect);
        // The icon is read from `collected` each time the menu is prepared, so it changes only
        // when the menu is prepared again.
        if (!collected) {//未收藏
            collect.setIcon(R.drawable.ic_collect_state_normal);
        } else {
            collect.setIcon(R.drawable.ic_collect_state_check);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Guests get dialog 386; other users send the inverse of the current state for this
            // discount id.
            case R.id.collect:
                UserEntity user = HuhaCityApplication.getInstance().getUser();
                if (user.isGuset()) {
                    showDialog(386);
                } else {
                    toggleCollection(!collected, user.getUserid(), youhuiId);
                }
                return true;
            case R.id.share:
                // Sharing needs loaded details; without them the user is told to retry and the
                // event still counts as handled.
                if (detail == null) {
                    ToastUtils.show(context, "无法初始化参数，请重试");
                    return true;
                }
                //次级信息
                StringBuffer sb = new StringBuffer();
                // The merchant and address lines become the ShareContent constructor argument,
                // while the tag-prefixed string below is passed to setTitle, e.g. tag "A" and
                // title "B" give "【A】B".
                sb.append("来自：").append(detail.getMerchantname()).append("\n").append("地址：").append(detail.getAddress());
                String title = sb.toString();
                //标题
                String content = String.format("【%s】%s", detail.getTagname(), detail.getTitle());
                //缩略图url
                String thumbUrl = ApiHelper.getImageUrl(ApiHelper.getFirstPicture(detail.getPictures()));

                ShareContent content1 = new ShareContent(title);
                content1.setTitle(content);

                ImageMediaObject object = new ImageMediaObject(thumbUrl);
                content1.setMediaObject(object);

                //弹出分享
                HuhaCityApplication app = HuhaCityApplication.getInstance();
                // The share dialog gets the discount id, the current user's id and type "5", along
                // with the built content and ShareCallback3.
                ApiHelper.showShareDialog(context, toolbarHelper.getContentView(), detail.getDiscountid(), app.getUser().getUserid(), "5", content1, new ShareCallback3(YouHuiDetailActivity.this), null);

                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
