/*
 * Default sink: init and stop do nothing, and flushLogs always throws, so uploads fail loudly
 * until a real sink is set.
 */
package com.galrania.logger;

import java.util.List;

public class UnsetSink implements Sink {

  @Override
  public void init() {
    // Nothing to do
  }

  @Override
  public void flushLogs(List<String> logs) {
    throw new IllegalStateException("You must provide a Sink if the upload function is enabled!");
  }

  @Override
  public void stop() {
    // Nothing to do
  }
}
