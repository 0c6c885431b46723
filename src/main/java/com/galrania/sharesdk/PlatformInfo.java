/*
 * Holds one share platform's settings in package-private fields that same-package code fills in;
 * only app id, key, redirect URL and scope have getters.
 */
package com.galrania.sharesdk;

/**
 * 一个分享平台在 share.properties 中的配置，由 Platform 读取后填入。
 */
public class PlatformInfo {
    String appId;
    String appKey;
    String redirectUrl;
    String scope;
    int sortId;
    boolean enable;
    String showName;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getScope() {
        return scope;
    }
}
