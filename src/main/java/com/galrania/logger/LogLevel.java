package com.galrania.logger;

import android.util.Log;

/**
 * Log levels in ascending order. OFF disables every message.
 */
public enum LogLevel {
  VERBOSE(Log.VERBOSE),
  DEBUG(Log.DEBUG),
  INFO(Log.INFO),
  WARN(Log.WARN),
  ERROR(Log.ERROR),
  ASSERT(Log.ASSERT),
  OFF(Integer.MAX_VALUE);

  private final int priority;

  LogLevel(int priority) {
    this.priority = priority;
  }

  /**
   * The matching {@link Log} priority.
   */
  public int getPriority() {
    return priority;
  }
}
