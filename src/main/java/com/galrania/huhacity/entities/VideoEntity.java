/*
 * Holds one video's id, title, cover, author, video and ad paths, timing strings, like and view
 * counts, like state and comment count, plus its list of comments. It implements Serializable, so
 * a whole instance, comment list included, can be written out and read back with Java
 * serialization. Every counter and flag is kept as a string and returned unchanged, and the
 * comment list is held by reference.
 */
package com.galrania.huhacity.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频实体
 * 
 */
public class VideoEntity implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String videoid;

	private String videotitle;

	private String indexpic;

	private String author;

	private String videopath;

	private String adspath;

	private String time;

	/**
	 * likenum and looknum are kept as text. Nothing here parses or increments them.
	 */
	private String likenum;

	private String looknum;

	private String videotimes;

	private String adstimes;

	/**
	 * Stored as text and returned raw. No accessor turns it into a boolean.
	 */
	private String islike;

	private String commentnum;

	/**
	 * ArrayList serialization writes each element, so serializing a VideoEntity with a non-empty
	 * list needs CommentEntity to be serializable too, or it fails with NotSerializableException.
	 */
	private ArrayList<CommentEntity> comments;

	public VideoEntity() {
		super();
	}

	/**
	 * The comments list reference is stored directly. Later changes made through the caller's list
	 * show up in this entity.
	 */
	public VideoEntity(String videoid, String videotitle, String indexpic,
			String author, String videopath, String adspath, String time,
			String likenum, String looknum, String videotimes, String adstimes,
			String islike, String commentnum, ArrayList<CommentEntity> comments) {
		super();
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

	/**
	 * A static accessor for the serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAdspath() {
		return adspath;
	}

	public String getAdstimes() {
		return adstimes;
	}

	public String getAuthor() {
		return author;
	}

	public String getCommentnum() {
		return commentnum;
	}

	/**
	 * Returns the held list itself, so callers that modify it change this entity's comments.
	 */
	public ArrayList<CommentEntity> getComments() {
		return comments;
	}

	public String getIndexpic() {
		return indexpic;
	}

	public String getIslike() {
		return islike;
	}

	public String getLikenum() {
		return likenum;
	}

	public String getLooknum() {
		return looknum;
	}

	public String getTime() {
		return time;
	}

	public String getVideoid() {
		return videoid;
	}

	public String getVideopath() {
		return videopath;
	}

	public String getVideotimes() {
		return videotimes;
	}

	public String getVideotitle() {
		return videotitle;
	}

	public void setAdspath(String adspath) {
		this.adspath = adspath;
	}

	public void setAdstimes(String adstimes) {
		this.adstimes = adstimes;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public void setComments(ArrayList<CommentEntity> comments) {
		this.comments = comments;
	}

	public void setIndexpic(String indexpic) {
		this.indexpic = indexpic;
	}

	public void setIslike(String islike) {
		this.islike = islike;
	}

	public void setLikenum(String likenum) {
		this.likenum = likenum;
	}

	public void setLooknum(String looknum) {
		this.looknum = looknum;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public void setVideopath(String videopath) {
		this.videopath = videopath;
	}

	public void setVideotimes(String videotimes) {
		this.videotimes = videotimes;
	}

	public void setVideotitle(String videotitle) {
		this.videotitle = videotitle;
	}
}
