/*
 * Receives push-SDK callbacks through the MessageReceiver base class and mostly just logs them
 * under the "receiver" tag. An opened notification is the one case that does more: its extras
 * string is parsed as JSON, and its "action" value is handed to a JsShareBridge. Both share
 * methods of that bridge are left empty, so only do_ad_action does any work here.
 */
package com.galrania.huhacity.receivers;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.tools.JsShareBridge;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPushReceiver extends MessageReceiver {

    // 接收通知
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // A null extras map is logged as empty rather than iterated; otherwise each entry gets its
        // own log line.
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                Log.i("receiver", "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            Log.i("receiver", "@收到通知 && 自定义消息为空");
        }
        Log.i("receiver", "收到一条推送通知 ： " + title);
    }

    // 消息接收
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // Any exception while reading the message, such as one from a null message, is caught and
        // logged instead of escaping the callback.
        try {
            Log.i("receiver", "收到一条推送消息 ： " + cPushMessage.getTitle());
        } catch (Exception e) {
            Log.i("receiver", e.toString());
        }
    }

    // 通知打开
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // A missing or empty extras string skips the action but still reaches the log line below.
        if (!StringUtils.isEmpty(extraMap)) {
            try {
                JSONObject json = new JSONObject(extraMap);
                // getString throws JSONException when "action" is absent, so extras like {"a":1}
                // end in the catch with no action run.
                String action = json.getString("action");
                new JsShareBridge(context) {
                    @Override
                    public void share(boolean needCallback) {
                    }

                    @Override
                    public void share(boolean requestUrl, String type, String title,
                                      String content, String imgUrl, boolean needCallback) {
                    }
                }.do_ad_action(action);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.i("receiver", "onNotificationOpened ：  : " + title + " : " + summary + " : " + extraMap);
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i("receiver", "onNotificationRemoved ： " + messageId);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i("receiver", "onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);
    }
}
