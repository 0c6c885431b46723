package com.galrania.logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the appenders every logger writes to and the logger configurations.
 */
public class AppenderRegistry {

  private final List<Appender> appenders = new CopyOnWriteArrayList<Appender>();
  private final Map<String, LoggerConfig> configs = new HashMap<String, LoggerConfig>();
  private volatile LoggerConfig rootConfig;

  /**
   * Starts the appender and adds it.
   */
  public void addAppender(Appender appender) {
    appender.start();
    appenders.add(appender);
  }

  public List<Appender> getAppenders() {
    return appenders;
  }

  public synchronized void addConfig(LoggerConfig config) {
    configs.put(config.getName(), config);
  }

  public void setRootConfig(LoggerConfig rootConfig) {
    this.rootConfig = rootConfig;
  }

  public LoggerConfig getRootConfig() {
    return rootConfig;
  }

  /**
   * The configuration for the name, else for its nearest dotted parent (for "a.b.C": "a.b",
   * then "a"), else the root configuration.
   */
  public synchronized LoggerConfig getConfig(String name) {
    String current = name;
    while (current != null) {
      LoggerConfig config = configs.get(current);
      if (config != null) {
        return config;
      }
      int dot = current.lastIndexOf('.');
      current = dot > 0 ? current.substring(0, dot) : null;
    }
    return rootConfig;
  }

  /**
   * Stops and removes every appender.
   */
  public void clear() {
    for (Appender appender : appenders) {
      appender.stop();
    }
    appenders.clear();
    synchronized (this) {
      configs.clear();
    }
  }
}
