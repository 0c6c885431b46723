package com.galrania.logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.GZIPOutputStream;

/**
 * Appends events to a file on the worker thread. When the file reaches maxFileSize it is moved
 * to "name.1" (gzip-compressed to "name.1.gz" if compressFiles is set), replacing the previous
 * one, and a new file is begun.
 */
public class FileAppender extends AsyncAppender {

  private final File logFile;
  private final long maxFileSize;
  private final boolean compressFiles;

  public FileAppender(File logFile, long maxFileSize, boolean compressFiles) {
    this.logFile = logFile;
    this.maxFileSize = maxFileSize;
    this.compressFiles = compressFiles;
  }

  @Override
  protected boolean onStart() {
    if (logFile == null) {
      return false;
    }
    File dir = logFile.getAbsoluteFile().getParentFile();
    if (dir != null && !dir.exists() && !dir.mkdirs()) {
      return false;
    }
    return super.onStart();
  }

  @Override
  protected void drainQueue() throws InterruptedException {
    LoggingEvent event = queue.take();
    try {
      write(event.format() + "\n");
      if (logFile.length() >= maxFileSize) {
        roll();
      }
    }
    catch (IOException e) {
      // The event is lost; logging must not break the application
    }
  }

  private void write(String line) throws IOException {
    Writer writer = new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8");
    try {
      writer.write(line);
    }
    finally {
      writer.close();
    }
  }

  private void roll() throws IOException {
    if (compressFiles) {
      File target = new File(logFile.getPath() + ".1.gz");
      InputStream in = new FileInputStream(logFile);
      OutputStream out = new GZIPOutputStream(new FileOutputStream(target));
      try {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
          out.write(buffer, 0, read);
        }
      }
      finally {
        in.close();
        out.close();
      }
      logFile.delete();
    }
    else {
      File target = new File(logFile.getPath() + ".1");
      target.delete();
      logFile.renameTo(target);
    }
  }
}
