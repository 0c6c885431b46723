/*
 * Holds one entry of a public-welfare activity list: id, title, pictures, like data, day counts
 * and location. Two boolean checks, isFinished and isLike, read the int fields resdays and islike.
 * Everything else is a plain stored value.
 */
package com.galrania.huhacity.datas.entities_v3;

/**
 * 公益活动列表
 */
public class PublicWelfareLoveEntity {
	private String commonwealid;
	private String commonwealtitle;
	/**
	 * pictures is a single string kept as set; nothing here splits or validates it.
	 */
	private String pictures;
	private int likenum ; //点赞数
	/**
	 * Read by isLike, which treats only 1 as liked; 0 and any other number read as not liked.
	 */
	private int islike ;
	private int resdays ; //剩余天数
	private int totaldays ;//一共多少天
	private String address ;
	/**
	 * Coordinates are strings, while distance is an int, so coordinate maths must parse them
	 * first.
	 */
	private String latitude ;
	private String longitude ;
	private int distance;
	
	public String getCommonwealid() {
		return commonwealid;
	}
	public void setCommonwealid(String commonwealid) {
		this.commonwealid = commonwealid;
	}
	public String getPictures() {
		return pictures;
	}
	public void setPictures(String pictures) {
		this.pictures = pictures;
	}
	public String getCommonwealtitle() {
		return commonwealtitle;
	}
	public void setCommonwealtitle(String commonwealtitle) {
		this.commonwealtitle = commonwealtitle;
	}
	public int getLikenum() {
		return likenum;
	}
	public void setLikenum(int likenum) {
		this.likenum = likenum;
	}
	public int getIslike() {
		return islike;
	}
	public void setIslike(int islike) {
		this.islike = islike;
	}
	public int getResdays() {
		return resdays;
	}
	public void setResdays(int resdays) {
		this.resdays = resdays;
	}
	public int getTotaldays() {
		return totaldays;
	}
	public void setTotaldays(int totaldays) {
		this.totaldays = totaldays;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	/**
	 * True only when resdays equals 0. For example, resdays 3 gives false, and a negative value
	 * also gives false because only equality with 0 is tested.
	 */
	public boolean isFinished() {
		return resdays == 0;
	}
	public boolean isLike() {
		return islike == 1;
	}
}
