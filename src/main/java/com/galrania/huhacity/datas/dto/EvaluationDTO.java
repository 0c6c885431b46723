/*
 * Pairs a comment count, held as a string, with a list of evaluation entities; the count is stored
 * separately and is never derived from the list's size.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities.EvaluationEntity;

import java.util.List;

public class EvaluationDTO {
    private String commentnum;
    private List<EvaluationEntity> comments;

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public List<EvaluationEntity> getComments() {
        return comments;
    }

    public void setComments(List<EvaluationEntity> comments) {
        this.comments = comments;
    }

}
