/*
 * Declares two no-argument hooks, showEdit and doFinish, for an implementer to act on.
 */
package com.galrania.huhacity.interfaces;

public interface MenuSelectCallback {
    public void showEdit();
    public void doFinish();
}
