/*
 * Adapts a local NetworkListener to the AIDL listener stub so a remote process can deliver network
 * events to it. The constructor checks which callback interfaces the listener's class implements.
 * It records each match twice: as a boolean flag, and as a bit in a mask that getListenerState
 * returns to the remote side. Each incoming binder callback that has a matching flag is wrapped in
 * a Runnable and passed to dispatcherMsg. onFinished clears the listener, context and handler, so
 * every later callback on the same wrapper finds no listener and does nothing.
 */
package me.tallaro.wireless.anetwork.channel.aidl.adapter;

import android.os.Handler;
import android.os.RemoteException;

import me.tallaro.wireless.anetwork.channel.NetworkCallBack;
import me.tallaro.wireless.anetwork.channel.NetworkListener;
import me.tallaro.wireless.anetwork.channel.aidl.DefaultFinishEvent;
import me.tallaro.wireless.anetwork.channel.aidl.DefaultProgressEvent;
import me.tallaro.wireless.anetwork.channel.aidl.ParcelableHeader;
import me.tallaro.wireless.anetwork.channel.aidl.ParcelableNetworkListener;
import me.tallaro.wireless.anetwork.channel.aidl.ParcelableObject;
import me.tallaro.wireless.anetwork.channel.anet.DegradableListener;

import mtopsdk.common.util.TBSdkLog;

/**
 * Wraps a NetworkListener for AIDL and dispatches its callbacks on the given handler.
 */
public class ParcelableNetworkListenerWrapper extends ParcelableNetworkListener.Stub{
	private static final String TAG = "ANet.ParcelableNetworkListenerWrapper";
	/**
	 * Bitmask built in the constructor from the bit constants below and returned by
	 * getListenerState; a listener implementing only FinishListener and ProgressListener gives 1 |
	 * 2 = 3.
	 */
	private byte state = 0;
	private byte FINISH = 1;
	private byte PROGRESS = 1 << 1;
	private byte HEADER = 1 << 2;
	private byte DEGRADE = 1 << 3;
	private byte MSG = 22;

    /**
     * progress listener flag
     */
    private boolean bProgressListener = false;

    /**
     * finish listener flag
     */
    private boolean bFinishListener = false;

    /**
     * response code listener flag
      */
    private boolean bResponseCodeListener = false;

    /**
     * Read when the wrapper is constructed, so it holds the id of the process that built it.
     */
    public int pid = android.os.Process.myPid();

    private Object mContext;
    private NetworkListener listener;
    private Handler handler;

    /**
     * A listener can implement several callback interfaces and then sets several flags and bits. A
     * null listener leaves every flag false and state 0, so every callback becomes a no-op. The
     * handler may be null.
     */
    public ParcelableNetworkListenerWrapper(NetworkListener listener, Handler handler, Object context) {
        this.listener = listener;
        if (listener != null) {
            if(NetworkCallBack.FinishListener.class.isAssignableFrom(listener.getClass())) {
                bFinishListener = true;
                state |= FINISH;
            }

            if(NetworkCallBack.ProgressListener.class.isAssignableFrom(listener.getClass())) {
                bProgressListener = true;
                state |= PROGRESS;
            }

            if(NetworkCallBack.ResponseCodeListener.class.isAssignableFrom(listener.getClass())) {
                bResponseCodeListener = true;
                state |= HEADER;
            }

            if (DegradableListener.class.isAssignableFrom(listener.getClass())) {
                state |= DEGRADE;
            }
        }

        this.handler = handler;
        this.mContext = context;
    }

    public NetworkListener getListener() {
        return listener;
    }

    @Override
    public void onDataReceived(final DefaultProgressEvent event, ParcelableObject context) throws RemoteException {
        if(bProgressListener) {
            // The flag is set only when the class implements ProgressListener, so this cast cannot
            // fail. After onFinished the field is null, the cast yields null and the check below
            // skips dispatch.
            final NetworkCallBack.ProgressListener progressListener = (NetworkCallBack.ProgressListener) listener;
            if (progressListener != null) {
                dispatcherMsg(new Runnable() {
                    @Override
                    public void run() {
                        if (event != null) {
                            // The runnable reads mContext when it runs, not when it is posted, and
                            // attaches it to the event before handing it on.
                            event.setContext(mContext);
                        }
                        progressListener.onDataReceived(event, mContext);
                        TBSdkLog.d(TAG, "[onDataReceived]" + event);
                    }
                }, handler);
            }
        }
    }

    /**
     * Posts to the handler's thread when a handler is given; otherwise runs synchronously on the
     * thread that received the binder call. A null runnable is ignored.
     */
    private void dispatcherMsg(Runnable runnable, Handler handler) {
        if (runnable != null) {
            if (handler != null) {
                handler.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    @Override
    public void onFinished(final DefaultFinishEvent event, ParcelableObject context) throws RemoteException {
        if(bFinishListener) {
            final NetworkCallBack.FinishListener finishListener = (NetworkCallBack.FinishListener) listener;
            // Copies the fields into locals because they are cleared at the end of this method,
            // possibly before the posted runnable runs.
            final Handler _handler = handler;
            final Object _context = mContext;
            if (finishListener != null) {
                dispatcherMsg(new Runnable() {
                    @Override
                    public void run() {
                        if (event != null) {
                            event.setContext(_context);
                        }
                        finishListener.onFinished(event, _context);
                        TBSdkLog.d(TAG, "[onFinished]" + event);
                    }
                }, _handler);
            }
        }
        // Runs whether or not a finish listener was registered; afterwards every callback on this
        // wrapper finds a null listener and dispatches nothing.
        listener = null;
        mContext = null;
        handler = null;
    }

    @Override
    public boolean onResponseCode(int responseCode, final ParcelableHeader headers, ParcelableObject context) throws RemoteException {
        if (bResponseCodeListener) {
            final NetworkCallBack.ResponseCodeListener responseCodeListener = (NetworkCallBack.ResponseCodeListener) listener;
            if (responseCodeListener != null) {
                dispatcherMsg(new Runnable() {
                    @Override
                    public void run() {
                        // Passes on the code carried inside headers rather than the responseCode
                        // argument.
                        responseCodeListener.onResponseCode(headers.getResponseCode(), headers.getHeaders(), mContext);
                        TBSdkLog.d(TAG, "[onResponseCode]" + headers);
                    }
                }, handler);
            }
        }
        // Returns false in every case, whether or not the event was dispatched.
        return false;
	}

	@Override
	public boolean onDegrade(int type, String url, String message, int code) {
		return false;
	}

	@Override
	public byte getListenerState() throws RemoteException {
		// Exposes over AIDL the bitmask built in the constructor.
		return state;
	}	
}
