/*
 * Immutable event holding one boolean follow state, set in the constructor and read through
 * isAttentioned.
 */
package com.galrania.huhacity.event;

/**
 * 商家关注状态（商家详情页通知商家介绍页）
 */
public class AttentionEvent {
    private boolean attentioned;

    public AttentionEvent(boolean attentioned) {
        this.attentioned = attentioned;
    }

    public boolean isAttentioned() {
        return attentioned;
    }
}
