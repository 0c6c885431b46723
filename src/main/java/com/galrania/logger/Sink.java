/*
 * Upload target with init, stop, and a flushLogs call that takes a list of log lines.
 */
package com.galrania.logger;

import java.util.List;

public interface Sink {
    public void init();
    public void flushLogs(List<String> logs);
    public void stop();
}
