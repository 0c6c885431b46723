/*
 * Lets the user pick a location from saved history, from a server address search limited to the
 * current city, or from the device's current position, and passes the choice back to the calling
 * screen. The search box is placed in the toolbar. Each edit sends a quiet search, while the
 * keyboard's search key sends one behind a cancelable progress dialog. Results fill a list brought
 * in front of the history list. The current-position button starts a one-shot AMap fix, asks the
 * server for an address if no usable fix arrives within five seconds, and reverse-geocodes a fix
 * it does get. Chosen search results and located addresses are saved to the local database that
 * backs the history list, and every pick ends in complete.
 */
package com.galrania.huhacity.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.galrania.common.AppConfig;
import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.util.InputMethodUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.framework.utils.ViewUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.SFAlertDialogBuilder;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.huhacity.widgets.CleanableEditText;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is injected through the xUtils annotation and both ListViews are bound from it, but
 * etInput is only ever assigned in onCreateCustomToolBar, so it stays null until the toolbar
 * callback has run.
 */
@ContentView(R.layout.activity_location)
public class LocationActivity extends ToolBarActivity {


    /**
     * 历史记录
     */
    @ViewInject(R.id.listview_recode)
    private ListView                   mRecordListView;
    /**
     * 历史记录适配器
     */
    private QuickAdapter<LocationEntity> mAdapterRecord;
    /**
     * 输入框
     */
    private CleanableEditText          etInput;
    /**
     * 搜索列表ListView
     */
    @ViewInject(R.id.listview_search_location)
    private ListView                   mSearchListView;
    /**
     * 搜索列表适配器
     */
    private QuickAdapter<LocationEntity> mAdapterSearch;

    /**
     * Sent as the num parameter of each search; only page 0 is ever requested, so no further pages
     * are fetched.
     */
    private static final int PAGE_NUM = 10;

    @Override
    protected void init(Bundle savedInstanceState) {
        initLocationRecord();
        initSearchLocation();
        // The title is emptied because the search box added to the toolbar takes its place.
        setTitle("");

    }

