/*
 * Static entry point that sets up the single NetworkStatusDispatcher once and forwards listener
 * registration and status changes to it. Both forwarding methods do nothing before init has run.
 */
package me.tallaro.wireless.anetwork.channel.monitor;

import android.content.Context;

import me.tallaro.wireless.anetwork.channel.http.NetworkStatusHelper;

/**
 * 负责网络状态的监控，分发，以及网络质量的监控
 */
public class NetworkMonitor {

    static NetworkStatusDispatcher dispatcher;

    public static synchronized void init(Context context) {
        if(dispatcher == null) {
            // The field is assigned before dispatcher.init runs, so SpeedMeter, created inside
            // that call, can already register its listener through addListener.
            dispatcher = NetworkStatusDispatcher.getInstance();
            dispatcher.init(context);
            NetworkStatusHelper.startListener(context);
        }
    }

    public static void addListener(INetworkStatusListener listener) {
        if(dispatcher != null) {
            dispatcher.addListener(listener);
        }
    }

    public static void dispatchStatus(NetworkStatusHelper.NetworkStatus state) {
        if (dispatcher != null) {
            dispatcher.notifyStatusChanged(state);
        }
    }

}
