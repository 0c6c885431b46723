package com.galrania.logger.util;

import android.os.Build;

/**
 * System UI helpers.
 */
public class SystemUiUtils {

  private SystemUiUtils() {
  }

  /**
   * From KitKat on, the system bars can be translucent and lie over the content, so layouts must
   * be inset for them.
   */
  public static boolean shouldFitSystemWindows() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
  }
}
