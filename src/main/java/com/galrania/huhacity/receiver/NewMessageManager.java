/*
 * Carries three in-app message events over LocalBroadcastManager: a new message, a reset of the
 * unread count, and marking a group as read. Static send methods pack the group id, message id or
 * count into an intent under a private action. A subclass registered with register() receives them
 * in onReceive(), which routes each action to its abstract callback. register() must run before
 * unregister(), which uses the context saved by register().
 */
package com.galrania.huhacity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 新消息管理类，包括接收到消息，重置未读消息数量，设置未读消息为已读 <br>
 * 
 */
public abstract class NewMessageManager extends BroadcastReceiver {

	/** 设置未读消息为已读 **/
	private static final String ACTION_SET_READ_MESSAGE = "com.galrania.huhacity.ACTION_SET_READ_MESSAGE";
	/** 接收到新消息 **/
	private static final String ACTION_RECEIVER_NEW_MESSAE = "com.galrania.huhacity.ACTION_RECEIVER_NEW_MESSAE";
	/** 重置未读数量 **/
	private static final String ACTION_RESET_MESSAGE = "com.galrania.huhacity.ACTION_RESET_MESSAGE";

	/**
	 * Extra keys shared by the senders and onReceive(); each sender writes exactly the keys its
	 * action reads.
	 */
	private static final String KEY_INIT_VALUE = "init_value";
	private static final String KEY_SET_READ_COUNT = "set_read_count";
	private static final String EXTRA_GROUP_ID = "groupid";
	private static final String EXTRA_MESSAGE_ID = "messageid";

	private IntentFilter filter;
	private Context context;

	protected abstract void onReset(int count);

	/**
	 * 接收到新消息
	 * 
	 * @param id
	 *            群组id
	 * @param messageId
	 *            消息ID
	 */
	protected abstract void onNewMessage(String id, String messageId);

	/**
	 * 指定群组id的群组设置未读消息为已读
	 * 
	 * @param id
	 *            群组id
	 * @param count
	 *            未读数量
	 */
	protected abstract void onSetRead(String id, int count);


	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_RESET_MESSAGE.equals(intent.getAction())) {
			// A missing count reads as 0.
			onReset(intent.getIntExtra(KEY_INIT_VALUE, 0));
		} else if (ACTION_RECEIVER_NEW_MESSAE.equals(intent.getAction())) {
			// A missing id arrives as null.
			onNewMessage(intent.getStringExtra(EXTRA_GROUP_ID),
					intent.getStringExtra(EXTRA_MESSAGE_ID));
		} else if (ACTION_SET_READ_MESSAGE.equals(intent.getAction())) {
			// As with reset, a missing count reads as 0.
			int count = intent.getIntExtra(KEY_SET_READ_COUNT, 0);
			onSetRead(intent.getStringExtra(EXTRA_GROUP_ID), count);
		}
	}

	/**
	 * Local broadcasts stay inside this app's process and reach only receivers registered through
	 * LocalBroadcastManager.
	 */
	public static void sendLocalBroadcast(Context context, Intent intent) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 发送接收到新消息的广播
	 * 
	 * @param id
	 *            群组id
	 * @param messageId
	 *            消息ID
	 */
	public static void sendNewMessage(String id, String messageId,
			Context context) {
		Intent intent = new Intent(ACTION_RECEIVER_NEW_MESSAE);
		intent.putExtra(EXTRA_GROUP_ID, id);
		intent.putExtra(EXTRA_MESSAGE_ID, messageId);
		sendLocalBroadcast(context, intent);
	}

	/**
	 * 重置所有群组未读消息数量
	 */
	public static void sendResetMessage(int value, Context context) {
		Intent intent = new Intent(ACTION_RESET_MESSAGE);
		intent.putExtra(KEY_INIT_VALUE, value);
		sendLocalBroadcast(context, intent);
	}

	/**
	 * 设置指定群组设置未读消息
	 * 
	 * @param id
	 *            群组id
	 * @param count
	 *            未读数量
	 */
	public static void sendSetReadMessage(String id, int count, Context context) {
		Intent intent = new Intent(ACTION_SET_READ_MESSAGE);
		intent.putExtra(EXTRA_GROUP_ID, id);
		intent.putExtra(KEY_SET_READ_COUNT, count);
		sendLocalBroadcast(context, intent);

	}

	/**
	 * Uses the context stored by register(), so register() must have run first.
	 */
	public void unregister() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
	}

	public void register(Context context) {

		this.context = context;
		// The filter is built once and reused if register() is called again.
		if (filter == null) {
			filter = new IntentFilter();
			filter.addAction(ACTION_RESET_MESSAGE);
			filter.addAction(ACTION_RECEIVER_NEW_MESSAE);
			filter.addAction(ACTION_SET_READ_MESSAGE);
		}
		LocalBroadcastManager.getInstance(context).registerReceiver(this,
				filter);
	}
}
