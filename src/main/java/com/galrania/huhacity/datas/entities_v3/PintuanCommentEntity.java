/*
 * Comment record with text, image, rating, time, author and reply data. Only the like count and
 * the like flag have setters, so a screen can update them in place after a like.
 */
package com.galrania.huhacity.datas.entities_v3;

public class PintuanCommentEntity {

    private String commentId;
    private String commentImg;
    private float commentLevel;
    private String commentText;
    private String commentTime;
    private int likeNum;
    private String logo;
    private String nickName;
    private String replyContent;
    private String userIcon;
    private int hasReply;
    private int isLike;

    public String getCommentId() {
        return commentId;
    }

    public String getCommentImg() {
        return commentImg;
    }

    public float getCommentLevel() {
        return commentLevel;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getLogo() {
        return logo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getUserIcon() {
        return userIcon;
    }

    /**
     * True only when hasReply is exactly 1.
     */
    public boolean hasReply() {
        return hasReply == 1;
    }

    /**
     * True only when isLike is exactly 1. setIsLike takes the raw integer, so pass 1 to mark the
     * comment liked; any other value reads back as not liked.
     */
    public boolean isLike() {
        return isLike == 1;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
