/*
 * Holds process-wide state: onCreate stores the singleton and runs init, which sets up layout
 * scaling, the xUtils library and the IM service wrapper, restores the last saved user and
 * registers the HTTP and data-change receivers. The current user, city, location and unread count
 * live here. setUser, updateUser and clearUser keep the user table in step and connect or
 * disconnect IM for non-guest users, while setCity persists the city id in preferences and
 * broadcasts a city change. Most of init leans on instance, which onCreate assigns first.
 */
package com.galrania.huhacity.base;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.galrania.config.AppPaths;
import com.galrania.framework.smack.SmackManager;
import com.galrania.framework.util.FileUtils;
import com.galrania.huhacity.entities.CityEntity;
import com.galrania.huhacity.entities.LocationEntity;
import com.galrania.huhacity.entities.UserEntity;
import com.galrania.huhacity.receiver.DataChangeReceiver;
import com.galrania.huhacity.receiver.HttpResponseReceiver;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.AppTools;
import com.galrania.huhacity.tools.PrefsUtils;
import com.galrania.huhacity.tools.xutils.DBHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.ui.autolayout.AutoLayoutHelper;
import com.galrania.im.SFIMServiceCallback;
import com.galrania.im.SFIMServiceWrapApdater;
import com.galrania.logger.Logger;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.request.UriRequestFactory;
import org.xutils.x;

public class HuhaCityApplication extends Application {
    /**
     * Null until onCreate runs; getInstance returns it unchecked.
     */
    private static HuhaCityApplication instance = null;
    private UserEntity user;
    private LocationEntity location = new LocationEntity();
    private CityEntity city;
    private int newMessageCount = 0;
    private Handler handler;
    Callback.Cancelable locationRequest;

    /**
     * Posts to the entry/location endpoint; latitude and longitude are added only when the entity
     * is valid, otherwise the request goes without them. The returned handle lets the caller
     * cancel it.
     */
    private Callback.Cancelable requestLocation(LocationEntity location) {
        MyRequestParams params = new MyRequestParams(ApiHelper.getUrl("v1/entry/location"));
        if (location.isValid()) {
            params.addBodyParameter("latitude", String.valueOf(location.getLatitude()));
            params.addBodyParameter("longitude", String.valueOf(location.getLongitude()));
        }
        Callback.Cancelable cancelable = HttpHelper.post(params, new LocationRequestCallback(this));
        return cancelable;
    }

    public static HuhaCityApplication getInstance() {
        return instance;
    }

    /**
     * 1.初始化LayoutHelper </br>
     * 2.注册http返回广播 </br>
     * 3.从数据库读取用户信息进行自动登录 </br>
     */
    private void init() {
        // 初始化LayoutHelper
        AutoLayoutHelper.getInstance().init(instance);

        // 初始化网络库
        x.Ext.init(this);
        x.Ext.setDebug(false);

        // Must run before the stored user is restored below, since setUser connects the IM wrapper
        // for non-guest users.
        SFIMServiceWrapApdater.init("192.168.1.97", 9995, SFIMServiceCallback.getInstance(), this);

        // 本地注册用户自动登录
        try {
            // With no stored row the result is null, which setUser ignores, so getUser keeps
            // returning a guest; database errors are swallowed the same way.
            setUser(DBHelper.getInstance().findFirst(UserEntity.class));
        } catch (DbException e) {
        }
        // 注册默认的请求日志追踪器
        UriRequestFactory.registerDefaultTrackerClass(HttpHelper.LogRequestTracker.class);
        registerHttpReceiver();
        registerDataChangeListeners();
        AppTools.init(this);

        // 重新创建目录
        if (FileUtils.isFile(AppPaths.CACHE_DIR))
            FileUtils.delete(AppPaths.CACHE_DIR);
        FileUtils.makeDirs(AppPaths.CACHE_DIR);
        city = ApiHelper.getRecentCity(instance);
    }

    /**
     * 注册数据变化监听
     */
    private void registerDataChangeListeners() {
        DataChangeReceiver.addCityListener(new CityChangeListener(this));
        DataChangeReceiver.addLocationListener(new LocationChangeListener(this));
    }

    private void registerHttpReceiver() {
        LocalBroadcastManager.getInstance(getInstance()).registerReceiver(
                new HttpResponseReceiver(),
                new IntentFilter("com.galrania.action.discover_session"));
    }

    public UserEntity getUser() {
        // Callers never get null: without a logged-in user a fresh guest comes back, and otherwise
        // the result of clone() rather than the field, so changes must go through setUser or
        // updateUser to be stored.
        if (null == user)
            return UserEntity.createGuest();
        return user.clone();
    }

    public void setNewMessageCount(int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }

    public void setLocation(Location location) {
        this.location.setLoction(location);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized void setCity(CityEntity city) {
        if (null != city) {
            // Example: current city id "A" and new city "A" sends nothing but rewrites the
            // preference; new city "B", or no city before, broadcasts city_change. Passing null
            // sends nothing and removes the stored id.
            if (null == this.city
                    || !this.city.getCityid().equals(city.getCityid())) {
                // 城市切换广播
                Intent intent = new Intent("com.galrania.action.city_change");
                LocalBroadcastManager.getInstance(instance).sendBroadcast(intent);
            }
        }
        if (null == city)
            PrefsUtils.remove(instance, "recent_city");
        else
            PrefsUtils.put(instance, "recent_city", city.getCityid());
        this.city = city;
    }

    public void updateUser(UserEntity u) {
        // Only a refresh of the same logged-in user is accepted; with no user, a null argument or
        // another user id the call does nothing. IM is not reconnected here.
        if (this.user != null
                && u != null
                && this.user.getUserid().equals(u.getUserid())) {
            this.user = u;
            // 更新数据库信息
            try {
                DBHelper.getInstance().saveOrUpdate(this.user);
            } catch (DbException e) {
            }
        }
    }

    public void setAddress(String address) {
        this.location.setAddress(address);
    }

    public void clearUser() {
        // Deleting the stored row means the next launch starts as guest; afterwards getUser hands
        // out guests.
        if (null != user) {
            try {
                DBHelper.getInstance().delete(user);
            } catch (DbException e) {
            }
            if (!user.isGuset()) {
                SFIMServiceWrapApdater.disconnect();
            }
            user = null;
        }
    }

    public void setUser(UserEntity user) {
        // Null is ignored and the current user stays. The user is saved before the IM connect,
        // whose password is derived from the session key.
        if (null != user) {
            this.user = user;
            // 更新数据库信息
            try {
                DBHelper.getInstance().saveOrUpdate(user);
            } catch (DbException e) {
            }
            if (!user.isGuset()) {
                String pwd = ApiHelper.getImPassword(user.getSessionkey());
                SFIMServiceWrapApdater.connect(user.getUserid(), pwd);
            }
        }
    }

    public CityEntity getCity() {
        return this.city;
    }

    public LocationEntity getLocation() {
        // The shared entity itself is returned, so setLocation and setAddress edits show through
        // to earlier callers.
        return this.location;
    }

    public String getSessionKey() {
        // Falls back to the guest's session key when nobody is logged in.
        return getUser().getSessionkey();
    }

    public int getNewMessageCount() {
        return this.newMessageCount;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.getInstance().info("Application start");
        init();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the Smack manager when the process terminates.
        SmackManager.getInstance().release();
    }
}
