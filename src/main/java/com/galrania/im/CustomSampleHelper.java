/*
 * Registers the classes that customize the IM SDK, binding each one to its pointcut: the
 * chatting-page UI, the notification setup and the global config.
 */
package com.galrania.im;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;

public class CustomSampleHelper {
    public static void initCustom() {
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, CustomChattingUiTeamElite.class);
        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, NotificationInitSampleHelper.class);
        AdviceBinder.bindAdvice(PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT, CustomYWSDKGlobalConfig.class);
    }
}
