/*
 * Base RxJava subscriber that turns stream events into a chain of overridable hooks. Each item
 * flows onNext to onData to onResult. Each terminal event, whether error or completion, ends in
 * onFinish and then onFinished. onError prints the stack trace, then takes the first matching
 * branch, testing network availability before any exception type. So with no network, every error
 * is reported as the network-unavailable text whatever its cause. Subclasses mostly override
 * onResult, onFailed and onFinished.
 */
package com.galrania.huhacity.datas;

import android.content.Context;

import com.galrania.framework.net.NetworkUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.exceptions.DataNotUpdateException;
import com.galrania.huhacity.exceptions.RcConflictException;
import com.galrania.huhacity.exceptions.ResourceNotFoundException;
import com.galrania.huhacity.exceptions.ServerResultException;
import com.galrania.huhacity.exceptions.ServerStatusException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

public abstract class ResultSubscriber<T> extends Subscriber<T> {

    public ResultSubscriber(Context context) {

    }

    public ResultSubscriber() {
    }

    @Override
    public void onNext(T t) {
        onData(t);
    }

    @Override
    public void onError(Throwable e) {

        e.printStackTrace();

        if (!NetworkUtils.isNetworkAvailable(HuhaApp.getmApp())) {
            onErrorMessage("网络不可用");
        } else if (e instanceof ServerStatusException) {
            onErrorMessage(HuhaApp.getmApp().getString(R.string.tips_server_error_code_600));
        } else if (e instanceof SocketTimeoutException) {
            onErrorMessage(HuhaApp.getmApp().getString(R.string.toast_timeout_error));
        } else if (e instanceof ConnectException) {
            onErrorMessage(HuhaApp.getmApp().getString(R.string.toast_network_error));
        }else if (e instanceof ResourceNotFoundException){
            onResultNull();
        }else if (e instanceof RcConflictException){
            onRcConflict(e.getMessage());
        }else if (e instanceof ServerResultException){
            // The exception's own message is dropped here. The text comes from
            // getServerErrorMessage, which by default returns the generic retry notice from
            // getFailedMessage.
            onErrorMessage(getServerErrorMessage());
        }else if (e instanceof DataNotUpdateException){
            onDataNotUpdated(e.getMessage());
        } else {
            // Any other error, including the plain Exception built for RC_DATA_CODE_FAILE, is
            // shown with its own message, which may be null.
            onErrorMessage(e.getMessage());
        }

        // Runs after whichever branch was taken, so onFinished fires once whether the request
        // failed or completed.
        onFinish();
    }


    @Override
    public void onCompleted() {
        onFinish();
    }

    protected void onData(T t) {
        onResult(t);
    }

    protected void onResult(T t) {
    }

    /**
     * By default this only logs, so a ResourceNotFoundException never reaches onFailed unless a
     * subclass overrides this hook.
     */
    protected void onResultNull(){
        com.orhanobut.logger.Logger.e("_onResNull() with");
    }

    /**
     * Empty by default, so a DataNotUpdateException produces nothing visible apart from
     * onFinished.
     */
    protected void onDataNotUpdated(String msg){

    }

    protected void onRcConflict(String error){
        com.orhanobut.logger.Logger.e(error);
    }

    protected void onErrorMessage(String message) {
        onFailed(message);
    }

    protected void onFailed(String message) {
    }

    protected String getServerErrorMessage(){
        return getFailedMessage();
    }

    protected String getFailedMessage() {
        return "请求失败，请稍后再试...";
    }

    protected void onFinish() {
        onFinished();
    }

    protected void onFinished() {
    }
}
