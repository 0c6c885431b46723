/*
 * Holds one product for lists and ads: ad fields, prices as strings, product and merchant
 * identity, group-buy data, flags and an optional MerchantEntity with the merchant's details. It
 * is Parcelable. writeToParcel and the private Parcel constructor move twenty-one string and int
 * fields one by one and then the merchant last, and CREATOR rebuilds instances through that
 * constructor. isDown and isGroupbuy turn the int flags into booleans, while iscollection and
 * ischain stay strings.
 */
package com.galrania.huhacity.datas.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductEntity implements Parcelable{
	
	private String adsid;
	private String adsimage;
	private String adslink;
	/**
	 * Prices are strings, so any arithmetic on them needs parsing first.
	 */
	private String currentprice;
	private String logo;
	private String orgnlprice;
	private String productid;
	private String productname;
	/**0:不限制;1:限制*/
	private int isdown;
	/**距离;*/
	private int distance;
	/**是否参加团购 0:不是; 1:是*/
	private int isgroupbuy;
	/**模块操作*/
	private String action;
	/**商户Id;*/
	private String merchantid;
	private String merchantlogo;
	private String merchantname;
	private String pictures;
	private String groupbuynum;
	private String joinnum;
	
	/**是否收藏*/
	private String iscollection;
	/**是否为连锁商家*/
	private String ischain;
	/**集团商家id*/
	private String chainid;
	
	/**商户详情*/
	private MerchantEntity merchant;
	
	public ProductEntity() {
        super();
    }

    /**
     * Fills fifteen fields, in an order that differs from the field order; pictures, groupbuynum,
     * joinnum, iscollection, ischain, chainid and merchant stay null and must be set separately.
     * Most parameters are Strings, so swapped arguments still compile.
     */
    public ProductEntity(String action, String adsid, String adsimage, String adslink, String currentprice, int distance, int isdown, int isgroupbuy, String logo, String orgnlprice, String productid, String productname, String merchantid, String merchantlogo, String merchantname) {
        super();
        this.action = action;
        this.adsid = adsid;
        this.adsimage = adsimage;
        this.adslink = adslink;
        this.currentprice = currentprice;
        this.distance = distance;
        this.isdown = isdown;
        this.isgroupbuy = isgroupbuy;
        this.logo = logo;
        this.orgnlprice = orgnlprice;
        this.productid = productid;
        this.productname = productname;
        this.merchantid = merchantid;
        this.merchantlogo = merchantlogo;
        this.merchantname = merchantname;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(adsid);
		dest.writeString(merchantid);
		dest.writeString(adsimage);
		dest.writeString(action);
		dest.writeString(adslink);
		dest.writeString(productid);
		dest.writeString(logo);
		dest.writeString(productname);
		dest.writeString(currentprice);
		dest.writeString(orgnlprice);
		dest.writeInt(isgroupbuy);
		dest.writeInt(distance);
		dest.writeInt(isdown);
		dest.writeString(merchantlogo);
		dest.writeString(merchantname);
		dest.writeString(pictures);
		dest.writeString(groupbuynum);
		dest.writeString(joinnum);
		dest.writeString(iscollection);
		dest.writeString(ischain);
		dest.writeString(chainid);
		// writeValue records the value's runtime type before its data and also accepts null; a
		// merchant whose type writeValue cannot encode makes this call throw.
		dest.writeValue(merchant);
    }
    
    private ProductEntity(Parcel in) {
		this.adsid = in.readString();
		this.merchantid = in.readString();
		this.adsimage = in.readString();
		this.action = in.readString();
		this.adslink = in.readString();
		this.productid = in.readString();
		this.logo = in.readString();
		this.productname = in.readString();
		this.currentprice = in.readString();
		this.orgnlprice = in.readString();
		this.isgroupbuy = in.readInt();
		this.distance = in.readInt();
		this.isdown = in.readInt();
		this.merchantlogo = in.readString();
		this.merchantname = in.readString();
		this.pictures = in.readString();
		this.groupbuynum = in.readString();
		this.joinnum = in.readString();
		this.iscollection = in.readString();
		this.ischain = in.readString();
		this.chainid = in.readString();
		// Reads back the type tag and value written last by writeToParcel, using the default class
		// loader; the cast expects a MerchantEntity or null.
		merchant = (MerchantEntity) in.readValue(null);
    }
    
	/**
	 * createFromParcel rebuilds a product through the private constructor, and newArray makes
	 * typed arrays for reading Parcelable arrays.
	 */
	public static final Parcelable.Creator<ProductEntity> CREATOR = new Creator<ProductEntity>() {

		@Override
		public ProductEntity createFromParcel(Parcel source) {
			return new ProductEntity(source);
		}
		
		@Override
		public ProductEntity[] newArray(int size) {
			return new ProductEntity[size];
		}
	};
	
        public String getPictures() {
		return pictures;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public String getGroupbuynum() {
		return groupbuynum;
	}

	public void setGroupbuynum(String groupbuynum) {
		this.groupbuynum = groupbuynum;
	}

	public String getJoinnum() {
		return joinnum;
	}

	public void setJoinnum(String joinnum) {
		this.joinnum = joinnum;
	}
	
	/**
	 * Kept as a string, unlike the int flag of the same name in PosterEntity, so there is no
	 * boolean helper for it.
	 */
	public String getIscollection() {
		return iscollection;
	}

	public void setIscollection(String iscollection) {
		this.iscollection = iscollection;
	}
	
	public String getIschain() {
		return ischain;
	}

	public void setIschain(String ischain) {
		this.ischain = ischain;
	}
	
	public String getChainid() {
		return chainid;
	}

	public void setChainid(String chainid) {
		this.chainid = chainid;
	}

	/**
	 * Null unless set through setMerchant or restored from a parcel that carried a merchant.
	 */
	public MerchantEntity getMerchant() {
                return merchant;
        }
        
        public void setMerchant(MerchantEntity merchant) {
                this.merchant = merchant;
        } 
        
        public String getCurrentprice() {
		return currentprice;
	}
	public int getDistance() {
		return distance;
	}
	/**
	 * True only when isdown is 1; any other stored value reads as false.
	 */
	public boolean isDown() {
		return (isdown == 1);
	}
	/**
	 * Same rule for group buying: only 1 returns true.
	 */
	public boolean isGroupbuy() {
		return (isgroupbuy == 1);
	}
	public String getLogo() {
		return logo;
	}
	public String getOrgnlprice() {
		return orgnlprice;
	}
	public String getProductid() {
		return productid;
	}
	public String getProductname() {
		return productname;
	}
	public void setCurrentprice(String currentprice) {
		this.currentprice = currentprice;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public void setIsdown(int isdown) {
		this.isdown = isdown;
	}
	public void setIsgroupbuy(int isgroupbuy) {
		this.isgroupbuy = isgroupbuy;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setOrgnlprice(String orgnlprice) {
		this.orgnlprice = orgnlprice;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	/**
	 * Raw int behind isGroupbuy; isdown has no matching raw getter, only isDown.
	 */
	public int getIsgroupbuy() {
		return isgroupbuy;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors of its own.
		return 0;
	}
	
	public String getAction() { 
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getAdsid() {
		return adsid;
	}
	public void setAdsid(String adsid) {
		this.adsid = adsid;
	}
	public String getAdsimage() {
		return adsimage;
	}
	public void setAdsimage(String adsimage) {
		this.adsimage = adsimage;
	}
	public String getAdslink() {
		return adslink;
	}
	public void setAdslink(String adslink) {
		this.adslink = adslink;
	}
	/**
	 * merchantid is separate from the merchant object, and setting one does not update the other.
	 */
	public String getMerchantid() {
		return merchantid;
	}
	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}
	public String getMerchantlogo() {
		return merchantlogo;
	}
	public void setMerchantlogo(String merchantlogo) {
		this.merchantlogo = merchantlogo;
	}
	public String getMerchantname() {
		return merchantname;
	}
	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}
	
}
