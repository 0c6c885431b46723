/*
 * Combines one PintuanDetailEntity with three lists (services, joined people and comments), an int
 * rate and a collection flag kept as a string. Plain accessors set and read each field, and
 * isCollection turns the string flag into a boolean.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.PintuanCommentEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanDetailEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanDetailServiceEntity;
import com.galrania.huhacity.datas.entities_v3.PintuanJoinedPeopleEntity;

import java.util.List;

public class PintuanDetailDTO {

    private PintuanDetailEntity speGroupMsg;
    private List<PintuanDetailServiceEntity> serviceList;
    private List<PintuanJoinedPeopleEntity> buyList;
    /**
     * Being a primitive int, it reads 0 when never set, and nothing here limits its range.
     */
    private int feedbackRate;
    private List<PintuanCommentEntity> newComment;
    /**
     * Kept as a string; only the exact value "1" counts as true in isCollection().
     */
    private String isCollection;

    public PintuanDetailEntity getSpeGroupMsg() {
        return speGroupMsg;
    }

    public void setSpeGroupMsg(PintuanDetailEntity speGroupMsg) {
        this.speGroupMsg = speGroupMsg;
    }

    public List<PintuanDetailServiceEntity> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<PintuanDetailServiceEntity> serviceList) {
        this.serviceList = serviceList;
    }

    public List<PintuanJoinedPeopleEntity> getBuyList() {
        return buyList;
    }

    public void setBuyList(List<PintuanJoinedPeopleEntity> buyList) {
        this.buyList = buyList;
    }

    public int getFeedbackRate() {
        return feedbackRate;
    }

    public void setFeedbackRate(int feedbackRate) {
        this.feedbackRate = feedbackRate;
    }

    public List<PintuanCommentEntity> getNewComment() {
        return newComment;
    }

    public void setNewComment(List<PintuanCommentEntity> newComment) {
        this.newComment = newComment;
    }

    public String getIsCollection() {
        return isCollection;
    }

    /**
     * Any string is accepted; "1" makes isCollection() return true, while "0", "true", " 1" or
     * null all make it return false.
     */
    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    /**
     * Calls equals on the literal "1" rather than on the field, so a null field yields false
     * instead of throwing NullPointerException.
     */
    public boolean isCollection(){
        return  "1".equals(isCollection);
    }
}
