/*
 * Holds a merchant's list and detail data: identity, category, location, three int flags, count
 * strings, contact numbers, a rank and nested lists of ActivityEntity and ProductEntity.
 * isGroupBuy, isReceiveTicket and isStick turn the int flags into booleans. Every other member is
 * a plain accessor.
 */
package com.galrania.huhacity.datas.entities;

import java.util.ArrayList;

public class MerchantEntity {

  private String merchantid;
  private String merchantname;
  private String logo;
  private String categoryname;
  /**
   * An int, while the coordinates are Strings; this class converts neither.
   */
  private int distance;
  private String longitude;
  private String latitude;
  /**
   * isstick, isgroupbuy and isreceiveticket count as true in the boolean helpers only when they
   * are exactly 1.
   */
  private int isstick;
  private int isgroupbuy;
  private int isreceiveticket;
  /**
   * The view, attention and subscription counts are Strings here, unlike the int looknum in
   * InformationEntity.
   */
  private String looknum;
  private String attentionnum;
  private String subscriptionnum;
  /**
   * Both lists are stored and returned as given, with no copy, and are null until a setter assigns
   * them.
   */
  private ArrayList<ActivityEntity> activitys;
  private ArrayList<ProductEntity> products;
  private String merchantaddress;
  private String telephone;
  private String mobilephone;
  private String areaname;
  private String otherphone;
  private String circlename;
  private String toprank;//排名

  /**
   * True only when isgroupbuy is 1; any other value reads as false.
   */
  public boolean isGroupBuy() {
    return this.isgroupbuy == 1;
  }

  public String getCirclename() {
    return circlename;
  }

  public String getToprank() {
    return toprank;
  }

  public void setToprank(String toprank) {
    this.toprank = toprank;
  }

  public void setCirclename(String circlename) {
    this.circlename = circlename;
  }

  /**
   * True only when isreceiveticket is 1.
   */
  public boolean isReceiveTicket() {
    return this.isreceiveticket == 1;
  }

  /**
   * True only when isstick is 1.
   */
  public boolean isStick() {
    return this.isstick == 1;
  }

  public int getIsreceiveticket() {
    return isreceiveticket;
  }

  public void setIsreceiveticket(int isreceiveticket) {
    this.isreceiveticket = isreceiveticket;
  }

  public int getIsgroupbuy() {
    return isgroupbuy;
  }

  public int getIsstick() {
    return isstick;
  }

  public void setIsstick(int isstick) {
    this.isstick = isstick;
  }

  public void setIsgroupbuy(int isgroupbuy) {
    this.isgroupbuy = isgroupbuy;
  }

  public String getMerchantid() {
    return merchantid;
  }

  public void setMerchantid(String merchantid) {
    this.merchantid = merchantid;
  }

  public String getMerchantname() {
    return merchantname;
  }

  public void setMerchantname(String merchantname) {
    this.merchantname = merchantname;
  }

  public String getLogo() {
    return logo;
  }

  public void setLogo(String logo) {
    this.logo = logo;
  }

  public String getCategoryname() {
    return categoryname;
  }

  public void setCategoryname(String categoryname) {
    this.categoryname = categoryname;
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

  public int getDistance() {
    return distance;
  }

  public void setDistance(int distance) {
    this.distance = distance;
  }

  /**
   * Returns the stored list itself, so a caller's changes alter this merchant's activities.
   */
  public ArrayList<ActivityEntity> getActivitys() {
    return activitys;
  }

  public void setActivitys(ArrayList<ActivityEntity> activitys) {
    this.activitys = activitys;
  }

  /**
   * Same as getActivitys: the caller gets the live product list, not a copy.
   */
  public ArrayList<ProductEntity> getProducts() {
    return products;
  }

  public void setProducts(ArrayList<ProductEntity> products) {
    this.products = products;
  }

  public String getLooknum() {
    return looknum;
  }

  public void setLooknum(String looknum) {
    this.looknum = looknum;
  }

  public String getAttentionnum() {
    return attentionnum;
  }

  public void setAttentionnum(String attentionnum) {
    this.attentionnum = attentionnum;
  }

  public String getSubscriptionnum() {
    return subscriptionnum;
  }

  public void setSubscriptionnum(String subscriptionnum) {
    this.subscriptionnum = subscriptionnum;
  }

  public String getMerchantaddress() {
    return merchantaddress;
  }

  public void setMerchantaddress(String merchantaddress) {
    this.merchantaddress = merchantaddress;
  }

  public String getTelephone() {
    return telephone;
  }

  public void setTelephone(String telephone) {
    this.telephone = telephone;
  }

  public String getMobilephone() {
    return mobilephone;
  }

  public void setMobilephone(String mobilephone) {
    this.mobilephone = mobilephone;
  }

  public String getAreaname() {
    return areaname;
  }

  public void setAreaname(String areaname) {
    this.areaname = areaname;
  }

  public String getOtherphone() {
    return otherphone;
  }

  public void setOtherphone(String otherphone) {
    this.otherphone = otherphone;
  }
}
