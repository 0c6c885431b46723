// Stand-in for the OpenIM SDK (in-memory, no server): one conversation: the title, the messages kept in memory, and an input that sends text messages into it.
package com.alibaba.mobileim.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.ArrayList;
import java.util.List;

public class ChattingFragment extends Fragment {

    private YWIMKit kit;
    private YWConversation conversation;
    private IMChattingPageUI pageUI;
    private final List<YWMessage> messages = new ArrayList<YWMessage>();
    private MessageAdapter adapter;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        kit = YWAPI.getIMKitInstance(args.getString(ChattingActivity.EXTRA_USER_ID),
                args.getString(ChattingActivity.EXTRA_APP_KEY));
        String type = args.getString(ChattingActivity.EXTRA_CONVERSATION_TYPE);
        conversation = kit.getConversation(args.getString(ChattingActivity.EXTRA_CONVERSATION_ID),
                type == null ? YWConversationType.P2P : YWConversationType.valueOf(type));
        Object advice = AdviceBinder.newAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT);
        pageUI = advice instanceof IMChattingPageUI ? (IMChattingPageUI) advice
                : new IMChattingPageUI(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (pageUI.getChattingBackgroundResId() != 0) {
            root.setBackgroundResource(pageUI.getChattingBackgroundResId());
        }

        View title = pageUI.getCustomTitleView(this, context, inflater, conversation);
        if (title == null) {
            TextView defaultTitle = new TextView(context);
            defaultTitle.setGravity(Gravity.CENTER);
            defaultTitle.setText(conversation.getConversationId());
            title = defaultTitle;
        }
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        final EditText input = new EditText(context);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    sendText(text);
                    input.setText("");
                }
            }
        });
        inputBar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        reloadMessages();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageUI.onActivityCreated(savedInstanceState, this, conversation);
    }

    @Override
    public void onDestroy() {
        pageUI.onDestory();
        super.onDestroy();
    }

    /**
     * Adds a text message from this kit's account to the conversation and shows it.
     */
    void sendText(String text) {
        // The message is only appended to this process's in-memory conversation and goes to no
        // server or other device, unlike the OpenIM SDK, where sending a message delivers it
        // through its server.
        conversation.addMessage(new YWMessage(kit.getUserId(), text, System.currentTimeMillis()));
        reloadMessages();
        listView.setSelection(messages.size() - 1);
    }

    private void reloadMessages() {
        messages.clear();
        messages.addAll(conversation.getMessages());
        adapter.notifyDataSetChanged();
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public YWMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            YWMessage message = getItem(position);
            boolean self = message.getAuthorId() != null && message.getAuthorId().equals(kit.getUserId());
            view.setText(message.getContent());
            view.setGravity(self ? Gravity.RIGHT : Gravity.LEFT);
            int background = pageUI.getMsgBackgroundResId(conversation, message, self);
            if (background != 0) {
                view.setBackgroundResource(background);
            } else {
                view.setBackgroundDrawable(null);
            }
            int color = pageUI.getCustomTextColor(conversation, self, message.getSubType());
            if (color != 0) {
                view.setTextColor(ContextCompat.getColor(parent.getContext(), color));
            }
            return view;
        }
    }
}
