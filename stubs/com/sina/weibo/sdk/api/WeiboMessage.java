// Stand-in for the Weibo SDK (client not installed): a message to share on Weibo.
package com.sina.weibo.sdk.api;

public class WeiboMessage {

    public BaseMediaObject mediaObject;
}
