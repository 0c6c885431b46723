/*
 * Immutable event holding one boolean refresh flag, read through isRefresh.
 */
package com.galrania.huhacity.event;

/**
 * 公益列表刷新
 */
public class RefreshEvent {
    private boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
