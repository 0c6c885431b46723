/*
 * Collects the fields of one group-buy card for both the list and the detail views: group data,
 * receiver contact data and leader contact data. Nearly all values are stored as Strings exactly
 * as given. The one exception is the leader flag, which the class keeps as the text "1" or "0" but
 * exposes as a boolean. tribeid is the only long field, and neither constructor sets it.
 */
package com.galrania.huhacity.datas.entities;

/**
 * 抱团卡片数据, 包含抱团列表和抱团详情中的字段
 *
 */
public class AggCardEntity {

	/**
	 * 是否是团长
	 */
	private String isheadman;
	/**
	 * 抱团id
	 */
	private String aggid;
	/**
	 * 用户头像
	 */
	private String usericon;
	/**
	 * 团名称
	 */
	private String aggtitle;
	/**
	 * 团类型
	 */
	private String aggtype;
	/**
	 * 团编号
	 */
	private String userno;
	/**
	 * Stored exactly as passed in. No code in the class reads it or checks its format.
	 */
	private String aggpicture;
	/**
	 * 团创建时间
	 */
	private String createtime;
	/**
	 * 团结束时间
	 */
	private String finishtime;
	/**
	 * 已参加人数
	 */
	private String joinnum;
	/**
	 * 抱团总额
	 */
	private String finalprice;
	/**
	 * 抱团使用时间
	 */
	private String aggtime;
	/**
	 * 收货人
	 */
	private String customname;
	/**
	 * 收货人地址
	 */
	private String customaddress;
	/**
	 * 收货人手机号
	 */
	private String custommobilephone;
	/**
	 * 收货人电话
	 */
	private String customtelephone;
	/**
	 * 收货人其他电话
	 */
	private String customotherphone;
	/**
	 * 团长用户名
	 */
	private String headmanname;
	/**
	 * 团长头像
	 */
	private String icons;
	/**
	 * 团长电话
	 */
	private String mobilephone;
	/**
	 * 留言
	 */
	private String message;
	/**
	 * 微信号
	 */
	private String wechat;
	/**
	 * QQ号
	 */
	private String qqnumber;
	/**
	 * Kept as a String like the other counters, such as joinnum, so any number parsing is left to
	 * callers.
	 */
	private String messagenum;
	/**
	 * 团id
	 */
	private long tribeid;

	/**
	 * Returns true only when the stored text equals "1". A null value, "0" or any other text such
	 * as "true" or " 1" returns false. For example, after setIsheadman("true"), this method
	 * returns false.
	 */
	public boolean getIsheadman() {
		return "1".equals(isheadman);
	}

	/**
	 * Encodes the boolean as "1" or "0", so a value written here always reads back the same
	 * through getIsheadman().
	 */
	public void setIsheadman(boolean is_headman) {
		this.isheadman = is_headman ? "1" : "0";
	}

	public String getAggid() {
		return aggid;
	}

	public void setAggid(String agg_id) {
		this.aggid = agg_id;
	}

	public String getUsericon() {
		return usericon;
	}

	public void setUsericon(String icon_url) {
		this.usericon = icon_url;
	}

	public String getAggtype() {
		return aggtype;
	}

	public void setAggtype(String agg_type) {
		this.aggtype = agg_type;
	}

	public String getUserno() {
		return userno;
	}

	public void setUserno(String user_no) {
		this.userno = user_no;
	}

	public String getAggpicture() {
		return aggpicture;
	}

	public void setAggpicture(String agg_picture) {
		this.aggpicture = agg_picture;
	}

	public String getAggtitle() {
		return aggtitle;
	}

	public void setAggtitle(String agg_title) {
		this.aggtitle = agg_title;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String create_time) {
		this.createtime = create_time;
	}

	public String getFinishtime() {
		return finishtime;
	}

	public void setFinishtime(String finish_time) {
		this.finishtime = finish_time;
	}

	public String getJoinnum() {
		return joinnum;
	}

	public void setJoinnum(String join_num) {
		this.joinnum = join_num;
	}

	public String getFinalprice() {
		return finalprice;
	}

	public void setFinalprice(String final_price) {
		this.finalprice = final_price;
	}

	public String getAggtime() {
		return aggtime;
	}

	public void setAggtime(String agg_time) {
		this.aggtime = agg_time;
	}

	public String getCustomname() {
		return customname;
	}

	public void setCustomname(String custom_name) {
		this.customname = custom_name;
	}

