/*
 * Describes one payment option: a type code, ALI_PAY or WEICHAT_PAY, and three int values for the
 * option's logo, name and comment.
 */
package com.galrania.huhacity.datas.entities;

public class PayWayEntity {
	public static final int ALI_PAY = 1;
	public static final int WEICHAT_PAY = 2;

	public  int payType;
	public  int logoRes;
	public  int nameRes;
	public  int commentRes;

	public PayWayEntity() {
		super();
	}

	public PayWayEntity(int payType, int logoRes, int nameRes, int commentRes) {
		super();
		this.payType = payType;
		this.logoRes = logoRes;
		this.nameRes = nameRes;
		this.commentRes = commentRes;
	}

	/**
	 * Leaves payType at 0, which matches neither ALI_PAY nor WEICHAT_PAY.
	 */
	public PayWayEntity(int logoRes, int nameRes, int commentRes) {
		super();
		this.logoRes = logoRes;
		this.nameRes = nameRes;
		this.commentRes = commentRes;
	}
}
