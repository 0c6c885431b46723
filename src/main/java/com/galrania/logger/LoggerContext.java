package com.galrania.logger;

/**
 * Global logging state: a level below which no logger writes.
 */
public class LoggerContext {

  private volatile LogLevel logLevel = LoggerBuilder.DEFAULT_LEVEL;

  public LogLevel getLogLevel() {
    return logLevel;
  }

  public void setLogLevel(LogLevel logLevel) {
    this.logLevel = logLevel;
  }
}
