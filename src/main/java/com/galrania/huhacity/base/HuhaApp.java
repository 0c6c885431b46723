/*
 * Application class that wires the app's global state and services. _onCreate builds the
 * dependency component around a Retrofit ApiService, restores the saved user from the xUtils
 * database, registers receivers, resets the temp directory, starts AMap location updates and then
 * initializes the IM SDK. The current user, city and location live in instance fields that other
 * code reaches through get(context) or the static mApp, so _onCreate must run before those
 * accessors are used. A location fix goes into setLocationEntity and then to reverse geocoding; a
 * delayed server request covers the case where no fix arrives. login and logout keep the in-memory
 * user, the database row, the IM session and the push account binding together. The OkHttp
 * interceptor reads the same user to add request headers, and it broadcasts any session header
 * that a server response returns.
 */
package com.galrania.huhacity.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.wxlib.util.SysUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.orhanobut.logger.LogLevel;
import com.galrania.common.AppConfig;
import com.galrania.framework.app.VersionUtils;
import com.galrania.framework.util.DeviceUtils;
import com.galrania.framework.utils.FileUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.datas.ApiServiceModule;
import com.galrania.huhacity.datas.CommonRemoteApi;
import com.galrania.huhacity.datas.HomeRepositoryImpl;
import com.galrania.huhacity.datas.HuhaRepository;
import com.galrania.huhacity.datas.MerchantRepository;
import com.galrania.huhacity.datas.MineRepositoryImpl;
import com.galrania.huhacity.datas.RepositoryModule;
import com.galrania.huhacity.datas.TeamRepositoryImpl;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.CityEntity;
import com.galrania.huhacity.datas.entities.LocationEntity;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.datas.interfaces.ApiService;
import com.galrania.huhacity.events.LocationChangeEvent;
import com.galrania.huhacity.receivers.HttpResponseReceiver;
import com.galrania.huhacity.receivers.LocationChangeReceiver;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.tools.ErrorReporter;
import com.galrania.huhacity.tools.PreferenceUtil;
import com.galrania.huhacity.tools.ShareHelper;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.TaskHelper;
import com.galrania.im.InitHelper;
import com.galrania.im.LoginHelper;
import com.galrania.im.OpenImManager;
import com.galrania.logger.LogManager;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.request.UriRequestFactory;
import org.xutils.x;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class HuhaApp extends TinkerApplication implements Thread.UncaughtExceptionHandler {

    /**
     * Static handle assigned at the start of _onCreate. getLastCity, getmApp and the interceptor
     * all depend on it, so calls that pass it to get() throw a NullPointerException if they run
     * before that assignment.
     */
    private static HuhaApp mApp = null;

    /**
     * Cached current city, loaded lazily from preferences and the database by getCurrentCity.
     */
    private CityEntity mCurrentCity;
    /**
     * location
     */
    private LocationEntity mLocationEntity = new LocationEntity();
    /**
     * Logged-in user, or null when logged out. getUserEntity gives callers a clone of it, or a new
     * guest while it is null.
     */
    private UserEntity userEntity;

    /**
     * Handle of the pending fallback location request. It is set by requestAddress and cleared in
     * onFinished.
     */
    private Callback.Cancelable mCancelable;

    private int mOfflineMsgCount = 0;
    private Handler messageHandler;
    private ApiService apiService;

    private AppComponent appComponent;

    /**
     * Passes TinkerApplication the delegate and loader class names as strings, so those classes
     * are resolved by name at runtime.
     */
    public HuhaApp() {
        super(7, "com.galrania.hotfix.TinkerApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

    /**
     * mApp is assigned first because initApp calls get(mApp). The crash handler is installed only
     * after initApp returns, so an exception thrown inside initApp does not go through
     * uncaughtException.
     */
    public void _onCreate() {
        mApp = this;
        com.orhanobut.logger.Logger.init().logLevel(LogLevel.NONE);
        LogManager.getLogger().verbose("Application start");

        initApp();
        // 程序异常崩溃处理
        Thread.setDefaultUncaughtExceptionHandler(this);
        /**
         * 初始化YWSDK
         */
        initOpenIm();
    }

    //sdk环境初始化，在Application 的onCreate里直接调用即可
    private void initApp() {
        // Java evaluates the builder arguments in order, so getApiService() runs inside
        // apiServiceModule and sets the apiService field before the repository constructors read
        // that field. All five repositories therefore share one ApiService instance.
        appComponent = AppComponentImpl.builder()
                .contextModule(new ContextModule(this))
                .apiServiceModule(new ApiServiceModule(getApiService()))
                .repositoryModule(new RepositoryModule(new HuhaRepository(new CommonRemoteApi(apiService),
                        new MineRepositoryImpl(apiService),
                        new HomeRepositoryImpl(apiService),
                        new TeamRepositoryImpl(apiService),
                        new MerchantRepository(apiService)
                )))
                .build();

        AutoLayoutHelper.getInstance().init(mApp);
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志

        // 读取登录信息
        try {
            // Restores the first stored user. login ignores null, so a fresh install stays logged
            // out. For a non-guest user, login also logs into IM and registers push again.
            UserEntity userEntity = DBHelper.getInstance().findFirst(UserEntity.class);
            login(userEntity);
        } catch (DbException e) {
            LogManager.getLogger().error("load user ino from db error！" + e);
        }

        UriRequestFactory.registerDefaultTrackerClass(HttpHelper.LogRequestTracker.class);
        registerHttpResponseReceiver();
        registerDataChangeCallBack();
        ShareHelper.init(this);

        // The temp directory is deleted and recreated on every start, so nothing written there
        // survives a restart.
        String dir = AppConfig.getTempPath(getApplicationContext());
        if (FileUtils.isFileExist(dir)) {
            FileUtils.deleteFile(dir);
        }
        FileUtils.createDir(dir);

        initLocationService();
    }

    /**
     * Starts periodic, battery-saving location updates that skip the address lookup.
     * addressRunnable is posted to run 5000 ms later and asks the server for a location. Each
     * successful fix withdraws it through TaskHelper.removeCallbacks, so the server request only
     * goes out if no good fix arrives within 5 seconds.
     */
    private void initLocationService() {
        AMapLocationClient mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setNeedAddress(false);
        final Runnable addressRunnable = new Runnable() {
            @Override
            public void run() {
                requestAddress();
            }
        };

        //设置定位回调监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null fix or a nonzero error code counts as a failure. In that case the stored
                // location is kept and the fallback request stays queued.
                if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                    return;
                }
                LocationEntity entity = new LocationEntity();
                entity.setLatitude(aMapLocation.getLatitude());
                entity.setLongitude(aMapLocation.getLongitude());
                entity.setDate(aMapLocation.getTime());
                TaskHelper.removeCallbacks(addressRunnable);
                get(mApp).setLocationEntity(entity);
                //进行反编码
                regeocodeGps(entity);
            }
        });
        //设置为省电模式
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位时间
        aMapLocationClientOption.setInterval(AppConfig.LOCATION_INTERVAL_SECONDS * 1000);

        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(aMapLocationClientOption);
        mlocationClient.startLocation();
        // Schedules the server fallback that the location listener may cancel.
        TaskHelper.postDelayed(addressRunnable, 5000L);
    }

    /**
     * 进行反编码，得到GPS具体信息。
     *
     * @param locationEntity
     */
    private void regeocodeGps(final LocationEntity locationEntity) {

        // Reverse-geocodes within 50 metres of the point. The answer arrives asynchronously. The
        // location is stored again and a LocationChangeEvent is posted only when a formatted
        // address comes back. Failures and null results are dropped without notice.
        if (locationEntity != null) {
            GeocodeSearch geocodeSearch = new GeocodeSearch(mApp);
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                        String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                        // Removes everything up to and including the first 省. For example,
                        // "浙江省杭州市西湖区" becomes "杭州市西湖区". Addresses without that character are kept
                        // whole.
                        if (address.contains("省")) {
                            int index = address.indexOf("省");
                            address = address.substring(index + 1, address.length());
                        }
                        locationEntity.setAddress(address);
                        HuhaApp.get(mApp).setLocationEntity(locationEntity);
                        EventBus.getDefault().post(new LocationChangeEvent(locationEntity));
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

                }
            });

            LatLonPoint mLatLonPoint = new LatLonPoint(locationEntity.getLatitude(), locationEntity.getLongitude());
            RegeocodeQuery query = new RegeocodeQuery(mLatLonPoint, 50f, "autonavi");
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * Callers get a clone, so changing the returned object does not change the stored user.
     */
    public UserEntity getUserEntity() {
        return userEntity == null ? UserEntity.createGuest() : userEntity.clone();
    }

    public void modifyUserInfo(final UserEntity newEntity) {
        // The new entity replaces the stored user only when a user is logged in and both entities
        // have the same user id. Otherwise the call does nothing, including when newEntity is
        // null.
        if (userEntity != null && newEntity != null && userEntity.getUserid().equals(newEntity.getUserid())) {
            userEntity = newEntity;
            try {
                DBHelper.getInstance().saveOrUpdate(userEntity);
            } catch (DbException e) {
                LogManager.getLogger().error("modify user info into db error！" + e);
            }
        }
    }

    /**
     * Null is ignored. Guest users are stored in memory and in the database like any other user,
     * but only a non-guest triggers the IM login and push registration.
     */
    public void login(final UserEntity user) {
        if (null != user) {
            userEntity = user;
            try {
                DBHelper.getInstance().saveOrUpdate(userEntity);
            } catch (DbException e) {
                LogManager.getLogger().error("save user info into db error！" + e);
            }
            if (!user.isGuest()) {
                OpenImManager.loginByHuha(user.getUserid());
                initCloudChannel(getApplicationContext());
            }
        }
    }

    /**
     * Deletes the stored row and, for a non-guest user, logs out of IM and unbinds the push
     * account. A failed unbind is only logged. userEntity is cleared last because the guest check
     * still reads it.
     */
    public void logout() {
        if (userEntity != null) {
            try {
                DBHelper.getInstance().delete(userEntity);
            } catch (DbException e) {
                LogManager.getLogger().error("delete user info into db error！" + e);
            }
            if (!userEntity.isGuest()) {
                LoginHelper.getInstance().logout();
                PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        com.orhanobut.logger.Logger.d("unbind account failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage, new Object[0]);
                    }
                });
            }
            userEntity = null;
        }
    }

    /**
     * 初始化阿里云的消息推送
     */
    private void initCloudChannel(final Context applicationContext) {
        // Initializes and registers the cloud push service. The Xiaomi and Huawei channel
        // registrations run at once and do not wait for the register callback.
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {

                com.orhanobut.logger.Logger.d("init cloudchannel success with devicesId:" + pushService.getDeviceId());
                // The field is read when the callback fires, not when registration starts. If the
                // user logged out or is a guest by then, no account is bound.
                final UserEntity user = userEntity;
                if (user == null || user.isGuest()) {
                    return;
                }
                PushServiceFactory.getCloudPushService().bindAccount(user.getUserid(), new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        com.orhanobut.logger.Logger.d("百川推推送绑定账号userid" + user.getUserid() + "与deviceId:" + pushService.getDeviceId() + "成功");
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        com.orhanobut.logger.Logger.d("百川推推送绑定账号失败-- errorcode:" + errorCode + " -- errorMessage:" + errorMessage, new Object[0]);
                    }
                });

            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                com.orhanobut.logger.Logger.d("init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage, new Object[0]);
            }
        });
        // 小米辅助推送
        MiPushRegister.register(applicationContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // 华为辅助推送
        HuaWeiRegister.register(applicationContext);
    }

    private void registerDataChangeCallBack() {
        LocationChangeReceiver.addCityChangeCallback(() -> {
        });
    }

    /**
     * Posts to v1/entry/location and stores the returned location unless the result reports a
     * geocoder failure. Errors and cancellation are ignored. Because the path contains "/entry/",
     * the interceptor leaves out the session and version headers for this request.
     */
    private Callback.Cancelable requestAddress() {

        mCancelable = HttpHelper.post(new HttpHelper.MyRequestParams(AppHelper.buildUrl("v1/entry/location")), new Callback.CommonCallback<BaseType<LocationEntity>>() {

            @Override
            public void onSuccess(BaseType<LocationEntity> result) {
                handleLocationResult(result);
            }

            public void handleLocationResult(BaseType<LocationEntity> result) {
                LocationEntity entity = result.getObject();
                if (!result.isGeocoderFailure()) {
                    HuhaApp.get(mApp).setLocationEntity(entity);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }


            @Override
            public void onFinished() {
                mCancelable = null;
            }
        });
        return mCancelable;
    }

    private void registerHttpResponseReceiver() {

        // Receives the broadcast that RequestHeaderInterceptor sends whenever a response carries a
        // session header.
        LocalBroadcastManager.getInstance(HuhaApp.get(mApp)).registerReceiver(new HttpResponseReceiver(), new IntentFilter("com.galrania.action.discover_session"));
    }

    /**
     * Loads the city from storage only while the cache is null. If nothing is saved, it returns
     * null and tries again on the next call.
     */
    public CityEntity getCurrentCity() {
        if (mCurrentCity == null) {
            mCurrentCity = getLastCity();
        }
        return mCurrentCity;
    }

    /**
     * Reads the saved city id. It returns null when the id is missing or empty, or when the
     * database lookup fails.
     */
    public static CityEntity getLastCity() {
        CityEntity city = null;
        String cityId = PreferenceUtil.getString(get(mApp), "recent_city", "");
        if (!StringUtils.isEmpty(cityId)) {
            try {
                city = CityEntity.query(DBHelper.getInstance(), cityId);
            } catch (DbException e) {
                LogManager.getLogger().error("load last city from db error");
            }
        }
        return city;
    }


    /**
     * The check compares against the mCurrentCity field, not getCurrentCity. If the cache was
     * never loaded, the first non-null city always broadcasts city_change. Passing null clears the
     * saved id without broadcasting anything.
     */
    public synchronized void setCurrentCity(CityEntity currentCity) {
        if (null != currentCity && (null == mCurrentCity || !mCurrentCity.getCityid().equals(currentCity.getCityid()))) {
            LocalBroadcastManager.getInstance(mApp).sendBroadcast(new Intent("com.galrania.action.city_change"));
        }

        if (currentCity == null){
            PreferenceUtil.remove(mApp, "recent_city");
        }else{
            PreferenceUtil.putString(mApp, "recent_city", currentCity.getCityid());
        }
        mCurrentCity = currentCity;
    }


    public LocationEntity getLocationEntity() {
        return mLocationEntity;
    }


    @Deprecated
    public static HuhaApp getmApp() {
        return mApp;
    }

    /**
     * With nobody logged in, this returns the session key of the guest from createGuest.
     */
    public String getSession() {
        return getUserEntity().getSessionkey();
    }


    /**
     * Releases what ShareHelper.init acquired in initApp.
     */
    public void _onTerminate() {
        ShareHelper.release();

    }

    public int getOfflineMsgCount() {
        return mOfflineMsgCount;
    }

    public void setOfflineMsgCount(int mOfflineMsgCount) {
        this.mOfflineMsgCount = mOfflineMsgCount;
    }

    public Handler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setLocationEntity(LocationEntity mLocationEntity) {
        this.mLocationEntity = mLocationEntity;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Casts the application context, so it works from any Context in this app.
     */
    public static HuhaApp get(Context context) {
        return (HuhaApp) context.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ErrorReporter.report("Thread: " + thread.getName(), collectDeviceInfo(), ex);
        System.exit(1);
    }

    /**
     * Builds a plain-text report with one "label: value" pair per line.
     */
    public static String collectDeviceInfo() {
        StringBuilder result = new StringBuilder();

        result.append("App Version: com.galrania.huhacity3.1.09");
        result.append("\n");
        result.append("Device Type : Android");//设备类型
        result.append("\n");
        result.append("Product Model: " + android.os.Build.MODEL);
        result.append("\n");
        result.append("Android Version: " + android.os.Build.VERSION.RELEASE);
        result.append("\n");
        result.append("OS Architecture: " + System.getProperty("os.arch"));
        result.append("\n");
        result.append("Android API: " + android.os.Build.VERSION.SDK_INT);

        return result.toString();
    }


    /**
     * In the TCMS service process the method returns early, so the IM SDK is initialized only in
     * other processes.
     */
    private void initOpenIm() {
        if (mustRunFirstInsideApplicationOnCreate())
            return;
        InitHelper.initYWSDK(this);
    }

    /**
     * SysUtil.setApplication runs in every process, before the process check.
     */
    private boolean mustRunFirstInsideApplicationOnCreate() {
        SysUtil.setApplication(this);
        return SysUtil.isTCMSServiceProcess(getApplicationContext());
    }

    /**
     * Each call builds a new Retrofit and OkHttp client and overwrites the apiService field. The
     * base URL keeps only the part of BASE_URL before its first '%'. BASE_URL must contain a '%',
     * because indexOf otherwise returns -1 and substring throws.
     */
    public ApiService getApiService() {
        retrofit2.Retrofit.Builder retrofitBuilder = new retrofit2.Retrofit.Builder();
        String url = ApiService.BASE_URL;
        url = url.substring(0, url.indexOf("%"));
        retrofitBuilder
                .baseUrl(url)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(getRetrofitClient());
        apiService = retrofitBuilder.build().create(ApiService.class);
        return apiService;
    }

    /**
     * Sets a 15-second connect timeout, 10-second read and write timeouts and retry on connection
     * failure. Every request goes through RequestHeaderInterceptor.
     */
    public OkHttpClient getRetrofitClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        clientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10L, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        clientBuilder.writeTimeout(10L, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(new RequestHeaderInterceptor());
        return clientBuilder.build();
    }

    /**
     * Returns 3 when no server index has been saved.
     */
    public int getLastServerIndex() {
        return getSharedPreferences("huha_repository_pres", Context.MODE_PRIVATE).getInt("server_index", 3);
    }

    /**
     * Every request gets the device model, type and OS version headers, plus userid for a
     * non-guest user. Only URLs without "/entry/" also get the session and version headers. For
     * example, ".../v1/entry/location" gets only the device headers and userid.
     */
    public class RequestHeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            builder.addHeader("equipmentmodel", DeviceUtils.getModel());//设备型号；
            builder.addHeader("equipmenttype", "android");//设备类型：IOS、android
            builder.addHeader("equipmentversion", DeviceUtils.getOsVersion());//系统版本
            // Reads the field directly instead of through getUserEntity, which avoids cloning the
            // user on each request.
            UserEntity userEntity = HuhaApp.this.userEntity;
            if (userEntity != null && !userEntity.isGuest()) {
                builder.addHeader("userid", userEntity.getUserid());
            }
            if (!request.url().toString().contains("/entry/")) {
                // An empty session key, such as one for a user without a key, adds no session
                // header.
                final String session = getmApp().getSession();
                if (!StringUtils.isEmpty(session)) {
                    builder.addHeader("session", session);
                }
                builder.addHeader("version", String.valueOf(VersionUtils.getVersionCode(mApp))); //APP版本号
                builder.addHeader("versionname", "android");//APP版本名称
            }
            Response response = chain.proceed(builder.build());
            // A non-empty session header in the response is broadcast locally to the
            // HttpResponseReceiver that initApp registered.
            String sessionKey = response.headers().get("session");
            if (!StringUtils.isEmpty(sessionKey)) {
                Intent intent = new Intent();
                intent.setAction("com.galrania.action.discover_session");
                intent.putExtra("http_session", sessionKey);
                LocalBroadcastManager.getInstance(getmApp()).sendBroadcast(intent);
            }


            return response;
        }
    }
}
