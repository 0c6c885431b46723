// Stand-in for the OpenIM TCMS SDK (no server): the server environment of the IM SDK.
package com.alibaba.tcms.env;

public enum YWEnvType {
    ONLINE
}
