package com.galrania.logger;

/**
 * Writes every event to standard output as "LEVEL/tag: message".
 */
public class ConsoleAppender extends AppenderBase {

  @Override
  protected boolean onStart() {
    return true;
  }

  @Override
  protected boolean onStop() {
    return true;
  }

  @Override
  protected void onAppend(LoggingEvent event) {
    System.out.println(event.getLogLevel().name().charAt(0) + "/" + event.getTag() + ": " + event.getMessage());
  }
}
