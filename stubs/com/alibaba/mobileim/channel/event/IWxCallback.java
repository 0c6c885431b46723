// Stand-in for the OpenIM SDK (in-memory, no server): the callback of an IM operation.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {

    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
