package com.galrania.huhacity.datas;

import android.content.Context;

import com.galrania.framework.net.NetworkUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.exceptions.ResourceNotFoundException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

/**
 * Subscriber for the unwrapped results of ResultTransformer: the data goes to onSuccess, a
 * not-found result to onEmpty, every other error to onFailure with its message (the server's own
 * message for a failed status or result); onFinish follows either way.
 */
public abstract class ApiSubscriber<T> extends Subscriber<T> {

    protected Context mContext;

    public ApiSubscriber(Context context) {
        this.mContext = context;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();

        if (!NetworkUtils.isNetworkAvailable(HuhaApp.getmApp())) {
            onFailure("网络不可用");
        } else if (e instanceof SocketTimeoutException) {
            onFailure(HuhaApp.getmApp().getString(R.string.toast_timeout_error));
        } else if (e instanceof ConnectException) {
            onFailure(HuhaApp.getmApp().getString(R.string.toast_network_error));
        } else if (e instanceof ResourceNotFoundException) {
            onEmpty();
        } else {
            onFailure(e.getMessage());
        }

        onFinish();
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    protected abstract void onSuccess(T t);

    /**
     * 服务器未找到数据
     */
    protected void onEmpty() {
    }

    protected abstract void onFailure(String msg);

    protected abstract void onFinish();
}
