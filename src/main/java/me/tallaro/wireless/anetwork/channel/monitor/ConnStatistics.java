/*
 * Holds one protocol's call counters and timing figures in public mutable fields, and renders them
 * as one labelled line in toString.
 */
package me.tallaro.wireless.anetwork.channel.monitor;

import me.tallaro.wireless.anetwork.channel.entity.ConnTypeEnum;

/**
 * 连接统计
 */
public class ConnStatistics {

    ConnTypeEnum connType;

    public ConnStatistics(ConnTypeEnum connType) {
        this.connType = connType;
    }

    public  long calls;

    public  long successes;

    public  long failures;

    /**
     * Starts at Long.MAX_VALUE, which is what toString prints until a time is written.
     */
    public  long minTime = Long.MAX_VALUE;

    public  long maxTime = 0;

    public  long averageSpeed;

    @Override
    public String toString() {
        return "协议 :" + connType + "  调用数  :" + calls + "  成功数  :" + successes
                + "  失败数  :" + failures + "  最短时间=" + minTime + "  最长时间  :"
                + maxTime + "  平均速度:" + averageSpeed;
    }


}
