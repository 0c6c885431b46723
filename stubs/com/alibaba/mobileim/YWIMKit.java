// Stand-in for the OpenIM SDK (in-memory, no server): one account's IM: its login and its conversations, opened in the SDK's chatting activity.
package com.alibaba.mobileim;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.login.IYWLoginService;
import com.alibaba.mobileim.ui.chat.ChattingActivity;

import java.util.HashMap;
import java.util.Map;

public class YWIMKit {

    /**
     * Tribe conversation ids are this prefix followed by the tribe id.
     */
    static final String TRIBE_CONVERSATION_PREFIX = "tribe";

    private final String userId;
    private final String appKey;
    private final LoginService loginService = new LoginService();
    private final Map<String, YWConversation> conversations = new HashMap<String, YWConversation>();

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public String getUserId() {
        return userId;
    }

    public YWIMCore getIMCore() {
        return new YWIMCore(userId);
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    /**
     * The conversation with the id, created empty on first use.
     */
    public synchronized YWConversation getConversation(String conversationId, YWConversationType type) {
        YWConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new YWConversation(conversationId, type);
            conversations.put(conversationId, conversation);
        }
        return conversation;
    }

    /**
     * Opens the P2P chat with the user; targetAppKey is the app key the user belongs to.
     */
    public Intent getChattingActivityIntent(String targetUserId, String targetAppKey) {
        return chattingIntent(targetUserId, YWConversationType.P2P);
    }

    public Intent getTribeChattingActivityIntent(long tribeId) {
        return chattingIntent(TRIBE_CONVERSATION_PREFIX + tribeId, YWConversationType.Tribe);
    }

    private Intent chattingIntent(String conversationId, YWConversationType type) {
        Intent intent = new Intent(YWAPI.getApplication(), ChattingActivity.class);
        intent.putExtra(ChattingActivity.EXTRA_USER_ID, userId);
        intent.putExtra(ChattingActivity.EXTRA_APP_KEY, appKey);
        intent.putExtra(ChattingActivity.EXTRA_CONVERSATION_ID, conversationId);
        intent.putExtra(ChattingActivity.EXTRA_CONVERSATION_TYPE, type.name());
        return intent;
    }

    /**
     * With no IM server every login and logout succeeds; the callback answers on the main looper.
     */
    private class LoginService implements IYWLoginService {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void login(YWLoginParam param, final IWxCallback callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }

        @Override
        public void logout(final IWxCallback callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }
    }
}
