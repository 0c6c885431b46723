package com.galrania.im;

/**
 * The OpenIM account of a Huha user, as returned by v3/app/findimuser.
 */
public class OpenImHuhaUserEntity {
    private String userid;
    private String password;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
