/*
 * Event holding one flag, read through shouldRefresh, that tells receivers whether to reload.
 */
package com.galrania.huhacity.event;

/**
 * 商家详情需要重新加载
 */
public class MerchantCloseEvent {
    private boolean refresh;

    public MerchantCloseEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean shouldRefresh() {
        return refresh;
    }
}
