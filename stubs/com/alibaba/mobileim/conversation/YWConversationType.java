// Stand-in for the OpenIM SDK (in-memory, no server): the kind of a conversation.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P,
    Tribe
}
