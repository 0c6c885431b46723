/*
 * Immutable event holding one integer state value.
 */
package com.galrania.huhacity.events;

/**
 * 登录状态改变
 */
public class LoginStateEvent {
    private int state;

    /**
     * @param state 0 登录，1 退出登录
     */
    public LoginStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns the same value as getState, so the two methods are interchangeable.
     */
    public int getCode() {
        return state;
    }
}
