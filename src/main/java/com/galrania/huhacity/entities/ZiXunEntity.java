/*
 * Holds one news or info item for a list: its id, a title picture, a title, a merchant name, a
 * view count, a creation time and a read flag. The read flag can only move from unread to read
 * through read(), and isRead reports it. The other fields are exposed through getters and setters.
 */
package com.galrania.huhacity.entities;

public class ZiXunEntity {
	private static final int UNREAD = 0;
	private static final int ISREAD = 1;

	private String infoid;
	private String titlepic;
	private String infotitle;
	private String merchantname;
	private int looknum;
	private String createtime;
	/**
	 * An int field starts at 0, so every new instance is unread until read() is called.
	 */
	private int isread;

	public String getCreatetime() {
		return createtime;
	}

	public String getInfoid() {
		return infoid;
	}

	public String getInfotitle() {
		return infotitle;
	}

	public int getLooknum() {
		return looknum;
	}

	public String getMerchantname() {
		return merchantname;
	}

	public String getTitlepic() {
		return titlepic;
	}

	/**
	 * Compares against ISREAD, so any value other than 1 counts as unread.
	 */
	public boolean isRead() {
		return this.isread == ISREAD;
	}

	/**
	 * One-way change; the class has no method that sets the item back to unread.
	 */
	public void read() {
		isread = ISREAD;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public void setInfotitle(String infotitle) {
		this.infotitle = infotitle;
	}

	public void setLooknum(int looknum) {
		this.looknum = looknum;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}

}
