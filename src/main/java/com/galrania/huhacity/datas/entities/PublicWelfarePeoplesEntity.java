/*
 * Holds one person's nickname and icon string, both read-only.
 */
package com.galrania.huhacity.datas.entities;

public class PublicWelfarePeoplesEntity {

    private String nickname;
    private String usericon;

    public String getNickname() {
        return nickname;
    }

    public String getUsericon() {
        return usericon;
    }
}
