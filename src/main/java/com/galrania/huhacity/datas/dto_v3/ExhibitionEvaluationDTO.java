/*
 * Holds one list of MerchantDetail_AllCommentEntity items, the same element type
 * MerchantAllCommentDTO uses, but without any count field.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.MerchantDetail_AllCommentEntity;

import java.util.List;

public class ExhibitionEvaluationDTO {
    private List<MerchantDetail_AllCommentEntity> comments;

    public List<MerchantDetail_AllCommentEntity> getComments() {
        return comments;
    }

    public void setComments(List<MerchantDetail_AllCommentEntity> comments) {
        this.comments = comments;
    }


}
