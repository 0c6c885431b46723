/*
 * Plain data holder for one group item: its id, nickname, title, type, fee, picture, join count,
 * remaining time, group id and two flags, each with a getter and setter. Nothing here parses,
 * validates or serializes; whatever fills the object sets the raw fields. Callers can read the two
 * flags through isJoin and isHeader, which turn them into true or false.
 */
package com.galrania.huhacity.datas.entities_v3;

public class TeamJutuanProductEntity {
    private String aggid;
    private String nickname;
    private String aggtitle;
    /**
     * aggtype starts at 1, so a new instance reports type 1 until setAggtype gives it another
     * value.
     */
    private int aggtype=1;
    private String aggfee;
    private String aggpicture;
    private int joinnum;
    private long resttime;
    private int isjoin;
    private long tribeid;
    private String isheader;

    public String getAggid() {
        return aggid;
    }

    public void setAggid(String aggid) {
        this.aggid = aggid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAggpicture() {
        return aggpicture;
    }

    public void setAggpicture(String aggpicture) {
        this.aggpicture = aggpicture;
    }

    public String getAggtitle() {
        return aggtitle;
    }

    public void setAggtitle(String aggtitle) {
        this.aggtitle = aggtitle;
    }

    public int getJoinnum() {
        return joinnum;
    }

    public void setJoinnum(int joinnum) {
        this.joinnum = joinnum;
    }

    public long getResttime() {
        return resttime;
    }

    public void setResttime(long resttime) {
        this.resttime = resttime;
    }

    public int getIsjoin() {
        return isjoin;
    }

    public void setIsjoin(int isjoin) {
        this.isjoin = isjoin;
    }

    public String getAggfee() {
        return aggfee;
    }

    public void setAggfee(String aggfee) {
        this.aggfee = aggfee;
    }

    /**
     * Only the exact value 1 counts as joined, so 0, 2 or any other int all give false.
     */
    public boolean isJoin(){
        return isjoin==1;
    }

    public int getAggtype() {
        return aggtype;
    }

    public void setAggtype(int aggtype) {
        this.aggtype = aggtype;
    }

    public long getTribeid() {
        return tribeid;
    }

    public void setTribeid(long tribeid) {
        this.tribeid = tribeid;
    }

    public String getIsheader() {
        return isheader;
    }

    public void setIsheader(String isheader) {
        this.isheader = isheader;
    }

    /**
     * isheader is a String, so only the text "1" gives true. Calling equals on the constant means
     * a null isheader returns false instead of throwing, and values such as " 1" or "true" also
     * return false.
     */
    public boolean isHeader(){
        return "1".equals(isheader);
    }
}
