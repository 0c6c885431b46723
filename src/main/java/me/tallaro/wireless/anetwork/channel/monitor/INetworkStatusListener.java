package me.tallaro.wireless.anetwork.channel.monitor;

import me.tallaro.wireless.anetwork.channel.http.NetworkStatusHelper;

/**
 * 网络状态监听器
 */
public interface INetworkStatusListener {

    /**
     * 当网络状态变化时
     * */
    void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus networkStatus);

    /**
     * 当网络质量变化时
     * */
    void onNetworkQualityChanged();

}
