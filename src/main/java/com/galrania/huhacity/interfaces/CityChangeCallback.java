/*
 * Single no-argument hook that an implementer runs when the city changes.
 */
package com.galrania.huhacity.interfaces;

/**
 * ClassName:CityChangeCallback
 * Package:com.galrania.huhacity.interfaces
 * 切换城市
 */
public interface CityChangeCallback {
    void onCityChange();
}
