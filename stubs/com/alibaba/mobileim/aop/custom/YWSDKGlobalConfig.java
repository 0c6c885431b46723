// Stand-in for the OpenIM SDK (in-memory, no server): the app-wide IM switches an app may override; all features are off by default.
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

public class YWSDKGlobalConfig {

    protected final Pointcut pointcut;

    public YWSDKGlobalConfig(Pointcut pointcut) {
        this.pointcut = pointcut;
    }

    public boolean enableTheTribeAtRelatedCharacteristic() {
        return false;
    }

    public boolean enableAutoLogin() {
        return false;
    }

    public boolean enableBlackList() {
        return false;
    }

    public boolean enableCompressContactHead() {
        return false;
    }

    public boolean enableInputStatus() {
        return false;
    }

    public boolean enableMsgReadStatus() {
        return false;
    }

    public boolean enableConversationDraft() {
        return false;
    }

    /**
     * Seconds before a contact's profile is fetched again.
     */
    public long getReadyProfileReUpdateTimeGap() {
        return 0;
    }

    public boolean enableShortcutBadger() {
        return false;
    }
}
