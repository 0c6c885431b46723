/*
 * Lazily created singleton that keeps a list of status listeners and calls each one, in
 * registration order, whenever a new network status is pushed. init stores the context and starts
 * the speed meter.
 */
package me.tallaro.wireless.anetwork.channel.monitor;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.tallaro.wireless.anetwork.channel.entity.ConnTypeEnum;
import me.tallaro.wireless.anetwork.channel.http.NetworkStatusHelper;
import me.tallaro.wireless.anetwork.channel.monitor.speed.SpeedMeter;

/**
 * 负责网络状态分发
 */
public class NetworkStatusDispatcher {

    private Context context;



    private static NetworkStatusDispatcher instance;

    private static ConnStatistics httpStats = new ConnStatistics(ConnTypeEnum.HTTP);

    private static ConnStatistics spdyStats = new ConnStatistics(ConnTypeEnum.SPDY);

    private List<INetworkStatusListener> listeners = new CopyOnWriteArrayList<INetworkStatusListener>();

    public void init(Context context) {
        this.context = context;
        // SpeedMeter.init only builds its instance on the first call, so calling init here again
        // does not create a further meter.
        SpeedMeter.init(this.context);
    }

    private NetworkStatusDispatcher() {

    }

    public synchronized static NetworkStatusDispatcher getInstance() {
        if(instance == null) {
            instance = new NetworkStatusDispatcher();
        }
        return instance;
    }

    /**
     * 添加网络状态监听器
     */
    public void addListener(INetworkStatusListener l) {
        // Null listeners are dropped. The same listener added twice is called twice per change.
        if (l != null) {
            synchronized (listeners) {
                listeners.add(l);
            }
        }

    }

    public void notifyStatusChanged(NetworkStatusHelper.NetworkStatus status) {
        synchronized (listeners) {
            for (INetworkStatusListener l : listeners) {
                // Listeners run on the calling thread, one after another.
                l.onNetworkStatusChanged(status);
            }
        }

    }

}
