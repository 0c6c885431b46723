/*
 * Shows a merchant's location on an AMap 2D map, tracks the device position and draws walk, drive
 * or bus routes. initContent reads a MapEntity from the intent and starts the MapView. initMap
 * then sets up the map, geocoder, route search and two markers, and addInfoBar lays a merchant bar
 * over the map. Enabling the map's location layer leads to activate, whose location updates feed
 * onLocationChanged. Geocode and route searches run asynchronously and return through the
 * on...Searched callbacks, which share targetPoint, the markers and aMap. onDestroy tears
 * everything down and nulls aMap, so late callbacks return early.
 */
package com.galrania.huhacity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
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
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.BusRouteQuery;
import com.amap.api.services.route.RouteSearch.DriveRouteQuery;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.RouteSearch.WalkRouteQuery;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.entities.MapEntity;
import com.galrania.huhacity.tools.MapAppHelper;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 地图显示页面
 */
@ContentView(R.layout.activity_map)
public class MapActivity extends ToolBarActivity implements AMapLocationListener, LocationSource,
        OnGeocodeSearchListener, OnRouteSearchListener {

    /**
     * Converts a search-service point into the map package's LatLng, so geocode results and
     * targetPoint can drive markers and the camera.
     */
    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Converts a platform Location into the search-service point type that route queries take.
     */
    public static LatLonPoint toLatLonPoint(Location location) {
        return new LatLonPoint(location.getLatitude(), location.getLongitude());
    }

    @ViewInject(R.id.map)
    private MapView mapView;

    /**
     * Null until initMap runs and null again after onDestroy; every search callback checks it
     * first and does nothing while it is null.
     */
    AMap            aMap;

    MapEntity       mapEntity;

    /**
     * Both markers are created in initMap; targetMarker follows targetPoint and locationMarker
     * follows the latest AMap fix.
     */
    private Marker targetMarker;
    private Marker locationMarker;

    private GeocodeSearch geocodeSearch;
    private RouteSearch   routeSearch;

    /**
     * Destination for navigation, set in initMap from non-zero entity coordinates or later by
     * onGeocodeSearched from the first geocode hit.
     */
    LatLonPoint        targetPoint;
    // 1: 步行, 2: 驾车, 3: 公交
    int                routeMode     = 2;
 
    // 高德地图的定位相关-----start
    private LocationManagerProxy        locationManager;
    /**
     * Supplied by the map in activate and cleared in deactivate; onLocationChanged forwards fixes
     * only while it is set.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    // 高德地图的定位相关-----end

 // 标识系统中已经安装的地图APP
    private int installedMapFlags = 0;

    /**
     * 增加公司信息显示条
     */
    private void addInfoBar() {
        // Inflated with a null parent, so the XML root's layout params are dropped and the
        // FrameLayout params built below decide its size and place.
        View infobar = LayoutInflater.from(this).inflate(R.layout.include_infobar,
                null);
        ImageView logoView = (ImageView) infobar.findViewById(R.id.img_company_logo);
        TextView nameView = (TextView) infobar.findViewById(R.id.txt_company_name);
        TextView addressView = (TextView) infobar.findViewById(R.id.txt_company_detail_address);
        View centerView = infobar.findViewById(R.id.iv_mine_location);

        // 绑定事件
        centerView.setOnClickListener(new MineLocationClickListener(this));
        // 填充数据
        BitmapHelper.bind(logoView, mapEntity.getMerchantLogo());
        nameView.setText(mapEntity.getMerchantName());
        addressView.setText(mapEntity.getMerchantAddress());
        
        // Expects the MapView's direct parent to be a FrameLayout; the bar is added as a
        // full-width, content-height child pinned to the bottom, drawn over the map.
        FrameLayout parentLayout = (FrameLayout) mapView.getParent();
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.BOTTOM;
        parentLayout.addView(infobar, p);
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The guard makes setup run once; a second call keeps the existing map, listeners and
        // markers.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setLocationSource(this);
            aMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
            aMap.getUiSettings().setZoomControlsEnabled(false); // 设置地图默认的缩放按钮是否显示
            aMap.getUiSettings().setCompassEnabled(true); // 设置地图默认的指南针是否显示
            // With this activity set as LocationSource, enabling the location layer is what leads
            // the map to call activate and start location updates.
            aMap.setMyLocationEnabled(true); // 设置是否显示定位小蓝点
            

            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);

            // Anchor 0.5, 0.5 centres each icon on its point; the target marker carries the
            // merchant address as its title.
            targetMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_target_position))
             .title(mapEntity.getMerchantAddress()));
            locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker()));

            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);

            // If either coordinate is zero the entity is treated as having no position: latitude
            // 0.0 with longitude 111.7 takes this branch, leaving targetPoint null and scheduling
            // a DelayedMapInit for 200 ms later.
            if (mapEntity.getLatitude() == 0.0 || mapEntity.getLongitude() == 0) {
                TaskHelper.postDelayed(new DelayedMapInit(this), 200);
            } else {
                // Otherwise the camera animates to the target at zoom level 12 and the target
                // marker is placed there.
                targetPoint = new LatLonPoint(mapEntity.getLatitude(), mapEntity.getLongitude());
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(targetPoint), 12));
                targetMarker.setPosition(toLatLng(targetPoint));
            }
        }
    }

    /**
     * 加载地图数据
     */
    private boolean loadMapEntity() {
        // Returns false when there is no intent or it lacks the "map_entity" extra, which makes
        // initContent close the screen before any code reads mapEntity.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("map_entity")) {
            mapEntity = intent.getParcelableExtra("map_entity");
            return true;
        }
        return false;
    }

    /**
     * Each installed map app package sets its own bit (0x1, 0x2 or 0x4); bits are only ORed in, so
     * detections from earlier calls stay set.
     */
    private void detectInstalledMapApps() {
        if (MapAppHelper.isAppInstalled(context, "com.baidu.BaiduMap")) {
            installedMapFlags |= 0x2;
        }
        if (MapAppHelper.isAppInstalled(context, "com.autonavi.minimap")) {
            installedMapFlags |= 0x1;
        }
        if (MapAppHelper.isAppInstalled(context, "com.google.android.apps.maps")) {
            installedMapFlags |= 0x4;
        }
    }

    /**
     * 打开智能导航
     */
    final void openNavigation() {
        // Detection reruns on every call, so an app installed while this screen is open is picked
        // up.
        detectInstalledMapApps();
        // Zero means none of the three packages was found, so control passes to
        // AMapUtils.getLatestAMapApp and no navigation is started.
        if (installedMapFlags == 0) {
            AMapUtils.getLatestAMapApp(getApplicationContext());
            return;
        }
        // Reads targetPoint, so initMap or a geocode result must already have set it.
        MapAppHelper.startNavigation(context, targetPoint.getLatitude(), targetPoint.getLongitude(),
                mapEntity.getMerchantAddress());
    }

    @Override
    protected void initContent(@Nullable Bundle savedInstanceState) {
        // The entity is loaded first because initMap and addInfoBar both read mapEntity.
        if (!loadMapEntity()) {
            ToastUtils.show(context, R.string.args_illeage);
            finish();
            return;
        }

        // The MapView receives forwarded lifecycle calls, and onCreate must reach it before
        // initMap asks it for the map.
        mapView.onCreate(savedInstanceState);

        initMap();

        addInfoBar();
    }

    /**
     * Builds a from/to pair and fires one asynchronous query chosen by routeMode (1 walk, 2 drive,
     * 3 bus); any other value sends nothing. Results arrive in the matching on...RouteSearched
     * callback.
     */
    public void searchRoute(LatLonPoint srcPoint, LatLonPoint dstPoint) {
       
        //初始化起始点
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(srcPoint, dstPoint);
 if (routeMode == 3) {// 公交路线规划
            // Only bus queries need a city, which is taken from mapEntity.
            BusRouteQuery query = new BusRouteQuery(fromAndTo, 0,
                    mapEntity.getCityName(), 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (routeMode == 2) {// 驾车路线规划
            DriveRouteQuery query = new DriveRouteQuery(fromAndTo, 0,
                    null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeMode == 1) {// 步行路线规划
            WalkRouteQuery query = new WalkRouteQuery(fromAndTo, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示步行模式
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    /**
     * 根据地址检索经纬度
     */
    public void searchAddress(String address) {
        // Geocodes the address within the entity's city; the answer comes back in
        // onGeocodeSearched, which moves targetPoint and the target marker.
        GeocodeQuery query = new GeocodeQuery(address, mapEntity.getCityName());
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    /**
     * Left empty; this screen acts only on the AMapLocation overload below.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    // 位置改变
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are ignored unless the map has activated this source, so nothing moves after
        // deactivate.
        if (locationChangedListener != null) {
           
            if (amapLocation != null) {
                locationChangedListener.onLocationChanged(amapLocation);

                // 移动镜头到当前位置
                LatLng newPosition = new LatLng(amapLocation.getLatitude(), amapLocation
                        .getLongitude());

                // Each applied fix recentres the camera at zoom 12 and moves locationMarker to the
                // fix.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(newPosition, 12));

                locationMarker.setPosition(newPosition);

                // 由于已经获取到位置则不在监听系统地图的位置获取
                aMap.setMyLocationEnabled(false); // 设置是否显示定位小蓝点
            }

        }
    }

    // 激活定位
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on every call, but updates are requested only the first time,
        // while locationManager is still null.
        locationChangedListener = listener;
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
          
            // Requests updates from the "lbs" provider with this activity as listener, using 2000
            // ms and 10 m as the time and distance thresholds.
            locationManager.requestLocationData("lbs", 2000, 10, this);
        }
    }

    // 停止定位
    @Override
    public void deactivate() {
        // A null manager is skipped and both fields end up null, so calling this twice does no
        // harm and a later activate starts fresh.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
        locationChangedListener = null;

    }

    // 覆盖其他生命方法

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

 
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Draws the first bus path returned after clearing the map. Code 0 is success; 27 and 32 show
     * the network and key messages; any other code shows the generic error text with the code
     * appended, so 30 gives that text followed by "30". The drive, walk and geocode callbacks
     * follow the same code handling.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        if (aMap == null) {
            return;
        }

        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                BusPath busPath = result.getPaths().get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                // The overlay draws the path between the result's start and target positions, and
                // zoomToSpan then fits the camera to the whole route.
                BusRouteOverlay routeOverlay = new BusRouteOverlay(this, aMap, busPath,
                        result.getStartPos(), result.getTargetPos());
                routeOverlay.removeFromMap();
                routeOverlay.addToMap();
                routeOverlay.zoomToSpan();

            } else {
                ToastUtils.show(context, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtils.show(context, R.string.net_disable);
        } else if (rCode == 32) {
            ToastUtils.show(context, R.string.error_key);
        } else {
            ToastUtils.show(context,
                    ((new StringBuilder(getString(R.string.error_other))).append(rCode)
                            .toString()));
        }

    }

    /**
     * Same flow as the bus callback, drawing the first driving path.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        if (aMap == null) {
            return;
        }

        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                DrivePath drivePath = result.getPaths().get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap,
                        drivePath, result.getStartPos(), result.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            } else {
                ToastUtils.show(context, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtils.show(context, R.string.net_disable);
        } else if (rCode == 32) {
            ToastUtils.show(context, R.string.error_key);
        } else {
            ToastUtils.show(context,
                    ((new StringBuilder(getString(R.string.error_other))).append(rCode)
                            .toString()));
        }

    }

    /**
     * Same flow as the bus callback, drawing the first walking path.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        if (aMap == null) {
            return;
        }

        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                WalkPath walkPath = result.getPaths().get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath,
                        result.getStartPos(), result.getTargetPos());
                walkRouteOverlay.removeFromMap();
                walkRouteOverlay.addToMap();
                walkRouteOverlay.zoomToSpan();
            } else {
                ToastUtils.show(context, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtils.show(context, R.string.net_disable);
        } else if (rCode == 32) {
            ToastUtils.show(context, R.string.error_key);
        } else {
            ToastUtils.show(context,
                    ((new StringBuilder(getString(R.string.error_other))).append(rCode)
                            .toString()));
        }
    }

    /**
     * Takes the first geocode hit as the new destination: targetPoint, the camera at zoom 12 and
     * the target marker all move to it.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (aMap == null) {
            return;
        }
        if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                LatLonPoint point = address.getLatLonPoint();
                targetPoint = point;

                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(point), 12));

                targetMarker.setPosition(toLatLng(point));

            } else {
                ToastUtils.show(context, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtils.show(context, R.string.net_disable);
        } else if (rCode == 32) {
            ToastUtils.show(context, R.string.error_key);
        } else {
            ToastUtils.show(context,
                    ((new StringBuilder(getString(R.string.error_other))).append(rCode)
                            .toString()));
        }
    }

    /**
     * This class makes no reverse-geocode requests, so this callback stays empty.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * 销毁地图
     */
    @Override
    protected void onDestroy() {
        // Location updates stop first, then the MapView is destroyed and the markers and map
        // references are dropped, so a search result arriving afterwards hits the aMap null check
        // and returns.
        super.onDestroy();
        deactivate();
        mapView.onDestroy();
        geocodeSearch = null;
        if (targetMarker != null) {
            targetMarker.destroy();
        }
        targetMarker = null;
        if (locationMarker != null) {
            locationMarker.destroy();
        }
        locationMarker = null;
        routeSearch = null;
        aMap = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one always-visible action titled "导航", reusing the R.id.message id that
        // onOptionsItemSelected switches on.
        MenuItem menuItem = menu.add(Menu.NONE, R.id.message, Menu.FIRST, "导航");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.message:
            View view = LayoutInflater.from(context).inflate(R.layout.ui_route_new, null);
            // RouteDialog is built from the inflated ui_route_new layout and the toolbar, then
            // shown.
            RouteDialog dlg = new RouteDialog(this, toolBarHelper.getToolBar(), view, context);
            dlg.showRoutes();
            break; 

        default:
            break;
        }
        // The super call still runs after the dialog opens, so the base class also sees the
        // selected item.
        return super.onOptionsItemSelected(item);

    }

}
