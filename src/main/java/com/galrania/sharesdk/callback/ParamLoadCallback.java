/*
 * Callback telling a caller that share parameters finished loading, or the exception that stopped
 * them.
 */
package com.galrania.sharesdk.callback;

public interface ParamLoadCallback {
    void loadSuccess();
    void loadFail(Exception e);
}
