package com.galrania.logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Collects events and hands them to the {@link Sink} in batches: when maxUploadCount events are
 * collected or uploadInterval seconds have passed since the last upload, whichever comes first.
 */
public class UploadAppender extends AsyncAppender {

  private final int maxUploadCount;
  private final long uploadIntervalMillis;
  private final Sink sink;

  private final List<String> buffer = new ArrayList<String>();
  private long lastUpload;

  public UploadAppender(int maxUploadCount, int uploadInterval, Sink sink) {
    this.maxUploadCount = maxUploadCount;
    this.uploadIntervalMillis = uploadInterval * 1000L;
    this.sink = sink;
    // Once stopped, the worker hands what is left to the sink, then stops it.
    workerThread = new WorkerThread() {
      @Override
      public void run() {
        super.run();
        interrupted();
        for (LoggingEvent event; (event = queue.poll()) != null; ) {
          buffer.add(event.format());
        }
        if (!buffer.isEmpty()) {
          sink.flushLogs(new ArrayList<String>(buffer));
          buffer.clear();
        }
        sink.stop();
      }
    };
  }

  @Override
  protected boolean onStart() {
    sink.init();
    lastUpload = System.currentTimeMillis();
    return super.onStart();
  }

  @Override
  protected boolean onStop() {
    super.onStop();
    return true;
  }

  @Override
  protected void drainQueue() throws InterruptedException {
    long wait = lastUpload + uploadIntervalMillis - System.currentTimeMillis();
    LoggingEvent event = queue.poll(Math.max(wait, 0), TimeUnit.MILLISECONDS);
    if (event != null) {
      buffer.add(event.format());
    }
    long now = System.currentTimeMillis();
    if (buffer.size() >= maxUploadCount || now - lastUpload >= uploadIntervalMillis) {
      if (!buffer.isEmpty()) {
        sink.flushLogs(new ArrayList<String>(buffer));
        buffer.clear();
      }
      lastUpload = now;
    }
  }
}
