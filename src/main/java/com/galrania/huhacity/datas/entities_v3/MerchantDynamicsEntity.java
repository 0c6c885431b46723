/*
 * Pairs an activity type code with a count, both kept as Strings. The TYPE_ constants give three
 * codes that activitytype can be compared against. Nothing here checks that activitytype holds one
 * of them, and activitycount must be parsed before any arithmetic.
 */
package com.galrania.huhacity.datas.entities_v3;

public class MerchantDynamicsEntity {

	public static final String TYPE_ACTIVITY = "1";
	public static final String TYPE_NOTIFY = "2";
	public static final String TYPE_RECOMMEND = "3";

	private String activitytype;
	private String activitycount;

	public String getActivitytype() {
		return activitytype;
	}

	public void setActivitytype(String activitytype) {
		this.activitytype = activitytype;
	}

	public String getActivitycount() {
		return activitycount;
	}

	public void setActivitycount(String activitycount) {
		this.activitycount = activitycount;
	}

}
