/*
 * Holds one missing-child record as mutable getter and setter pairs. Text fields such as the
 * missing time and appearance are stored as given, without parsing. The two share counters are
 * kept as separate ints with no total worked out here.
 */
package com.galrania.huhacity.datas.entities_v3;

public class MoeBabyEntity {
	private String babyid;

	private String babyname;

	private String babytitle;

	private String pictures;

	private String missingappearance;

	/**
	 * Stored as text; nothing here parses it as a date or checks its format.
	 */
	private String missingtime;
	/**
	 * Declared next to missingtime without its own accessor order; it is a plain String, null
	 * until set.
	 */
	private String newmessage;

	/**
	 * othersharenum and sharenum are separate counters that both default to 0; a caller wanting a
	 * combined figure must add them itself.
	 */
	private int othersharenum;

	private int sharenum;

	public String getBabyid() {
		return babyid;
	}

	public void setBabyid(String babyid) {
		this.babyid = babyid;
	}

	public String getBabyname() {
		return babyname;
	}

	public void setBabyname(String babyname) {
		this.babyname = babyname;
	}

	public String getBabytitle() {
		return babytitle;
	}

	public void setBabytitle(String babytitle) {
		this.babytitle = babytitle;
	}

	public String getMissingappearance() {
		return missingappearance;
	}

	public void setMissingappearance(String missingappearance) {
		this.missingappearance = missingappearance;
	}

	public String getMissingtime() {
		return missingtime;
	}

	public void setMissingtime(String missingtime) {
		this.missingtime = missingtime;
	}

	public String getNewmessage() {
		return newmessage;
	}

	public void setNewmessage(String newmessage) {
		this.newmessage = newmessage;
	}

	public int getOthersharenum() {
		return othersharenum;
	}

	public void setOthersharenum(int othersharenum) {
		this.othersharenum = othersharenum;
	}

	public String getPictures() {
		return pictures;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public int getSharenum() {
		return sharenum;
	}

	public void setSharenum(int sharenum) {
		this.sharenum = sharenum;
	}

}
