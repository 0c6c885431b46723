/*
 * Forwards network events (a response code with headers, received data chunks, the finish event
 * and degrade requests) to a ParcelableNetworkListener. Each callback runs either on the given
 * Handler or on a thread pool shared by all instances. Every forwarding method copies the current
 * listener into a local before queuing, so clearing the field later does not affect callbacks
 * already queued. onFinish clears the listener after queuing, and onDegrade clears it when the
 * listener accepts degradation, so any event forwarded after that is dropped. The constructor
 * reads the listener's state bits once to set the degraded flag.
 */
package me.tallaro.wireless.anetwork.channel.statist;

import android.os.Handler;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import me.tallaro.wireless.anetwork.channel.aidl.DefaultFinishEvent;
import me.tallaro.wireless.anetwork.channel.aidl.DefaultProgressEvent;
import me.tallaro.wireless.anetwork.channel.aidl.ParcelableHeader;
import me.tallaro.wireless.anetwork.channel.aidl.ParcelableNetworkListener;
import me.tallaro.wireless.anetwork.channel.aidl.ParcelableObject;
import me.tallaro.wireless.anetwork.channel.entity.RequestContext;
import me.tallaro.wireless.anetwork.channel.http.ExecutorManager;

import mtopsdk.common.util.TBSdkLog;

/**
 * 兼容跨进程的异步回调
 */
public class ListenerRepeater {

    /**
     * Static, so it is shared by every instance; it is created on the first dispatch that has no
     * Handler.
     */
    private static ThreadPoolExecutor executor;
    private ParcelableObject request;
    private Handler handler;
    private ParcelableNetworkListener listener;
    private RequestContext requestContext;

    public ListenerRepeater(ParcelableObject request, Handler handler, ParcelableNetworkListener listener, RequestContext requestContext) {
        this.request = request;
        this.handler = handler;
        this.listener = listener;
        this.requestContext = requestContext;

        try {
            // degradeMask is 1 << 3 = 8, so a state of 9 (binary 1001) gives 9 & 8 = 8 > 0 and
            // sets degraded. Any throw while reading the state, including one from a null
            // listener, is swallowed and leaves degraded false.
            if ((listener.getListenerState() & degradeMask) > 0) {
                degraded = true;
            }
        } catch (Throwable throwable) {

        }

        TBSdkLog.d("ANet.Repeater", "bDegrade:" + degraded);
    }

    public void onResponseCode(int code, final Map<String, List<String>> headers) {
        TBSdkLog.d("ANet.Repeater", "[onResponseCode]");

        if (listener != null) {
            // The runnable keeps this local reference, so a later onFinish or accepted onDegrade
            // that nulls the field does not stop this queued callback.
            final ParcelableNetworkListener currentListener = listener;
            final int i = code;
            dispatchCallBack(new Runnable() {
                public void run() {
                    try {
                        // The header wrapper is built inside run, so it is built on the dispatch
                        // thread rather than the caller's thread.
                        ParcelableHeader header = new ParcelableHeader(i, headers);
                        currentListener.onResponseCode(i, header, request);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    public void onDataReceiveSize(final int index, final int offset, final int length, final byte[] data) {
        if (listener != null) {
            final ParcelableNetworkListener currentListener = listener;
            dispatchCallBack(new Runnable() {
                public void run() {
                    TBSdkLog.d("ANet.Repeater", "[onDataReceiveSize] +  run... i:" + index + " " + this);
                    DefaultProgressEvent event = new DefaultProgressEvent();
                    event.setRequest(request);
                    event.setOffset(offset);
                    event.setLength(length);
                    event.setDescription("");
                    event.setIndex(index);
                    event.setData(data);
                    try {
                        currentListener.onDataReceived(event, null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }


                }
            });
        } else {
            TBSdkLog.d("ANet.Repeater", "progressListener:" + listener);
        }
    }


    public void onFinish(final DefaultFinishEvent finishEvent) {

        TBSdkLog.d("ANet.Repeater", "[onFinish] ");

        if (listener != null) {
            final DefaultFinishEvent event = finishEvent;
            final ParcelableNetworkListener currentListener = listener;
            dispatchCallBack(new Runnable() {
                public void run() {
                    // A null finish event is still forwarded; the request is only attached when an
                    // event exists.
                    if (event != null) {
                        event.setRequest(request);
                    }
                    if (currentListener != null) {
                        try {
                            currentListener.onFinished(event, request);
                        } catch (Throwable e){
                            e.printStackTrace();
                        }

                    } else TBSdkLog.d("ANet.Repeater", "listener is null");
                }
            });
        }
        // Cleared right after queuing, so the queued finish still reaches the listener captured
        // above, but later calls find no listener.
        listener = null;
    }

    /**
     * 转发降级回调,监听方接受降级后不再向其回调
     *
     * @param code
     * @param downgradeType
     * @param isIdeq
     * @param errorBackupHost
     * @return 监听方是否接受降级
     */
    public boolean onDegrade(final int code, final String downgradeType, final String isIdeq, final int errorBackupHost) {

        boolean result = false;
        if (listener != null) {
            try {
                // Called synchronously on the caller's thread rather than through
                // dispatchCallBack, so its answer can be returned. It may therefore run before
                // callbacks still waiting in the Handler or pool.
                result = listener.onDegrade(code, downgradeType, isIdeq, errorBackupHost);
                if (result) listener = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            TBSdkLog.i("ANet.Repeater", "degradeListener :" + listener + " 不降级");
        }
        return result;
    }


    private boolean degraded = false;
    private byte degradeMask = 1 << 3;

    /**
     * 分发回调,有Handler时投递到Handler,否则通过线程池回调
     *
     * @param runnable
     */
    private void dispatchCallBack(Runnable runnable) {
        // With a Handler, runnables run on that Handler's thread in the order they were posted.
        if (handler != null) {
            handler.post(runnable);
        } else {
            if (executor == null) {
                executor = ExecutorManager.createExecutor(5, 1, 1, 60, 0);
            }
            executor.submit(runnable);
            TBSdkLog.i("ANet.Repeater", "[dispatchCallBack submit...]" + runnable);
        }
    }
}
