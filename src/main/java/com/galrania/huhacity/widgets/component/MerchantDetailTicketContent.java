/*
 * Shows a merchant's coupons in a list and lets the user take one through a server request.
 * showTickets stores the list and the latest attention flag and merchant id, builds the adapter
 * once, inflates a fresh root view, and loads either every ticket or the first five, with the
 * fifth row turned into a "more" footer by TicketItemTypeSupport. A take button calls takeTicket,
 * which cancels any earlier pending request, posts to the server, and on success marks the entity
 * taken and posts a TicketUpdateEvent; other status codes show a toast. Tapping the footer swaps
 * in the full list and forwards the click to footerClickListener.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.event.AttentionRequiredEvent;
import com.galrania.huhacity.event.TicketUpdateEvent;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.adapter.MultiItemTypeSupport;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.dto_v3.TakeTicketDTO;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_TicketListEntity;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.widgets.MyListView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

public class MerchantDetailTicketContent {

	private View rootView;
	private Context context;
	/**
	 * The full list from the latest showTickets call; the footer click reloads the adapter from
	 * this field, not from the trimmed five-item list.
	 */
	private List<MerchantDetail_TicketListEntity> tickets;
	/**
	 * Shared by the adapter and showTickets; its showFooter flag decides whether position 4 is
	 * drawn as the footer.
	 */
	private TicketItemTypeSupport itemTypeSupport = new TicketItemTypeSupport();
	private QuickAdapter<MerchantDetail_TicketListEntity> adapter;
	private MyListView listView;
	private TextView emptyView;
	
	private OnListViewMoreBtnClickListener footerClickListener;
	
	private static final String TICKET_TYPE_NEW = "new"; // 新人卡劵
	/**
	 * Handle of the pending take request, cleared by cancelTakeRequest or in onFinished.
	 */
	private Callback.Cancelable takeTicketRequest;
	/**
	 * Read when a new-user ticket button is clicked, so rows bound earlier act on the values of
	 * the latest showTickets call.
	 */
	private boolean currentHasAttention;
	private String currentMerchantId;

	public void setFooterClickListener(OnListViewMoreBtnClickListener footerClickListener) {
		this.footerClickListener = footerClickListener;
	}

	public MerchantDetailTicketContent(Context context) {
		this.context = context;
	}

	private void cancelTakeRequest() {
		if (takeTicketRequest != null) {
			takeTicketRequest.cancel();
			takeTicketRequest = null;
		}
	}

	//领取卡劵
	private void takeTicket(String kind, String ticketId, final MerchantDetail_TicketListEntity entity,
			final MerchantTicketComponent component, String merchantId) {
		//领取卡劵请求
		if (TextUtils.isEmpty(kind) || TextUtils.isEmpty(ticketId)) {
			// Nothing is sent and the button's clickable state is left untouched when kind or
			// ticket id is empty.
			return;
		}
		// Cancelling first means a quick second tap replaces the earlier request instead of
		// running alongside it.
		cancelTakeRequest();
		// Stays unclickable until onFinished re-enables it.
		component.getBtnUse().setClickable(false);
		HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(AppHelper.buildUrl("v3/app/taketicket"));
		params.addBodyParameter("userid", HuhaApp.get(context).getUserEntity().getUserid());
		params.addBodyParameter("ticketid", ticketId);
		params.addBodyParameter("tickettype", kind); // new(新人劵)
		// Only the "new" kind sends merchantid; for every other kind the merchantId argument is
		// ignored.
		if (TICKET_TYPE_NEW.equals(kind)) { // 新人才需要
			params.addBodyParameter("merchantid", merchantId); // 领取新人劵,需要上传该字段
		}
		// One-slot array so the callback, built before post returns its handle, can later read
		// that handle and compare it in onFinished.
		final Callback.Cancelable[] self = new Callback.Cancelable[1];
		takeTicketRequest = self[0] = HttpHelper.post(params, new Callback.CommonCallback<BaseType<TakeTicketDTO>>() {

			@Override
			public void onSuccess(BaseType<TakeTicketDTO> result) {
				handleTakeTicketResponse(result);
			}

			public void handleTakeTicketResponse(BaseType<TakeTicketDTO> baseType) {
				// A not-found result is dropped without any toast or state change.
				if (baseType.isNotFound()) {
					return;
				}
				TakeTicketDTO takeTicketDTO = baseType.getObject(); // 领取后的返回对象
				if (takeTicketDTO != null) {
					switch (takeTicketDTO.getStatus()) {
					case 0:// 成功
						// Status 0 updates the entity in place (codeid, and status 1 for taken)
						// and posts TicketUpdateEvent; this method does not redraw the row itself.
						if (entity != null) {
							entity.setCodeid(takeTicketDTO.getCodeid());
							entity.setStatus(1); // 修改劵的状态,已领取
							EventBus.getDefault().post(new TicketUpdateEvent(entity));
						}
						break;
					case 1:// 未关注商户，领取失败
						ToastUtils.show(context, "未关注商家,领取失败");
						break;
					case 2:// 领取完
						ToastUtils.show(context, "券已经领取完~");
						break;
					case 3:// 过期
						ToastUtils.show(context, "劵已过期~");
						break;
					case 4:// 超过限领数量，无法领取
						ToastUtils.show(context, "超过限领数量，无法领取");
						break;
					case 5:// 领取数量超过剩余领取数量
						ToastUtils.show(context, "领取数量超过剩余领取数量");
						break;
					case 6:// 已经不是新人了，不可再领取新人劵
						ToastUtils.show(context, "您已经不是新人啦，不可再领取新人劵哦~");
						break;
					// Unknown status codes, like a null result object, change nothing and show
					// nothing.
					default:
						break;
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				AppHelper.showRequestError(context, ex);
				Logger.d("onError" + ex);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Logger.d("onCancelled");
			}

			@Override
			public void onFinished() {
				component.getBtnUse().setClickable(true);
				// Clears the field only if it still points to this request; if a newer request was
				// started meanwhile, its handle is kept so it can still be cancelled.
				if (takeTicketRequest == self[0]) {
					takeTicketRequest = null;
				}
			}
		});
	}
	
	public void showTickets(List<MerchantDetail_TicketListEntity> tickets, final boolean hasAttention, final String merchantId) {
		if (tickets == null) {
			return;
		}
		this.tickets = tickets;
		this.currentHasAttention = hasAttention;
		this.currentMerchantId = merchantId;
		// The adapter is built only on the first call; its row callbacks read the hasAttention and
		// merchantId of the latest call.
		if (adapter == null) {
			adapter = new QuickAdapter<MerchantDetail_TicketListEntity>(context, null, itemTypeSupport) {
				@Override
				protected void convert(AdapterViewHolder holder, final MerchantDetail_TicketListEntity ticket) {
					View itemView = holder.getView();
					if (itemView instanceof MerchantTicketComponent) {
						final MerchantTicketComponent component = (MerchantTicketComponent) itemView;
						// 劵item中的数据填充到商户详情的劵item中
						component.setMerchantDetailTicketData(ticket);
						component.setNewTicketTakeCallback(new MerchantTicketComponent.NewTicketTakeCallback() {
							@Override
							public void onNewTicketTakeClick(MerchantDetail_TicketListEntity entity) {
								// Without attention to the merchant no request is made;
								// AttentionRequiredEvent is posted instead.
								if(currentHasAttention){
									takeTicket(entity.getTypeid(), entity.getTid(), entity, component, currentMerchantId);									
								}else{
	            	        		EventBus.getDefault().post(new AttentionRequiredEvent());
								}
								
							}
						});
						component.setTicketTakeCallback(new MerchantTicketComponent.TicketTakeCallback() {
							@Override
							public void onTicketTakeClick(MerchantDetail_TicketListEntity entity) {
								// Ordinary tickets are taken with an empty merchant id.
								takeTicket(entity.getTypeid(), entity.getTid(), entity, component, "");
							}
						});
					} else {
						// Any row that is not a ticket component is treated as the footer.
						itemView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Turning the footer off before reloading makes every position a
								// ticket row again, e.g. 7 tickets then show as 7 rows instead of
								// 4 plus a footer.
								itemTypeSupport.setShowFooter(false);
								adapter.clear();
								adapter.addAll(MerchantDetailTicketContent.this.tickets);
								adapter.notifyDataSetChanged();
								
								if(adapter != null && footerClickListener != null){
									footerClickListener.onListViewFooterClick(v);
								}
							}
						});
					}
				}
			};
		}
		
		// A new root view and list are inflated on every call, so callers must fetch getRootView
		// and getListView again afterwards; both are null before the first call.
		rootView = View.inflate(context, R.layout.content_merchant_detail_ticket, null);
		listView = (MyListView) rootView.findViewById(R.id.list_view_content);
		emptyView = (TextView) rootView.findViewById(R.id.tv_empty_content);
		listView.setDivider(context.getResources().getDrawable(com.galrania.huhacity.widgets.R.color.rgb_f1f1f1));
		listView.setPadding(0, 0, 0, AutoLayoutHelper.getInstance().scale(20, true, true));
		listView.setEmptyView(emptyView);
		//默认显示4个卡券，再多一个则显示查看更多的控件
        if (tickets.size() > 4) {
        	List<MerchantDetail_TicketListEntity> defaultTicketList = new ArrayList<MerchantDetail_TicketListEntity>();
        	//添加默认显示的4个卡券
        	for(int i = 0; i < 5; i++){
        		defaultTicketList.add(tickets.get(i));
        	}
        	adapter.clear();
        	adapter.addAll(defaultTicketList);
        	itemTypeSupport.setShowFooter(true);
        } else {
        	adapter.clear();
        	adapter.addAll(tickets);
        }
        // The same adapter instance is attached to each newly inflated list.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
	}
	
	public View getRootView() {
		return rootView;
	}
	
	public MyListView getListView() {
		return listView;
	}
	
	public QuickAdapter<MerchantDetail_TicketListEntity> getAdapter() {
		return adapter;
	}
	
	class TicketItemTypeSupport implements MultiItemTypeSupport<MerchantDetail_TicketListEntity> {
		
		private boolean showFooter = false;

		@Override
		public int getViewTypeCount() {
			// Reports a second view type only while the footer is shown.
			return showFooter ? 2 : 1;
		}

		@Override
		public int getItemViewType(int position, MerchantDetail_TicketListEntity t) {
			return resolveViewType(position, t);
		}

		@Override
		public int getLayoutId(int viewType, MerchantDetail_TicketListEntity t) {
			return resolveLayoutId(viewType, t);
		}
		
		public void setShowFooter(boolean show) {
			this.showFooter = show;
		}
		
		public int resolveViewType(int position, MerchantDetail_TicketListEntity t) {
			// Only position 4 can be the footer, matching the five-item list built in showTickets.
			if (showFooter && position == 4) {
				return 1;
			}
			return 0;
		}
		
		public int resolveLayoutId(int viewType, MerchantDetail_TicketListEntity t) {
			if (showFooter) {
				if (resolveViewType(viewType, null) == 1) {
					return R.layout.layout_merchant_detail_ticket_footer;
				}
			}
			return R.layout.layout_item_pocket;
		}
	}
	
	/**
	 * Called after the footer click has already reloaded the adapter with every ticket.
	 */
	public interface OnListViewMoreBtnClickListener {
		public void onListViewFooterClick(View moreBtn);
	}
	
}
