/*
 * Pairs a participant count, held as text, with a list of MemberInfor records set through the
 * constructor or setters. Both fields have package access, so classes in this package can also
 * read and write them directly.
 */
package com.galrania.huhacity.dto;

import com.galrania.huhacity.entities.MemberInfor;

import java.util.List;

public class MembersTDO {

	String joinnum;
	List<MemberInfor> members;
	public MembersTDO(String joinnum, List<MemberInfor> members) {
		super();
		this.joinnum = joinnum;
		this.members = members;
	}
	public MembersTDO() {
		super();
	}
	public String getJoinnum() {
		return joinnum;
	}
	public List<MemberInfor> getMembers() {
		return members;
	}
	public void setJoinnum(String joinnum) {
		this.joinnum = joinnum;
	}
	public void setMembers(List<MemberInfor> members) {
		this.members = members;
	}
	@Override
	public String toString() {
		return "MembersTDO [joinnum=" + joinnum + ", members=" + members + "]";
	}
	
}
