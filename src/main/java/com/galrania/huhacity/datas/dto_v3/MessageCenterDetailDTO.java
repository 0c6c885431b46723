/*
 * Same shape as MessageCenterDTO, a single messages list, but its elements are UnMessageEntity
 * items instead of MessageCenterEntity.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.UnMessageEntity;

import java.util.List;

public class MessageCenterDetailDTO  {

    private List<UnMessageEntity> messages;

    public List<UnMessageEntity> getMessages() {
        return messages;
    }

    public void setMessages(List<UnMessageEntity> messages) {
        this.messages = messages;
    }
}
