/*
 * Base receiver for unread-message bookkeeping. register subscribes it to three local broadcast
 * actions, onReceive routes each action's extras to one of three abstract hooks, and unregister
 * removes it. Subclasses supply the counting logic. register must run before unregister, because
 * unregister uses the context saved there.
 */
package com.galrania.huhacity.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public abstract class NewMessageManagerReceiver extends BroadcastReceiver {

    private IntentFilter intentFilter;
    private Context context;

    public void register(Context context) {
        this.context = context;
        // The filter is built once and reused, so registering again does not add the actions
        // twice.
        if (intentFilter == null) {
            this.intentFilter = new IntentFilter();
            intentFilter.addAction("com.galrania.huhacity.ACTION_RESET_MESSAGE");
            intentFilter.addAction("com.galrania.huhacity.ACTION_RECEIVER_NEW_MESSAGE");
            intentFilter.addAction("com.galrania.huhacity.ACTION_SET_READ_MESSAGE");
        }
        // LocalBroadcastManager only delivers broadcasts sent through it inside this app's
        // process.
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.galrania.huhacity.ACTION_RESET_MESSAGE".equals(intent.getAction())) {
            // A missing init_value resets the count to 0.
            resetUnreadCount(intent.getIntExtra("init_value", 0));
        } else if ("com.galrania.huhacity.ACTION_RECEIVER_NEW_MESSAGE".equals(intent.getAction())) {
            String groupId = intent.getStringExtra("group_id");
            String messageId = intent.getStringExtra("message_id");
            addNewMessage(groupId, messageId);
        } else if ("com.galrania.huhacity.ACTION_SET_READ_MESSAGE".equals(intent.getAction())) {
            // A missing count arrives as 0, and group_id is null if it was not sent.
            int setReadCount = intent.getIntExtra("set_read_count", 0);
            String groupId = intent.getStringExtra("group_id");
            setGroupRead(groupId, setReadCount);
        }
    }

    protected abstract void resetUnreadCount(int reset);

    protected abstract void setGroupRead(String groupId, int messsageCount);

    protected abstract void addNewMessage(String groupId, String messageId);
}
