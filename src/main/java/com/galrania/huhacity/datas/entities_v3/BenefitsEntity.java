/*
 * Holds one benefit record in plain mutable fields read and written through getters and setters,
 * with no validation; the only derived value is the isTicket check. Accessor names such as
 * getBeginTime and getDiscountId differ from the lowercase field names they read and write.
 */
package com.galrania.huhacity.datas.entities_v3;

public class BenefitsEntity {
    private String address;
    private String begtime;
    private String discountid;
    private int distance;
    private String endtime;
    private int isticket; // 是否发优惠券 1是 0否
    private int limitcounteveryone; // 优惠券单人发的数量
    private String logo;
    private int ticketcount;        // 发劵数
    private String title;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Start and end times are kept as raw strings, so nothing here parses them or checks that
     * begin comes before end.
     */
    public String getBeginTime() {
        return begtime;
    }

    public void setBeginTime(String begtime) {
        this.begtime = begtime;
    }

    public String getDiscountId() {
        return discountid;
    }

    public void setDiscountId(String discountid) {
        this.discountid = discountid;
    }

    public String getEndTime() {
        return endtime;
    }

    public void setEndtTime(String endtime) {
        this.endtime = endtime;
    }

    public int getIsTicket() {
        return isticket;
    }

    public void setIsTicket(int isticket) {
        this.isticket = isticket;
    }

    /**
     * True only for the exact value 1; 0, any other number, and the default 0 of a never-set field
     * all give false.
     */
    public boolean isTicket() {
        return isticket == 1;
    }

    public int getLimitCountEveryone() {
        return limitcounteveryone;
    }

    public void setLimitCountEveryone(int limitcounteveryone) {
        this.limitcounteveryone = limitcounteveryone;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getTicketCount() {
        return ticketcount;
    }

    public void setTicketCount(int ticketcount) {
        this.ticketcount = ticketcount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
