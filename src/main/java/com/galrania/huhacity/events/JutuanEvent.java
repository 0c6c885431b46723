/*
 * Immutable event holding one integer state code, set at construction.
 */
package com.galrania.huhacity.events;

/**
 * 聚团数据改变，state 0 聚团
 */
public class JutuanEvent {
    private int state;

    public JutuanEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
