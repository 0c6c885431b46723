/*
 * Holds one comment: content, id, a float rating level, time, like count, the user's nickname and
 * icon, and a like flag. Setters let a caller edit most fields in place, but nickname has no
 * setter.
 */
package com.galrania.huhacity.datas.entities_v3;

public class CommentEntity {

    private String commentcontent;
    private String commentid;
    private float commentlevel;
    private String commenttime;
    private int likenum;
    private String nickname;
    private String usericon;
    private int islike;

    public CommentEntity() {
    }

    public String getCommentcontent() {
        return commentcontent;
    }

    public void setCommentcontent(String commentcontent) {
        this.commentcontent = commentcontent;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public float getCommentlevel() {
        return commentlevel;
    }

    public void setCommentlevel(float commentlevel) {
        this.commentlevel = commentlevel;
    }

    public String getCommenttime() {
        return commenttime;
    }

    public void setCommenttime(String commenttime) {
        this.commenttime = commenttime;
    }

    public int getLikenum() {
        return likenum;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsericon() {
        return usericon;
    }

    public void setUsericon(String usericon) {
        this.usericon = usericon;
    }

    /**
     * Only islike == 1 means liked; any other value reads as not liked.
     */
    public boolean isLike() {
        return islike == 1;
    }

    /**
     * Not linked to likenum, so toggling a like means calling both setters: for example
     * setIslike(1) together with likenum raised from 4 to 5.
     */
    public void setIslike(int islike) {
        this.islike = islike;
    }
}
