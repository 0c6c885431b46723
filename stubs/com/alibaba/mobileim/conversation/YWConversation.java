// Stand-in for the OpenIM SDK (in-memory, no server): a P2P or tribe conversation; its messages are kept in memory for the life of the process.
package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YWConversation {

    private final String conversationId;
    private final YWConversationType conversationType;
    private final List<YWMessage> messages = new ArrayList<YWMessage>();

    public YWConversation(String conversationId, YWConversationType conversationType) {
        this.conversationId = conversationId;
        this.conversationType = conversationType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public YWConversationType getConversationType() {
        return conversationType;
    }

    /**
     * The author of the newest message, or null while the conversation has none.
     */
    public synchronized String getLatestMessageAuthorId() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).getAuthorId();
    }

    public synchronized void addMessage(YWMessage message) {
        messages.add(message);
    }

    public synchronized List<YWMessage> getMessages() {
        return Collections.unmodifiableList(new ArrayList<YWMessage>(messages));
    }
}
