/*
 * Reacts to a broadcast about an invalid HTTP session by logging the user out. It then shows a
 * message in DialogActivity, chosen by how the "http_session" extra ends.
 */
package com.galrania.huhacity.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.ui.activity.DialogActivity;
import com.galrania.logger.Logger;
import com.galrania.logger.LogManager;

/**
 * 接收http会话失效广播，登出并弹出提示
 */
public class HttpResponseReceiver extends BroadcastReceiver {
    private Logger logger = LogManager.getLogger();

    @Override
    public void onReceive(Context context, Intent intent) {
        String session = intent.getStringExtra("http_session");
        this.logger.verbose("[HttpBroadcastReceiver] new action incomming :" + session);
        // Logout happens for every session value, so a value ending in neither suffix logs out
        // without a dialog.
        HuhaApp.getmApp().logout();
        if (session.endsWith("overtime")) {
            showDialog(context, R.string.session_overtime);
        } else if (session.endsWith("illegal")) {
            showDialog(context, R.string.session_illegal);
        }
    }

    public void showDialog(Context context, int messageId) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("message", context.getString(messageId));
        // A receiver's context is not an Activity, so NEW_TASK is needed to start the dialog from
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
