/*
 * Carries two int counters and a list of BusinessStatesEntity items, each read and written through
 * plain accessors that do no checks.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.BusinessStatesEntity;

import java.util.List;

public class BusinessStatesDTO {
    /**
     * As primitive ints, both counters read 0 until set, while the myinvitebangs list stays null
     * until setMyinvitebangs is called.
     */
    private int awardhuhabi;
    private int myhuhabi;
    private List<BusinessStatesEntity> myinvitebangs;

    public int getAwardhuhabi() {
        return awardhuhabi;
    }

    public void setAwardhuhabi(int awardhuhabi) {
        this.awardhuhabi = awardhuhabi;
    }

    public int getMyhuhabi() {
        return myhuhabi;
    }

    public void setMyhuhabi(int myhuhabi) {
        this.myhuhabi = myhuhabi;
    }

    public List<BusinessStatesEntity> getMyinvitebangs() {
        return myinvitebangs;
    }

    public void setMyinvitebangs(List<BusinessStatesEntity> myinvitebangs) {
        this.myinvitebangs = myinvitebangs;
    }
}
