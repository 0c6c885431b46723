/*
 * Declares a single no-argument update method with no return value.
 */
package com.galrania.huhacity.interfaces;

public interface RegisterUIUpdateCallback {
	void update();
}
