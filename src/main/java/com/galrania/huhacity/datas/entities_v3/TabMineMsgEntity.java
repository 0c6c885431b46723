/*
 * Bundles counts and a balance for a "mine" tab together with a list of AdvertisementEntity
 * objects. Each value is a plain field with a getter and setter.
 */
package com.galrania.huhacity.datas.entities_v3;

import com.galrania.huhacity.datas.entities.AdvertisementEntity;

import java.util.List;

/**
 * 消息，hhb，办券风暴，优惠券等
 */
public class TabMineMsgEntity {
	private int mymesspointnum;
	private int mypockpointnum;
	/**
	 * Reached only through getTicketunreadnum and setTicketunreadnum, whose names differ from this
	 * field's name.
	 */
	private int mytickunreadnum;
	/**
	 * A float, so a fractional balance is stored approximately in binary floating point.
	 */
	private float huhacurrency;
	/**
	 * Stored and returned by reference without copying, and null until setAdvertisements is
	 * called.
	 */
	private List<AdvertisementEntity> advertisements;
	
	public int getTicketunreadnum() {
		return mytickunreadnum;
	}
	public void setTicketunreadnum(int ticketunreadnum) {
		this.mytickunreadnum = ticketunreadnum;
	}
	public List<AdvertisementEntity> getAdvertisements() {
		return advertisements;
	}
	public void setAdvertisements(List<AdvertisementEntity> advertisements) {
		this.advertisements = advertisements;
	}
	public float getHuhacurrency() {
		return huhacurrency;
	}
	public void setHuhacurrency(float huhacurrency) {
		this.huhacurrency = huhacurrency;
	}
	public int getMymesspointnum() {
		return mymesspointnum;
	}
	public void setMymesspointnum(int mymesspointnum) {
		this.mymesspointnum = mymesspointnum;
	}
	public int getMypockpointnum() {
		return mypockpointnum;
	}
	public void setMypockpointnum(int mypockpointnum) {
		this.mypockpointnum = mypockpointnum;
	}
	
}
