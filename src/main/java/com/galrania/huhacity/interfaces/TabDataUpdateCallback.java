/*
 * Asks an implementer to update its tab data; the boolean says whether to refresh.
 */
package com.galrania.huhacity.interfaces;

/**
 * ClassName:TabDataUpdateCallback
 * Package:com.galrania.huhacity.interfaces
 * 更新Tab
 */
public interface TabDataUpdateCallback {
    public void updateData(boolean refresh);
}
