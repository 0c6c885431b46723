/*
 * Routes all of Logger's overloads through one abstract write, passing the level, an optional
 * throwable, a message and arguments; wtf maps to ASSERT and Object messages go through
 * String.valueOf. Subclasses supply write and can use includes to filter by level and createEvent
 * to build the LoggingEvent text. Level, tag and the thread-name flag are volatile, so a setter
 * called on one thread is seen by logging calls on others.
 */
package com.galrania.logger;

import android.util.Log;

/**
 * Implements every logging method of {@link Logger} through {@link #write}; subclasses decide
 * where the events go.
 */
public abstract class BaseLogger implements Logger {

  /**
   * The name doubles as the tag whenever no tag has been set.
   */
  private final String name;
  private volatile LogLevel logLevel;
  private volatile String tag;
  private volatile boolean showThreadName;

  public BaseLogger(String name, LogLevel logLevel, String tag, boolean showThreadName) {
    this.name = name;
    this.logLevel = logLevel;
    this.tag = tag;
    this.showThreadName = showThreadName;
  }

  /**
   * Overloads without arguments still reach this method with a zero-length args array, through
   * varargs.
   */
  protected abstract void write(LogLevel logLevel, Throwable t, String message, Object... args);

  /**
   * Whether a message of this level is written: it must reach both this logger's level and the
   * global level of {@link LogManager#getContext()}.
   */
  protected boolean includes(LogLevel level) {
    // The stricter of the two levels decides: a level passes only if it compares no lower than
    // both the logger's level and the global context level.
    LogLevel contextLevel = LogManager.getContext().getLogLevel();
    // OFF is excluded outright, whatever its order among the levels.
    return level != LogLevel.OFF
        && level.compareTo(logLevel) >= 0
        && level.compareTo(contextLevel) >= 0;
  }

  /**
   * Formats the message with its arguments (String.format) and adds the thread name and the
   * stack trace of t where present.
   */
  protected LoggingEvent createEvent(LogLevel level, Throwable t, String message, Object[] args) {
    StringBuilder text = new StringBuilder();
    if (showThreadName) {
      // Prefixes the thread name, for example "[main] ".
      text.append('[').append(Thread.currentThread().getName()).append("] ");
    }
    if (message != null) {
      // Formatting happens only when arguments are given, so a literal % in a message without
      // arguments is left as it is. With arguments, a malformed pattern makes String.format throw
      // IllegalFormatException.
      text.append(args == null || args.length == 0 ? message : String.format(message, args));
    }
    if (t != null) {
      // A newline separates message and trace only when both are present; throwable-only calls
      // pass a null message, so the text starts with the trace.
      if (message != null) {
        text.append('\n');
      }
      text.append(Log.getStackTraceString(t));
    }
    // The tag is resolved when the event is built, so a later setTag affects only later events.
    return new LoggingEvent(level, getTag(), text.toString());
  }

  @Override
  public String getTag() {
    // A null tag falls back to the logger's name.
    return tag != null ? tag : name;
  }

