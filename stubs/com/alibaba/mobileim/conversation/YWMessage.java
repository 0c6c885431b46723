// Stand-in for the OpenIM SDK (in-memory, no server): one text message of a conversation.
package com.alibaba.mobileim.conversation;

public class YWMessage {

    /**
     * The content type of a text message.
     */
    public static final int TYPE_TEXT = 1;

    private final String authorId;
    private final String content;
    private final long time;

    public YWMessage(String authorId, String content, long time) {
        this.authorId = authorId;
        this.content = content;
        this.time = time;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getSubType() {
        return TYPE_TEXT;
    }
}