    /**
     * 初始化搜索列表
     */
    private void initSearchLocation() {
        // Search rows show only the address text of each LocationEntity returned by the server.
        mAdapterSearch = new QuickAdapter<LocationEntity>(mContext, R.layout.listview_item_search_location) {
            @Override
            protected void convert(AdapterViewHolder holder, LocationEntity entity) {
                holder.setText(R.id.tv_location, entity.getAddress());
            }
        };

        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocationEntity entity = mAdapterSearch.getItem(position);
                try {
                    // The pick is stored so it appears in history later; a failed save is only
                    // logged and the location is still applied by complete.
                    entity.save(DBHelper.getInstance());
                } catch (DbException e) {
                    e.printStackTrace();
                }
                complete(entity);
            }
        });
        mSearchListView.setAdapter(mAdapterSearch);
    }

    /**
     * 创建自定义ToolBar
     */
    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);

        // The box is created in code rather than from the layout, so every style setting below has
        // to be applied by hand.
        etInput = new CleanableEditText(mContext);
        etInput.setHint(R.string.hint_inpu_locatioin);
        etInput.setHintTextColor(getResources().getColor(R.color.app_c5_gray));
        etInput.setSingleLine();
        // With the search IME action, pressing enter reports IME_ACTION_SEARCH, which the editor
        // action listener below acts on.
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//软键盘上显示的 键盘动作输入法回车键
        etInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        etInput.setTextColor(getResources().getColor(R.color.app_c7_gray));
        etInput.setGravity(Gravity.CENTER_VERTICAL);
        etInput.setBackgroundResource(R.drawable.shape_solid_c1_corners_3);
        // 5dp is converted to pixels for this screen; the same value pads the box on every side
        // and, tripled, gives a 15dp right margin.
        final int padding = DensityUtils.dpToPx(mContext, 5);//将5dp转换成px(像素值)
        etInput.setPadding(padding, padding, padding, padding);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = padding * 3;
        toolbar.addView(etInput, params);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                // Emptying the box hides the search list so the history list beneath shows again;
                // clearing it through the home button also ends up here.
                if (StringUtils.isEmpty(input)) {
                    if (mSearchListView.getVisibility() != View.GONE) {
                        mSearchListView.setVisibility(View.GONE);
                    }
                } else {
                    // Old matches are dropped at once, so stale results never sit next to the text
                    // just typed.
                    mAdapterSearch.clear();
                    CityEntity city = HuhaApp.getmApp().getCurrentCity();
                    if (city == null) {
                        // Without a current city no search is sent, because the request needs a
                        // city name.
                        AppHelper.openNoCityDialog(LocationActivity.this);
                    } else {
                        String cityName = city.getCityname();
                        // Searches made while typing show no dialog, and their failures stay
                        // silent.
                        requestSearch(input, cityName, false);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH)// 软键盘回车键
                {
                    String input = etInput.getText().toString();
                    // An empty box sends nothing, but the focus is still cleared and the keyboard
                    // hidden below.
                    if (!StringUtils.isEmpty(input)) {
                        CityEntity city = HuhaApp.getmApp().getCurrentCity();
                        if (city == null) {
                            AppHelper.openNoCityDialog(LocationActivity.this);
                            // Returning false here leaves the keyboard up while the no-city dialog
                            // is shown.
                            return false;
                        } else {
                            String cityName = city.getCityname();
                            requestSearch(input, cityName, true);
                        }

                    }
                    etInput.clearFocus();
                    InputMethodUtils.hideKeyboard(etInput, mContext);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * isShowDialog marks a search started from the keyboard; it decides whether a cancelable
     * progress dialog is shown and whether empty or failed results are reported to the user.
     */
    private void requestSearch(String input, String cityName, final boolean isShowDialog) {
        if (isShowDialog) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("dialog_cancelable", true);
            showProgressDialog(bundle, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog also cancels the request through cancelRequest.
                    cancelRequest();
                }
            });
        }
        // cancelRequest is called before the new post is stored in mPost, so only the newest
        // search is meant to stay active.
        cancelRequest();
        if (mSearchListView.getVisibility() != View.VISIBLE) {
            mSearchListView.setVisibility(View.VISIBLE); // 显示列表
            // bringToFront puts the search list over the history list, which shares the same
            // parent.
            mSearchListView.bringToFront();
        }

        // baseUrl is used as a format string and the endpoint path is placed into it.
        final HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format(AppConfig.baseUrl, "v1/entry/addressgeocoder"));
        params.addBodyParameter("cityname", cityName);
        params.addBodyParameter("address", input);
        // Only the first page is asked for, with PAGE_NUM entries; for example, typing shows at
        // most the server's first 10 matches.
        params.addBodyParameter("page", String.valueOf(0));
        params.addBodyParameter("num", String.valueOf(PAGE_NUM));
        mPost = HttpHelper.post(params, new Callback.CommonCallback<BaseType<ArrayList<LocationEntity>>>() {
            @Override
            public void onSuccess(BaseType<ArrayList<LocationEntity>> obj) {
                handleSearchResult(obj);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Keyboard searches put focus back in the box and reopen the keyboard so the user
                // can change the query.
                if (isShowDialog) {
                    ToastUtils.show(mContext, "查找失败了,请稍后再试！");
                    etInput.requestFocus();
                    InputMethodUtils.showKeyboard(etInput, mContext);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The dialog is dismissed here only because only keyboard searches showed it.
                if (isShowDialog)
                    dismissProgressDialog();
            }

            public void handleSearchResult(BaseType<ArrayList<LocationEntity>> res) {
                // The not-found toast is limited to keyboard searches, but the list is still
                // refreshed with whatever object the response carries.
                if (res.isNotFound() && isShowDialog) {
                    ToastUtils.show(mContext, "没有查找到相关位置信息");
                    etInput.requestFocus();
                    InputMethodUtils.showKeyboard(etInput, mContext);
                }

                ArrayList<LocationEntity> object = res.getObject();
                mAdapterSearch.replaceAll(object);
            }
        });
    }


    /**
     * 初始化历史记录
     */
    private void initLocationRecord() {

        // The clear-all button is built in code and added as a footer, so it stays below the last
        // history row.
        TextView btnDel = new TextView(mContext);
        btnDel.setText(R.string.history_coord_clean);
        btnDel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        btnDel.setBackgroundResource(R.drawable.shape_solid_tr_stroke_c9_w1_corners_5);
        btnDel.setTextColor(getResources().getColorStateList(R.color.selector_color_c9_c9p));
        final int padding = DensityUtils.dpToPx(mContext, 10);
        // 10dp of padding doubled sideways gives 20dp left and right and 10dp top and bottom.
        btnDel.setPadding(padding * 2, padding, padding * 2, padding);
        LinearLayout ll = new LinearLayout(mContext);
        ll.addView(btnDel);
        ll.setGravity(Gravity.CENTER);
        // The footer gets 30dp of space above the button and 10dp below it.
        ll.setPadding(0, DensityUtils.dpToPx(mContext, 30), 0, DensityUtils.dpToPx(mContext, 10));
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogFragment dialog = new AlertDialogFragment();
                dialog.setMessage(getString(R.string.are_you_sure_clean_locatioin_record));
                dialog.setDialogClickListener(new AlertDialogFragment.DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            // All saved locations are deleted; whether this works or not, the
                            // history is read again so the list matches the database.
                            DBHelper.getInstance().delete(LocationEntity.class);
                        } catch (DbException e) {
                            ToastUtils.show(mContext, R.string.comment_clean_fail);
                        }
                        queryHistoryRecord();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show(getSupportFragmentManager());
            }
        });
        // Passing false for isSelectable means tapping the footer does not reach the history item
        // click listener.
        mRecordListView.addFooterView(ll, null, false);

        mRecordListView.setAdapter(mAdapterRecord = new QuickAdapter<LocationEntity>(mContext, R.layout.listview_item_location_recode) {
            // A single listener serves every row's delete icon; the row is found through the
            // position stored in the icon's tag in convert.
            private View.OnClickListener deleteClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the icon is tapped, and the item is fetched only
                    // after the user confirms.
                    final int position = (int) v.getTag();
                    new SFAlertDialogBuilder(LocationActivity.this.mContext)
                            .setTitle(R.string.prompt)
                            .setMessage("真的要清空搜索记录吗？")
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LocationEntity entity = mAdapterRecord.getItem(position);
                                    try {
                                        // Rows are removed from the database by the entity's
                                        // address, and the entity is then dropped from the adapter
                                        // so the list updates without a new query.
                                        LocationEntity.delete(DBHelper.getInstance(), entity.getAddress());
                                        mAdapterRecord.remove(entity);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).create().show();
                }
            };

            @Override
            protected void convert(AdapterViewHolder holder, LocationEntity entity) {
                holder.setText(R.id.tv_location, entity.getAddress());
                View view = holder.getView(R.id.iv_del);
                // The tag carries the holder position so the shared delete listener knows which
                // row was tapped.
                view.setTag(holder.getPosition());
                ViewUtils.setClickListener(view, deleteClickListener);
            }
        });
        mRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History picks are already stored, so they go straight to complete without being
                // saved again.
                LocationEntity entity = mAdapterRecord.getItem(position);
                complete(entity);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            // The back arrow first clears typed text, which hides the search list through the text
            // watcher; only a second press with an empty box closes the screen.
            if (StringUtils.isEmpty(etInput.getText().toString())) {
                finish();
            } else {
                etInput.setText("");
            }
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    /**
     * 查询历史记录
     */
    private void queryHistoryRecord() {
        try {
            // Example of the cap: with a maximum of 10 and 13 stored rows, subList(10, 13) removes
            // the last 3 rows from the database and from the list, leaving 10 to show.
            List<LocationEntity> list = LocationEntity.queryAll(DBHelper.getInstance());
            if (!CollectionUtils.isEmpty(list)) {
                int maxCount = getResources().getInteger(R.integer.location_record_max_num);
                if (list.size() > maxCount) {
                    // Because list.size() is greater than maxCount here, size minus 1 is never
                    // below maxCount, so the start index is always maxCount.
                    List<LocationEntity> delRecords = list.subList(Math.min(list.size() - 1, maxCount), list.size());
                    DBHelper.getInstance().delete(delRecords);
                    // Clearing the sublist view also removes those entries from list, so the
                    // adapter receives only the rows that were kept.
                    delRecords.removeAll(delRecords);
                }
            }
            mAdapterRecord.replaceAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 当前定位
     */
    @Event(R.id.btn_current)
    private void onLocationCurrent(View view) {

        // The dialog is dismissed either when a usable fix arrives or in the server fallback's
        // onFinished.
        showProgressDialog();
        final AMapLocationClient client = new AMapLocationClient(LocationActivity.this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // No address is asked from the location service; the address is obtained later through
        // regeocodeGps.
        option.setNeedAddress(false);
        // 定位超时后改为通过服务端获取地址
        final Runnable serverFallback = new Runnable() {
            @Override
            public void run() {
                mPost = requestAddress();
            }
        };
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The client is stopped and destroyed after its first callback, so each button
                // press makes one location attempt.
                client.stopLocation();
                client.onDestroy();
                // On a null or failed fix the fallback timer is left in place, so the server
                // request still runs after the timeout and the dialog stays until then.
                if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                    return;
                }
                LocationEntity locationEntity = new LocationEntity();
                locationEntity.setLatitude(aMapLocation.getLatitude());
                locationEntity.setLongitude(aMapLocation.getLongitude());
                locationEntity.setDate(aMapLocation.getTime());
                // Removing the pending fallback stops the server request from running once a
                // usable fix has arrived.
                TaskHelper.removeCallbacks(serverFallback);
                dismissProgressDialog();
                regeocodeGps(locationEntity);
            }
        });
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        client.setLocationOption(option);
        client.startLocation();
        // The fallback runs after 5 * 1000 = 5000 ms unless a usable fix removes it first.
        TaskHelper.postDelayed(serverFallback, 5 * 1000);

    }

    /**
     * The server is asked for an address when no GPS fix arrives within the timeout. On error or
     * geocoder failure nothing is saved, and mPost is reset and the progress dialog dismissed in
     * onFinished either way.
     */
    private Callback.Cancelable requestAddress() {
        // The request carries no body parameters; only the endpoint path from AppHelper.buildUrl
        // is sent.
        return HttpHelper.post(new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/entry/location")), new Callback.CommonCallback<BaseType<LocationEntity>>() {
            @Override
            public void onSuccess(BaseType<LocationEntity> obj) {
                handleAddressResult(obj);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                mPost = null;
                dismissProgressDialog();
            }

            public void handleAddressResult(BaseType<LocationEntity> res) {
                LocationEntity entity = res.getObject();
                // On a geocoder failure nothing is shown, saved or applied, and the screen stays
                // open.
                if (!res.isGeocoderFailure()) {
                    ToastUtils.show(mContext, String.format("当前位置:%s", entity.getAddress()));
                    try {
                        entity.save(DBHelper.getInstance());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    complete(entity);
                }

            }
        });
    }

    /**
     * 逆地址解析
     */
    private void regeocodeGps(final LocationEntity entity) {
        // A null entity means no geocode search is started.
        if (entity != null) {
            GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                            && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                        String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                        // Only the text after the first 省 is kept; for example, "X省Y市Z路" becomes
                        // "Y市Z路".
                        if (address.contains("省"))//逆地址解析省份
                        {
                            address = address.substring(address.indexOf("省") + 1,
                                    address.length());
                        }
                        entity.setAddress(address);
                        ToastUtils.show(mContext, String.format("当前位置:%s", entity.getAddress()));
                        try {
                            entity.save(DBHelper.getInstance());
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        // complete is only reached when a formatted address exists; otherwise
                        // nothing happens, and the progress dialog is already gone.
                        complete(entity);
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });

            // The search looks within a 50 metre radius of the fix, with the coordinates read as
            // AMap coordinates.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(entity.getLatitude(), entity.getLongitude()), 50f, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * 完成
     */
    private void complete(LocationEntity locationEntity) {
        // A null argument closes the screen without setting RESULT_OK; only address, latitude and
        // longitude are copied into the app-wide entity, not the date.
        if (locationEntity != null) {
            LocationEntity entity = HuhaApp.getmApp().getLocationEntity();
            entity.setAddress(locationEntity.getAddress());
            entity.setLatitude(locationEntity.getLatitude());
            entity.setLongitude(locationEntity.getLongitude());
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History is read again on every resume, which also applies the record cap each time.
        queryHistoryRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
