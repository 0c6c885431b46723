/*
 * Upper section of the product detail page, showing the name, tag, prices, group-buy counts and
 * the merchant block for one ProductDetailDTO. The constructor inflates the layout and binds the
 * views. setFragmentManager should run before setData, because setData hands the stored manager on
 * to the location and contact component. setData keeps the DTO so that enterMerchant can later
 * open the merchant detail screen. It also waits until tvName has been laid out and has a width
 * before splitting a long product name over two text views. getScrollView gives the caller the
 * inner scroll view.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.dto.ProductDetailDTO;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.entities_v3.PocketEntity;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.ui.activity.MerchantDetailActivity;
import com.galrania.huhacity.widgets.MyChangeScrollView;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

import java.util.List;

public class ProductDetailFrontComponent extends AutoLinearLayout {

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_name_else)
    TextView tvNameElse;
    @Bind(R.id.tv_tag_name)
    TextView tvTagName;
    @Bind(R.id.tv_discount_price)
    TextView tvDiscountPrice;
    @Bind(R.id.tv_discount_unit)
    TextView tvDiscountUnit;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_team_number)
    TextView tvTeamNumber;
    @Bind(R.id.tv_join_count)
    TextView tvJoinCount;
    @Bind(R.id.ticket_component)
    TicketTakeComponent ticketTakeComponent;
    @Bind(R.id.iv_merchant_logo)
    ImageView ivMerchantLogo;
    @Bind(R.id.tv_merchant_name)
    TextView tvMerchantName;
    @Bind(R.id.tv_praise)
    TextView tvPraise;
    @Bind(R.id.rating_praise)
    RatingBar ratingBarPraise;
    @Bind(R.id.tv_category)
    TextView tvCategory;
    @Bind(R.id.btn_enter_merchant)
    Button btnEnterMerchant;
    @Bind(R.id.container)
    MyChangeScrollView scrollView;
    @Bind(R.id.layout_name)
    View layoutName;
    @Bind(R.id.location_contact_component)
    LocationAndContactComponent locationAndContactComponent;

    private FragmentManager fragmentManager;
    /**
     * Last DTO passed to setData; it is null until then, and in that case enterMerchant shows a
     * failure toast.
     */
    private ProductDetailDTO dto;


    public ProductDetailFrontComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.component_product_detail_front, this);
        ButterKnife.bind(this);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Opens the merchant detail screen with the merchant id under key_merchant_id; when there is
     * no DTO or no merchant yet, it shows a toast instead.
     */
    @OnClick(R.id.btn_enter_merchant)
    public void enterMerchant() {
        if (dto != null && dto.getMerchant() != null) {
            String merchantid = dto.getMerchant().getMerchantid();
            Intent intent = new Intent(getContext(), MerchantDetailActivity.class);
            intent.putExtra("key_merchant_id", merchantid);
            getContext().startActivity(intent);
        } else {
            ToastUtils.show(getContext(), getContext().getString(R.string.toast_product_detail_enter_merchant_fail));
        }
    }

    public void setData(final ProductDetailDTO productDetail) {
        dto = productDetail;
        tvTagName.setText(productDetail.getSearchkey());
        // The view's width is known only after layout, so the split runs in a global layout
        // listener that removes itself after its first call.
        tvName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = tvName.getWidth();
                String productname = productDetail.getProductname();
                // The name is split at the first character where the running sum of
                // single-character widths exceeds the view width. Example: a width of 100 with
                // characters 30 wide gives sums 30, 60, 90 and 120, so the break falls at i = 3;
                // three characters stay in tvName and the rest, starting with the overflowing one,
                // go to tvNameElse.
                if (tvName.getPaint().measureText(productname) > width) {
                    float sum = 0;
                    for (int i = 0; i < productname.length(); i++) {
                        char c = productname.charAt(i);
                        sum += tvName.getPaint().measureText(String.valueOf(c));
                        if (sum > width) {
                            String firstLine = productname.substring(0, i);
                            String restOfName = productname.substring(i, productname.length());
                            tvName.setText(firstLine);
                            tvNameElse.setText(restOfName);
                            tvNameElse.setVisibility(VISIBLE);
                            break;
                        }
                    }
                } else {
                    tvName.setText(productDetail.getProductname());
                    tvNameElse.setVisibility(GONE);
                }
                tvName.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // The merchant block, including the ticket component, is filled only when the DTO has a
        // merchant.
        MerchantEntity merchant = productDetail.getMerchant();
        if (merchant != null) {
            BitmapHelper.bind(ivMerchantLogo, merchant.getLogo());
            tvCategory.setText(getContext().getString(R.string.product_detail_collect_number, merchant.getCategoryname()));
            // Reputation is multiplied by 5 for the rating bar; for example, a reputation of 0.8
            // sets a rating of 4.
            ratingBarPraise.setRating(merchant.getReputation() * 5);

            // Passes on the manager stored by setFragmentManager, which is null if that method was
            // not called first.
            locationAndContactComponent.setFragmentManager(getFragmentManager());
            locationAndContactComponent.setMobilePhone(merchant.getMobilephone());
            locationAndContactComponent.setTelephone(merchant.getTelephone());
            locationAndContactComponent.setAddress(merchant.getAddress(), merchant.getLongitude(), merchant.getLatitude());
            locationAndContactComponent.setOtherPhone(merchant.getOtherphone());
            locationAndContactComponent.setDistance(merchant.getDistance());
            locationAndContactComponent.setSMSVisiable(true);

            tvMerchantName.setText(merchant.getMerchantname());

            String tickettitle = merchant.getTickettitle();
            List<PocketEntity> tickets = productDetail.getTickets();
            // setData shows the ticket component when there are tickets and hides it otherwise.
            // Without a merchant it keeps its layout visibility.
            ticketTakeComponent.setData(tickettitle, tickets);
        }

        // The formatted team-number string is parsed as HTML, so any markup in the resource is
        // rendered rather than shown as text.
        tvTeamNumber.setText(Html.fromHtml(getContext().getString(R.string.product_detail_team_number, productDetail.getGroupbuynum())));
        tvJoinCount.setText(getContext().getString(R.string.product_detail_join_number, productDetail.getJoinnum()));

        tvDiscountPrice.setText(productDetail.getCurrentprice());
        // When the current price is empty, the discounted and original price views become
        // INVISIBLE (keeping their space), and the unit view shows a fixed price-on-request text
        // instead.
        if (StringUtils.isEmpty(productDetail.getCurrentprice())) {
            tvDiscountPrice.setVisibility(INVISIBLE);
            tvDiscountUnit.setVisibility(VISIBLE);
            tvPrice.setVisibility(INVISIBLE);
            tvDiscountUnit.setText("价格面议");
        }
        // The original price is always prefixed with ￥ and struck through by setting the paint's
        // strike-through flag, even when the view was hidden above.
        tvPrice.setText(String.format("￥%s", productDetail.getOrgnlprice()));
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private FragmentManager getFragmentManager() {
        return fragmentManager;
    }


    public MyChangeScrollView getScrollView() {
        return scrollView;
    }
}
