/*
 * Maps one row of the local _tb_account table through xUtils annotations, pairing a phone number,
 * which is the primary key, with an icon value.
 */
package com.galrania.huhacity.datas.entities;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "_tb_account")
public class AccountEntity {

    /**
     * As the id column, phone identifies the row, so two entities with the same phone refer to one
     * record.
     */
    @Column(name = "phone", isId = true)
    public String phone;

    @Column(name = "icon")
    public String icon;

    public AccountEntity() {
        super();
    }

    public AccountEntity(String phone, String icon) {
        super();
        this.phone = phone;
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public String getPhone() {
        return phone;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // Prints only the phone, labelled name; icon is left out.
        return "AccountEntity [name=" + phone + "]";
    }

}
