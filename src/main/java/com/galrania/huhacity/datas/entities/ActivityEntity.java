/*
 * Carries one activity's data as it is shown to a user: text fields for the id, tag, name,
 * subtitle, use condition and the coupon limit and remaining counts, plus an int join flag. The
 * class only stores these values. isJoin() turns the flag into a boolean, and toString prints
 * every field.
 */
package com.galrania.huhacity.datas.entities;

/**
 * 活动信息
 * 
 */
public class ActivityEntity {

	/**
	 * 活动id
	 */
	private String activityid;
	/**
	 * 活动标签名
	 */
	private String tagname;
	/**
	 * 活动名称
	 */
	private String activityname;
	/**
	 * 描述
	 */
	private String secondtitle;
	/**
	 * 本活动可以拿到优惠券的数量
	 */
	private String limitcount;
	/**
	 * 本活动剩余的优惠券的数量
	 */
	private String restcount;

	private String usecondition;

	/**
	 * 0|1
	 * 0表示用户未参加本活动
	 * 1表示用户已参与
	 */
	private int isjoin;

	public ActivityEntity() {
	}

	/**
	 * Sets only the tag and the name. Every other String stays null and isjoin stays 0, so
	 * isJoin() reports false until setIsjoin(1) is called.
	 */
	public ActivityEntity(String tagname, String activityname) {

		this.activityname = activityname;
		this.tagname = tagname;
	}

	/**
	 * True only when isjoin is exactly 1. The default 0 and any other number, such as 2 or -1,
	 * count as not joined.
	 */
	public boolean isJoin() {
		return isjoin == 1;
	}

	public int getIsjoin() {
		return isjoin;
	}

	public void setIsjoin(int is_join) {
		this.isjoin = is_join;
	}

	public String getActivityid() {
		return activityid;
	}

	public void setActivityid(String activity_id) {
		this.activityid = activity_id;
	}

	public String getSecondtitle() {
		return secondtitle;
	}

	public void setSecondtitle(String second_title) {
		this.secondtitle = second_title;
	}

	public String getLimitcount() {
		return limitcount;
	}

	public void setLimitcount(String limit_count) {
		this.limitcount = limit_count;
	}

	public String getRestcount() {
		return restcount;
	}

	public void setRestcount(String rest_count) {
		this.restcount = rest_count;
	}

	public String getActivityname() {
		return activityname;
	}

	public void setActivityname(String activity_name) {
		this.activityname = activity_name;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public String getUsecondition() {
	    return usecondition;
	}

	public void setUsecondition(String usecondition) {
	    this.usecondition = usecondition;
	}

	/**
	 * Prints all eight fields. A null String appears as 'null' inside the quotes.
	 */
	@Override
	public String toString() {
		return "ActivityEntity{" +
				"activityid='" + activityid + '\'' +
				", activityname='" + activityname + '\'' +
				", tagname='" + tagname + '\'' +
				", secondtitle='" + secondtitle + '\'' +
				", limitcount='" + limitcount + '\'' +
				", restcount='" + restcount + '\'' +
				", isjoin=" + isjoin +
				", usecondition='" + usecondition + '\'' +
				'}';
	}
}
