package me.tallaro.wireless.anetwork.channel.stat;

import me.tallaro.wireless.anetwork.channel.statist.StatisticData;

/**
 * 记录历史延时统计接口
 */
public interface INetworkStat {
    /**
     * 记录历史统计数据
     *
     * @param host      此数据是针对的地址
     * @param statsData 统计数据
     */
    public void put(String host, StatisticData statsData);

    /**
     * 获取主机的历史统计数据
     *
     * @param host
     * @return
     */
    public String get(String host);


    /**
     * 清空统计
     *
     * @param host
     */
    public void reset(String host);
}
