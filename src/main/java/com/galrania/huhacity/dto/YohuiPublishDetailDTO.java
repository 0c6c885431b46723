/*
 * Carries the fields of one published discount entry, from applicant contact data, category and
 * tag to title, content, limit, period, city, days, logo, pictures and price, through paired
 * getters and setters. Every string starts null and every int 0. isLimit and toString are the only
 * methods that do more than read or write one field.
 */
package com.galrania.huhacity.dto;

public class YohuiPublishDetailDTO {
	private String discountid;			//优惠id
	private String applyuser;			//申请人
	private String areaname;			//申请人地区名称
	/**
	 * areaname and applyuserareaid are set separately, so nothing here keeps the name matching the
	 * id; the same holds for the category, tag and city pairs.
	 */
	private String applyuserareaid;	//申请人地区id
	private String address;			//申请人地址
	/**
	 * The three phone fields are independent strings with no format check; toString prints each
	 * one as it is.
	 */
	private String mobilephone;		//联系人手机
	private String telephone;			//联系人固定电话
	private String otherphone;			//联系人其他电话
	private String categoryid;			//分类id
	private String categoryname;		//分类名称
	private String tagid;				//标签id
	private String tagname;			//标签名称
	private String title;				//优惠标题
	private String productintroduction;//优惠内容
	/**
	 * islimit and limitcount are set separately; isLimit reports islimit == 1 and never looks at
	 * limitcount, so a count can be present while the limit reads as off.
	 */
	private int islimit;				//是否限量
	private int limitcount;			//限量数量
	/**
	 * Start and end times stay strings with no parsing, so their ordering and format are never
	 * checked here.
	 */
	private String discountbegtime;	//优惠开始时间
	private String discountendtime;	//优惠结束时间
	private String usecondition;		//使用细则
	private String cityid;
	private String cityname;
	/**
	 * days is an int with no enforced relation to the begin and end times; it accepts any value,
	 * including zero or a negative number.
	 */
	private int days;//开放天数
	private String logopath;//logo
	private String picturespath;//图片
	/**
	 * The price is a string, so a value such as 9.90 keeps its written form and no rounding
	 * happens in this class.
	 */
	private String totalamt;//价格
	
	public String getAddress() {
		return address;
	}
	public String getApplyuser() {
		return applyuser;
	}
	public String getApplyuserareaid() {
		return applyuserareaid;
	}
	public String getAreaname() {
		return areaname;
	}
	public String getCategoryid() {
		return categoryid;
	}
	public String getCategoryname() {
		return categoryname;
	}
	public String getCityid() {
		return cityid;
	}
	public String getCityname() {
		return cityname;
	}
	public int getDays() {
		return days;
	}
	public String getDiscountbegtime() {
		return discountbegtime;
	}
	public String getDiscountendtime() {
		return discountendtime;
	}
	public String getDiscountid() {
		return discountid;
	}
	public int getIslimit() {
		return islimit;
	}
	public int getLimitcount() {
		return limitcount;
	}
	public String getLogopath() {
		return logopath;
	}
	public String getMobilephone() {
		return mobilephone;
	}
	public String getOtherphone() {
		return otherphone;
	}
	public String getPicturespath() {
		return picturespath;
	}
	public String getProductintroduction() {
		return productintroduction;
	}
	
	public String getTagid() {
		return tagid;
	}
	public String getTagname() {
		return tagname;
	}
	
	public String getTelephone() {
		return telephone;
	}
	public String getTitle() {
		return title;
	}
	public String getTotalamt() {
		return totalamt;
	}
	public String getUsecondition() {
		return usecondition;
	}
	
	/**
	 * Returns true only when islimit equals 1: with islimit 1 and limitcount 50 it is true, and
	 * with islimit 0 it is false whatever limitcount holds.
	 */
	public boolean isLimit() {
		return islimit == 1;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setApplyuser(String applyuser) {
		this.applyuser = applyuser;
	}
	public void setApplyuserareaid(String applyuserareaid) {
		this.applyuserareaid = applyuserareaid;
	}
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}
	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public void setDiscountbegtime(String discountbegtime) {
		this.discountbegtime = discountbegtime;
	}
	public void setDiscountendtime(String discountendtime) {
		this.discountendtime = discountendtime;
	}
	public void setDiscountid(String discountid) {
		this.discountid = discountid;
	}
	public void setIslimit(int islimit) {
		this.islimit = islimit;
	}
	public void setLimitcount(int limitcount) {
		this.limitcount = limitcount;
	}
	public void setLogopath(String logopath) {
		this.logopath = logopath;
	}
	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}
	public void setOtherphone(String otherphone) {
		this.otherphone = otherphone;
	}
	public void setPicturespath(String picturespath) {
		this.picturespath = picturespath;
	}
	public void setProductintroduction(String productintroduction) {
		this.productintroduction = productintroduction;
	}
	
	public void setTagid(String tagid) {
		this.tagid = tagid;
	}
	public void setTagname(String tagname) {
		this.tagname = tagname;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotalamt(String totalamt) {
		this.totalamt = totalamt;
	}
	public void setUsecondition(String usecondition) {
		this.usecondition = usecondition;
	}
	/**
	 * Prints all twenty-five fields in declaration order, including phone numbers and address, so
	 * logging this object writes that contact data into the log.
	 */
	@Override
	public String toString() {
		return "YohuiPublishDetailDTO [discountid=" + discountid
				+ ", applyuser=" + applyuser + ", areaname=" + areaname
				+ ", applyuserareaid=" + applyuserareaid + ", address="
				+ address + ", mobilephone=" + mobilephone + ", telephone="
				+ telephone + ", otherphone=" + otherphone + ", categoryid="
				+ categoryid + ", categoryname=" + categoryname + ", tagid="
				+ tagid + ", tagname=" + tagname + ", title=" + title
				+ ", productintroduction=" + productintroduction + ", islimit="
				+ islimit + ", limitcount=" + limitcount
				+ ", discountbegtime=" + discountbegtime
				+ ", discountendtime=" + discountendtime + ", usecondition="
				+ usecondition + ", cityid=" + cityid + ", cityname="
				+ cityname + ", days=" + days + ", logopath=" + logopath
				+ ", picturespath=" + picturespath + ", totalamt=" + totalamt
				+ "]";
	}

	
}
