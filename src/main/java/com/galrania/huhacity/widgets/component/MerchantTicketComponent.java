/*
 * Renders one ticket card in three modes, each fed by its own setter: a pocket ticket, a merchant
 * ticket or a merchant-detail list ticket, stored in separate fields that nothing in this class
 * clears. Each setter fills the bound views and picks unit visibility, colours, backgrounds and
 * stamp image from the ticket type and state. The use button either opens the QR screen when the
 * ticket is already held or takes it, through a host callback or a POST to v3/app/taketicket whose
 * success writes the code id back and re-renders the card. Card taps, registered only by the
 * merchant setters, route by join state to pocket detail or a toast.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.event.LoginDialogEvent;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.TakeTicketDTO;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_TicketListEntity;
import com.galrania.huhacity.datas.entities_v3.PocketEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.activity.MerchantDetailActivity;
import com.galrania.huhacity.ui.activity.PocketDetailActivity;
import com.galrania.huhacity.ui.activity.TicketUseQrcodeDetailActivity;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

public class MerchantTicketComponent extends AutoLinearLayout implements View.OnClickListener {
	@Bind(R.id.checkBox)
	CheckBox checkBox;
	@Bind(R.id.container)
	View container;
	@Bind(R.id.layout_price)
	View layoutPrice;
	@Bind(R.id.tv_price_unit)
	TextView tvPriceUnit;
	@Bind(R.id.tv_price)
	TextView tvPrice;
	@Bind(R.id.tv_price_unit2)
	TextView tvPriceUnit2;
	@Bind(R.id.tv_ticket_name)
	TextView tvTicketName;
	@Bind(R.id.iv_merchant_logo)
	ImageView ivMerchantLogo;
	@Bind(R.id.tv_merchant)
	TextView tvMerchant;
	@Bind(R.id.tv_distance)
	TextView tvDistance;
	@Bind(R.id.tv_condition)
	TextView tvCondition;
	@Bind(R.id.tv_valid_date)
	TextView tvValidDate;
	@Bind(R.id.btn_use)
	TextView btnUse;
	@Bind(R.id.iv_expire_or_used)
	ImageView ivExpireOrUsed;
	@Bind(R.id.layout_merchant)
	View layoutMerchant;
	/**
	 * Set only by setPocketTicketData. When it is non-null it wins over the other two sources in
	 * getSuggestCodeId, getJoinState and getSuggestMerchantID.
	 */
	private PocketEntity pocketEntity;
	/**
	 * Set by setMerchantDetailTicketData. It comes second in precedence for code id and join
	 * state, and it is never a source of a merchant id.
	 */
	private MerchantDetail_TicketListEntity merchantDetailEntity;
	/**
	 * Set by setMerchantTicketData. It has the same PocketEntity type as pocketEntity but drives
	 * merchant-ticket styling, and it comes last in precedence.
	 */
	private PocketEntity merchantTicketEntity;
	/**
	 * Optional. When set, merchant-detail tickets whose type is not "new" are handed to it instead
	 * of being requested by this view.
	 */
	private TicketTakeCallback ticketTakeCallback;
	/**
	 * The only handler for merchant-detail tickets of type "new"; if it is null, tapping the take
	 * button on such a ticket does nothing.
	 */
	private NewTicketTakeCallback newTicketTakeCallback;
	private int position;

	/**
	 * Every data setter restyles this button, so changes made through the returned reference are
	 * overwritten by the next setter call.
	 */
	public TextView getBtnUse() {
		return btnUse;
	}

	public void setTicketTakeCallback(TicketTakeCallback ticketTakeCallback) {
		this.ticketTakeCallback = ticketTakeCallback;
	}

	public void setNewTicketTakeCallback(NewTicketTakeCallback newTicketTakeCallback) {
		this.newTicketTakeCallback = newTicketTakeCallback;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * This is the only constructor, and it inflates and binds immediately, so the bound fields are
	 * ready as soon as construction returns.
	 */
	public MerchantTicketComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Inflation must come before ButterKnife.bind, because binding looks up every bound id
		// among this view's children and fails if one is missing.
		inflate(context, R.layout.component_ticket_item, this);
		setMinimumHeight(AutoLayoutHelper.getInstance().scale(180, false, true));
		ButterKnife.bind(this);
	}

	@OnClick(R.id.btn_use)
	public void gotoTicketUseQrcodeView() {
		// Guests are stopped first: a LoginDialogEvent is posted on the default EventBus and
		// nothing else happens.
		if (HuhaApp.get(getContext()).getUserEntity().isGuest()) {
			EventBus.getDefault().post(new LoginDialogEvent());
			return;
		}
		// A ticket counts as held when either PocketEntity source has a non-null code id or the
		// detail entity's hasGet is true. The id sent to the QR screen is then chosen by
		// getSuggestCodeId, which checks the pocket entity first.
		boolean hasTicketCodeId = (pocketEntity != null && pocketEntity.getCodeid() != null) ||
				(merchantDetailEntity != null && merchantDetailEntity.hasGet()) ||
				(merchantTicketEntity != null && merchantTicketEntity.getCodeid() != null);
		if (hasTicketCodeId) {
			Intent intent = new Intent(getContext(), TicketUseQrcodeDetailActivity.class);
			intent.putExtra("ticket_code_id", getSuggestCodeId(pocketEntity, merchantDetailEntity, merchantTicketEntity));
			getContext().startActivity(intent);
		} else {
			// For a ticket that is not held, merchant-ticket data is requested directly. Otherwise
			// a detail ticket of type "new" goes only to newTicketTakeCallback, and other types go
			// to ticketTakeCallback or, without one, to requestTicket. With only pocket data set,
			// this branch does nothing.
			if (merchantTicketEntity != null) {
				requestTicket(merchantTicketEntity.getTickettype(), merchantTicketEntity.getTicketid(), merchantTicketEntity);
			} else if (merchantDetailEntity != null) {
				// Comparing from the literal side keeps a null type id out of the "new" branch
				// without throwing.
				if ("new".equals(merchantDetailEntity.getTypeid())) {
					if (newTicketTakeCallback != null) {
						newTicketTakeCallback.onNewTicketTakeClick(merchantDetailEntity);
					}
				} else {
					if (ticketTakeCallback != null) {
						ticketTakeCallback.onTicketTakeClick(merchantDetailEntity);
					} else {
						requestTicket(merchantDetailEntity.getTypeid(), merchantDetailEntity.getTid(), merchantDetailEntity);
					}
				}
			}
		}
	}

	@OnClick(R.id.layout_merchant)
	public void gotoMerchantDetail() {
		Intent intent = new Intent(getContext(), MerchantDetailActivity.class);
		// The id comes from pocket data first, then merchant-ticket data. A view holding only
		// merchant-detail data always gets null here, so it shows the toast.
		String suggestMerchantID = getSuggestMerchantID();
		if (suggestMerchantID != null) {
			intent.putExtra("key_merchant_id", suggestMerchantID);
			getContext().startActivity(intent);
		} else {
			ToastUtils.show(getContext(), "该券属于普通用户发起的，无法跳转到商家详情~");
		}
	}

	private String getSuggestMerchantID() {
		return pocketEntity != null ? pocketEntity.getMerchantid() : merchantTicketEntity != null ? merchantTicketEntity.getMerchantid() : null;
	}

	public void setCheckBoxChecked(boolean isChecked) {
		this.checkBox.setChecked(isChecked);
	}

	/**
	 * Every data setter hides the check box, so to show it, call this after the data setter.
	 */
	public void setCheckBoxVisiable(boolean isVisiable) {
		this.checkBox.setVisibility(isVisiable ? VISIBLE : GONE);
	}

	/**
	 * Pocket mode, where validity drives the card. A valid ticket shows the use button and its
	 * type colour; an invalid one hides the button, shows the stamp and greys the price, unit and
	 * button text. This setter adds padding but does not register the card click listener itself.
	 */
	public void setPocketTicketData(PocketEntity pocketEntity) {
		this.pocketEntity = pocketEntity;
		//设置左右及顶部padding
		int horizontalPadding = AutoLayoutHelper.getInstance().scale(30, true, true);
		int topPadding = AutoLayoutHelper.getInstance().scale(20, false, true);
		setPadding(horizontalPadding, topPadding, horizontalPadding, 0);
		checkBox.setVisibility(GONE);
		// The raw amount is kept to test for zero: for 0f, tvPrice still gets "0" ("0.0" trimmed),
		// but the whole price block is hidden further down.
		float priceFloat = pocketEntity.getAmt();
		String priceStr = formatPrice(priceFloat);
		tvPrice.setText(priceStr);
		tvTicketName.setVisibility(StringUtils.isEmpty(pocketEntity.getTitle()) ? GONE : VISIBLE);
		tvTicketName.setText(pocketEntity.getTitle());
		tvCondition.setText(pocketEntity.getLimitcontent());
		tvValidDate.setText(getContext().getString(R.string.mine_pocket_valid_time, pocketEntity.getEndtime()));
		layoutMerchant.setVisibility(StringUtils.isEmpty(pocketEntity.getMerchantname()) ? GONE : VISIBLE);
		tvCondition.setVisibility(StringUtils.isEmpty(pocketEntity.getLimitcontent()) ? GONE : VISIBLE);
		ivExpireOrUsed.setVisibility(pocketEntity.isTicketValid() ? GONE : VISIBLE);
		btnUse.setVisibility(pocketEntity.isTicketValid() ? VISIBLE : GONE);
		layoutPrice.setVisibility(priceFloat != 0 ? VISIBLE : GONE);
		tvMerchant.setText(pocketEntity.getMerchantname());
		BitmapHelper.bind(ivMerchantLogo, pocketEntity.getLogo());
		// The stamp image is set even while the stamp is hidden. isTicketUsed selects the used
		// image; any other invalid state gets the expired one.
		ivExpireOrUsed.setImageResource(pocketEntity.isTicketUsed() ? R.drawable.ic_mine_pocket_used : R.drawable.ic_mine_pocket_expire);
		tvDistance.setText(AppHelper.formatDistance(pocketEntity.getDistance()));
		// Unit visibility is keyed on the original ticket type. When that type is empty or not
		// listed, both units keep their previous visibility. Only zhekouCoupon shows the second
		// unit instead of the first.
		String orgtickettype = pocketEntity.getOrgtickettype();
		if (!StringUtils.isEmpty(orgtickettype)) {
			switch (orgtickettype) {
				case "new":
					tvPriceUnit2.setVisibility(GONE);
					tvPriceUnit.setVisibility(VISIBLE);
					break;
				case "clothes":
					tvPriceUnit2.setVisibility(GONE);
					tvPriceUnit.setVisibility(VISIBLE);
					break;
				case "zhekouCoupon":
					tvPriceUnit2.setVisibility(VISIBLE);
					tvPriceUnit.setVisibility(GONE);
					break;
				case "attention":
				case "limit":
				case "discountCoupon":
				case "fullCoupon":
					tvPriceUnit2.setVisibility(GONE);
					tvPriceUnit.setVisibility(VISIBLE);
					break;
				case "day":
					tvPriceUnit2.setVisibility(GONE);
					tvPriceUnit.setVisibility(VISIBLE);
					break;
				case "car":
					tvPriceUnit2.setVisibility(GONE);
					tvPriceUnit.setVisibility(VISIBLE);
					break;
			}
		}
		// Colours are keyed on the ticket type itself. A null type throws NullPointerException,
		// because a String switch dereferences its value. An unlisted type leaves backgrounds and
		// colours as they were before.
		switch (pocketEntity.getTickettype()) {
			case "new":
				btnUse.setBackgroundResource(R.drawable.drawable_mine_pocket_new_bg);
				if (pocketEntity.isTicketValid()) {
					container.setBackgroundResource(R.drawable.ic_mine_pocket_type_new_enable);
					btnUse.setTextColor(getResources().getColor(R.color.rgb_fc7575));
					tvPrice.setTextColor(getResources().getColor(R.color.rgb_fc7575));
					tvPriceUnit.setTextColor(getResources().getColor(R.color.rgb_fc7575));
				} else {
					container.setBackgroundResource(R.drawable.ic_mine_pocket_type_new_disable);
					btnUse.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPrice.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPriceUnit.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
				}
				break;
			case "clothes":
				btnUse.setBackgroundResource(R.drawable.drawable_mine_pocket_abatement_bg);
				// In the valid clothes style, the second unit gets the orange colour and the first
				// unit's colour is left unchanged.
				if (pocketEntity.isTicketValid()) {
					container.setBackgroundResource(R.drawable.ic_mine_pocket_type_clothes_enable);
					btnUse.setTextColor(getResources().getColor(R.color.rgb_fa952f));
					tvPrice.setTextColor(getResources().getColor(R.color.rgb_fa952f));
					tvPriceUnit2.setTextColor(getResources().getColor(R.color.rgb_fa952f));
				} else {
					container.setBackgroundResource(R.drawable.ic_mine_pocket_type_clothes_disable);
					btnUse.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPrice.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPriceUnit.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPriceUnit2.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
				}
				break;
			case "attention":
			case "limit":
			case "discountCoupon":
			case "fullCoupon":
			case "day":
			case "zhekouCoupon":
				btnUse.setBackgroundResource(R.drawable.drawable_mine_pocket_ticket_bg);
				if (pocketEntity.isTicketValid()) {
					container.setBackgroundResource(R.drawable.ic_mine_pocket_type_cash_enable);
					btnUse.setTextColor(getResources().getColor(R.color.rgb_55c878));
					tvPrice.setTextColor(getResources().getColor(R.color.rgb_55c878));
					tvPriceUnit.setTextColor(getResources().getColor(R.color.rgb_55c878));
				} else {
					container.setBackgroundResource(R.drawable.ic_mine_pocket_type_cash_disable);
					btnUse.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPrice.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPriceUnit.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPriceUnit2.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
				}
				break;
			case "car":
				btnUse.setBackgroundResource(R.drawable.drawable_mine_pocket_vip_bg);
				if (pocketEntity.isTicketValid()) {
					container.setBackgroundResource(R.drawable.ic_mine_pocket_type_car_enable);
					btnUse.setTextColor(getResources().getColor(R.color.rgb_5e8fe1));
					tvPrice.setTextColor(getResources().getColor(R.color.rgb_5e8fe1));
					tvPriceUnit.setTextColor(getResources().getColor(R.color.rgb_5e8fe1));
				} else {
					container.setBackgroundResource(R.drawable.ic_mine_pocket_type_car_disable);
					btnUse.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPrice.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPriceUnit.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPriceUnit2.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
				}
				break;
		}
	}

	@NonNull
	private String formatPrice(float price) {
		// Formats to one decimal place, then removes a trailing ".0". For example, 12.0f gives
		// "12.0", which becomes "12"; 9.5f stays "9.5"; and 12.34f rounds to "12.3".
		String pricestr = new DecimalFormat("0.0").format(price);
		if (pricestr.endsWith(".0")) {
			pricestr = pricestr.substring(0, pricestr.indexOf("."));
		}
		return pricestr;
	}

	/**
	 * Merchant-ticket mode, where the code id decides whether the ticket is held. With an empty
	 * code id, the take button labelled merchant_ticket_get is shown; with one present, the button
	 * is hidden and the obtained stamp is shown. The card becomes clickable through onClick. A
	 * successful take calls this again to refresh the card.
	 */
	public void setMerchantTicketData(PocketEntity pocketEntity) {
		setOnClickListener(this);
		this.merchantTicketEntity = pocketEntity;
		checkBox.setVisibility(GONE);
		tvPrice.setText(formatPrice(pocketEntity.getAmt()));
		tvTicketName.setVisibility(StringUtils.isEmpty(pocketEntity.getTitle()) ? GONE : VISIBLE);
		tvTicketName.setText(pocketEntity.getTitle());
		tvCondition.setVisibility(StringUtils.isEmpty(pocketEntity.getLimitcontent()) ? GONE : VISIBLE);
		tvCondition.setText(pocketEntity.getLimitcontent());
		tvValidDate.setText(getContext().getString(R.string.mine_pocket_valid_time, pocketEntity.getEndtime()));
		btnUse.setVisibility(StringUtils.isEmpty(pocketEntity.getCodeid()) ? VISIBLE : GONE);
		btnUse.setText(getResources().getString(R.string.merchant_ticket_get));
		ivExpireOrUsed.setVisibility(StringUtils.isEmpty(pocketEntity.getCodeid()) ? GONE : VISIBLE);
		// A zero amount hides the price block, while tvPrice still shows "0".
		layoutPrice.setVisibility(pocketEntity.getAmt() != 0 ? VISIBLE : GONE);
		layoutMerchant.setVisibility(StringUtils.isEmpty(pocketEntity.getMerchantname()) ? GONE : VISIBLE);
		tvMerchant.setText(pocketEntity.getMerchantname());
		BitmapHelper.bind(ivMerchantLogo, pocketEntity.getLogo());
		tvDistance.setText(AppHelper.formatDistance(pocketEntity.getDistance()));
		// Unlike the other two setters, unit visibility here follows the ticket type rather than
		// the original type, so a null type throws at this point.
		switch (pocketEntity.getTickettype()) {
			case "new":
				tvPriceUnit2.setVisibility(GONE);
				tvPriceUnit.setVisibility(VISIBLE);
				break;
			case "clothes":
				tvPriceUnit2.setVisibility(GONE);
				tvPriceUnit.setVisibility(VISIBLE);
				break;
			case "zhekouCoupon":
				tvPriceUnit2.setVisibility(VISIBLE);
				tvPriceUnit.setVisibility(GONE);
				break;
			case "attention":
			case "limit":
			case "discountCoupon":
			case "fullCoupon":
				tvPriceUnit2.setVisibility(GONE);
				tvPriceUnit.setVisibility(VISIBLE);
				break;
			case "day":
				tvPriceUnit2.setVisibility(GONE);
				tvPriceUnit.setVisibility(VISIBLE);
				break;
			case "car":
				tvPriceUnit2.setVisibility(GONE);
				tvPriceUnit.setVisibility(VISIBLE);
				break;
		}
		//jointype 为 3 时显示为不可用的灰色样式
		switch (pocketEntity.getTickettype()) {
			case "new":
				// The obtained stamp image and the button background are only assigned in the
				// enabled branch. In the grey branch, both keep whatever was set earlier.
				if (pocketEntity.getJointype() == 3) {
					container.setBackgroundResource(R.drawable.ic_mine_pocket_type_new_disable);
					btnUse.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPrice.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPriceUnit.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
				} else {
					ivExpireOrUsed.setImageResource(R.drawable.ic_merchant_ticket_obtained_red);
					btnUse.setBackgroundResource(R.drawable.drawable_mine_pocket_new_bg);
					btnUse.setTextColor(getResources().getColor(R.color.rgb_fc7575));
					container.setBackgroundResource(R.drawable.ic_mine_pocket_type_new_enable);
					tvPrice.setTextColor(getResources().getColor(R.color.rgb_fc7575));
					tvPriceUnit.setTextColor(getResources().getColor(R.color.rgb_fc7575));
				}
				break;
			case "clothes":
				if (pocketEntity.getJointype() == 3) {
					container.setBackgroundResource(R.drawable.ic_mine_pocket_type_clothes_disable);
					btnUse.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPrice.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPriceUnit.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPriceUnit2.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
				} else {
					container.setBackgroundResource(R.drawable.ic_mine_pocket_type_clothes_enable);
					ivExpireOrUsed.setImageResource(R.drawable.ic_merchant_ticket_obtained_orange);
					btnUse.setBackgroundResource(R.drawable.drawable_mine_pocket_abatement_bg);
					btnUse.setTextColor(getResources().getColor(R.color.rgb_fa952f));
					tvPrice.setTextColor(getResources().getColor(R.color.rgb_fa952f));
					tvPriceUnit2.setTextColor(getResources().getColor(R.color.rgb_fa952f));
				}
				break;
			case "attention":
			case "limit":
			case "discountCoupon":
			case "fullCoupon":
			case "day":
			case "zhekouCoupon":
				if (pocketEntity.getJointype() == 3) {
					container.setBackgroundResource(R.drawable.ic_mine_pocket_type_cash_disable);
					btnUse.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPrice.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPriceUnit.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPriceUnit2.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
				} else {
					ivExpireOrUsed.setImageResource(R.drawable.ic_merchant_ticket_obtained_green);
					btnUse.setBackgroundResource(R.drawable.drawable_mine_pocket_ticket_bg);
					container.setBackgroundResource(R.drawable.ic_mine_pocket_type_cash_enable);
					btnUse.setTextColor(getResources().getColor(R.color.rgb_55c878));
					tvPrice.setTextColor(getResources().getColor(R.color.rgb_55c878));
					tvPriceUnit.setTextColor(getResources().getColor(R.color.rgb_55c878));
				}
				break;
			case "car":
				if (pocketEntity.getJointype() == 3) {
					container.setBackgroundResource(R.drawable.ic_mine_pocket_type_car_disable);
					btnUse.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPrice.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPriceUnit.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
					tvPriceUnit2.setTextColor(getResources().getColor(R.color.rgb_b4b4b4));
				} else {
					container.setBackgroundResource(R.drawable.ic_mine_pocket_type_car_enable);
					ivExpireOrUsed.setImageResource(R.drawable.ic_merchant_ticket_obtained_blue);
					btnUse.setBackgroundResource(R.drawable.drawable_mine_pocket_vip_bg);
					btnUse.setTextColor(getResources().getColor(R.color.rgb_5e8fe1));
					tvPrice.setTextColor(getResources().getColor(R.color.rgb_5e8fe1));
					tvPriceUnit.setTextColor(getResources().getColor(R.color.rgb_5e8fe1));
				}
				break;
		}
	}

	/**
	 * Merchant-detail mode. The held state comes from the code id, as in merchant mode, but there
	 * is no grey style: each listed type uses its enabled colours, applied to both units. Merchant
	 * name, logo and distance are not filled here, so those views keep their earlier content.
	 */
	public void setMerchantDetailTicketData(MerchantDetail_TicketListEntity merchantDetailEntity) {
		setOnClickListener(this);
		this.merchantDetailEntity = merchantDetailEntity;

		int horizontalPadding = AutoLayoutHelper.getInstance().scale(30, true, true);
		int topPadding = AutoLayoutHelper.getInstance().scale(20, true, true);
		setPadding(horizontalPadding, topPadding, horizontalPadding, 0);
		checkBox.setVisibility(GONE);
		tvPrice.setText(formatPrice(merchantDetailEntity.getAmt()));
		tvTicketName.setVisibility(StringUtils.isEmpty(merchantDetailEntity.getTitle()) ? GONE : VISIBLE);
		tvTicketName.setText(merchantDetailEntity.getTitle());
		// Visibility follows the limit amount, while the text shown is the ticket description.
		tvCondition.setVisibility(StringUtils.isEmpty(merchantDetailEntity.getLimitamt()) ? GONE : VISIBLE);
		tvCondition.setText(merchantDetailEntity.getTicdesc());
		tvValidDate.setText(getContext().getString(R.string.mine_pocket_valid_time, merchantDetailEntity.getEndtime()));
		btnUse.setVisibility(StringUtils.isEmpty(merchantDetailEntity.getCodeid()) ? VISIBLE : GONE);
		btnUse.setText(getResources().getString(R.string.merchant_ticket_get));
		ivExpireOrUsed.setVisibility(StringUtils.isEmpty(merchantDetailEntity.getCodeid()) ? GONE : VISIBLE);
		layoutPrice.setVisibility(merchantDetailEntity.getAmt() != 0 ? VISIBLE : GONE);
		String orgtickettype = merchantDetailEntity.getOrgtickettype();
		if (!StringUtils.isEmpty(orgtickettype)) {
			switch (orgtickettype) {
				case "new":
					tvPriceUnit2.setVisibility(GONE);
					tvPriceUnit.setVisibility(VISIBLE);
					break;
				case "clothes":
					tvPriceUnit2.setVisibility(GONE);
					tvPriceUnit.setVisibility(VISIBLE);
					break;
				case "zhekouCoupon":
					tvPriceUnit2.setVisibility(VISIBLE);
					tvPriceUnit.setVisibility(GONE);
					break;
				case "attention":
				case "limit":
				case "discountCoupon":
				case "fullCoupon":
					tvPriceUnit2.setVisibility(GONE);
					tvPriceUnit.setVisibility(VISIBLE);
					break;
				case "day":
					tvPriceUnit2.setVisibility(GONE);
					tvPriceUnit.setVisibility(VISIBLE);
					break;
				case "car":
					tvPriceUnit2.setVisibility(GONE);
					tvPriceUnit.setVisibility(VISIBLE);
					break;
			}
		}
		// Styled by type id, the same value that chooses the take path in gotoTicketUseQrcodeView
		// and is sent as tickettype by requestTicket. A null type id throws here.
		switch (merchantDetailEntity.getTypeid()) {
			case "new":
				ivExpireOrUsed.setImageResource(R.drawable.ic_merchant_ticket_obtained_red);
				btnUse.setBackgroundResource(R.drawable.drawable_mine_pocket_new_bg);
				btnUse.setTextColor(getResources().getColor(R.color.rgb_fc7575));
				container.setBackgroundResource(R.drawable.ic_mine_pocket_type_new_enable);
				tvPrice.setTextColor(getResources().getColor(R.color.rgb_fc7575));
				tvPriceUnit.setTextColor(getResources().getColor(R.color.rgb_fc7575));
				tvPriceUnit2.setTextColor(getResources().getColor(R.color.rgb_fc7575));
				break;
			case "clothes":
				container.setBackgroundResource(R.drawable.ic_mine_pocket_type_clothes_enable);
				ivExpireOrUsed.setImageResource(R.drawable.ic_merchant_ticket_obtained_orange);
				btnUse.setBackgroundResource(R.drawable.drawable_mine_pocket_abatement_bg);
				btnUse.setTextColor(getResources().getColor(R.color.rgb_fa952f));
				tvPrice.setTextColor(getResources().getColor(R.color.rgb_fa952f));
				tvPriceUnit.setTextColor(getResources().getColor(R.color.rgb_fa952f));
				tvPriceUnit2.setTextColor(getResources().getColor(R.color.rgb_fa952f));
				break;
			case "attention":
			case "limit":
			case "discountCoupon":
			case "fullCoupon":
			case "day":
			case "zhekouCoupon":
				ivExpireOrUsed.setImageResource(R.drawable.ic_merchant_ticket_obtained_green);
				btnUse.setBackgroundResource(R.drawable.drawable_mine_pocket_ticket_bg);
				container.setBackgroundResource(R.drawable.ic_mine_pocket_type_cash_enable);
				btnUse.setTextColor(getResources().getColor(R.color.rgb_55c878));
				tvPrice.setTextColor(getResources().getColor(R.color.rgb_55c878));
				tvPriceUnit.setTextColor(getResources().getColor(R.color.rgb_55c878));
				tvPriceUnit2.setTextColor(getResources().getColor(R.color.rgb_55c878));
				break;
			case "car":
				container.setBackgroundResource(R.drawable.ic_mine_pocket_type_car_enable);
				ivExpireOrUsed.setImageResource(R.drawable.ic_merchant_ticket_obtained_blue);
				btnUse.setBackgroundResource(R.drawable.drawable_mine_pocket_vip_bg);
				btnUse.setTextColor(getResources().getColor(R.color.rgb_5e8fe1));
				tvPrice.setTextColor(getResources().getColor(R.color.rgb_5e8fe1));
				tvPriceUnit.setTextColor(getResources().getColor(R.color.rgb_5e8fe1));
				tvPriceUnit2.setTextColor(getResources().getColor(R.color.rgb_5e8fe1));
				break;
		}
	}

	/**
	 * Precedence is pocket, then merchant-detail, then merchant-ticket. The first non-null source
	 * wins even when its code id is null, so a later source's id is never consulted.
	 */
	private String getSuggestCodeId(PocketEntity pocketEntity, MerchantDetail_TicketListEntity merchantDetailEntity, PocketEntity merchantTicketEntity) {
		return pocketEntity != null ? pocketEntity.getCodeid() : merchantDetailEntity != null ? merchantDetailEntity.getCodeid() : merchantTicketEntity != null ? merchantTicketEntity.getCodeid() : null;
	}

	/**
	 * States 0, 2 and 3 only show a toast: not yet taken, already used and expired, in that order.
	 * State 1 opens PocketDetailActivity with key_qr_code_id, or shows a toast when codeId is
	 * null. Any other value does nothing.
	 */
	private void enterTicketDetail(String codeId, int state) {
		switch (state) {
			case 0:
				ToastUtils.show(getContext(), "您还没有领取这张券，先把它领取了吧");
				break;

			case 1:
				Intent intent = new Intent(getContext(), PocketDetailActivity.class);
				if (codeId != null) {
					intent.putExtra("key_qr_code_id", codeId);
					getContext().startActivity(intent);
				} else {
					ToastUtils.show(getContext(), "您还没有领券，无法跳转到券详情");
				}
				break;
			case 2:
				ToastUtils.show(getContext(), "这张券已经使用过了，试试其它券吧");
				break;
			case 3:
				ToastUtils.show(getContext(), "这张券已经过期了，试试其它券吧");
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Reached only after a merchant setter has registered this listener. For example, a
		// merchant ticket that was just taken has jointype 1 and a code id, so tapping the card
		// opens the pocket detail screen.
		enterTicketDetail(getSuggestCodeId(pocketEntity, merchantDetailEntity, merchantTicketEntity), getJoinState(pocketEntity, merchantDetailEntity, merchantTicketEntity));
	}

	/**
	 * Falls back to 0 when no source is set, which produces the not-taken toast. The detail entity
	 * supplies getStatus, where the other two sources supply a join type.
	 */
	private int getJoinState(PocketEntity pocketEntity, MerchantDetail_TicketListEntity merchantDetailEntity, PocketEntity merchantTicketEntity) {
		return pocketEntity != null ? pocketEntity.getJointype() : merchantDetailEntity != null ? merchantDetailEntity.getStatus() : merchantTicketEntity != null ? merchantTicketEntity.getJointype() : 0;
	}

	/**
	 * Lets a host take a merchant-detail ticket whose type is not "new" itself; once it is set,
	 * this view's own request path for those tickets is skipped.
	 */
	public interface TicketTakeCallback {
		void onTicketTakeClick(MerchantDetail_TicketListEntity entity);
	}


	/**
	 * Receives merchant-detail tickets of type "new"; this view never requests those itself.
	 */
	public interface NewTicketTakeCallback {
		void onNewTicketTakeClick(MerchantDetail_TicketListEntity entity);
	}

	/**
	 * Disables the use button for the life of the request, and onFinished re-enables it after
	 * success, error or cancel, so a second take cannot start in the meantime. The body carries
	 * the current user's id, the ticket id and the ticket type.
	 */
	private void requestTicket(String type, String ticketid, final PocketEntity entity) {
		btnUse.setClickable(false);
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/taketicket"));
		params.addBodyParameter("userid", HuhaApp.get(getContext()).getUserEntity().getUserid());
		params.addBodyParameter("ticketid", ticketid);
		params.addBodyParameter("tickettype", type);
		HttpHelper.post(params, new Callback.CommonCallback<BaseType<TakeTicketDTO>>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			// Errors and cancellations show nothing to the user; only the re-enable in onFinished
			// follows them.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onFinished() {
				btnUse.setClickable(true);
			}

			@Override
			public void onSuccess(BaseType<TakeTicketDTO> result) {
				handleTakeTicketResult(result);
			}

			//status 为 0 表示领取成功，其它值提示失败原因
			private void handleTakeTicketResult(BaseType<TakeTicketDTO> base) {
				// A not-found result is dropped without any message.
				if (base.isNotFound()) {
					return;
				}
				TakeTicketDTO dto = base.getObject();
				if (dto.getStatus() == 0) {
					if (entity != null) {
						// On success, the entity is changed in place to hold the returned code id
						// and jointype 1, then re-rendered. When that code id is non-null, this
						// hides the take button and shows the stamp, and the next button tap opens
						// the QR screen.
						entity.setCodeid(dto.getCodeid());
						entity.setJointype(1);
						setMerchantTicketData(entity);
					}
				} else {
					// A status with no matching case leaves the message empty, and a toast is
					// still shown.
					String message = "";
					switch (dto.getStatus()) {
						case 1:
							message = "未关注商家,领取失败";
							break;
						case 2:
							message = "券已经领取完~";
							break;
						case 3:
							message = "劵已过期~";
							break;
						case 4:
							message = "超过限领数量，无法领取";
							break;
						case 5:
							message = "领取数量超过剩余领取数量";
							break;
						case 6:
							message = "您已关注过还商家，无法领取新人劵";
							break;
					}
					ToastUtils.show(getContext(), message);
				}

			}
		});
	}

	/**
	 * Makes the same request as the PocketEntity overload, but a success sets status 1 and
	 * re-renders through setMerchantDetailTicketData.
	 */
	private void requestTicket(String type, String ticketid, final MerchantDetail_TicketListEntity entity) {
		btnUse.setClickable(false);
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/taketicket"));
		params.addBodyParameter("userid", HuhaApp.get(getContext()).getUserEntity().getUserid());
		params.addBodyParameter("ticketid", ticketid);
		params.addBodyParameter("tickettype", type);
		HttpHelper.post(params, new Callback.CommonCallback<BaseType<TakeTicketDTO>>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onFinished() {
				btnUse.setClickable(true);
			}

			@Override
			public void onSuccess(BaseType<TakeTicketDTO> result) {
				handleTakeTicketResult(result);
			}

			//status 为 0 表示领取成功，其它值提示失败原因
			private void handleTakeTicketResult(BaseType<TakeTicketDTO> base) {
				if (base.isNotFound()) {
					return;
				}
				TakeTicketDTO dto = base.getObject();
				if (dto.getStatus() == 0) {
					if (entity != null) {
						entity.setCodeid(dto.getCodeid());
						// Status 1 is the value getJoinState reads for detail entities, so a later
						// card tap opens the pocket detail screen.
						entity.setStatus(1);
						setMerchantDetailTicketData(entity);
					}
				} else {
					String message = "";
					// Only statuses 1 to 5 have messages here, so status 6 or any other value
					// produces an empty toast.
					switch (dto.getStatus()) {
						case 1:
							message = "未关注商家,领取失败";
							break;
						case 2:
							message = "券已经领取完~";
							break;
						case 3:
							message = "劵已过期~";
							break;
						case 4:
							message = "超过限领数量，无法领取";
							break;
						case 5:
							message = "领取数量超过剩余领取数量";
							break;
					}
					ToastUtils.show(getContext(), message);
				}

			}
		});
	}

}
