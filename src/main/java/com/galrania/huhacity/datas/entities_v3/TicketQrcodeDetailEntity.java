/*
 * Carries one ticket's details together with its merchant's name, logo and address, plus its use
 * conditions, notices and recent news. Every field is a plain String with a getter and setter, and
 * none is checked or converted. As a Parcelable, the object can be put into an Android Bundle or
 * Intent. It goes out through writeToParcel and comes back in through CREATOR, which calls the
 * protected Parcel constructor. These two lists of calls are the only link between the two sides,
 * so any field that is added must be written and read at the same position.
 */
package com.galrania.huhacity.datas.entities_v3;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds ticket and merchant details. All thirteen parceled fields are strings, written and read in
 * one fixed order.
 */
public class TicketQrcodeDetailEntity implements Parcelable{
    private String title;
    private String ticketid;
    private String tickettype;
    private String qrcodenum;
    private String coderule;
    private String merchantid;
    private String merchantname;
    private String logo;
    private String address;
    private String usecondition;
    private String providefield;
    private String usenotice;
    private String recentnews;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTicketid() {
        return ticketid;
    }

    public void setTicketid(String ticketid) {
        this.ticketid = ticketid;
    }

    public String getTickettype() {
        return tickettype;
    }

    public void setTickettype(String tickettype) {
        this.tickettype = tickettype;
    }

    public String getQrcodenum() {
        return qrcodenum;
    }

    public void setQrcodenum(String qrcodenum) {
        this.qrcodenum = qrcodenum;
    }

    public String getCoderule() {
        return coderule;
    }

    public void setCoderule(String coderule) {
        this.coderule = coderule;
    }

    public String getMerchantid() {
        return merchantid;
    }

    public void setMerchantid(String merchantid) {
        this.merchantid = merchantid;
    }

    public String getMerchantname() {
        return merchantname;
    }

    public void setMerchantname(String merchantname) {
        this.merchantname = merchantname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUsecondition() {
        return usecondition;
    }

    public void setUsecondition(String usecondition) {
        this.usecondition = usecondition;
    }

    public String getUsenotice() {
        return usenotice;
    }

    public void setUsenotice(String usenotice) {
        this.usenotice = usenotice;
    }

    public String getProvidefield() {
        return providefield;
    }

    public void setProvidefield(String providefield) {
        this.providefield = providefield;
    }

    public String getRecentnews() {
        return recentnews;
    }

    public void setRecentnews(String recentnews) {
        this.recentnews = recentnews;
    }

    /**
     * Parcel strings carry no names, so each read takes the next value in sequence. This list must
     * match writeToParcel one for one, from title through recentnews.
     */
    protected TicketQrcodeDetailEntity(Parcel in) {
        // For example, if one read were dropped here, every later field would shift by one:
        // tickettype would get the qrcodenum value, and so on down to recentnews.
        title = in.readString();
        ticketid = in.readString();
        tickettype = in.readString();
        qrcodenum = in.readString();
        coderule = in.readString();
        merchantid = in.readString();
        merchantname = in.readString();
        logo = in.readString();
        address = in.readString();
        usecondition = in.readString();
        providefield = in.readString();
        usenotice = in.readString();
        recentnews = in.readString();
    }

    /**
     * Android finds this field by its exact name, CREATOR, when unparceling, and createFromParcel
     * only delegates to the ordered Parcel constructor.
     */
    public static final Creator<TicketQrcodeDetailEntity> CREATOR = new Creator<TicketQrcodeDetailEntity>() {
        @Override
        public TicketQrcodeDetailEntity createFromParcel(Parcel in) {
            return new TicketQrcodeDetailEntity(in);
        }

        @Override
        public TicketQrcodeDetailEntity[] newArray(int size) {
            // newArray only allocates a typed array of the given size, filled with nulls.
            return new TicketQrcodeDetailEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null marker, and readString returns null for it, so unset
        // fields come back as null after a round trip.
        dest.writeString(title);
        dest.writeString(ticketid);
        dest.writeString(tickettype);
        dest.writeString(qrcodenum);
        dest.writeString(coderule);
        dest.writeString(merchantid);
        dest.writeString(merchantname);
        dest.writeString(logo);
        dest.writeString(address);
        dest.writeString(usecondition);
        dest.writeString(providefield);
        dest.writeString(usenotice);
        dest.writeString(recentnews);
    }
}
