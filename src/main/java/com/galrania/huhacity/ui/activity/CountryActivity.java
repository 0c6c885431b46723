/*
 * Shows a country or zone list parsed from a JSON string resource, groups it by letter under a
 * pinned header, and returns the tapped zone to the caller. init starts loadCountries, which
 * parses on a background thread and posts the list to handler. handler then runs buildIndex, which
 * sorts the list, records where each group starts and creates the adapter, and attaches that
 * adapter. The SectionIndexer methods and onScroll read sectionTitles and positionMap, which
 * buildIndex fills, and onScroll returns early while zones is null or empty.
 */
package com.galrania.huhacity.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galrania.common.Type;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.entities.AllZoneEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_country_list)
public class CountryActivity extends ToolBarActivity implements OnScrollListener, OnItemClickListener,
        SectionIndexer
{
	@ViewInject(R.id.ll_title_layout)
	private LinearLayout titleLayout; // 让分组头部，加入ListView顶部

	@ViewInject(R.id.tv_indicator)
	private TextView indicatorView; // 当前分组的指示字母

	private String[] sectionTitles; // 缓存所有的分组标题

	private HashMap<String, Integer> positionMap; // 缓存 分组标题 和 List 的位置对应关系

	/**
	 * Assigned on the main thread by handler and sorted in place by buildIndex; rows and result
	 * lookups index into it directly.
	 */
	List<AllZoneEntity.ZoneInfo> zones;
	QuickAdapter<AllZoneEntity.ZoneInfo> adapter;

	@ViewInject(R.id.lv_country)
	ListView countryList = null;

	/**
	 * Starts at -1 so the first onScroll call always counts as a change.
	 */
	private int lastFirstVisible = -1;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			// The progress dialog closes for every message. That includes the RESULT_CANCELED
			// message sent after a parse failure, which matches no case and leaves the list unset.
			dismissProgressDialog();
			switch (msg.what)
			{
			case 524:
				if (msg.obj != null && msg.obj instanceof List)
				{
					zones = (List<AllZoneEntity.ZoneInfo>) msg.obj;

					buildIndex();
					countryList.setAdapter(adapter);
					titleLayout.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	/**
	 * Collections.sort is stable, so zones with the same key keep their parse order. The loop then
	 * keeps the first index of each key; for example, sorted keys "#","A","A","B" give {#:0, A:1,
	 * B:3}.
	 */
	final void buildIndex()
	{
		Collections.sort(zones, new SortKeyComparator());

		positionMap = new HashMap<String, Integer>();
		String sortKey;
		for (int i = 0; i < zones.size(); i++)
		{
			sortKey = String.valueOf(zones.get(i).getSortKey());
			if (positionMap.containsKey(sortKey))
			{
				continue;
			} else
			{
				positionMap.put(sortKey, i);
			}
		}

		Set<String> keys = positionMap.keySet();
		ArrayList<String> sortedKeys = new ArrayList<String>(keys);

		// Keys are sorted as strings with the same order the comparator used on zones, so section
		// i lines up with the i-th group in the list. "#" comes before the letters.
		Collections.sort(sortedKeys); // 先将 index 分组 进行排序

		sectionTitles = new String[sortedKeys.size()];
		sortedKeys.toArray(sectionTitles); // 将 分组的 KEY放在数组中，以备 ListView
											// 滚动时，方便查找

		adapter = new QuickAdapter<AllZoneEntity.ZoneInfo>(mContext, R.layout.listview_item_country, zones)
		{

			@Override
			protected void convert(AdapterViewHolder viewHolder, AllZoneEntity.ZoneInfo entity)
			{
				// The letter shows only on the first row of a group: row 0 always, and any other
				// row whose key differs from the row above. list_item is hidden on every row.
				int position = viewHolder.getPosition();
				viewHolder.setText(R.id.tv_idx, entity.getSortKey());
				viewHolder.setText(R.id.tv_name, entity.getmZone());
				viewHolder.setVisible(R.id.list_item, false);
				if (position == 0)
				{
					viewHolder.setVisible(R.id.tv_idx, true);
				} else
				{
					AllZoneEntity.ZoneInfo preEntity = zones.get(position - 1);
					viewHolder.setVisible(R.id.tv_idx, !preEntity.getSortKey().equals(entity.getSortKey()));
				}
			}
		};
	}

	private void loadCountries()
	{
		showProgressDialog();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				List<AllZoneEntity.ZoneInfo> data = null;
				try
				{
					// Any exception during parsing, including a non-string array element failing
					// its cast, turns into null and is reported as RESULT_CANCELED.
					String json = getString(R.string.country_json);
					logger.debug("TAG", "json is " + json);
					data = parseZones(json);
				} catch (Exception e)
				{
					data = null;
				}
				Message msg = handler.obtainMessage();
				if (data != null)
				{
					logger.debug("TAG", "data is " + data.size());
					msg.obj = data;
					msg.what = 524;
				} else
				{
					msg.what = Activity.RESULT_CANCELED;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	public List<AllZoneEntity.ZoneInfo> parseZones(String json) throws JSONException
	{
		List<AllZoneEntity.ZoneInfo> data = new ArrayList<AllZoneEntity.ZoneInfo>();
		JSONObject jsonObj = new JSONObject(json);

		// Keys are read in this order, "#" then A to Z, and any other key in the JSON is ignored.
		final String CHARSET = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String keyChar;
		for (int k = 0; k < CHARSET.length(); k++)
		{
			keyChar = String.valueOf(CHARSET.charAt(k));
			if (jsonObj.has(keyChar))
			{
				JSONArray jsonArr = jsonObj.getJSONArray(keyChar);
				if (jsonArr == null)
				{
					continue;
				} else
				{
					for (int i = 0; i < jsonArr.length(); i++)
					{
						String entry = (String) jsonArr.get(i);
						// Each entry is split at its first "+": the text before it is the zone
						// code and the text after it is the name, so "12+Name" gives code "12" and
						// name "Name". Entries without "+" are skipped.
						int index = entry.indexOf("+");
						if (-1 != index)
						{
							String zoneCode = entry.substring(0, index);
							String zoneName = entry.substring(index + 1);
							data.add(new AllZoneEntity.ZoneInfo(zoneCode, zoneName, keyChar));
						}
					}
				}
			}
		}

		return data;
	}

	@Override
	protected void init(@Nullable Bundle savedInstanceState)
	{
		countryList.setOnItemClickListener(this);
		countryList.setOnScrollListener(this);

		loadCountries();
	}

	@Override
	public int getPositionForSection(int section)
	{
		// 通过分组的标题获取对应的位置
		String startWith = sectionTitles[section];
		// Maps a section index to the list position where that group starts, using the first
		// indexes that buildIndex recorded.
		logger.debug("TAG", "getPositionForSection" + positionMap.get(startWith));
		return positionMap.get(startWith);
	}

	@Override
	public int getSectionForPosition(int position)
	{
		// Scans the titles in order for the row's key and falls back to section 0 when none
		// matches.
		String sortKey = zones.get(position).getSortKey();
		for (int i = 0; i < sectionTitles.length; ++i)
		{
			if (sectionTitles[i].equals(sortKey))
			{
				logger.debug("TAG", "getSectionForPosition" + i);
				return i;
			}
		}
		return 0;
	}

	@Override
	public Object[] getSections()
	{
		return sectionTitles;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent();
		// The position indexes zones directly, matching the adapter order, and the zone goes back
		// under "zone_info" with RESULT_GET_COUNTRY.
		intent.putExtra("zone_info", zones.get(position));
		setResult(Type.RegisterOperType.RESULT_GET_COUNTRY, intent);
		finish();
	}

	/**
	 * 处理listview的滚动事件
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (zones == null || zones.isEmpty())
		{
			return;
		}
		int section = getSectionForPosition(firstVisibleItem);
		// nextSection is the list position where the following group starts, or -1 when the top
		// row is in the last group.
		int nextSection = section + 1 < sectionTitles.length ? getPositionForSection(section + 1) : -1;
		boolean change = (firstVisibleItem != lastFirstVisible);
		// The header is reset and relabelled only when the top row changes, not on every scroll
		// callback.
		if (change)
		{
			MarginLayoutParams mLayoutParams = (MarginLayoutParams) titleLayout.getLayoutParams();
			mLayoutParams.topMargin = 0;
			titleLayout.setLayoutParams(mLayoutParams);
			indicatorView.setText(String.valueOf(sectionTitles[section])); // 填充
																			// title
		}
		// When the next group starts on the row right after the top one, the header is pushed up
		// by how far that top row's bottom is above the header height. For example, with a 60 px
		// header and a bottom at 25, topMargin becomes -35.
		if (nextSection == firstVisibleItem + 1)
		{
			View childView = view.getChildAt(0);
			if (childView != null)
			{
				int titleHeight = titleLayout.getHeight();
				int bottom = childView.getBottom();
				MarginLayoutParams mLayoutParams = (MarginLayoutParams) titleLayout.getLayoutParams();
				if (bottom < titleHeight)
				{
					float pushed = bottom - titleHeight;
					mLayoutParams.topMargin = (int) pushed;
					titleLayout.setLayoutParams(mLayoutParams); // 实现 listView
																// 顶部的分组标签效果
				} else
				{
					if (mLayoutParams.topMargin != 0)
					{
						mLayoutParams.topMargin = 0;
						titleLayout.setLayoutParams(mLayoutParams);
					}
				}
			}
		}
		lastFirstVisible = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	/**
	 * 按分组字母排序，同组保持原顺序
	 */
	static class SortKeyComparator implements Comparator<AllZoneEntity.ZoneInfo>
	{
		@Override
		public int compare(AllZoneEntity.ZoneInfo lhs, AllZoneEntity.ZoneInfo rhs)
		{
			// Compares only the sort keys as strings. Equal keys return 0, which lets the stable
			// sort keep their order.
			return lhs.getSortKey().compareTo(rhs.getSortKey());
		}
	}

}
