package com.galrania.logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the logging system: hands out the loggers and holds the registry of appenders
 * and configurations. Until a {@link LoggerBuilder} is applied to {@link #getRegistry()}, the
 * first logger request applies the default configuration (LoggerBuilder.create()).
 */
public class LogManager {

  public static final String ROOT_LOGGER_NAME = "root";

  private static final LoggerContext context = new LoggerContext();
  private static final AppenderRegistry registry = new AppenderRegistry();
  private static final Map<String, Logger> loggers = new HashMap<String, Logger>();

  private LogManager() {
  }

  public static LoggerContext getContext() {
    return context;
  }

  public static AppenderRegistry getRegistry() {
    return registry;
  }

  /**
   * The root logger.
   */
  public static Logger getLogger() {
    return getLogger(ROOT_LOGGER_NAME);
  }

  /**
   * The logger of that name, configured from the registry's configuration for the name.
   */
  public static synchronized Logger getLogger(String name) {
    Logger logger = loggers.get(name);
    if (logger == null) {
      if (registry.getRootConfig() == null) {
        LoggerBuilder.create().apply(registry);
      }
      LoggerConfig config = registry.getConfig(name);
      logger = new ConsoleLogger(name, config.getLogLevel(), config.getTag(), config.isShowThreadName());
      loggers.put(name, logger);
    }
    return logger;
  }

  /**
   * Logs every uncaught exception with the root logger at error level, then passes it on to
   * next, or, if next is null, to the default handler that was set before.
   */
  public static void installUncaughtHandler(Thread.UncaughtExceptionHandler next) {
    final Thread.UncaughtExceptionHandler delegate =
        next != null ? next : Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread thread, Throwable throwable) {
        getLogger().error(throwable, "Uncaught exception in thread " + thread.getName());
        if (delegate != null) {
          delegate.uncaughtException(thread, throwable);
        }
      }
    });
  }
}
