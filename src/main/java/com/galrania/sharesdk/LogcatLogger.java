/*
 * Logger2 that writes to logcat at debug, info or error level, and drops every message while the
 * inherited enabled flag is off.
 */
package com.galrania.sharesdk;

import android.util.Log;

class LogcatLogger extends Logger2 {

    public LogcatLogger() {
    }

    @Override
    public void debug(String tag, String msg) {
        if (isEnabled()) {
            Log.d(tag, msg);
        }
    }

    @Override
    public void info(String tag, String msg) {
        if (isEnabled()) {
            Log.i(tag, msg);
        }
    }

    @Override
    public void error(String tag, String msg) {
        if (isEnabled()) {
            Log.e(tag, msg);
        }
    }

    @Override
    public void errorWithCause(String tag, String msg, Throwable e) {
        if (isEnabled()) {
            // The throwable goes to logcat too, so its stack trace follows the message.
            Log.e(tag, msg, e);
        }
    }

}
