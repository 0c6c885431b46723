/*
 * Bundles one PintuanMerchantInfoEntity with a list of ticket types and a list of tickets, reusing
 * the MerchantDetail_TicketTypeEntity and MerchantDetail_TicketListEntity types that
 * MerchantDetailDTO keeps in attr03 and attr04.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.MerchantDetail_TicketListEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_TicketTypeEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanMerchantInfoEntity;

import java.util.List;

public class PintuanMerchantDTO {
    /**
     * A single object rather than a list; it stays null until setMerchant is called.
     */
    private PintuanMerchantInfoEntity merchant;
    private List<MerchantDetail_TicketTypeEntity> ticktypes;
    private List<MerchantDetail_TicketListEntity> tics;

    public PintuanMerchantInfoEntity getMerchant() {
        return merchant;
    }

    public void setMerchant(PintuanMerchantInfoEntity merchant) {
        this.merchant = merchant;
    }

    public List<MerchantDetail_TicketTypeEntity> getTicktypes() {
        return ticktypes;
    }

    public void setTicktypes(List<MerchantDetail_TicketTypeEntity> ticktypes) {
        this.ticktypes = ticktypes;
    }

    public List<MerchantDetail_TicketListEntity> getTics() {
        return tics;
    }

    public void setTics(List<MerchantDetail_TicketListEntity> tics) {
        this.tics = tics;
    }
}
