/*
 * Accumulates process-wide request statistics in static fields guarded by one lock. Requests are
 * split into an HTTP bucket and a spdy bucket, each holding transfer size, time and request count,
 * plus a count of reused spdy connections. update adds one request; once either bucket reaches 20
 * requests it submits the reuse figures and then the full totals through mtopsdk.common.ut.a.a.a.
 * commit zeroes every counter through reset in a finally block, so a submission that throws also
 * starts a new window. commit is public and can also be called directly.
 */
package me.tallaro.wireless.anetwork.channel.statist;

import java.util.HashMap;
import java.util.Map;

import me.tallaro.wireless.anetwork.channel.entity.ConnTypeEnum;

import mtopsdk.common.util.TBSdkLog;

/**
 * 链接性能统计
 */
public class NetPerformanceStatistics {
    private static long totalSize = 0;
    private static long spdySize = 0;
    private static long httpSize = 0;

    private static long spdyTime = 0;
    private static long httpTime = 0;
    private static int httpRequestCount = 0;
    private static int spdyRequestCount = 0;

    private static int reuseCount = 0;
    private static Object lock = new Object();

    /**
     * 更新数值
     *
     * @param connectionType
     * @param time
     * @param size
     * @param reuse
     */
    public static void update(ConnTypeEnum connectionType, long time, long size, boolean reuse) {
        synchronized (lock) {
            totalSize += size;
            // Any type other than HTTP, including null, since HTTP.equals(null) is false, is
            // counted in the spdy bucket.
            if (ConnTypeEnum.HTTP.equals(connectionType)) {
                httpTime += time;
                ++httpRequestCount;

                httpSize += size;
            } else {
                spdyTime += time;
                ++spdyRequestCount;

                spdySize += size;

                // Reuse is only counted for spdy requests; the reuse flag of an HTTP request is
                // ignored.
                if (reuse) {
                    ++reuseCount;
                }
            }
            if (TBSdkLog.isPrintLog()) {
                TBSdkLog.d("ANet.ANetPerformanceStatistics", size + ",httpSize=" + httpSize + ",spdySize=" + spdySize);
            }

            // Example: when the 20th HTTP request arrives while spdyRequestCount is 3, commitReuse
            // gets (reuseCount, 3) and commit sends both buckets. Both buckets are then reset, so
            // the next window counts from zero for both.
            if (httpRequestCount >= 20 || spdyRequestCount >= 20) {
                commitReuse(reuseCount, spdyRequestCount);
                // Runs while lock is held; reset takes the same lock again, which Java's reentrant
                // monitors allow on the same thread.
                commit();
            }
        }
    }

    private static void commitReuse(int reuse, int spdyRequestCount) {
        String arg1 = String.valueOf(reuse);
        Map<String, String> argsMap = new HashMap<String, String>();
        argsMap.put("requestCount", String.valueOf(spdyRequestCount));
        argsMap.put("spdy", "1");
        mtopsdk.common.ut.a.a.a("Page_Net_LinkReuse", 65112, "", arg1, "", argsMap);
    }

    /**
     * Commits.
     */
    public static void commit() {
        // arg2 is the combined time of both buckets, and arg3 is the spdy share of the total size.
        String arg1 = String.valueOf(totalSize);
        String arg2 = String.valueOf(httpTime + spdyTime);
        String arg3 = String.valueOf(spdySize);

        Map<String, String> argsMap = new HashMap<String, String>();
        argsMap.put("SpdyTime", String.valueOf(spdyTime));
        argsMap.put("HttpDataTotalSize", String.valueOf(httpSize));
        argsMap.put("HttpTime", String.valueOf(httpTime));
        // These keys carry request counts, not times.
        argsMap.put("SpdyRequestTime", String.valueOf(spdyRequestCount));
        argsMap.put("HttpRequestTime", String.valueOf(httpRequestCount));

        try {
            if (TBSdkLog.isPrintLog()) {
                TBSdkLog.d("ANet.ANetPerformanceStatistics",
                        mtopsdk.common.ut.a.a.a(64351, arg1, arg2,
                                arg3, argsMap));
            }

            mtopsdk.common.ut.a.a.a("Page_Network", 64351, arg1, arg2, arg3, argsMap);
        } catch (Throwable e) {
            if (TBSdkLog.isPrintLog()) {

                TBSdkLog.e("ANet.ANetPerformanceStatistics",
                        "commit msg error: "
                                + mtopsdk.common.ut.a.a.a(64351, arg1, arg2,
                                arg3, argsMap), e);

            }
        } finally {
            // Resets in every case, so counters never carry over into the next window, even when
            // the submission threw.
            reset();
        }
    }

    private static void reset() {
        synchronized (lock) {
            totalSize = 0;
            httpSize = 0;
            httpRequestCount = 0;
            httpTime = 0;
            spdySize = 0;
            spdyRequestCount = 0;
            spdyTime = 0;
            reuseCount = 0;
        }
    }
}
