// Stand-in for the Weibo SDK (client not installed): the handlers of what the Weibo client sends back.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {

        void onResponse(BaseResponse response);
    }
}
