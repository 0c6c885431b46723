/*
 * Carries a prize winner's nickname, icon and phone strings. The five-argument constructor fills
 * only those three fields, and toString prints all three, for example WinnerEntity [nickname=a,
 * usericon=b, phone=c].
 */
package com.galrania.huhacity.datas.entities;

/** 获奖者信息实体类 */
public class WinnerEntity {
	/** nickname: 中奖者昵称 usericon: 中奖者头像 phone: 中奖者手机号 */
	private String nickname;
	private String usericon;
	private String phone;

	public WinnerEntity() {
		super();
	}

	// The last two arguments are accepted but not stored
	public WinnerEntity(String nickname, String usericon, String phone,
			String rnicknmae, String ricon) {
		super();
		this.nickname = nickname;
		this.usericon = usericon;
		this.phone = phone;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}

	public String getUsericon() {
		return usericon;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	@Override
	public String toString() {
		// A field that is null appears as the text null, because Java string concatenation
		// converts null that way.
		return "WinnerEntity [nickname=" + nickname + ", usericon=" + usericon
				+ ", phone=" + phone + "]";
	}
	
	
}
