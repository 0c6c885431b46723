/*
 * Sends each event to Logcat via Log.println with the event's priority, tag and message; starting
 * and stopping need no setup.
 */
package com.galrania.logger;

import android.util.Log;

/**
 * Writes every event to Logcat.
 */
public class LogcatAppender extends AppenderBase {

  @Override
  protected boolean onStart() {
    return true;
  }

  @Override
  protected boolean onStop() {
    return true;
  }

  @Override
  protected void onAppend(LoggingEvent event) {
    Log.println(event.getPriority(), event.getTag(), event.getMessage());
  }
}
