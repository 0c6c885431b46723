/*
 * Stores a user's profile, contact details, session key and key pair as a row of the xUtils table
 * _tb_user. userid is the id column, and every other field maps to a column of the same name. A
 * guest is a user whose userid and sessionkey both equal values read from string resources.
 * createGuest builds one and isGuest recognises one. clone copies every persisted field into a
 * fresh instance through the setters, so callers can change the copy's fields without touching the
 * original's.
 */
package com.galrania.huhacity.datas.entities;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户信息实体
 */
@Table(name = "_tb_user")
public class UserEntity implements Cloneable {
	/**
	 * Both guest values are resolved from string resources through HuhaApp.getmApp() when
	 * the class is first loaded, and stay fixed afterwards. If that lookup throws, class
	 * initialisation fails and every later use of UserEntity fails too.
	 */
	private static final String GUEST_ID = HuhaApp.getmApp().getString(
			R.string.guest_id);
	private static final String GUEST_SESSION_ID = HuhaApp.getmApp()
			.getString(R.string.guest_sessionid);

	@Column(name = "useremail")
	private String useremail;
	@Column(name = "username")
	private String username;
	@Column(name = "nickname")
	private String nickname;
	@Column(name = "usericon")
	private String usericon;
	@Column(name = "microblog")
	private String microblog;
	@Column(name = "qqnumber")
	private String qqnumber;
	@Column(name = "wechat")
	private String wechat;
	@Column(name = "mobilephone")
	private String mobilephone;
	@Column(name = "gender")
	private String gender;
	@Column(name = "areaname")
	private String areaname;
	@Column(name = "phoneareacode")
	private String phoneareacode;
	@Column(name = "phoneareaname")
	private String phoneareaname;
	@Column(name = "sessionkey")
	private String sessionkey;
	@Column(name = "publickey")
	private String publickey;
	@Column(name = "privatekey")
	private String privatekey;
	/**
	 * An int column, so a user that is never given a type reads back as 0, not null.
	 */
	@Column(name = "usertype")
	private int usertype;
	@Column(name = "address")
	private String address;

	/**
	 * As the xUtils id column, userid identifies the row: saving two entities with the same userid
	 * addresses the same record.
	 */
	@Column(name = "userid", isId = true)
	private String userid;

	public UserEntity() {
		super();
	}

	/**
	 * Only userid and sessionkey are filled. Every other String field stays null and usertype
	 * stays 0. The result passes isGuest until either of those two fields is changed.
	 */
	public static UserEntity createGuest() {
		UserEntity user = new UserEntity();
		user.setUserid(GUEST_ID);
		user.setSessionkey(GUEST_SESSION_ID);
		return user;
	}

	/**
	 * Builds a new instance through the setters instead of calling super.clone(), copying all 18
	 * persisted fields. A field added to the class but not added here comes back as null, or 0 for
	 * an int, in the copy. The strings are shared, which is harmless because Java strings are
	 * immutable.
	 */
	@Override
	public UserEntity clone() {
		UserEntity user = new UserEntity();
		user.setUserid(this.userid);
		user.setUsername(this.username);
		user.setNickname(this.nickname);
		user.setUsericon(this.usericon);
		user.setUseremail(this.useremail);
		user.setMicroblog(microblog);
		user.setQqnumber(qqnumber);
		user.setWechat(wechat);
		user.setMobilephone(mobilephone);
		user.setGender(gender);
		user.setAreaname(areaname);
		user.setPhoneareacode(phoneareacode);
		user.setPhoneareaname(phoneareaname);
		user.setSessionkey(this.sessionkey);
		user.setPublickey(publickey);
		user.setPrivatekey(privatekey);
		user.setUsertype(usertype);
		user.setAddress(address);
		return user;
	}

	public String getAddress() {
		return address;
	}

	public String getAreaname() {
		return areaname;
	}

	public String getGender() {
		return gender;
	}

	public String getMicroblog() {
		return microblog;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhoneareacode() {
		return phoneareacode;
	}

	public String getPhoneareaname() {
		return phoneareaname;
	}

	public String getPrivatekey() {
		return privatekey;
	}

	public String getPublickey() {
		return publickey;
	}

	public String getQqnumber() {
		return qqnumber;
	}

	public String getSessionkey() {
		return sessionkey;
	}

	public String getUseremail() {
		return useremail;
	}

	public String getUsericon() {
		return usericon;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public int getUsertype() {
		return usertype;
	}

	public String getWechat() {
		return wechat;
	}

	/**
	 * Both values must match: a user carrying the guest id but a different session key is not a
	 * guest. A null userid or sessionkey gives false, because String.equals returns false for
	 * null.
	 */
	public boolean isGuest() {
		return GUEST_ID.equals(userid) && GUEST_SESSION_ID.equals(sessionkey);
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setMicroblog(String microblog) {
		this.microblog = microblog;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhoneareacode(String phoneareacode) {
		this.phoneareacode = phoneareacode;
	}

	public void setPhoneareaname(String phoneareaname) {
		this.phoneareaname = phoneareaname;
	}

	public void setPrivatekey(String privatekey) {
		this.privatekey = privatekey;
	}

	public void setPublickey(String publickey) {
		this.publickey = publickey;
	}

	public void setQqnumber(String qqnumber) {
		this.qqnumber = qqnumber;
	}

	public void setSessionkey(String sessionkey) {
		this.sessionkey = sessionkey;
	}

	public void setUseremail(String useremail) {
		this.useremail = useremail;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

}
