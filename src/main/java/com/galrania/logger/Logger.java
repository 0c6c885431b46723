package com.galrania.logger;

public interface Logger {
    /**
     * Retrieve the tag which should be used for log messages.
     */
    public String getTag();

    /**
     * Retrieve the log level which should be used for log messages.
     */
    public LogLevel getLogLevel();

    public String getName();

    public boolean isShowThreadName();

    public void setTag(String tag);

    public void setLogLevel(LogLevel logLevel);

    public void setShowThreadName(boolean showThreadName);

    /**
     * Logging methods with additional throwable information.
     */
    public void verbose(Throwable throwable, String message, Object... args);

    public void debug(Throwable throwable, String message, Object... args);

    public void info(Throwable throwable, String message, Object... args);

    public void warn(Throwable throwable, String message, Object... args);

    public void error(Throwable throwable, String message, Object... args);

    public void wtf(Throwable throwable, String message, Object... args);

    /**
     * Logging methods with additional throwable information.
     */
    public void verbose(Throwable throwable, String message);
    public void debug(Throwable throwable, String message);
    public void info(Throwable throwable, String message);
    public void warn(Throwable throwable, String message);
    public void error(Throwable throwable, String message);
    public void wtf(Throwable throwable, String message);

    /**
     * Logging methods with additional throwable information.
     */
    public void verbose(Throwable throwable);
    public void debug(Throwable throwable);
    public void info(Throwable throwable);
    public void warn(Throwable throwable);
    public void error(Throwable throwable);
    public void wtf(Throwable throwable);

    /**
     * Logging methods without throwable information.
     */
    public void verbose(String message, Object... args);

    public void debug(String message, Object... args);

    public void info(String message, Object... args);

    public void warn(String message, Object... args);

    public void error(String message, Object... args);

    public void wtf(String message, Object... args);

    /**
     * Logging methods without throwable information.
     */
    public void verbose(String message);
    public void debug(String message);
    public void info(String message);
    public void warn(String message);
    public void error(String message);
    public void wtf(String message);

    /**
     * Logging methods without throwable information.
     */
    public void verbose(Object message);
    public void debug(Object message);
    public void info(Object message);
    public void warn(Object message);
    public void error(Object message);
    public void wtf(Object message);

}