	public String getCustomaddress() {
		return customaddress;
	}

	public void setCustomaddress(String custom_address) {
		this.customaddress = custom_address;
	}

	public String getCustommobilephone() {
		return custommobilephone;
	}

	public void setCustommobilephone(String custom_mobile_phone) {
		this.custommobilephone = custom_mobile_phone;
	}

	public String getCustomtelephone() {
		return customtelephone;
	}

	public void setCustomtelephone(String custom_telephone) {
		this.customtelephone = custom_telephone;
	}

	public String getCustomotherphone() {
		return customotherphone;
	}

	public void setCustomotherphone(String custom_other_phone) {
		this.customotherphone = custom_other_phone;
	}

	public String getHeadmanname() {
		return headmanname;
	}

	public void setHeadmanname(String headman_name) {
		this.headmanname = headman_name;
	}

	public String getIcons() {
		return icons;
	}

	public void setIcons(String icons) {
		this.icons = icons;
	}

	/**
	 * Stores the text unchanged, which lets callers write values that getIsheadman() then reads as
	 * false. A null literal argument resolves to this overload, because a boolean parameter cannot
	 * take null.
	 */
	public void setIsheadman(String is_headman) {
		this.isheadman = is_headman;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobile_phone) {
		this.mobilephone = mobile_phone;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getQqnumber() {
		return qqnumber;
	}

	public void setQqnumber(String qqnumber) {
		this.qqnumber = qqnumber;
	}

	public String getMessagenum() {
		return messagenum;
	}

	public void setMessagenum(String messagenum) {
		this.messagenum = messagenum;
	}

	public long getTribeid() {
		return tribeid;
	}

	public void setTribeid(long tribeid) {
		this.tribeid = tribeid;
	}

	public AggCardEntity() {
		super();
	}

	/**
	 * The parameter order differs from the field declaration order: aggtype and userno come before
	 * aggpicture and aggtitle. Positional arguments must follow this list, or two String fields
	 * will silently swap. tribeid is not a parameter, so it keeps its default of 0.
	 */
	public AggCardEntity(String isheadman, String aggid, String usericon,
			String aggtype, String userno, String aggpicture, String aggtitle,
			String createtime, String finishtime, String joinnum,
			String finalprice, String aggtime, String customname,
			String customaddress, String custommobilephone,
			String customtelephone, String customotherphone,
			String headmanname, String icons, String mobilephone,
			String message, String wechat, String qqnumber, String messagenum) {
		super();
		this.isheadman = isheadman;
		this.aggid = aggid;
		this.usericon = usericon;
		this.aggtype = aggtype;
		this.userno = userno;
		this.aggpicture = aggpicture;
		this.aggtitle = aggtitle;
		this.createtime = createtime;
		this.finishtime = finishtime;
		this.joinnum = joinnum;
		this.finalprice = finalprice;
		this.aggtime = aggtime;
		this.customname = customname;
		this.customaddress = customaddress;
		this.custommobilephone = custommobilephone;
		this.customtelephone = customtelephone;
		this.customotherphone = customotherphone;
		this.headmanname = headmanname;
		this.icons = icons;
		this.mobilephone = mobilephone;
		this.message = message;
		this.wechat = wechat;
		this.qqnumber = qqnumber;
		this.messagenum = messagenum;
	}

	/**
	 * Prints the raw isheadman text rather than the boolean. tribeid does not appear in the
	 * output.
	 */
	@Override
	public String toString() {
		return "AggCardEntity [isheadman=" + isheadman + ", aggid=" + aggid
				+ ", usericon=" + usericon + ", aggtype=" + aggtype
				+ ", userno=" + userno + ", aggpicture=" + aggpicture
				+ ", aggtitle=" + aggtitle + ", createtime=" + createtime
				+ ", finishtime=" + finishtime + ", joinnum=" + joinnum
				+ ", finalprice=" + finalprice + ", aggtime=" + aggtime
				+ ", customname=" + customname + ", customaddress="
				+ customaddress + ", custommobilephone=" + custommobilephone
				+ ", customtelephone=" + customtelephone
				+ ", customotherphone=" + customotherphone + ", headmanname="
				+ headmanname + ", icons=" + icons + ", mobilephone="
				+ mobilephone + ", message=" + message + ", wechat=" + wechat
				+ ", qqnumber=" + qqnumber + ", messagenum=" + messagenum + "]";
	}
}
