// Stand-in for the OpenIM SDK (in-memory, no server): the chatting page customisation an app may override; 0 or null means the page's own default.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public class IMChattingPageUI {

    protected final Pointcut pointcut;

    public IMChattingPageUI(Pointcut pointcut) {
        this.pointcut = pointcut;
    }

    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment, YWConversation conversation) {
    }

    /**
     * The view shown above the messages instead of the default title, or null for the default.
     */
    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater,
                                   YWConversation conversation) {
        return null;
    }

    /**
     * A drawable resource for the page background, or 0.
     */
    public int getChattingBackgroundResId() {
        return 0;
    }

    /**
     * A drawable resource for a message bubble, or 0.
     */
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean self) {
        return 0;
    }

    /**
     * A color resource for the text of a message of the given content type, or 0.
     */
    public int getCustomTextColor(YWConversation conversation, boolean self, int type) {
        return 0;
    }

    public void onDestory() {
    }
}
