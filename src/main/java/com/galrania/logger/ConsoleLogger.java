/*
 * Filters events by level, then hands each built event to every appender in the shared registry
 * instead of writing output itself.
 */
package com.galrania.logger;

public class ConsoleLogger extends BaseLogger {

  public ConsoleLogger(String name, LogLevel logLevel, String tag, boolean showThreadName) {
    super(name, logLevel, tag, showThreadName);
  }

  @Override
  protected void write(LogLevel logLevel, Throwable t, String message, Object... args) {
    if (!includes(logLevel)) return;

    // An event is built only when a throwable or a message is present; if both are null, nothing
    // is logged.
    if (t != null || message != null) {
      LoggingEvent loggingEvent = createEvent(logLevel, t, message, args);
      for (Appender appender : LogManager.getRegistry().getAppenders()) {
        appender.append(loggingEvent);
      }
    }
  }
}
