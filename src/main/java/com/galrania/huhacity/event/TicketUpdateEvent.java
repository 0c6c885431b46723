/*
 * Event wrapping one MerchantDetail_TicketListEntity passed at construction. getTicket returns
 * that same object, not a copy.
 */
package com.galrania.huhacity.event;

import com.galrania.huhacity.datas.entities_v3.MerchantDetail_TicketListEntity;

/**
 * 优惠券状态更新
 */
public class TicketUpdateEvent {
    private MerchantDetail_TicketListEntity ticket;

    public TicketUpdateEvent(MerchantDetail_TicketListEntity ticket) {
        this.ticket = ticket;
    }

    public MerchantDetail_TicketListEntity getTicket() {
        return ticket;
    }
}
