/*
 * Immutable event carrying a single follow flag, fixed at construction and read through
 * isAttention.
 */
package com.galrania.huhacity.event;

/**
 * 商家关注状态改变（商家介绍页关注后通知商家详情页）
 */
public class AttentionChangedEvent {
    private boolean attention;

    public AttentionChangedEvent(boolean attention) {
        this.attention = attention;
    }

    public boolean isAttention() {
        return attention;
    }
}
