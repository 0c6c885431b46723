/*
 * Holds the latest CDN and mtop probe times, the times before them, and the tunable thresholds,
 * URLs, delay and switch. All of these are read from the private "SpeedModel" preferences at
 * construction. getCurrentSpeed turns them into Fast or Slow, smoothing each time with its
 * predecessor, and persists the verdict when it changes. Each time setter also persists the new
 * time.
 */
package me.tallaro.wireless.anetwork.channel.monitor.speed;

import android.content.Context;
import android.content.SharedPreferences;

import me.tallaro.wireless.anetwork.channel.http.NetworkStatusHelper;
import me.tallaro.wireless.anetwork.channel.http.NetworkStatusHelper.NetworkStatus;

class SpeedModel {

    private NetworkStatus networkStatus = NetworkStatus.NONE;

    private long lastMtopNetworkTime;

    private long mtopNetworkTime;

    private long lastCdnNetworkTime;

    private long cdnNetworkTime;

    /**
     * Field initializers run before this body, so any stored value read by loadPreferences
     * replaces the default.
     */
    public SpeedModel(Context context) {
        this.context = context;
        loadPreferences();
    }

    private long mtopThreshold = 1200;

    private long cdnThreshold = 1200;

    private int meterDelayTime = 300000;

    /**
     * Weight given to the previous time when smoothing. At 0.4, the newest time gets 0.6.
     */
    private float smoothingFactor = 0.4f;

    private String cdnServerUrl = "http://gw.alicdn.com/status?SERVICE=tengine";

    private String mtopServerUrl = "http://mtop.example/status.taobao";

    private String monitorSwitch;

    private NetworkSpeed currentSpeed;

    private Context context;

    public NetworkSpeed getCurrentSpeed() {
        NetworkSpeed newSpeed = NetworkSpeed.Fast;

        // 2G-class links count as Slow at once. In that case currentSpeed is neither updated nor
        // saved.
        if (isSlowNetwork()) {
            newSpeed = NetworkSpeed.Slow;
        }else {
            newSpeed = currentSpeed;
            if (newSpeed == null) {
                newSpeed = NetworkSpeed.Fast;
            }

            if (cdnNetworkTime > 0 && mtopNetworkTime > 0) {

                long cdnSpeed = cdnNetworkTime;
                if (lastCdnNetworkTime > 0) {
                    // Example: a last time of 1000 and a new time of 1500 give 0.4*1000 + 0.6*1500
                    // = 1300. That is above the default threshold of 1200, so the result is Slow.
                    cdnSpeed = (long) (smoothingFactor * lastCdnNetworkTime + (1 - smoothingFactor)
                            * cdnNetworkTime);
                }

                long mtopSpeed = mtopNetworkTime;
                if (lastMtopNetworkTime > 0) {
                    mtopSpeed = (long) (smoothingFactor * lastMtopNetworkTime + (1 - smoothingFactor)
                            * mtopNetworkTime);
                }

                // Fast requires both smoothed times to be within their thresholds.
                if (cdnSpeed <= cdnThreshold && mtopSpeed <= mtopThreshold) {
                    newSpeed = NetworkSpeed.Fast;
                }else{
                    newSpeed = NetworkSpeed.Slow;
                }

            } else if (cdnNetworkTime <= 0 && mtopNetworkTime <= 0) {
                // 都失败,用户网络最差的状态
                return NetworkSpeed.Slow;
            }  else {
                // This branch handles the case where exactly one probe succeeded. With a known
                // network status the answer is Slow. Otherwise the larger time, which is the
                // successful one, is checked against the mtop threshold, and the earlier speed is
                // kept if it is within it.
                if (networkStatus != NetworkStatusHelper.NetworkStatus.NONE
                        && networkStatus != NetworkStatusHelper.NetworkStatus.NO) {
                    newSpeed = NetworkSpeed.Slow;
                } else {
                    long requestedMaxSpeed = Math.max(cdnNetworkTime, mtopNetworkTime);
                    if (requestedMaxSpeed > mtopThreshold) {
                        newSpeed = NetworkSpeed.Slow;
                    }

                }
            }

            // Writes the state to preferences only when its code differs from the current one. The
            // both-failed path returns earlier and skips this write.
            if (newSpeed.getCode() != currentSpeed.getCode()) {
                saveInt("Monitor_Speed_State", newSpeed.getCode());
            }

            currentSpeed = newSpeed;
        }


        return newSpeed;
    }

