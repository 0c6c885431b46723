/*
 * Holds one product or advertisement entry with its price strings, group-buy and off-shelf flags,
 * a distance, picture data, collection and chain markers, and an optional nested MerchantEntity,
 * and lets Android pass it between components through Parcelable. Instances come from the
 * fifteen-argument constructor, from the empty constructor plus setters, or from CREATOR, which
 * rebuilds one from a Parcel through the package-private Parcel constructor. writeToParcel and
 * that constructor must handle the same fields in the same order with matching read and write
 * calls, because a Parcel is a flat stream with no field names.
 */
package com.galrania.huhacity.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductEntity implements Parcelable{

	/**
	 * adsid : string 广告ID
	 * merchantid : string 商家ID
	 * adsimage : string 广告大图片
	 * action : string 操作类型
	 * adslink : string 广告链接
	 * productid : string 商品id
	 * logo : string 商品的logo
	 * productname : string 商品名称
	 * currentprice : string 商品现价
	 * orgnlprice : string 商品原价
	 * isgroupbuy : int 是否是团购 0：否 1：是
	 * distance : string 离我的距离
	 * isdown : int 是否下架 0：否 1：是
	 * groupbuynum : string 团购成功人数
	 */

	private String action;
	private String adsid;
	private String adsimage;
	private String adslink;
	private String currentprice;
	private int distance;
	private int isdown;
	private int isgroupbuy;
	private String logo;
	private String orgnlprice;
	private String productid;
	private String productname;
	private String merchantid;
	private String merchantlogo;
	private String merchantname;
	private String pictures;
	/**
	 * merchant is the only field that is neither a primitive nor a String, and it travels through
	 * the Parcel with writeValue and readValue instead of writeString.
	 */
	private MerchantEntity merchant;

	/**
	 * Sets fifteen fields. chainid, iscollection, ischain, joinnum, groupbuynum, pictures and
	 * merchant are not parameters and stay null until their setters run.
	 */
	public ProductEntity(String action, String adsid, String adsimage, String adslink, String currentprice, int distance, int isdown, int isgroupbuy, String logo, String orgnlprice, String productid, String productname, String merchantid, String merchantlogo, String merchantname) {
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


	public ProductEntity() {

	}


	/*
		* chainid
		* */
	private String chainid;
	public String getChainid() {
		return chainid;
	}

	public void setChainid(String chainid) {
		this.chainid = chainid;
	}

	//是否收藏
	private String iscollection;

	/**
	 * iscollection and ischain are kept as strings here, and no method turns them into booleans,
	 * so callers interpret the text themselves.
	 */
	public String getIscollection() {
		return iscollection;
	}

	public void setIscollection(String iscollection) {
		this.iscollection = iscollection;
	}

	//是否是连锁
	private String ischain;

	public String getIschain() {
		return ischain;
	}

	public void setIschain(String ischain) {
		this.ischain = ischain;
	}


	//参加人数
	private String joinnum;

	public String getJoinnum() {
		return joinnum;
	}

	public void setJoinnum(String joinnum) {
		this.joinnum = joinnum;
	}
	private String groupbuynum;
	public String getAction() {
		return action;
	}
	public String getAdsid() {
		return adsid;
	}
	public String getAdsimage() {
		return adsimage;
	}
	public String getAdslink() {
		return adslink;
	}
	public String getCurrentprice() {
		return currentprice;
	}
	public int getDistance() {
		return distance;
	}

	public String getGroupbuynum() {
		return groupbuynum;
	}


	/**
	 * Returns true only when isdown is exactly 1, so 0 (the default) or any other value gives
	 * false. isdown has a setter but no int getter, which makes this its only read path, and
	 * isGroupbuy below applies the same rule to isgroupbuy.
	 */
	public boolean isDown() {
		if(isdown == 1){
			return true;
		}else{
			return false;
		}
	}

	public boolean isGroupbuy() {
		if(isgroupbuy == 1){
			return true;
		}else{
			return false;
		}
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
	public void setAction(String action) {
		this.action = action;
	}
	public void setAdsid(String adsid) {
		this.adsid = adsid;
	}
	public void setAdsimage(String adsimage) {
		this.adsimage = adsimage;
	}
	public void setAdslink(String adslink) {
		this.adslink = adslink;
	}
	public void setCurrentprice(String currentprice) {
		this.currentprice = currentprice;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public void setGroupbuynum(String groupbuynum) {
		this.groupbuynum = groupbuynum;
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
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getMerchantid() {
		return merchantid;
	}
	public String getMerchantlogo() {
		return merchantlogo;
	}
	public String getMerchantname() {
		return merchantname;
	}
	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}
	public void setMerchantlogo(String merchantlogo) {
		this.merchantlogo = merchantlogo;
	}
	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public String getPictures() {
		return pictures;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public MerchantEntity getMerchant() {
		return merchant;
	}

	public void setMerchant(MerchantEntity merchant) {
		this.merchant = merchant;
	}

	/***Parcelable需要的代码***/

	ProductEntity(Parcel in) {
		// Reads in exactly the order writeToParcel writes: ten strings, then the ints isgroupbuy,
		// distance and isdown, then eight more strings, then merchant. The three ints are read
		// with no type check, so swapping distance and isgroupbuy on one side only would silently
		// exchange their values. A new field must go at the same position on both sides.
		adsid = in.readString();
		merchantid = in.readString();
		adsimage = in.readString();
		action = in.readString();
		adslink = in.readString();
		productid = in.readString();
		logo = in.readString();
		productname = in.readString();
		currentprice = in.readString();
		orgnlprice = in.readString();
		isgroupbuy = in.readInt();
		distance = in.readInt();
		isdown = in.readInt();
		merchantlogo = in.readString();
		merchantname = in.readString();
		pictures = in.readString();
		groupbuynum = in.readString();
		joinnum = in.readString();
		iscollection = in.readString();
		ischain = in.readString();
		chainid = in.readString();
		// readValue returns null when null was written, so a product without a merchant
		// round-trips as null. The cast assumes that the written value was a MerchantEntity.
		merchant = (MerchantEntity) in.readValue(null);
	}

	/**
	 * Lets Android build instances and arrays while unparcelling, and newArray only allocates
	 * slots, all of them null.
	 */
	public static final Creator<ProductEntity> CREATOR = new Creator<ProductEntity>() {
		@Override
		public ProductEntity createFromParcel(Parcel in) {
			return new ProductEntity(in);
		}

		@Override
		public ProductEntity[] newArray(int size) {
			return new ProductEntity[size];
		}
	};

	/**
	 * Returning 0 declares that the flattened form holds no special objects such as file
	 * descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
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
		dest.writeValue(merchant);
	}
}
