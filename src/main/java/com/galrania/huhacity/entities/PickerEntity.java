package com.galrania.huhacity.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Technician record that can be passed between Android components as a Parcelable. It is sent as
 * three strings.
 */
public class PickerEntity implements Parcelable {

	/**
	 * pickerid : string 技师ID
	 * pickername : string 技师姓名
	 * cityid : string 城市ID
	 */

	private String pickerid;
	private String pickername;
	private String cityid;

	public PickerEntity(){

	}

	public PickerEntity(String pickerid, String pickername, String cityid) {
		this.pickerid = pickerid;
		this.pickername = pickername;
		this.cityid = cityid;
	}

	/**
	 * Reads pickerid, pickername and cityid in the same order writeToParcel writes them.
	 * Reordering one side without the other silently swaps the values. Null strings come back as
	 * null.
	 */
	PickerEntity(Parcel in) {
		this.pickerid = in.readString();
		this.pickername = in.readString();
		this.cityid = in.readString();
	}

	//必须的还有一个输出接口
	@Override
	public int describeContents() {
		return 0;
	}

	public String getCityid() {
		return cityid;
	}

	public String getPickerid() {
		return pickerid;
	}

	public String getPickername() {
		return pickername;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public void setPickerid(String pickerid) {
		this.pickerid = pickerid;
	}

	public void setPickername(String pickername) {
		this.pickername = pickername;
	}
	
	@Override
	public String toString() {
		return "PickerEntity [pickerid=" + pickerid + ", pickername="
				+ pickername + ", cityid=" + cityid + "]";
	}

	//重写输出
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must stay identical to the Parcel constructor.
		dest.writeString(this.pickerid);
		dest.writeString(this.pickername);
		dest.writeString(this.cityid);
	}//注意 读写的顺序要相同

	public static final Creator<PickerEntity> CREATOR = new Creator<PickerEntity>() {
		//实现本地化数据的转移方法
		/**
		 * Method used to:
		 * Create the object use android.os.Parcel.
		 * Passing a Parcel object, instantiate and initialize all the properties of the object .
		 * Set all the properties of the Object from the Parcel.
		 * Return Object
		 */
		@Override
		public PickerEntity createFromParcel(Parcel source) {
			return new PickerEntity(source);
		}
		//实现本地化数据的转移方法返回一个数组
		@Override
		public PickerEntity[] newArray(int size) {
			return new PickerEntity[size];
		}
	};


}
