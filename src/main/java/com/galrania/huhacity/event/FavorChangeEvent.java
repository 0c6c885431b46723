/*
 * Immutable event pairing a comment id with its new like state, so a receiver can find the
 * matching comment and update it.
 */
package com.galrania.huhacity.event;

/**
 * 评论点赞状态改变
 */
public class FavorChangeEvent {
    private String commentId;
    private boolean like;

    public FavorChangeEvent(String commentId, boolean like) {
        this.commentId = commentId;
        this.like = like;
    }

    public String getCommentId() {
        return commentId;
    }

    public boolean isLike() {
        return like;
    }
}
