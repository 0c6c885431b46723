package com.galrania.logger;

import android.os.Process;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Base class for appenders that buffer logging events in a bounded queue and
 * handle them on a background worker thread, decoupling slow appenders from
 * the application.
 */
public abstract class AsyncAppender extends AppenderBase {

  protected BlockingQueue<LoggingEvent> queue;
  protected Thread workerThread = new WorkerThread();

  public AsyncAppender() {
    queue = new ArrayBlockingQueue<LoggingEvent>(100);
  }

  /**
   * Starts the worker thread.
   */
  @Override
  protected boolean onStart() {
    workerThread.start();
    return true;
  }

  /**
   * Interrupts the worker thread.
   */
  @Override
  protected boolean onStop() {
    workerThread.interrupt();
    return true;
  }

  abstract protected void drainQueue() throws InterruptedException;

  @Override
  protected void onAppend(LoggingEvent event) {
    try {
      queue.put(event);
    }
    catch (InterruptedException e) {
      // Ignored
    }
  }

  protected class WorkerThread extends Thread {
    @Override
    public void run() {
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      while (!isInterrupted()) {
        try {
          drainQueue();
        }
        catch (InterruptedException e) {
          if (!isStarted())
            break;
        }
      }
    }
  }
}
