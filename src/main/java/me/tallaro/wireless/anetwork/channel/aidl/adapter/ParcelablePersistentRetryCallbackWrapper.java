/*
 * Adapts a local IRetryCallback to the AIDL retry-handler stub, so a remote caller of getRetryUrl
 * receives whatever URL the wrapped callback supplies.
 */
package me.tallaro.wireless.anetwork.channel.aidl.adapter;

import android.os.RemoteException;

import me.tallaro.wireless.anetwork.channel.aidl.ParcelablePersistentRetryHandler;
import me.tallaro.wireless.anetwork.channel.persistent.IRetryCallback;

import mtopsdk.common.util.TBSdkLog;

/**
 * Exposes an IRetryCallback over AIDL so the retry URL can be queried remotely.
 */
public class ParcelablePersistentRetryCallbackWrapper extends ParcelablePersistentRetryHandler.Stub{
    private final static String TAG = "ParcelablePersistentRetryCallbackWrapper";
	private IRetryCallback retryCallback = null;

	public ParcelablePersistentRetryCallbackWrapper(IRetryCallback retryCallback){
		this.retryCallback = retryCallback;
	}

	@Override
	public String getRetryUrl() throws RemoteException {
		// Stays null when no callback was supplied; that case is logged at info level and null is
		// returned to the remote caller.
		String retryURL = null;
		if (retryCallback != null) {
			retryURL = retryCallback.getRetryURL();
		} else {
            TBSdkLog.i(TAG, "retrycallback:"+retryCallback);
		}
		return retryURL;
	}

}
