/*
 * Holds one group-buy order card: the order's id, type, picture, title and times, final price and
 * participant count, the service contact details, the group leader's name, avatar, phones and
 * message, and a new-message count. Every field is a String, including the leader flag and the
 * counts. The leader flag is exposed as a boolean through getIsheadman and can be written either
 * as raw text or from a boolean. toString lists every field for logging.
 */
package com.galrania.huhacity.entities;

public class AggCardEntity {

    /**
     * Stored as text; only the exact value "1" counts as leader when read through getIsheadman.
     */
    private String isheadman; // 是否是团长
    private String aggid; // 拼单id
    private String usericon; // 用户头像
    private String aggtype; // 拼单类型
    private String userno;// 用户编号
    private String aggpicture; // 拼单图片
    private String aggtitle; // 拼单名称
    private String createtime; // 拼单创建时间
    private String finishtime; // 拼单截止时间
    /**
     * Text rather than a number, so sorting or summing by participants needs parsing.
     */
    private String joinnum; // 参与人数
    private String finalprice; // 最终价格
    private String aggtime;// 拼单时间
    private String customname; // 活动客服名称
    private String customaddress; // 活动客服地址
    private String custommobilephone;// 客服手机
    private String customtelephone;// 客服电话
    private String customotherphone;// 客服其他电话
    /**
     * The headman fields from here down describe the group leader, separate from the custom
     * service contact fields above.
     */
    private String headmanname; // 团长昵称
    private String icons; // 团长头像
    private String mobilephone; // 团长电话
    private String message; // 团长留言
    private String wechat; // 微信号
    private String qqnumber; // qq 号码
    /**
     * Also text; Integer.parseInt throws on null or an empty string, so check before converting.
     */
    private String messagenum;// 新消息的数量

    public AggCardEntity() {
        super();
    }

    /**
     * All 24 parameters are String and follow the field declaration order, so a swapped pair still
     * compiles and silently puts values in the wrong fields.
     */
    public AggCardEntity(String isheadman, String aggid, String usericon, String aggtype, String userno,
            String aggpicture, String aggtitle, String createtime, String finishtime, String joinnum,
            String finalprice, String aggtime, String customname, String customaddress, String custommobilephone,
            String customtelephone, String customotherphone, String headmanname, String icons, String mobilephone,
            String message, String wechat, String qqnumber, String messagenum) {
        super();
        this.isheadman = isheadman;
        this.aggid = aggid;
        this.usericon = usericon;
        this.aggtype = aggtype;
        this.userno = userno;
        this.aggpicture = aggpicture;
        this.aggtitle = aggtitle;
        this.createtime = createtime;
        this.finishtime = finishtime;
        this.joinnum = joinnum;
        this.finalprice = finalprice;
        this.aggtime = aggtime;
        this.customname = customname;
        this.customaddress = customaddress;
        this.custommobilephone = custommobilephone;
        this.customtelephone = customtelephone;
        this.customotherphone = customotherphone;
        this.headmanname = headmanname;
        this.icons = icons;
        this.mobilephone = mobilephone;
        this.message = message;
        this.wechat = wechat;
        this.qqnumber = qqnumber;
        this.messagenum = messagenum;
    }

    public String getAggid() {
        return aggid;
    }

    public String getAggpicture() {
        return aggpicture;
    }

    public String getAggtime() {
        return aggtime;
    }

    public String getAggtitle() {
        return aggtitle;
    }

    public String getAggtype() {
        return aggtype;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getCustomaddress() {
        return customaddress;
    }

    public String getCustommobilephone() {
        return custommobilephone;
    }

    public String getCustomname() {
        return customname;
    }

    public String getCustomotherphone() {
        return customotherphone;
    }

    public String getCustomtelephone() {
        return customtelephone;
    }

    public String getFinalprice() {
        return finalprice;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public String getHeadmanname() {
        return headmanname;
    }

    public String getIcons() {
        return icons;
    }

    /**
     * Calls equals on the literal "1" rather than on the field, so a null field gives false
     * instead of throwing; "0", "true" and " 1" also give false.
     */
    public boolean getIsheadman() {
        return "1".equals(isheadman);
    }

    public String getJoinnum() {
        return joinnum;
    }

    public String getMessage() {
        return message;
    }

    public String getMessagenum() {
        return messagenum;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getQqnumber() {
        return qqnumber;
    }

    public String getUsericon() {
        return usericon;
    }

    public String getUserno() {
        return userno;
    }

    public String getWechat() {
        return wechat;
    }

    public void setAggid(String aggid) {
        this.aggid = aggid;
    }

    public void setAggpicture(String aggpicture) {
        this.aggpicture = aggpicture;
    }

    public void setAggtime(String aggtime) {
        this.aggtime = aggtime;
    }

    public void setAggtitle(String aggtitle) {
        this.aggtitle = aggtitle;
    }

    public void setAggtype(String aggtype) {
        this.aggtype = aggtype;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setCustomaddress(String customaddress) {
        this.customaddress = customaddress;
    }

    public void setCustommobilephone(String custommobilephone) {
        this.custommobilephone = custommobilephone;
    }

    public void setCustomname(String customname) {
        this.customname = customname;
    }

    public void setCustomotherphone(String customotherphone) {
        this.customotherphone = customotherphone;
    }

    public void setCustomtelephone(String customtelephone) {
        this.customtelephone = customtelephone;
    }

    public void setFinalprice(String finalprice) {
        this.finalprice = finalprice;
    }

    public void setFinishtime(String finishtime) {
        this.finishtime = finishtime;
    }

    public void setHeadmanname(String headmanname) {
        this.headmanname = headmanname;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    /**
     * Writes "1" or "0", the same encoding getIsheadman reads, so setting true and then reading
     * back returns true.
     */
    public void setIsheadman(boolean isheadman) {
        this.isheadman = isheadman ? "1" : "0";
    }

    /**
     * Stores the text unchanged; only "1" will later read as leader, so pass "1" or "0" to keep
     * the encoding consistent.
     */
    public void setIsheadman(String isheadman) {
        this.isheadman = isheadman;
    }

    public void setJoinnum(String joinnum) {
        this.joinnum = joinnum;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessagenum(String messagenum) {
        this.messagenum = messagenum;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public void setQqnumber(String qqnumber) {
        this.qqnumber = qqnumber;
    }

    public void setUsericon(String usericon) {
        this.usericon = usericon;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    @Override
    public String toString() {
        // Prints isheadman as its raw text, not the boolean that getIsheadman returns.
        return "AggCardEntity [isheadman=" + isheadman + ", aggid=" + aggid
                + ", usericon=" + usericon + ", aggtype=" + aggtype
                + ", userno=" + userno + ", aggpicture=" + aggpicture
                + ", aggtitle=" + aggtitle + ", createtime=" + createtime
                + ", finishtime=" + finishtime + ", joinnum=" + joinnum
                + ", finalprice=" + finalprice + ", aggtime=" + aggtime
                + ", customname=" + customname + ", customaddress="
                + customaddress + ", custommobilephone=" + custommobilephone
                + ", customtelephone=" + customtelephone
                + ", customotherphone=" + customotherphone + ", headmanname="
                + headmanname + ", icons=" + icons + ", mobilephone="
                + mobilephone + ", message=" + message + ", wechat=" + wechat
                + ", qqnumber=" + qqnumber + ", messagenum=" + messagenum + "]";
    }

}
