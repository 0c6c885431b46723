/*
 * Holds one MerchantInfoAndEliteMemberEntity object, not a list, in the groupchat field; it stays
 * null until setGroupchat is called.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.MerchantInfoAndEliteMemberEntity;

public class MerchantInfoAndEliteMemberDTO {
    private MerchantInfoAndEliteMemberEntity groupchat;

    public MerchantInfoAndEliteMemberEntity getGroupchat() {
        return groupchat;
    }

    public void setGroupchat(MerchantInfoAndEliteMemberEntity groupchat) {
        this.groupchat = groupchat;
    }
}
