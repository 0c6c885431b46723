// Stand-in for the OpenIM SDK (in-memory, no server): how the password of a login is to be read.
package com.alibaba.mobileim.login;

public enum YWPwdType {
    pwd
}
