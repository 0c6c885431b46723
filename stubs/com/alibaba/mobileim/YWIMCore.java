// Stand-in for the OpenIM SDK (in-memory, no server): the core of one account's IM, which knows whose it is.
package com.alibaba.mobileim;

public class YWIMCore {

    private final String loginUserId;

    YWIMCore(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getLoginUserId() {
        return loginUserId;
    }
}
