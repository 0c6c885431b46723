/*
 * Holds one logger's settings, fixed at construction: name, tag, level and whether to show the
 * thread name; LogManager reads the level, tag and flag when it first creates that logger.
 */
package com.galrania.logger;

/**
 * The settings of a named logger (or of the root logger).
 */
public class LoggerConfig {

  private final String name;
  private final String tag;
  private final LogLevel logLevel;
  private final boolean showThreadName;

  public LoggerConfig(String name, String tag, LogLevel logLevel, boolean showThreadName) {
    this.name = name;
    this.tag = tag;
    this.logLevel = logLevel;
    this.showThreadName = showThreadName;
  }

  public String getName() {
    return name;
  }

  public String getTag() {
    return tag;
  }

  public LogLevel getLogLevel() {
    return logLevel;
  }

  public boolean isShowThreadName() {
    return showThreadName;
  }
}
