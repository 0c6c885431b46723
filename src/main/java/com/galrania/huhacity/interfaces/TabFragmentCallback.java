/*
 * Switches to the tab at position newPos, passing it a Bundle of arguments.
 */
package com.galrania.huhacity.interfaces;

import android.os.Bundle;

/**
 * ClassName:TabFragmentCallback
 * Package:com.galrania.huhacity.interfaces
 * 切换TabFragment
 */
public interface TabFragmentCallback {
    void switchToOther(int newPos, Bundle bundle);
}
