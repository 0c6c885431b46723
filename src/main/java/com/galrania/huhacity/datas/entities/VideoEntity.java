/*
 * Serializable holder of thirteen String fields and a list of CommentEntity items, built either
 * empty and filled through setters or in one step by the full constructor. Fields such as likenum
 * and commentnum are Strings, so callers must parse them before doing arithmetic. Serializing a
 * VideoEntity also serializes its comments list, so the write succeeds only if every CommentEntity
 * element is itself serializable.
 */
package com.galrania.huhacity.datas.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoEntity implements Serializable {
	/**
	 * Fixed version for Java serialization; changing it makes earlier serialized forms fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String videoid;
	private String videotitle;
	private String indexpic;
	private String author;
	private String videopath;
	private String adspath;
	private String time;
	private String likenum;
	private String looknum;
	private String videotimes;
	private String adstimes;
	private String islike;
	private String commentnum;
	/**
	 * The constructor and setComments store the given list reference without copying it, so later
	 * changes to that list show up here.
	 */
	private ArrayList<CommentEntity> comments;

	public VideoEntity() {
	}

	/**
	 * Parameters follow the field declaration order, with comments last.
	 */
	public VideoEntity(String videoid, String videotitle, String indexpic,
			String author, String videopath, String adspath, String time,
			String likenum, String looknum, String videotimes,
			String adstimes, String islike, String commentnum,
			ArrayList<CommentEntity> comments) {
		this.videoid = videoid;
		this.videotitle = videotitle;
		this.indexpic = indexpic;
		this.author = author;
		this.videopath = videopath;
		this.adspath = adspath;
		this.time = time;
		this.likenum = likenum;
		this.looknum = looknum;
		this.videotimes = videotimes;
		this.adstimes = adstimes;
		this.islike = islike;
		this.commentnum = commentnum;
		this.comments = comments;
	}

	public String getVideopath() {
		return videopath;
	}

	public void setVideopath(String videopath) {
		this.videopath = videopath;
	}

	public String getAdspath() {
		return adspath;
	}

	public void setAdspath(String adspath) {
		this.adspath = adspath;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLikenum() {
		return likenum;
	}

	public void setLikenum(String likenum) {
		this.likenum = likenum;
	}

	public String getLooknum() {
		return looknum;
	}

	public void setLooknum(String looknum) {
		this.looknum = looknum;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getVideotitle() {
		return videotitle;
	}

	public void setVideotitle(String videotitle) {
		this.videotitle = videotitle;
	}

	public String getIndexpic() {
		return indexpic;
	}

	public void setIndexpic(String indexpic) {
		this.indexpic = indexpic;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getVideotimes() {
		return videotimes;
	}

	public void setVideotimes(String videotimes) {
		this.videotimes = videotimes;
	}

	public String getAdstimes() {
		return adstimes;
	}

	public void setAdstimes(String adstimes) {
		this.adstimes = adstimes;
	}

	/**
	 * Returned as the raw String; unlike the other entities here, this class has no boolean view
	 * that checks for "1".
	 */
	public String getIslike() {
		return islike;
	}

	public void setIslike(String islike) {
		this.islike = islike;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public ArrayList<CommentEntity> getComments() {
		return comments;
	}

	public void setComments(ArrayList<CommentEntity> comments) {
		this.comments = comments;
	}

	/**
	 * Static accessor for the serialization constant, which always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
