/*
 * Contract for log outputs: events arrive through append, and start and stop control the output's
 * active state.
 */
package com.galrania.logger;

public interface Appender {

    public void append(LoggingEvent loggingEvent);

    public void start();

    public void stop();

    public boolean isStarted();
}
