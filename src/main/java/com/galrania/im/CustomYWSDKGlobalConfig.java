/*
 * Global settings for the Alibaba IM SDK, kept as one lazily created instance built with a null
 * pointcut. Auto-login, tribe @-mentions, the blacklist, compressed contact heads, input and read
 * status, drafts and shortcut badges are all switched on.
 */
package com.galrania.im;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;

/**
 * 此处是阿里IM的配置类
 */
public class CustomYWSDKGlobalConfig extends YWSDKGlobalConfig {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile CustomYWSDKGlobalConfig mInstance = null;

    private CustomYWSDKGlobalConfig(Pointcut pointcut) {
        super(pointcut);
    }

    public static CustomYWSDKGlobalConfig getInstance() {
        if (mInstance == null) {
            synchronized (CustomYWSDKGlobalConfig.class) {
                if (mInstance == null) {
                    mInstance = new CustomYWSDKGlobalConfig(null);
                }
            }
        }
        return mInstance;
    }

    @Override
    public boolean enableTheTribeAtRelatedCharacteristic() {
        return true;
    }

    @Override
    public boolean enableAutoLogin() {
        return true;
    }

    @Override
    public boolean enableBlackList() {
        return true;
    }

    @Override
    public boolean enableCompressContactHead() {
        return true;
    }

    @Override
    public boolean enableInputStatus() {
        return true;
    }

    @Override
    public boolean enableMsgReadStatus() {
        return true;
    }

    @Override
    public boolean enableConversationDraft() {
        return true;
    }

    @Override
    public long getReadyProfileReUpdateTimeGap() {
        // 24 * 60 * 60 = 86,400, which is one day if the SDK counts this gap in seconds.
        return 24 * 60 * 60;
    }

    @Override
    public boolean enableShortcutBadger() {
        return true;
    }
}
