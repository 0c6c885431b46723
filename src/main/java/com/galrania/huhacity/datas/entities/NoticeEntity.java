/*
 * Holds one community notice: its id, title, creation time and title picture as strings, plus an
 * int read flag. The only logic is in isRead and read, and both use ISREAD (1). Any other flag
 * value, including the 0 left by the no-argument constructor, counts as unread. The fixed
 * serialVersionUID lets compatible class changes, such as added fields, still read older
 * serialized forms.
 */
package com.galrania.huhacity.datas.entities;

import java.io.Serializable;

/**
 * 社区公告
 */
public class NoticeEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final int UNREAD = 0;
    private static final int ISREAD = 1;

    /**
     * noticeid : 11
     * noticetitle : D爱还
     * createtime : 1470907362
     * isread : 1
     * titlepic : /usr/1.jpg
     */
    private String noticeid;
    private String noticetitle;
    private String createtime;
    private String titlepic;
    private int isread;

    public NoticeEntity() {
    }

    public NoticeEntity(String noticeid, String noticetitle, String createtime, String titlepic, int isread) {
        this.noticeid = noticeid;
        this.noticetitle = noticetitle;
        this.createtime = createtime;
        this.titlepic = titlepic;
        this.isread = isread;
    }

    /**
     * 是否已读
     * @return
     */
    public boolean isRead() {
        // Only 1 counts as read; 0, 2 or -1 all return false.
        return isread == ISREAD;
    }

    /**
     * 把该公告标记为已读
     */
    public void read() {
        // Changes only this object; nothing here writes the flag back to a server or a store.
        this.isread = ISREAD;
    }

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getNoticetitle() {
        return noticetitle;
    }

    public void setNoticetitle(String noticetitle) {
        this.noticetitle = noticetitle;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }
}
