package com.galrania.huhacity;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 reads the Android version through the system class loader, where android-all's Build can't be
 * initialised (no native runtime): inside the sandbox it is read directly.
 */
@Implements(className = "rx.internal.util.PlatformDependent")
public class ShadowPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
