/*
 * Lets the user change the app's current location in three ways: a toolbar search field that
 * geocodes typed text into a result list, a list of saved location records, or a current-position
 * lookup that sends the bound LocationService's last fix to the server. Each path writes address,
 * latitude and longitude into the application's shared LocationEntity, sets RESULT_OK and
 * finishes, so the caller can refresh what it shows. The service is bound in onInit and unbound in
 * onDestroy; locationProvider stays null until the connection arrives. The request field tracks
 * only the address search, so a new search, a cancelled dialog or destruction can cancel it.
 */
package com.galrania.huhacity.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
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

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.DensityUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.BaseListAdapter;
import com.galrania.huhacity.entities.CityEntity;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.location.LocationProvider;
import com.galrania.huhacity.service.LocationService;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.ui.CleanableEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 当前位置修改页面
 */
@ContentView(R.layout.activity_location)
public class LocationActivity extends ToolBarActivity {
    @ViewInject(R.id.listview_recode)
    private ListView recordListView;
    @ViewInject(R.id.listview_search_location)
    ListView searchListView;
    /**
     * Built in code and added to the toolbar in onCreateToolbar, not injected from the layout.
     */
    CleanableEditText searchEdit;
    BaseListAdapter<LocationEntity> recordAdapter;
    BaseListAdapter<LocationEntity> searchAdapter;
    LocationProvider locationProvider;
    /**
     * Latest address-search request; the current-position lookup is not stored here.
     */
    Callback.Cancelable request;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        addRecordFooter();
        initSearchList();
        // BIND_AUTO_CREATE starts the service if needed; the binder reaches locationProvider
        // through serviceConnection.
        bindService(new Intent(context, LocationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onCreateToolbar(Toolbar toolbar) {
        super.onCreateToolbar(toolbar);

        searchEdit = new CleanableEditText(context);
        searchEdit.setHint(R.string.hint_inpu_locatioin);
        searchEdit.setHintTextColor(getResources().getColor(R.color.app_c5_gray));
        searchEdit.setSingleLine();
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        searchEdit.setTextColor(getResources().getColor(R.color.app_c7_gray));
        searchEdit.setGravity(Gravity.CENTER_VERTICAL);
        searchEdit.setBackgroundResource(R.drawable.shape_solid_c1_corners_3);
        int padding = DensityUtils.dip2px(context, 5);
        searchEdit.setPadding(padding, padding, padding, padding);
        // Match-parent width with a right margin of three times the 5dp padding.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -2);
        params.rightMargin = 3 * padding;
        toolbar.addView(searchEdit, params);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field clears and hides the result list, so the saved records show
                // again.
                if (StringUtils.isEmpty((CharSequence) s)) {
                    request = null;
                    searchAdapter.setData(null);
                    if (searchListView.getVisibility() != View.GONE)
                        searchListView.setVisibility(View.GONE);
                } else {
                    CityEntity cityEntity = HuhaCityApplication.getInstance().getCity();
                    // Every edit searches again without a dialog; searchAddress cancels the
                    // previous request, so only the newest text's results arrive.
                    searchAddress(s.toString(), cityEntity.getName(), false);
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same search but with a cancelable progress
                // dialog; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !StringUtils.isEmpty((CharSequence) v.getText())) {
                    CityEntity cityEntity = HuhaCityApplication.getInstance().getCity();
                    searchAddress(v.getText().toString(), cityEntity.getName(), true);
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The home arrow first clears a non-empty search field, which hides the results; only a
        // second press with empty text closes the screen.
        if (item.getItemId() == android.R.id.home) {
            if (StringUtils.isEmpty((CharSequence) searchEdit.getText().toString()))
                finish();
            else
                searchEdit.setText("");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // A positive answer deletes every stored LocationEntity row.
                try {
                    DBHelper.getInstance().delete(LocationEntity.class);
                } catch (DbException e) {
                    ToastUtils.show(context, R.string.comment_clean_fail);
                }
                // Records are reloaded even if the delete failed, so the list shows what the
                // database actually holds.
                loadRecords();
                break;
            default:
                super.onClick(dialog, which);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the progress dialog also cancels the search it was waiting on.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the records on every resume, so the list reflects the database each time the
        // screen returns.
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        // Pairs with the bindService call in onInit.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    private void initSearchList() {
        searchAdapter = new BaseListAdapter<LocationEntity>(context, R.layout.listview_item_search_location) {
            @Override
            protected void bindView(AdapterView<?> adapterView, View view, int position, LocationEntity item, ViewHolderHelper holderHelper) {
                holderHelper.setText(R.id.tv_simple_info, item.getAddress());
            }
        };

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Picking a search result stores it as the current location and closes the screen.
                LocationEntity location = searchAdapter.getItem(position);
                saveLocation(location);
            }
        });

        searchListView.setAdapter(searchAdapter);
    }

    private void saveLocation(LocationEntity location) {
        // With a null location the screen still finishes, but without RESULT_OK, so the caller
        // keeps its old location.
        if (location != null) {
            LocationEntity entity = HuhaCityApplication.getInstance().getLocation();
            entity.setAddress(location.getAddress());
            entity.setLatitude(location.getLatitude());
            entity.setLongitude(location.getLongitude());
            setResult(RESULT_OK);
        }
        finish();
    }

    @Event(R.id.tv_locate_current)
    private void onLocationCurrent(View v) {
        Bundle arguments = new Bundle();
        arguments.putString("dialog_message", "正在定位当前位置...");
        // The dialog cannot be dismissed by the user; locateCurrent's onFinished closes it.
        arguments.putBoolean("dialog_cancelable", false);
        showDialog(384, arguments);

        locateCurrent();
    }

    final void searchAddress(String location, String city, final boolean showDialog) {
        // Only keyboard-triggered searches show a dialog; live typing searches do not.
        if (showDialog) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("dialog_cancelable", true);
            showDialog(384, arguments);
        }

        if (request != null) {
            request.cancel();
            request = null;
        }

        // Shows the result list and raises it above the records list that shares the screen.
        if (searchListView.getVisibility() != View.VISIBLE) {
            searchListView.setVisibility(View.VISIBLE);
            searchListView.bringToFront();
        }
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format("http://api.example/tttc/%s", "v1/entry/addressgeocoder"));
        params.addBodyParameter("cityname", city);
        params.addBodyParameter("address", location);
        // Always asks for the first page of up to 10 matches.
        params.addBodyParameter("page", String.valueOf(0));
        params.addBodyParameter("num", String.valueOf(10));
        request = HttpHelper.post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int total = result.getInt("total");
                    JSONArray data = result.getJSONArray("data");
                    // A non-positive total or an empty data array clears the results, leaving the
                    // list empty.
                    if (total <= 0 || data == null || data.length() <= 0) {
                        searchAdapter.setData(null);
                    } else {
                        ArrayList<LocationEntity> locations = new ArrayList<LocationEntity>();
                        for (int i = 0; i < data.length(); i++) {
                            LocationEntity entity = new LocationEntity();
                            entity.setAddress(data.optJSONObject(i).optString("address"));
                            entity.setLatitude(data.optJSONObject(i).optDouble("lat"));
                            entity.setLongitude(data.optJSONObject(i).optDouble("lng"));
                            locations.add(entity);
                        }
                        searchAdapter.setData(locations);
                    }
                } catch (JSONException e) {
                    String errorData = getString(R.string.errordata);
                    ToastUtils.show(context, errorData);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismisses only the dialog this call opened, using the same final flag.
                if (showDialog)
                    dismissDialog(384);
            }
        });
    }

    private void addRecordFooter() {
        TextView textView = new TextView(context);
        textView.setText(R.string.history_coord_clean);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setBackgroundResource(R.drawable.shape_solid_tr_stroke_c9_w1_corners_5);
        textView.setTextColor(getResources().getColorStateList(R.color.selector_color_c9_c9p));
        int padding = DensityUtils.dip2px(context, 10);
        textView.setPadding(2 * padding, padding, 2 * padding, padding);
        LinearLayout ll = new LinearLayout(context);
        ll.addView(textView);
        ll.setGravity(Gravity.CENTER);
        // Wraps the clear-history text in a centred LinearLayout with 30dp above and 10dp below.
        ll.setPadding(0, DensityUtils.dip2px(context, 30), 0, DensityUtils.dip2px(context, 10));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows dialog 256; a positive answer arrives in onClick and clears the records.
                showDialog(256);
            }
        });

        // Passing false makes the footer non-selectable; it is added before setAdapter, which
        // older ListView versions require for footers.
        recordListView.addFooterView(ll, null, false);
        recordAdapter = new BaseListAdapter<LocationEntity>(context, R.layout.listview_item_location_recode) {
            @Override
            protected void bindView(AdapterView<?> adapterView, View view, int position, LocationEntity item, ViewHolderHelper holderHelper) {
                holderHelper.setText(R.id.tv_simple_info, item.getAddress());
            }
        };
        recordListView.setAdapter(recordAdapter);
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocationEntity location = null;
                // Taps outside the adapter's range, such as on the footer row, give a null
                // location, and saveLocation then finishes without a result.
                if (position >= 0 && position < recordAdapter.getCount()) {
                    location = recordAdapter.getItem(position);
                }
                saveLocation(location);
            }
        });
    }

    private void loadRecords() {
        try {
            // Reads every saved record; when there are more than the location_record_max_num
            // resource allows, a tail range is deleted from the database and removed from the list
            // through the subList view before the list is shown.
            List<LocationEntity> list = LocationEntity.queryAll(DBHelper.getInstance());
            if (!CollectionUtils.isEmpty(list)) {
                int maxRecords = getResources().getInteger(R.integer.location_record_max_num);
                if (list.size() > maxRecords) {
                    int size = list.size() - 1;
                    int fromIndex = Math.min(size, maxRecords);
                    int toIndex = size;
                    List<LocationEntity> entities = list.subList(fromIndex, toIndex);
                    DBHelper.getInstance().delete(entities);
                    entities.removeAll(entities);
                }
            }

            recordAdapter.setData(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast straight to LocationProvider; until this runs, locateCurrent
            // sends no coordinates.
            locationProvider = (LocationProvider) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            locationProvider = null;
        }
    };

    private void locateCurrent() {
        HttpHelper.MyRequestParams params = new HttpHelper.MyRequestParams(String.format("http://api.example/tttc/%s", "v1/entry/location"));
        // Coordinates are sent only when the service is connected and its last fix has a non-zero
        // latitude and longitude; otherwise the request goes out without a position.
        if (locationProvider != null) {
            Location location = locationProvider.getLastLocation();
            if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
                params.addBodyParameter("latitude", String.valueOf(location.getLatitude()));
                params.addBodyParameter("longitude", String.valueOf(location.getLongitude()));
            }
        }

        HttpHelper.post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The server's address and coordinates overwrite the shared location object
                // directly, then RESULT_OK tells the caller to refresh.
                String addr = result.optString("address");
                double addrLat = result.optDouble("lat");
                double addrLng = result.optDouble("lng");
                HuhaCityApplication app = HuhaCityApplication.getInstance();
                LocationEntity location = app.getLocation();
                location.setAddress(addr);
                location.setLatitude(addrLat);
                location.setLongitude(addrLng);
                setResult(RESULT_OK);

                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes the non-cancelable dialog from onLocationCurrent, whether the lookup
                // succeeded or failed.
                dismissDialog(384);
            }
        });
    }
}
