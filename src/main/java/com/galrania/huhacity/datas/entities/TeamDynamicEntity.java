/*
 * Holds one team activity record as a join status code, a nickname, a time string and an icon
 * string. Each is set and read back through plain accessors with no conversion or validation.
 */
package com.galrania.huhacity.datas.entities;

/**
 * 团队动态实体类
 */
public class TeamDynamicEntity {
	private int joinstatus;
	private String nickname;
	private String time;
	private String usericon;

	public int getJoinstatus() {
		return joinstatus;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTime() {
		return time;
	}

	public String getUsericon() {
		return usericon;
	}

	public void setJoinstatus(int joinstatus) {
		this.joinstatus = joinstatus;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

}
