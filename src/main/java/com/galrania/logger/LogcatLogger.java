/*
 * Writes straight to Logcat instead of going through appenders, using each event's priority, tag
 * and message.
 */
package com.galrania.logger;

import android.util.Log;

/**
 * A direct logger. All output is written with Logcat logger.
 */
public class LogcatLogger extends BaseLogger {

  /**
   * VERBOSE is the default, so every level passes includes until the level is changed.
   */
  private final static LogLevel DEFAULT_LEVEL = LogLevel.VERBOSE;

  public LogcatLogger() {
    super("logger", DEFAULT_LEVEL, "logger", false);
  }

  @Override
  protected void write(LogLevel logLevel, Throwable t, String message, Object... args) {
    if (!includes(logLevel)) return;

    // If both the throwable and the message are null, nothing is printed.
    if (t != null || message != null) {
      LoggingEvent loggingEvent = createEvent(logLevel, t, message, args);
      Log.println(loggingEvent.getPriority(), loggingEvent.getTag(), loggingEvent.getMessage());
    }

  }
}
