/*
 * Carries string fields for a poster id and two picture values, plus an int flag that can be read
 * either raw or as a boolean.
 */
package com.galrania.huhacity.dto;

public class PosterDetailDTO {
	
	private String posterid;
	private String minpictures;
	private String pictures;
	private int iscollection;
	public int getIscollection() {
		return iscollection;
	}
	public String getMinpictures() {
		return minpictures;
	}
	public String getPictures() {
		return pictures;
	}
	public String getPosterid() {
		return posterid;
	}
	/**
	 * True only when the flag is exactly 1; 0, 2 or -1 all read as false, and an unset flag
	 * defaults to 0, so it also reads as false.
	 */
	public boolean isCollection() {
		return iscollection == 1;
	}
	public void setIscollection(int iscollection) {
		this.iscollection = iscollection;
	}
	public void setMinpictures(String minpictures) {
		this.minpictures = minpictures;
	}
	public void setPictures(String pictures) {
		this.pictures = pictures;
	}
	public void setPosterid(String posterid) {
		this.posterid = posterid;
	}
	@Override
	public String toString() {
		return "PosterDetailDTO [posterid=" + posterid + ", minpictures="
				+ minpictures + ", pictures=" + pictures + ", iscollection="
				+ iscollection + "]";
	}

}
