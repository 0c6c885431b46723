/*
 * Pairs a total comment count, kept as a string, with a list of evaluations. The count is set
 * separately and is not derived from the list's size.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.entities.EvaluationEntity;

import java.util.List;

/**
 * 评价信息
 * 
 *
 */
public class EvaluationDTO {
	
	/**
	 * 评价总数
	 * */
	private String commentnum;

	/**
	 * 评价列表
	 * */
	private List<EvaluationEntity> comments;

	public String getCommentnum() {
		return commentnum;
	}

	public List<EvaluationEntity> getComments() {
		return comments;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public void setComments(List<EvaluationEntity> comments) {
		this.comments = comments;
	}
}
