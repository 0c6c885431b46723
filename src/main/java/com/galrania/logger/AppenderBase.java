package com.galrania.logger;

/**
 * Base class for appenders: events are passed on only while the appender is started.
 */
public abstract class AppenderBase implements Appender {

  private volatile boolean started;

  @Override
  public void append(LoggingEvent loggingEvent) {
    if (started) {
      onAppend(loggingEvent);
    }
  }

  @Override
  public void start() {
    if (!started) {
      started = onStart();
    }
  }

  @Override
  public void stop() {
    if (started) {
      started = false;
      onStop();
    }
  }

  @Override
  public boolean isStarted() {
    return started;
  }

  /**
   * Returns whether the appender could start.
   */
  protected abstract boolean onStart();

  protected abstract boolean onStop();

  protected abstract void onAppend(LoggingEvent event);
}
