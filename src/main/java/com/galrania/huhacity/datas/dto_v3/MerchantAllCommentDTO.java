/*
 * Bundles a list of MerchantDetail_AllCommentEntity items with a comment count kept as a string.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.MerchantDetail_AllCommentEntity;

import java.util.List;

public class MerchantAllCommentDTO {
    /**
     * Stored as a String and set apart from the comments list; a caller needing a number has to
     * parse it, e.g. Integer.parseInt("12") gives 12.
     */
    private String commentnum;
    private List<MerchantDetail_AllCommentEntity> comments;

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public List<MerchantDetail_AllCommentEntity> getComments() {
        return comments;
    }

    public void setComments(List<MerchantDetail_AllCommentEntity> comments) {
        this.comments = comments;
    }
}
