/*
 * Holds one detail record: its title, pictures, like count and like state, remaining and total
 * days, location, volunteer counts, contact handles and participant list. Besides the plain
 * accessors, three boolean helpers read the raw flag fields: isJoined tests the String isjoin,
 * isLike tests the int islike and isFinished tests resdays. Each helper therefore reflects only
 * what the setters last stored.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities.PublicWelfarePeoplesEntity;

import java.util.List;

public class PublicWelfareDetailDTO {

	private String commonwealid;
	private String pictures;
	private String commonwealtitle;
	/**
	 * 点赞数
	 */
	private int likenum;
	/**
	 * 是否点赞
	 */
	private int islike;
	/**
	 * 剩余天数
	 */
	private int resdays;
	/**
	 * 总共天数
	 */
	private int totaldays;
	/**
	 * Free-text address; latitude and longitude are stored separately as Strings and distance as
	 * an int, and nothing in this class derives one from another.
	 */
	private String address;
	/**
	 * 纬度
	 */
	private String latitude;
	/**
	 * 经度
	 */
	private String longitude;
	/**
	 * 距离
	 */
	private int distance;
	/**
	 * 参与志愿的人数
	 */
	private int lovepeoplenum;
	/**
	 * 需要志愿者(人数)
	 */
	private String helppeople;
	private String sendusername;
	private String helpway;
	/**
	 * 1为已参与
	 */
	private String isjoin;
	/**
	 * QQ帐号
	 */
	private String qqnumber;
	/**
	 * 手机号码
	 */
	private String mobilephone;
	/**
	 * 微信号
	 */
	private String wechat;
	
	/**
	 * Participant entries shown with the detail; null until setLovepeoples is called.
	 */
	private List<PublicWelfarePeoplesEntity> lovepeoples;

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

	public int getLovepeoplenum() {
		return lovepeoplenum;
	}

	public void setLovepeoplenum(int lovepeoplenum) {
		this.lovepeoplenum = lovepeoplenum;
	}

	public String getHelppeople() {
		return helppeople;
	}

	public void setHelppeople(String helppeople) {
		this.helppeople = helppeople;
	}

	public String getSendusername() {
		return sendusername;
	}

	public void setSendusername(String sendusername) {
		this.sendusername = sendusername;
	}

	public String getHelpway() {
		return helpway;
	}

	public void setHelpway(String helpway) {
		this.helpway = helpway;
	}

	public String getIsjoin() {
		return isjoin;
	}

	public void setIsjoin(String isjoin) {
		this.isjoin = isjoin;
	}

	public String getQqnumber() {
		return qqnumber;
	}

	public void setQqnumber(String qqnumber) {
		this.qqnumber = qqnumber;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public List<PublicWelfarePeoplesEntity> getLovepeoples() {
		return lovepeoples;
	}

	public void setLovepeoples(List<PublicWelfarePeoplesEntity> lovepeoples) {
		this.lovepeoples = lovepeoples;
	}
	
	/**
	 * @return true 已参与，false 未参与
	 */
	public boolean isJoined()
	{
		// The literal is on the left, so a null isjoin returns false instead of throwing; any
		// value other than exactly "1", such as "01" or " 1", also counts as not joined.
		return "1".equals(isjoin);
	}
	public boolean isFinished() {
		// Only exactly zero counts as finished; resdays of 3 gives false, and a negative value
		// also gives false because the test is equality, not <= 0.
		return resdays == 0;
	}
	public boolean isLike() {
		// Only the value 1 means liked; 0, 2 or any other number returns false, and the default
		// field value 0 reads as not liked.
		return islike == 1;
	}
}
