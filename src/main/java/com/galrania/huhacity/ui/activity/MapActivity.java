/*
 * Shows a merchant's location on an AMap MapView and lets the user plan a route there from the
 * device's current position. init reads a Parcelable MapEntity from the intent, then places a
 * target marker from the entity's coordinates or, when either coordinate is zero, by geocoding the
 * merchant address within its city. Location fixes arrive through the LocationSource and
 * AMapLocationListener pair and set startPoint, while coordinates or geocoding set endPoint. The
 * toolbar action opens a popup where the user picks bus, driving or walking; confirming runs an
 * asynchronous route search whose callback draws the first returned path. The activity forwards
 * its lifecycle calls to the MapView.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.galrania.common.AppConfig;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.BasePopupWindow;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.datas.entities.MapEntity;
import com.galrania.huhacity.tools.NaviUtils;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 使用MapView显示地图
 */
@ContentView (R.layout.activity_map)
public class MapActivity extends ToolBarActivity implements
        AMapLocationListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener {

    // Intent extra key for the MapEntity; without it the activity shows a toast and finishes at
    // once.
    public static final String MAP_ENTITY = "map_entity";
    @ViewInject (R.id.map)
    private MapView mapView;
    private AMap aMap;
    // Route origin, set by each successful location fix and null until the first one arrives.
    private LatLonPoint startPoint;
    // Route and navigation destination, set from the entity's coordinates in init or from the
    // first geocoding result.
    private LatLonPoint endPoint;
    // Marker at the destination, moved whenever endPoint is set.
    private Marker geoMarker;
    // Marker at the last successful device location fix.
    private Marker gpsMarker;
    private MapEntity mapEntity;
    private GeocodeSearch geocoderSearch;
    private RouteSearch routeSearch;
    private AMapLocationClient aMapLocationClient;
    // Bit set of CHOICE_TYPE_* flags filled by checkAPPInstall; bits are only OR-ed in, never
    // cleared.
    private int choiceType = 0;

    // Route modes chosen through the popup's radio group and read by searchRouteResult to pick the
    // query type.
    private final static int ROUTE_WALKING = 1;
    private final static int ROUTE_DIRVER = 2;
    private final static int ROUTE_BUS = 3;


    private int routeType = ROUTE_DIRVER;//默认驾车路线

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        if (!checkArg()) {
            ToastUtils.show(mContext, R.string.args_illeage);
            finish();
            return;
        }
        // Passes the saved state to the MapView before init() asks it for the map object.
        mapView.onCreate(savedInstanceState);
        init();
        // Runs after checkArg has stored mapEntity, whose logo, name and address the info bar
        // displays.
        addInfoBar();
    }

    // Inflates the merchant info bar and overlays it along the bottom of the MapView's parent,
    // which the cast requires to be a FrameLayout.
    private void addInfoBar() {
        View root = LayoutInflater.from(this).inflate(R.layout.include_infobar, null);
        ImageView logo = (ImageView) root.findViewById(R.id.img_company_logo);
        TextView name = (TextView) root.findViewById(R.id.txt_company_name);
        TextView adress = (TextView) root.findViewById(R.id.txt_company_detail_address);
        root.findViewById(R.id.iv_mine_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onLocationChanged turns my-location off after each fix, so this turns it on
                // again to get a fresh fix and recentre the map.
                aMap.setMyLocationEnabled(true);
            }
        });

        BitmapHelper.bind(logo, mapEntity.getMerchantLogo());
        name.setText(mapEntity.getMerchantName());
        adress.setText(mapEntity.getMerchantAddress());
        FrameLayout parent = (FrameLayout) mapView.getParent();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        parent.addView(root, params);
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // Guarded so the map settings, search objects and markers are created only once per
        // activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setLocationSource(this);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setCompassEnabled(true);
            // Enabling my-location makes the map call activate() on this LocationSource, which
            // starts the location client.
            aMap.setMyLocationEnabled(true);

            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
            // Both markers are anchored at their centre point; the destination marker's title is
            // the merchant address.
            geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_target_position))
                    .title(mapEntity.getMerchantAddress()));
            gpsMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).
                    icon(BitmapDescriptorFactory.defaultMarker()));

            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            // Zero in either coordinate counts as missing, so an entity with latitude 0 and any
            // longitude falls back to geocoding its address.
            if (mapEntity.getLatitude() != 0 && mapEntity.getLongitude() != 0) {
                this.endPoint = new LatLonPoint(mapEntity.getLatitude(), mapEntity.getLongitude());
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(convertToLatLng(endPoint), 12f));
                geoMarker.setPosition(convertToLatLng(endPoint));
            } else {
                // The geocode request runs 200 ms later through TaskHelper; its answer comes back
                // in onGeocodeSearched, which sets endPoint.
                TaskHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLatlon(mapEntity.getMerchantAddress());
                    }
                }, 200);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the MapView, both markers and the location client, and clears the search and
        // map references.
        super.onDestroy();
        mapView.onDestroy();
        geocoderSearch = null;
        if (geoMarker != null) {
            geoMarker.destroy();
            geoMarker = null;
        }
        if (gpsMarker != null) {
            gpsMarker.destroy();
            gpsMarker = null;
        }
        routeSearch = null;
        aMap = null;
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }
    }

    private boolean checkArg() {
        boolean isOk = false;
        Intent intent = getIntent();
        // Only the presence of the key is checked before the parcelable is stored in mapEntity.
        if (intent != null && intent.hasExtra(MAP_ENTITY)) {
            mapEntity = intent.getParcelableExtra(MAP_ENTITY);
            isOk = true;
        }
        return isOk;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs the activity's resume and pause forwarded to it to resume and pause
        // its own rendering.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds an always-visible navigation action under the R.id.message id, which
        // onOptionsItemSelected matches to open the route popup.
        menu.add(0, R.id.message, 1, "导航").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView write its state into the bundle that init later hands back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Any earlier client is destroyed first, so repeated activation leaves only one client
        // delivering fixes.
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
        }
        aMapLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setNeedAddress(false);
        aMapLocationClient.setLocationListener(this);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // The configured interval is in seconds while the option takes milliseconds, so a value of
        // 5 becomes 5000.
        locationOption.setInterval(AppConfig.resendIntervalSeconds * 1000);
        aMapLocationClient.setLocationOption(locationOption);
        aMapLocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        if (aMapLocationClient != null) {
            // Stops updates and unregisters this listener but keeps the client object, which the
            // next activate or onDestroy releases.
            aMapLocationClient.stopLocation();
            aMapLocationClient.unRegisterLocationListener(this);
        }
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that are null or carry a non-zero error code are ignored, leaving startPoint at
        // its previous value.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            LatLng latLon = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            startPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLon, 12f));
            gpsMarker.setPosition(latLon);
            // Turning my-location off makes the map call deactivate, so updates stop after the
            // first good fix until my-location is enabled again.
            aMap.setMyLocationEnabled(false);
        }
    }

    /**
     * 响应geo搜索请求
     */
    public void getLatlon(String address) {
        // 第一个参数表示地址，第二个参数表示查询城市
        GeocodeQuery query = new GeocodeQuery(address, mapEntity.getCityName());
        // The answer is delivered to onGeocodeSearched, the listener registered in init.
        geocoderSearch.getFromLocationNameAsyn(query);// 异步查询
    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Only code 0 with a non-empty address list moves the destination; codes 27 and 32 show
        // their own messages, and any other code shows the error_other text followed by the
        // number, for example 12.
        if (rCode == 0) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                    && geocodeResult.getGeocodeAddressList().size() > 0) {

                // The first candidate is taken even when several addresses match.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                LatLonPoint geoPoint = address.getLatLonPoint();
                endPoint = geoPoint;
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(convertToLatLng(geoPoint), 12f));
                geoMarker.setPosition(convertToLatLng(geoPoint));
            } else {
                ToastUtils.show(mContext, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtils.show(mContext, R.string.net_disable);
        } else if (rCode == 32) {
            ToastUtils.show(mContext, R.string.error_key);
        } else {
            ToastUtils.show(mContext, getString(R.string.error_other) + rCode);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    }

    // Converts from the search API's point type to the map API's LatLng, keeping latitude first.
    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    // Converts a platform Location into the search API's point type, keeping latitude first.
    public static LatLonPoint convertLocation(Location location) {
        return new LatLonPoint(location.getLatitude(), location.getLongitude());
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
        // Both points are passed as they are; startPoint is null until a fix arrives and endPoint
        // until coordinates or geocoding supply it. Only the query matching routeType is sent, and
        // its result comes back in the matching route callback.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        if (routeType == ROUTE_BUS) {// 公交路径规划
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, mapEntity.getCityName(), 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (routeType == ROUTE_DIRVER) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == ROUTE_WALKING) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    /**
     * 公交规划结果解析与显示
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        // On success the first path is drawn; aMap.clear removes every overlay first, including
        // both markers, so only the route remains. Error codes map to toasts as in
        // onGeocodeSearched.
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                final BusPath busPath = result.getPaths().get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                BusRouteOverlay busRouteOverlay = new BusRouteOverlay(this, aMap, busPath,
                        result.getStartPos(), result.getTargetPos());
                // removeFromMap before addToMap clears anything this overlay holds, and zoomToSpan
                // then fits the camera to the whole route.
                busRouteOverlay.removeFromMap();
                busRouteOverlay.addToMap();
                busRouteOverlay.zoomToSpan();
            } else {
                ToastUtils.show(mContext, R.string.no_result);
            }
        } else if (errorCode == 27) {
            ToastUtils.show(mContext, R.string.net_disable);
        } else if (errorCode == 32) {
            ToastUtils.show(mContext, R.string.error_key);
        } else {
            ToastUtils.show(mContext, getString(R.string.error_other) + errorCode);
        }
    }

    /**
     * 驾车规划结果解析与显示
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                // Same flow as the bus callback: the first driving path replaces everything on the
                // map.
                DrivePath drivePath = result.getPaths().get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap,
                        drivePath, result.getStartPos(), result.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            } else {
                ToastUtils.show(mContext, R.string.no_result);
            }
        } else if (errorCode == 27) {
            ToastUtils.show(mContext, R.string.net_disable);
        } else if (errorCode == 32) {
            ToastUtils.show(mContext, R.string.error_key);
        } else {
            ToastUtils.show(mContext, getString(R.string.error_other) + errorCode);
        }
    }

    /**
     * 步行规划结果解析与显示
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                // Same flow as the bus callback: the first walking path replaces everything on the
                // map.
                WalkPath walkPath = result.getPaths().get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                WalkRouteOverlay walkPathOverlay = new WalkRouteOverlay(this, aMap, walkPath,
                        result.getStartPos(), result.getTargetPos());
                walkPathOverlay.removeFromMap();
                walkPathOverlay.addToMap();
                walkPathOverlay.zoomToSpan();
            } else {
                ToastUtils.show(mContext, R.string.no_result);
            }
        } else if (errorCode == 27) {
            ToastUtils.show(mContext, R.string.net_disable);
        } else if (errorCode == 32) {
            ToastUtils.show(mContext, R.string.error_key);
        } else {
            ToastUtils.show(mContext, getString(R.string.error_other) + errorCode);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, the navigation action included, is also passed to the superclass after the
        // switch.
        switch (item.getItemId()) {
            case R.id.message:
                View routeInfo = LayoutInflater.from(mContext).inflate(R.layout.ui_route_new, null);
                // The popup anchors on the toolbar; its onCreate fills in the target address and
                // wires the confirm button, the external navigation button and the route-mode
                // radio group.
                BasePopupWindow window = new BasePopupWindow(mToolBarHelper.getToolBar(), routeInfo, mContext) {
                    @Override
                    protected void onCreate(View popView) {
                        super.onCreate(popView);
                        ((TextView) popView.findViewById(R.id.tv_target)).setText(mapEntity.getMerchantAddress());
                        popView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Uses the start and end points present at tap time with the
                                // routeType selected at that moment.
                                searchRouteResult(startPoint, endPoint);
                            }
                        });

                        popView.findViewById(R.id.btn_gaodemap).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showNaviChoice();
                            }
                        });

                        ((RadioGroup) popView.findViewById(R.id.rg_route_ways)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                // Ids other than the three radio buttons leave routeType
                                // unchanged.
                                if (i == R.id.rb_route_bus) {
                                    routeType = ROUTE_BUS;
                                } else if (i == R.id.rb_route_car) {
                                    routeType = ROUTE_DIRVER;
                                } else if (i == R.id.rb_route_walking) {
                                    routeType = ROUTE_WALKING;
                                }
                            }
                        });
                    }
                };
                window.showOnBottomByAnchor();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void checkAPPInstall() {
        // Each installed package ORs its flag into choiceType; for example, the first and third
        // packages give 2 | 4 = 6.
        if (NaviUtils.isAppInstalled(mContext, "com.baidu.BaiduMap")) {
            choiceType = choiceType | CHOICE_TYPE_BAIDU;
        }

        if (NaviUtils.isAppInstalled(mContext, "com.autonavi.minimap")) {
            choiceType = choiceType | CHOICE_TYPE_GAODE;
        }

        if (NaviUtils.isAppInstalled(mContext, "com.google.android.apps.maps")) {
            choiceType = choiceType | CHOICE_TYPE_GOOGLE;
        }
    }

    // Powers of two, so each flag occupies its own bit and the flags can be combined in
    // choiceType.
    private final static int CHOICE_TYPE_GAODE = 1;
    private final static int CHOICE_TYPE_BAIDU = 2;
    private final static int CHOICE_TYPE_GOOGLE = 4;

    private void showNaviChoice() {
        checkAPPInstall();
        // Zero means none of the three packages is installed; every other combination takes the
        // default branch.
        switch (choiceType) {
            case 0:
                // 未安装任何地图应用时引导下载高德地图
                AMapUtils.getLatestAMapApp(getApplicationContext());
                break;
            default:
                // endPoint stays null until coordinates or geocoding provide it, so navigation is
                // refused with a toast.
                if (endPoint == null) {
                    ToastUtils.show(mContext, R.string.no_result);
                    break;
                }
                NaviUtils.openGoogleNavi(mContext, endPoint.getLatitude(), endPoint.getLongitude(), mapEntity.getMerchantAddress());
        }
    }

    protected void startNavi(int way) {
        // way must be a single CHOICE_TYPE_* value, and other values do nothing. endPoint is used
        // without a null check, so callers need a destination already set.
        switch (way) {
            case CHOICE_TYPE_BAIDU:
                NaviUtils.openBaiduNavi(mContext, endPoint.getLatitude(), endPoint.getLongitude(), mapEntity.getMerchantAddress(), this.getResources().getString(R.string.app_name));
                break;
            case CHOICE_TYPE_GAODE:
                NaviUtils.openGaodeNavi(mContext, endPoint.getLatitude(), endPoint.getLongitude(),
                        mapEntity.getMerchantAddress(), this.getResources().getString(R.string.app_name));
                break;
            case CHOICE_TYPE_GOOGLE:
                NaviUtils.openGoogleNavi(mContext, endPoint.getLatitude(), endPoint.getLongitude(), mapEntity.getMerchantAddress());
                break;
        }
    }


}
