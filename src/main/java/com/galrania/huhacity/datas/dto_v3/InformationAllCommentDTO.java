/*
 * Wraps the list of v3 CommentEntity items and returns it directly, not a copy.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.CommentEntity;

import java.util.List;

public class InformationAllCommentDTO {

    private List<CommentEntity> comments;

    public List<CommentEntity> getComments() {
        return comments;
    }
}
