/*
 * Holds one information item for a list: id, title picture, title, merchant name, view count,
 * creation time and a read flag. isRead and read are the only logic, and both work on isread
 * through the ISREAD constant.
 */
package com.galrania.huhacity.datas.entities;

public class InformationEntity {

	private String infoid;
	private String titlepic;
	private String infotitle;
	private String merchantname;
	private int looknum;
	private String createtime;
	// 未读0，已读1
	private int isread;
	private static final int UNREAD = 0;
	private static final int ISREAD = 1;

	/**
	 * True only when isread equals ISREAD (1); any other stored value reads as unread.
	 */
	public boolean isRead(){
		return  this.isread == ISREAD;
	}
	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getTitlepic() {
		return titlepic;
	}

	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}

	public String getInfotitle() {
		return infotitle;
	}

	public void setInfotitle(String infotitle) {
		this.infotitle = infotitle;
	}

	public String getMerchantname() {
		return merchantname;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public int getLooknum() {
		return looknum;
	}

	public void setLooknum(int looknum) {
		this.looknum = looknum;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	/**
	 * Sets only this object's flag to ISREAD; this method writes nothing anywhere else.
	 */
	public void read(){
		this.isread = ISREAD;
	}

}
