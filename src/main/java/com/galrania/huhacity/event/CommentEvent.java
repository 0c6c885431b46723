/*
 * Event wrapping one MerchantDetail_AllCommentEntity set in the constructor. Receivers read that
 * same object through getComment.
 */
package com.galrania.huhacity.event;

import com.galrania.huhacity.datas.entities_v3.MerchantDetail_AllCommentEntity;

/**
 * 新发表的商家评价
 */
public class CommentEvent {
    private MerchantDetail_AllCommentEntity comment;

    public CommentEvent(MerchantDetail_AllCommentEntity comment) {
        this.comment = comment;
    }

    public MerchantDetail_AllCommentEntity getComment() {
        return comment;
    }
}
