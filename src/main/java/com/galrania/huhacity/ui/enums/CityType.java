/*
 * Enum pairing each city kind with an int code: ALL is 0 and FORIGEN is 1.
 */
package com.galrania.huhacity.ui.enums;

/**
 * 本地城市和外地城市类型
 */
public enum CityType {
    ALL(0), // 本地城市
    FORIGEN(1);// 外地城市

    int type;

    CityType(int type) {
        this.type = type;
    }

}
