/*
 * Holds one poster's id, two picture Strings and a collection flag; isCollection is true only when
 * iscollection is 1.
 */
package com.galrania.huhacity.datas.dto;

public class PosterDetailDTO {

	
	/**
	 * Declared before the fields it prints, which Java permits. It shows all four fields, with the
	 * flag as its raw int rather than a boolean.
	 */
	@Override
	public String toString() {
		return "PosterDetailDTO [posterid=" + posterid + ", minpictures="
				+ minpictures + ", pictures=" + pictures + ", iscollection="
				+ iscollection + "]";
	}
	private String posterid;
	private String minpictures;
	private String pictures;
	private int iscollection;
	
	public String getPosterid() {
		return posterid;
	}
	public void setPosterid(String posterid) {
		this.posterid = posterid;
	}
	public String getMinpictures() {
		return minpictures;
	}
	public void setMinpictures(String minpictures) {
		this.minpictures = minpictures;
	}
	public String getPictures() {
		return pictures;
	}
	public void setPictures(String pictures) {
		this.pictures = pictures;
	}
	public int getIscollection() {
		return iscollection;
	}
	public boolean isCollection() {
		return iscollection==1;
	}
	public void setIscollection(int iscollection) {
		this.iscollection = iscollection;
	}
	
	
}
