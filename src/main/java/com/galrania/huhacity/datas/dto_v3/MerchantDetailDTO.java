/*
 * Collects nine lists of merchant-detail entities in the numbered fields attr01 through attr09,
 * each with its own getter and setter that store and return the reference unchanged. The field
 * number says nothing about content, so the element type is the only guide to which accessor to
 * use. No field is initialized, so every getter returns null until its setter has been called.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.MerchantDetail_EliteEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_MerchantInfoEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_NewestActivityEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_NewestCommentEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_NewestInfoEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_StyleEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_TicketListEntity;
import com.galrania.huhacity.datas.entities_v3.MerchantDetail_TicketTypeEntity;

import java.util.List;

public class MerchantDetailDTO {
    private List<MerchantDetail_StyleEntity> attr01;
    /**
     * attr02 and attr08 share the element type MerchantDetail_MerchantInfoEntity but are separate
     * lists, so setting one leaves the other untouched and each needs its own setter call.
     */
    private List<MerchantDetail_MerchantInfoEntity> attr02;
    /**
     * attr03 and attr04 hold the ticket type and ticket list entities that PintuanMerchantDTO also
     * carries, as its ticktypes and tics lists.
     */
    private List<MerchantDetail_TicketTypeEntity> attr03;
    private List<MerchantDetail_TicketListEntity> attr04;
    private List<MerchantDetail_NewestInfoEntity> attr05;
    private List<MerchantDetail_NewestCommentEntity> attr06;
    /**
     * attr07 uses the same MerchantDetail_EliteEntity type that MerchantDetail_EliteDTO keeps in
     * groupchatlist, so a list from one can be handed to the other without conversion.
     */
    private List<MerchantDetail_EliteEntity> attr07;
    private List<MerchantDetail_MerchantInfoEntity> attr08;
    private List<MerchantDetail_NewestActivityEntity> attr09;


    /**
     * Like every getter here, this returns the stored reference itself, so adding to the returned
     * list changes this object's attr01 as well.
     */
    public List<MerchantDetail_StyleEntity> getAttr01() {
        return attr01;
    }

    public void setAttr01(List<MerchantDetail_StyleEntity> attr01) {
        this.attr01 = attr01;
    }

    public List<MerchantDetail_MerchantInfoEntity> getAttr02() {
        return attr02;
    }

    public void setAttr02(List<MerchantDetail_MerchantInfoEntity> attr02) {
        this.attr02 = attr02;
    }

    public List<MerchantDetail_TicketTypeEntity> getAttr03() {
        return attr03;
    }

    public void setAttr03(List<MerchantDetail_TicketTypeEntity> attr03) {
        this.attr03 = attr03;
    }

    public List<MerchantDetail_TicketListEntity> getAttr04() {
        return attr04;
    }

    public void setAttr04(List<MerchantDetail_TicketListEntity> attr04) {
        this.attr04 = attr04;
    }

    public List<MerchantDetail_NewestInfoEntity> getAttr05() {
        return attr05;
    }

    public void setAttr05(List<MerchantDetail_NewestInfoEntity> attr05) {
        this.attr05 = attr05;
    }

    public List<MerchantDetail_NewestCommentEntity> getAttr06() {
        return attr06;
    }

    public void setAttr06(List<MerchantDetail_NewestCommentEntity> attr06) {
        this.attr06 = attr06;
    }

    public List<MerchantDetail_EliteEntity> getAttr07() {
        return attr07;
    }

    public void setAttr07(List<MerchantDetail_EliteEntity> attr07) {
        this.attr07 = attr07;
    }

    public List<MerchantDetail_MerchantInfoEntity> getAttr08() {
        return attr08;
    }

    public void setAttr08(List<MerchantDetail_MerchantInfoEntity> attr08) {
        this.attr08 = attr08;
    }

    public List<MerchantDetail_NewestActivityEntity> getAttr09() {
        return attr09;
    }

    public void setAttr09(List<MerchantDetail_NewestActivityEntity> attr09) {
        this.attr09 = attr09;
    }
}