    public boolean isSlowNetwork(){
        boolean slowNetwork = false;

        if (NetworkStatusHelper.NetworkStatus.CDMA == networkStatus
                || NetworkStatusHelper.NetworkStatus.GPRS == networkStatus
                || NetworkStatusHelper.NetworkStatus.EDGE == networkStatus) {
            slowNetwork = true;
        }
        return slowNetwork;
    }


    public long getCdnNetworkTime() {
        return cdnNetworkTime;
    }

    public long getMtopNetworkTime() {
        return mtopNetworkTime;

    }

    public int getMeterDelayTime() {
        // Clamps the delay to at least 300000, overwriting the field, so a smaller stored value
        // never takes effect.
        if (meterDelayTime <= 300000){
            meterDelayTime = 300000;
        }


        return meterDelayTime;
    }

    public void setMtopNetworkTime(long MtopNetworkTime) {
        // The previous time moves to the last slot before the new one is stored. Two calls in a
        // row (measure, then retry) therefore leave the first result as the smoothing base.
        lastMtopNetworkTime = mtopNetworkTime;
        this.mtopNetworkTime = MtopNetworkTime;

        saveLong("Monitor_Speed_MtopNetworkTime", MtopNetworkTime);
    }

    public void setCdnNetworkTime(long CdnNetworkTime) {
        lastCdnNetworkTime = cdnNetworkTime;
        this.cdnNetworkTime = CdnNetworkTime;

        saveLong("Monitor_Speed_CDNNetworkTime", CdnNetworkTime);
    }


    public String getMtopServerUrl() {
        return mtopServerUrl;
    }

    public String getCdnServerUrl() {
        return cdnServerUrl;
    }

    public boolean isMonitorOff() {
        // Only the exact string "off" turns monitoring off. A missing key or any other value
        // leaves it on.
        return monitorSwitch == null ? false : "off".equals(monitorSwitch);
    }

    public void saveInt(String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "SpeedModel", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // commit writes to storage synchronously on the calling thread.
        editor.commit();
    }

    public void saveLong(String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "SpeedModel", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void loadPreferences() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "SpeedModel", Context.MODE_PRIVATE);
        // Each key overrides its default only when present, so the 0 fallbacks passed to getLong
        // are never used.
        if (sharedPreferences.contains("Monitor_Speed_CDNNetworkTime")) {
            cdnNetworkTime = sharedPreferences.getLong("Monitor_Speed_CDNNetworkTime", 0);
        }

        if (sharedPreferences.contains("Monitor_Speed_MtopNetworkTime")) {
            mtopNetworkTime = sharedPreferences.getLong("Monitor_Speed_MtopNetworkTime", 0);

        }

        if (sharedPreferences.contains("Monitor_Speed_MtopThreshold")) {
            mtopThreshold = sharedPreferences.getLong("Monitor_Speed_MtopThreshold", 0);

        }

        if (sharedPreferences.contains("Monitor_Speed_CdnThreshold")) {
            cdnThreshold = sharedPreferences.getLong("Monitor_Speed_CdnThreshold", 0);
        }

        if (sharedPreferences.contains("Monitor_Speed_MeterDelayTime")) {
            meterDelayTime = sharedPreferences.getInt("Monitor_Speed_MeterDelayTime",
                    meterDelayTime);
        }

        if (sharedPreferences.contains("Monitor_Speed_a")) {
            smoothingFactor = sharedPreferences.getFloat("Monitor_Speed_a", 0.4f);
        }

        if (sharedPreferences.contains("Monitor_Speed_CDN_Server_Url")) {
            cdnServerUrl = sharedPreferences.getString("Monitor_Speed_CDN_Server_Url", cdnServerUrl);
        }

        if (sharedPreferences.contains("Monitor_Speed_Mtop_Server_Url")) {
            mtopServerUrl = sharedPreferences.getString("Monitor_Speed_Mtop_Server_Url",
                    mtopServerUrl);
        }

        if (sharedPreferences.contains("Monitor_Speed")) {
            monitorSwitch = sharedPreferences.getString("Monitor_Speed", "");
        }


        // A missing state falls back to Fast's code.
        currentSpeed = NetworkSpeed.valueOfCode(sharedPreferences.getInt("Monitor_Speed_State", NetworkSpeed.Fast.getCode()));

    }

    public NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(NetworkStatus networkStatus) {
        this.networkStatus = networkStatus;
    }

    public void resetTimes(){
        // -1 marks both probes as failed and turns off smoothing, which needs a positive last
        // time, until fresh measurements arrive.
        lastCdnNetworkTime = -1;
        lastMtopNetworkTime = -1;
        mtopNetworkTime = -1;
        cdnNetworkTime = -1;
    }
}
