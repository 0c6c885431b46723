/*
 * Wraps one list of MessageCenterEntity items in the messages field, returned and replaced by
 * reference through its accessors.
 */
package com.galrania.huhacity.datas.dto_v3;

import com.galrania.huhacity.datas.entities_v3.MessageCenterEntity;

import java.util.List;

public class MessageCenterDTO {
    private List<MessageCenterEntity> messages;

    public List<MessageCenterEntity> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageCenterEntity> messages) {
        this.messages = messages;
    }
}
