/*
 * Carries an existing benefit or convenience record for modification, together with the same free
 * count, billed count, tags, price and objs fields as the generate DTO. The record is the inner
 * class ConvenienceOrBenefitEntity, held in dayinf. Every field on both levels is a plain property
 * with no validation.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.ActivityTag;
import com.galrania.huhacity.datas.entities_v3.DynamicView;
import com.galrania.huhacity.datas.entities_v3.PublishPrice;

import java.util.List;

public class PublishModifyBenefitOrConvenienceDTO {
	/**
	 * The record being modified; null until setDayinf is called, so callers must check it before
	 * reading its fields.
	 */
	private ConvenienceOrBenefitEntity dayinf;

	public ConvenienceOrBenefitEntity getDayinf() {
		return dayinf;
	}
	public void setDayinf(ConvenienceOrBenefitEntity dayinf) {
		this.dayinf = dayinf;
	}
	/**
	 * 免费数量
	 */
	private int freenum;
	/**
	 * 计费数量
	 */
	private int mountnum;
	private List<ActivityTag> tags;
	private PublishPrice price;
	private List<DynamicView> objs;
	
	public int getFreenum() {
		return freenum;
	}
	public void setFreenum(int freenum) {
		this.freenum = freenum;
	}
	public int getMountnum() {
		return mountnum;
	}
	public void setMountnum(int mountnum) {
		this.mountnum = mountnum;
	}
	public List<ActivityTag> getTags() {
		return tags;
	}
	public void setTags(List<ActivityTag> tags) {
		this.tags = tags;
	}
	public PublishPrice getPrice() {
		return price;
	}
	public void setPrice(PublishPrice price) {
		this.price = price;
	}
	public List<DynamicView> getObjs() {
		return objs;
	}
	public void setObjs(List<DynamicView> objs) {
		this.objs = objs;
	}

	/**
	 * This is a non-static inner class, so each instance holds a reference to an enclosing
	 * PublishModifyBenefitOrConvenienceDTO. Code elsewhere has to create one with outer.new
	 * ConvenienceOrBenefitEntity().
	 */
	public class ConvenienceOrBenefitEntity{

		private String discountid;
		private String pictures;
		private String applyuser;
		/**
		 * ismerchant and isjoinmerchant are int flags with no boolean helper here, so no method in
		 * this class decides which value means yes.
		 */
		private int ismerchant;
		private int isjoinmerchant;
		/**
		 * applyuserareaid and areaid are separate String ids, with cityname and areaname stored
		 * beside them as text; nothing here keeps them in step.
		 */
		private String applyuserareaid;
		private String areaid;
		private String cityname;
		private String areaname;
		private String address;
		/**
		 * Three phone fields, telephone, otherphone and mobilephone, are kept separately with no
		 * format checks.
		 */
		private String telephone;
		private String otherphone;
		private String mobilephone;

		private String tagid;
		/**
		 * begtime is a String and days an int; this class neither stores nor computes an end time.
		 */
		private String begtime;
		private int days;

		public String getDiscountid() {
			return discountid;
		}

		public void setDiscountid(String discountid) {
			this.discountid = discountid;
		}

		public String getPictures() {
			return pictures;
		}
		public void setPictures(String pictures) {
			this.pictures = pictures;
		}
		public String getApplyuser() {
			return applyuser;
		}
		public void setApplyuser(String applyuser) {
			this.applyuser = applyuser;
		}
		public int getIsmerchant() {
			return ismerchant;
		}
		public void setIsmerchant(int ismerchant) {
			this.ismerchant = ismerchant;
		}
		public int getIsjoinmerchant() {
			return isjoinmerchant;
		}
		public void setIsjoinmerchant(int isjoinmerchant) {
			this.isjoinmerchant = isjoinmerchant;
		}
		public String getApplyuserareaid() {
			return applyuserareaid;
		}
		public void setApplyuserareaid(String applyuserareaid) {
			this.applyuserareaid = applyuserareaid;
		}
		public String getAreaid() {
			return areaid;
		}
		public void setAreaid(String areaid) {
			this.areaid = areaid;
		}
		public String getCityname() {
			return cityname;
		}
		public void setCityname(String cityname) {
			this.cityname = cityname;
		}
		public String getAreaname() {
			return areaname;
		}
		public void setAreaname(String areaname) {
			this.areaname = areaname;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getTelephone() {
			return telephone;
		}
		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}
		public String getOtherphone() {
			return otherphone;
		}
		public void setOtherphone(String otherphone) {
			this.otherphone = otherphone;
		}
		public String getMobilephone() {
			return mobilephone;
		}
		public void setMobilephone(String mobilephone) {
			this.mobilephone = mobilephone;
		}
		public String getTagid() {
			return tagid;
		}
		public void setTagid(String tagid) {
			this.tagid = tagid;
		}
		public String getBegtime() {
			return begtime;
		}
		public void setBegtime(String begtime) {
			this.begtime = begtime;
		}
		public int getDays() {
			return days;
		}
		public void setDays(int days) {
			this.days = days;
		}
	}
	
}
