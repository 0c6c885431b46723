/*
 * Carries a merchant's logo, name, address, city name and coordinates as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same order, because Parcel reads are
 * positional: city name, address, logo and name, then latitude and longitude. toString shows only
 * the four strings and leaves out the coordinates.
 */
package com.galrania.huhacity.datas.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class MapEntity implements Parcelable {

  private String merchantLogo;
  private String merchantName;
  private String merchantAddress;
  private String cityName;

  /**
   * Both coordinates stay 0.0 when the object is built with the no-argument or four-string
   * constructor.
   */
  private double latitude;
  private double longitude;

  public MapEntity() {
  }

  public MapEntity(String merchantLogo, String merchantName, String merchantAddress, String cityName) {
    this.merchantLogo = merchantLogo;
    this.merchantName = merchantName;
    this.merchantAddress = merchantAddress;
    this.cityName = cityName;
  }

  /**
   * lat and lng are boxed Doubles that are unboxed into primitive fields, so passing null throws a
   * NullPointerException.
   */
  public MapEntity(String merchantLogo, String merchantName, String merchantAddress, String cityName, Double lat, Double lng) {
    this.merchantLogo = merchantLogo;
    this.merchantName = merchantName;
    this.merchantAddress = merchantAddress;
    this.cityName = cityName;
    this.latitude = lat;
    this.longitude = lng;
  }

  public String getMerchantLogo() {
    return merchantLogo;
  }

  public void setMerchantLogo(String merchantLogo) {
    this.merchantLogo = merchantLogo;
  }

  public String getMerchantName() {
    return merchantName;
  }

  public void setMerchantName(String merchantName) {
    this.merchantName = merchantName;
  }

  public String getMerchantAddress() {
    return merchantAddress;
  }

  public void setMerchantAddress(String merchantAddress) {
    this.merchantAddress = merchantAddress;
  }

  public String getCityName() {
    return cityName;
  }

  public void setCityName(String cityName) {
    this.cityName = cityName;
  }

  public double getLatitude() {
    return latitude;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  /**
   * Returns the same object as the static CREATOR field.
   */
  public static Creator<MapEntity> getCreator() {
    return CREATOR;
  }

  @Override
  public String toString() {
    return "MapEntity [merchantLogo=" + merchantLogo + ", merchantName=" + merchantName + ", merchantAddress=" + merchantAddress + ", cityName=" + cityName + "]";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * This order differs from the field declarations. The Parcel constructor below reads in this
   * same order, and the two doubles come after the four strings.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(cityName);
    dest.writeString(merchantAddress);
    dest.writeString(merchantLogo);
    dest.writeString(merchantName);
    dest.writeDouble(latitude);
    dest.writeDouble(longitude);
  }

  /**
   * Android finds this field by name when it rebuilds a MapEntity from a Parcel.
   */
  public static final Parcelable.Creator<MapEntity> CREATOR = new Parcelable.Creator<MapEntity>() {

    @Override
    public MapEntity createFromParcel(Parcel source) {
      return new MapEntity(source);
    }

    @Override
    public MapEntity[] newArray(int size) {
      return new MapEntity[size];
    }
  };

  /**
   * Must read exactly as writeToParcel wrote: four strings, then two doubles. Reading them in
   * another order would give wrong values or garbage coordinates.
   */
  public MapEntity(Parcel in) {
    this.cityName = in.readString();
    this.merchantAddress = in.readString();
    this.merchantLogo = in.readString();
    this.merchantName = in.readString();
    this.latitude = in.readDouble();
    this.longitude = in.readDouble();
  }
}
