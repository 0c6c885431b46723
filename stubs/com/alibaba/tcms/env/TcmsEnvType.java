// Stand-in for the OpenIM TCMS SDK (no server): the server environment of the message channel.
package com.alibaba.tcms.env;

public enum TcmsEnvType {
    ONLINE,
    PRE,
    TEST
}
