/*
 * Static entry point that passes an advertisement and its context straight to AppHelper, adding no
 * checks or behaviour of its own.
 */
package com.galrania.huhacity.tools;

import android.content.Context;

import com.galrania.huhacity.datas.entities.AdvertisementEntity;

/**
 * 广告点击处理
 */
public class AdvertisementHelper {

    /**
     * 按广告的 action 打开对应页面，同 AppHelper.handleAdvertisementClick
     */
    public static void handleAdvertisementClick(AdvertisementEntity adv, Context context) {
        AppHelper.handleAdvertisementClick(adv, context);
    }
}
