package com.galrania.im;

import com.alibaba.mobileim.aop.Pointcut;

/**
 * Bound to the IM SDK's notification pointcut by CustomSampleHelper. It changes nothing, so the
 * SDK's own message notifications are used.
 */
public class NotificationInitSampleHelper {

    public NotificationInitSampleHelper(Pointcut pointcut) {
    }
}