  @Override
  public LogLevel getLogLevel() {
    return logLevel;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean isShowThreadName() {
    return showThreadName;
  }

  @Override
  public void setTag(String tag) {
    this.tag = tag;
  }

  @Override
  public void setLogLevel(LogLevel logLevel) {
    this.logLevel = logLevel;
  }

  @Override
  public void setShowThreadName(boolean showThreadName) {
    this.showThreadName = showThreadName;
  }

  @Override
  public void verbose(Throwable throwable, String message, Object... args) {
    // The varargs overloads pass their arguments on for formatting in createEvent.
    write(LogLevel.VERBOSE, throwable, message, args);
  }

  @Override
  public void debug(Throwable throwable, String message, Object... args) {
    write(LogLevel.DEBUG, throwable, message, args);
  }

  @Override
  public void info(Throwable throwable, String message, Object... args) {
    write(LogLevel.INFO, throwable, message, args);
  }

  @Override
  public void warn(Throwable throwable, String message, Object... args) {
    write(LogLevel.WARN, throwable, message, args);
  }

  @Override
  public void error(Throwable throwable, String message, Object... args) {
    write(LogLevel.ERROR, throwable, message, args);
  }

  @Override
  public void wtf(Throwable throwable, String message, Object... args) {
    write(LogLevel.ASSERT, throwable, message, args);
  }

  @Override
  public void verbose(Throwable throwable, String message) {
    // These overloads pass no arguments, so the message is written verbatim with no format
    // parsing.
    write(LogLevel.VERBOSE, throwable, message);
  }

  @Override
  public void debug(Throwable throwable, String message) {
    write(LogLevel.DEBUG, throwable, message);
  }

  @Override
  public void info(Throwable throwable, String message) {
    write(LogLevel.INFO, throwable, message);
  }

  @Override
  public void warn(Throwable throwable, String message) {
    write(LogLevel.WARN, throwable, message);
  }

  @Override
  public void error(Throwable throwable, String message) {
    write(LogLevel.ERROR, throwable, message);
  }

  @Override
  public void wtf(Throwable throwable, String message) {
    write(LogLevel.ASSERT, throwable, message);
  }

  @Override
  public void verbose(Throwable throwable) {
    // A null message makes the event text the stack trace alone, plus the thread prefix if one is
    // enabled.
    write(LogLevel.VERBOSE, throwable, null);
  }

  @Override
  public void debug(Throwable throwable) {
    write(LogLevel.DEBUG, throwable, null);
  }

  @Override
  public void info(Throwable throwable) {
    write(LogLevel.INFO, throwable, null);
  }

  @Override
  public void warn(Throwable throwable) {
    write(LogLevel.WARN, throwable, null);
  }

  @Override
  public void error(Throwable throwable) {
    write(LogLevel.ERROR, throwable, null);
  }

  @Override
  public void wtf(Throwable throwable) {
    write(LogLevel.ASSERT, throwable, null);
  }

  @Override
  public void verbose(String message, Object... args) {
    write(LogLevel.VERBOSE, null, message, args);
  }

  @Override
  public void debug(String message, Object... args) {
    write(LogLevel.DEBUG, null, message, args);
  }

  @Override
  public void info(String message, Object... args) {
    write(LogLevel.INFO, null, message, args);
  }

  @Override
  public void warn(String message, Object... args) {
    write(LogLevel.WARN, null, message, args);
  }

  @Override
  public void error(String message, Object... args) {
    write(LogLevel.ERROR, null, message, args);
  }

  @Override
  public void wtf(String message, Object... args) {
    write(LogLevel.ASSERT, null, message, args);
  }

  @Override
  public void verbose(String message) {
    write(LogLevel.VERBOSE, null, message);
  }

  @Override
  public void debug(String message) {
    write(LogLevel.DEBUG, null, message);
  }

  @Override
  public void info(String message) {
    write(LogLevel.INFO, null, message);
  }

  @Override
  public void warn(String message) {
    write(LogLevel.WARN, null, message);
  }

  @Override
  public void error(String message) {
    write(LogLevel.ERROR, null, message);
  }

  @Override
  public void wtf(String message) {
    write(LogLevel.ASSERT, null, message);
  }

  @Override
  public void verbose(Object message) {
    // String.valueOf turns null into "null" and otherwise uses toString; the result goes out
    // without arguments, so any % in it is not interpreted.
    write(LogLevel.VERBOSE, null, String.valueOf(message));
  }

  @Override
  public void debug(Object message) {
    write(LogLevel.DEBUG, null, String.valueOf(message));
  }

  @Override
  public void info(Object message) {
    write(LogLevel.INFO, null, String.valueOf(message));
  }

  @Override
  public void warn(Object message) {
    write(LogLevel.WARN, null, String.valueOf(message));
  }

  @Override
  public void error(Object message) {
    write(LogLevel.ERROR, null, String.valueOf(message));
  }

  @Override
  public void wtf(Object message) {
    write(LogLevel.ASSERT, null, String.valueOf(message));
  }
}
