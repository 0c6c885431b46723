/*
 * Read-only feedback record holding comment text, nickname and user icon strings, plus an integer
 * read flag.
 */
package com.galrania.huhacity.datas.entities_v3;

public class MoeFeedbackEntity {

    private String commentcontent;
    private String nickname;
    private String usericon;
    private int isread;

    public String getCommentcontent() {
        return commentcontent;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsericon() {
        return usericon;
    }

    /**
     * Only the value 1 counts as read; 0 or any other integer gives false.
     */
    public boolean isRead() {
        return isread == 1;
    }
}
