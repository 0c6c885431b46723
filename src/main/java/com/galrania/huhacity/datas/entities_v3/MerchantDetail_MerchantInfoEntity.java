/*
 * Holds one merchant's detail record as mutable fields behind getter and setter pairs. Four
 * boolean helpers read the String flags, counting only the exact text "1" as true. Instances
 * travel between Android components as a Parcelable: writeToParcel writes all 26 fields in one
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The only declared constructor takes a Parcel, so Java supplies no no-argument constructor
 * for this class.
 */
package com.galrania.huhacity.datas.entities_v3;

import android.os.Parcel;
import android.os.Parcelable;

public class MerchantDetail_MerchantInfoEntity implements Parcelable {

	private String merchantid;
	private String pictures;
	private String logo;
	private float avglevel;
	private int collectcount;
	private int viewcount;
	/**
	 * Unlike collectcount and viewcount, this count is a String, so it is parcelled with
	 * writeString/readString; changing its type means changing both the write and the read to
	 * match.
	 */
	private String attentioncount;
	private String telephone;
	private String merchantaddress;
	private int distance;
	private String pendantpic;
	private float starcount;
	private String haslicense;
	private String hascomment;
	
	private String figurelogo;
	
	private String hasattention;
	
	private String hascollection;
	
	private String mobilephone;
	
	private String otherphone;
	
	private String merchantname;
	
	/**
	 * Coordinates are kept as text; a caller must parse them before doing any distance or map
	 * arithmetic.
	 */
	private String longitude;
	
	private String latitude;
	
	private String areaname;
	
	private String circlename;
	
	private String qqnumber;
	
	private String wechatnumber;

