/*
 * Immutable event wrapping one CommentEntity. getComment returns the instance that was given to
 * the constructor.
 */
package com.galrania.huhacity.events;

import com.galrania.huhacity.datas.entities_v3.CommentEntity;

/**
 * 新发表的资讯评论
 */
public class CommentEvent2 {
    private CommentEntity comment;

    public CommentEvent2(CommentEntity comment) {
        this.comment = comment;
    }

    public CommentEntity getComment() {
        return comment;
    }
}
