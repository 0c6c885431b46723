/*
 * Flattens the recommended and city merchant lists into one typed row list for a RecyclerView.
 * Each merchant's cached tickets, a "more" row, spacer rows and a sponsor tag row are placed after
 * that merchant. Every mutator stores its input and then rebuilds the whole row list through
 * generateData and replaceAll, which calls notifyDataSetChanged. Rows are created by view type.
 * Binding of merchants, tickets, the more row and sponsor tags is handed to the OnConvertCallback,
 * which must be set before ticket, more or sponsor rows are bound.
 */
package com.galrania.huhacity.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities.MultiDataWrapEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantEntity;
import com.galrania.huhacity.datas.entities_v3.NamedMerchantEntity;
import com.galrania.huhacity.datas.entities_v3.PocketEntity;
import com.galrania.huhacity.ui.viewholder.HeaderHolder;
import com.galrania.huhacity.ui.viewholder.TicketMoreHolder;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.flowlayout.AdapterFlowLayout;
import com.galrania.huhacity.widgets.flowlayout.ListTagAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantListAdapter extends RecyclerView.Adapter {
	/**
	 * 一个商户最多展示的商户卡券
	 */
	public static final int MAX_TICKET_SHOW_NUMBER = 4;

	/**
	 * View types are stored as mType in each MultiDataWrapEntity. generateData tags every merchant
	 * row, city or recommended, as VIEW_TYPE_RECOMMENDED, so VIEW_TYPE_CITY only reaches binding
	 * as a header's argument.
	 */
	public static final int VIEW_TYPE_HEADER = 0;
	public static final int VIEW_TYPE_RECOMMENDED = 1;
	public static final int VIEW_TYPE_CITY = 2;
	public static final int VIEW_TYPE_TICKET = 3;
	public static final int VIEW_TYPE_TICKET_MORE = 4;
	public static final int VIEW_TYPE_SPACE_LINE = 5;
	public static final int VIEW_TYPE_NAME_MERCHANT = 6;

	/**
	 * Flattened row list rebuilt from recommendMerchants and cityMerchants. It stays null until
	 * the first rebuild, and until then getItemCount reports 0.
	 */
	private List<MultiDataWrapEntity> datas = null;
	private List<MerchantEntity> cityMerchants = null;
	private List<MerchantEntity> recommendMerchants = null;

	private boolean showHeader = true;

	/**
	 * Maps a merchant id to whether all of its cached tickets are listed (true) or cut to
	 * MAX_TICKET_SHOW_NUMBER with a more row. An id that is absent counts as cut.
	 */
	private Map<String, Boolean> hasMoreMap;
	private Context context;

	/**
	 * Ticket lists keyed by merchant id; a merchant gets ticket rows only while its id is present
	 * here with a non-empty list.
	 */
	private Map<String, List<PocketEntity>> cacheList;

	private OnConvertCallback mCallback;

	/**
	 * Rebuilds the rows at once, so the section headers appear or disappear immediately.
	 */
	public void setShowHeader(boolean show) {
		this.showHeader = show;
		replaceAll(generateData(recommendMerchants, cityMerchants));
	}

	public MerchantListAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case VIEW_TYPE_HEADER:
				holder = new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.listview_item_tab_merchant_header,
						parent, false));
				break;
			case VIEW_TYPE_RECOMMENDED:
			case VIEW_TYPE_CITY:
				holder = new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_merchant,
						parent, false)) {
					@Override
					public String toString() {
						return super.toString();
					}
				};
				break;
			case VIEW_TYPE_TICKET:
				holder = new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_pocket,
						parent, false)) {
					@Override
					public String toString() {
						return super.toString();
					}
				};
				break;
			case VIEW_TYPE_TICKET_MORE:
				holder = new TicketMoreHolder(LayoutInflater.from(context)
						.inflate(R.layout.layout_pocket_footer, parent, false));
				break;
			case VIEW_TYPE_NAME_MERCHANT:
				holder = new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_name_merchant,
						parent, false)) {
					@Override
					public String toString() {
						return super.toString();
					}
				};
				break;
			default:
				// VIEW_TYPE_SPACE_LINE and any unlisted type get a plain grey spacer whose height
				// is 20 scaled units.
				TextView tvSpace = new TextView(context);
				tvSpace.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoLayoutHelper
						.getInstance().scale(20, false, true)));
				tvSpace.setBackgroundColor(context.getResources().getColor(R.color.rgb_f1f1f1));
				holder = new RecyclerView.ViewHolder(tvSpace) {
					@Override
					public String toString() {
						return super.toString();
					}
				};
				break;
		}
		return holder;
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		switch (getItemViewType(position)) {
			case VIEW_TYPE_HEADER:
				HeaderHolder headerHolder = (HeaderHolder) holder;
				headerHolder.getFlRoot().setLayoutParams(
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoLayoutHelper.getInstance().scale(80, true,
								true)));
				// A header's argument is the section type it introduces, CITY or RECOMMENDED; any
				// other value leaves the texts as they were last bound.
				int headerType = (Integer) datas.get(position).mArg;
				if (headerType == VIEW_TYPE_CITY) {
					headerHolder.getTvLeft().setText(R.string.merchant_list_city);
					headerHolder.getTvLeft().setCompoundDrawablesWithIntrinsicBounds(
							context.getResources().getDrawable(R.drawable.ic_merchant_city), null, null, null);
					headerHolder.getTvRight().setText(R.string.merchant_list_city_slogen);
				} else if (headerType == VIEW_TYPE_RECOMMENDED) {
					headerHolder.getTvLeft().setText(R.string.merchant_list_recommend);
					headerHolder.getTvLeft().setCompoundDrawablesWithIntrinsicBounds(
							context.getResources().getDrawable(R.drawable.ic_merchant_recommend), null, null, null);
					headerHolder.getTvRight().setText(R.string.merchant_list_recommend_slogen);
				}
				break;
			case VIEW_TYPE_RECOMMENDED:
			case VIEW_TYPE_CITY:
				MultiDataWrapEntity wrapData = datas.get(position);
				MerchantEntity wrapMerchant = (MerchantEntity) wrapData.mArg;
				// Merchant rows are the only rows that allow a missing callback; without one they
				// are left unbound.
				if (mCallback != null)
					mCallback.onConvertMerchant(holder, wrapMerchant, wrapData.wrapPosi);
				break;
			case VIEW_TYPE_TICKET:
				wrapData = datas.get(position);
				PocketEntity wrapTicket = (PocketEntity) wrapData.mArg;
				mCallback.onConvertTicket(holder, wrapTicket, wrapData.wrapPosi);
				break;
			case VIEW_TYPE_TICKET_MORE:
				TicketMoreHolder moreHolder = (TicketMoreHolder) holder;
				moreHolder.getFlRoot().setLayoutParams(
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoLayoutHelper.getInstance().scale(80, true,
								true)));
				// The listener looks up the row at this bound position when clicked; that row's
				// argument is the merchant id that add2WrapDatas placed there.
				moreHolder.getFlRoot().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MultiDataWrapEntity wrapData = datas.get(position);
						mCallback.onTicketMoreClick((String) wrapData.mArg);
					}
				});
				break;
			case VIEW_TYPE_NAME_MERCHANT:
				// The row argument is the merchant's sponsorship list. The root inflated from
				// layout_item_name_merchant must be an AdapterFlowLayout, or the cast below
				// throws.
				final List<NamedMerchantEntity> wrapNamedMerchants = (List<NamedMerchantEntity>) datas.get(position).mArg;
				AdapterFlowLayout flowLayout = ((AdapterFlowLayout) holder.itemView);
				int horizontalPadding = AutoLayoutHelper.getInstance().scale(30, true, false);
				int verticalPadding = AutoLayoutHelper.getInstance().scale(20, false, false);
				flowLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
				if (CollectionUtils.isEmpty(wrapNamedMerchants)) {
					flowLayout.setVisibility(View.GONE);
					break;
				}
				flowLayout.setVisibility(View.VISIBLE);
				// A new tag adapter is set on every bind. Each tag view is inflated without a
				// parent and filled by the callback with the tag's index.
				flowLayout.setAdapter(new ListTagAdapter<NamedMerchantEntity>(wrapNamedMerchants) {
					@Override
					public View getView(ViewGroup parent, int position, NamedMerchantEntity t) {
						View tagView = LayoutInflater.from(context).inflate(R.layout.layout_item_named_merchant, null, false);
						mCallback.onConvertNameMerchant(tagView, t, position);
						return tagView;
					}
				});
				break;
		}
	}

	@Override
	public int getItemCount() {
		return datas != null ? datas.size() : 0;
	}

	/**
	 * True for every merchant row, recommended or city, since all merchant rows carry
	 * VIEW_TYPE_RECOMMENDED.
	 */
	public boolean isMerchantItem(int position) {
		return getItemViewType(position) == VIEW_TYPE_RECOMMENDED;
	}

	/**
	 * Finds the merchant that owns the row at position by walking back to the nearest merchant
	 * row.
	 */
	public int clearCacheData(int position) {
		return clearCacheData(getRelativeMerchantId(position));
	}

	/**
	 * Drops the merchant's show-all flag and cached tickets, rebuilds the rows only if tickets
	 * were cached, and returns how many rows that removed. With fewer than MAX_TICKET_SHOW_NUMBER
	 * tickets, or with an expanded list, the count is the tickets plus one spacer, so 3 tickets
	 * give 4. A collapsed list of four or more gives 7: four ticket rows, a spacer, the more row
	 * and a spacer. A null or unknown id returns 0.
	 */
	public int clearCacheData(String merchantId) {
		if (merchantId == null)
			return 0;
		Boolean hasMore = false;
		if (hasMoreMap != null) {
			if (hasMoreMap.containsKey(merchantId)) {
				hasMore = hasMoreMap.remove(merchantId);
			}
		}
		List<PocketEntity> removedTickets = null;
		if (cacheList != null) {
			if (cacheList.containsKey(merchantId)) {
				removedTickets = cacheList.remove(merchantId);
				replaceAll(generateData(recommendMerchants, cityMerchants));
			}
		}

		if (CollectionUtils.isEmpty(removedTickets)) {
			return 0;
		}

		if (removedTickets.size() < MAX_TICKET_SHOW_NUMBER) {
			return removedTickets.size() + 1;
		} else {
			if (hasMore) {
				return removedTickets.size() + 1;
			} else {
				return 7;
			}
		}
	}

	private void replaceAll(ArrayList<MultiDataWrapEntity> newDatas) {
		this.datas = newDatas;
		notifyDataSetChanged();
	}

	/**
	 * Returns null for position 0 or below. Otherwise it steps back from position to the first row
	 * typed CITY or RECOMMENDED and returns that merchant's id, so a merchant row resolves to its
	 * own id.
	 */
	private String getRelativeMerchantId(int position) {
		if (position > 0) {
			int current = position;
			while (getItemViewType(current) != VIEW_TYPE_CITY && getItemViewType(current) != VIEW_TYPE_RECOMMENDED) {
				if (current < 0)
					return null;
				current--;
			}
			MultiDataWrapEntity wrapData = datas.get(current);
			MerchantEntity wrapMerchant = (MerchantEntity) wrapData.mArg;
			return wrapMerchant.getMerchantid();
		}
		return null;
	}

	/**
	 * Hooks the host supplies to fill rows. onConvertNameMerchant receives the tag's index within
	 * the sponsorship list.
	 */
	public interface OnConvertCallback {
		void onConvertMerchant(RecyclerView.ViewHolder holder, MerchantEntity merchant, int position);

		void onTicketMoreClick(String merchantId);

		void onConvertNameMerchant(View tagView, NamedMerchantEntity merchant, int pos);

		void onConvertTicket(RecyclerView.ViewHolder holder, PocketEntity pocket, int wrapPosi);
	}

	public OnConvertCallback getConvertCallback() {
		return mCallback;
	}

	public void setConvertCallback(OnConvertCallback callback) {
		this.mCallback = callback;
	}

	/**
	 * Replaces the city list but keeps the ticket cache and the show-all flags.
	 */
	public void replaceCityMerchants(List<MerchantEntity> merchants) {
		this.cityMerchants = merchants;
		replaceAll(generateData(recommendMerchants, cityMerchants));
	}

	/**
	 * A new recommended list discards every cached ticket list, so no merchant has ticket rows
	 * afterwards; show-all flags are kept.
	 */
	public void setRecommendMerchants(List<MerchantEntity> merchants) {
		this.recommendMerchants = merchants;
		if (cacheList != null && cacheList.size() > 0) {
			cacheList.clear();
		}
		replaceAll(generateData(recommendMerchants, cityMerchants));
	}

	/**
	 * Stores or replaces one merchant's tickets; an empty list keeps the id in the cache but adds
	 * no ticket rows.
	 */
	public void setItemTickets(List<PocketEntity> wrapped, String merchantId) {
		if (cacheList == null)
			cacheList = new HashMap<>();
		cacheList.put(merchantId, wrapped);
		replaceAll(generateData(recommendMerchants, cityMerchants));
	}

	/**
	 * Appends a page of city merchants; an empty page adds nothing and skips the rebuild.
	 */
	public void addCityMerchants(List<MerchantEntity> merchants) {
		if (cityMerchants == null)
			cityMerchants = new ArrayList<>();
		if (!CollectionUtils.isEmpty(merchants)) {
			cityMerchants.addAll(merchants);
			replaceAll(generateData(recommendMerchants, cityMerchants));
		}
	}

	public List<MerchantEntity> getCityMerchants() {
		return cityMerchants;
	}

	/**
	 * Builds the rows in this order: optional recommended header, recommended merchants with their
	 * extras, optional city header, city merchants with theirs. An empty list adds neither a
	 * header nor rows. Example: 2 recommended merchants and 1 city merchant, with no tickets or
	 * sponsors and showHeader true, give header, merchant, merchant, header, merchant.
	 */
	private ArrayList<MultiDataWrapEntity> generateData(List<MerchantEntity> recommend, List<MerchantEntity> normal) {
		ArrayList<MultiDataWrapEntity> res = new ArrayList<>();
		if (!CollectionUtils.isEmpty(recommend)) {
			if (showHeader)
				res.add(new MultiDataWrapEntity(VIEW_TYPE_HEADER, Integer.valueOf(VIEW_TYPE_RECOMMENDED)));
			add2WrapDatas(recommend, res);
		}
		if (!CollectionUtils.isEmpty(normal)) {
			if (showHeader)
				res.add(new MultiDataWrapEntity(VIEW_TYPE_HEADER, Integer.valueOf(VIEW_TYPE_CITY)));
			add2WrapDatas(cityMerchants, res);
		}
		return res;
	}

	/**
	 * Setting true for a merchant with at least MAX_TICKET_SHOW_NUMBER tickets lists all of them
	 * without a more row. Shorter lists are always shown in full.
	 */
	public void setShowItemAllTicket(String merchantId, boolean showAll) {
		if (hasMoreMap == null) {
			hasMoreMap = new HashMap<>();
		}
		hasMoreMap.put(merchantId, showAll);
		replaceAll(generateData(recommendMerchants, cityMerchants));
	}

	/**
	 * For each merchant, adds a merchant row, then its ticket block if tickets are cached and
	 * non-empty, then one sponsor row if it has sponsorships.
	 */
	private void add2WrapDatas(List<MerchantEntity> merchants, ArrayList<MultiDataWrapEntity> res) {
		for (MerchantEntity merchant : merchants) {
			// indexOf returns the first equal element's index, so equal merchants share a
			// position.
			res.add(new MultiDataWrapEntity(VIEW_TYPE_RECOMMENDED, merchants.indexOf(merchant), merchant));
			if (cacheList != null && cacheList.containsKey(merchant.getMerchantid())) {
				List<PocketEntity> cachePockets = cacheList.get(merchant.getMerchantid());
				if (!CollectionUtils.isEmpty(cachePockets)) {
					// With MAX_TICKET_SHOW_NUMBER 4: 3 tickets give 3 ticket rows and a spacer. 6
					// collapsed tickets give tickets 0–3, a spacer, the more row and a spacer. 6
					// expanded tickets give 6 ticket rows and a spacer.
					if (cachePockets.size() < MAX_TICKET_SHOW_NUMBER) {
						for (PocketEntity t : cachePockets) {
							res.add(new MultiDataWrapEntity(VIEW_TYPE_TICKET, cachePockets.indexOf(t), t));
						}
						res.add(new MultiDataWrapEntity(VIEW_TYPE_SPACE_LINE, null));
					} else {
						boolean hasMore = false;
						if (hasMoreMap != null) {
							if (hasMoreMap.containsKey(merchant.getMerchantid()))
								hasMore = hasMoreMap.get(merchant.getMerchantid());
						}
						if (!hasMore) {
							for (PocketEntity t : cachePockets) {
								// Stops at the first ticket whose index is above 3, keeping
								// indices 0 to 3.
								if (cachePockets.indexOf(t) > (MAX_TICKET_SHOW_NUMBER - 1))
									break;
								res.add(new MultiDataWrapEntity(VIEW_TYPE_TICKET, cachePockets.indexOf(t), t));
							}
							res.add(new MultiDataWrapEntity(VIEW_TYPE_SPACE_LINE, null));
							res.add(new MultiDataWrapEntity(VIEW_TYPE_TICKET_MORE, merchant.getMerchantid()));
							res.add(new MultiDataWrapEntity(VIEW_TYPE_SPACE_LINE, null));

						} else {
							for (PocketEntity t : cachePockets) {
								res.add(new MultiDataWrapEntity(VIEW_TYPE_TICKET, cachePockets.indexOf(t), t));
							}
							res.add(new MultiDataWrapEntity(VIEW_TYPE_SPACE_LINE, null));
						}

					}
				}
			}
			List<NamedMerchantEntity> namedMerchants = merchant.getSponsorships();
			if (!CollectionUtils.isEmpty(namedMerchants))
				res.add(new MultiDataWrapEntity(VIEW_TYPE_NAME_MERCHANT, namedMerchants));
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Positions past the end of the row list fall back to RecyclerView's default type.
		return datas != null && datas.size() > position ? datas.get(position).mType : super.getItemViewType(position);
	}
}