	public String getMerchantid() {
		return merchantid;
	}

	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}

	public String getPictures() {
		return pictures;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public float getAvglevel() {
		return avglevel;
	}

	public void setAvglevel(float avglevel) {
		this.avglevel = avglevel;
	}

	public int getCollectcount() {
		return collectcount;
	}

	public void setCollectcount(int collectcount) {
		this.collectcount = collectcount;
	}

	public int getViewcount() {
		return viewcount;
	}

	public void setViewcount(int viewcount) {
		this.viewcount = viewcount;
	}

	public String getAttentioncount() {
		return attentioncount;
	}

	public void setAttentioncount(String attentioncount) {
		this.attentioncount = attentioncount;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getMerchantaddress() {
		return merchantaddress;
	}

	public void setMerchantaddress(String merchantaddress) {
		this.merchantaddress = merchantaddress;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getPendantpic() {
		return pendantpic;
	}

	public void setPendantpic(String pendantpic) {
		this.pendantpic = pendantpic;
	}

	public float getStarcount() {
		return starcount;
	}

	public void setStarcount(float starcount) {
		this.starcount = starcount;
	}

	public String getHaslicense() {
		return haslicense;
	}

	public void setHaslicense(String haslicense) {
		this.haslicense = haslicense;
	}

	public String getHascomment() {
		return hascomment;
	}

	public void setHascomment(String hascomment) {
		this.hascomment = hascomment;
	}

	public String getFigurelogo() {
		return figurelogo;
	}

	public void setFigurelogo(String figurelogo) {
		this.figurelogo = figurelogo;
	}

	public String getHasattention() {
		return hasattention;
	}

	public void setHasattention(String hasattention) {
		this.hasattention = hasattention;
	}
	
	/**
	 * The equals call is made on the literal, so a null flag returns false instead of throwing;
	 * "0", "true" and "" also give false.
	 */
	public boolean hasAttention(){
		return "1".equals(hasattention);
	}

	public String getHascollection() {
		return hascollection;
	}

	public void setHascollection(String hascollection) {
		this.hascollection = hascollection;
	}
	
	/**
	 * Same rule as hasAttention: only the exact text "1" counts as collected, and null counts as
	 * not collected.
	 */
	public boolean hasCollection(){
		return "1".equals(hascollection);
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getOtherphone() {
		return otherphone;
	}

	public void setOtherphone(String otherphone) {
		this.otherphone = otherphone;
	}

	public String getMerchantname() {
		return merchantname;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}
	
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * Only the exact text "1" means a license; null or any other text gives false.
	 */
	public boolean hasLicense() {
		return "1".equals(haslicense);
	}

	/**
	 * Only the exact text "1" means comments exist; null or any other text gives false.
	 */
	public boolean hasComment() {
		return "1".equals(hascomment);
	}
	
	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getCirclename() {
		return circlename;
	}

	public void setCirclename(String circlename) {
		this.circlename = circlename;
	}
	
	public String getQqnumber() {
		return qqnumber;
	}

	public void setQqnumber(String qqnumber) {
		this.qqnumber = qqnumber;
	}

	public String getWechatnumber() {
		return wechatnumber;
	}

	public void setWechatnumber(String wechatnumber) {
		this.wechatnumber = wechatnumber;
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the parcelled values is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the wire format, and the Parcel constructor must read the fields
		// in exactly this order with matching types. Inserting or moving one write, for example
		// before starcount, shifts every later read and mixes up the values.
		dest.writeString(merchantid);
		dest.writeString(pictures);
		dest.writeString(logo);
		dest.writeFloat(avglevel);
		dest.writeInt(collectcount);
		dest.writeInt(viewcount);
		dest.writeString(attentioncount);
		dest.writeString(telephone);
		dest.writeString(merchantaddress);
		dest.writeInt(distance);
		dest.writeString(pendantpic);
		dest.writeFloat(starcount);
		dest.writeString(haslicense);
		dest.writeString(hascomment);
		dest.writeString(figurelogo);
		dest.writeString(hasattention);
		dest.writeString(hascollection);
		dest.writeString(mobilephone);
		dest.writeString(otherphone);
		dest.writeString(merchantname);
		dest.writeString(longitude);
		dest.writeString(latitude);
		dest.writeString(areaname);
		dest.writeString(circlename);
		dest.writeString(qqnumber);
		dest.writeString(wechatnumber);
	}

	/**
	 * Android looks up a public static field named CREATOR to rebuild parcelled objects, so its
	 * name and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<MerchantDetail_MerchantInfoEntity> CREATOR = new Parcelable.Creator<MerchantDetail_MerchantInfoEntity>() {
		@Override
		public MerchantDetail_MerchantInfoEntity createFromParcel(Parcel in) {
			return new MerchantDetail_MerchantInfoEntity(in);
		}

		@Override
		public MerchantDetail_MerchantInfoEntity[] newArray(int size) {
			// Returns an array of the requested size whose slots are all null; Android fills them
			// when it unparcels an array.
			return new MerchantDetail_MerchantInfoEntity[size];
		}
	};

	/**
	 * Reads the fields back in the same order writeToParcel wrote them, so the two lists must be
	 * edited together. A String written as null comes back as null, which the has* helpers then
	 * treat as false.
	 */
	protected MerchantDetail_MerchantInfoEntity(Parcel in) {
		merchantid = in.readString();
		pictures = in.readString();
		logo = in.readString();
		avglevel = in.readFloat();
		collectcount = in.readInt();
		viewcount = in.readInt();
		attentioncount = in.readString();
		telephone = in.readString();
		merchantaddress = in.readString();
		distance = in.readInt();
		pendantpic = in.readString();
		starcount = in.readFloat();
		haslicense = in.readString();
		hascomment = in.readString();
		figurelogo = in.readString();
		hasattention = in.readString();
		hascollection = in.readString();
		mobilephone = in.readString();
		otherphone = in.readString();
		merchantname = in.readString();
		longitude = in.readString();
		latitude = in.readString();
		areaname = in.readString();
		circlename = in.readString();
		qqnumber = in.readString();
		wechatnumber = in.readString();
	}
}
