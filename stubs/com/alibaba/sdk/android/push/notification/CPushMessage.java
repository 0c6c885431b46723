// Stand-in for the Aliyun push SDK (no push channel): a pushed message.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {

    private String title;

    public String getTitle() {
        return title;
    }
}
