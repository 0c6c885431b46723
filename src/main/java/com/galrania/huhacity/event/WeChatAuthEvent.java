/*
 * Immutable event bundling a BaseResp callback response with an authorization code string. Both
 * are returned exactly as they were given to the constructor.
 */
package com.galrania.huhacity.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信回调结果
 */
public class WeChatAuthEvent {
    private BaseResp resp;
    private String code;

    /**
     * @param code 授权返回的code，非授权响应为null
     */
    public WeChatAuthEvent(BaseResp resp, String code) {
        this.resp = resp;
        this.code = code;
    }

    public BaseResp getResp() {
        return resp;
    }

    public String getCode() {
        return code;
    }
}
