/*
 * On a connectivity-change broadcast, tells each NetChangeCallback in a static list, shared by all
 * instances, whether a network is available.
 */
package com.galrania.huhacity.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.galrania.framework.net.NetworkUtils;
import com.galrania.logger.Logger;
import com.galrania.logger.LogManager;

import java.util.ArrayList;
import java.util.List;

public class NetChangeReceiver extends BroadcastReceiver {

    private static final List<NetChangeCallback> netCallbacks = new ArrayList<>();
    private Logger logger = LogManager.getLogger();

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action reaching this receiver is ignored.
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {

            logger.info("__Net status Change");

            if (netCallbacks.size() > 0) {
                for (NetChangeCallback netCallback : netCallbacks) {

                    // Availability is queried again for each callback, using the receiving
                    // context.
                    netCallback.onNetChange(NetworkUtils.isNetworkAvailable(context));
                }
            }
        }
    }

    /**
     * Implemented by listeners; isConnected carries the result of NetworkUtils.isNetworkAvailable
     * at the time of the broadcast.
     */
    public interface NetChangeCallback {
        void onNetChange(boolean isConnected);
    }
}
