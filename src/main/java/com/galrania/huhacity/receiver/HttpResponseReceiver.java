/*
 * Reacts to session broadcasts by logging the user out and, for an overtime or illegal session,
 * showing a message in DialogActivity.
 */
package com.galrania.huhacity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrania.huhacity.DialogActivity;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.logger.AppLogger;
import com.galrania.logger.LoggerProvider;

public class HttpResponseReceiver extends BroadcastReceiver {

	private AppLogger logger = LoggerProvider.getLogger();

	public void showMessage(Context context, int resource) {
		Intent intent = new Intent(context, DialogActivity.class);
		intent.putExtra("message", context.getString(resource));
		// A receiver's context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
		// start an activity from it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The session state is read from the http_session extra, not from the intent action.
		String action = intent.getStringExtra("http_session");
		logger.info("[HttpBroadcastReceiver] new action incomming :" + action);
		// Logout happens for every broadcast, before the suffix is checked; any other suffix logs
		// out without a message.
		HuhaCityApplication.getInstance().logout();
		
		if (action.endsWith("overtime")) {
			showMessage(context, R.string.session_overtime);
		} else if (action.endsWith("illegal")) {
			showMessage(context, R.string.session_illegal);
		}
	}
}
