// Stand-in for the Weibo SDK (client not installed): result codes of a Weibo share.
package com.sina.weibo.sdk.constant;

public class WBConstants {

    /**
     * Success, cancel and failure; the same codes the app's WXEntryActivity maps (0, -2, other).
     */
    public static class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = -2;
        public static final int ERR_FAIL = -1;
    }
}
