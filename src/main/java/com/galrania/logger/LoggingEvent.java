package com.galrania.logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One log message, as handed to the appenders.
 */
public class LoggingEvent {

  private final LogLevel logLevel;
  private final String tag;
  private final String message;
  private final long timestamp;

  public LoggingEvent(LogLevel logLevel, String tag, String message) {
    this.logLevel = logLevel;
    this.tag = tag;
    this.message = message;
    this.timestamp = System.currentTimeMillis();
  }

  public LogLevel getLogLevel() {
    return logLevel;
  }

  /**
   * The {@link android.util.Log} priority of the event's level.
   */
  public int getPriority() {
    return logLevel.getPriority();
  }

  public String getTag() {
    return tag;
  }

  /**
   * The formatted message, including the thread name and stack trace where present.
   */
  public String getMessage() {
    return message;
  }

  public long getTimestamp() {
    return timestamp;
  }

  /**
   * One line for files and uploads: "yyyy-MM-dd HH:mm:ss.SSS LEVEL/tag: message".
   */
  public String format() {
    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timestamp));
    return time + " " + logLevel.name() + "/" + tag + ": " + message;
  }
}
