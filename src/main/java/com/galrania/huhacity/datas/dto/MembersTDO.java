/*
 * Carries a participation count as a String together with a list of MemberInfoEntity items. It is
 * built empty and filled by setters, or filled at once by the two-argument constructor.
 */
package com.galrania.huhacity.datas.dto;

import com.galrania.huhacity.datas.entities.MemberInfoEntity;

import java.util.List;

public class MembersTDO {

	/**
	 * These fields have package access, so classes in this package can also read and write them
	 * directly.
	 */
	String joinnum;
	List<MemberInfoEntity> members;

	public MembersTDO() {
	}

	public MembersTDO(String joinnum, List<MemberInfoEntity> members) {
		super();
		this.joinnum = joinnum;
		this.members = members;
	}

	public String getJoinnum() {
		return joinnum;
	}

	public void setJoinnum(String joinnum) {
		this.joinnum = joinnum;
	}

	public List<MemberInfoEntity> getMembers() {
		return members;
	}

	public void setMembers(List<MemberInfoEntity> members) {
		this.members = members;
	}

	@Override
	public String toString() {
		return "MembersTDO [joinnum=" + joinnum + ", members=" + members + "]";
	}

}
