// Stand-in for the Weibo SDK (client not installed): the result the Weibo client sends back for a share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
}
