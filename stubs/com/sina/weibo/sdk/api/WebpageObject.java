// Stand-in for the Weibo SDK (client not installed): a web page link for a Weibo message.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
