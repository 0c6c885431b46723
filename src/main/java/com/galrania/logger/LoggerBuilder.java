package com.galrania.logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A fluent builder for configuring the {@link Logger} or disabling it. Usage
 * without any configuration example:
 * 
 * LoggerBuilder.create().apply(registry);
 * 
 * Disabled:
 * 
 * LoggerBuilder.disabled().apply(registry);
 * 
 * Set LogLevel to INFO and enabled upload:
 * 
 * <pre>
 * LoggerBuilder builder = LoggerBuilder.create();
 * builder.setLogLevel(LogLevel.INFO);
 * builder.setUploadEnabled(true);
 * builder.apply(registry);
 * </pre>
 */
public class LoggerBuilder {

  // Overall state
  private boolean enabled;

  // Loggers defaults
  private LogLevel level;
  private String tag;
  private boolean showThreadName;

  // Control the creation of an Thread.UncaughtExceptionHandler
  private boolean catchUncaught;

  // Controls the default console appender
  private boolean consoleOutput;

  // Controls the LogcatAppender if enabled
  private boolean logcatOutput;

  // File output if enabled, see FileAppender
  private boolean fileOutput;
  private File logFile;
  private long maxFileSize;
  private boolean compressFiles;

  // Upload properties, throws IllegalStateException if enabled but no Sink
  // implementation is set
  private boolean uploadEnabled;
  private int maxUploadCount;
  private int uploadInterval;

  // Control the upload destination
  private Sink sink;

  // Saved override configurations
  private List<LoggerConfig> configs;

  // Defaults and constants
  public static final LogLevel DEFAULT_LEVEL = LogLevel.VERBOSE;

  public LoggerBuilder() {
    enabled = true;

    level = DEFAULT_LEVEL;
    tag = null;
    showThreadName = false;

    catchUncaught = true;
    consoleOutput = true;

    fileOutput = false;
    maxFileSize = 1024 * 1024;
    compressFiles = true;

    logcatOutput = false;

    uploadEnabled = false;
    maxUploadCount = 100;
    uploadInterval = 1800;

    configs = new ArrayList<LoggerConfig>();

    // This will throw an IllegalStateException if the upload function is
    // enabled and no sink is set
    sink = new UnsetSink();
  }

  /**
   * Disables the Logging system. No other configuration is needed. Returns a
   * LoggerBuilder instance for method chaining.
   */
  public static LoggerBuilder disabled() {
    LoggerBuilder builder = LoggerBuilder.create();
    builder.setEnabled(false);
    builder.setLogLevel(LogLevel.OFF);
    builder.setConsoleOutput(false);
    return builder;
  }

  /**
   * Return a LoggerBuilder instance for method chaining.
   */
  public static LoggerBuilder create() {
    return new LoggerBuilder();
  }

  /**
   * Applies the configuration.
   */
  public void apply(AppenderRegistry registry) {
    // Setup the overall state
    if (enabled == false) {
      LogManager.getContext().setLogLevel(LogLevel.OFF);
    }
    else {
      LogManager.getContext().setLogLevel(DEFAULT_LEVEL);
    }

    // Setup defaults
    registry.setRootConfig(new LoggerConfig(LogManager.ROOT_LOGGER_NAME, tag, level, showThreadName));

    // Setup the default UncaughtExceptionHandler
    if (catchUncaught) {
      LogManager.installUncaughtHandler(null);
    }

    // Add default console appender
    if (consoleOutput)
      registry.addAppender(new ConsoleAppender());

    // Add file appender if set
    if (fileOutput)
      registry.addAppender(new FileAppender(logFile, maxFileSize, compressFiles));

    // Add logcat appender if set
    if (logcatOutput)
      registry.addAppender(new LogcatAppender());

    // Add upload appender if set to enabled
    if (uploadEnabled)
      registry.addAppender(new UploadAppender(maxUploadCount, uploadInterval, sink));

    // Add all override configurations
    for (LoggerConfig loggerConfig : configs) {
      registry.addConfig(loggerConfig);
    }
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setLogLevel(LogLevel level) {
    this.level = level;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setShowThreadName(boolean showThreadName) {
    this.showThreadName = showThreadName;
  }

  public void setCatchUncaught(boolean catchUncaught) {
    this.catchUncaught = catchUncaught;
  }

  public void setConsoleOutput(boolean consoleOutput) {
    this.consoleOutput = consoleOutput;
  }

  public void setFileOutput(boolean fileOutput) {
    this.fileOutput = fileOutput;
  }

  public void setLogFile(File logFile) {
    this.logFile = logFile;
  }

  public void setMaxFileSize(long maxFileSize) {
    this.maxFileSize = maxFileSize;
  }

  public void setCompressFiles(boolean compressFiles) {
    this.compressFiles = compressFiles;
  }

  public void setLogcatOutput(boolean logcatOutput) {
    this.logcatOutput = logcatOutput;
  }

  public void setUploadEnabled(boolean uploadEnabled) {
    this.uploadEnabled = uploadEnabled;
  }

  public void setMaxUploadCount(int maxUploadCount) {
    this.maxUploadCount = maxUploadCount;
  }

  public void setUploadInterval(int uploadInterval) {
    this.uploadInterval = uploadInterval;
  }

  public void setSink(Sink sink) {
    this.sink = sink;
  }

  public void addConfig(String name, LogLevel logLevel, String tag, boolean showThreadName) {
    configs.add(new LoggerConfig(name, tag, logLevel, showThreadName));
  }

}
